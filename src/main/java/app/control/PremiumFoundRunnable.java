/*
 * Runnable that acts only in mode 22: it reaches the activity through the holder's second element,
 * a SkuDetailsListener, then shows the pro banner and hides the buy premium button.
 */
package app.control;

import android.view.View;

import carousel.MultiRoleHolder;

import com.weltenex.t9.mouse.cursor.clicky.MainActivity;

public final class PremiumFoundRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public PremiumFoundRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 22:
                MainActivity activity = ((SkuDetailsListener) ((MultiRoleHolder) target).second).activity;
                activity.showProBanner();
                activity.buyPremiumButton.setVisibility(View.GONE);
                break;
        }
    }
}
