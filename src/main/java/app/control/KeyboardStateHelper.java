package app.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import com.weltenex.t9.mouse.cursor.clicky.R;

/**
 * App-wide state: keyboard, premium purchase and the kind of phone (keypad or touch).
 */
public final class KeyboardStateHelper {

    /**
     * Set only by getInstance. Tests clear it to null so each run builds a fresh one.
     */
    public static KeyboardStateHelper instance;

    public final Context context;
    /**
     * Only changed through setKeyboardOpen. The system keyboard is never queried for it.
     */
    public boolean keyboardOpen = false;
    public MouseEventListener mouseEventListener;

    public KeyboardStateHelper(Context context) {
        this.context = context;
    }

    // A null context returns the existing instance.
    public static KeyboardStateHelper getInstance(Context context) {
        if (instance == null && context != null) {
            // The application context is kept, so this long-lived instance holds no activity.
            instance = new KeyboardStateHelper(context.getApplicationContext());
        }
        return instance;
    }

    public final void setKeyboardOpen(boolean open) {
        keyboardOpen = open;
    }

    public final boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    // An input method is accepting text.
    public final boolean isInputActive() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // False when the system service is not available.
        return imm != null && imm.isAcceptingText();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Premium bought.
    public final boolean isTrialStarted() {
        return prefs().getBoolean(context.getString(R.string.pref_premium_key), false);
    }

    /**
     * Pointer use follows the same premium flag as isTrialStarted.
     */
    public final boolean isPointerAllowed() {
        return isTrialStarted();
    }

    // The user answered that this is a keypad phone.
    public final boolean isKeypadPhone() {
        return prefs().getBoolean(context.getString(R.string.pref_is_dumbphone), false);
    }

    // The device reports a 12-key keypad.
    public final boolean hasTwelveKeyKeypad() {
        // Reads the hardware configuration only, so it can differ from the user's answer in
        // isKeypadPhone.
        return context.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_12KEY;
    }
}
