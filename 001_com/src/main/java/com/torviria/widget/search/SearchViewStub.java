/*
 * Satisfies SearchControl with its no-op defaults only; the constructor ignores all three
 * arguments.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SearchViewStub implements SearchControl {
    public SearchViewStub(Context context, AttributeSet attrs, ViewGroup parent) {
    }
}
