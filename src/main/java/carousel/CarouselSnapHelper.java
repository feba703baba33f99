package carousel;

import widget.SnapHelperBase;

public final class CarouselSnapHelper extends SnapHelperBase {
}
