package com.quadedor.vv.baselibrary.ui.view;

/** Told when ExpandableTextView is expanded (true) or folded (false) by a tap on its switch text. */
public interface ExpandableListener {

    void onExpandChanged(boolean expanded);
}
