/*
 * Annotation holding a string array. With default class retention, reflection cannot read it.
 */
package unnamed;

public @interface Labels {
  String[] value();
}
