/*
 * A horizontal ProgressBar that draws its own label over the progress drawable and outlines itself
 * through a separate background TextView. Callers set the state with setDownloadStatus, the label
 * with setText and progress with updateStateWithAppItem. Each draw then rebuilds the frame
 * drawable and text color from the state, or from mConfigColor when that is non-zero. In most
 * states the label is drawn twice: once plainly, then into an off-screen bitmap masked to the
 * filled part of the bar and painted white, so text over the fill turns white. The same calls also
 * set the accessibility description.
 */
package com.quadedor.news.ad.download.view.doublecolumn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThemeColorUtils;
import com.quadedor.news.base.utils.TypefaceUtils2;
import com.quadedor.news.bundle.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import app.log4.LogUtil2;

import app.store.DownloadUtils;

public class KNAdTextColorProgressBar extends ProgressBar {
    private static final String TAG = "UgcSdkTextColorProgressBar";

    protected Paint mPaint;
    protected Canvas mBufferCanvas;
    protected float mCorner;
    private int mTextColor;
    /**
     * setDownloadStatus stores values 0 to 9 here; onDraw and setText also test for 10, which
     * setDownloadStatus never sets.
     */
    protected int mState = 0;
    /**
     * Also used as the bar maximum, so progress values read as percentages.
     */
    public static final float MAX_PROGRESS = 100.0f;
    private String mText;
    protected int mFrameColor; // Border color
    protected int mFrameWidth; // Border width
    protected int mFontWeight; // font weight
    /**
     * A non-zero value is a color chosen by the caller; zero lets initForState and
     * setFrameDrawable pick colors by state.
     */
    protected int mConfigColor;
    protected Context mContext;
    /**
     * Off-screen buffer the size of the view, used for the masked white label; onSizeChanged
     * rebuilds it whenever the size changes.
     */
    private Bitmap mBufferBitmap;
    private RectF mRectF;
    private Rect mTextRect;
    private PorterDuffXfermode mPorterDuffXfermode;
    private TextView mAdsDownloadBg;

    /**
     * Float progress kept alongside ProgressBar's int progress; it sets the width of the white
     * mask and the percentage in the label.
     */
    private float mProgress;

