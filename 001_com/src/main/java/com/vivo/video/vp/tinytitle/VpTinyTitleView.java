/*
 * Inflates a small title layout into this RelativeLayout, gives its single text view a medium font
 * weight, and exposes that view for text updates and throttled click binding.
 */
package com.vivo.video.vp.tinytitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

public class VpTinyTitleView extends RelativeLayout {

    private RelativeLayout mRoot;
    private TextView mTitleTv;

    public VpTinyTitleView(Context context) {
        super(context);
        initView(context);
    }

    public VpTinyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpTinyTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot false returns the layout's own root, with layout params
        // generated for this parent, and addView below attaches it; the root must be a
        // RelativeLayout or the cast fails.
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_tiny_title_layout, this, false);
        mTitleTv = mRoot.findViewById(R.id.vp_tiny_title);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTitleTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        addView(mRoot);
    }

    public TextView getTitleView() {
        return mTitleTv;
    }

    public void setOnTitleClickListener(ThrottledClickListener listener) {
        // A null listener is ignored, so any listener bound earlier stays in place.
        if (listener == null) {
            return;
        }
        ViewClickHelper.bindClickListener(mTitleTv, mTitleTv, listener);
    }

    public void setTitleText(String text) {
        mTitleTv.setText(text);
    }


}
