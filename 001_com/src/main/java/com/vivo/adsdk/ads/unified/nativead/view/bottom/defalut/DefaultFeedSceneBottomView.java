/*
 * Default bottom bar for feed scenes: it inherits all binding, click and colour logic from
 * DefaultBottomView and only returns a layout, which must contain every view id that
 * DefaultBottomView.initView looks up.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.adsdk.R;

public class DefaultFeedSceneBottomView extends DefaultBottomView {

    public DefaultFeedSceneBottomView(Context context) {
        this(context, null);
    }

    public DefaultFeedSceneBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultFeedSceneBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_default_bottom_layout;
    }
}
