/*
 * Runnable whose work is picked by mode when it runs: mode 8 asks a CarouselLayoutManager for a
 * fresh layout, mode 15 requests a review flow from the activity's review manager and hands
 * completion to a ReviewFlowListener, and other modes do nothing.
 */
package app.control;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.weltenex.t9.mouse.cursor.clicky.MainActivity;

public final class DelayedRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DelayedRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 8:
                ((CarouselLayoutManager) this.target).requestLayout();
                break;
            case 15:
                MainActivity activity = (MainActivity) this.target;
                activity.reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(activity, 0));
                break;
        }
    }
}
