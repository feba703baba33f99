/*
 * Single-method callback; the tracker circle's touch handler calls it with DEFAULT_STATE after
 * each touch event.
 */
package app.control;

public interface CircleChangedListener {
    void onCursorIndexChanged(int index);
}
