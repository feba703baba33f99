/*
 * Main screen that gates use behind a disclosure dialog, the accessibility service and a trial,
 * opens a billing service connection and handles finished purchases. onCreate starts binding to
 * the billing service inline and shows the expired-trial state. onResume re-checks disclosure,
 * trial and service state every time the screen returns, and picks which of next_button and
 * btnBuyPremium is visible and what textView says. p receives purchase lists and, for buy_premium,
 * stores the premium flag and resizes the running service's cursor, while onDestroy takes the
 * billing connection down. State is read and written through the "MainActivity" preferences file,
 * the default preferences, AppTrial's prefs, KeyboardStateHelper and the static
 * MouseAccessibilityService.instance.
 */
package com.weltenex.t9.mouse.cursor.clicky;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.l2_2;
import com.google.android.gms.internal.play_billing.o2_2;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import callbacks.BillingSetupListener;

import app.control.AppTrial;
import app.control.DelayedRunnable;
import app.control.DisclosureClickListener;
import app.control.KeyboardStateHelper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import listeners.EdgeSwipeListener;

import m1.b_2;
import m1.c_2;
import m1.g_2;
import m1.j_2;
import m1.l_2;
import m1.m_2;
import m1.t_2;

/**
 * p is the g_2 method this class implements. The activity is passed twice to the c_2 constructor
 * in onCreate.
 */
