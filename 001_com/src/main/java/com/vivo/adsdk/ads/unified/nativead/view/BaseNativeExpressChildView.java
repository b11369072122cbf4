/*
 * Builds the base vertical layout for native express ad child views. Each constructor stores its
 * mode flags and then calls initView, which adds a title row built from the first material's
 * title, optionally prefixed by a coloured label drawn as a span. Subclasses add the rest of the
 * content and can add an ImageProgressBar, whose progress comes back through this class as the
 * PlayProgressListener and whose completion is forwarded to imagePlayListener, plus a divider line
 * recoloured by changeDarkMode. A pre-draw listener is kept registered only while the view is
 * attached. destroy stops the countdown and animations before removing all children.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.common.CommonNativeClickViewInterface;
import com.vivo.adsdk.ads.unified.list.view.LabelReplacementSpan;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ImagePlayListener;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.adview.font.DateTimeUtils;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.VOpenLog;

import java.lang.ref.WeakReference;

/**
 * Base view that owns the title row, the optional progress bar and divider, listener wiring and
 * default no-op or null answers for the click-view interface.
 */
public abstract class BaseNativeExpressChildView extends LinearLayout implements CommonNativeClickViewInterface, PlayProgressListener {

    protected boolean isNoImageMode;
    protected boolean isCustomFeedBack;
    protected boolean isLabel;
    protected int mediaSceneType;
    protected boolean isDarkMode;
    protected int labelLocation;
    protected boolean isMediaControl;
    protected int mediaType;
    public static String TAG = "BaseNativeExpressChildView";
    protected ProgressBar mProgressBar;
    protected CloseListener closeListener;
    protected MediaListener mediaListener;
    protected ImagePlayListener imagePlayListener;
    /**
     * Field initializers run right after super(context) and before the constructor body, so this
     * typeface is already set when initView reads it.
     */
    protected Typeface typeface = DateTimeUtils.getTypeface(55, 0, false, false);
    /**
     * Root view captured on each attach and returned by getLastRootView.
     */
    private View mLastRootView;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    /**
     * Held weakly so this view does not keep the dismiss handler alive.
     */
    private WeakReference<IActionDismiss> actionDismissRef;

    private ADModel adModel;


    /**
     * Every constructor assigns its flags before calling initView, because initView reads isLabel
     * and mediaSceneType; constructors without an isLabel argument leave it false, so they build a
     * plain title.
     */
    public BaseNativeExpressChildView(Context context, ADModel adModel, boolean noImageMode, int mediaSceneType, boolean isDarkMode, int viewType) {
        super(context);
        this.isNoImageMode = noImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        initView(context, adModel, viewType);
    }

    public BaseNativeExpressChildView(Context context, ADModel adModel, boolean noImageMode, int mediaSceneType, boolean isDarkMode, int viewType, boolean isLabel) {
        super(context);
        this.isNoImageMode = noImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        this.isLabel = isLabel;
        initView(context, adModel, viewType);
    }

    public BaseNativeExpressChildView(Context context, ADModel adModel, int labelLocation, boolean isMediaControl, int mediaType, boolean noImageMode,
                                      int mediaSceneType, boolean isDarkMode, int viewType) {
        super(context);
        this.labelLocation = labelLocation;
        this.isMediaControl = isMediaControl;
        this.mediaType = mediaType;
        this.isNoImageMode = noImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        initView(context, adModel, viewType);
    }

    public BaseNativeExpressChildView(Context context, ADModel adModel, int labelLocation, int mediaType, boolean noImageMode,
                                      int mediaSceneType, boolean isDarkMode, int viewType) {
        super(context);
        this.labelLocation = labelLocation;
        this.mediaType = mediaType;
        this.isNoImageMode = noImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        initView(context, adModel, viewType);
    }

    public BaseNativeExpressChildView(Context context, ADModel adModel, int labelLocation, int viewType) {
        super(context);
        this.labelLocation = labelLocation;
        initView(context, adModel, viewType);
    }

    public BaseNativeExpressChildView(Context context, ADModel adModel, boolean isMediaControl, int mediaType, boolean noImageMode,
                                      int mediaSceneType, boolean isDarkMode, int viewType) {
        super(context);
        this.isMediaControl = isMediaControl;
        this.mediaType = mediaType;
        this.isNoImageMode = noImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        initView(context, adModel, viewType);
    }

