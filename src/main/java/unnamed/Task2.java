/*
 * Single-method contract for work that runs through execute with no arguments.
 */
package unnamed;

public interface Task2 {
    public void execute();
}
