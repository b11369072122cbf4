/*
 * A horizontal ProgressBar with range 0–100 that draws a centred label over its progress drawable
 * and paints a rounded, transparent-filled frame onto a separately supplied TextView. The integer
 * mState, set through setDownloadStatus, picks the text and frame colours. It also decides whether
 * the label is drawn plainly or also through an off-screen bitmap, where an SRC_IN white rectangle
 * as wide as the current progress turns the covered part of the text white. updateStateWithAppItem
 * is the progress path: it stores the value capped at 100 and rewrites the label as a percentage
 * with an accessibility description. The buffer bitmap is dropped on detach and rebuilt on size
 * change or lazily while drawing.
 */
package com.quadedor.vv.ad.download.view.doublecolumn;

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

import com.quadedor.vv.ad.download.view.UgcSdkCommonDownLoadApkView;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.StringUtils2;
import utils.TextStyleUtils;
import utils.ViewRadiusUtils;
import utils.ViewUtils;

import logging.Logger;

public class UgcSdkTextColorProgressBar extends ProgressBar {
    private static final String TAG = "UgcSdkTextColorProgressBar";
    /**
     * Progress ceiling; init sets getMax() to it, so mProgress / getMax() is a fraction from 0 to
     * 1.
     */
    protected static final float MAX_PROGRESS = 100.0f;

    /**
     * Zero means no server colour, so text and frame colours come from resources per state; a
     * nonzero value is used directly as the frame colour.
     */
    protected int mConfigColor;
    protected Paint mPaint;
    protected float mCorner;
    protected Context mContext;
    protected Canvas mBufferCanvas;
    /**
     * Download state code from setDownloadStatus; states 2, 4 and 10 draw the label without the
     * progress overlay.
     */
    protected int mState = 0;

    private RectF mRectF;
    private Rect mTextRect;
    private int mTextColor;
    protected int mFrameColor;
    protected int mFrameWidth;
    private String mText;
    /**
     * Float progress kept alongside the ProgressBar's int progress; capped at 100 in
     * updateStateWithAppItem and set to 0 by setInitState.
     */
    private float mProgress;

    protected int mFontWeight;

    /**
     * Off-screen ARGB_8888 bitmap the size of the view, drawn into through mBufferCanvas for the
     * progress overlay.
     */
    private Bitmap mBufferBitmap;
    private PorterDuffXfermode mPorterDuffXfermode;
    /**
     * View that receives the frame background; while it is unset, setFrameDrawable builds the
     * drawable but applies it nowhere.
     */
    private TextView mAdsDownloadBg;

    /**
     * Subclass hook; when it returns true, state 2 forces the plain text path in drawText.
     */
    protected boolean isFeedsProgress() {
        return false;
    }

    public UgcSdkTextColorProgressBar(Context context) {
        // Uses the platform horizontal style so the bar is a determinate horizontal track.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        mContext = context;
        init();
    }

    public UgcSdkTextColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 加载初始文字
     * @param canvas
     * @param stateType
     * @param erase
     */
    private void drawText(Canvas canvas, int stateType, boolean erase) {
        String text = mText;
        // Resets the paint to the state's text colour, since the previous overlay pass left it
        // white.
        initForState(stateType);
        // For feed progress bars in state 2, the text colour is reapplied and the overlay is
        // skipped.
        if (isFeedsProgress() && stateType == 2) {
            mPaint.setColor(mTextColor);
            erase = true;
        }
        mPaint.getTextBounds(text, 0, text.length(), mTextRect);
        // Centres the text bounds on the view; y subtracts centerY because drawText's y is the
        // baseline. Example: width 200 and bounds centerX 40 give x = 60.
        float x = getWidth() / 2 - mTextRect.centerX();
        float y = getHeight() / 2 - mTextRect.centerY();
        canvas.drawText(text, x, y, mPaint);
        // Lazily recreates the buffer when onSizeChanged made none or deInit dropped it, but only
        // once the view has a nonzero size.
        if ((mBufferBitmap == null || mBufferBitmap.isRecycled()) &&
                getWidth() > 0 && getHeight() > 0) {
            mBufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            if (mBufferCanvas == null) {
                mBufferCanvas = new Canvas();
            }
            mBufferCanvas.setBitmap(mBufferBitmap);
        }
        if (!erase && mBufferBitmap != null && !mBufferBitmap.isRecycled() && mBufferCanvas != null) {
            // Clears the previous frame, then draws the text into the buffer so SRC_IN has text
            // pixels to keep.
            mBufferBitmap.eraseColor(Color.TRANSPARENT);
            mBufferCanvas.drawText(text, x, y, mPaint);
            mPaint.setXfermode(mPorterDuffXfermode);
            mPaint.setColor(Color.WHITE);
            // 设置白色区域宽度 随进度变化
            mRectF = new RectF(0, 0, getWidth() * mProgress / getMax(), getHeight());
            mBufferCanvas.drawRect(mRectF, mPaint);
            if (!mBufferBitmap.isRecycled()) {
                // The buffer is composited over the plain text already drawn on the real canvas.
                canvas.drawBitmap(mBufferBitmap, 0, 0, null);
            }
            // Clears the xfermode so later draws with this shared paint blend normally.
            mPaint.setXfermode(null);
        }
    }

