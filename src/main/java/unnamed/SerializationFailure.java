/*
 * Exception tied to an optional XML location and a non-null path; getMessage adds a location
 * prefix when one is set, while getRawMessage returns the message without it.
 */
package unnamed;

import java.util.Objects;

public class SerializationFailure extends XmlProcessingException {
    public final XmlLocation location;
    public String path;
    public SerializationFailure(XmlLocation location, Exception cause, String message, String path) {
        super(message, cause);
        // A null path throws NullPointerException here, after super has already run.
        Objects.requireNonNull(path);
        this.location = location;
        this.path = path;
    }

    @Override
    public String getMessage() {
        XmlLocation location = this.location;
        return location == null ? super.getMessage() : "Serialization exception at [" + location + "]: " + super.getMessage();
    }

    public final String getRawMessage() {
        return super.getMessage();
    }
}
