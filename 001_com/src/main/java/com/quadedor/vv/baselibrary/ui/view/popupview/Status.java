package com.quadedor.vv.baselibrary.ui.view.popupview;

/**
 * The states and animation kinds of the popup views in this package.
 */
public class Status {

    /** Where a popup slides in from. */
    public enum PopupAnimation {
        TranslateFromLeft,
        TranslateFromRight,
        TranslateFromTop,
        TranslateFromBottom
    }

    /** Life of one popup between show() and dismiss(). */
    public enum PopupStatus {
        Showing,
        Show,
        Dismissing,
        Dismiss
    }

    /** Whether the drag layout of a bottom sheet is open or closed. */
    public enum LayoutStatus {
        Open,
        Close
    }
}
