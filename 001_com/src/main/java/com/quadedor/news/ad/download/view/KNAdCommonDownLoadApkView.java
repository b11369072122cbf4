/*
 * Hosts one AdDownloadButton inside a FrameLayout and acts as the AdDownloadView that
 * AdNotifyViewBinder updates. init reads the styled attributes, builds a DoubleColumnDownloadBlock
 * for mode 201 or a DoubleColumnDownloadBlock2 for mode 202, and binds it to this layout; any
 * other mode throws. Most public methods forward to that button. On attach, fixed layout sizes are
 * scaled once by a font-size factor, and configuration changes forward night-mode switches and the
 * new configuration to the button.
 */
package com.quadedor.news.ad.download.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.news.ad.download.view.doublecolumn.DoubleColumnDownloadBlock;
import com.quadedor.news.ad.download.view.doublecolumn.DoubleColumnDownloadBlock2;
import com.quadedor.news.base.utils.FontSizeUtils;
import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.bundle.R;

import java.util.List;

/**
 * Every constructed instance holds a button, because init either assigns mDownLoadApkView or
 * throws, so forwarders without a null check such as setProgress still reach it.
 */
public class KNAdCommonDownLoadApkView extends FrameLayout implements AdDownloadView {

    /**
     * Default for the mode attribute; it matches neither case in init, so a view without an
     * explicit mode throws IllegalArgumentException while being constructed.
     */
    public static final int LOADING_MODE_INVITE = -1;

    public static final int DOUBLE_COLUMN_AD = 201;

    public static final int DOUBLE_COLUMN_AD_V2 = 202;

    private static final String TAG = "UgcSdkCommonDownLoadApkView";
    /**
     * Fallback for size and colour attributes left out of the XML, giving 0 px and a colour value
     * of 0.
     */
    private static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_FONT_WEIGHT_VALUE = 70;


    /**
     * 是否已按字体调整过宽高
     */
    private boolean mIsFitFount;

    private int mFrameColor;
    private int mTextColor;
    private int mFrameWidth;
    private int mTextSize;
    private AdDownloadButton mDownLoadApkView;
    private int mMode;
    private int mFontWeight = DEFAULT_FONT_WEIGHT_VALUE;
    private AttachToWindowListener mAttachToWindowListener;
    /**
     * Night-mode setting seen last; onConfigurationChanged compares the current setting with it to
     * detect a theme switch.
     */
    private int mCurrentMode;
    /**
     * From kn_download_night_mode; when true, theme switches are not forwarded to the button.
     */
    private boolean mNightMode;
    /**
     * From kn_download_ui_use_server_config; passed to the 201 builder as the custom-colour flag
     * and to the 202 builder as the bold flag.
     */
    private boolean mIsUseServerConfig;

    /**
     * Notified from onAttachedToWindow, handleOnAttachToWindow and onDetachedFromWindow.
     */
    public interface AttachToWindowListener {

        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    public KNAdCommonDownLoadApkView(@NonNull Context context) {
        this(context, null);
    }

    public KNAdCommonDownLoadApkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * 按照字体资源，增大对应高度或宽度
     */
    private void fitFountHeightAndWidth() {
        // Guarded so both attach paths scale only the first time; without the flag each re-attach
        // would multiply again, e.g. 40 px by 1.5 to 60 and then to 90.
        if (mIsFitFount) {
            return;
        }
        mIsFitFount = true;
        // Reads the layout params directly, so they must exist when this runs.
        int height = getLayoutParams().height;
        if (height != ViewGroup.LayoutParams.MATCH_PARENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Only fixed pixel sizes are scaled; the size is multiplied by the factor and the
            // product is truncated to int, so a factor of 1.3 enlarges it and 2.0 doubles it.
            getLayoutParams().height = (int) (height * FontSizeUtils.getLimitedFontSize(getContext(), 4));
        }
        int width = getLayoutParams().width;
        if (width != ViewGroup.LayoutParams.MATCH_PARENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Width follows the same rule as height, with the same factor argument.
            getLayoutParams().width = (int) (width * FontSizeUtils.getLimitedFontSize(getContext(), 4));
        }
    }

