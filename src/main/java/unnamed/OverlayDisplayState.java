/*
 * Immutable value holding a status code, session token, UI mode and interaction flag, compared by
 * value. equals and hashCode use the same four fields and treat a null token or flag as equal only
 * to null, so equal objects hash alike. toString sizes its builder ahead from the lengths of the
 * field texts.
 */
package unnamed;

public final class OverlayDisplayState {
    public final int statusCode;
    public final String sessionToken;
    public final Boolean userInteracted;
    public final int uiMode;

    public OverlayDisplayState(int statusCode, String sessionToken, int uiMode, Boolean userInteracted) {
        this.statusCode = statusCode;
        this.sessionToken = sessionToken;
        this.uiMode = uiMode;
        this.userInteracted = userInteracted;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OverlayDisplayState)) {
            return false;
        }
        OverlayDisplayState overlayDisplayState = (OverlayDisplayState) obj;
        // Nulls are checked before equals is called, so a null field never throws.
        return this.statusCode == overlayDisplayState.statusCode && (this.sessionToken != null ? this.sessionToken.equals(overlayDisplayState.sessionToken) : overlayDisplayState.sessionToken == null) && this.uiMode == overlayDisplayState.uiMode && (this.userInteracted != null ? this.userInteracted.equals(overlayDisplayState.userInteracted) : overlayDisplayState.userInteracted == null);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.sessionToken == null ? 0 : this.sessionToken.hashCode();
        // The token hash is XORed with (statusCode ^ 1000003) * 1000003; the result is then twice
        // multiplied by 1000003, with uiMode and then the flag hash XORed in after each step. A
        // null field counts as 0, and int overflow just wraps.
        return (((((hashCode ^ ((this.statusCode ^ 1000003) * 1000003)) * 1000003) ^ this.uiMode) * 1000003) ^ (this.userInteracted != null ? this.userInteracted.hashCode() : 0));
    }

    @Override
    public final String toString() {
        // These sums only set the builder's first capacity; the output does not depend on them,
        // and StringBuilder grows if the estimate is short.
        int length = 46 + String.valueOf(this.statusCode).length();
        // String.valueOf turns a null token or flag into the text "null".
        String tokenText = String.valueOf(this.sessionToken);
        int withToken = 9 + length + tokenText.length();
        String uiModeText = String.valueOf(this.uiMode);
        length = 17 + withToken + uiModeText.length();
        String interactedText = String.valueOf(this.userInteracted);
        StringBuilder stringBuilder = new StringBuilder((length + 1) + interactedText.length());
        stringBuilder.append("OverlayDisplayState{statusCode=");
        stringBuilder.append(this.statusCode);
        stringBuilder.append(", sessionToken=");
        stringBuilder.append(tokenText);
        stringBuilder.append(", uiMode=");
        stringBuilder.append(uiModeText);
        stringBuilder.append(", userInteracted=");
        stringBuilder.append(interactedText);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
