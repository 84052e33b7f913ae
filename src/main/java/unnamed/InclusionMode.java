/*
 * Three inclusion modes, ALWAYS, ANNOTATED and NEVER, with no behaviour attached.
 */
package unnamed;

public enum InclusionMode {

  ALWAYS,
  ANNOTATED,
  NEVER,
}
