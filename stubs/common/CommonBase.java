// Stand-in for Google Play services' common helpers (not served): argument and layout-direction checks.
package common;

import android.view.View;

public class CommonBase {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
