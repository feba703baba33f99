/*
 * Global layout listener picked by mode; only mode 4 acts, and its target must be a CircleView.
 */
package ui;

import android.view.ViewTreeObserver;

import app.control.CircleView;

public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final Object target;

    public GlobalLayoutCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 4: {
                // Once the circle is laid out, keep it within the screen.
                CircleView circle = (CircleView) target;
                // Removed first, so the clamp runs on the first layout only and not on any pass
                // the later window update causes.
                circle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // getWidth is zero before layout, which is why the clamp waits for this callback;
                // e.g. x 700 with screenWidth 720 and width 80 becomes 640.
                circle.layoutParams.x = Math.max(0, Math.min(circle.layoutParams.x, circle.screenWidth - circle.getWidth()));
                circle.layoutParams.y = Math.max(0, Math.min(circle.layoutParams.y, circle.screenHeight - circle.getHeight()));
                circle.windowManager.updateViewLayout(circle, circle.layoutParams);
                break;
            }
        }
    }
}
