// Stand-in for the Play Billing client (not served): the client's event logger.
package d;

import com.google.android.gms.internal.play_billing.l2_2;
import com.google.android.gms.internal.play_billing.o2_2;
import com.google.android.gms.internal.play_billing.r_2;

public final class c_2 {
    public void C(l2_2 event) {
        r_2.d("BillingLogger", event.toString());
    }

    public void D(o2_2 event) {
        r_2.d("BillingLogger", event.toString());
    }
}
