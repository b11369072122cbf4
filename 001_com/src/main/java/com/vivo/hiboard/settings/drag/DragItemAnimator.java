package com.vivo.hiboard.settings.drag;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of a list sorted by dragging: rows slide to their new places, and a row bound
 * again after a drop does not fade over itself.
 */
public class DragItemAnimator extends DefaultItemAnimator {

    public DragItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
