// Stand-in for the Play Billing client (not served): the billing client, talking to the store's billing service.
package m1;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import billing.SkuResponseListener;

import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.StoreBillingService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public final class c_2 {
    public volatile int a;
    public final String b = "6.0.1";
    public t_2 d;
    public final Context e;
    public final d.c_2 f = new d.c_2();
    public volatile StoreBillingService.Store g;
    public l_2 h;
    public boolean l = true;
    public ExecutorService u;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public c_2(Context context, g_2 listener) {
        e = context.getApplicationContext();
        d = new t_2(e, listener);
    }

    public boolean a() {
        return a == 2 && g != null;
    }

    public Handler b() {
        return mainHandler;
    }

    public f_2 d() {
        return a == 0 || a == 3 ? o_2.k : o_2.f;
    }

    public Future f(Callable callable, long timeout, Runnable onTimeout, Handler handler) {
        if (u == null) {
            u = Executors.newSingleThreadExecutor();
        }
        Future future;
        try {
            future = u.submit(callable);
        } catch (RejectedExecutionException ex) {
            com.google.android.gms.internal.play_billing.r_2.f("BillingClient", "Async task throws exception!", ex);
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                com.google.android.gms.internal.play_billing.r_2.e("BillingClient", "Async task is taking too long, cancel it!");
                onTimeout.run();
            }
        }, timeout);
        return future;
    }

    public void querySkuDetails(String type, List<String> skus, SkuResponseListener listener) {
        if (!a()) {
            listener.onSkuDetailsResponse(o_2.k, null);
        } else if (f(() -> {
            ArrayList<SkuDetails> found = new ArrayList<>();
            for (String json : g.skuDetails(type, skus)) {
                found.add(new SkuDetails(json));
            }
            mainHandler.post(() -> listener.onSkuDetailsResponse(o_2.j, found));
            return null;
        }, 30000L, () -> listener.onSkuDetailsResponse(o_2.l, null), mainHandler) == null) {
            listener.onSkuDetailsResponse(d(), null);
        }
    }

    /**
     * Unlike the library's launchBillingFlow, which takes an Activity and returns a BillingResult,
     * this stub returns nothing and, when the client is not ready, reports the failure only
     * through the local purchases broadcast.
     */
    public void launchBillingFlow(SkuDetails skuDetails) {
        if (a()) {
            g.buy(e.getPackageName(), skuDetails.b.optString("productId"));
        } else {
            e.sendBroadcast(new Intent(t_2.LOCAL_PURCHASES_UPDATED).setPackage(e.getPackageName())
                    .putExtra(StoreBillingService.RESPONSE_CODE, d().b));
        }
    }
}
