// Stand-in for the bottom sheet behaviour that the code names under com.google.android.material.sheet, a package
// the served Material library does not have (its sheet is in ...material.bottomsheet): holds the height the collapsed sheet shows.
package com.google.android.material.sheet;

public class BottomSheetBehavior {
    private int peekHeight;

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    public int getPeekHeight() {
        return peekHeight;
    }
}
