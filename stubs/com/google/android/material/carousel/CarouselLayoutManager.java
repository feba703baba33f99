// Stand-in for Material's carousel layout manager (its members used here are private in the served library): orientation and keyline bounds.
package com.google.android.material.carousel;

import androidx.recyclerview.widget.RecyclerView;

import carousel.KeylineBounds;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public final KeylineBounds p;

    public CarouselLayoutManager(int orientation) {
        this.p = new KeylineBounds(orientation, this, orientation == RecyclerView.HORIZONTAL ? 1 : 0);
    }

    public final boolean C0() {
        return p.index == RecyclerView.HORIZONTAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
