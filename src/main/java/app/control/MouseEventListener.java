/*
 * Pointer event sink taking an event and a repeat count; the circle's touch handler always passes
 * zero.
 */
package app.control;

import event.MouseMoveEvent;

public interface MouseEventListener {
    void onMouseMove(MouseMoveEvent mouseMoveEvent, int repeatCount);
}
