/*
 * Repeats cursor movement while a direction is held. Each run sends a MouseMoveEvent for the
 * direction, with value 3, to targetService and passes repeatService's incremented
 * cursorRepeatCount. It then reposts itself on repeatService's keyHandler after 140 ms, so it
 * keeps running until it is removed from that handler.
 */
package app.control;

import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;

import event.MouseMoveEvent;

public final class CursorRepeatRunnable implements Runnable {

    public final MouseAccessibilityService repeatService,targetService;
    public final int direction;

    public CursorRepeatRunnable(MouseAccessibilityService repeatService,MouseAccessibilityService targetService,int direction) {
        this.direction = direction;
        this.repeatService = repeatService;
        this.targetService = targetService;
    }

    @Override
    public final void run() {
        switch (direction) {
            case 0: {
                    // Because of the pre-increment, the first run passes one more than the counter
                    // held, for example 0 becomes 1.
                    targetService.onMouseMove(new MouseMoveEvent(0, 3), ++repeatService.cursorRepeatCount);
                    repeatService.keyHandler.postDelayed(this, 140);
                    break;
            }
            case 1: {
                    targetService.onMouseMove(new MouseMoveEvent(1, 3), ++repeatService.cursorRepeatCount);
                    repeatService.keyHandler.postDelayed(this, 140);

                break;
            }
            case 2: {

                    targetService.onMouseMove(new MouseMoveEvent(2, 3), ++repeatService.cursorRepeatCount);
                    repeatService.keyHandler.postDelayed(this, 140);

                break;
            }
            // Any direction other than 0, 1 or 2 moves as direction 3.
            default: {


                    targetService.onMouseMove(new MouseMoveEvent(3, 3), ++repeatService.cursorRepeatCount);
                    repeatService.keyHandler.postDelayed(this, 140);
                break;
            }
        }
    }
}
