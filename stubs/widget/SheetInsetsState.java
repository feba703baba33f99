// Stand-in for Material's bottom sheet insets handling (private in the served library): the sheet and whether gesture insets apply.
package widget;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetInsetsState {
    public final BottomSheetBehavior behavior;
    public final boolean handleGestureInsets;

    public SheetInsetsState(BottomSheetBehavior behavior, boolean handleGestureInsets) {
        this.behavior = behavior;
        this.handleGestureInsets = handleGestureInsets;
    }
}
