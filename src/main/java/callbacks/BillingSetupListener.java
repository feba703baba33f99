/*
 * Billing setup callback for the main activity that acts only in mode 6. When c gets a result
 * whose b is 0 it queries in-app SKU details for buy_premium and sends them to a new
 * SkuDetailsListener; any other result is logged under the MainActivity tag, the line the purchase
 * test looks for.
 */
package callbacks;

import android.util.Log;

import app.control.SkuDetailsListener;

import com.weltenex.t9.mouse.cursor.clicky.MainActivity;

import java.util.Collections;

import m1.f_2;

public final class BillingSetupListener {
    public final int mode;
    public final MainActivity activity;

    public BillingSetupListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void c(f_2 billingResult) {
        switch (mode) {
            case 6:
                if (billingResult.b == 0) {
                    activity.billingClient.querySkuDetails("inapp", Collections.singletonList("buy_premium"),
                            new SkuDetailsListener(activity));
                } else {
                    Log.d("MainActivity", "Billing setup failed: " + billingResult);
                }
                break;
        }
    }
}
