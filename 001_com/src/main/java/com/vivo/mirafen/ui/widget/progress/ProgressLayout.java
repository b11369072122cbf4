/*
 * Loading indicator that inflates one of three progress layouts into itself and exposes its
 * progress bar and loading text. initViews fixes the layout and styling once, from two XML
 * attributes and SystemPropertyUtil2.isRomVersionAtLeast12. Later calls only change colours, and
 * the news variant ignores night mode changes.
 */
package com.vivo.mirafen.ui.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.ThemeColorUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.widgets.R;

import app.log.AppLog;

/**
 * 自定义夜间模式页面加载进度布局
 */
public class ProgressLayout extends LinearLayout {
    private static final String TAG = "ProgressLayout";
    private LinearLayout mProgressLayout;
    private ProgressBar mProgressBar;

    private TextView mLoadingText;
    /**
     * Defaults to true when XML attributes are present, but stays false when the view is built
     * without any. Views built in code therefore get the non-centred styling.
     */
    private boolean mIsLocationCenter;

    private boolean mIsPlaceNews;

    public TextView getLoadingText() {
        return mLoadingText;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }
    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    protected void initViews(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressLayout);
            mIsLocationCenter = ta.getBoolean(R.styleable.ProgressLayout_location_center, true);
            mIsPlaceNews = ta.getBoolean(R.styleable.ProgressLayout_place_news, false);
            ta.recycle();
        }

        // place_news takes priority over the version check when the layout is chosen.
        if (mIsPlaceNews) {
            // Inflating with this view as root attaches the layout and returns this view itself.
            // That is why the cast succeeds and why the lookups below search the inflated
            // children.
            mProgressLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.common_progress_layout_horizontal_os5, this);
        } else if (SystemPropertyUtil2.isRomVersionAtLeast12()) {
            mProgressLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.common_progress_layout_vertical, this);
        } else {
            mProgressLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.common_progress_layout_horizontal, this);
        }

        mProgressBar = (ProgressBar)mProgressLayout.findViewById(R.id.progress_bar);
        mLoadingText = (TextView) mProgressLayout.findViewById(R.id.progress_text);
        // Extra styling applies only when location_center is false. The news variant restyles its
        // bar; the others get 14sp text in the bottom colour.
        if (!mIsLocationCenter) {
            if (mIsPlaceNews) {
                updateProgressBarStyle();
                ReflectUtils2.setNightMode(mLoadingText, 0);
                AppLog.debugLegacy(TAG, "It's news place");
            } else {
                mLoadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mLoadingText.setTextColor(getResources().getColor(R.color.loading_text_color_bottom, null));
            }
        }
    }

    /**
     * The news variant only logs. The others pick the night or day bottom text colour, resolved
     * with no theme.
     */
    public void onNightModeChange(boolean isNightMode) {
        if (mIsPlaceNews) {
            AppLog.debugLegacy(TAG, "It's news place");
        } else {
            mLoadingText.setTextColor(getResources().getColor(
                    isNightMode ? R.color.loading_text_color_bottom_night : R.color.loading_text_color_bottom,
                    null));
        }
    }

    public void setLoadingTextColor(int color) {
        if (mLoadingText != null) {
            mLoadingText.setTextColor(color);
        }
    }

    /**
     * Acts only for the news variant whose inflated bar is a VProgressBar. It stops the bar
     * following the system colour, then sets a loading colour from resources and a track colour
     * derived from the host colour.
     */
    public void updateProgressBarStyle() {
        if (mIsPlaceNews && mProgressBar instanceof VProgressBar) {
            int loadingColor = getContext().getColor(R.color.kn_news_load_circle);
            int trackColor = ThemeColorUtils.getThemeIconColor(HostColorUtils.getHostColor(), false);
            VProgressBar vProgressBar = (VProgressBar) mProgressBar;
            vProgressBar.setFollowSystemColor(false);
            vProgressBar.setLoadingColor(loadingColor, trackColor);
        }
    }
}
