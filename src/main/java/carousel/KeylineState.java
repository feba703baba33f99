/*
 * Base for keyline types; it keeps only an index that is fixed when the object is built.
 */
package carousel;

public abstract class KeylineState {
    public final int index;

    public KeylineState(int index) {
        this.index = index;
    }
}
