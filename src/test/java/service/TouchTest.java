/*
 * Robolectric tests of the accessibility service on a touch screen: the two bottom-corner edge
 * triggers, the circle tracker and pointer they reveal, the inactivity countdown that hides them,
 * dragging, tapping, the trial gate and hiding for the keyboard. Each test gets a freshly created
 * and connected service from setUp. Time moves only when a test calls idle on the paused main
 * looper, so every visibility check sits at an exact point on that clock.
 */
package service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import app.control.AppTrial;
import app.control.CircleView;
import app.control.KeyboardStateHelper;

import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;
import com.weltenex.t9.mouse.cursor.clicky.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Touch phones: the edge triggers and the tracker circle. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h2000dp-mdpi")
public class TouchTest {
    Application app;
    MouseAccessibilityService s;

    @Before
    public void setUp() {
        // Static instances outlive a single test in the same JVM, so they are cleared before each
        // new service is built and no state carries over.
        AppTrial.instance = null;
        KeyboardStateHelper.instance = null;
        MouseAccessibilityService.instance = null;
        app = RuntimeEnvironment.getApplication();
        // Committed before the service is created so the value is stored by the time it starts;
        // the tests treat it as seconds, since the tracker is still shown after 4900 ms and gone
        // after 5100 ms.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("circle_tracker_inactivity_timeout", 5).commit();
        s = Robolectric.setupService(MouseAccessibilityService.class);
        s.onServiceConnected();
        // Runs whatever the connection posted to the main looper without moving the clock.
        idle(0);
    }

    static void idle(long millis) {
        // Advances Robolectric's fake clock, which SystemClock follows, and runs every main-looper
        // task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void showTracker() {
        // A touch-down alone is enough to reveal the tracker, so tests start from the left
        // trigger.
        touch(s.leftEdgeOverlay, MotionEvent.ACTION_DOWN, 10, 1900);
    }

    void assertTracker(int visibility) {
        assertEquals(visibility, s.circleView.getVisibility());
        assertEquals(visibility, s.cursorView.getVisibility());
        // Tracker and triggers are never shown together: a visible tracker means both triggers are
        // GONE, and a hidden one means both are VISIBLE.
        int triggers = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        assertEquals(triggers, s.leftEdgeOverlay.getVisibility());
        assertEquals(triggers, s.rightEdgeOverlay.getVisibility());
    }

    @Test
    public void transparentTriggersSitInTheBottomCorners() {
        // At mdpi the density is 1, so these layout values are both pixels and dp, on a 1080 x
        // 2000 screen.
        assertEquals(72, s.leftEdgeParams.width);
        assertEquals(766, s.leftEdgeParams.height);
        assertEquals(Gravity.START | Gravity.BOTTOM, s.leftEdgeParams.gravity);
        assertEquals(Gravity.END | Gravity.BOTTOM, s.rightEdgeParams.gravity);
        assertEquals(0, ((ColorDrawable) s.rightEdgeOverlay.getBackground()).getColor());
        assertTracker(View.GONE);
    }

    @Test
    public void triggerShowsTrackerUntilTheTimeout() {
        touch(s.rightEdgeOverlay, MotionEvent.ACTION_DOWN, 1070, 1900);
        assertEquals(122, s.sys_def_timeout_overlay);
        assertTracker(View.VISIBLE);
        // 4900 ms and then 5000 ms in total bracket the 5 s timeout from setUp.
        idle(4900);
        assertTracker(View.VISIBLE);
        idle(200);
        assertTracker(View.GONE);
        assertEquals(0, ((ColorDrawable) s.leftEdgeOverlay.getBackground()).getColor());
    }

