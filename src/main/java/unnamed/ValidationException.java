package unnamed;

/**
 * Checked exception, so callers must declare or catch it.
 */
public final class ValidationException extends Exception {
  public ValidationException(String detailMessage) {
    super(detailMessage);
    Checks.check(detailMessage, "Detail message must not be empty");
  }

  /** Creates a validation exception with no additional information for the user. */
  public ValidationException() {}
}
