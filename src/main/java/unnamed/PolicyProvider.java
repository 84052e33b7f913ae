/*
 * Single-method source of a PolicyInfo value.
 */
package unnamed;

public interface PolicyProvider {
    PolicyInfo getPolicy();
}
