// Stand-in for Firebase Installations (not served): a persisted installation entry.
package installations;

import java.util.Objects;

public final class InstallationRecord {
    public static int initMarker;

    public final String fid;
    public final RegistrationStatus status;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String fisError;

    public InstallationRecord(String fid, RegistrationStatus status, String authToken, String refreshToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.fid = fid;
        this.status = status;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InstallationRecord)) {
            return false;
        }
        InstallationRecord r = (InstallationRecord) o;
        return Objects.equals(fid, r.fid) && status == r.status && Objects.equals(authToken, r.authToken) && Objects.equals(refreshToken, r.refreshToken)
                && expiresInSecs == r.expiresInSecs && tokenCreationEpochInSecs == r.tokenCreationEpochInSecs && Objects.equals(fisError, r.fisError);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fid, status, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError);
    }
}
