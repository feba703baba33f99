package app.control;

import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;

public final class ServiceCallbacks implements CircleChangedListener, EdgeSwipeListener {
    
    public final MouseAccessibilityService service;

    public ServiceCallbacks(MouseAccessibilityService service) {
        this.service = service;
    }

    @Override
    public final void onCursorIndexChanged(int index) {

        // The cursor index is stored as sys_def_timeout_overlay before the reset is scheduled, so the reset
        // sees the new value.
        service.sys_def_timeout_overlay = index;
        MouseAccessibilityService.scheduleTriggerReset(service);

    }


}
