// Stand-in for the Play Store's billing service (store service): one product, unpaid unless a test records a purchase.
package com.android.vending.billing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StoreBillingService extends Service {
    public static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA_LIST";
    static final String PRODUCT = "{\"productId\":\"buy_premium\",\"type\":\"inapp\",\"price\":\"$1.99\",\"title\":\"Premium\"}";

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a plain in-process Binder whose methods are called directly, unlike the store's
        // AIDL interface, which passes Bundles across processes.
        return new Store(this);
    }

    static SharedPreferences owned(Context context) {
        return context.getSharedPreferences("vending_billing_purchases", Context.MODE_PRIVATE);
    }

    static void broadcast(Context context, String packageName, int code, ArrayList<String> purchases) {
        context.sendBroadcast(new Intent(PURCHASES_UPDATED).setPackage(packageName)
                .putExtra(RESPONSE_CODE, code).putStringArrayListExtra(PURCHASE_DATA, purchases));
    }

    public static void recordPurchase(Context context, String productId, boolean acknowledged) throws JSONException {
        String json = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                .put("packageName", context.getPackageName()).put("productId", productId)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", UUID.randomUUID().toString()).put("acknowledged", acknowledged).toString();
        owned(context).edit().putString(productId, json).commit();
        ArrayList<String> purchases = new ArrayList<>();
        purchases.add(json);
        broadcast(context, context.getPackageName(), 0, purchases);
    }

    public static final class Store extends Binder {
        final Context context;

        Store(Context context) {
            this.context = context;
        }

        /**
         * Only the single fixed product can ever be found; any other type or ID gives an empty
         * list.
         */
        public List<String> skuDetails(String type, List<String> skus) throws JSONException {
            List<String> found = new ArrayList<>();
            JSONObject product = new JSONObject(PRODUCT);
            if (product.getString("type").equals(type) && skus.contains(product.getString("productId"))) {
                found.add(PRODUCT);
            }
            return found;
        }

        public List<String> purchases(String type) {
            List<String> found = new ArrayList<>();
            if ("inapp".equals(type)) {
                for (Object json : owned(context).getAll().values()) {
                    found.add((String) json);
                }
            }
            return found;
        }

        /**
         * Buying charges nothing and opens no purchase screen: it only broadcasts again a purchase
         * already recorded for that product, or a nonzero code with an empty list when there is
         * none.
         */
        public void buy(String packageName, String productId) {
            String json = owned(context).getString(productId, null);
            ArrayList<String> purchases = new ArrayList<>();
            if (json != null) {
                purchases.add(json);
            }
            broadcast(context, packageName, json != null ? 0 : 1, purchases);
        }

        public int acknowledge(String token) throws JSONException {
            for (Object value : owned(context).getAll().values()) {
                JSONObject purchase = new JSONObject((String) value);
                if (token.equals(purchase.getString("purchaseToken"))) {
                    owned(context).edit().putString(purchase.getString("productId"),
                            purchase.put("acknowledged", true).toString()).commit();
                    return 0;
                }
            }
            return 8;
        }
    }
}
