/*
 * Runs a boss key action on the accessibility service, chosen by mode. Mode 0 flips the service's
 * mFilterOverridden flag and hides the cursor image while the flag is set, and any other mode
 * calls makeTriggersTransparent.
 */
package app.control;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;
import com.weltenex.t9.mouse.cursor.clicky.R;

public final class BossKeyRunnable implements Runnable {

    public final MouseAccessibilityService service;
    public final int mode;

    public BossKeyRunnable(MouseAccessibilityService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Toggle the filterOverridden state
                Log.d("com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService", "Boss key long pressed");
                service.mFilterOverridden = !service.mFilterOverridden;
                // The image is looked up inside the service's cursorView on each run; if the id is
                // not found, only the flag changes.
                ImageView cursorImage = service.cursorView.findViewById(R.id.cursorImage);
                if (cursorImage != null) {
                    cursorImage.setVisibility(service.mFilterOverridden ? View.GONE : View.VISIBLE);
                }
                break;
            }
            default: {
                MouseAccessibilityService.makeTriggersTransparent(service);
                break;
            }
        }
    }
}