public class MainActivity extends AppCompatActivity implements g_2 {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Created in onCreate and set to state 3 in onDestroy. Its field a holds the state that
     * onCreate branches on: 1 and 3 are refused, and any other value starts a bind.
     */
    public c_2 billingClient = null;
    /**
     * Set to true in p just before storePurchaseStateToPref persists it.
     */
    public boolean isPremium = false;
    public review.ReviewManager reviewManager = null;
    /**
     * This activity's own "MainActivity" file, which holds the disclosure flag. The premium flag
     * goes to the default preferences instead.
     */
    public SharedPreferences prefs;
    public Button buyPremiumButton;
    public FirebaseAnalytics analytics;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Falls back to the activity itself when no application context is available, so
        // ReviewService always gets a non-null context.
        Context context = this.getApplicationContext();
        if (context == null) {
            context = this;
        }
        reviewManager = new review.ReviewManager(new review.ReviewService(context));
        prefs = this.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        analytics = FirebaseAnalytics.getInstance(this);
        billingClient = new c_2(this, this);
        // Receives the setup result. Every branch below except a successful bind hands it a result
        // right away.
        BillingSetupListener mBillingServiceConnection = new BillingSetupListener(6, this);
        // The labeled block lets a successful bindService jump past the shared failure tail at the
        // end of the last else branch.
        billingSetup:
        {
            // A connection that is already valid is reported straight to the listener with
            // m1.o_2.j, with no second bind.
            if (billingClient.a()) {
                r_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
                o2_2 logEvent = m_2.c(6);
                ((d.c_2) billingClient.f).D(logEvent);
                mBillingServiceConnection.c(m1.o_2.j);
            } else {
                int i = billingClient.a;
                if (i == 1) {
                    r_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                    m1.f_2 result = m1.o_2.d;
                    l2_2 logEvent = m_2.b(37, 6, result);
                    ((d.c_2) billingClient.f).C(logEvent);
                    mBillingServiceConnection.c(result);
                } else if (i == 3) {
                    r_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    m1.f_2 result = m1.o_2.k;
                    l2_2 logEvent = m_2.b(38, 6, result);
                    ((d.c_2) billingClient.f).C(logEvent);
                    mBillingServiceConnection.c(result);
                } else {
                    // State goes to 1 before binding, so a second setup attempt in the meantime
                    // takes the branch for 1 above. The failure tail below sets it back to 0.
                    billingClient.a = 1;
                    r_2.d("BillingClient", "Starting in-app billing setup.");
                    billingClient.h = new l_2(billingClient, mBillingServiceConnection);
                    // This implicit intent, limited to the com.android.vending package, is only
                    // used to look up the service. The bind itself uses the explicit copy made
                    // below.
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    PackageManager packageManager = billingClient.e.getPackageManager();
                    // Code passed to m_2.b when binding fails. It is 41 when no service matches,
                    // 40 when the match is outside com.android.vending or has no class name, and
                    // 39 when bindService returns false. It stays 1 if the first match has no
                    // serviceInfo.
                    int i2 = 1;
                    List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
                    if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                        // Only the first resolved service is considered, even when several match.
                        ResolveInfo resolveInfo = queryIntentServices.get(0);
                        if (resolveInfo.serviceInfo != null) {
                            String str = resolveInfo.serviceInfo.packageName;
                            String str2 = resolveInfo.serviceInfo.name;
                            if ("com.android.vending".equals(str) && str2 != null) {
                                ComponentName componentName = new ComponentName(str, str2);
                                // A copy of the lookup intent, pinned to the resolved component
                                // and carrying billingClient.b as the library version extra.
                                Intent intent2 = new Intent(intent);
                                intent2.setComponent(componentName);
                                intent2.putExtra("playBillingLibraryVersion", billingClient.b);
                                // BIND_AUTO_CREATE starts the service if needed. On success the
                                // outcome is left to the connection object in billingClient.h,
                                // which was built with the listener.
                                if (billingClient.e.bindService(intent2, billingClient.h, Context.BIND_AUTO_CREATE)) {
                                    r_2.d("BillingClient", "Service was bonded successfully.");
                                    break billingSetup;
                                }
                                r_2.e("BillingClient", "Connection to Billing service is blocked.");
                                i2 = 39;
                            } else {
                                r_2.e("BillingClient", "The device doesn't have valid Play Store.");
                                i2 = 40;
                            }
                        }
                    } else {
                        i2 = 41;
                    }
                    // Reached on every bind failure, including a null serviceInfo. Resetting to 0
                    // lets a later setup try again, and the listener gets m1.o_2.c.
                    billingClient.a = 0;
                    r_2.d("BillingClient", "Billing service unavailable on device.");
                    m1.f_2 result = m1.o_2.c;
                    l2_2 logEvent = m_2.b(i2, 6, result);
                    ((d.c_2) billingClient.f).C(logEvent);
                    mBillingServiceConnection.c(result);
                }
            }
        }
        buyPremiumButton = findViewById(R.id.btnBuyPremium);
        // Same expired-trial test as in onResume, applied at creation so the screen starts in the
        // expired state.
        AppTrial trial = AppTrial.getInstance(this);
        if (trial.isTrialPeriodOver() && !(KeyboardStateHelper.getInstance(this).isTrialStarted())) {
            TextView textView = findViewById(R.id.textView);
            textView.setText("Trial Expired. Please buy the premium to continue using it");
            findViewById(R.id.next_button).setVisibility(View.GONE);
            findViewById(R.id.btnBuyPremium).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Teardown follows the setup in reverse: the two receivers, the service connection, the
        // binding and u are released in turn. Any exception is passed to r_2.f instead of being
        // thrown.
        if (billingClient != null) {
            ((d.c_2) billingClient.f).D(m_2.c(12));
            try {
                if (billingClient.d != null) {
                    t_2 mBroadcastManager =
                            billingClient.d;

                    m1.s_2 receiver = mBroadcastManager.d;
                    synchronized (receiver) {
                        // Each receiver's flag a is read and cleared under that receiver's lock,
                        // so unregisterReceiver runs once per registration and a repeated teardown
                        // only logs.
                        if (receiver.a) {
                            mBroadcastManager.a.unregisterReceiver(receiver);
                            receiver.a = false;
                        } else {
                            r_2.e("BillingBroadcastManager", "Receiver is not registered.");
                        }
                    }
                    m1.s_2 otherReceiver = mBroadcastManager.e;
                    synchronized (otherReceiver) {
                        if (otherReceiver.a) {
                            mBroadcastManager.a.unregisterReceiver(otherReceiver);
                            otherReceiver.a = false;
                        } else {
                            r_2.e("BillingBroadcastManager", "Receiver is not registered.");
                        }
                    }
                }
                if ( billingClient.h != null) {
                    l_2 mServiceConnection = billingClient.h;
                    synchronized (mServiceConnection.l) {
                        mServiceConnection.n = null;
                        mServiceConnection.m = true;
                    }
                }

                // Unbinding needs both the connection and g. g is cleared even when no unbind
                // happens.
                if (
                        billingClient.h != null
                                &&  billingClient.g != null) {
                    r_2.d("BillingClient", "Unbinding from service.");
                    billingClient.e.unbindService(billingClient.h);
                    billingClient.h = null;
                }
                billingClient.g = null;

                if (billingClient.u != null) {
                    billingClient.u.shutdownNow();
                    billingClient.u = null;
                }
            } catch (Exception e) {
                r_2.f("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                // Placed in finally so the client ends in state 3 even when a step above threw.
                // The branch for 3 in onCreate refuses to set up such a client again.
                billingClient.a = 3;
            }

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("MainActivity", "onResume");
        // Read once. If it is null, or its mConnected is false, the method ends in the
        // enable-accessibility branch.
        MouseAccessibilityService service = MouseAccessibilityService.instance;
        // Until the disclosure is accepted, the dialog replaces every trial and service branch
        // below. Only the final buy-button check still runs.
        boolean disclosureAccepted = prefs.getBoolean("KEY_DISCLOSURE_ACCEPTED", false);
        if (!disclosureAccepted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Disclosure");
            builder.setMessage(
                    "Clicky, requires an accessibility service for its core functionality, to simulate a touch and swipe gesture on the screen and draw a cursor over other apps." +
                            "It will also use the accessibility service to monitor which apps are in the foreground,  to monitor foreground app changes and to monitor keyboard opening/closing in order to pause the pointer in certain situations.");
            // Both buttons share DisclosureClickListener and are told apart by its first argument.
            builder.setPositiveButton("Accept", new DisclosureClickListener(1, this));
            builder.setNegativeButton("Quit", new DisclosureClickListener(0, this));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.create().show();
        } else {
            AppTrial trial = AppTrial.getInstance(this);
            // The expired state wins over a running service. It needs the trial period to be over
            // and KeyboardStateHelper.isTrialStarted() to be false.
            if (trial.isTrialPeriodOver() && !(KeyboardStateHelper.getInstance(this).isTrialStarted())) {
                TextView textView = findViewById(R.id.textView);
                textView.setText(getString(R.string.trial_expired_buy_premium_desc));
                findViewById(R.id.next_button).setVisibility(View.GONE);
                findViewById(R.id.btnBuyPremium).setVisibility(View.VISIBLE);
            } else if (service != null && service.mConnected) {
                // show the tracker and pointer unless input or keyboard is active
                if (!(KeyboardStateHelper.getInstance(this).isInputActive() ||
                        KeyboardStateHelper.getInstance(this).isKeyboardOpen())) {
                    Log.d("com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService",
                            "showTrackerAndPointer");
                    // Both overlay views are checked, so neither is made visible without the
                    // other.
                    View trackerView = service.circleView;
                    if (trackerView != null && service.cursorView != null) {
                        trackerView.setVisibility(View.VISIBLE);
                        service.cursorView.setVisibility(View.VISIBLE);
                    }
                }
                // With the service running the next button is not needed and the buy button shows,
                // though the check at the end of the method may hide it again.
                findViewById(R.id.next_button).setVisibility(View.GONE);
                findViewById(R.id.btnBuyPremium).setVisibility(View.VISIBLE);
                // start the trial if it has not started yet
                if (!trial.isTrialStarted() && !trial.isTrialStarted()) {
                    // The start time is written straight into AppTrial's prefs under startTime,
                    // and only when those prefs exist.
                    SharedPreferences trialPrefs = trial.prefs;
                    if (trialPrefs != null) {
                        Log.d("AppTrial", "Trial Started");
                        trialPrefs.edit().putLong("startTime", System.currentTimeMillis()).apply();
                    }
                }
                TextView textView = findViewById(R.id.textView);
                // The tutorial text shows only while neither input nor the keyboard is active,
                // matching the overlay test above.
                String text = getString((KeyboardStateHelper.getInstance(this).isInputActive() ||
                        KeyboardStateHelper.getInstance(this).isKeyboardOpen()) ? R.string.clicky_working
                        : R.string.clicky_working_tutorial_desc);
                // The countdown is appended only while KeyboardStateHelper.isTrialStarted() is
                // false. This is the same flag that hides the buy button at the end.
                if (!KeyboardStateHelper.getInstance(this).isTrialStarted()) {
                    long startTime = AppTrial.getInstance(this).getStartTime();
                    String timeLeft;
                    // A start time of -1 shows the not-started text instead of a countdown.
                    if (startTime == -1L) {
                        timeLeft = "Trial not started";
                    } else {
                        long currentTimeMillis = System.currentTimeMillis();
                        // the trial lasts 10 hours
                        long remaining = 36000000L - (currentTimeMillis - startTime);
                        Log.d("AppTrial",
                                "getTrialTimeRemaining: currtime:" + currentTimeMillis + " startTime:" + startTime);
                        long hours = TimeUnit.MILLISECONDS.toHours(remaining);
                        // Minutes are what remains after the whole hours. For example, a start 1.5
                        // h ago gives remaining 36,000,000 - 5,400,000 = 30,600,000 ms; toHours
                        // gives 8 and toMinutes 510, so minutes is 510 - 480 = 30 and the text
                        // reads 08 hrs:30 min.
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(remaining) - TimeUnit.HOURS.toMinutes(hours);
                        Log.d("AppTrial", "Hours:" + hours + " Mins:" + minutes);
                        timeLeft = String.format("%02d hrs:%02d min", hours, minutes);
                    }
                    text = text + "\u23F3 Time left in your trial " + timeLeft;
                }
                textView.setText(text);

            } else {
                // Reached when the service is null or not connected. The text points the user to
                // the next button, and the buy button is hidden.
                Log.d("MainActivity", "SERVICE IS NOT RUNNING");
                TextView textView = findViewById(R.id.textView);
                textView.setText(getString(R.string.enable_accessibility_msg));
                findViewById(R.id.next_button).setVisibility(View.VISIBLE);
                findViewById(R.id.btnBuyPremium).setVisibility(View.GONE);
            }
        }
        // Runs after every branch, the disclosure dialog included, so while this flag is set the
        // buy button stays hidden whatever the branches above did.
        if(KeyboardStateHelper.getInstance(this).isTrialStarted() && buyPremiumButton != null){
            buyPremiumButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void p(m1.f_2 billingResult, List list) {
        // Only responseCode 0 with a non-null list is handled; anything else is ignored. Each
        // purchase whose purchase.a() list starts with buy_premium goes through the steps below.
        int responseCode = billingResult.b;
        if (responseCode == 0 && null != list) {
            for (Purchase purchase :
                    (List<Purchase>) list) {
                Log.d("MainActivity", "handlePurchase");
                if (purchase.a().get(0).equals("buy_premium")) {
                    // A raw purchaseState of 4 maps to 2 and is skipped. Any other value maps to 1
                    // and goes on, including a missing one, which reads as 1; raw 0, for example,
                    // gives 1.
                    int purchaseState =
                            purchase.c.optInt("purchaseState", 1)
                            == 4
                                    ? 2
                                    : 1;
                    if (purchaseState == 1) {
                        // A missing acknowledged key defaults to true, which skips this request.
                        // The premium steps after it run either way.
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            // The token is read from token and falls back to purchaseToken.
                            String purchaseToken =
                                    purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            String TAG = "BillingClient";
                            b_2 consumeParams = new b_2(0, 0);
                            consumeParams.b = purchaseToken;
                            EdgeSwipeListener listener = new EdgeSwipeListener(12, this);
                            // Each refusal below is handed to billingClient.f with its own m_2.b
                            // code and given to listener.h: no valid connection gives o_2.k, an
                            // empty token o_2.h, and a false billingClient.l o_2.b.
                            if (!billingClient.a()) {
                                ((d.c_2) billingClient.f).C(m_2.b(2, 3, m1.o_2.k));
                                listener.h(m1.o_2.k);
                            } else {
                                String purchaseToken2 = consumeParams.b;
                                if (TextUtils.isEmpty(purchaseToken2)) {
                                    r_2.e(TAG, "Please provide a valid purchase token.");
                                    ((d.c_2) billingClient.f).C(m_2.b(26, 3, m1.o_2.h));
                                    listener.h(m1.o_2.h);
                                } else if (!billingClient.l) {
                                    ((d.c_2) billingClient.f).C(m_2.b(27, 3, m1.o_2.b));
                                    listener.h(m1.o_2.b);
                                } else {
                                    // The request goes to billingClient.f with a 30000 ms limit
                                    // and a TimeoutRunnable bound to the same listener. On a null
                                    // return, the result of billingClient.d() is passed along and
                                    // given to the listener.
                                    if (billingClient.f(
                                            new j_2(
                                                    billingClient,
                                                    consumeParams,
                                                    listener, 2),
                                            30000L,
                                            new m1.TimeoutRunnable(
                                                    billingClient,
                                                    listener, 6),
                                            billingClient.b()) == null) {
                                        m1.f_2 d = billingClient.d();
                                        ((d.c_2) billingClient.f).C(m_2.b(25, 3, d));
                                        listener.h(d);
                                    }
                                }
                            }
                        }
                        // These steps run for every purchase that reaches state 1, whatever
                        // happened to the request above, because that outcome only reaches the
                        // listener.
                        if (analytics != null) {
                            this.analytics.a("premium_purchased");
                        }
                        Toast.makeText(this, R.string.purchase_done, Toast.LENGTH_LONG).show();
                        showProBanner();
                        // Must be set before storePurchaseStateToPref, which writes this field.
                        isPremium = true;
                        if (buyPremiumButton != null)
                            buyPremiumButton.setVisibility(View.GONE);
                        storePurchaseStateToPref();
                        // Updates the cursor of a running service at once. imgIndex 11 selects the
                        // custom image and any other index an entry of imgList; the size becomes
                        // 10% of screenWidth, for example 72 px on a 720 px wide screen.
                        MouseAccessibilityService service = MouseAccessibilityService.instance;
                        if (service != null) {
                            Log.d("com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService", "onPremiumBought Listener called in MouseAccessibilityService");
                            ImageView view = service.cursorView.findViewById(R.id.cursorImage);
                            if (service.imgIndex == 11) {
                                service.setCustomCursorImage(view);
                            } else {
                                view.setImageResource(service.imgList[service.imgIndex]);
                            }
                            service.cursorParams.height = service.cursorParams.width = (int) (service.screenWidth * 0.1);
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(15, this), 1000L);
                    }
                }
            }
        }
    }



    /**
     * Called from p after a purchase to make the imageView banner visible with the pro drawable.
     */
    public final void showProBanner() {
        Log.d("MainActivity", "showProBanner");
        ImageView banner = findViewById(R.id.imageView);
        banner.setVisibility(View.VISIBLE);
        // pro banner drawable
        banner.setImageDrawable(getDrawable(R.drawable.pro_banner));
    }

    /**
     * Writes isPremium under pref_premium_key in the default preferences, not in this activity's
     * "MainActivity" file. apply() saves asynchronously.
     */
    public final void storePurchaseStateToPref() {
        Log.d("MainActivity", "storePurchaseStateToPref");
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (null != editor) {
            editor.putBoolean(getString(R.string.pref_premium_key), isPremium).apply();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Opens the system accessibility settings. onResume checks the service again when the user
     * comes back.
     */
    public void onNextButtonClick(View view) {
        Log.d("MainActivity", "onNextButtonClick");
        Intent myIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivity(myIntent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true, and unknown ids go to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_rate) {
            if (analytics != null) {
                analytics.a("rate_clicked");
            }
            try {
                // The market scheme is tried first and the web page second. A toast appears only
                // when neither can be opened.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e1) {
                    Toast.makeText(this, "Please check if you have the google play store installed.", Toast.LENGTH_LONG).show();
                }
            }
            return true;
        }
        if (id == R.id.action_privacy) {
            // Any exception while starting the browser is caught, not only
            // ActivityNotFoundException, and reported with a toast.
            try {
                if (analytics != null) {
                    analytics.a("privacy_clicked");
                }
                startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.appmaker.example/clickyprivacypolicy.html")
                        )
                );
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Please check if you have a browser installed.", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        if (id == R.id.action_faq) {
            try {
                if (analytics != null) {
                    analytics.a("faq_clicked");
                }
                startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://www.appmaker.example/clickyfaq.html")
                        )
                );
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Please check if you have a browser installed.", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        if (id == R.id.action_share) {
            if (analytics != null) {
                analytics.a("share_clicked");
            }
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String shareBody = getString(R.string.share_body);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
            return true;
        }
        if (id == R.id.action_settings) {
            if (analytics != null) {
                analytics.a("settings_clicked");
            }
            Intent settingsIntent = null;
            // Both branches open SettingsActivity. The second one first adds an analytics event
            // and a log line.
            if (KeyboardStateHelper.getInstance(this).isTrialStarted()) {
                settingsIntent = new Intent(this, SettingsActivity.class);
            } else {
                if (analytics != null) {
                    analytics.a("ad_not_ready");
                }
                Log.d("MainActivity", "Interstitial not ready");
                settingsIntent = new Intent(this, SettingsActivity.class);
            }
            startActivity(settingsIntent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
