package unnamed;

import java.io.IOException;

/**
 * IOException with a public retryable flag; neither constructor sets it, so it starts false.
 */
public class RetryableIOException extends IOException {
   public boolean retryable;

   public RetryableIOException(String message) {
      super(message);
   }

   public RetryableIOException(String message, Throwable cause) {
      super(message, cause);
   }
}