    private void init(AttributeSet attrs) {
        // Snapshot for the later comparison in onConfigurationChanged.
        mCurrentMode = NightModeUtils2.getNightModeSetting();
        TypedArray typedArray = null;
        try {
            // Read inside try so the TypedArray is recycled even if a lookup throws.
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KNAdCommonDownLoadApkView);
            if (typedArray != null) {
                mMode = typedArray.getInteger(R.styleable.KNAdCommonDownLoadApkView_kn_loading_view_mode, LOADING_MODE_INVITE);
                mFrameWidth = typedArray.getDimensionPixelSize(R.styleable.KNAdCommonDownLoadApkView_kn_strokeWidth, DEFAULT_VALUE);
                mTextSize = typedArray.getDimensionPixelSize(R.styleable.KNAdCommonDownLoadApkView_kn_download_textSize, DEFAULT_VALUE);
                mTextColor = typedArray.getColor(R.styleable.KNAdCommonDownLoadApkView_kn_download_text_color, DEFAULT_VALUE);
                mFrameColor = typedArray.getColor(R.styleable.KNAdCommonDownLoadApkView_kn_download_frame_color, DEFAULT_VALUE);
                mNightMode = typedArray.getBoolean(R.styleable.KNAdCommonDownLoadApkView_kn_download_night_mode, false);
                mIsUseServerConfig = typedArray.getBoolean(R.styleable.KNAdCommonDownLoadApkView_kn_download_ui_use_server_config, false);
                mFontWeight = typedArray.getInteger(R.styleable.KNAdCommonDownLoadApkView_kn_download_font_weight, DEFAULT_FONT_WEIGHT_VALUE);
            }
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // Only the two double-column modes are built, with different options: the 202 button takes
        // no frame colour, frame width or font weight.
        switch (mMode) {
            case DOUBLE_COLUMN_AD:
                mDownLoadApkView = new DoubleColumnDownloadBlock.Builder().
                        setTextSize2(mTextSize).
                        setTextColor2(mTextColor).
                        setFrameColor(mFrameColor).
                        setFrameWidth(mFrameWidth).
                        setCustomColorEnabled(mIsUseServerConfig).
                        setFontWeight(mFontWeight).
                        build();
                break;
            case DOUBLE_COLUMN_AD_V2:
                mDownLoadApkView = new DoubleColumnDownloadBlock2.Builder()
                        .withTextSize(mTextSize)
                        .withTextColor(mTextColor)
                        .withBold(mIsUseServerConfig).build();
                break;
            default:
                throw new IllegalArgumentException("when use KNAdCommonDownLoadApkView,"
                        + "you must define one type");
        }

        // Attaches the button's views to this layout once the button is fully configured.
        mDownLoadApkView.bindView(getContext(), this);
    }

    public void bindServerColors(List<String> colors) {
        if (mDownLoadApkView == null) {
            return;
        }
        mDownLoadApkView.bindServerColors(colors);
    }

    public void bindUrlViewTextColor() {
        if (mDownLoadApkView == null) {
            return;
        }
        mDownLoadApkView.bindUrlTextColor();
    }

    public String getContent() {
        if (mDownLoadApkView == null) {
            return null;
        }

        return mDownLoadApkView.getContent();
    }

    /**
     * Same work as onAttachedToWindow for callers that trigger it themselves; the listener is
     * notified every time, but sizing still happens only once.
     */
    public void handleOnAttachToWindow() {
        if (mAttachToWindowListener != null) {
            mAttachToWindowListener.onAttachedToWindow();
        }
        fitFountHeightAndWidth();
    }

    /**
     * Forwarded without a null check; the default interface method ignores it.
     */
    public void isFreeTaskShowAnim(boolean z) {
        mDownLoadApkView.showFreeTaskAnim(z);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAttachToWindowListener != null) {
            mAttachToWindowListener.onAttachedToWindow();
        }
        fitFountHeightAndWidth();
    }

    /**
     * A theme switch is found by comparing the current setting with mCurrentMode; the button then
     * gets setNightMode(true) only for setting 1, and nothing when mNightMode is set. The
     * configuration itself is forwarded on every call.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 主题设置有变化时候的解决方案
        if (mCurrentMode !=  NightModeUtils2.getNightModeSetting()) {
            int nightModeSetting =  NightModeUtils2.getNightModeSetting();
            mCurrentMode = nightModeSetting;
            if (mDownLoadApkView != null && !mNightMode) {

                mDownLoadApkView.setNightMode(nightModeSetting == 1);
            }
        }

        if (mDownLoadApkView != null) {
            mDownLoadApkView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAttachToWindowListener != null) {
            mAttachToWindowListener.onDetachedFromWindow();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Delegates to AdDownloadButton.reset, which does nothing unless the button overrides it.
     */
    public void resetStatus() {
        if (mDownLoadApkView != null) {
            mDownLoadApkView.reset();
        }
    }

    public void setAttachToWindowListener(AttachToWindowListener listener) {
        mAttachToWindowListener = listener;
    }

    /**
     * 不能下载时置为true 置为false恢复
     **/
    public void setCanNotDownLoad(boolean isReset) {
        if (mDownLoadApkView == null) {
            return;
        }

        mDownLoadApkView.setCanNotDownload(isReset);
    }

    public void setContent(int content) {
        if (mDownLoadApkView == null) {
            return;
        }
        mDownLoadApkView.setContentByType(content);
    }

    public void setDownLoadViewTextAndBgColor(String color) {
        if(mDownLoadApkView == null){
            return;
        }

        mDownLoadApkView.setDownloadTextAndBgColor(color);
    }

    public void setFlowButtonText(String flowButtonText) {
        if (mDownLoadApkView == null) {
            return;
        }

        mDownLoadApkView.setFlowButtonText(flowButtonText);
    }

    /**
     * Called by AdNotifyViewBinder, which passes the app name as bottomColorName; the int progress
     * widens to the button's float parameter.
     */
    @Override
    public void setProgress(int progress, String bottomColorName, String bottomColor) {
        mDownLoadApkView.setProgress(progress, bottomColorName, bottomColor);
    }

    public void setShowContent(int status, String text) {
        mDownLoadApkView.showStatusText(status, text);
    }

    /**
     * Called by AdNotifyViewBinder with the status, label, app name and colour, all passed through
     * unchanged.
     */
    @Override
    public void setShowContent(int currentStatus, String text, String name, String fontColor) {
        mDownLoadApkView.setShowContent(currentStatus, text, name, fontColor);
    }

    /**
     * A string is shown as given, while the int overload goes through setContentByType.
     */
    public void setContent(String content) {
        if (mDownLoadApkView == null) {
            return;
        }
        mDownLoadApkView.setContent(content);
    }
}
