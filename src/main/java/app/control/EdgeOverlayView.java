/*
 * A transparent view for edge swipes. Its touches go to an OverlayTouchListener in mode 2, and
 * isNearRightEdge checks a touch's raw x against the screen width and records the result in
 * edgeInset. On Android 10 and later, the view also excludes most of its area from system
 * gestures.
 */
package app.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class EdgeOverlayView extends View {

    public EdgeSwipeListener edgeSwipeListener;
    public float swipeOffset;
    public static final int DEFAULT_STATE = 0;
    public boolean nearEdge = false;
    public int edgeInset = 120;

    public EdgeOverlayView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);

        setOnTouchListener(new OverlayTouchListener(2, this));

    }
    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
    public static boolean isNearRightEdge(EdgeOverlayView view, MotionEvent event) {
        // A touch counts when its raw x falls in the last 50 pixels. On a 1080-pixel-wide screen,
        // that is x greater than 1030 and up to 1080.
        if (event.getRawX() > view.getScreenWidth() - 50 && event.getRawX() <= view.getScreenWidth()) {
            // The touch is near the right edge
            Log.d("EdgeOverlayView", "isNearRightEdge: x:" + event.getRawX() + " screenWidth:" + view.getScreenWidth() + " TRUE");
            // edgeInset is 122 after a hit and 120 after a miss, so it shows which case the last
            // check took.
            view.edgeInset = 122;
            return true;
        } else {
            Log.d("EdgeOverlayView", "isNearRightEdge: x:" + event.getRawX() + " screenWidth:" + view.getScreenWidth() + " FALSE");
            view.edgeInset = 120;
            return false;
        }
    }
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<Rect> exclusionRects = new ArrayList<>();
            // The rectangle covers the full width and all but the bottom 200 pixels, for example 0
            // to 1000 when h is 1200. The bottom strip stays with the system.
            exclusionRects.add(new Rect(0, 0, w, h - 200));
            setSystemGestureExclusionRects(exclusionRects);
        }
    }


    public void setOnEdgeSwipeListener(EdgeSwipeListener listener) {
        this.edgeSwipeListener = listener;
    }

}