    @Test
    public void dragMovesCircleAndPointerAlikeAndRestartsTheCountdown() {
        showTracker();
        CircleView c = s.circleView;
        // The start position is kept so the moves below can be checked as deltas.
        int cx = c.layoutParams.x, cy = c.layoutParams.y;
        touch(c, MotionEvent.ACTION_DOWN, 100, 1000);
        // The move at 4000 ms restarts the countdown: after another 4000 ms, 8000 ms after the
        // tracker appeared, it is still shown.
        idle(4000);
        touch(c, MotionEvent.ACTION_MOVE, 150, 900);
        assertEquals(cx + 50, c.layoutParams.x);
        assertEquals(cy - 100, c.layoutParams.y);
        // The pointer starts at the screen centre (540, 1000) and moves by the same +50, -100 as
        // the circle.
        assertEquals(540 + 50, s.cursorParams.x);
        assertEquals(1000 - 100, s.cursorParams.y);
        idle(4000);
        assertTracker(View.VISIBLE);
        touch(c, MotionEvent.ACTION_MOVE, -5000, -5000);
        assertEquals(0, c.layoutParams.x);
        assertEquals(0, c.layoutParams.y);
        // The circle is clamped to 0,0, so it moves by -(cx + 50) and the pointer follows by
        // exactly that much. With cx = 400 the pointer goes from 590 to 590 - 450 = 140.
        assertEquals(540 + 50 - (cx + 50), s.cursorParams.x);
        touch(c, MotionEvent.ACTION_UP, -5000, -5000);
        // Releasing after a drag sends no click gesture.
        assertTrue(shadowOf((AccessibilityService) s).getGesturesDispatched().isEmpty());
        // The countdown runs from the last touch, so 5100 ms later the tracker is gone.
        idle(5100);
        assertTracker(View.GONE);
    }

    @Test
    public void shortTapOnTheCircleClicksAtThePointer() {
        showTracker();
        touch(s.circleView, MotionEvent.ACTION_DOWN, 100, 1000);
        // Moving 2 px and 1 px between down and up still counts as a tap. The click lands at the
        // pointer (540, about 999), not where the circle was touched.
        touch(s.circleView, MotionEvent.ACTION_UP, 102, 1001);
        RectF tap = new RectF();
        shadowOf((AccessibilityService) s).getGesturesDispatched().get(0).description()
                .getStroke(0).getPath().computeBounds(tap, true);
        assertEquals(540f, tap.left, 0.5f);
        assertEquals(999f, tap.top, 0.5f);
    }

    @Test
    public void afterTheTrialOnlyPremiumDragsThePointer() {
        // Backdates the trial start by 36,000,001 ms (ten hours and 1 ms); the assertions below
        // show that this is past the trial.
        app.getSharedPreferences("AppTrialPrefs", 0).edit()
                .putLong("startTime", System.currentTimeMillis() - 36_000_001L).commit();
        showTracker();
        touch(s.circleView, MotionEvent.ACTION_DOWN, 100, 1000);
        touch(s.circleView, MotionEvent.ACTION_MOVE, 200, 700);
        // The blocked drag leaves the pointer at the centre and switches its image to the
        // trial-ended drawable.
        assertEquals(540, s.cursorParams.x);
        assertEquals(1000, s.cursorParams.y);
        ImageView image = s.cursorView.findViewById(R.id.cursorImage);
        assertEquals(R.drawable.trial_ended, shadowOf(image.getDrawable()).getCreatedFromResId());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_premium_key), true).commit();
        touch(s.circleView, MotionEvent.ACTION_MOVE, 300, 600);
        // The delta is taken from the last touch and not from the down: (300, 600) minus (200,
        // 700) gives +100, -100, so the pointer goes to 640, 900. From the down at (100, 1000) it
        // would have been 740, 600.
        assertEquals(640, s.cursorParams.x);
        assertEquals(900, s.cursorParams.y);
    }

    @Test
    public void circleIsKeptWithinTheScreenOnceLaidOut() {
        CircleView c = new CircleView(s);
        c.layoutParams.x = 5000;
        c.layoutParams.y = 5000;
        // Clamping happens once layout runs on the looper, leaving the circle flush with the right
        // and bottom edges.
        idle(0);
        assertTrue(c.getWidth() > 0);
        assertEquals(1080 - c.getWidth(), c.layoutParams.x);
        assertEquals(2000 - c.getHeight(), c.layoutParams.y);
    }

    @Test
    public void keyboardWindowHidesAllAndTriggersComeBackAfter() {
        showTracker();
        // A window-state event from the keyboard's package hides the tracker, the pointer and the
        // triggers.
        windowChanged("com.google.android.inputmethod.latin");
        assertEquals(View.GONE, s.circleView.getVisibility());
        assertEquals(View.GONE, s.cursorView.getVisibility());
        assertEquals(View.GONE, s.leftEdgeOverlay.getVisibility());
        // Any other package is stored as the current app and brings both triggers back.
        windowChanged("com.example.mail");
        assertEquals("com.example.mail", s.mCurrentApp);
        assertEquals(View.VISIBLE, s.leftEdgeOverlay.getVisibility());
        assertEquals(View.VISIBLE, s.rightEdgeOverlay.getVisibility());
    }

    void windowChanged(String pkg) {
        // Builds only what the test needs from a system event: its type and package name.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        s.onAccessibilityEvent(event);
    }
}
