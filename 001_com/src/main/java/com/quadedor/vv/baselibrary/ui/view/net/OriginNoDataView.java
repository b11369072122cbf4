/*
 * Small no-data view that inflates the layout chosen by getLayoutId and then themes its refresh
 * button. The button's text color and background come from the app theme, with library resources
 * used when the theme returns zero. The view keeps no state and sets no click handling of its own.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

import theme.AppThemeConfig;
import utils.ResourceUtils;

public class OriginNoDataView extends LinearLayout {

    private static final String TAG = "OriginNoDataView";


    public OriginNoDataView(Context context) {
        this(context, null);
    }

    public OriginNoDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginNoDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, getLayoutId(), this);
        initView(context);
    }

    /**
     * Called from the constructor, before any subclass constructor body runs. An override may
     * return another layout, but that layout must still contain btn_refresh, because initView uses
     * it without a null check.
     */
    protected int getLayoutId(){
        return R.layout.ugc_layout_small_no_data_view;
    }

    protected void initView(Context context) {
        TextView operButton = findViewById(R.id.btn_refresh);
        // Zero stands for no theme color, so the library theme color is used; the background below
        // follows the same zero-means-default rule.
        int theme = AppThemeConfig.getInstance().getThemeTextColor();
        if (theme == 0) {
            theme = ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color);
        }
        operButton.setTextColor(theme);
        int retryButtonBg = AppThemeConfig.getInstance().getRetryButtonBg();
        if (retryButtonBg == 0) {
            retryButtonBg = R.drawable.vv_base_shape_origin_error_retry_bg;
        }
        operButton.setBackgroundResource(retryButtonBg);
    }
}
