/*
 * Error page built on the base class with the dark net-error layout, the same layout
 * NetErrorPageView uses but without its UGC restyling. getRetryButton sets the message and button
 * typefaces and returns the button to the base class. The base class then themes the button and
 * sets up the throttled retry. setRootViewBackground lets callers replace the root background
 * later.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.export.R;

import utils.ViewUtils;

public class OriginDarkNetErrorPageView extends BaseErrorPageView {

    public OriginDarkNetErrorPageView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_origin_net_error_view_dark;
    }

    @Override
    public View getRetryButton() {
        // Runs during construction from the base initView. err_msg goes through
        // ViewUtils.checkView before its typeface is set, while err_btn is used as found and must
        // exist.
        TextView errMsg = findViewById(R.id.err_msg);
        ViewUtils.checkView(errMsg);
        errMsg.setTypeface(FontTypeFaceUtils.getTypefaceByWeightAndWidth(60, 0));

        TextView retryButton = findViewById(R.id.err_btn);
        retryButton.setTypeface(FontTypeFaceUtils.getTypefaceByWeightAndWidth(70, 0));
        return retryButton;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Once the base setup is done, the root view is passed to ViewUtils.checkView.
        ViewUtils.checkView(findViewById(R.id.ll_root_view));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 可重写  ，设置 root  view背景
     * */
    public void setRootViewBackground(Drawable background){
        // A missing ll_root_view leaves the background unchanged.
        View rootView = findViewById(R.id.ll_root_view);
        ViewUtils.checkView(rootView);
        if(rootView != null){
            rootView.setBackground(background);
        }
    }

    public OriginDarkNetErrorPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OriginDarkNetErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
