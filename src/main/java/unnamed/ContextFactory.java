/*
 * Single-method factory that builds a ContextResult from a context, name and options.
 */
package unnamed;

import android.content.Context;

public interface ContextFactory {
    ContextResult create(Context context, String name, ContextOptions options);
}
