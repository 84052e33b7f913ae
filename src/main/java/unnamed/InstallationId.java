/*
 * Immutable pair of an installation identifier and its auth token, compared and hashed field by
 * field, with null allowed in either field.
 */
package unnamed;

public final class InstallationId {
    public final String fid;
    public final String authToken;

    public InstallationId(String fid, String authToken) {
        this.fid = fid;
        this.authToken = authToken;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InstallationId)) {
            return false;
        }
        InstallationId installationId = (InstallationId) other;
        if (!ObjectChecks.areEqual(this.fid, installationId.fid)) {
            return false;
        }
        if (!ObjectChecks.areEqual(this.authToken, installationId.authToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.fid;
        // Standard 31-multiplier combination where a null field adds 0, so an instance with both
        // fields null hashes to 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        str = this.authToken;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Both field values appear verbatim, fid first, under a label that differs from the class
        // name.
        return "FirebaseInstallationId(fid=" + this.fid + ", authToken=" + this.authToken + ')';
    }
}
