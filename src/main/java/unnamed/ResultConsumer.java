package unnamed;

public final class ResultConsumer implements Consumer2 {
   @Override
   public final void accept(Object item) {
      // Only reads the value; the result is not used.
      int itemValue = ((Item)item).value;
   }
}
