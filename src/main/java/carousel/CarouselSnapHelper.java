/*
 * Adds nothing to LinearSnapHelper, so snapping behaves exactly as in the superclass.
 */
package carousel;

import androidx.recyclerview.widget.LinearSnapHelper;

public final class CarouselSnapHelper extends LinearSnapHelper {
}
