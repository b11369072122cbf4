package com.quadedor.vv.small.detail.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Seek bar layout of the in-app video pages; the bar itself is UgcExportSeekBarRelativeLayout.
 */
public class UgcSeekBarRelativeLayout extends UgcExportSeekBarRelativeLayout {

    /** Asked on every touch of the progress area; true hands the whole gesture to another view. */
    public interface SeekBarDragInterceptor {
        boolean shouldInterceptDrag();
    }

    public UgcSeekBarRelativeLayout(Context context) {
        super(context);
    }

    public UgcSeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcSeekBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
