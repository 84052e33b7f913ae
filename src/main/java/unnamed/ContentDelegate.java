/*
 * Adds nothing to ContentBase; the constructor only hands the component to it.
 */
package unnamed;

public final class ContentDelegate extends ContentBase {
   public ContentDelegate(xb8 component) {
      super(component);
   }
}
