/*
 * Preference listener that, in mode 2, applies pointer image and size changes to the accessibility
 * service; keys other than these two are ignored.
 */
package app.control;

import android.content.SharedPreferences;

import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;

public final class ServicePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int mode;
    public final Object target;

    public ServicePreferenceListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        switch (mode) {
            case 2: {
                // The service's settings: pointer image and size apply at once.
                MouseAccessibilityService service = (MouseAccessibilityService) target;
                if ("key_mouse_cursor_image".equals(key)) {
                    // The image index is stored as a string, so it is parsed, with a missing value
                    // read as 0.
                    service.setCursorImageIndex(Integer.parseInt(prefs.getString(key, "0")));
                } else if ("pointer_size".equals(key)) {
                    service.updatePointerSize();
                    // The window manager is handed the cursor params again so the cursor window
                    // takes the updated size.
                    service.mWindowManager.updateViewLayout(service.cursorView, service.cursorParams);
                }
                break;
            }
        }
    }
}
