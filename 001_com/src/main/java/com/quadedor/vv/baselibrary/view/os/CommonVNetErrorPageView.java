/*
 * Shows a network-error blank page and sends debounced retry clicks to a registered refresh
 * listener. The constructor fills the builder from the overridable getters: the icon, the message,
 * a text colour that depends on night mode, a theme-based button colour and the button labels,
 * along with the retry click listener. Because these getters run inside the constructor, a
 * subclass override runs before that subclass's own fields are initialised. Field initialisers
 * such as mRetryClickListener run right after super(), so the listener is already set when the
 * builder receives it.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.export.R;
import com.torviria.widget.blank.VBlankView;

import util.BlankAnimResources;
import utils.ResourceUtils;
import utils.ViewUtils;

import theme.AppThemeConfig;

/**
 * 网络错误页内容页
 *
 */
public class CommonVNetErrorPageView extends VBlankView implements ErrorPage {

    /**
     * Time in milliseconds of the last accepted retry click. The value 0 means no click has been
     * accepted yet, so the first click always passes.
     */
    private long mLastClickTime = 0;

    /**
     * Minimum gap in milliseconds between two accepted retry clicks.
     */
    private static final int RETRY_BUTTON_CLICK_DURATION = 500;

    private RefreshButtonListener mOnRefreshListener;

    /**
     * Kept after construction so that setIconRes can give the same builder a new icon later.
     */
    protected VBlankView.i mBuilder;

    public CommonVNetErrorPageView(Context context) {
        this(context, null);
    }

    public CommonVNetErrorPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVNetErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mBuilder = new VBlankView.i(this);
        // The arguments go in this order: icon, message, text colour, button colour, then the
        // first and second button labels with the retry listener and a null final argument.
        mBuilder.r(getIconResource())
                .w(getBlankText())
                .i(getBlankColor())
                .p(getCenterButtonColor())
                .o(getFirstText(), getSecondText(),
                        mRetryClickListener, null)
                .a();
    }

    public int getIconResource() {
        return BlankAnimResources.getErrorIcon();
    }

    public CharSequence getBlankText() {
        return ResourceUtils.getString(R.string.kxk_sdk_origin_net_error);
    }

    private int getBlankColor() {
        return ResourceUtils.getColor(
                ViewUtils.isNightMode() ? R.color.kxk_color_blank_page_text_common_primary_dark
                        : R.color.kxk_color_blank_page_text_common_primary_light);
    }

    public int getCenterButtonColor() {
        int themeColor = AppThemeConfig.getInstance().getThemeColor();
        // A theme colour of 0 counts as unset and falls back to the library blue. Any other value
        // is used as it is.
        return themeColor == 0 ? ResourceUtils.getColor(R.color.kxk_sdk_lib_blue_color) : themeColor;
    }

    public CharSequence getFirstText() {
        return ResourceUtils.getString(R.string.kxk_sdk_origin_net_retry);
    }

    public CharSequence getSecondText() {
        // Returns null by default, so no second label is supplied unless a subclass overrides this
        // method.
        return null;
    }

    private View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            long now = System.currentTimeMillis();
            // Example: a click at 1000 ms is accepted. A click at 1300 ms is dropped because 300 <
            // 500, and mLastClickTime stays at 1000. A click at 1500 ms is accepted. Dropped
            // clicks never move the timestamp.
            if (mLastClickTime == 0 || now - mLastClickTime >= RETRY_BUTTON_CLICK_DURATION) {
                mLastClickTime = now;
                retry();
            }
        }
    };

    public void retry() {
        // When no listener has been set, a retry does nothing.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefreshBtnClick();
        }
    }

    /**
     * 设置图标资源
     *
     * @param iconRes 图标资源id
     */
    public void setIconRes(int iconRes) {
        if (mBuilder != null) {
            mBuilder.r(iconRes).a();
        }
    }

    public void report() { }

    @Override
    public void setOnRefreshListener(RefreshButtonListener listener) {
        mOnRefreshListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void networkErrorOrNot(int noConnected) {

    }
}