    @SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
    public KNAdTextColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public KNAdTextColorProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.mContext = context;
        init();
    }

    /**
     * A subclass that returns true makes state 2 draw its label without the white overlay.
     */
    protected boolean isFeedsProgress() {
        return false;
    }

    @SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
    private void init() {
        //夜间模式
        NightModeUtils2.disableNightMode(this);

        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(mContext, android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.kn_ad_drawable_progress_bar_bg));
        setMax((int) MAX_PROGRESS);
        // 初始化画笔
        mPaint = new Paint();

        // 缓冲的画布
        mBufferCanvas = new Canvas();
        mRectF = new RectF();
        mTextRect = new Rect();

        // 设置画笔
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mCorner = mContext.getResources().getDimensionPixelSize(R.dimen.kn_ad_dimens_download_default_btn_corner);
        mCorner = ThemeColorUtils.scaleByOsVersion(mCorner);
        // 得到PorterDuffXfermode
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        // One-shot listener: it removes itself on the first layout pass, then reapplies the stored
        // float progress to the base ProgressBar.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setProgress((int) getBarProgress(KNAdTextColorProgressBar.this));
            }
        });
    }

    static float getBarProgress(KNAdTextColorProgressBar textColorProgressBar) {
        return textColorProgressBar.mProgress;
    }


    @Override
    protected void onDetachedFromWindow() {
        deInit();
        super.onDetachedFromWindow();
    }

    /**
     * Destroy all resources, release the memory
     */
    public void deInit() {

        // Only drops references, and only when a live bitmap exists; it does not recycle the
        // bitmap. onSizeChanged and drawText create both again when they are next needed.
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferCanvas = null;
            mBufferBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // The frame drawable is rebuilt and set on the background TextView on every draw.
            setBtnBackground(mState);
            // States 2, 4 and 10 draw only plain text, without the white mask.
            if (mState == 2 || mState == 4 || mState == 10) {
                drawText(canvas, mState, true);
            } else {
                drawText(canvas, mState, false);
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes skip allocation; drawText then allocates the buffer once the view has a size.
        if (w > 0 && h > 0) {
            deInit();
            mBufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (mBufferCanvas == null) {
                mBufferCanvas = new Canvas();
            }
            mBufferCanvas.setBitmap(mBufferBitmap);
        }
    }

    /**
     * Drawn text
     */
    private void drawText(Canvas canvas, int state, boolean ableExChang) {
        initForState(state);
        if (isFeedsProgress() && state == 2) {
            mPaint.setColor(mTextColor);
            ableExChang = true;
        }

        String strDraw = mText;
        //计算出目标文本的宽度
        mPaint.getTextBounds(strDraw, 0, strDraw.length(), mTextRect);
        // Centers the text bounds in the view: for a 200x60 view and bounds with centerX 40 and
        // centerY -12, drawing starts at (60, 42).
        float startX = getWidth() / 2f - mTextRect.centerX();
        float startY = getHeight() / 2f - mTextRect.centerY();
        canvas.drawText(strDraw, startX, startY, mPaint);
        if (mBufferBitmap == null || mBufferBitmap.isRecycled()) {
            // 得到宽和高的 需要大于0
            if (getWidth() > 0 && getHeight() > 0) {
                // 对应的缓存
                mBufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                if (mBufferCanvas == null) {
                    mBufferCanvas = new Canvas();
                }
                mBufferCanvas.setBitmap(mBufferBitmap);
            }
        }
        // Plain-text states stop here, after the buffer is ready for later draws.
        if (ableExChang) {
            return;
        }
        if (mBufferBitmap == null || mBufferBitmap.isRecycled()) {
            return;
        }

        if (mBufferCanvas == null) {
            return;
        }

        // 清空画布中的绘制内容
        mBufferBitmap.eraseColor(Color.TRANSPARENT);

        // 在缓冲画布上绘制文本
        mBufferCanvas.drawText(strDraw, startX, startY, mPaint);

        // 设置画笔的Xfermode
        mPaint.setXfermode(mPorterDuffXfermode);

        // 设置画笔的颜色为白色
        mPaint.setColor(Color.WHITE);

        // 按进度绘制矩形
        mRectF = new RectF(0, 0, getWidth() * mProgress / getMax(), getHeight());
        mBufferCanvas.drawRect(mRectF, mPaint);

        // 达到特意效果
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }

        // 清除Xfermode
        mPaint.setXfermode(null);
    }

    private void setBtnBackground(int state) {
        setFrameDrawable(state);
    }


    public void reset() {
        this.setInitState();
    }

    /**
     * Set the font weight
     */
    public void setFontWeight(int fontWeight) {
        mFontWeight = fontWeight;
        // Sets the default font weight
        int weight = mFontWeight == 0 ? 70 : mFontWeight;

        TypefaceUtils2.setFontWeight(mPaint, weight);
    }

    /**
     * Set download frame colors
     */
    public void setFrameColor(int color) {
        // setFrameDrawable overwrites this on the next draw, from mConfigColor or the state, so
        // the value lasts only until then.
        mFrameColor = color;
    }

    /**
     * Draw the frame background based on the download state
     */
    public void setFrameDrawable(int state) {
        //Download button background, set different download button color background
        if (mConfigColor == 0) {
            // With no config color, states 2 and 7 take the frame color from the installing text
            // color and every other state from DownloadUtils.getTimeout().
            if (state == 2 || state == 7) {
                int downloadingTextColor = ResourceUtils.getColorValue(R.color.kn_ad_color_download_installing_text_color);
                mFrameColor = DownloadUtils.getDownloadLimit(downloadingTextColor, false);
            } else {
                mFrameColor = DownloadUtils.getTimeout();
            }
        } else {
            mFrameColor = mConfigColor;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mCorner);
        // Stroke-only outline with a transparent fill, so only the border is painted on the
        // background view.
        drawable.setStroke(mFrameWidth, DownloadUtils.getDownloadLimit(mFrameColor, false));
        drawable.setColor(Color.TRANSPARENT);
        if (mAdsDownloadBg != null) {
            mAdsDownloadBg.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Sets the text on the button
     */
    public void setText(String text, String appName, boolean isUpdateProgress) {
        LogUtil2.info(TAG, "setText:" + ",text>>>>>" + text + "pkgName>>>>>>" + appName + "isUpdateProgress>>>>>>" + isUpdateProgress);
        mText = text;

        // During progress updates only the spoken description changes, to the app name plus the
        // whole percentage; the label itself still changes through mText.
        if (isUpdateProgress) {
            //While the progress changes, only the progress is announced
            if (!StringUtils2.isEmpty(appName)) {
                String progress = (int) mProgress + "%";
                String newText = ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_talk_back_download_progress, appName, progress);
                setContentDescription(newText);
            }
        } else {
            if (!StringUtils2.isEmpty(appName)) {
                if (!StringUtils2.isEmpty(text)) {
                    // The description follows mState as it stands before any later
                    // setDownloadStatus call. States 0, 5, 6 and 9 use the button template, 3 and
                    // 4 the open-app template with the app name, and 2, 7 and 10 the raw text;
                    // states 1 and 8 leave the previous description.
                    switch (mState) {
                        case 0:
                        case 5:
                        case 6:
                        case 9:
                            String newText = ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_talk_back_download_type_btn, text);
                            setContentDescription(newText);
                            break;
                        case 3:
                        case 4:
                            String installedText = ResourceUtils.getStringFormatSafe(R.string.kn_ad_string_talk_back_download_type_open_app_btn, text, appName);
                            setContentDescription(installedText);
                            break;
                        case 2:
                        case 7:
                        case 10:
                            setContentDescription(text);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // When StringUtils2.isEmpty reports the app name empty, the description is
                // cleared.
                setContentDescription(null);
            }
        }
        invalidate();
    }

    /**
     * Set the download status
     */
    public void setDownloadStatus(int downloadStatus) {
        // Values outside 0 to 9 leave mState unchanged.
        if (0 == downloadStatus) {
            mState = 0;
        } else if (1 == downloadStatus) {
            mState = 1;
        } else if (4 == downloadStatus) {
            mState = 4;
        } else if (5 == downloadStatus) {
            mState = 5;
        } else if (9 == downloadStatus) {
            mState = 9;
        } else if (2 == downloadStatus) {
            mState = 2;
        } else if (8 == downloadStatus) {
            mState = 8;
        } else if (6 == downloadStatus) {
            mState = 6;
        } else if (3 == downloadStatus) {
            mState = 3;
        } else if (7 == downloadStatus) {
            mState = 7;
        }
        // Every state except 1 resets progress to 0, so a state change that comes after a progress
        // update wipes that progress.
        if (mState != 1) {
            reset();
        }
    }

    /**
     * Initializes the state of the installation or download
     */
    public void setInitState() {
        mProgress = 0;
        setProgress((int) mProgress);
        invalidate();
    }

    /**
     * Sets the font size
     */
    public void setTextSize(float size) {
        mPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        // While mConfigColor is 0, initForState replaces this color on every draw.
        this.mTextColor = color;
    }

    /**
     * Since button backgrounds vary from state to state, initialize the font color for different states
     */
    public void initForState(int state) {
        // 下载状态特殊，字色单独取值
        if (mConfigColor == 0) {
            // Without a config color, states 2 and 7 use the installing text color and the rest
            // use DownloadUtils.getTimeout(), the same split as the frame.
            if (state == 2 || state == 7) {
                mTextColor = DownloadUtils.getDownloadLimit(ResourceUtils.getColorValue(R.color.kn_ad_color_download_installing_text_color), false);
            } else {
                mTextColor = DownloadUtils.getTimeout();
            }
        }
        mPaint.setColor(mTextColor);
    }

    /**
     * Set the display content with the download progress
     */
    public void updateStateWithAppItem(float progress, String pkgName, String configColor) {
        LogUtil2.info(TAG, "updateStateWithAppItem" +
                "progress>>>>>" + progress + "pkgName>>>>>>" + pkgName + "configColor>>>>>>" + configColor);
        // The int cast truncates before any clamping, so 45.9 becomes 45 in both the bar and the
        // label; mProgress is capped only above, so 120 shows as "100%".
        super.setProgress((int) progress);
        mProgress = progress;
        if (mProgress > MAX_PROGRESS) {
            mProgress = MAX_PROGRESS;
        }
        String textStr = (int) mProgress + "%";
        setText(textStr, pkgName, true);
    }

    public String getText() {
        return TextUtils.isEmpty(mText) ? "" : mText;
    }

    public String getDownloadInitStr() {
        return ResourceUtils.getStringSafe(R.string.kn_ad_string_download_install_now);
    }

    /**
     * The block's bindViews sets this; until then setFrameDrawable builds its drawable but has no
     * view to put it on.
     */
    public void setTextView(TextView adsDownloadBg) {
        mAdsDownloadBg = adsDownloadBg;
    }
}
