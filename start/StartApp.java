/*
 * Brings the app up in Robolectric outside a test runner, printing the launched activity's visible
 * text and the service's screen size and pointer overlay. main runs the single test through
 * JUnitCore and turns its result into the process exit code. The test follows a fixed order:
 * billing is installed, the launcher activity is resolved and brought to the resumed state, then
 * the service is set up and connected.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.StoreInstall;

/**
 * Starts the app in Robolectric as a phone does: the store's billing stand-in installed, the
 * launcher activity launched, then the accessibility service created and connected as the system
 * does once the user enables it. Prints what the screen shows and where the pointer stands.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Going through JUnitCore lets RobolectricTestRunner build its sandboxed Android
        // environment; calling start() directly would run with no Android runtime.
        Result result = new JUnitCore().run(StartApp.class);
        // Only failures are printed, each with its full stack trace, on standard error.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits 0 only when the test passed, so a calling script can check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before anything launches, so the activity finds billing in place as it starts.
        StoreInstall.install(app);
        // The launcher comes from the manifest's launch intent rather than a fixed class; the
        // framework returns null when no launcher activity is declared, and the next line then
        // throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the printed tree is what a resumed screen would show.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + launcher.getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());

        MouseAccessibilityService service = Robolectric.setupService(MouseAccessibilityService.class);
        // Connected by hand, as the system does once the user enables the service.
        service.onServiceConnected();
        System.out.println("Screen size: " + service.screenWidth + " x " + service.screenHeight + " px");
        System.out.println("Pointer overlay " + (service.isViewAttached ? "shown" : "not shown")
                + " at x=" + service.cursorParams.x + " y=" + service.cursorParams.y
                + ", " + service.cursorParams.width + " x " + service.cursorParams.height + " px");
    }

    /**
     * Depth-first walk of the view tree. A view that is not VISIBLE is skipped along with its
     * whole subtree. Button is tested before TextView because Button extends TextView, which lets
     * buttons print with their tag. A TextView with empty text prints nothing and, not being a
     * ViewGroup, is not searched further.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            System.out.println("  [button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
