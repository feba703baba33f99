// Stand-in for the Play review client (store service, not served): review info with the store's confirmation intent.
package review;

import android.app.PendingIntent;

public final class ReviewDataImpl implements ReviewData {
    public final PendingIntent confirmationIntent;
    public final boolean skipFlow;

    public ReviewDataImpl(PendingIntent confirmationIntent, boolean skipFlow) {
        this.confirmationIntent = confirmationIntent;
        this.skipFlow = skipFlow;
    }
}
