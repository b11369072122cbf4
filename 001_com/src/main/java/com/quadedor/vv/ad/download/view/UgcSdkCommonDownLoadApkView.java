/*
 * A FrameLayout that reads its styled XML attributes once at construction, builds one
 * DownloadApkView helper from them and attaches that helper to itself. Nearly every public method
 * forwards to the helper and does nothing while the helper is null. Only the double-column mode
 * (201) is accepted, so any other mode value, including the default -1, makes construction throw.
 * Attaching to a window notifies the optional AttachToWindowListener and scales fixed pixel layout
 * sizes once. Configuration changes track the system UI mode and pass night mode to the helper
 * unless the night-mode attribute was set.
 */
package com.quadedor.vv.ad.download.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.download.view.doublecolumn.DoubleColumnDownloadApkView;
import com.quadedor.vv.export.R;

import utils.DensityUtils;
import utils.ViewUtils;

import java.util.List;

/**
 * 详情样式切换处理类，通用样式
 */
public class UgcSdkCommonDownLoadApkView extends FrameLayout implements DownloadProgressView {
    private static final String TAG = "UgcSdkCommonDownLoadApkView";
    /**
     * Default mode when the XML omits loading_view_mode; init rejects it, so a layout must always
     * set the mode attribute.
     */
    public static final int LOADING_MODE_INVITE = -1;
    private static final int DEFAULT_VALUE = 0;

    /**
     * The only mode init accepts; it selects the double-column helper.
     */
    public static final int DOUBLE_COLUMN_AD = 201;

    /**
     * Font weight used when the attribute is absent; the progress bar also falls back to it when
     * given weight 0.
     */
    public static final int DEFAULT_FONT_WEIGHT_VALUE = 70;

    /**
     * Created once in init; every delegating method checks it for null before forwarding.
     */
    private DownloadApkView mDownLoadApkView;

    private int mMode;
    private int mFrameWidth;
    private int mTextSize;
    private int mTextColor;
    private int mFrameColor;
    /**
     * Set from the night-mode attribute; when true, UI mode changes are no longer pushed to the
     * helper.
     */
    private boolean mNightMode;
    /**
     * Last UI mode seen, so onConfigurationChanged only acts on night mode when the value actually
     * changes.
     */
    private int mCurrentMode;
    /**
     * Guards fitFountHeightAndWidth so fixed sizes are scaled only once for the life of this view
     * instance.
     */
    private boolean mIsFitFount;
    private AttachToWindowListener mAttachToWindowListener;
    private int mFontWeight = DEFAULT_FONT_WEIGHT_VALUE;

    private boolean mIsUseServerConfig;

    public UgcSdkCommonDownLoadApkView(@NonNull Context context) {
        this(context, null);
    }

    public UgcSdkCommonDownLoadApkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init may throw IllegalArgumentException, so construction fails unless the mode attribute
        // is 201.
        init(attrs);
    }

    public void bindServerColors(List<String> colors) {
        if (mDownLoadApkView == null) {
            return;
        }
        mDownLoadApkView.setServerColors(colors);
    }

    public void bindUrlViewTextColor() {
        if (mDownLoadApkView == null) {
            return;
        }
        mDownLoadApkView.updateUrlTextColor();
    }

    public String getContent() {
        if (mDownLoadApkView == null) {
            return null;
        }
        return mDownLoadApkView.getContent();
    }

    /**
     * Runs the same steps as onAttachedToWindow for callers that need them triggered by hand; the
     * size scaling inside still happens only once.
     */
    public void handleOnAttachToWindow() {
        if (null != mAttachToWindowListener) {
            mAttachToWindowListener.onAttachedToWindow();
        }
        fitFountHeightAndWidth();
    }

    public void isFreeTaskShowAnim(boolean isShowAnim) {
        if (mDownLoadApkView != null) {
            mDownLoadApkView.showFreeTaskAnim(isShowAnim);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != mAttachToWindowListener) {
            mAttachToWindowListener.onAttachedToWindow();
        }
        fitFountHeightAndWidth();
    }

    @Override
    protected void onConfigurationChanged(Configuration oldConfig) {
        super.onConfigurationChanged(oldConfig);
        // The fresh ViewUtils.getUiMode value is compared with the cached one; the helper gets
        // night mode true only when the new value equals 1, and only if the night-mode attribute
        // was false.
        if (mCurrentMode != ViewUtils.getUiMode()) {
            mCurrentMode = ViewUtils.getUiMode();
            if (mDownLoadApkView != null && !mNightMode) {
                mDownLoadApkView.setNightMode(mCurrentMode == 1);
            }
        }
        if (mDownLoadApkView != null) {
            // Forwarded on every configuration change, even when the UI mode did not change.
            mDownLoadApkView.onConfigurationChanged(oldConfig);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mAttachToWindowListener) {
            mAttachToWindowListener.onDetachedFromWindow();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void resetStatus() {
        if (mDownLoadApkView != null) {
            mDownLoadApkView.reset();
        }
    }

    public void setAttachToWindowListener(AttachToWindowListener listener) {
        mAttachToWindowListener = listener;
    }

    public void setContent(int resId) {
        if (mDownLoadApkView == null) {
            return;
        }
        mDownLoadApkView.setContent(resId);
    }

    public void setDownLoadViewTextAndBgColor(String config) {
        if (mDownLoadApkView == null) {
            return;
        }
        mDownLoadApkView.setTextAndBgColor(config);
    }

    @Override
    public void setProgress(int progress, String pkgName, String configColor) {
        if (mDownLoadApkView == null) {
            return;
        }
        mDownLoadApkView.setProgress(progress, pkgName, configColor);
    }

    public void setShowContent(int contentResId, String pkgName) {
        if (null != mDownLoadApkView) {
            mDownLoadApkView.setShowContent(contentResId, pkgName);
        }
    }

    public void setContent(String text) {
        if (mDownLoadApkView == null) {
            return;
        }
        mDownLoadApkView.setContent(text);
    }

    @Override
    public void setShowContent(int contentResId, String pkgName, String text, String config) {
        if (null != mDownLoadApkView) {
            mDownLoadApkView.setShowContent(contentResId, pkgName, text, config);
        }
    }

    /**
     * 初始化入口
     *
     * @param attrs
     */
    private void init(AttributeSet attrs) {
        mCurrentMode = ViewUtils.getUiMode();
        TypedArray t = null;
        try {
            // Each attribute read below falls back to a default: 0 for sizes and colors, false for
            // flags, 70 for weight and -1 for mode.
            t = getContext().obtainStyledAttributes(attrs, R.styleable.UgcSdkCommonDownLoadApkView);

            if (t != null) {
                // 加载种类
                mMode = t.getInteger(R.styleable.UgcSdkCommonDownLoadApkView_loading_view_mode, LOADING_MODE_INVITE);
                mFrameWidth = t.getDimensionPixelSize(R.styleable.UgcSdkCommonDownLoadApkView_strokeWidth, DEFAULT_VALUE);
                mTextSize = t.getDimensionPixelSize(R.styleable.UgcSdkCommonDownLoadApkView_download_textSize, DEFAULT_VALUE);
                mTextColor = t.getColor(R.styleable.UgcSdkCommonDownLoadApkView_download_text_color, DEFAULT_VALUE);
                mFrameColor = t.getColor(R.styleable.UgcSdkCommonDownLoadApkView_download_frame_color, DEFAULT_VALUE);
                mNightMode = t.getBoolean(R.styleable.UgcSdkCommonDownLoadApkView_download_night_mode , false);
                mIsUseServerConfig = t.getBoolean(R.styleable.UgcSdkCommonDownLoadApkView_download_ui_use_server_config , false);
                mFontWeight = t.getInteger(R.styleable.UgcSdkCommonDownLoadApkView_download_font_weight, DEFAULT_FONT_WEIGHT_VALUE);
            }
        } finally {
            if (null != t) {
                // The TypedArray is recycled in finally so it is released even if an attribute
                // read throws.
                t.recycle();
            }
        }


        // Example: mode 201 builds the double-column helper with the stored text, frame and font
        // settings; any other value throws before attach is reached.
        if (mMode == DOUBLE_COLUMN_AD) {
            DoubleColumnDownloadApkView.Builder builder = new DoubleColumnDownloadApkView.Builder();
            mDownLoadApkView = builder.textSize(mTextSize)
                    .textColor(mTextColor)
                    .frameColor(mFrameColor)
                    .frameWidth(mFrameWidth)
                    .useServerConfig(mIsUseServerConfig)
                    .fontWeight(mFontWeight)
                    .build();
        } else {
            throw new IllegalArgumentException("when use UgcSdkCommonDownLoadApkView,you must define one type");
        }

        if (mDownLoadApkView != null) {
            // Hands the helper this FrameLayout and its context so it can build its content inside
            // this view.
            mDownLoadApkView.attach(getContext(), this);
        }
    }

    /**
     * 等比处理宽高
     */
    private void fitFountHeightAndWidth() {
        // 防止view复用，多次调用onAttachedToWindow
        if (mIsFitFount) {
            // Without this guard, reattaching a reused view would multiply its fixed size again on
            // each attach.
            return;
        }
        mIsFitFount = true;
        // getLayoutParams() must be non-null here, which holds once the view has been added to a
        // parent.
        boolean isHeightMatchParent = getLayoutParams().height == LayoutParams.MATCH_PARENT;
        boolean isHeightWrapContent = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
        if (!(isHeightMatchParent || isHeightWrapContent)) {
            float heightScale = DensityUtils.getScale(getContext(), 4);
            // Only explicit pixel heights are scaled, because MATCH_PARENT and WRAP_CONTENT are
            // special constants. Example: if the returned scale is 1.5, 40 px becomes 60, and the
            // int cast drops any fraction.
            getLayoutParams().height = (int) (getLayoutParams().height * heightScale);

        }
        boolean isWidthMatchParent = getLayoutParams().width == LayoutParams.MATCH_PARENT;
        boolean isWidthWrapContent = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
        if (!(isWidthMatchParent || isWidthWrapContent)) {
            float widthScale = DensityUtils.getScale(getContext(), 4);
            getLayoutParams().width = (int) (getLayoutParams().width * widthScale);
        }
    }

    /**
     * activity与view的生命周期比较
     */
    public interface AttachToWindowListener {
        /**
         * Called from onAttachedToWindow and handleOnAttachToWindow before the one-time size
         * scaling.
         */
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