    private void setBtnBackground(int stateType) {
        setFrameDrawable(stateType);
    }

    public void deInit() {
        // Releases the references so a later size change or draw creates a fresh buffer.
        if (null != mBufferBitmap && !mBufferBitmap.isRecycled()) {
            mBufferCanvas = null;
            mBufferBitmap = null;
        }
    }

    public String getDownloadInitStr() {
        return ResourceUtils.getString(R.string.kxk_sdk_ad_download_install_now);
    }

    public String getText() {
        // Never returns null: a null or empty label yields an empty string.
        String newText = "";
        if (!TextUtils.isEmpty(mText)) {
            newText = mText;
        }
        return newText;
    }

    protected void init() {
        ViewUtils.applyDefaultStyle(this);
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(mContext, android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.kxk_sdk_double_column_ad_progress_bar_bg));
        // Must match MAX_PROGRESS because drawText divides mProgress by getMax() to size the
        // overlay.
        setMax((int) MAX_PROGRESS);
        mPaint = new Paint();
        mBufferCanvas = new Canvas();
        mRectF = new RectF();
        mTextRect = new Rect();

        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextAlign(Paint.Align.LEFT);
        TextStyleUtils.setTextWeight(mPaint, UgcSdkCommonDownLoadApkView.DEFAULT_FONT_WEIGHT_VALUE);
        // Corner radius is read in pixels and passed through ViewRadiusUtils.scaleRadius before
        // the frame drawable uses it.
        float corner = mContext.getResources().getDimensionPixelSize(R.dimen.kxk_sdk_ad_download_default_btn_corner);
        mCorner = ViewRadiusUtils.scaleRadius(corner);
        // SRC_IN keeps the source only where the destination, the buffered text, is opaque.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // One-shot listener: removed on the first layout, then reapplies the
                        // stored progress now that the view has been measured.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setProgress((int) mProgress);
                    }
                });
    }

    public void initForState(int stateType) {
        // A server colour leaves mTextColor as previously set; otherwise states 2 and 7 use the
        // installing colour and all other states the default text colour.
        if (mConfigColor == 0) {
            if (stateType == 2
                    || stateType == 7) {
                mTextColor = ViewRadiusUtils.adaptStateColor(
                        ResourceUtils.getColor(R.color.kxk_sdk_vv_ad_download_installing_text_color), false);
            } else {
                mTextColor = ViewRadiusUtils.adaptColor(
                        ResourceUtils.getColor(R.color.kxk_sdk_vv_ad_download_text_color), false);
            }
        }

        mPaint.setColor(mTextColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        deInit();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // The frame background is rebuilt on every draw so it follows the current state.
            setBtnBackground(mState);
            if (mState == 2
                    || mState == 4
                    || mState == 10) {
                drawText(canvas, mState, true);
            } else {
                drawText(canvas, mState, false);
            }
        } catch (Exception e) {
            // Any exception while drawing is logged and swallowed so the draw pass continues.
            Logger.logException(e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old buffer is released before one of the new size is created.
        deInit();
        // 宽高为0时无法创建缓冲位图
        if (w <= 0 || h <= 0) {
            return;
        }
        mBufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (mBufferCanvas == null) {
            mBufferCanvas = new Canvas();
        }
        mBufferCanvas.setBitmap(mBufferBitmap);
    }

    public void reset() {
        // Only progress is cleared; mState and the label text stay as they are.
        setInitState();
    }

    /**
     * 设置状态
     *
     * @param downLoadStatus
     */
    public void setDownloadStatus(int downLoadStatus) {
        // Only codes 0–6, 8 and 9 are accepted; any other value, including 7 and 10, keeps the
        // previous state.
        if (0 == downLoadStatus) {
            mState = 0;
        } else if (1 == downLoadStatus) {
            mState = 1;
        } else if (4 == downLoadStatus) {
            mState = 4;
        } else if (5 == downLoadStatus) {
            mState = 5;
        } else if (9 == downLoadStatus) {
            mState = 9;
        } else if (2 == downLoadStatus) {
            mState = 2;
        } else if (8 == downLoadStatus) {
            mState = 8;
        } else if (6 == downLoadStatus) {
            mState = 6;
        } else if (3 == downLoadStatus) {
            mState = 3;
        }
        // Every state except 1 clears progress to 0, including an unaccepted code when the
        // previous state was not 1.
        if (mState != 1) {
            reset();
        }
    }

    public void setFontWeight(int fontWeight) {
        this.mFontWeight = fontWeight;
        int weight;
        if (fontWeight == 0) {
            // 为0时使用默认的加粗值70
            weight = UgcSdkCommonDownLoadApkView.DEFAULT_FONT_WEIGHT_VALUE;
        } else {
            weight = fontWeight;
        }

        // Applied to the shared paint at once without invalidating, so the change shows at the
        // next draw.
        TextStyleUtils.setTextWeight(this.mPaint, weight);
    }

    public void setFrameColor(int frameColor) {
        // Short-lived: setFrameDrawable overwrites mFrameColor on every draw.
        mFrameColor = frameColor;
    }

    public void setFrameDrawable(int stateType) {
        // Same state rule as initForState: a server colour is used directly; otherwise states 2
        // and 7 use the installing colour and all others the frame colour.
        if (mConfigColor == 0) {
            if (stateType == 2
                    || stateType == 7) {
                mFrameColor = ViewRadiusUtils.adaptStateColor(
                        ResourceUtils.getColor(R.color.kxk_sdk_vv_ad_download_installing_text_color) ,
                        false
                );
            } else {
                mFrameColor = ViewRadiusUtils.adaptColor(
                        ResourceUtils.getColor(R.color.kxk_sdk_vv_ad_download_frame_color) ,
                        false);
            }
        } else {
            mFrameColor = mConfigColor;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(mCorner);
        // The stroke colour passes through adaptStateColor here, even for a server colour; the
        // transparent fill leaves only the rounded border visible.
        gradientDrawable.setStroke(mFrameWidth, ViewRadiusUtils.adaptStateColor(mFrameColor, false));
        gradientDrawable.setColor(Color.TRANSPARENT);
        if (null != mAdsDownloadBg) {
            mAdsDownloadBg.setBackgroundDrawable(gradientDrawable);
        }
    }

    public void setInitState() {
        mProgress = 0;
        // Pushes 0 to the ProgressBar and redraws, which also shrinks the text overlay to zero
        // width.
        setProgress((int) mProgress);
        invalidate();
    }

    /**
     * 设置文字
     *
     * @param text
     * @param pkgName
     * @param isUpdateProgress 是否更新进度
     */
    public void setText(String text, String pkgName, boolean isUpdateProgress) {
        Logger.d(TAG , "setText:," +
                "text>>>>>" + text +
                "pkgName>>>>>>" + pkgName + "isUpdateProgress>>>>>>" + isUpdateProgress);
        mText = text;
        // Progress updates describe the package and percentage; for example mProgress 37.6 reads
        // as 37%.
        if (isUpdateProgress) {
            if (!StringUtils2.isEmpty(pkgName)) {
                setContentDescription(
                        ResourceUtils.getString(R.string.kxk_sdk_vv_ad_talk_back_download_progress,
                                pkgName, (int) mProgress + "%"));
            }
        } else {
            // Without a package name the description is cleared. With one, states 9, 5, 6 and 0
            // use the button template, states 2, 10 and 7 use the text itself, and states 4 and 3
            // add the package name. Other states keep the old description.
            if (StringUtils2.isEmpty(pkgName)) {
                setContentDescription(null);
            } else if (!StringUtils2.isEmpty(text)) {
                if (mState == 9
                        || mState == 5
                        || mState == 6
                        || mState == 0) {
                    setContentDescription(ResourceUtils.getString(
                            R.string.kxk_sdk_vv_ad_talk_back_download_type_btn, text));
                } else if (mState == 2
                        || mState == 10
                        || mState == 7) {
                    setContentDescription(text);
                } else if (mState == 4
                        || mState == 3) {
                    setContentDescription(ResourceUtils.getString(
                            R.string.kxk_sdk_vv_ad_talk_back_download_type_open_app_btn, text, pkgName));
                }
            }
        }
        invalidate();
    }

    public void setTextColor(int textColor) {
        // Kept only while mConfigColor is nonzero; with no server colour, initForState replaces it
        // at the next draw.
        mTextColor = textColor;
    }

    public void setTextSize(float textSize) {
        // Applied to the shared paint at once, then the view is redrawn.
        mPaint.setTextSize(textSize);
        invalidate();
    }

    public void setTextView(TextView textView) {
        // Target view for the frame background built in setFrameDrawable.
        mAdsDownloadBg = textView;
    }

    public void updateStateWithAppItem(float progress, String pkgName, String configColor) {
        Logger.d(TAG , "updateStateWithAppItem" +
                "progress>>>>>" + progress +
                "pkgName>>>>>>" + pkgName +
                "configColor>>>>>>" + configColor);
        // The bar receives the truncated int value, while mProgress keeps the float capped at 100.
        // Example: 120.5 sets mProgress to 100 and the label to 100%.
        super.setProgress((int) progress);
        mProgress = progress;
        if (progress > 100) {
            mProgress = 100;
        }
        setText((int) mProgress + "%" , pkgName , true);
    }
}
