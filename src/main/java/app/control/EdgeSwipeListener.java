/*
 * Single-method callback; the edge touch handler passes the edge view's inset through it on each
 * press.
 */
package app.control;

public interface EdgeSwipeListener {
    void onCursorIndexChanged(int index);
}
