// Stand-in for the vivo SpringKit library (com.vivo.springkit; no registry serves it; its nested-scroll layouts stand in the tree):
// the smooth scroller SpringKit's snap helpers make; the subclasses set its speed and target action.
package com.vivo.springkit.snap;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class ReboundSmoothScroller extends LinearSmoothScroller {
    public ReboundSmoothScroller(Context context) { super(context); }
}
