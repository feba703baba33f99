/*
 * Touch handler for the overlay windows, chosen by mode: mode 1 drags or taps the tracker circle,
 * and every other mode treats its target as an edge trigger. The circle branch keeps its drag
 * state on the CircleView itself and forwards movement and clicks to the running accessibility
 * service. Both branches return true, so every event they see is consumed.
 */
package app.control;

import android.view.MotionEvent;
import android.view.View;

import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;

import event.MouseMoveEvent;

public final class OverlayTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public OverlayTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 1: {
                // The tracker circle: a drag moves the circle and the pointer, a short tap clicks.
                CircleView circle = (CircleView) target;
                MouseAccessibilityService service = MouseAccessibilityService.instance;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Start window position, raw finger point and time are saved on the
                        // circle; each move is measured from them, and ACTION_UP uses them for the
                        // tap test.
                        circle.viewX = circle.layoutParams.x;
                        circle.viewY = circle.layoutParams.y;
                        circle.touchDownX = event.getRawX();
                        circle.touchDownY = event.getRawY();
                        circle.touchDownTime = event.getEventTime();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // New position is start position plus finger travel, e.g. a window at x
                        // 100 pressed at raw x 50 and dragged to raw x 80 goes to 130.
                        int x = (int) (circle.viewX + event.getRawX() - circle.touchDownX);
                        int y = (int) (circle.viewY + event.getRawY() - circle.touchDownY);
                        // Clamped so the whole circle stays on screen: with screenWidth 720 and
                        // width 80, x stays within 0 to 640.
                        x = Math.max(0, Math.min(x, circle.screenWidth - circle.getWidth()));
                        y = Math.max(0, Math.min(y, circle.screenHeight - circle.getHeight()));
                        // Deltas are taken after clamping, so the pointer moves only as far as the
                        // circle did, and by zero once the circle sits at an edge.
                        int dx = x - circle.layoutParams.x;
                        int dy = y - circle.layoutParams.y;
                        circle.layoutParams.x = x;
                        circle.layoutParams.y = y;
                        circle.windowManager.updateViewLayout(circle, circle.layoutParams);
                        if (service != null && service.isViewAttached) {
                            // Through onMouseMove, so its trial check holds for the drag too.
                            service.onMouseMove(new MouseMoveEvent(9, dx), 0);
                            service.onMouseMove(new MouseMoveEvent(10, dy), 0);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        // A tap is under 200 ms and under 10 pixels of travel on each axis; a 150
                        // ms touch that slid 12 pixels sideways is a drag and sends no click.
                        if (event.getEventTime() - circle.touchDownTime < 200
                                && Math.abs(event.getRawX() - circle.touchDownX) < 10
                                && Math.abs(event.getRawY() - circle.touchDownY) < 10) {
                            circle.lastTapTime = event.getEventTime();
                            if (service != null) {
                                service.onMouseMove(new MouseMoveEvent(4, 3), 0);
                            }
                        }
                        break;
                }
                // Runs after every action, including unhandled ones such as ACTION_CANCEL.
                if (circle.circleChangedListener != null) {
                    circle.circleChangedListener.onCursorIndexChanged(CircleView.DEFAULT_STATE);
                }
                return true;
            }
            default: {
                // An edge trigger: a touch shows the tracker and the pointer.
                EdgeOverlayView edge = (EdgeOverlayView) target;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Only a press acts; nearEdge is recomputed before the listener hears the
                    // inset.
                    edge.nearEdge = EdgeOverlayView.isNearRightEdge(edge, event);
                    if (edge.edgeSwipeListener != null) {
                        edge.edgeSwipeListener.onCursorIndexChanged(edge.edgeInset);
                    }
                }
                return true;
            }
        }
    }
}
