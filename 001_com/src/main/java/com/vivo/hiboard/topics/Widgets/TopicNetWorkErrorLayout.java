/*
 * Implements a network-error panel as a LinearLayout that, once inflated, finds a tip text, an
 * image, a button row and up to four buttons: two plain buttons and two card variants. It styles
 * them per device generation and wires the refresh buttons to a shared click handler and the
 * setting buttons to the network settings screen. Callers switch between error states through the
 * show* methods, which set panel and button visibility, tip text and image; the status variant
 * picks these from a code read from CmSwitchManager. Every visibility change goes through the
 * setVisibility override, so a registered VisibilityChangedListener hears of it.
 */
package com.vivo.hiboard.topics.Widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.network.CmSwitchManager;
import com.vivo.hiboard.basemodules.util.ButtonDrawableUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.hiboard.basemodules.util.SettingsLauncher;
import com.vivo.hiboard.helper.view.ViewUtils;
import com.vivo.hiboard.typography.TextPaintUtils;
import com.vivo.mirafen.ui.widget.button.CardTextButton;
import com.vivo.hiboard.ui.widget.VisibilityChangedListener;
import com.vivo.webviewsdk.ui.widget.NetworkErrorView;

/**
 * 网络异常提示页
 */
public class TopicNetWorkErrorLayout extends LinearLayout implements NetworkErrorView {
    public static final int NET_ERROR_SHOW_TYPE_GONE = 1;
    public static final int NET_ERROR_SHOW_TYPE_DATA_FAILED = 2;
    public static final int NET_ERROR_SHOW_TYPE_NET_NONE = 3;//断网状态
    public static final int NET_ERROR_SHOW_TYPE_NET_ERROR = 4;//非断网异常状态
    /**
     * Values for setShowPlace. Any value other than SHOW_PLACE_MIRAFEN gets the news styling in
     * setOS20Style. These fields are not final, so the comparison uses their current values.
     */
    public static int SHOW_PLACE_MIRAFEN = 1;
    public static int SHOW_PLACE_NEWS = 2;

    private ImageView mImg;
    private TextView mTip;
    /**
     * The plain and card buttons are looked up by id in onFinishInflate; findViewById returns null
     * when the inflated layout lacks that id, which is why most methods check each button before
     * touching it.
     */
    private CardTextButton mRefresh;
    private CardTextButton mSetting;
    private CardTextButton mCardRefresh;
    private CardTextButton mCardSetting;
    /**
     * Kept for resource lookups and for launching network settings from the setting buttons.
     */
    private Context mContext;
    private VisibilityChangedListener mOnVisibilityChangedListener;
    private RefreshListener mRefreshListener;

    /**
     * Only setOS20Style reads this, to choose button backgrounds and text colors; changing it has
     * no visible effect until setOS20Style runs again.
     */
    private int mShowPlace = SHOW_PLACE_MIRAFEN;//展示的位置 主页或者新闻详情页
    private LinearLayout mButtonsLayout;

    /**
     * Shared by the plain and card refresh buttons. The panel is hidden first. With a
     * RefreshListener set, the listener takes over and the panel stays hidden until something
     * calls show or a show* method. Without one, a Runnable posted to this view shows the panel
     * again after 200 ms.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hide();
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                }, 200);
            }
        }
    };
    /**
     * Read by updateTipTextColor on isOs20 devices: true uses the color resource, false a fixed
     * ARGB literal.
     */
    private boolean isSupportNightMode = true;

    public TopicNetWorkErrorLayout(Context context) {
        this(context, null);
    }

    public TopicNetWorkErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views are not available yet, so every view field stays null until onFinishInflate
     * runs.
     */
    public TopicNetWorkErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public VisibilityChangedListener getOnVisibilityChangedListener() {
        return mOnVisibilityChangedListener;
    }

    public void setOnVisibilityChangedListener(VisibilityChangedListener listener) {
        mOnVisibilityChangedListener = listener;
    }

