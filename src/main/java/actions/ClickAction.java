/*
 * Click handler dispatched on an integer mode; only mode 4 does anything, unpacking a
 * MultiRoleHolder whose first element is the SkuDetails and whose second is a SkuDetailsListener,
 * whose activity's billing client then launches the purchase flow.
 */
package actions;

import android.view.View;

import app.control.SkuDetailsListener;

import carousel.MultiRoleHolder;

import com.android.billingclient.api.SkuDetails;

public final class ClickAction implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 4:
                MultiRoleHolder holder = (MultiRoleHolder) target;
                ((SkuDetailsListener) holder.second).activity.billingClient.launchBillingFlow((SkuDetails) holder.first);
                break;
        }
    }
}
