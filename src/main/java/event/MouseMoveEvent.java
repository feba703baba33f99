/*
 * Immutable pair of an int type and an int velocity, handed to onMouseMove.
 */
package event;

public final class MouseMoveEvent {
    public final int type;
    public final int velocity;

    public MouseMoveEvent(int type, int velocity) {
        this.type = type;
        this.velocity = velocity;
    }
}
