// Stand-in for the Play Billing client (not served): the purchases-updated listener.
package m1;

import java.util.List;

public interface g_2 {
    void p(f_2 billingResult, List list);
}
