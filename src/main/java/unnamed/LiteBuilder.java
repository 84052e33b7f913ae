/*
 * Builder that passes its message to AbstractWrapper and adds nothing of its own.
 */
package unnamed;

public final class LiteBuilder extends AbstractWrapper {
   public LiteBuilder(GeneratedMessageLite message) {
      super(message);
   }
}
