// Stand-in for the Play Billing client (not served): the product details listener.
package billing;

import java.util.ArrayList;

import m1.f_2;

public interface SkuResponseListener {
    void onSkuDetailsResponse(f_2 billingResult, ArrayList skuDetailsList);
}
