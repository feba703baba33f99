package carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

import layout.LayoutManagerBase;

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
                return this.layoutManager.C();
            default:
                return 0;
        }
    }

    public final int getEndBound() {
        LayoutManagerBase manager = this.layoutManager;
        switch (this.mode) {
            case 0:
                return manager.n - manager.D();
            default:
                return manager.n;
        }
    }

    public final int getTopBound() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.layoutManager.E();
        }
    }
}
