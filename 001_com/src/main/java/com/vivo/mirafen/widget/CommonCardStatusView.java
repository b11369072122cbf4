/*
 * A card placeholder that inflates common_card_status into itself and switches between a loading
 * spinner, a network-error icon, a server-error icon and a text-only no-content tip. Each show
 * method makes the container visible and sets the spinner's and icon's visibility itself, so the
 * methods can be called in any order after construction. hide() clears the container and all three
 * children. Tip text falls back to a string resource when the argument is null or empty, except in
 * showNoContent. Text color goes through updateTipColor, which gives loading a theme- and
 * night-mode-dependent color and every other state my_color_card_tips.
 */
package com.vivo.mirafen.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.mirafen.R;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.util.StringUtils;

/**
 * Desc: 常用的卡片状态连接控件，包括正在加载，网络连接错误，服务暂不可用等
 */
public class CommonCardStatusView extends FrameLayout {

    /**
     * Network-error icon size in dp, converted to pixels with CommonUtils.dp2px each time
     * showNetworkError runs.
     */
    private final int networkErrorHeight = 52;
    private final int networkErrorWidth = 52;

    /**
     * The server-error icon is larger, 66dp square against 52dp, so each error method rewrites
     * both dimensions before setting its image.
     */
    private final int serverErrorHeight = 66;
    private final int serverErrorWidth = 66;

    private VProgressBar mProgressBar;
    private ImageView mImgStatus;
    private TextView mTvTip;

    public CommonCardStatusView(Context context) {
        this(context, null);
    }

    public CommonCardStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCardStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonCardStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflated with this view as the attached root, so the findViewById calls below find the
        // layout's children directly under this view.
        LayoutInflater.from(context).inflate(R.layout.common_card_status, this);

        mProgressBar =findViewById(R.id.card_status_progressbar);
        mProgressBar.setIndicatorSize(CommonUtils.dp2px(getContext(), 30));
        mProgressBar.setTrackThickness(CommonUtils.dp2px(getContext(), 3));
        mImgStatus = findViewById(R.id.card_status_img);
        mTvTip= findViewById(R.id.card_status_tip);
        // When CommonUtils.getOsName() is anything but exactly "vos", including null, the view's
        // layer type is set to none through CommonUtils.
        if (!TextUtils.equals("vos", CommonUtils.getOsName())) {
            CommonUtils.setViewLayerType(this, LAYER_TYPE_NONE);
        }
    }

    /**
     * Hiding the children as well matters for showNoContent, which leaves the tip's visibility
     * untouched when its tip is empty.
     */
    public void hide() {
        setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mImgStatus.setVisibility(GONE);
        mTvTip.setVisibility(GONE);
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String tipMsg) {
        setVisibility(VISIBLE);
        // TextUtils.isEmpty is true for null as well as an empty string, so showLoading() and
        // showLoading(null) both show the loading resource string.
        if (!TextUtils.isEmpty(tipMsg)) {
            mTvTip.setText(tipMsg);
        } else {
            mTvTip.setText(getResources().getString(R.string.loading));
        }
        updateTipColor(true);
        mTvTip.setVisibility(VISIBLE);
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX; the default sp unit would
        // scale the size a second time.
        mTvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_card_nonetwork_textsize));
        mProgressBar.setVisibility(VISIBLE);
        mImgStatus.setVisibility(GONE);
    }

    public void showNetworkError() {
        showNetworkError("");
    }

    public void showNetworkError(String tipMsg) {
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(tipMsg)) {
            mTvTip.setText(tipMsg);
        } else {
            mTvTip.setText(getResources().getString(R.string.common_no_network));
        }
        updateTipColor(false);
        mTvTip.setVisibility(VISIBLE);
        mTvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_card_nonetwork_textsize));
        mProgressBar.setVisibility(GONE);
        mImgStatus.setVisibility(VISIBLE);
        // The icon's existing layout params are edited in place, so mImgStatus must already carry
        // params from the inflated layout.
        mImgStatus.getLayoutParams().height = CommonUtils.dp2px(getContext(), networkErrorHeight);
        mImgStatus.getLayoutParams().width = CommonUtils.dp2px(getContext(), networkErrorWidth);
        mImgStatus.setImageResource(R.drawable.icon_network_error);
    }

    public void showServerError() {
        showServerError("");
    }

    public void showServerError(String tipMsg) {
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(tipMsg)) {
            mTvTip.setText(tipMsg);
        } else {
            mTvTip.setText(getResources().getString(R.string.server_error_tip));
        }
        updateTipColor(false);
        mTvTip.setVisibility(VISIBLE);
        mTvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_card_nonetwork_textsize));
        mProgressBar.setVisibility(GONE);
        mImgStatus.setVisibility(VISIBLE);
        mImgStatus.getLayoutParams().height = CommonUtils.dp2px(getContext(), serverErrorHeight);
        mImgStatus.getLayoutParams().width = CommonUtils.dp2px(getContext(), serverErrorWidth);
        mImgStatus.setImageResource(R.drawable.server_error);
    }

    /**
     * Unlike the other states, an empty or null tip does not hide the text view: it keeps whatever
     * text and visibility an earlier call left, e.g. the loading text after showLoading().
     */
    public void showNoContent(String tip) {
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setVisibility(VISIBLE);
            mTvTip.setText(tip);
            mTvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_card_nocontent_textsize));
        }
        updateTipColor(false);
        mProgressBar.setVisibility(GONE);
        mImgStatus.setVisibility(GONE);
    }

    /**
     * Any exception while picking or parsing the color is logged and leaves the tip's current
     * color in place.
     */
    public void updateTipColor(boolean isLoading) {
        try {
            if (mTvTip != null) {
                int color;
                if (VThemeIconUtils.s(getContext())) {
                    String primaryColor = VThemeIconUtils.g(getContext(), VThemeIconUtils.D, VThemeIconUtils.G);
                    // Puts "99" as the alpha byte before the theme color's six hex digits, so
                    // "#RRGGBB" becomes "#99RRGGBB"; a color in any other form throws into the
                    // catch below.
                    String originTipsAlpha = StringUtils.concat("#99", primaryColor.substring(1));
                    // originTipsAlpha is built before this check, so a null theme color throws
                    // even in night mode, where the string is never used.
                    if (NightModeManager.getInstance().isNightMode()) {
                        if (isLoading) {
                            color = getContext().getResources().getColor(R.color.my_color_setting_tips_text, null);
                        } else {
                            color = getContext().getResources().getColor(R.color.my_color_card_tips, null);
                        }
                    } else {
                        if (isLoading) {
                            // 0x99 is 153 of 255, so day-mode loading text uses the theme color at
                            // about 60% opacity.
                            color = Color.parseColor(originTipsAlpha);
                        } else {
                            color = getContext().getResources().getColor(R.color.my_color_card_tips, null);
                        }
                    }
                    mTvTip.setTextColor(color);
                } else {
                    // When the theme condition is false, loading uses the fixed
                    // my_color_card_tips_loading color.
                    if (isLoading) {
                        mTvTip.setTextColor(getContext().getResources().getColor(R.color.my_color_card_tips_loading, null));
                    } else {
                        mTvTip.setTextColor(getContext().getResources().getColor(R.color.my_color_card_tips, null));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("CommonCardStatusView", "updateTipColor error = " + e);
        }
    }
}
