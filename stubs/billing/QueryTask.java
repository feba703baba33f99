// Stand-in for the Play Billing client (not served): the owned-purchases query run on the client's executor.
package billing;

import carousel.MultiRoleHolder;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import m1.c_2;

public final class QueryTask implements Callable<Void> {
    final c_2 client;
    final String type;
    final MultiRoleHolder callback;

    public QueryTask(c_2 client, String type, MultiRoleHolder callback, int mode) {
        this.client = client;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public Void call() throws Exception {
        List<Purchase> purchases = new ArrayList<>();
        for (String json : client.g.purchases(type)) {
            purchases.add(new Purchase(json));
        }
        client.b().post(() -> callback.updatePurchaseState(purchases));
        return null;
    }
}
