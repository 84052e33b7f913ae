/*
 * A marker annotation readable by reflection at run time, defaulting to true.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeEnabled {
    boolean value() default true;
}
