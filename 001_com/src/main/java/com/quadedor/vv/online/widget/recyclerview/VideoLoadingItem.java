package com.quadedor.vv.online.widget.recyclerview;

/**
 * The rows VideoLoadingAdapter can show while a video list loads. Any other item of its list is a
 * loading placeholder.
 */
public enum VideoLoadingItem {
    LOADING, EMPTY, ERROR, DIVIDER, MORE, HEADER, FOOTER
}
