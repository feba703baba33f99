/*
 * Gives a carousel layout manager's drawable edges, and the mode decides which padding is removed.
 * Mode 0 insets the start and end by the left and right padding and keeps the top at 0. Any other
 * mode ignores horizontal padding and puts the top at the top padding.
 */
package carousel;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class KeylineBounds extends KeylineState {
    public final CarouselLayoutManager layoutManager;
    public final int mode;

    public KeylineBounds(int index, CarouselLayoutManager carouselLayoutManager, int mode) {
        super(index);
        this.mode = mode;
        this.layoutManager = carouselLayoutManager;
    }

    public final int getStartBound() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return 0;
        }
    }

    public final int getEndBound() {
        RecyclerView.LayoutManager manager = this.layoutManager;
        switch (this.mode) {
            case 0:
                // For example, width 1080 with paddingRight 24 gives 1056 in mode 0 and 1080 in
                // any other mode.
                return manager.getWidth() - manager.getPaddingRight();
            default:
                return manager.getWidth();
        }
    }

    public final int getTopBound() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.layoutManager.getPaddingTop();
        }
    }
}
