/*
 * Value object pairing session data with application info; its event type is always SESSION_START
 * and enters hashCode and toString as a constant.
 */
package unnamed;

public final class SessionEvent {
    public final SessionData sessionData;
    public final ApplicationInfo2 applicationInfo;

    public SessionEvent(SessionData sessionData, ApplicationInfo2 applicationInfo) {
        this.sessionData = sessionData;
        this.applicationInfo = applicationInfo;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionEvent)) {
            return false;
        }
        SessionEvent otherEvent = (SessionEvent) other;
        // The fields are not null-checked, so a null field in this object throws
        // NullPointerException here.
        return sessionData.equals(otherEvent.sessionData) && applicationInfo.equals(otherEvent.applicationInfo);
    }

    @Override
    public final int hashCode() {
        int result = SessionEventType.SESSION_START.hashCode();
        // Standard 31-multiplier chain, ((typeHash * 31 + sessionHash) * 31) + appHash, so equal
        // fields always give equal hashes.
        return applicationInfo.hashCode() + ((sessionData.hashCode() + (result * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "SessionEvent(eventType=" + SessionEventType.SESSION_START + ", sessionData=" + sessionData + ", applicationInfo=" + applicationInfo + ')';
    }
}
