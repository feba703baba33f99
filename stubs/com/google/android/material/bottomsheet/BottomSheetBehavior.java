// Stand-in for Material's bottom sheet behaviour (its members used here are private in the served library): inset flags and peek height.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int m;
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean s;
    public boolean t;
    public boolean u;
    public int v;
    public int w;
    public int peekHeight;
    public int effectivePeekHeight;

    public void K() {
        effectivePeekHeight = peekHeight + m;
    }
}
