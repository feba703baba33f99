/*
 * Handles the result of a SKU details query. When the response code is 0, it looks through the
 * returned list for "buy_premium" and starts an "inapp" query on the activity's billing client
 * with a MultiRoleHolder callback. If no query can be queued, it reports a failure state to that
 * callback.
 */
package app.control;

import android.text.TextUtils;
import android.util.Log;

import m1.c_2;
import m1.f_2;
import m1.m_2;
import m1.o_2;
import billing.QueryTask;
import billing.SkuResponseListener;

import com.android.billingclient.api.SkuDetails;
import com.weltenex.t9.mouse.cursor.clicky.MainActivity;

import carousel.MultiRoleHolder;

import java.util.ArrayList;

public final class SkuDetailsListener implements SkuResponseListener {
    public final MainActivity activity;
    public SkuDetailsListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onSkuDetailsResponse(f_2 billingResult, ArrayList skuDetailsList) {
        Log.d("MainActivity","onSkuDetailsResponse" );

        int response = billingResult.b;
        if (response == 0) {
            for (SkuDetails skuDetails : (ArrayList<SkuDetails>) skuDetailsList) {
                String skuToQuery = skuDetails.b.optString("productId"); // Get the SKU ID
                // The product id comes from the SkuDetails JSON field b; other products are
                // skipped.
                if (skuToQuery.equals("buy_premium")) {
                    Log.d("MainActivity","Found our SKU on GooglePlay" );
                    c_2 client = activity.billingClient;
                    MultiRoleHolder callback = new MultiRoleHolder(this, skuDetails, 18);
                    // If client.a() returns false, a log entry is sent through client.f, no query
                    // is queued, and control falls through to the callback update below.
                    if (!client.a()) {
                        client.f.C(m_2.b(2, 9, o_2.k));
                    } else if (!TextUtils.isEmpty("inapp")) {
                        if (client.f(new QueryTask(client, "inapp", callback, 0), 30000L,
                                new m1.TimeoutRunnable(client, callback, 4), client.b()) != null) {
                            // A non-null result from client.f means the query was queued, so
                            // continue skips the failure update for this SKU.
                            continue;
                        }
                        client.f.C(m_2.b(25, 9, client.d()));
                    } else {
                        com.google.android.gms.internal.play_billing.r_2.e("BillingClient",
                                "Please provide a valid product type.");
                        client.f.C(m_2.b(50, 9, o_2.e));
                    }
                    // Reached only when no query was queued for this SKU.
                    callback.updatePurchaseState(com.google.android.gms.internal.play_billing.j_2.p);
                }
            }
        }
    }
}
