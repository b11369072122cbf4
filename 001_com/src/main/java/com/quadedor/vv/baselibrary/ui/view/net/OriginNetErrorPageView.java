/*
 * Error page on the base class that inflates the light origin net-error layout. It differs from
 * OriginDarkNetErrorPageView only in its layout id and the added setErrorTips. During construction
 * the base class calls getRetryButton, which sets the typefaces and returns err_btn; the base
 * class then themes that button and routes its throttled taps to the refresh listener.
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

public class OriginNetErrorPageView extends BaseErrorPageView {

    public OriginNetErrorPageView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_origin_net_error_view;
    }

    @Override
    public View getRetryButton() {
        // Called once by the base initView after inflation. It sets weight 60 for the message and
        // 70 for the button. err_btn is used without a check, so the layout must contain it.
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

    public void setErrorTips(String text){
        // Does nothing when err_msg is missing; otherwise the given text replaces the layout's
        // message.
        TextView textView = findViewById(R.id.err_msg);
        if (textView != null) {
            textView.setText(text);
        }
    }
    /**
     * 可重写  ，设置 root  view背景
     * */

    public void setRootViewBackground(Drawable background){
        // Does nothing when the layout has no ll_root_view.
        View rootView = findViewById(R.id.ll_root_view);
        ViewUtils.checkView(rootView);
        if(rootView != null){
            rootView.setBackground(background);
        }
    }

    public OriginNetErrorPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OriginNetErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
