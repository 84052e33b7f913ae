/*
 * IOException with a public transientFailure flag; both constructors leave it false.
 */
package unnamed;

import java.io.IOException;

public class IoFailureException extends IOException {

  public boolean transientFailure;

  public IoFailureException(String message) {
    super(message);
  }

  public IoFailureException(String message, Throwable cause) {
    super(message, cause);
  }

}
