/*
 * Checks the first screens a user meets: the keypad question in AskIfDumbphoneActivity, the
 * disclosure dialog and main text of MainActivity, and its options menu. Tests store state the way
 * the app reads it, in the "MainActivity" and "AppTrialPrefs" preference files and in the default
 * preferences. They may connect the accessibility service, then build a fresh MainActivity and
 * read its text view and button visibility. Analytics events are checked through log lines under
 * the "FirebaseAnalytics" tag, and navigation through the activities started on each screen's
 * shadow.
 */
package screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.control.AppTrial;
import app.control.KeyboardStateHelper;
import com.weltenex.t9.mouse.cursor.clicky.AskIfDumbphoneActivity;
import com.weltenex.t9.mouse.cursor.clicky.MainActivity;
import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;
import com.weltenex.t9.mouse.cursor.clicky.R;
import com.weltenex.t9.mouse.cursor.clicky.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private static final long HOUR = 3600000L;

    @Before
    public void reset() {
        // These static instances outlive a single test in the same JVM, so each test clears them
        // before building any screen.
        AppTrial.instance = null;
        KeyboardStateHelper.instance = null;
        MouseAccessibilityService.instance = null;
    }

    private void accept() {
        // Tests that read the main text set this first, so they start past the disclosure dialog.
        app.getSharedPreferences("MainActivity", 0).edit().putBoolean("KEY_DISCLOSURE_ACCEPTED", true).apply();
    }

    private void trialStartedAgo(long ms) {
        // Backdates the trial start by ms. For example, 11 * HOUR puts it eleven hours back, past
        // the ten hours a fresh trial shows.
        app.getSharedPreferences("AppTrialPrefs", 0).edit().putLong("startTime", System.currentTimeMillis() - ms).apply();
    }

    private void connect() {
        // onServiceConnected is called by hand, so a MainActivity built afterwards finds the
        // service running.
        Robolectric.setupService(MouseAccessibilityService.class).onServiceConnected();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(Activity a) {
        return ((TextView) a.findViewById(R.id.textView)).getText().toString();
    }

    private int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private boolean logged(String event) {
        // An event counts as logged when any message under the tag ends with ": " and the event
        // name; the text before that is not checked.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.endsWith(": " + event));
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The button's effects are posted to the main looper and only happen once it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The pause and resume cycle runs before any click, and the question must not have forwarded
     * anywhere yet. The clicked button is picked by child index in the first view under the
     * content root; the tests use 1 for yes and 2 for no.
     */
    private AskIfDumbphoneActivity askAndClick(int button) {
        AskIfDumbphoneActivity a = Robolectric.buildActivity(AskIfDumbphoneActivity.class).setup().pause().resume().get();
        assertNull(next(a));
        ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void yesStoresKeypadPhoneAndOpensMain() {
        askAndClick(1);
        assertTrue(prefs.getBoolean(app.getString(R.string.pref_is_dumbphone), false));
        assertTrue(logged("dumbphone_confirmed_by_user"));
    }

    @Test
    public void noOpensMainAndQuestionIsAskedOnce() {
        askAndClick(2);
        // Answering no stores no keypad flag at all, rather than storing false.
        assertFalse(prefs.contains(app.getString(R.string.pref_is_dumbphone)));
        assertTrue(logged("smartphone_confirmed_by_user"));
        // On a second launch, after an answer was given, the activity forwards straight to
        // MainActivity and finishes without asking.
        AskIfDumbphoneActivity again = Robolectric.buildActivity(AskIfDumbphoneActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void disclosureAcceptIsStoredAndNotShownAgain() {
        main();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.getSharedPreferences("MainActivity", 0).getBoolean("KEY_DISCLOSURE_ACCEPTED", false));
        main();
        // The shown-dialog count is still one, so the second MainActivity showed no disclosure.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void disclosureQuitClosesApp() {
        MainActivity a = main();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void serviceOffAsksToEnableItAndNextOpensAccessibilitySettings() {
        accept();
        MainActivity a = main();
        assertEquals(a.getString(R.string.enable_accessibility_msg), text(a));
        // The buy button stays hidden while the service is off.
        assertEquals(View.GONE, shown(a, R.id.btnBuyPremium));
        a.findViewById(R.id.next_button).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next(a).getAction());
    }

    @Test
    public void serviceOnStartsTrialAndShowsTimeLeft() {
        accept();
        connect();
        MainActivity a = main();
        assertTrue(AppTrial.getInstance(a).isTrialStarted());
        // The trial has only just started, so the remaining time may read 10 hrs:00 or 09 hrs:59
        // depending on elapsed time. (?s) lets .* cross the line breaks between the tutorial text
        // and the time line.
        assertTrue(text(a), text(a).matches("(?s)" + a.getString(R.string.clicky_working_tutorial_desc)
                + ".*Time left in your trial (10 hrs:00|09 hrs:59) min"));
        assertEquals(View.GONE, shown(a, R.id.next_button));
    }

    @Test
    public void trialCountsDown() {
        accept();
        // 3 hours plus 1,770,000 ms (29.5 minutes) is 3 h 29 m 30 s used. From a ten hour trial,
        // that leaves 6 h 30 m 30 s, shown as 06 hrs:30 min. The spare 30 seconds keep the minute
        // at 30 while the screen is built.
        trialStartedAgo(3 * HOUR + 1770000L);
        connect();
        assertTrue(text(main()).endsWith("06 hrs:30 min"));
    }

    @Test
    public void trialOverWithoutPremiumShowsExpiredAndBuy() {
        accept();
        // Eleven hours is past the ten hour trial, so the expired text and the buy button replace
        // the countdown.
        trialStartedAgo(11 * HOUR);
        connect();
        MainActivity a = main();
        assertEquals(a.getString(R.string.trial_expired_buy_premium_desc), text(a));
        assertEquals(View.VISIBLE, shown(a, R.id.btnBuyPremium));
        assertEquals(View.GONE, shown(a, R.id.next_button));
    }

    @Test
    public void premiumWithKeyboardOpenShowsKeyboardTextAndHidesBuy() {
        accept();
        trialStartedAgo(11 * HOUR);
        // Premium lifts the expired trial, and with the keyboard flagged open the text becomes the
        // working message while the buy button stays hidden.
        prefs.edit().putBoolean(app.getString(R.string.pref_premium_key), true).apply();
        KeyboardStateHelper.getInstance(app).setKeyboardOpen(true);
        connect();
        MainActivity a = main();
        assertEquals(a.getString(R.string.clicky_working), text(a));
        assertEquals(View.GONE, shown(a, R.id.btnBuyPremium));
    }

    @Test
    public void menuItemsOpenTheirPagesAndLog() {
        accept();
        MainActivity a = main();
        RoboMenu menu = new RoboMenu(a);
        // The menu is built on a RoboMenu so each item can be looked up by id and selected
        // directly. Each selection starts one activity, read in order with next(a).
        assertTrue(a.onCreateOptionsMenu(menu));
        a.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        assertEquals(Uri.parse("market://details?id=" + a.getPackageName()), next(a).getData());
        a.onOptionsItemSelected(menu.findItem(R.id.action_privacy));
        assertTrue(next(a).getDataString().endsWith("privacypolicy.html"));
        a.onOptionsItemSelected(menu.findItem(R.id.action_faq));
        assertTrue(next(a).getDataString().endsWith("faq.html"));
        a.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is carried as EXTRA_INTENT inside the chooser intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(a.getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));
        a.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), next(a).getComponent().getClassName());
        // Each menu action must also log its name with the _clicked suffix.
        for (String e : new String[] {"rate", "privacy", "faq", "share", "settings"}) {
            assertTrue(e, logged(e + "_clicked"));
        }
    }

    @Test
    public void rateFallsBackToWebPageWithoutStore() {
        accept();
        MainActivity a = main();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + a.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        shadowOf(a).clickMenuItem(R.id.action_rate);
        assertEquals(web.getData(), next(a).getData());
    }
}
