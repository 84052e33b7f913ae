/*
 * Value type holding two session id strings, a session index and a start timestamp, with equals,
 * hashCode and toString built from all four fields. Both constructors fill the same fields. The
 * one taking seen1 rejects its input unless all four field bits are set.
 */
package unnamed;

@i73
public final class SessionDetails {

    public static final f83 Companion = new f83();

    public final String sessionId;
    public final String firstSessionId;
    public final int sessionIndex;
    public final long sessionStartTimestampUs;

    public SessionDetails(int seen1, String sessionId, String firstSessionId, int sessionIndex, long sessionStartTimestampUs) {
        // seen1 carries one bit per field in its low four bits, and 15, binary 1111, needs all
        // four of them. For example, seen1 = 7 gives 7 & 15 = 7, so nn5.m is called, and if that
        // returns, throw null raises a NullPointerException. Bits above the low four are ignored.
        if (15 != (seen1 & 0xf)) {
            nn5.m(seen1, 15, e83.a.a());
            throw null;
        }
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.sessionStartTimestampUs = sessionStartTimestampUs;
    }

    /**
     * Takes the two numbers first and the two ids after, unlike the field order.
     */
    public SessionDetails(int sessionIndex, long sessionStartTimestampUs, String sessionId, String firstSessionId) {

        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.sessionStartTimestampUs = sessionStartTimestampUs;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (!(other instanceof SessionDetails)) {
            result = false;
        } else {
            SessionDetails that = (SessionDetails) other;
            // Fields are compared in declaration order, and the first difference returns false at
            // once.
            if (!hq1.b(sessionId, that.sessionId)) {
                return false;
            }
            if (!hq1.b(firstSessionId, that.firstSessionId)) {
                return false;
            }
            if (sessionIndex != that.sessionIndex) {
                return false;
            }
            if (sessionStartTimestampUs != that.sessionStartTimestampUs) {
                return false;
            }
            result = true;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with multiplier 31. A null sessionId or
        // firstSessionId makes this throw NullPointerException, so both ids must be set before the
        // object is hashed.
        int result2 = sessionId.hashCode();
        int result1 = (result2 * 31) + firstSessionId.hashCode();
        int result = (result1 * 31) + Integer.hashCode(sessionIndex);
        return (result * 31) + Long.hashCode(sessionStartTimestampUs);
    }

    @Override
    public final String toString() {
        String sessionId = this.sessionId;
        String firstSessionId = this.firstSessionId;
        int sessionIndex = this.sessionIndex;
        long sessionStartTimestampUs = this.sessionStartTimestampUs;
        return "SessionDetails(sessionId=" + sessionId + ", firstSessionId=" + firstSessionId + ", sessionIndex=" + sessionIndex + ", sessionStartTimestampUs=" + sessionStartTimestampUs + ")";
    }
}
