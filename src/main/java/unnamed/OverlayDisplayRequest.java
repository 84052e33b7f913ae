/*
 * A value object that pairs a session token with an app id, either of which may be null, and
 * builds equality, hashing and text from the two fields.
 */
package unnamed;

public final class OverlayDisplayRequest {
    public final String sessionToken;
    public final String appId;

    public OverlayDisplayRequest(String sessionToken, String appId) {
        this.sessionToken = sessionToken;
        this.appId = appId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof OverlayDisplayRequest) {
            OverlayDisplayRequest overlayDisplayUpdateRequest = (OverlayDisplayRequest) obj;
            String str = overlayDisplayUpdateRequest.sessionToken;
            String str2 = this.sessionToken;
            // Null-safe comparison: two null tokens count as equal, but a null and a non-null
            // token never do.
            if (str2 == null ? str == null : str2.equals(str)) {
                String str3 = overlayDisplayUpdateRequest.appId;
                String str4 = this.appId;
                if (str4 == null ? str3 == null : str4.equals(str3)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String str = this.sessionToken;
        int hashCode = str == null ? 0 : str.hashCode();
        String str2 = this.appId;
        // A null field hashes as 0, and the int multiply wraps on overflow, so with both fields
        // null the result is 1000003 times 1000003 truncated to 32 bits.
        return ((hashCode ^ 1000003) * 1000003) ^ (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String str = this.sessionToken;
        String str2 = this.appId;
        // The capacity is only a size hint. String.valueOf turns a null field into "null", which
        // adds 4 characters.
        StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 49 + String.valueOf(str2).length() + 1);
        StringBuilderUtils.appendAll("OverlayDisplayUpdateRequest{sessionToken=", str, ", appId=", str2, sb);
        sb.append("}");
        return sb.toString();
    }
}
