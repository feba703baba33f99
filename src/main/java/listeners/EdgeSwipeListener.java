/*
 * Edge-swipe callback bound to the accessibility service: each index it receives goes into
 * sys_def_timeout_overlay, after which scheduleTriggerReset runs on the service. The h method only
 * logs an acknowledge result under the MainActivity tag, the line PurchaseTest matches.
 */
package listeners;

import android.util.Log;

import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;

import m1.f_2;

public final class EdgeSwipeListener implements app.control.EdgeSwipeListener {
    public final int mode;
    public final Object target;

    public EdgeSwipeListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public final void h(f_2 billingResult) {
        Log.d("MainActivity", "onAcknowledgePurchaseResponse: " + billingResult);
    }

    @Override
    public final void onCursorIndexChanged(int index) {
        MouseAccessibilityService service = (MouseAccessibilityService) target;
        service.sys_def_timeout_overlay = index;
        MouseAccessibilityService.scheduleTriggerReset(service);
    }
}
