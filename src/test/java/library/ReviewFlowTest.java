/*
 * Drives MainActivity's in-app review flow under Robolectric and checks the result through started
 * intents and the "MainActivity" log tag. review() runs a DelayedRunnable, drains the main looper
 * and returns the activity that run started, if any. finished() looks for the log line that ends
 * the flow. With the store package installed, the flow opens the Play Core wrapper activity and
 * ends when it returns; without that package, the request fails with a coded error.
 */
package library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.control.DelayedRunnable;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.weltenex.t9.mouse.cursor.clicky.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import review.ReviewError;

@RunWith(RobolectricTestRunner.class)
public class ReviewFlowTest {
    MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Intent review() {
        // Clearing first means the intent returned below can only come from this run, and null
        // means this run started nothing.
        shadowOf(activity).clearNextStartedActivities();
        new DelayedRunnable(15, activity).run();
        // Work posted to the main looper would otherwise not run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    boolean finished() {
        return ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.equals("Review flow finished"));
    }

    @Test
    public void flowRunsThroughWrapperThenSkips() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registering this package name is the one setup step that differs from
        // failureCarriesErrorCode, and with it the flow starts the wrapper activity.
        shadowOf(activity.getPackageManager()).installPackage(store);
        Intent started = review();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), started.getComponent().getClassName());
        PendingIntent confirmation = started.getParcelableExtra("confirmation_intent");
        Activity wrapper = Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, started).setup().get();
        // The wrapper must launch the sender carried in the confirmation_intent extra.
        assertEquals(confirmation.getIntentSender(), shadowOf(wrapper).getLastIntentSenderRequest().intentSender);
        assertFalse(finished());
        shadowOf(wrapper).callOnActivityResult(0, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished());
        // Once the log is cleared, a second run must start nothing and still log that the flow
        // finished.
        ShadowLog.clear();
        assertNull(review());
        assertTrue(finished());
    }

    @Test
    public void failureCarriesErrorCode() {
        assertNull(review());
        assertFalse(finished());
        // The failed request's exception is a ReviewError whose status code is -1.
        assertEquals(-1, ((ReviewError) activity.reviewManager.requestReviewFlow().getException()).status.code);
    }
}
