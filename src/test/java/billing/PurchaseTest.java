/*
 * Robolectric tests of the premium purchase flow in MainActivity, with StoreInstall putting a
 * store billing service on the shadow package manager where a test needs one. Each test clears the
 * singletons, starts the activity and settles the main looper and billingClient.u before checking
 * logs, toasts, view visibility and the stored premium preference.
 */
package billing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import app.control.AppTrial;
import app.control.KeyboardStateHelper;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.StoreBillingService;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.weltenex.t9.mouse.cursor.clicky.MainActivity;
import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;
import com.weltenex.t9.mouse.cursor.clicky.R;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import m1.c_2;
import m1.o_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void reset() {
        // Singletons would otherwise carry one test's state into the next.
        AppTrial.instance = null;
        KeyboardStateHelper.instance = null;
        MouseAccessibilityService.instance = null;
        app.getSharedPreferences("MainActivity", 0).edit().putBoolean("KEY_DISCLOSURE_ACCEPTED", true).apply();
    }

    private MainActivity start() throws Exception {
        // setup() takes the activity through create, start and resume, then settle lets billing
        // work finish.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    private void settle() throws Exception {
        // Four rounds alternate idling the main looper with waiting on an empty task submitted to
        // u, when u is set, so work posted from one side to the other gets to run; a final idle
        // handles what the last round posted.
        for (int i = 0; i < 4; i++) {
            shadowOf(getMainLooper()).idle();
            if (activity.billingClient.u != null) {
                activity.billingClient.u.submit(() -> null).get();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private Boolean premium() {
        String key = app.getString(R.string.pref_premium_key);
        // A missing key gives null, so an unwritten premium value is told apart from a stored
        // false.
        return prefs.contains(key) ? prefs.getBoolean(key, false) : null;
    }

    private boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private boolean acknowledged(int code) {
        // The trailing comma stops code 5 from also matching a logged 50.
        return logged("MainActivity", "onAcknowledgePurchaseResponse: Response Code: " + code + ",");
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void buyWithoutToken() throws Exception {
        // The purchase JSON has a product id but no token and goes straight to the activity's p
        // method with o_2.j, without passing through StoreBillingService.
        activity.p(o_2.j, Collections.singletonList(new Purchase("{\"productId\":\"buy_premium\",\"acknowledged\":false}")));
        settle();
    }

    @Test
    public void withoutStoreSetupEndsUnavailable() throws Exception {
        start();
        // Without StoreInstall, setup is expected to log code 3, leave the buy button hidden with
        // its default text and write no premium value.
        assertTrue(logged("MainActivity", "Billing setup failed: Response Code: 3"));
        assertEquals(0, activity.billingClient.a);
        assertEquals(View.GONE, shown(R.id.btnBuyPremium));
        assertEquals(app.getString(R.string.buy_premium), activity.buyPremiumButton.getText().toString());
        assertNull(premium());
    }

    @Test
    public void unpaidShowsPriceAndCancelledPurchaseChangesNothing() throws Exception {
        StoreInstall.install(app);
        start();
        assertTrue(activity.billingClient.a());
        assertTrue(activity.buyPremiumButton.isEnabled());
        // The price comes from the store's SKU details; clicking buy with no recorded purchase
        // must leave no toast, the pro image hidden and premium false.
        assertEquals("Buy Premium $1.99", activity.buyPremiumButton.getText().toString());
        assertFalse(premium());
        activity.buyPremiumButton.performClick();
        settle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, shown(R.id.imageView));
        assertFalse(premium());
    }

    @Test
    public void purchaseUnlocksPremium() throws Exception {
        StoreInstall.install(app);
        MouseAccessibilityService service = Robolectric.setupService(MouseAccessibilityService.class);
        // The service is connected before the activity starts so the purchase can reach its
        // pointer too.
        service.onServiceConnected();
        start();
        assertEquals(View.VISIBLE, shown(R.id.btnBuyPremium));
        ImageView pointer = service.cursorView.findViewById(R.id.cursorImage);
        // Pointer image and size are cleared so the checks below prove the purchase set them
        // again: image imgList[imgIndex] and width a tenth of screenWidth, e.g. 72 on a 720-wide
        // screen.
        pointer.setImageDrawable(null);
        service.cursorParams.width = service.cursorParams.height = 1;
        // Recorded after start, so the purchase arrives while the activity runs and is expected to
        // be acknowledged with code 0, logged to analytics and stored as premium.
        StoreBillingService.recordPurchase(app, "buy_premium", false);
        settle();
        assertTrue(acknowledged(0));
        assertTrue(logged("FirebaseAnalytics", "premium_purchased"));
        assertEquals(app.getString(R.string.purchase_done), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(R.id.imageView));
        assertEquals(View.GONE, shown(R.id.btnBuyPremium));
        assertTrue(premium());
        assertEquals(service.imgList[service.imgIndex], shadowOf(pointer.getDrawable()).getCreatedFromResId());
        assertEquals((int) (service.screenWidth * 0.1), service.cursorParams.width);
        // Nothing is started at once; after one simulated second PlayCoreDialogWrapperActivity is.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseFromEarlierIsFoundAtStart() throws Exception {
        StoreInstall.install(app);
        // Recorded before start, so premium must be found during startup, and no toast appears for
        // it.
        StoreBillingService.recordPurchase(app, "buy_premium", true);
        start();
        assertEquals(View.VISIBLE, shown(R.id.imageView));
        assertEquals(View.GONE, shown(R.id.btnBuyPremium));
        assertTrue(premium());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void leavingEndsBillingConnection() throws Exception {
        StoreInstall.install(app);
        start();
        c_2 client = activity.billingClient;
        m1.l_2 connection = client.h;
        // Destroy must unbind connection h and unregister both receivers held by client.d;
        // client.a is then expected at 3 and client.g null.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver == client.d.d || r.broadcastReceiver == client.d.e));
        assertEquals(3, client.a);
        assertNull(client.g);
    }

    @Test
    public void acknowledgeFailsOnEmptyTokenAndWhenDisconnected() throws Exception {
        StoreInstall.install(app);
        start();
        buyWithoutToken();
        assertTrue(acknowledged(5));
        // Drops the store connection, so the second token-less purchase expects code -1 where the
        // first expected 5.
        activity.billingClient.h.onServiceDisconnected(null);
        buyWithoutToken();
        assertTrue(acknowledged(-1));
    }

    @Test
    public void acknowledgeTimesOut() throws Exception {
        StoreInstall.install(app);
        start();
        CountDownLatch store = new CountDownLatch(1);
        // This task holds u on the latch while 30 simulated seconds pass, so the acknowledge is
        // expected to end with code -3, yet premium is still stored.
        activity.billingClient.u.submit(() -> {
            store.await();
            return null;
        });
        StoreBillingService.recordPurchase(app, "buy_premium", false);
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        store.countDown();
        assertTrue(acknowledged(-3));
        assertTrue(premium());
    }
}
