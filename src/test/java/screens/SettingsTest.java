package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import app.control.AppTrial;
import app.control.KeyboardStateHelper;
import app.control.SettingsFragment;
import com.weltenex.t9.mouse.cursor.clicky.MainActivity;
import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;
import com.weltenex.t9.mouse.cursor.clicky.R;
import com.weltenex.t9.mouse.cursor.clicky.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private static final String IMG = "key_mouse_cursor_image";
    private SettingsActivity activity;
    private SettingsFragment f;

    @Before
    public void reset() {
        AppTrial.instance = null;
        KeyboardStateHelper.instance = null;
        MouseAccessibilityService.instance = null;
        SettingsFragment.cursorImageIndex = 0;
    }

    private void keypad() {
        prefs.edit().putBoolean(app.getString(R.string.pref_is_dumbphone), true).apply();
    }

    private MouseAccessibilityService connect() {
        MouseAccessibilityService s = Robolectric.setupService(MouseAccessibilityService.class);
        s.onServiceConnected();
        return s;
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        f = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private void choose(String value) {
        ListPreference p = f.findPreference(IMG);
        if (p.callChangeListener(value)) p.setValue(value);
    }

    private void slide(String key, int value) {
        SeekBarPreference p = f.findPreference(key);
        if (p.callChangeListener(value)) p.setValue(value);
    }

    private void click(String key) {
        f.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensFromMenuAndStoresValuesWhereServiceReadsThem() {
        app.getSharedPreferences("MainActivity", 0).edit().putBoolean("KEY_DISCLOSURE_ACCEPTED", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        open(shadowOf(main).getNextStartedActivity());
        String[] keys = {IMG, "pointer_size", "pointer_speed", "circle_tracker_inactivity_timeout", "enable_boss_key",
                "disable_pointer_in_launcher", "enable_bluetooth_keypad_support", "enable_scrolling_with_number_keys"};
        assertEquals(keys.length, f.getListView().getAdapter().getItemCount());
        for (String k : keys) assertNotNull(k, f.findPreference(k));
        choose("4");
        slide("pointer_size", 7);
        click("enable_bluetooth_keypad_support");
        assertEquals("4", prefs.getString(IMG, null));
        assertEquals(7, prefs.getInt("pointer_size", -1));
        assertTrue(prefs.getBoolean("enable_bluetooth_keypad_support", false));
    }

    private void assertGating(boolean keypad) {
        open(null);
        for (String k : new String[] {"enable_boss_key", "pointer_speed", "disable_pointer_in_launcher", "enable_scrolling_with_number_keys"})
            assertEquals(k, keypad, f.findPreference(k).isEnabled());
        for (String k : new String[] {"circle_tracker_inactivity_timeout", "enable_bluetooth_keypad_support"})
            assertEquals(k, !keypad, f.findPreference(k).isEnabled());
    }

    @Test
    public void touchPhoneGating() {
        assertGating(false);
    }

    @Test
    public void keypadAnswerGating() {
        keypad();
        assertGating(true);
    }

    @Test
    @Config(qualifiers = "12key")
    public void twelveKeyKeypadGating() {
        assertGating(true);
    }

    @Test
    public void pickedImageIsStoredAndShownByService() {
        MouseAccessibilityService s = connect();
        open(null);
        choose("3");
        assertEquals("3", prefs.getString(IMG, null));
        assertEquals(3, s.imgIndex);
        ImageView img = s.cursorView.findViewById(R.id.cursorImage);
        assertEquals(s.imgList[3], shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void customImageIsScaledSavedAndUsed() throws Exception {
        MouseAccessibilityService s = connect();
        open(null);
        choose("11");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        File saved = new File(app.getFilesDir(), "custom_cursor.png");
        assertEquals(saved.getAbsolutePath(), prefs.getString(app.getString(R.string.cursor_path), null));
        int side = Math.round(192 * app.getResources().getDisplayMetrics().density / 4);
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(side, b.getWidth());
        assertEquals(side, b.getHeight());
        assertEquals(11, s.imgIndex);
    }

    @Test
    public void cancelledOrUnreadablePickPutsListBack() {
        connect();
        open(null);
        choose("3");
        choose("11");
        f.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals("3", ((ListPreference) f.findPreference(IMG)).getValue());
        choose("11");
        f.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/nonexistent.png"))));
        assertEquals("3", ((ListPreference) f.findPreference(IMG)).getValue());
        assertEquals("3", prefs.getString(IMG, null));
    }

    private AlertDialog switchBossKeyOn() {
        keypad();
        open(null);
        click("enable_boss_key");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void bossKeyDialogStoresLastKeyAndServiceUsesIt() {
        MouseAccessibilityService s = connect();
        AlertDialog d = switchBossKeyOn();
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND));
        TextView label = (TextView) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("Current Boss Key: KEYCODE_POUND", label.getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(KeyEvent.KEYCODE_POUND, prefs.getInt("boss_key", -1));
        assertEquals("Boss key set to: KEYCODE_POUND", ShadowToast.getTextOfLatestToast());
        s.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(s.mFilterOverridden);
    }

    @Test
    public void bossKeyOkBeforeAnyKeyTurnsSwitchOff() {
        switchBossKeyOn().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Boss key not set", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwitchPreference) f.findPreference("enable_boss_key")).isChecked());
        assertFalse(prefs.getBoolean("enable_boss_key", true));
    }

    @Test
    public void serviceActsOnSizeSpeedAndSwitches() {
        keypad();
        MouseAccessibilityService s = connect();
        open(null);
        slide("pointer_size", 9);
        assertEquals((int) (s.screenWidth * 0.15), s.cursorParams.width);
        slide("pointer_speed", 2);
        int x = s.cursorParams.x;
        s.onMouseMove(new event.MouseMoveEvent(2, 3), 3);
        assertEquals(x - 21, s.cursorParams.x);
        s.mCurrentApp = "com.example.launcher";
        assertFalse(s.checkDonotProcessFilter());
        click("disable_pointer_in_launcher");
        assertTrue(s.checkDonotProcessFilter());
        s.mCurrentApp = "com.example";
        assertTrue(s.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2)));
        click("enable_scrolling_with_number_keys");
        assertFalse(s.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2)));
    }

    @Test
    public void trackerTimeoutHidesTrackerAfterItsSeconds() {
        MouseAccessibilityService s = connect();
        open(null);
        slide("circle_tracker_inactivity_timeout", 3);
        s.rightEdgeOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, s.circleView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, s.circleView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, s.circleView.getVisibility());
    }
}