    /**
     * Restyles at once on isOs20 devices. Because setOS20Style dereferences mButtonsLayout and
     * mTip, this must be called after inflation has finished. On other devices the value is only
     * stored.
     */
    public void setShowPlace(int showPlace) {
        mShowPlace = showPlace;
        if (DeviceUtils.isOs20()) {
            setOS20Style();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTip = (TextView) findViewById(R.id.network_error_layout_tip);
        mButtonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);

        mRefresh = (CardTextButton) findViewById(R.id.network_error_layout_refresh);
        mSetting = (CardTextButton) findViewById(R.id.network_error_layout_setting);

        mCardRefresh = (CardTextButton) findViewById(R.id.network_error_layout_refresh_card);
        mCardSetting = (CardTextButton) findViewById(R.id.network_error_layout_setting_card);

        mImg = (ImageView) findViewById(R.id.network_error_img);

        // isOs20 is checked first, so if both isOs20 and isOs11 report true, only the isOs20
        // styling is applied.
        if (DeviceUtils.isOs20()) {
            setOS20Style();
        }
        else if (DeviceUtils.isOs11()) {
            // The isOs11 branch stacks the buttons vertically and gives each button that is
            // present the same size, button background, theme text color, text size and bold
            // style.
            mButtonsLayout.setOrientation(LinearLayout.VERTICAL);
            if (mRefresh != null) {
                mRefresh.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_width_os11);
                mRefresh.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_height_os11);
                mRefresh.setImageResource(ButtonDrawableUtils.getOs11ButtonBackground(mContext));
                mRefresh.setTextColor(getResources().getColor(R.color.fos11_theme_color, null));
                mRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_text_size_fos11));
                mRefresh.setTextStyle(Typeface.BOLD);
            }
            if (mSetting != null) {
                mSetting.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_width_os11);
                mSetting.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_height_os11);
                mSetting.setImageResource(ButtonDrawableUtils.getOs11ButtonBackground(mContext));
                mSetting.setTextColor(getResources().getColor(R.color.fos11_theme_color, null));
                mSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_text_size_fos11));
                mSetting.setTextStyle(Typeface.BOLD);
            }
            if (mCardRefresh != null) {
                mCardRefresh.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_width_os11);
                mCardRefresh.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_height_os11);
                mCardRefresh.setImageResource(ButtonDrawableUtils.getOs11ButtonBackground(mContext));
                mCardRefresh.setTextColor(getResources().getColor(R.color.fos11_theme_color, null));
                mCardRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_text_size_fos11));
                mCardRefresh.setTextStyle(Typeface.BOLD);
            }
            if (mCardSetting != null) {
                mCardSetting.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_width_os11);
                mCardSetting.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_height_os11);
                mCardSetting.setImageResource(ButtonDrawableUtils.getOs11ButtonBackground(mContext));
                mCardSetting.setTextColor(getResources().getColor(R.color.fos11_theme_color, null));
                mCardSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_text_size_fos11));
                mCardSetting.setTextStyle(Typeface.BOLD);
            }
        }

        // Runs on every device generation, after styling, passing 0 to ViewUtils.setNightMode for
        // the image.
        ViewUtils.setNightMode(mImg,0);
        // Both refresh buttons share mOnClickListener. Both setting buttons open network settings
        // through SettingsLauncher and do not hide the panel.
        if (mRefresh != null) {
            mRefresh.setOnClickListener(mOnClickListener);
        }
        if (mSetting != null) {
            mSetting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsLauncher.openNetworkSettings(mContext);
                }
            });
        }
        if (mCardSetting != null) {
            mCardSetting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsLauncher.openNetworkSettings(mContext);
                }
            });
        }
        if (mCardRefresh != null) {
            mCardRefresh.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mOnVisibilityChangedListener != null) {
            mOnVisibilityChangedListener.onVisibilityChanged(this, visibility);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTipTextColor();
    }

    /**
     * Changes only the container's visibility; button visibility, tip text and image keep whatever
     * the last show* call set.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void showNoNetworkLayout() {
        setVisibility(VISIBLE);
        if (mRefresh != null) {
            mRefresh.setVisibility(VISIBLE);
        }
        if (mSetting != null) {
            mSetting.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showNetWorkErrorLayout() {
        setVisibility(VISIBLE);
        if (mRefresh != null) {
            mRefresh.setVisibility(VISIBLE);
        }
        if (mSetting != null) {
            mSetting.setVisibility(VISIBLE);
            mSetting.setText(mContext.getResources().getString(R.string.network_abnormal_check_setting));
        }
        mTip.setText(mContext.getResources().getString(R.string.network_abnormal_check_connections));
    }

    /**
     * Both arguments are resource ids, not color or drawable values; they are resolved through
     * getResources. Only refresh stays visible. Unlike the other show* methods, this one uses
     * mRefresh, mSetting and mImg without null checks, so the layout is expected to contain all
     * three.
     */
    public void showDataErrorLayout(int resourceColor, int resourceImg) {
        setBackgroundColor(getResources().getColor(resourceColor, null));
        setVisibility(VISIBLE);
        mRefresh.setVisibility(VISIBLE);
        mSetting.setVisibility(GONE);
        mImg.setImageDrawable(getResources().getDrawable(resourceImg, null));
    }

    /**
     * Shows the panel with both plain buttons hidden, so it offers no action, only an image and a
     * tip. The image and the tip text size are chosen by isOs20. The font weight of 650 set on the
     * tip's paint is not reset by any other method, so it carries over into later states.
     */
    public void showRmoteErrorLayout() {
        setVisibility(VISIBLE);
        if (mRefresh != null) {
            mRefresh.setVisibility(GONE);
        }
        if (mSetting != null) {
            mSetting.setVisibility(GONE);
        }
        if (DeviceUtils.isOs20()) {
            mImg.setImageDrawable(getResources().getDrawable(R.drawable.news_deleted_os, null));
            mTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.card_recommand_download_text_size_os));
        } else {
            mImg.setImageDrawable(getResources().getDrawable(R.drawable.news_deleted, null));
        }
        mTip.setText(mContext.getResources().getString(R.string.network_error_news_already_delete));
        TextPaintUtils.setFontWeight(mTip.getPaint(), 650);
    }

    @Override
    public void showNetErrorStatusLayout() {
        setVisibility(VISIBLE);
        if (mRefresh != null) {
            mRefresh.setVisibility(VISIBLE);
        }
        if (mSetting != null) {
            mSetting.setVisibility(VISIBLE);
            mSetting.setText(mContext.getResources().getString(R.string.network_abnormal_check_setting));
        }
        // Each listed code sets its own tip and image. Codes 2 and 4 also hide refresh, leaving
        // only the setting button. For example, code 8 sets the unstable text and the error image
        // and keeps both buttons. Codes 64 and 128 on isOs20 replace the static image with the
        // animated one. Any other code keeps both buttons, sets the generic check-connections tip
        // and leaves the image unchanged.
        int status = CmSwitchManager.getInstance().getNetworkStatus();
        switch (status) {
            case 2:
                mTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_bg_download_text));
                mImg.setImageDrawable(getResources().getDrawable(R.drawable.network_abnormal_status_slow_image, null));
                if (mRefresh != null) {
                    mRefresh.setVisibility(GONE);
                }
                break;
            case 4:
                mTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_limit_speed_text));
                mImg.setImageDrawable(getResources().getDrawable(R.drawable.network_abnormal_status_slow_image, null));
                if (mRefresh != null) {
                    mRefresh.setVisibility(GONE);
                }
                break;
            case 8:
                mTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_unstable_text));
                mImg.setImageDrawable(getResources().getDrawable(R.drawable.network_abnormal_status_error_image, null));
                break;
            case 16:
                mTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_signal_strength_text));
                mImg.setImageDrawable(getResources().getDrawable(R.drawable.network_abnormal_status_error_image, null));
                break;
            case 32:
                mTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_not_confirm_text));
                mImg.setImageDrawable(getResources().getDrawable(R.drawable.network_abnormal_status_wlan_not_confirm_image, null));
                break;
            case 64:
                mTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_wlan_weak_text));
                mImg.setImageDrawable(getResources().getDrawable(R.drawable.network_abnormal_status_wlan_signal_weak_image, null));
                if (DeviceUtils.isOs20()) {
                    imgSetAndPlayAnim(R.drawable.network_error_img_os2);
                }
                break;
            case 128:
                mTip.setText(mContext.getResources().getString(R.string.network_abnormal_status_wlan_not_work_text));
                mImg.setImageDrawable(getResources().getDrawable(R.drawable.network_error_img_fullscreen, null));
                if (DeviceUtils.isOs20()) {
                    imgSetAndPlayAnim(R.drawable.network_error_img_os2);
                }
                break;
            default:
                mTip.setText(mContext.getResources().getString(R.string.network_abnormal_check_connections));
                break;
        }

    }
    /**
     * The drawable is cast to AnimatedVectorDrawable, so the id must name an animated vector
     * resource. It is put into the image before start is called, so the animation plays inside the
     * view.
     */
    public void imgSetAndPlayAnim(int id) {
        AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) ResourcesCompat.getDrawable(getResources(), id, null);
        mImg.setImageDrawable(drawable);
        drawable.start();
    }

    /**
     * Applied at once; the flag is also reapplied on configuration changes and in setOS20Style.
     */
    public void setIsSupportNightMode(boolean isSupportNightMode) {
        this.isSupportNightMode = isSupportNightMode;
        updateTipTextColor();
    }

    /**
     * Does nothing before inflation, while mTip is null, and on non-isOs20 devices, where the tip
     * keeps its color from the layout.
     */
    private void updateTipTextColor(){
        if ((mTip != null) && (DeviceUtils.isOs20())) {
            if (isSupportNightMode) {
                mTip.setTextColor(getResources().getColor(R.color.news_detail_activity_network_error_text_color_os20, null));
            } else {
                mTip.setTextColor(0x4d000000);
            }
        }
    }

    /**
     * When registered, it receives refresh clicks instead of the built-in re-show after 200 ms. It
     * is responsible for showing the panel again.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Stacks the buttons vertically and sets the tip color, text size and top margin. Each button
     * that is present gets the isOs20 padding, size, text size and bold style, with its background
     * and text color chosen by mShowPlace. It finishes by playing the animated image.
     */
    public void setOS20Style() {
        mButtonsLayout.setOrientation(LinearLayout.VERTICAL);
        updateTipTextColor();
        mTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.tips_text_size_os20));
        ((MarginLayoutParams) mTip.getLayoutParams()).topMargin = getResources().getDimensionPixelOffset(R.dimen.tips_text_margin_top_os20);
        if (mRefresh != null) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_padding_os20);
            mRefresh.setPadding(padding, padding, padding, padding);
            mRefresh.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_width_os20);
            mRefresh.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_height_os20);
            // For example, after setShowPlace(SHOW_PLACE_NEWS) this branch is skipped, so the
            // button gets the news background from ButtonDrawableUtils and the blue color resource
            // instead of fos11_theme_color.
            if (mShowPlace == SHOW_PLACE_MIRAFEN) {
                mRefresh.setImageResource(ButtonDrawableUtils.getMirafenButtonBackground(mContext));
                mRefresh.setTextColor(getResources().getColor(R.color.fos11_theme_color, null));
            } else {
                mRefresh.setImageResource(ButtonDrawableUtils.getNewsButtonBackground(mContext));
                mRefresh.setTextColor(getResources().getColor(R.color.vivo_blue, null));
            }
            mRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.error_net_layout_button_text_size_os20));
            mRefresh.setTextStyle(Typeface.BOLD);
        }
        if (mSetting != null) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_padding_os20);
            mSetting.setPadding(padding, padding, padding, padding);
            mSetting.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_width_os20);
            mSetting.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_height_os20);
            if (mShowPlace == SHOW_PLACE_MIRAFEN) {
                mSetting.setImageResource(ButtonDrawableUtils.getMirafenButtonBackground(mContext));
                mSetting.setTextColor(getResources().getColor(R.color.fos11_theme_color, null));
            } else {
                mSetting.setImageResource(ButtonDrawableUtils.getNewsButtonBackground(mContext));
                mSetting.setTextColor(getResources().getColor(R.color.vivo_blue, null));
            }
            mSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.error_net_layout_button_text_size_os20));
            mSetting.setTextStyle(Typeface.BOLD);
        }
        if (mCardRefresh != null) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_padding_os20);
            mCardRefresh.setPadding(padding, padding, padding, padding);
            mCardRefresh.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_width_os20);
            mCardRefresh.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_height_os20);
            if (mShowPlace == SHOW_PLACE_MIRAFEN) {
                mCardRefresh.setImageResource(ButtonDrawableUtils.getMirafenButtonBackground(mContext));
                mCardRefresh.setTextColor(getResources().getColor(R.color.fos11_theme_color, null));
            } else {
                mCardRefresh.setImageResource(ButtonDrawableUtils.getNewsButtonBackground(mContext));
                mCardRefresh.setTextColor(getResources().getColor(R.color.vivo_blue, null));
            }
            mCardRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.error_net_layout_button_text_size_os20));
            mCardRefresh.setTextStyle(Typeface.BOLD);
        }
        if (mCardSetting != null) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_padding_os20);
            mCardSetting.setPadding(padding, padding, padding, padding);
            mCardSetting.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_width_os20);
            mCardSetting.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_height_os20);
            if (mShowPlace == SHOW_PLACE_MIRAFEN) {
                mCardSetting.setImageResource(ButtonDrawableUtils.getMirafenButtonBackground(mContext));
                mCardSetting.setTextColor(getResources().getColor(R.color.fos11_theme_color, null));
            } else {
                mCardSetting.setImageResource(ButtonDrawableUtils.getNewsButtonBackground(mContext));
                mCardSetting.setTextColor(getResources().getColor(R.color.vivo_blue, null));
            }
            mCardSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.error_net_layout_button_text_size_os20));
            mCardSetting.setTextStyle(Typeface.BOLD);
        }
        // Because this always sets and starts the animated image, calling setOS20Style, for
        // example through setShowPlace, replaces any image a show* method had chosen.
        imgSetAndPlayAnim(R.drawable.network_error_img_os2);
    }
}
