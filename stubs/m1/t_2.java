// Stand-in for the Play Billing client (not served): registers the receivers that deliver purchase results.
package m1;

import android.content.Context;

import com.android.vending.billing.StoreBillingService;

public final class t_2 {
    static final String LOCAL_PURCHASES_UPDATED = "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED";
    public final Context a;
    public final s_2 d;
    public final s_2 e;

    public t_2(Context context, g_2 listener) {
        a = context;
        d = new s_2(listener);
        e = new s_2(listener);
        d.register(context, StoreBillingService.PURCHASES_UPDATED, Context.RECEIVER_EXPORTED);
        e.register(context, LOCAL_PURCHASES_UPDATED, Context.RECEIVER_NOT_EXPORTED);
    }
}
