package com.quadedor.vv.small.detail.widget.seekbar;

/**
 * The seek bar of a detail page was dragged (show = false: the uploader area gives way) or let go
 * (show = true: the uploader area shows again).
 */
public class ShowUserAreaEvent {
    public final boolean show;

    public ShowUserAreaEvent(boolean show) {
        this.show = show;
    }
}
