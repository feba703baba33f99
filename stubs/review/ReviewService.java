// Stand-in for the Play Store's review service (store service, not served): answers from whether the store is installed and whether a review was already offered.
package review;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewService implements ui.MainThreadTarget {
    public final Context context;
    private boolean reviewOffered;

    public ReviewService(Context context) {
        this.context = context;
    }

    public Task<ReviewData> requestReviewInfo() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(new ReviewError(-1));
        }
        if (reviewOffered) {
            return Tasks.forResult(new ReviewDataImpl(null, true));
        }
        reviewOffered = true;
        Intent review = new Intent("com.google.android.finsky.REVIEW").setPackage("com.android.vending");
        return Tasks.forResult(new ReviewDataImpl(PendingIntent.getActivity(context, 0, review, PendingIntent.FLAG_IMMUTABLE), false));
    }
}
