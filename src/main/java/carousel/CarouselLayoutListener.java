/*
 * Watches a view's layout for changes. When any of the four edges differs from its old value, it
 * posts an app.control.DelayedRunnable, built with 8 and the carousel layout manager, to run later
 * through the view's message queue.
 */
package carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;
    public final int mode;

    public CarouselLayoutListener(CarouselLayoutManager carouselLayoutManager, int mode) {
        this.mode = mode;
        this.layoutManager = carouselLayoutManager;
    }

    // Every mode posts a refresh of the layout manager when the bounds changed.
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0:
            default:
                // getClass() is called only for its null check, so a null manager throws
                // NullPointerException before anything is posted.
                this.layoutManager.getClass();
                // A relayout to the same bounds posts nothing; moving left from 0 to 10 posts one
                // runnable.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new app.control.DelayedRunnable(8, this.layoutManager));
                    return;
                }
                return;
        }
    }
}
