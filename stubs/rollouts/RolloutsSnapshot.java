// Stand-in for Firebase Remote Config (not served): the rollout assignments of one config.
package rollouts;

import java.util.Set;

public final class RolloutsSnapshot {
    public final Set<RolloutAssignment> assignments;

    public RolloutsSnapshot(Set<RolloutAssignment> assignments) {
        this.assignments = assignments;
    }
}
