// Stand-in for Google's User Messaging Platform (UMP) com.google.android.ump.FormError (not served by
// Maven Central): why a consent update or form failed. The stand-in flow never fails, so it never
// makes one.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
