/*
 * Runs an accessibility service that draws a cursor overlay and turns key presses into cursor
 * moves, taps and swipes, which it sends through dispatchGesture. onCreate reads the saved cursor
 * image index. onServiceConnected then sizes and adds the overlay windows, registers the broadcast
 * receiver and the preference listener, and hands itself to KeyboardStateHelper as the mouse
 * listener. onKeyEvent filters each key through checkDonotProcessFilter and maps it to an event id
 * for onMouseMove, which moves cursorParams or, at a screen edge, switches to a swipe. On touch
 * phones, the two static helpers swap between the edge overlays and the tracker/cursor, using the
 * shared handler for a timed reset.
 */
package com.weltenex.t9.mouse.cursor.clicky;

import compat.ReceiverCompat;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.Toast;

import app.control.ServicePreferenceListener;

import app.control.AppTrial;
import app.control.BossKeyRunnable;
import app.control.CircleView;
import app.control.CursorRepeatRunnable;
import app.control.EdgeOverlayView;
import app.control.GestureCallback;
import app.control.KeyboardStateHelper;
import app.control.MouseEventListener;
import app.control.ServiceCallbacks;

import java.io.File;

import event.MouseMoveEvent;

import listeners.EdgeSwipeListener;

import android.preference.PreferenceManager;

public class MouseAccessibilityService extends AccessibilityService implements MouseEventListener {

    /**
     * Tag for every log line this class writes.
     */
    private static final String TAG = "com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService";
    /**
     * Delay in milliseconds before onKeyEvent's CursorRepeatRunnable runs after a fresh D-pad
     * press.
     */
    private static final int REPEAT_TIME = 140;
    /**
     * Pixels by which dispatchSwipeGesture pulls both ends of a vertical swipe inward.
     */
    private static final int MAX_TOUCH_FILTER_HEIGHT = 20;
    /**
     * Set in onServiceConnected; onKeyEvent reads it as mas and moves the cursor only when it is
     * non-null and its view is attached.
     */
    public static MouseAccessibilityService instance;
    /**
     * Package of the last window-state change, never a keyboard package; the filters match it with
     * contains("launcher") and contains("dialer").
     */
    public String mCurrentApp = "";
    public WindowManager mWindowManager;
    /**
     * Display size in pixels, read once in onServiceConnected and used to clamp and size the
     * cursor.
     */
    public int screenWidth, screenHeight;
    public SharedPreferences prefs;
    /**
     * With gravity START|TOP, x and y are the cursor's top-left offset from the screen's top-left
     * corner, so onMouseMove also uses them as tap and swipe coordinates.
     */
    public WindowManager.LayoutParams cursorParams;
    /**
     * Created when the field is initialised; it carries the reset runnable from
     * scheduleTriggerReset, and both static helpers clear everything queued on it.
     */
    public Handler handler = new Handler();// For managing delays
    public int sys_def_timeout_overlay = 122;
    public View cursorView;
    public boolean isOverlayVisible = false;
    /**
     * Cursor drawables for imgIndex 0 to 10; index 11 is outside this array and means the custom
     * bitmap from loadCustomCursor, so every use of imgList[imgIndex] first checks for 11.
     */
    public final int imgList[] = new int[]{
            R.drawable.curr,
            R.drawable.fast_ni_mirror,
            R.drawable.ic_fast_ni_mirror,
            R.drawable.fast_mirror_v,
            R.drawable.ic_fast_ne_ho_mirror,
            R.drawable.ic_fast_nw_ho_mirror,
            R.drawable.fast_v,
            R.drawable.fast_mirror_h,
            R.drawable.ic_fast_nw_mirror,
            R.drawable.ic_fast_ne_ho,
            R.drawable.ic_fast_nw_ho,
    };
    /**
     * Loaded from the string preference "key_mouse_cursor_image" in onCreate; 11 selects the
     * custom cursor image.
     */
    public int imgIndex = 0;  // to manage cursor image states
    /**
     * 1 means the cursor moves normally; 2 means it hit an edge and shows a swipe arrow, and the
     * next move away from that edge restores the cursor image.
     */
    public int swipeState = 1;
    /**
     * The tracker and both edge overlays are created only on touch phones without a keypad, so on
     * keypad phones they stay null and callers must check for that.
     */
    public CircleView circleView = null;
    public EdgeOverlayView leftEdgeOverlay = null;
    public EdgeOverlayView rightEdgeOverlay = null;
    public boolean mConnected = false;
    public WindowManager.LayoutParams leftEdgeParams;
    public WindowManager.LayoutParams rightEdgeParams;
    public boolean isViewAttached = false;
    public ServicePreferenceListener prefListener = null;
    /**
     * Fraction of screen width used for both the cursor's width and height, indexed by the
     * "pointer_size" preference 0 to 9; index 4 on a 720 px wide screen gives a 72 px square.
     */
    public final double pntrSizeFactor[] = {0.06, 0.07, 0.08, 0.09, 0.10, 0.11, 0.12, 0.13, 0.14, 0.15};
    public KeyboardBroadcastReceiver keyboardReceiver = null;

