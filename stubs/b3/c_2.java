// Stand-in for the Play review manager (store service, not served): asks the review service and answers on the main thread.
package b3;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import review.ReviewData;

public final class c_2 {
    public final s3.f_2 service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public c_2(s3.f_2 service) {
        this.service = service;
    }

    public Task<ReviewData> requestReviewFlow() {
        return service.requestReviewInfo();
    }
}