    /**
     * Reads the title from adModel.getMaterials().get(0), so the model must hold at least one
     * material; an empty list throws here and the view is never built.
     */
    protected void initView(Context context, ADModel adModel, int viewType) {

        this.adModel = adModel;

        setOrientation(LinearLayout.VERTICAL);

        // With a label, the label text is drawn as a span in front of the title.
        if (!isLabel) {
            mTitleTextView = new TextView(context);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mTitleTextView.setLineHeight(DensityUtils.sp2px(context, 22f));
            }
            mTitleTextView.setMaxLines(2);
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            // A mediaSceneType of 0 gets the custom typeface, the light text colour and 24dp side
            // padding; any other value keeps the default font and uses 16dp side padding, matching
            // the margins in addLineView.
            if (mediaSceneType == 0) {
                mTitleTextView.setTypeface(typeface);
                mTitleTextView.setTextColor(getResources().getColor(R.color.vivo_color_E6FFFFFF));
                mTitleTextView.setPadding(DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 6));
            } else {
                mTitleTextView.setPadding(DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 6));
            }

            mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            // In this branch the title is the plain material title with no label prefix.
            mTitleTextView.setText(adModel.getMaterials().get(0).getMaterialTitle());
            mTitleTextView.setBackgroundResource(R.color.vivo_ad_bottom_view_background);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(mTitleTextView, params);
        } else {
            // Builds the same title TextView as the branch above, but its text is the label text
            // directly followed by the material title.
            String labelColor = ADModelUtil.getLabelColour(adModel);
            String labelText = ADModelUtil.getLabelText(adModel);
            mTitleTextView = new TextView(context);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mTitleTextView.setLineHeight(DensityUtils.sp2px(context, 22f));
            }
            mTitleTextView.setMaxLines(2);
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            if (mediaSceneType == 0) {
                mTitleTextView.setTypeface(typeface);
                mTitleTextView.setTextColor(getResources().getColor(R.color.vivo_color_E6FFFFFF));
                mTitleTextView.setPadding(DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 6));
            } else {
                mTitleTextView.setPadding(DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 6));
            }

            mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleTextView.setBackgroundResource(R.color.vivo_ad_bottom_view_background);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The span covers exactly the label's characters: for a label of length 2 and a title
            // "Foo", indices 0 to 2 are drawn by LabelReplacementSpan and the title starts at
            // index 2.
            SpannableStringBuilder ss = new SpannableStringBuilder(labelText +
                    adModel.getMaterials().get(0).getMaterialTitle());
            LabelReplacementSpan labelReplacementSpan = new LabelReplacementSpan();
            labelReplacementSpan.setColor(Color.parseColor("#FFFFFFFF"));
            labelReplacementSpan.setTextSize(DensityUtils.dp2px(getContext(), 10));
            labelReplacementSpan.setTypeface(DateTimeUtils.labelTypeface);
            // parseColor throws on a colour string it cannot parse, so any failure falls back to a
            // fixed background colour instead of aborting view creation.
            try {
                labelReplacementSpan.setBgColor(Color.parseColor(labelColor));
            } catch (Throwable throwable) {
                labelReplacementSpan.setBgColor(Color.parseColor("#fa3d53"));
            }

            labelReplacementSpan.setLeftPadding(DensityUtils.dp2px(getContext(), 5));
            labelReplacementSpan.setTopPadding(DensityUtils.dp2px(getContext(), 4));
            labelReplacementSpan.setRightPadding(DensityUtils.dp2px(getContext(), 5));
            labelReplacementSpan.setBottomPadding(DensityUtils.dp2px(getContext(), 3));
            labelReplacementSpan.setRadius(DensityUtils.dp2px(getContext(), 3));
            labelReplacementSpan.setRightMargin(DensityUtils.dp2px(getContext(), 8));
            ss.setSpan(labelReplacementSpan, 0, labelText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTitleTextView.setText(ss);
            addView(mTitleTextView, params);
        }

    }


    /**
     * Lifecycle and animation hooks default to doing nothing; subclasses with animated content
     * override them.
     */
    public void prepare() {

    }

    /**
     * Returning false reports that this view has no animation to play.
     */
    public boolean playAnimation() {
        return false;
    }

    public void startAnimation() {

    }

    public void pauseAnimation() {

    }

    public void resumeAnimation() {

    }

    public void cancelAnimation() {

    }


    public void cancelLabelAnimation() {

    }


    /**
     * Re-registers the pre-draw listener on each attach, because setOnPreDrawListener registers
     * immediately only when the view is already attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (mOnPreDrawListener != null) {
                getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
            }
        } catch (Throwable throwable) {
            VOpenLog.w(TAG, "onAttachedToWindow " + throwable.getMessage());
        }
        mLastRootView = getRootView();
    }

    /**
     * Removes what onAttachedToWindow added, so a detach and reattach does not leave the same
     * listener registered twice.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mOnPreDrawListener != null) {
                getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            }
        } catch (Throwable throwable) {
            VOpenLog.w(TAG, "onDetachedFromWindow " + throwable.getMessage());
        }
    }

    public void setActionDismiss(IActionDismiss ref) {
        this.actionDismissRef = new WeakReference<IActionDismiss>(ref);
    }

    /**
     * Only stops the countdown when the progress bar is an ImageProgressBar; with no progress bar
     * added, both pause and resume do nothing.
     */
    public void pause() {
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).stopCountDown();
        }
    }

    public void resume() {
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).startCountDown();
        }
    }

    public abstract void changeNoImageMode(boolean isNoImage);

    /**
     * Only a mediaSceneType of 1 switches between night and day colours by the argument; any other
     * scene always uses the night background and light text, whatever the argument. The isDarkMode
     * field is not updated here, and the divider is recoloured only after addLineView has created
     * it.
     */
    public void changeDarkMode(boolean isDarkMode) {
        if (mediaSceneType == 1) {
            if (isDarkMode) {
                mTitleTextView.setBackgroundResource(R.color.vivo_feed_ad_bottom_view_background_night);
                mTitleTextView.setTextColor(getResources().getColor(R.color.vivo_color_E6FFFFFF));
                if (mLineView != null) {
                    mLineView.setBackgroundColor(Color.parseColor("#2F373B"));
                }

            } else {

                mTitleTextView.setBackgroundResource(R.color.vivo_feed_ad_bottom_view_background);
                mTitleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
                if (mLineView != null) {
                    mLineView.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }
            }

        } else {
            mTitleTextView.setBackgroundResource(R.color.vivo_feed_ad_bottom_view_background_night);
            mTitleTextView.setTextColor(getResources().getColor(R.color.vivo_color_E6FFFFFF));
            if (mLineView != null) {
                mLineView.setBackgroundColor(Color.parseColor("#0DD0D0D0"));
            }
        }

    }

    public abstract void cancelNegativeFeedback();

    private TextView mTitleTextView;
    private View mLineView;

    /**
     * Creates a horizontal bar, 2dp high, with a maximum of 100, so setProgress values are read on
     * a 0 to 100 scale; it starts GONE and is shown through setVisibility.
     */
    public ProgressBar addImageProgressView() {
        mProgressBar = new ImageProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.vivo_ad_load_native_video_progress));
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 2f));
        addView(mProgressBar, params);

        return mProgressBar;
    }

    /**
     * Must run after addImageProgressView, otherwise mProgressBar is not an ImageProgressBar and
     * nothing is wired. The countdown length comes from the model's picture skip time.
     */
    protected void addImageProgressListener() {

        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).setProgressListener(this);
            ((ImageProgressBar) mProgressBar).setData(DataProcessUtil.getPictureSkipTime(adModel));
            ((ImageProgressBar) mProgressBar).setImagePlayListener(new ImagePlayListener() {
                @Override
                public void onImageCompletion() {
                    if (imagePlayListener != null) {
                        imagePlayListener.onImageCompletion();
                    }

                }
            });
        }
    }

    /**
     * Adds a 1.33dp divider whose side margins match the title padding for the same
     * mediaSceneType. It then calls changeDarkMode so the divider takes the colour for the current
     * mode instead of keeping the initial one.
     */
    public void addLineView() {
        mLineView = new View(getContext());
        mLineView.setBackgroundColor(Color.parseColor("#0DD0D0D0"));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1.33f));

        if (mediaSceneType == 0) {
            params.leftMargin = DensityUtils.dp2px(getContext(), 24);
            params.rightMargin = DensityUtils.dp2px(getContext(), 24);
        } else {
            params.leftMargin = DensityUtils.dp2px(getContext(), 16);
            params.rightMargin = DensityUtils.dp2px(getContext(), 16);
        }

        addView(mLineView, params);
        changeDarkMode(isDarkMode);
    }

    @Override
    public WeakReference<IActionDismiss> getActionDismissRef() {
        return actionDismissRef;
    }

    @Override
    public View getLastRootView() {
        return mLastRootView;
    }

    /**
     * If the view is already attached, onAttachedToWindow will not run again, so the listener is
     * registered here right away; otherwise registration waits for the next attach.
     */
    @Override
    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener onPreDrawListener) {
        mOnPreDrawListener = onPreDrawListener;
        if (isAttachedToWindow()) {
            try {
                if (mOnPreDrawListener != null) {
                    getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
                }
            } catch (Throwable t) {
                VOpenLog.w(TAG, "setOnPreDrawListener " + t.getMessage());
            }
        }
    }

    /**
     * Releases the countdown and cancels animations but leaves the children in place; destroy adds
     * the removal of all children.
     */
    public void destroyNotRemoveView() {

        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).destroy();
        }

        cancelAnimation();
    }

    public void destroy() {
        destroyNotRemoveView();
        removeAllViews();
    }

    /**
     * Default template type of 0; subclasses report their own type.
     */
    public int getTemplateType() {
        return 0;
    }

    @Override
    public View getEndingCardView() {
        return null;
    }

    @Override
    public TextView getEndingCardDownloadView() {
        return null;
    }

    public abstract View getFeedBackShowView();

    @Override
    public PointDescriptionView getDescriptionView() {
        return null;
    }

    public ViewGroup getBiddingVideoView() {
        return null;
    }

    @Override
    public abstract TextView getButton();

    @Override
    public LabelView getLabelView() {
        return null;
    }

    @Override
    public View getDownloadView() {

        return null;
    }

    @Override
    public boolean getIsBigDownloadButton() {
        return false;
    }

    @Override
    public boolean isEndingCardView() {
        return false;
    }

    /**
     * Progress callbacks from ImageProgressBar land here and are applied to the bar; before a bar
     * exists they are dropped.
     */
    @Override
    public void setProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    @Override
    public void setSecondaryProgress(int secProgress) {
        if (mProgressBar != null) {
            mProgressBar.setSecondaryProgress(secProgress);
        }
    }

    /**
     * The requested visibility is applied to the progress bar only, when one exists.
     */
    @Override
    public void setVisibility(int visibility) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visibility);
        }
    }

    /**
     * With no video, these defaults report an empty URL and a playback position of 0.
     */
    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    /**
     * Sends the show, visible and disappear times for this view's model; it does nothing if the
     * view was built without a model.
     */
    public void highlightDisappearsReport(long showTime, long visibilityTime, long disappearTime) {
        if (adModel != null) {
            DataReportUtil.highlightDisappearsReport(adModel, showTime, visibilityTime, disappearTime);
        }
    }

    public void setImagePlayListener(ImagePlayListener imagePlayListener) {
        this.imagePlayListener = imagePlayListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }


    /**
     * Default does nothing; setCustomFeedback below is what stores the custom feedback flag.
     */
    public void setIsCustomFeedbackShow(boolean isCustomFeedbackShow) {

    }

    public void setCustomFeedback(boolean isCustomFeedBack) {
        this.isCustomFeedBack = isCustomFeedBack;
    }

    public void showNetworkTrafficTips() {
    }


    /**
     * Callbacks the owning ad implements to handle close and not-interested taps and custom
     * feedback, and to supply the feedback location.
     */
    public interface CloseListener {
        void onCloseClick();

        void onNotInterestedCloseClick();

        int getFeedbackLocation();

        void onCustomFeedback(View customFeedbackView);
    }


}
