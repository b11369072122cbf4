/*
 * Provides the base list-ad item view: a FrameLayout that holds an ADModel, keeps an optional
 * pre-draw listener registered while attached, and refreshes its action button. On attach it
 * records the root view, calls the subclass's setButton, and subscribes to the shared
 * ButtonTextObservable; on detach it unsubscribes. When that observable publishes a package name
 * matching the ad's app package, setButton runs again. A close click packs the model's dislike
 * data into a DisLikeBean and hands it to the listener, along with a callback that leads back into
 * this view's dislike hooks. Most other methods are empty or null-returning defaults for
 * subclasses to override.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.common.CommonNativeClickViewInterface;
import com.vivo.adsdk.ads.unified.common.DisLikeBean;
import com.vivo.adsdk.ads.unified.list.interf.DisLikeInterface;
import com.vivo.adsdk.ads.unified.list.interf.ListNativeAdListener;
import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

public abstract class BaseNativeListChildView extends FrameLayout implements CommonNativeClickViewInterface,
        PlayProgressListener, Observer {
    public static final String TAG = "BaseNativeListChildView";
    /**
     * Held weakly, so this view does not keep the dismiss handler reachable; callers of
     * getActionDismissRef must expect get() to return null.
     */
    private WeakReference<IActionDismiss> actionDismissRef;
    /**
     * Created lazily by setBottomLine on its first call and reused after that.
     */
    private View bottomLine;
    private ListNativeAdListener listNativeAdListener;
    /**
     * Set on each attach and not cleared on detach, so it keeps the last root view seen.
     */
    private View mLastRootView;
    /**
     * Kept so it can be added to the view tree observer on attach and removed on detach; it may be
     * set before or after attach.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    protected ADModel adModel;
    protected boolean isDarkMode = false;
    protected boolean isDownloadAd;
    /**
     * Bound to the main looper so work started on other threads, as in updateButton, can touch
     * views safely.
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper());

    public BaseNativeListChildView(Context context, boolean isDownloadAd, ADModel adModel) {
        super(context);
        this.isDownloadAd = isDownloadAd;
        // Dark mode is read only once, here; later changes must come through changeDarkMode.
        this.isDarkMode = VivoADSDKImp.getInstance().getDarkModeCondition().isDarkMode();
        this.adModel = adModel;
    }

    public abstract View getFeedBackShowView();

    public boolean getIsBigDownloadButton() {
        return false;
    }

    public int getTemplateType() {
        return 0;
    }

    public WeakReference<IActionDismiss> getActionDismissRef() {
        return this.actionDismissRef;
    }

    public View getLastRootView() {
        return this.mLastRootView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A failed registration is only logged, so attach still goes on to the button setup below.
        try {
            if (this.mOnPreDrawListener != null) {
                getViewTreeObserver().addOnPreDrawListener(this.mOnPreDrawListener);
            }
        } catch (Throwable th) {
            VOpenLog.w(TAG, "onAttachedToWindow " + th.getMessage());
        }
        this.mLastRootView = getRootView();
        // The button is set before subscribing, so it shows current state even if no update is
        // ever published.
        setButton();
        ButtonTextObservable.getInstance().addObserver(this);
    }

    public abstract void setButton();

    /**
     * Does nothing unless both a listener and an ad model are present.
     */
    public void onCloseClick(View view) {
        ListNativeAdListener listener = this.listNativeAdListener;
        if (listener != null) {
            ADModel model = this.adModel;
            if (model != null) {
                DisLikeBean disLikeBean = new DisLikeBean();
                disLikeBean.setDislikeInfoJson(model.getADDislikeInfosJson());
                disLikeBean.setDisLikeUrlH5(this.adModel.getDisLikeUrlH5());
                disLikeBean.setAdDeclareUrl(this.adModel.getAdDeclareUrl());
                disLikeBean.setDislikeUrl(this.adModel.getDislikeUrl());
                // The anonymous callback forwards to this view's showDislikeView and
                // closeDislikeView, which are no-ops here unless a subclass overrides them.
                this.listNativeAdListener.onDislikeShow(view, disLikeBean, this.adModel.getJsonStr(), new DisLikeInterface() {
                    public void closeDislikeView() {
                        BaseNativeListChildView.this.closeDislikeView();
                    }

                    public void showDislikeView() {
                        BaseNativeListChildView.this.showDislikeView();
                    }
                });
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (this.mOnPreDrawListener != null) {
                getViewTreeObserver().removeOnPreDrawListener(this.mOnPreDrawListener);
            }
        } catch (Throwable th) {
            VOpenLog.w(TAG, "onDetachedFromWindow " + th.getMessage());
        }
        // Unsubscribing on detach stops update from calling setButton on a view that is off
        // screen.
        ButtonTextObservable.getInstance().deleteObserver(this);
    }

    public abstract void changeDarkMode(boolean darkMode);

    public abstract void changeNoImageMode();

    public void highlightDisappearsReport(long startTime, long endTime, long duration) {
    }

    public void setScreenOn(boolean screenOn) {
    }

    public void setActionDismiss(IActionDismiss dismiss) {
        this.actionDismissRef = new WeakReference<>(dismiss);
    }

    protected void setBottomLine(boolean darkMode) {
        if (this.bottomLine == null) {
            // Width -1 is MATCH_PARENT and the height is 1.33dp in pixels; with gravity 80
            // (bottom) the line sits along the item's lower edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DensityUtils.dp2px(getContext(), 1.33f));
            layoutParams.gravity = 80;
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 12.0f);
            this.bottomLine = new View(getContext());
            addView(this.bottomLine, layoutParams);
            ReflectUtils.reflectSetNightMode(this.bottomLine, 0);
        }
        // The color is applied on every call, so later calls only recolor the existing line.
        if (darkMode) {
            this.bottomLine.setBackgroundColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_bottom_line));
        } else {
            this.bottomLine.setBackgroundColor(getResources().getColor(R.color.vivo_ad_list_bottom_line));
        }
    }

    public void showNetworkTrafficTips() {
    }

    public void destroy() {
    }

    public View getDownloadView() {
        return null;
    }

    public ViewGroup getBiddingVideoView() {
        return null;
    }

    public TextView getButton() {
        return null;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public PointDescriptionView getDescriptionView() {
        return null;
    }

    public TextView getEndingCardDownloadView() {
        return null;
    }

    public View getEndingCardView() {
        return null;
    }

    public LabelView getLabelView() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public boolean isEndingCardView() {
        return false;
    }

    public void pause() {
    }

    public void prepare() {
    }

    public void resume() {
    }

    public void setResource() {
    }

    public void showDislikeView() {
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void closeDislikeView() {
    }

    public void setListNativeAdListener(ListNativeAdListener listNativeAdListener) {
        this.listNativeAdListener = listNativeAdListener;
    }

    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener onPreDrawListener) {
        this.mOnPreDrawListener = onPreDrawListener;
        // If the view is already attached, onAttachedToWindow will not run again, so the listener
        // is registered here instead.
        if (isAttachedToWindow()) {
            try {
                if (this.mOnPreDrawListener != null) {
                    getViewTreeObserver().addOnPreDrawListener(this.mOnPreDrawListener);
                }
            } catch (Throwable th) {
                VOpenLog.w(TAG, "setOnPreDrawListener " + th.getMessage());
            }
        }
    }

    /**
     * A null view is ignored; otherwise the text is computed on an executor and applied later, so
     * the caller returns before the text changes.
     */
    protected void updateButton(final TextView textView) {
        if (textView != null) {
            // Load the default button text off the UI thread, then apply it on the main thread
            ThreadUtils.submitOnExecutor(new SafeCallable(new Callable() {
                @Override // java.util.concurrent.Callable
                public Object call() {
                    // Runs on the executor thread and reads adModel when the task runs, not when
                    // it is submitted.
                    final String buttonDefaultText = DataProcessUtil.getButtonDefaultText(BaseNativeListChildView.this.getContext(), BaseNativeListChildView.this.adModel);
                    // Posting through mUIHandler moves the setText call back onto the main thread.
                    BaseNativeListChildView.this.mUIHandler.post(new SafeRunnable(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            textView.setText(buttonDefaultText);
                        }
                    }));
                    return "";
                }
            }));
        }
    }

    /**
     * Picks the package name from a String payload or from the first element of a Pair; any other
     * payload gives an empty string and is ignored. For example, a Pair whose first value equals
     * the ad's app package triggers setButton, while a Pair whose first value is an Integer does
     * nothing.
     */
    public void update(Observable observable, Object obj) {
        String str;
        if (observable instanceof ButtonTextObservable) {
            if (obj instanceof String) {
                str = (String) obj;
            } else if (!(obj instanceof Pair)) {
                str = "";
            } else {
                Object first = ((Pair) obj).first;
                if (first instanceof String) {
                    str = (String) first;
                } else {
                    str = "";
                }
            }
            if (!TextUtils.isEmpty(str)) {
                ADModel model = this.adModel;
                // Ads with no model or no app info never match, so a non-app ad's button is never
                // refreshed through here.
                if (model != null && model.getAppInfo() != null && TextUtils.equals(this.adModel.getAppInfo().getAppPackage(), str)) {
                    setButton();
                }
            }
        }
    }

    /**
     * The default reports that no animation was played; subclasses with animated buttons override
     * this and the animation hooks below.
     */
    public boolean playAnimation() {
        return false;
    }

    public void setProgress(int progress) {
    }

    public void setSecondaryProgress(int secondaryProgress) {
    }

    public void cancelAnimation() {
    }

    public void pauseAnimation() {
    }

    public void resumeAnimation() {
    }
}
