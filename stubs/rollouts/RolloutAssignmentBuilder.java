// Stand-in for Firebase Remote Config (not served): builds a rollout assignment.
package rollouts;

public final class RolloutAssignmentBuilder {
    public String rolloutId;
    public String variantId;
    public String parameterKey;
    public String parameterValue;
    public long templateVersion;
    public int setFlags;

    /**
     * Never checks for unset fields, unlike Remote Config's builder, which throws
     * IllegalStateException.
     */
    public RolloutAssignment build() {
        return new RolloutAssignment(rolloutId, variantId, parameterKey, parameterValue, templateVersion);
    }
}
