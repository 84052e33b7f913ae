package unnamed;

/**
 * Checked exception, so callers must declare or catch it.
 */
public final class ValidationException extends Exception {
  public ValidationException(String detailMessage) {
    Checks.check(detailMessage, "Detail message must not be empty");
    super(detailMessage);
  }

  /** Creates a validation exception with no additional information for the user. */
  public ValidationException() {}
}
