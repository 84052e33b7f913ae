/*
 * Checked exception carrying an int error code narrowed to a short, so 70000 becomes 4464; it is
 * built from either a message or a cause.
 */
package unnamed;

public final class CodedException extends Exception {
   public final short code;

   public CodedException(int errorCode, String message) {
      super(message);
      this.code = (short)errorCode;
   }

   public CodedException(int errorCode, Exception cause) {
      super(cause);
      this.code = (short)errorCode;
   }
}
