/*
 * Exercises MouseAccessibilityService as the system would. Tests set default preferences, call
 * onServiceConnected, send KeyEvents and accessibility events, and advance the main looper to fire
 * held-key and timeout callbacks. Results are read from the pointer's layout params and image,
 * from the gestures and global actions recorded by the accessibility shadow, and from onKeyEvent's
 * return value. True means the service consumed the key; false means it passes on. The qualifier
 * fixes a 1080 by 2000 px screen at density 1, and setUp stores the keypad answer for every test.
 */
package service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import app.control.AppTrial;
import app.control.KeyboardStateHelper;

import com.weltenex.t9.mouse.cursor.clicky.KeyboardBroadcastReceiver;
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

/** The keypad jobs of the accessibility service, driven as the system drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h2000dp-mdpi")
public class ServiceTest {
    Application app;
    SharedPreferences prefs;
    MouseAccessibilityService s;

    @Before
    public void setUp() {
        // These static instances survive between tests in one JVM, so each test starts without
        // them.
        AppTrial.instance = null;
        KeyboardStateHelper.instance = null;
        MouseAccessibilityService.instance = null;
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean(app.getString(R.string.pref_is_dumbphone), true).commit();
    }

    MouseAccessibilityService connect() {
        s = Robolectric.setupService(MouseAccessibilityService.class);
        s.onServiceConnected();
        // Idling runs whatever onServiceConnected posted, so the pointer is attached before a test
        // inspects it.
        idle();
        return s;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean key(int action, int code) {
        return s.onKeyEvent(new KeyEvent(action, code));
    }

    boolean press(int code) {
        // Only the down event's result is returned. The up event is still sent, so the key does
        // not stay held and keep repeating.
        boolean consumed = key(KeyEvent.ACTION_DOWN, code);
        key(KeyEvent.ACTION_UP, code);
        return consumed;
    }

    ImageView image() {
        return s.cursorView.findViewById(R.id.cursorImage);
    }

    int imageRes() {
        return shadowOf(image().getDrawable()).getCreatedFromResId();
    }

    GestureDescription lastGesture() {
        java.util.List<org.robolectric.shadows.ShadowAccessibilityService.GestureDispatch> all =
                shadowOf((AccessibilityService) s).getGesturesDispatched();
        // The most recently dispatched gesture, or null when none has been dispatched.
        return all.isEmpty() ? null : all.get(all.size() - 1).description();
    }

    static RectF bounds(GestureDescription gesture) {
        RectF r = new RectF();
        // The bounds of the first stroke's path give a swipe's extent, or a tap's single point as
        // left and top.
        gesture.getStroke(0).getPath().computeBounds(r, true);
        return r;
    }

    @Test
    public void connectAddsSquarePointerAtCentreWithChosenImage() {
        prefs.edit().putString("key_mouse_cursor_image", "3").commit();
        connect();
        assertTrue(s.isViewAttached);
        // The pointer starts at the screen centre, 540 by 1000, as an 86 px square at the default
        // size.
        assertEquals(540, s.cursorParams.x);
        assertEquals(1000, s.cursorParams.y);
        assertEquals(86, s.cursorParams.width);
        assertEquals(86, s.cursorParams.height);
        assertEquals(s.imgList[3], imageRes());
        // Connecting also registers the KeyboardBroadcastReceiver, and with the keypad answer
        // stored no circle tracker view exists.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof KeyboardBroadcastReceiver));
        assertNull(s.circleView);
    }

    @Test
    public void dpadMovesAndHeldKeyRepeatsScaledBySpeed() {
        prefs.edit().putInt("pointer_speed", 4).commit();
        connect();
        // At speed 4 the first step happens on key down: 16 px, from 540 to 556.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(556, s.cursorParams.x);
        // While the key is held the move repeats and the steps grow: 17 px after 140 ms (573),
        // then 3 * 4 + 15 = 27 px after another 140 ms (600).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(140));
        assertEquals(556 + 17, s.cursorParams.x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(140));
        assertEquals(556 + 17 + 3 * 4 + 15, s.cursorParams.x);
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        int x = s.cursorParams.x;
        // After release, a further second of looper time moves nothing, so the repeat stops with
        // the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(x, s.cursorParams.x);
        press(KeyEvent.KEYCODE_DPAD_UP);
        // A single press moves 16 px at this speed.
        assertEquals(1000 - 16, s.cursorParams.y);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1000, s.cursorParams.y);
        assertEquals(x - 16, s.cursorParams.x);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        // The expected 951 is 1000 minus 16, 16 and 17, after the down event, the system repeat
        // event with repeat count 1, and 140 ms of holding.
        s.onKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(140));
        assertEquals(1000 - 16 - 16 - 17, s.cursorParams.y);
    }

    @Test
    public void movesStayOnScreenThenTurnIntoSwipesAtTheEdges() {
        connect();
        // From 10 px in, one press only clamps x to 0. A swipe comes only from a press made while
        // already at the edge.
        s.cursorParams.x = 10;
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, s.cursorParams.x);
        assertNull(lastGesture());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        RectF swipe = bounds(lastGesture());
        // The left-edge swipe spans 270 to 810, a quarter to three quarters of the 1080 px width,
        // and the pointer shows the swipe_right image.
        assertEquals(270f, swipe.left, 0.5f);
        assertEquals(810f, swipe.right, 0.5f);
        assertEquals(R.drawable.swipe_right, imageRes());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Moving away from the edge restores the chosen image, entry 0 when no image is stored.
        assertEquals(s.imgList[0], imageRes());
        s.cursorParams.y = 0;
        press(KeyEvent.KEYCODE_DPAD_UP);
        swipe = bounds(lastGesture());
        // At the top edge the swipe spans y 820 to 1180, 180 px on either side of the middle row
        // at 1000, shown with swipe_down.
        assertEquals(820f, swipe.top, 0.5f);
        assertEquals(1180f, swipe.bottom, 0.5f);
        assertEquals(R.drawable.swipe_down, imageRes());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        // The bottom and right edges are the view's own height and width in from the screen edge.
        s.cursorParams.y = 2000 - s.cursorView.getHeight();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.drawable.swipe_up, imageRes());
        s.cursorParams.x = 1080 - s.cursorView.getWidth();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Four gestures, one for each press at the left, top, bottom and right edges; the moves
        // between them dispatch none.
        assertEquals(4, shadowOf((AccessibilityService) s).getGesturesDispatched().size());
    }

    @Test
    public void enterTapsAbovePointerOpensShadeInStatusBarAndPassesOnLockScreen() {
        connect();
        assertTrue(press(KeyEvent.KEYCODE_ENTER));
        RectF tap = bounds(lastGesture());
        assertEquals(540f, tap.left, 0.5f);
        // The tap lands at the pointer's x and one pixel above its y, at 999.
        assertEquals(999f, tap.top, 0.5f);
        s.cursorParams.y = 0;
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // With the pointer at y 0, the centre key opens the notification shade through a global
        // action instead of tapping.
        assertEquals(java.util.Arrays.asList(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS),
                shadowOf((AccessibilityService) s).getGlobalActionsPerformed());
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // With the keyguard locked, Enter is not consumed and the count stays at the single
        // earlier tap.
        assertFalse(press(KeyEvent.KEYCODE_ENTER));
        assertEquals(1, shadowOf((AccessibilityService) s).getGesturesDispatched().size());
    }

    @Test
    public void numberKeysScrollOnlyWhereAllowed() {
        connect();
        s.mCurrentApp = "com.example.reader";
        assertTrue(press(KeyEvent.KEYCODE_2));
        // Key 2 scrolls with a gesture reaching above the middle row at 1000, and key 8 adds a
        // second gesture.
        assertTrue(bounds(lastGesture()).top < 1000);
        assertTrue(press(KeyEvent.KEYCODE_8));
        assertEquals(2, shadowOf((AccessibilityService) s).getGesturesDispatched().size());
        s.mCurrentApp = "com.android.dialer";
        // In the dialer package, number keys are not consumed.
        assertFalse(press(KeyEvent.KEYCODE_2));
        s.mCurrentApp = "com.example.reader";
        // Turning the preference off while running makes key 8 pass on, and the count stays at
        // two.
        prefs.edit().putBoolean("enable_scrolling_with_number_keys", false).commit();
        assertFalse(press(KeyEvent.KEYCODE_8));
        assertEquals(2, shadowOf((AccessibilityService) s).getGesturesDispatched().size());
    }

    @Test
    public void heldBossKeyTogglesPointerAndPassThrough() {
        prefs.edit().putBoolean("enable_boss_key", true).putInt("boss_key", KeyEvent.KEYCODE_STAR).commit();
        connect();
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR);
        // A 500 ms hold followed by release is too short to toggle the pointer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_STAR);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(s.mFilterOverridden);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR);
        // An 1100 ms hold turns on pass-through: the image is hidden, D-pad keys pass on, and the
        // pointer stays at 540.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_STAR);
        assertTrue(s.mFilterOverridden);
        assertEquals(View.GONE, image().getVisibility());
        assertFalse(press(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(540, s.cursorParams.x);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR);
        // A system repeat event during the hold does not stop the toggle, so the second long hold
        // brings the pointer back.
        s.onKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_STAR);
        assertEquals(View.VISIBLE, image().getVisibility());
        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Test
    public void keyboardBroadcastPassesKeysUntilItCloses() {
        connect();
        Intent open = new Intent("com.weltenex.t9.mouse.cursor.clicky").putExtra("KeyboardOpen", true);
        // A KeyboardOpen true broadcast makes the service pass keys on until a false one arrives.
        // Idling delivers each broadcast.
        app.sendBroadcast(open);
        idle();
        assertFalse(press(KeyEvent.KEYCODE_DPAD_RIGHT));
        app.sendBroadcast(new Intent("com.weltenex.t9.mouse.cursor.clicky").putExtra("KeyboardOpen", false));
        idle();
        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Test
    public void launcherInForegroundHidesPointerWhenOptionIsOn() {
        prefs.edit().putBoolean("disable_pointer_in_launcher", true).commit();
        connect();
        // A window change to the launcher package records it as the current app, hides the pointer
        // and lets keys pass on.
        windowChanged("com.android.launcher3");
        assertEquals("com.android.launcher3", s.mCurrentApp);
        assertEquals(View.GONE, image().getVisibility());
        assertFalse(press(KeyEvent.KEYCODE_DPAD_RIGHT));
        windowChanged("com.android.inputmethod.keyboard");
        // A window change from the keyboard package leaves mCurrentApp on the launcher, so the
        // input method does not count as the foreground app.
        assertEquals("com.android.launcher3", s.mCurrentApp);
        windowChanged("com.example.mail");
        // Switching to another app shows the pointer again and the service consumes keys once
        // more.
        assertEquals(View.VISIBLE, image().getVisibility());
        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    void windowChanged(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        s.onAccessibilityEvent(event);
    }

    @Test
    public void settingsChangesApplyToTheRunningPointer() {
        connect();
        prefs.edit().putInt("pointer_size", 9).commit();
        // Size 9 gives 1080 × 0.15 = 162 px while the service runs, without reconnecting.
        assertEquals(162, s.cursorParams.width);
        prefs.edit().putString("key_mouse_cursor_image", "5").commit();
        assertEquals(s.imgList[5], imageRes());
        prefs.edit().putString("key_mouse_cursor_image", "11").commit();
        // Without a saved custom file, image 11 is not applied: the index stays 5 and the stored
        // value is written back to "5".
        assertEquals(5, s.imgIndex);
        assertEquals(s.imgList[5], imageRes());
        assertEquals("5", prefs.getString("key_mouse_cursor_image", null));
    }

    @Test
    public void customImageLoadsTheSavedFile() throws Exception {
        java.io.File file = new java.io.File(app.getFilesDir(), "custom_cursor.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit().putString(app.getString(R.string.cursor_path), file.getAbsolutePath()).commit();
        connect();
        prefs.edit().putString("key_mouse_cursor_image", "11").commit();
        assertEquals(11, s.imgIndex);
        // With the path stored before connecting, image 11 loads that file, so the drawable is the
        // 8 px bitmap written above.
        assertEquals(8, image().getDrawable().getIntrinsicWidth());
    }

    @Test
    public void afterTheTrialOnlyPremiumMovesThePointer() {
        // 36,000,001 ms is ten hours and one millisecond, just past the ten hour trial.
        app.getSharedPreferences("AppTrialPrefs", Context.MODE_PRIVATE).edit()
                .putLong("startTime", System.currentTimeMillis() - 36_000_001L).commit();
        connect();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_ENTER);
        // Neither key moves the pointer or dispatches a gesture. The pointer shows trial_ended at
        // 216 by 108 px: a fifth of the screen width, by half of that.
        assertEquals(540, s.cursorParams.x);
        assertEquals(R.drawable.trial_ended, imageRes());
        assertEquals(216, s.cursorParams.width);
        assertEquals(108, s.cursorParams.height);
        assertNull(lastGesture());
        prefs.edit().putBoolean(app.getString(R.string.pref_premium_key), true).commit();
        // Once premium is stored, the next press moves 16 px again without reconnecting.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(556, s.cursorParams.x);
    }

    @Test
    public void destroyRemovesOverlaysAndListeners() {
        prefs.edit().putBoolean("enable_boss_key", true).putInt("boss_key", KeyEvent.KEYCODE_STAR).commit();
        connect();
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR);
        // The boss key is still held at destroy time, and its pending long-hold toggle must not
        // fire afterwards.
        s.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(s.mFilterOverridden);
        assertFalse(s.isViewAttached);
        assertFalse(s.mConnected);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof KeyboardBroadcastReceiver));
        // The cursor view is removed from its window, and later preference changes no longer
        // resize the pointer, which stays at 86 px.
        assertNull(s.cursorView.getParent());
        prefs.edit().putInt("pointer_size", 9).commit();
        assertEquals(86, s.cursorParams.width);
    }
}
