// Stand-in for the Play Billing client (not served): builds the client's log events.
package m1;

import com.google.android.gms.internal.play_billing.l2_2;
import com.google.android.gms.internal.play_billing.o2_2;

public final class m_2 {
    public static l2_2 b(int reason, int operation, f_2 result) {
        return new l2_2(reason, operation, result);
    }

    public static o2_2 c(int operation) {
        return new o2_2(operation);
    }
}
