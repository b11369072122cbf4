/*
 * Builds a title bar from an inflated layout holding a title text view and a close icon. Every
 * constructor runs initView, which finds both children and sets the title to semi-bold weight.
 * Callers set the text with setTitleText and attach close handling with setOnCloseClickListener.
 * The getters hand out the child views for any other changes.
 */
package com.vivo.video.vp.floattitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

public class VpFloatTitleView extends RelativeLayout {

    private RelativeLayout mRoot;
    private TextView mTitleTv;
    private ImageView mCloseIv;

    public VpFloatTitleView(Context context) {
        super(context);
        initView(context);
    }

    public VpFloatTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpFloatTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as parent with attachToRoot false lets the root's XML layout params be
        // resolved for a RelativeLayout parent without attaching it yet. The explicit addView at
        // the end then adds it as the single child.
        mRoot = (RelativeLayout) inflater.inflate(R.layout.common_vp_float_title_layout, this, false);

        mTitleTv = mRoot.findViewById(R.id.vp_float_title);
        mCloseIv = mRoot.findViewById(R.id.vp_float_title_close);

        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTitleTv, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);

        addView(mRoot);
    }

    public ImageView getCloseIv() {
        return mCloseIv;
    }

    public TextView getTitleView() {
        return mTitleTv;
    }

    public void setOnCloseClickListener(ThrottledClickListener listener) {
        // A null listener is ignored, so any handler already bound to the close icon stays in
        // place.
        if (listener == null) {
            return;
        }
        ViewClickHelper.bindClickListener(mCloseIv, mCloseIv, listener);
    }

    public void setTitleText(String title) {
        mTitleTv.setText(title);
    }
}