    /**
     * Hides the tracker and cursor, shows the edge overlays, cancels everything pending on handler
     * (including a reset from scheduleTriggerReset), then redraws both overlays transparent. The
     * edge overlays and their params must be non-null, which holds only on touch phones.
     */
    public static void makeTriggersTransparent(MouseAccessibilityService service) {
        // Make triggers transparent
        Log.d(TAG, "hideTrackerPointerEnableTriggers");
        service.hideTrackerAndPointer();
        Log.d(TAG, "showTriggers");
        service.showTriggers(); /* Enable triggers.*/

        // Cancel any pending trigger reset
        if (service.handler != null) {
            // A null token removes every runnable and message on this handler, not only trigger
            // resets.
            service.handler.removeCallbacksAndMessages(null);
        }

        // Set pixel format of leftEdgeOverlay & rightEdgeOverlay
        service.rightEdgeParams.format = PixelFormat.TRANSLUCENT; /* -3 */
        service.leftEdgeParams.format = PixelFormat.TRANSLUCENT; /* -3 */

        // Set views to transparent
        service.leftEdgeOverlay.setBackgroundColor(Color.TRANSPARENT);
        service.rightEdgeOverlay.setBackgroundColor(Color.TRANSPARENT);

        // Apply layout parameters changes
        service.mWindowManager.updateViewLayout(service.leftEdgeOverlay, service.leftEdgeParams);
        service.mWindowManager.updateViewLayout(service.rightEdgeOverlay, service.rightEdgeParams);
    }

    /**
     * Does the reverse swap of makeTriggersTransparent: hides the edge overlays, shows the tracker
     * and cursor, then posts BossKeyRunnable mode 1 after the inactivity timeout. Clearing the
     * queue first means repeated calls restart the countdown instead of stacking several resets.
     */
    public static void scheduleTriggerReset(MouseAccessibilityService service) {
        Log.d(TAG, "showTrackerDisableTriggers");
        Log.d(TAG, "hideTriggers");
        service.hideTriggers(); /* Disable triggers.*/

        Log.d(TAG, "showTrackerAndPointer");
        service.showTrackerAndPointer();

        // Reset the handler to have a delay before next change
        int delayMillis = service.getInactivityTimeout();
        if (service.handler == null) {
            service.handler = new Handler();
        }
        service.handler.removeCallbacksAndMessages(null);
        // The 1000L makes the product a long, so large second counts cannot overflow int.
        service.handler.postDelayed(new BossKeyRunnable(service, 1), delayMillis * 1000L);  // Convert seconds to milliseconds
    }

    /**
     * Set when a keyboard window appears on a touch phone, so the next non-keyboard window shows
     * the edge overlays again only once.
     */
    public boolean mTriggersHidden = false;

