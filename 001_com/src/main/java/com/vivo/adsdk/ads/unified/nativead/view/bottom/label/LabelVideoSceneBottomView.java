/*
 * Label bottom bar for video scenes: it inherits all logic from LabelBottomView and only returns a
 * layout, which must contain the labelView, defaultBottomView and ll_label ids that initView looks
 * up.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.label;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.adsdk.R;

public class LabelVideoSceneBottomView extends LabelBottomView {

    public LabelVideoSceneBottomView(Context context) {
        this(context, null);
    }

    public LabelVideoSceneBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelVideoSceneBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_label_video_bottom_layout;
    }
}
