/*
 * Error page that inflates the dark net-error layout and then restyles it for a UGC look. After
 * the base initView has set up the retry button, changeForUgc sets the root background to a
 * transparent shape and refreshes the theme config. It then gives the retry text its own label,
 * the theme text color, the themed background and rounded corners. getRetryButton also sets the
 * message and button typefaces, because the base class calls it once during construction.
 * setErrorTips and setRootViewBackground let callers change the message and the root background
 * later.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.export.R;

import theme.AppThemeConfig;
import utils.ResourceUtils;
import util.ViewRadiusUtils;

public class NetErrorPageView extends BaseErrorPageView {
    public NetErrorPageView(Context context) {
        super(context);
    }

    /**
     * Views are looked up by id, and the root and button steps are skipped when their id is not in
     * the layout.
     */
    private void changeForUgc() {
        ImageView imgPct = findViewById(R.id.err_pct);

        View errRootView = findViewById(R.id.ll_root_view);
        if(errRootView != null){
            Drawable bg = ResourceUtils.getDrawable(R.drawable.kxk_sdk_shape_bg_transparent);
            errRootView.setBackground(bg);
        }

        // The theme color and background below are read only after this refresh.
        AppThemeConfig.getInstance().refreshTheme();

        TextView retryButton = findViewById(R.id.err_btn);
        if(retryButton != null) {
            retryButton.setText(R.string.kxk_sdk_ugc_no_net_retry_btn_text);

            // Zero means the theme gives no text color, so the library's UGC theme color is used
            // instead.
            int theme = AppThemeConfig.getInstance().getThemeTextColor();
            if(theme == 0){
                theme = ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color);
            }
            retryButton.setTextColor(theme);

            int retryButtonBg = AppThemeConfig.getInstance().getRetryButtonBg();
            if (retryButtonBg == 0) {
                retryButtonBg = R.drawable.vv_base_shape_origin_error_retry_bg;
            }
            retryButton.setBackgroundResource(retryButtonBg);
            // The base initView already set a background; it is set again here and then given a
            // corner radius of 27.5.
            ViewRadiusUtils.setCornerRadius(retryButton , 27.5f);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_origin_net_error_view_dark;
    }

    @Override
    public View getRetryButton() {
        // Called from the base initView during construction, after inflation. It passes weight 60
        // for the message and 70 for the button. The layout must contain err_msg and err_btn,
        // because these lookups are not null-checked.
        TextView errMsg = findViewById(R.id.err_msg);
        errMsg.setTypeface(FontTypeFaceUtils.getTypefaceByWeightAndWidth(60, 0));

        TextView retryButton = findViewById(R.id.err_btn);
        retryButton.setTypeface(FontTypeFaceUtils.getTypefaceByWeightAndWidth(70, 0));
        return retryButton;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        changeForUgc();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    public void setErrorTips(String text){
        // Replaces the message text; does nothing if the layout has no err_msg view.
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
        if(rootView != null){
            rootView.setBackground(background);
        }
    }

    public NetErrorPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NetErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
