// Stand-in for the Play review manager (store service, not served): asks the review service and answers on the main thread.
package review;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

public final class ReviewManager {
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewService service) {
        this.service = service;
    }

    public Task<ReviewData> requestReviewFlow() {
        return service.requestReviewInfo();
    }
}
