/*
 * Holds a set built once, at class load, from the values WebViewFactory.a.e() returns.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public abstract class SupportedSetHolder {
    public static final HashSet SUPPORTED_SET = new HashSet(Arrays.asList(WebViewFactory.a.e()));
}
