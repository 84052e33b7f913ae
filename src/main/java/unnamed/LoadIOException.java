/*
 * Defines a final IOException subtype that carries only a message string.
 */
package unnamed;

import java.io.IOException;

public final class LoadIOException extends IOException {

    public LoadIOException(String str) {
        super(str);
    }
}