    /*
     Key events are not processed while the keyboard is open, while the
     pointer is disabled on the home screen, or while the filter is overridden.
     */
    public final boolean checkDonotProcessFilter() {
        // Returns true when the current app is a launcher and the launcher option is on, when the
        // keyboard is open, or when mFilterOverridden is set. For example, a launcher with the
        // option off, the keyboard closed and no override returns false.
        boolean mDonotProcessEvents = false;

        SharedPreferences prefs = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                Context.MODE_PRIVATE);
        if (prefs != null) {
            /* Don't show pointer in home screen. */
            boolean noPointerHomeScreen = prefs.getBoolean("disable_pointer_in_launcher", false);
            // Substring match, so any package whose name contains "launcher" counts as the home
            // screen.
            if (mCurrentApp.contains("launcher") && noPointerHomeScreen) {
                // Inside home screen & the option to disable cursor/wheel is ON
                mDonotProcessEvents = true;
            }
        }
        KeyboardStateHelper kb = KeyboardStateHelper.getInstance(this);
        Log.d("Utils", "isKeyboardOpen:" + kb.keyboardOpen);
        if (kb.keyboardOpen)
            mDonotProcessEvents = true;
        // mFilterOverridden alone makes the result true, even when nothing else blocks.
        if (mDonotProcessEvents == false && !mFilterOverridden) {
            Log.d(TAG, "checkDonotProcessFilter false mCurrentApp:" + mCurrentApp);
            return false;
        }
        Log.d(TAG, "checkDonotProcessFilter true");
        return true;
    }

    /**
     * Looks up the platform dimension by name; when it is not found the result stays 0, so
     * onMouseMove then never treats a click as a status-bar click.
     */
    public final int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Returns the tracker timeout in seconds, with the resource default when unset; it also
     * reassigns the shared prefs field as a side effect.
     */
    public final int getInactivityTimeout() {
        prefs = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                Context.MODE_PRIVATE);
        int default_circle_timeout = getResources().getInteger(R.integer.default_circle_tracker_timeout);
        return prefs.getInt("circle_tracker_inactivity_timeout", default_circle_timeout);
    }

    /**
     * Both views must exist; on keypad phones circleView is null, so this changes neither view,
     * the cursor included.
     */
    private void showTrackerAndPointer() {
        if (circleView != null && cursorView != null) {
            circleView.setVisibility(View.VISIBLE);
            cursorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same null guard as showTrackerAndPointer, so on keypad phones the cursor visibility is left
     * alone.
     */
    public final void hideTrackerAndPointer() {
        Log.d(TAG, "hideTrackerAndPointer");
        if (circleView != null && cursorView != null) {
            circleView.setVisibility(View.GONE);
            cursorView.setVisibility(View.GONE);
        }
    }

    /**
     * The preference key comes from a string resource; the result is null when the path is unset,
     * the file is missing, or BitmapFactory cannot decode the file.
     */
    public final Bitmap loadCustomCursor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context),
                Context.MODE_PRIVATE);
        String cursorPathPref = getString(R.string.cursor_path);
        String cursorImagePath = prefs.getString(cursorPathPref, null);
        Bitmap cursorImage = null;

        if (cursorImagePath != null) {
            // Load the cursor image from the file path
            File cursorImageFile = new File(cursorImagePath);
            if (cursorImageFile.exists()) {
                cursorImage = BitmapFactory.decodeFile(cursorImageFile.getAbsolutePath());
            }
        }
        return cursorImage;
    }

    /**
     * Indexes 0 to 10 show imgList entries; 11 tries the custom bitmap. If that fails, the
     * previous image is kept and the previous index is written back to the preference so the
     * setting matches the screen. Any other value only logs and leaves imgIndex unchanged.
     */
    public final void setCursorImageIndex(int index) {
        //show the selected image if index is within range. otherwise log
        Log.d(TAG, "onMouseCursorImgPrefChanged:" + index);
        // cursorView exists only after onServiceConnected inflates it, so this method must not run
        // earlier.
        ImageView imgView = cursorView.findViewById(R.id.cursorImage);

        if (index >= 0 && index < imgList.length) {
            imgIndex = index;
            imgView.setImageResource(imgList[index]);
        } else if (index == 11) { // custom cursor
            Bitmap customCursor = loadCustomCursor(MouseAccessibilityService.this);
            if (customCursor != null) {
                imgIndex = index;
                imgView.setImageBitmap(customCursor);
            } else {
                imgView.setImageResource(imgList[imgIndex]);
                Toast.makeText(MouseAccessibilityService.this, "Unable to set custom cursor", Toast.LENGTH_LONG).show();
                Log.e(TAG, "loadCursorFromCache returned null");
                SharedPreferences prefs = getSharedPreferences(
                        PreferenceManager.getDefaultSharedPreferencesName(MouseAccessibilityService.this),
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Stored as a string because onCreate reads this key with getString and parseInt.
                editor.putString("key_mouse_cursor_image", String.valueOf(imgIndex));
                editor.apply();
            }
        } else {
            Log.e(TAG, "Incorrect index value for Mouse cursor image");
        }
    }

    /**
     * Handles one event id from onKeyEvent, the keyboard helper or itself. Moves 0 to 3 and drags
     * 9 and 10 change cursorParams; 4 taps; 5 to 8 swipe. A move that reaches an edge turns into a
     * swipe by calling this method again.
     */
    @Override
    public final void onMouseMove(MouseMoveEvent mouseMoveEvent, int repeatCount) {
        // Every move shifts the cursor by repeatCount plus this many pixels, so a count of 1 moves
        // 16 px.
        final int GESTURE_STEP = 15;

        int eventId = mouseMoveEvent.type;
        Log.d(TAG, "onMouseMove:" + eventId + " x:" + cursorParams.x + " y:" + cursorParams.y + " repeatCount:" + repeatCount);
        ImageView imgView = cursorView.findViewById(R.id.cursorImage);
        //Full screen geometry
        Log.d(TAG, "screenWidth:" + screenWidth + "screenHeight:" + screenHeight);
        SharedPreferences prefs = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                Context.MODE_PRIVATE);
        /*scale repeat count by pointer speed*/
        if (prefs != null) {
            int speed_idx_def = getResources().getInteger(R.integer.default_pointer_speed);
            int pntrSpeed = prefs.getInt("pointer_speed", speed_idx_def);
            // Speed scales the count only above 2; with a count of 4 and speed 3 the count becomes
            // 12, for a 27 px step. onKeyEvent always passes 1, so it never scales here.
            if (repeatCount > 2) {
                repeatCount = repeatCount * pntrSpeed;
                Log.d(TAG, "new repeatCount:" + repeatCount);
            }
        }

        AppTrial appTrial = AppTrial.getInstance(this);
        // Once the trial is over and the pointer is not allowed, the cursor becomes a notice image
        // and no move, tap or swipe is handled.
        if (appTrial.isTrialPeriodOver() && !KeyboardStateHelper.getInstance(this).isPointerAllowed()) {
            // show the limit expiry warning message.
            imgView.setImageResource(R.drawable.trial_ended);
            // The notice is 20% by 10% of screen width; 720 px gives 144 by 72 px.
            cursorParams.width = (int) ((screenWidth * 0.20));
            cursorParams.height = (int) ((screenWidth * 0.10));
            mWindowManager.updateViewLayout(cursorView, cursorParams);

        } else {

            // event ids: 0 up, 1 down, 2 left, 3 right, 4 click, 5-8 swipe up/down/left/right
            // swipe states: 1 idle, 2 in progress
            switch (eventId) {

                case 0:
                    // At the top edge the cursor does not move; it shows the swipe-down arrow
                    // (only on the first hit while idle) and dispatches a downward swipe, so
                    // holding up there scrolls the content.
                    if (cursorParams.y <= 0) {
                        Log.d(TAG, "Reached top of screen, try a swipe down");
                        // we need to clear up swipe indication
                        if (swipeState == 1) {
                            imgView.setImageResource(R.drawable.swipe_down);
                        }
                        swipeState = 2;
                        // Passing repeatCount 0 skips the speed scaling, and case 6 breaks to the
                        // shared layout update before this return.
                        MouseMoveEvent swipeDownEvent = new MouseMoveEvent(6, 3);
                        onMouseMove(swipeDownEvent, 0);
                        return;
                    } else {
                        // Leaving an edge restores the normal image; index 11 needs the custom
                        // bitmap because imgList has no entry 11.
                        if (swipeState == 2) {
                            if (imgIndex == 11)
                                setCustomCursorImage(imgView);
                            else
                                imgView.setImageResource(imgList[imgIndex]);
                        }
                        // The compound assignment lowers y first and Math.max then clamps it; y 10
                        // with a 16 px step gives -6, stored as 0.
                        cursorParams.y = Math.max(0, cursorParams.y -= ((repeatCount) + GESTURE_STEP));
                        swipeState = 1;
                        mWindowManager.updateViewLayout(cursorView, cursorParams);
                        return;
                    }

                case 1:
                    // Adding the view height keeps the whole cursor on screen; before layout
                    // getHeight is 0 and only the top-left corner is checked.
                    if ((cursorParams.y + cursorView.getHeight()) >= screenHeight) {

                        Log.d(TAG, "Reached bottom of screen, try a swipe up");
                        // we need to clear up swipe indication
                        if (swipeState == 1) {
                            imgView.setImageResource(R.drawable.swipe_up);
                        }
                        swipeState = 2; // swipe is now active
                        MouseMoveEvent swipeUpEvent = new MouseMoveEvent(5, 3);
                        onMouseMove(swipeUpEvent, 0);
                        return;
                    } else {
                        if (swipeState == 2) {
                            if (imgIndex == 11)
                                setCustomCursorImage(imgView);
                            else
                                imgView.setImageResource(imgList[imgIndex]);
                        }
                        cursorParams.y += ((repeatCount) + GESTURE_STEP);
                        // Clamps so the cursor's bottom edge never passes screenHeight.
                        cursorParams.y = Math.min(screenHeight - cursorView.getHeight(), cursorParams.y);
                        swipeState = 1; // swipe is now inactive
                        mWindowManager.updateViewLayout(cursorView, cursorParams);
                        return;
                    }

                case 2:
                    // At the left edge the cursor swipes right (event 8) instead of moving.
                    if (cursorParams.x <= 0) {
                        Log.d(TAG, "Reached left edge of screen, try a a swipe right");
                        // we need to clear up swipe indication
                        if (swipeState == 1) {
                            imgView.setImageResource(R.drawable.swipe_right);
                        }
                        swipeState = 2;  // swipe is now active
                        MouseMoveEvent swipeRightEvent = new MouseMoveEvent(8, 3);
                        onMouseMove(swipeRightEvent, 0);
                        return;
                    } else {
                        if (swipeState == 2) {
                            if (imgIndex == 11)
                                setCustomCursorImage(imgView);
                            else
                                imgView.setImageResource(imgList[imgIndex]);
                        }
                        cursorParams.x -= (((repeatCount) + GESTURE_STEP));
                        // Clamps the step at the left edge; x 5 with a 16 px step gives 0.
                        cursorParams.x = Math.max(0, cursorParams.x);
                        swipeState = 1;  // swipe is now inactive
                        mWindowManager.updateViewLayout(cursorView, cursorParams);
                        return;
                    }

                case 3:
                    // At the right edge the cursor swipes left (event 7) instead of moving.
                    if ((cursorParams.x + cursorView.getWidth()) >= screenWidth) {
                        Log.d(TAG, "Reached right edge of screen, try a a swipe left");
                        // we need to clear up swipe indication
                        if (swipeState == 1) {
                            imgView.setImageResource(R.drawable.swipe_left);
                        }
                        swipeState = 2; // swipe is now active
                        MouseMoveEvent swipeUpEvent = new MouseMoveEvent(7, 3);
                        onMouseMove(swipeUpEvent, 0);
                        return;
                    } else {
                        if (swipeState == 2) {
                            if (imgIndex == 11)
                                setCustomCursorImage(imgView);
                            else
                                imgView.setImageResource(imgList[imgIndex]);
                        }
                        cursorParams.x += (((repeatCount) + GESTURE_STEP));
                        // Keeps the cursor's right edge at or inside screenWidth.
                        cursorParams.x = Math.min(screenWidth - cursorView.getWidth(), cursorParams.x);
                        swipeState = 1;  // swipe is now inactive
                        mWindowManager.updateViewLayout(cursorView, cursorParams);
                        return;
                    }

                case 4: {
                    GestureCallback callback = new GestureCallback(0);
                    // we should dispatch a click gesture but only if we didn't click on the notification bar
                    // what position we are at:
                    int statusBarPos = getStatusBarHeight();
                    // A click above the status-bar height opens the notification shade instead of
                    // tapping; the break still reaches the layout update at the end.
                    if (cursorParams.y < statusBarPos) {
                        Log.d(TAG, "Clicked on StatusBar");
                        performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                        break;
                    }
                    //Normal click gesture below the status bar
                    Path clkPath = new Path();
                    // The tap lands at the cursor's x and one pixel above its y, clamped to 0, so
                    // a cursor at the very top still taps row 0.
                    clkPath.moveTo(cursorParams.x, Math.max(0, (cursorParams.y - 1)));
                    // A single-point path held for 40 ms from time 0 makes the system see a tap.
                    GestureDescription.StrokeDescription clickStroke = new GestureDescription.StrokeDescription(clkPath, 0, 40);
                    GestureDescription.Builder clickBuilder = new GestureDescription.Builder();
                    clickBuilder.addStroke(clickStroke);
                    // dispatchGesture returns false when the system rejects the gesture; the
                    // result is only logged.
                    boolean clkResult = dispatchGesture(clickBuilder.build(), callback, null);
                    Log.d(TAG, "Click Gesture dispatched? " + clkResult);
                    break;
                }

                // Event ids map to dispatchSwipeGesture directions as 7 to 0, 8 to 1, 5 to 2 and 6
                // to 3.
                case 7: // Swipe left
                    boolean leftResult = dispatchSwipeGesture(0);
                    Log.d(TAG, "Swipe left Gesture dispatched? " + leftResult);
                    break;

                case 8: // Swipe right
                    boolean rightResult = dispatchSwipeGesture(1);
                    Log.d(TAG, "Swipe right Gesture dispatched? " + rightResult);
                    break;

                case 5: // Swipe up
                    boolean upResult = dispatchSwipeGesture(2);
                    Log.d(TAG, "Swipe up Gesture dispatched? " + upResult);
                    break;

                case 6: // Swipe down
                    boolean downResult = dispatchSwipeGesture(3);
                    Log.d(TAG, "Swipe down Gesture dispatched? " + downResult);
                    break;

                case 9: // the tracker circle's drag: across (9) or down (10) by velocity px
                    // min then max keeps x in 0 to screenWidth minus cursor width; velocity may be
                    // negative, and a cursor wider than the screen ends at 0.
                    cursorParams.x = Math.max(0, Math.min(cursorParams.x + mouseMoveEvent.velocity, screenWidth - cursorView.getWidth()));
                    break;

                case 10:
                    cursorParams.y = Math.max(0, Math.min(cursorParams.y + mouseMoveEvent.velocity, screenHeight - cursorView.getHeight()));
                    break;

            }
            // Shared layout push for cases 4 to 10 and for any unknown id; cases 0 to 3 return
            // before reaching it.
            mWindowManager.updateViewLayout(cursorView, cursorParams);
        }
    }

    /**
     * Unlike setCursorImageIndex, a failed load falls back to imgList[0] while imgIndex stays 11
     * and the preference is not changed.
     */
    public final void setCustomCursorImage(ImageView imgView) {
        Bitmap customCursor = loadCustomCursor(MouseAccessibilityService.this);
        if (customCursor != null) {
            imgView.setImageBitmap(customCursor);
        } else {
            imgView.setImageResource(imgList[0]);
            Toast.makeText(MouseAccessibilityService.this, "Unable to set custom cursor", Toast.LENGTH_LONG).show();
            Log.e(TAG, "loadCursorFromCache returned null");
        }
    }

    // direction: 0 left, 1 right, 2 up, 3 down
    public final boolean dispatchSwipeGesture(int direction) {

        // Builds one straight 200 ms stroke for the direction and dispatches it. Vertical swipes
        // run down the screen's centre column; horizontal swipes run along the cursor's row, so
        // they scroll whatever is under the cursor.
        getStatusBarHeight();
        // Create a gesture callback
        GestureCallback callback = new GestureCallback(1);

        // Get screen dimensions
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // Calculate the starting and ending points for the swipe
        int shortXOffset = screenWidth / 4;
        int longXOffset = shortXOffset * 3;
        int shortYOffset = (int) (0.4 * screenHeight);
        int longYOffset = (int) (0.6 * screenHeight);
        int startX = 0, startY = 0, endX = 0, endY = 0;

        switch (direction) {
            case 2:  // Swipe up
                startX = endX = screenWidth / 2;
                startY = longYOffset;
                endY = shortYOffset;
                // keep both ends 20px inside the swipe range
                startY -= MAX_TOUCH_FILTER_HEIGHT;
                endY += MAX_TOUCH_FILTER_HEIGHT;
                break;
            case 3:  // Swipe down
                startX = endX = screenWidth / 2;
                startY = shortYOffset;
                endY = longYOffset;
                // keep both ends 20px inside the swipe range
                startY += MAX_TOUCH_FILTER_HEIGHT;
                endY -= MAX_TOUCH_FILTER_HEIGHT;
                break;
            case 0:  // Swipe left
                // Horizontal swipes take their row from cursorParams.y, which the path below reads
                // directly.
                startY = endY = cursorParams.y;
                startX = longXOffset;
                endX = shortXOffset;
                break;
            case 1:  // Swipe right
                startY = endY = cursorParams.y;
                startX = shortXOffset;
                endX = longXOffset;
                break;
        }
        // Create a gesture path
        GestureDescription.Builder gestureBuilder = new GestureDescription.Builder();
        Path swipePath = new Path();
        // Directions 0 and 1 draw at the cursor's row; 2 and 3 use the computed start and end
        // points.
        if (direction == 0) {
            Log.d(TAG, "SWIPE_LEFT Y:" + cursorParams.y);
            swipePath.moveTo(startX, cursorParams.y);// start and end Y are the same for left,right swipes
            swipePath.lineTo(endX, cursorParams.y);
        } else if (direction == 1) {
            swipePath.moveTo(startX, cursorParams.y);// start and end Y are the same for left,right swipes
            swipePath.lineTo(endX, cursorParams.y);
        } else if (direction == 2 || direction == 3) {
            swipePath.moveTo(startX, startY);
            swipePath.lineTo(endX, endY);
        }
        // The stroke starts at once and lasts 200 ms.
        gestureBuilder.addStroke(new GestureDescription.StrokeDescription(swipePath, 0, 200));

        return dispatchGesture(gestureBuilder.build(), callback, null);
    }

    /**
     * Only window-state changes are handled; they update mCurrentApp and the visibility of the
     * overlays or the cursor image.
     */
    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        Log.d(TAG, "onAccessibilityEvent:" + event.toString());

        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:

                // Some window events carry no package and are skipped.
                if (event.getPackageName() == null)
                    break;

                String eventPkgName = event.getPackageName().toString();
                //set global app name
                if (eventPkgName != null && !eventPkgName.contentEquals("com.google.android.inputmethod.latin") && !eventPkgName.contains("keyboard")) {
                    mCurrentApp = eventPkgName;
                }
                /* hide triggers while a keyboard is shown, on touch phones only */
                if (!KeyboardStateHelper.getInstance(this).isKeypadPhone()
                        && !KeyboardStateHelper.getInstance(this).hasTwelveKeyKeypad()) {
                    if (eventPkgName != null && (eventPkgName.contentEquals("com.google.android.inputmethod.latin") || eventPkgName.contains("keyboard"))) {
                        mTriggersHidden = true;
                        hideTrackerAndPointer();
                        Log.d(TAG, "hideTriggers");
                        if (leftEdgeOverlay != null && rightEdgeOverlay != null) {
                            leftEdgeOverlay.setVisibility(View.GONE);
                            rightEdgeOverlay.setVisibility(View.GONE);
                        }
                    } else if (mTriggersHidden == true) {
                        mTriggersHidden = false;
                        Log.d(TAG, "showTriggers");
                        if (leftEdgeOverlay != null && rightEdgeOverlay != null) {
                            leftEdgeOverlay.setVisibility(View.VISIBLE);
                            rightEdgeOverlay.setVisibility(View.VISIBLE);
                        }
                    }
                    // This exits the switch, so the lines below run only on keypad phones.
                    break;
                }
                Log.i(TAG, "currentApp:" + mCurrentApp);
                // On keypad phones only the inner image is hidden or shown; the cursor window
                // itself stays attached.
                ImageView imgView = cursorView.findViewById(R.id.cursorImage);
                if (checkDonotProcessFilter()) {
                    if (imgView != null)
                        imgView.setVisibility(View.GONE);
                } else {
                    if (imgView != null)
                        imgView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public final void onCreate() {
        // onCreate runs before onServiceConnected, so imgIndex is ready when the cursor image is
        // first set.
        super.onCreate();
        Log.d(TAG, "onCreate");
        prefs = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                Context.MODE_PRIVATE);
        int defIndex = getResources().getInteger(R.integer.default_mouse_cursor_img_idx);
        Log.d(TAG, "defaultIdx:" + defIndex);
        if (prefs != null) {
            // Stored as a string; parseInt throws NumberFormatException if the saved value is not
            // numeric.
            String pref_val = prefs.getString("key_mouse_cursor_image", String.valueOf(defIndex));
            Log.d(TAG, "pref value:" + pref_val);
            imgIndex = Integer.parseInt(pref_val);
            Log.d(TAG, "mMousePointerImgIdx:" + imgIndex);
        }
    }

    @Override
    public final void onDestroy() {
        // Tears down everything onServiceConnected set up: overlay windows, the receiver, the
        // preference listener and the pending handlers.
        super.onDestroy();
        Log.d(TAG, "onDestroy Service called");
        if (mWindowManager != null && cursorView != null) {
            // isViewAttached is false when addView failed, which keeps removeView off a window
            // that was never added.
            if (isViewAttached) {
                mWindowManager.removeView(cursorView);
                isViewAttached = false;
            }
        }
        if (keyboardReceiver != null) {
            unregisterReceiver(keyboardReceiver);
        }
        getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefListener);
        // Cancels a pending boss-key runnable so it cannot fire after the service is gone.
        if (bossKeyHandler != null) {
            bossKeyHandler.removeCallbacksAndMessages(null);
            bossKeyHandler = null;
        }
        if (circleView != null) {
            // The tracker is removed through its own windowManager field, not mWindowManager.
            circleView.windowManager.removeView(circleView);
        }
        if (leftEdgeOverlay != null) {
            mWindowManager.removeView(leftEdgeOverlay);
        }
        if (rightEdgeOverlay != null) {
            mWindowManager.removeView(rightEdgeOverlay);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        mConnected = false;
    }

    private void showTriggers() {
        if (leftEdgeOverlay != null && rightEdgeOverlay != null) {
            leftEdgeOverlay.setVisibility(View.VISIBLE);
            rightEdgeOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void hideTriggers() {
        if (leftEdgeOverlay != null && rightEdgeOverlay != null) {
            leftEdgeOverlay.setVisibility(View.GONE);
            rightEdgeOverlay.setVisibility(View.GONE);
        }
    }

    public float mLastKnownYPosition = 0.0F;

    /**
     * Sizes the cursor as a square from screen width; the "pointer_size" index must be 0 to 9 or
     * the array lookup throws. Index 0 on a 1080 px screen gives 64 px, since 64.8 is truncated.
     */
    public final void updatePointerSize() {
        prefs = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                Context.MODE_PRIVATE);
        int pntr_size_def = getResources().getInteger(R.integer.default_pointer_size);
        int pntr_size_pref = prefs.getInt("pointer_size", pntr_size_def);
        Log.d(TAG, "pointersizeIdx:" + pntr_size_pref);
        cursorParams.width = (int) (screenWidth * pntrSizeFactor[pntr_size_pref]);
        cursorParams.height = (int) (screenWidth * pntrSizeFactor[pntr_size_pref]);
        // onServiceConnected calls this before addView, so these sizes apply when the window is
        // first added.
        cursorView.setLayoutParams(cursorParams);
    }

    @Override
    public final void onInterrupt() {
        Log.d(TAG, "onInterrupt");
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        Log.d(TAG, "onKeyEvent:" + event);
        SharedPreferences prefs = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                Context.MODE_PRIVATE);
        // Without preferences the boss key stays off and number-key scrolling stays on.
        int bossKey = -1;
        boolean bossKeyEnabled = false;
        boolean isKeyScrollingEnabled = true;
        if (prefs != null) {
            bossKey = prefs.getInt("boss_key", -1);
            bossKeyEnabled = prefs.getBoolean("enable_boss_key", false);
            isKeyScrollingEnabled = prefs.getBoolean("enable_scrolling_with_number_keys", true);
            Log.d(TAG, "isKeyScrollingEnabled:" + isKeyScrollingEnabled);
        }

        // Runs before the filter, so the boss key works even when other keys are not processed. A
        // key-down posts BossKeyRunnable mode 0 after 1100 ms, and a key-up before then cancels
        // it, so only a hold of about 1.1 s triggers it.
        if (event.getKeyCode() == bossKey && bossKeyEnabled) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Log.d(TAG, "Boss key down event");
                if (bossKeyHandler == null) {
                    bossKeyHandler = new Handler();

                }
                if (event.getRepeatCount() == 0) // repeats of a held key post nothing more
                    bossKeyHandler.postDelayed(new BossKeyRunnable(MouseAccessibilityService.this, 0), 1100);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                Log.d(TAG, "Boss key up event");
                if (bossKeyHandler != null) {
                    bossKeyHandler.removeCallbacksAndMessages(null);
                    bossKeyHandler = null;
                }
            }
        }

        // Filtered keys return false so the system delivers them normally.
        if (checkDonotProcessFilter()) {
            Log.d(TAG, "DonNotProcess this key");
            return false;
        }

        ImageView imgView = cursorView.findViewById(R.id.cursorImage);
        if (imgView != null)
            imgView.setVisibility(View.VISIBLE);
        MouseAccessibilityService mas = instance;
        if (keyHandler == null) {
            keyHandler = new Handler();
        }
        // Reset on every event, so each D-pad key-down passes a repeat count of 1 to onMouseMove.
        cursorRepeatCount = 0;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyboardStateHelper kb = KeyboardStateHelper.getInstance(this);
            Log.d("Utils", "isKeyboardOpen:" + kb.keyboardOpen);

            if (!kb.keyboardOpen && mas != null && mas.isViewAttached) {
                //if cursor is attached, then we can process these keys
                // MouseMoveEvent velocity 3 is the normal velocity
                switch (keyCode) {
                    case KeyEvent.KEYCODE_2:
                        // Key 2 swipes down and key 8 swipes up, but only with scrolling enabled,
                        // outside launchers and dialers, and while the screen is unlocked.
                        if (isKeyScrollingEnabled && !checkDonotProcessFilter() && !mCurrentApp.contains("launcher") && !mCurrentApp.contains("dialer") && !myKM.isKeyguardLocked()) {
                            onMouseMove(new MouseMoveEvent(6, 3), 0); // swipe down
                            // Marking the key as consumed makes the matching key-up return true as
                            // well.
                            return keyConsumed = true;
                        } else {
                            return keyConsumed = false;
                        }
                    case KeyEvent.KEYCODE_8:
                        if (isKeyScrollingEnabled && !checkDonotProcessFilter() && !mCurrentApp.contains("launcher") && !mCurrentApp.contains("dialer") && !myKM.isKeyguardLocked()) {
                            keyConsumed = true;
                            onMouseMove(new MouseMoveEvent(5, 3), 0); // swipe up
                            return true;
                        } else {
                            return keyConsumed = false;
                        }
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // On the lock screen Enter and centre pass through, so the keyguard gets
                        // them.
                        if (myKM.isKeyguardLocked()) {
                            keyConsumed = false;
                            return false;
                        } else {
                            mas.onMouseMove(new MouseMoveEvent(4, 3), 0); // click
                            return keyConsumed = true;

                        }

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // move horizontally.
                        if (event.getRepeatCount() == 0) // a held key's repeats post no second runnable
                            keyHandler.postDelayed(new CursorRepeatRunnable(MouseAccessibilityService.this, mas, 2), REPEAT_TIME);
                        /* this consume event will makes sures we 'handle' this event only on key down.*/
                        ++cursorRepeatCount;
                        mas.onMouseMove(new MouseMoveEvent(2, 3), cursorRepeatCount);
                        return keyConsumed = true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // move horizontally
                        if (event.getRepeatCount() == 0) // a held key's repeats post no second runnable
                            keyHandler.postDelayed(new CursorRepeatRunnable(MouseAccessibilityService.this, mas, 3), REPEAT_TIME);
                        /* this consume event will makes sures we 'handle' this event only on key down.*/
                        ++cursorRepeatCount;
                        mas.onMouseMove(new MouseMoveEvent(3, 3), cursorRepeatCount);
                        return keyConsumed = true;

                    case KeyEvent.KEYCODE_DPAD_UP:
                        // move vertically
                        ++cursorRepeatCount;
                        mas.onMouseMove(new MouseMoveEvent(0, 3), cursorRepeatCount);
                        if (event.getRepeatCount() == 0) // a held key's repeats post no second runnable
                            keyHandler.postDelayed(new CursorRepeatRunnable(MouseAccessibilityService.this, mas, 0), REPEAT_TIME);
                        /* this consume event will makes sures we 'handle' this event only on key down.*/
                        return keyConsumed = true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // move vertically
                        if (event.getRepeatCount() == 0) // a held key's repeats post no second runnable
                            keyHandler.postDelayed(new CursorRepeatRunnable(MouseAccessibilityService.this, mas, 1), REPEAT_TIME);
                        /* this consume event will makes sures we 'handle' this event only on key down.*/
                        ++cursorRepeatCount;
                        mas.onMouseMove(new MouseMoveEvent(1, 3), cursorRepeatCount);
                        return keyConsumed = true;
                    default: {
                        Log.d(TAG, "We don't process this key, letting system handle it");
                        // Unhandled keys go to the superclass and keyConsumed is left as it was.
                        return super.onKeyEvent(event);
                    }

                }
            }
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Key-up cancels pending repeat runnables and drops the handler, so the next press
            // creates a fresh one.
            if (keyHandler != null) {
                keyHandler.removeCallbacksAndMessages(null);
                keyHandler = null;
            }
            if (keyConsumed) {
                // Cleared here so only the one key-up after a consumed key-down is swallowed.
                keyConsumed = false;
                return true;// keyconsume here means, we consumed down event.We are ignoring followup UP event processing
            } else {
                return false; // down event was not consumed, let the system handle this up event
            }
        }
        Log.d(TAG, "We don't process this key, letting system handle it");
        // Reached by key-down events that were not handled above and by other actions such as
        // ACTION_MULTIPLE.
        return super.onKeyEvent(event);
    }

    /**
     * Set by a consumed key-down and cleared by the next key-up.
     */
    public boolean keyConsumed = false;
    public int cursorRepeatCount = 0;
    /**
     * Both handlers are created on demand in onKeyEvent and set to null again on key-up.
     */
    public Handler keyHandler = null;
    public Handler bossKeyHandler = null;
    /**
     * When true, checkDonotProcessFilter always returns true and keys pass to the system.
     */
    public boolean mFilterOverridden = false;

    @Override
    public final void onServiceConnected() {
        // Order matters here: imgIndex comes from onCreate, cursorParams must exist before
        // updatePointerSize writes its size, and addView comes last.
        super.onServiceConnected();
        instance = this;
        mConnected = true;
        Log.d(TAG, "onServiceConnected");
        // Initialize window manager and cursor view
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        // Get the screen's width and height in pixels
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Inflate cursor view and set initial position
        cursorView = View.inflate(getBaseContext(), R.layout.cursor, null);
        // Set up custom image view
        ImageView cursorImageView = cursorView.findViewById(R.id.cursorImage);
        // Index 11 loads the custom bitmap because imgList has no entry for it.
        if (imgIndex == 11)
            setCustomCursorImage(cursorImageView);

        else
            cursorImageView.setImageResource(imgList[imgIndex]);
        // Set up window parameters
        cursorParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);


        cursorParams.gravity = Gravity.START | Gravity.TOP;
        // The cursor's top-left starts at the screen centre; 720 by 1280 gives (360, 640).
        cursorParams.x = (int) ((float) screenWidth * 0.5);
        cursorParams.y = (int) ((float) screenHeight * 0.5);
        //we need to update size here also after connected
        updatePointerSize();
        // Add view to window manager
        if (!isViewAttached) {
            // addView can throw; isViewAttached then stays false and onKeyEvent moves nothing.
            try {
                mWindowManager.addView(cursorView, cursorParams);
                isViewAttached = true;
            } catch (Exception e) {
                Log.e(TAG, "Exception:" + e.toString());
                isViewAttached = false;
            }
        }
        // Listen for keyboard broadcasts
        IntentFilter iff = new IntentFilter("com.weltenex.t9.mouse.cursor.clicky");
        keyboardReceiver = new KeyboardBroadcastReceiver();
        // API 26 and later register through ReceiverCompat; older releases use the plain
        // registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReceiverCompat.registerReceiver(this     /* Context */,
                    keyboardReceiver   /* receiver */,
                    iff             /* IntentFilter */);
        } else {
            registerReceiver(keyboardReceiver, iff);
        }

        KeyboardStateHelper kb = KeyboardStateHelper.getInstance(this);
        // Lets KeyboardStateHelper send its mouse events to this service's onMouseMove.
        kb.mouseEventListener = this;
        // Register preference change listener
        prefs = getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(this),
                Context.MODE_PRIVATE);
        // Kept in a field so onDestroy can unregister the same listener instance.
        prefListener = new ServicePreferenceListener(2, this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);

        //Circle tracker view
        if (!KeyboardStateHelper.getInstance(this).isKeypadPhone()
                && !KeyboardStateHelper.getInstance(this).hasTwelveKeyKeypad()) {
            // Initialize circle view and add it to window
            Log.d(TAG, "setupCircleView");
            //initialize circleview and assign listener
            circleView = new CircleView(this);
            circleView.setCircleChangedListener(new ServiceCallbacks(this));
            circleView.setVisibility(View.VISIBLE);

            // Initialize edge overlay views and add them to the WindowManager
            Log.d(TAG, "setupEdgeOverlayViews");
            leftEdgeOverlay = new EdgeOverlayView(this);
            // Each edge overlay is a fifteenth of screen width wide and a third of screen height
            // plus 100 px tall; 720 by 1280 gives 48 by 526 px.
            int l_w = screenWidth / 15;
            int r_w = l_w;
            int l_h = (int) ((((float) screenHeight / 3) + 100));
            int r_h = l_h;
            leftEdgeParams = new WindowManager.LayoutParams(l_w,
                    l_h, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );
            // The two overlays sit at the bottom-left and bottom-right corners.
            leftEdgeParams.gravity = Gravity.START | Gravity.BOTTOM;

            rightEdgeOverlay = new EdgeOverlayView(this);
            rightEdgeParams = new WindowManager.LayoutParams(r_w,
                    r_h, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );
            rightEdgeParams.gravity = Gravity.END | Gravity.BOTTOM;


            /* Set interface callback.*/
            leftEdgeOverlay.setOnEdgeSwipeListener(new EdgeSwipeListener(13, MouseAccessibilityService.this));
            rightEdgeOverlay.setOnEdgeSwipeListener(new ServiceCallbacks(MouseAccessibilityService.this));

            mWindowManager.addView(leftEdgeOverlay, leftEdgeParams);
            mWindowManager.addView(rightEdgeOverlay, rightEdgeParams);
            // Hides the tracker and cursor at the start, leaving only the edge overlays visible.
            hideTrackerAndPointer();  // hide it first
        }
    }
}
