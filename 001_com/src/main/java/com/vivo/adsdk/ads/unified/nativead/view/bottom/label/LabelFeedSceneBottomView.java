/*
 * Label bottom bar for feed scenes: it inherits all logic from LabelBottomView and only returns a
 * layout, which must contain the labelView, defaultBottomView and ll_label ids that initView looks
 * up.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.label;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.adsdk.R;

public class LabelFeedSceneBottomView extends LabelBottomView {
    public LabelFeedSceneBottomView(Context context) {
        this(context, null);
    }

    public LabelFeedSceneBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelFeedSceneBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_label_feed_bottom_layout;
    }
}
