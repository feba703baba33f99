// Stand-in for the Play Billing client (not served): turns a purchases broadcast into a listener call.
package m1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.StoreBillingService;
import com.google.android.gms.internal.play_billing.r_2;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class s_2 extends BroadcastReceiver {
    public boolean a;
    final g_2 listener;

    s_2(g_2 listener) {
        this.listener = listener;
    }

    synchronized void register(Context context, String action, int flags) {
        context.registerReceiver(this, new IntentFilter(action), flags);
        a = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<String> data = intent.getStringArrayListExtra(StoreBillingService.PURCHASE_DATA);
        List<Purchase> purchases = null;
        if (data != null) {
            purchases = new ArrayList<>();
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException ex) {
                    r_2.f("BillingBroadcastManager", "Got an exception trying to decode the purchase!", ex);
                }
            }
        }
        listener.p(new f_2(intent.getIntExtra(StoreBillingService.RESPONSE_CODE, 6), ""), purchases);
    }
}
