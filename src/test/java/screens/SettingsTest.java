/*
 * Checks SettingsActivity and its SettingsFragment, and that the values the fragment stores reach
 * a running MouseAccessibilityService. open() builds the activity and finds the fragment in its
 * container. The helpers change preferences the way the UI does, asking the change listener first,
 * so the fragment can refuse or undo a choice. Keys in KEYPAD are expected enabled only on keypad
 * phones, and keys in TOUCH only on touch phones. Several tests connect the service before opening
 * settings, then read its fields, views and key handling directly.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import app.control.*;
import com.weltenex.t9.mouse.cursor.clicky.*;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String IMG = "key_mouse_cursor_image";
    /**
     * assertGating expects these two key groups to be in opposite enabled states.
     */
    private static final String[] KEYPAD = {"enable_boss_key", "pointer_speed", "disable_pointer_in_launcher", "enable_scrolling_with_number_keys"};
    private static final String[] TOUCH = {"circle_tracker_inactivity_timeout", "enable_bluetooth_keypad_support"};
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private SettingsActivity activity;
    private SettingsFragment f;

    @Before
    public void reset() {
        AppTrial.instance = null;
        KeyboardStateHelper.instance = null;
        MouseAccessibilityService.instance = null;
        // cursorImageIndex is static and keeps its value between tests, so it is reset along with
        // the singletons.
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
        // A ListPreference applies a user's choice only when its change listener returns true.
        // Copying that lets the fragment's listener refuse or reverse a value, as the custom image
        // tests rely on.
        if (p.callChangeListener(value)) p.setValue(value);
    }

    private String listed() {
        return ((ListPreference) f.findPreference(IMG)).getValue();
    }

    private void slide(String key, int value) {
        SeekBarPreference p = f.findPreference(key);
        if (p.callChangeListener(value)) p.setValue(value);
    }

    private void idle(long ms) {
        // Advancing the looper clock also runs delayed callbacks that fall due within ms, not only
        // ones already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(String key) {
        f.findPreference(key).performClick();
        idle(0);
    }

    private static KeyEvent down(int code) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    private void pick(File file) {
        // Delivers the picked file as the data uri of an OK result for request code 100, as if the
        // ACTION_GET_CONTENT request had returned.
        f.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void opensFromMenuAndStoresValuesWhereServiceReadsThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        open(shadowOf(main).getNextStartedActivity());
        // Eight rows in the list, one per key checked just below.
        assertEquals(8, f.getListView().getAdapter().getItemCount());
        for (String k : new String[] {IMG, "pointer_size", KEYPAD[0], KEYPAD[1], KEYPAD[2], KEYPAD[3], TOUCH[0], TOUCH[1]})
            assertNotNull(k, f.findPreference(k));
        choose("4");
        slide("pointer_size", 7);
        // Clicking a switch preference toggles it, so the Bluetooth keypad option is stored as
        // true.
        click(TOUCH[1]);
        assertEquals("4", prefs.getString(IMG, null));
        assertEquals(7, prefs.getInt("pointer_size", -1));
        assertTrue(prefs.getBoolean(TOUCH[1], false));
    }

    private void assertGating(boolean keypad) {
        open(null);
        // Each key's enabled state must equal keypad for KEYPAD keys and its opposite for TOUCH
        // keys.
        for (String k : KEYPAD) assertEquals(k, keypad, f.findPreference(k).isEnabled());
        for (String k : TOUCH) assertEquals(k, !keypad, f.findPreference(k).isEnabled());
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

    /**
     * The 12key qualifier gives the device a twelve-key keyboard configuration, and that alone
     * must enable the keypad options, with no stored answer.
     */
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
        ImageView img = s.cursorView.findViewById(R.id.cursorImage);
        // The drawable must come from entry 3 of the service's image list, so the choice reaches
        // the running service without reconnecting.
        assertEquals(s.imgList[3], shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void customImageIsScaledSavedAndUsed() throws Exception {
        MouseAccessibilityService s = connect();
        open(null);
        // Choice 11 asks for a custom image: it starts an ACTION_GET_CONTENT request instead of
        // only storing a value.
        choose("11");
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        File png = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 20 source shows that the saved image does not keep the picked shape.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(png);
        File saved = new File(app.getFilesDir(), "custom_cursor.png");
        assertEquals(saved.getAbsolutePath(), prefs.getString(app.getString(R.string.cursor_path), null));
        // The saved file is square whatever the source shape: 192 times the density, divided by 4
        // and rounded. At density 1 that is 48 px on each side.
        int side = Math.round(192 * app.getResources().getDisplayMetrics().density / 4);
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(side, b.getWidth());
        assertEquals(side, b.getHeight());
        assertEquals(11, s.imgIndex);
        assertEquals("11", prefs.getString(IMG, null));
    }

    /**
     * Native graphics mode decodes bitmaps for real, so the text file written below fails to
     * decode rather than producing a bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cancelledOrUnreadablePickPutsListBack() throws Exception {
        connect();
        open(null);
        choose("3");
        choose("11");
        // A cancelled pick puts the list back on the image chosen before it, 3.
        f.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals("3", listed());
        File junk = new File(app.getCacheDir(), "junk.png");
        Files.write(junk.toPath(), "text".getBytes());
        choose("11");
        pick(junk);
        assertEquals("3", listed());
        // The unreadable file leaves both the list and the stored value on 3.
        assertEquals("3", prefs.getString(IMG, null));
    }

    private AlertDialog switchBossKeyOn() {
        keypad();
        open(null);
        click("enable_boss_key");
        // Switching the boss key on opens a dialog that records the keys pressed while it is
        // shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void bossKeyDialogStoresLastKeyAndServiceUsesIt() {
        MouseAccessibilityService s = connect();
        AlertDialog d = switchBossKeyOn();
        d.dispatchKeyEvent(down(KeyEvent.KEYCODE_3));
        // Only the last key pressed, POUND after 3, is kept and shown in the label.
        d.dispatchKeyEvent(down(KeyEvent.KEYCODE_POUND));
        String name = KeyEvent.keyCodeToString(KeyEvent.KEYCODE_POUND);
        TextView label = (TextView) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("Current Boss Key: " + name, label.getText().toString());
        ok(d);
        assertEquals(KeyEvent.KEYCODE_POUND, prefs.getInt("boss_key", -1));
        assertEquals("Boss key set to: " + name, ShadowToast.getTextOfLatestToast());
        s.onKeyEvent(down(KeyEvent.KEYCODE_POUND));
        // Holding the stored key with only a down event for 1100 ms of looper time sets the
        // service's filter override.
        idle(1100);
        assertTrue(s.mFilterOverridden);
    }

    @Test
    public void bossKeyOkBeforeAnyKeyTurnsSwitchOff() {
        // Pressing OK before any key was pressed turns the switch back off and stores false.
        ok(switchBossKeyOn());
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
        // Size 9 makes the cursor 15 percent of the screen width, truncated to int.
        assertEquals((int) (s.screenWidth * 0.15), s.cursorParams.width);
        slide("pointer_speed", 2);
        int x = s.cursorParams.x;
        s.onMouseMove(new event.MouseMoveEvent(2, 3), 3);
        // At speed 2, this move event is expected to take x down by 21.
        assertEquals(x - 21, s.cursorParams.x);
        s.mCurrentApp = "com.example.launcher";
        // This package is not filtered until disable_pointer_in_launcher is switched on by the
        // click below.
        assertFalse(s.checkDonotProcessFilter());
        click("disable_pointer_in_launcher");
        assertTrue(s.checkDonotProcessFilter());
        s.mCurrentApp = "com.example";
        assertTrue(s.onKeyEvent(down(KeyEvent.KEYCODE_2)));
        click("enable_scrolling_with_number_keys");
        // After the click turns number-key scrolling off, key 2 is no longer consumed and passes
        // on.
        assertFalse(s.onKeyEvent(down(KeyEvent.KEYCODE_2)));
    }

    @Test
    public void trackerTimeoutHidesTrackerAfterItsSeconds() {
        MouseAccessibilityService s = connect();
        open(null);
        slide(TOUCH[0], 3);
        // A down touch on the right edge overlay shows the circle tracker. With the 3 second
        // timeout, it is still visible at 2900 ms and gone by 3000 ms.
        s.rightEdgeOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(2900);
        assertEquals(View.VISIBLE, s.circleView.getVisibility());
        idle(100);
        assertEquals(View.GONE, s.circleView.getVisibility());
    }
}
