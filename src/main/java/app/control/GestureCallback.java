/*
 * Result callback for gestures dispatched through an AccessibilityService. Both outcomes first
 * call the base method and then log. Mode 0 logs a plain gesture and any other mode logs a swipe,
 * so the mode only changes the log text.
 */
package app.control;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.util.Log;

public final class GestureCallback extends AccessibilityService.GestureResultCallback {

    public final int mode;

    public GestureCallback(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final void onCancelled(GestureDescription gestureDescription) {
        // Every non-zero mode takes the default branch, so new mode values log as swipes without
        // an extra case.
        switch (mode) {
            case 0: {
                super.onCancelled(gestureDescription);
                Log.d("com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService", "gesture cancelled");
                break;
            }
            default:
                super.onCancelled(gestureDescription);
                Log.d("com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService", "swipe gesture cancelled");
                break;
        }
    }

    @Override
    public final void onCompleted(GestureDescription gestureDescription) {
        // Completion uses the same mode mapping as cancellation.
        switch (mode) {
            case 0: {
                super.onCompleted(gestureDescription);
                Log.d("com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService", "gesture completed");
                break;
            }
            default: {
                super.onCompleted(gestureDescription);
                Log.d("com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService", "swipe gesture completed");
                break;
            }
        }
    }
}
