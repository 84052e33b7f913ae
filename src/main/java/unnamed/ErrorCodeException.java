/*
 * IOException that carries an integer error code next to the usual message and cause. The
 * no-argument constructor sets the code to 2008, and every other constructor takes the code as an
 * argument.
 */
package unnamed;

import java.io.IOException;

public class ErrorCodeException extends IOException {
	 public final int errorCode;
	 
	 public ErrorCodeException() {
		 this.errorCode = 2008;
	 }
	 
    public ErrorCodeException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }
    
    public ErrorCodeException(String msg, Exception cause, int errorCode) {
        super(msg, cause);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(int errorCode, Exception cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
