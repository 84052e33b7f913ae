/*
 * Contract mapping a value to a result, given a jb0 argument.
 */
package unnamed;

public interface Transform2 {
   Object apply(Object value, jb0 continuation);
}
