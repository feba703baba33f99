/*
 * Draws debug keylines behind a carousel's items. For each entry in keylines, onDraw sets the
 * stroke width from a dimension resource, blends the line color and reads the edges from the
 * CarouselLayoutManager's KeylineBounds. When C0() is true it draws a vertical line at x = 0 from
 * the top bound to the bottom bound; otherwise it draws a horizontal line at y = 0 from the start
 * bound to the end bound. The RecyclerView's layout manager must be a CarouselLayoutManager, or
 * the casts throw ClassCastException.
 */
package carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.weltenex.t9.mouse.cursor.clicky.R;

import graphics.ColorMath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();
    /**
     * Starts as an empty unmodifiable list, so onDraw draws nothing until the public field is
     * given a non-empty list.
     */
    public List keylines = Collections.unmodifiableList(new ArrayList());

    public CarouselDebugDecoration() {
        // onDraw overwrites both the width and the color before it draws any line.
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(-65281);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        // The width is read on every draw, in pixels as getDimension returns it, so it follows the
        // current resources.
        this.paint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        Iterator<Keyline> it = this.keylines.iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            Keyline next = it.next();
            next.getClass();
            Paint linePaint = this.paint;
            ThreadLocal colorCache = ColorMath.tempArray;
            // With a fraction of 1, each channel below is first × 1 + second × 0, so the paint
            // keeps the first color's channels unchanged.
            float fraction = 1.0f - 0.0f;
            // Blends magenta toward blue by a fraction of zero.
            linePaint.setColor(Color.argb((int) ((((float) Color.alpha(-65281)) * fraction) + (((float) Color.alpha(-16776961)) * 0.0f)), (int) ((((float) Color.red(-65281)) * fraction) + (((float) Color.red(-16776961)) * 0.0f)), (int) ((((float) Color.green(-65281)) * fraction) + (((float) Color.green(-16776961)) * 0.0f)), (int) ((fraction * ((float) Color.blue(-65281))) + (0.0f * ((float) Color.blue(-16776961))))));
            boolean horizontal = ((CarouselLayoutManager) recyclerView.getLayoutManager()).C0();
            float startY = 0.0f;
            next.getClass();
            CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
            float endY;
            float startX;
            float endX;
            if (horizontal) {
                startY = carouselLayoutManager.p.getTopBound();
                KeylineBounds bounds = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                int mode = bounds.mode;
                RecyclerView.LayoutManager boundsManager = bounds.layoutManager;
                int bottom;
                // Mode 0 uses the full height and any other mode subtracts the bottom padding; for
                // example, height 800 with paddingBottom 40 gives 800 in mode 0 and 760 otherwise.
                switch (mode) {
                    case 0:
                        bottom = boundsManager.getHeight();
                        break;
                    default:
                        bottom = boundsManager.getHeight() - boundsManager.getPaddingBottom();
                        break;
                }
                endY = bottom;
                startX = 0.0f;
                endX = 0.0f;
            } else {
                startX = carouselLayoutManager.p.getStartBound();
                endX = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p.getEndBound();
                endY = 0.0f;
            }
            canvas.drawLine(startX, startY, endX, endY, linePaint);
        }
    }
}
