/*
 * Contract for a serializer that names the type it handles, reads an object from a file and writes
 * a value.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileSerializer {
    public Class getType();

    public Object readFrom(File file) throws FileNotFoundException;

    public void writeTo(Object value) throws IOException;
}
