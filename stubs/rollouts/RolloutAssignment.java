// Stand-in for Firebase Remote Config (not served): one rollout assignment.
package rollouts;

/**
 * Unlike the library's value class, no equals or hashCode here, so sets compare by identity.
 */
public final class RolloutAssignment {
    public static int initMarker;

    public final String rolloutId;
    public final String variantId;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    public RolloutAssignment(String rolloutId, String variantId, String parameterKey, String parameterValue, long templateVersion) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }
}
