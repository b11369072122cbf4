/*
 * Provides the abstract FrameLayout base for immersive ad views. It holds the replay listener,
 * card listener and ending card view that callers pass in through setters. Nearly every hook is a
 * no-op or returns null or false by default, so a subclass overrides only what it uses, and it
 * must implement getAdDownLoadButton. The base class does real work in three places: an unlock
 * step while touches are dispatched, a visibility check on the ending card, and a rule for when
 * the ads float view may show.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import adcard.AdCardViewListener;
import adcard.ImmersiveAdCard;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public abstract class ImmersiveViewContainer extends FrameLayout {
    protected ReplayListener mReplayListener;
    protected AdDetailListener mAdDetailListener;
    protected View mAdEndingCardView;

    /**
     * Returned by onGoBack. Nothing in this class sets it, so it stays false unless a subclass
     * changes it.
     */
    protected boolean mIsGoBack;

    /**
     * 是否为单卡渲染.
     */
    protected boolean mIsIndividualAdCard;

    /**
     * 广告卡片监听器.
     */
    protected AdCardViewListener mIAdCardViewListener;

    public ImmersiveViewContainer(Context context) {
        super(context);
    }

    public ImmersiveViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReplayListener(ReplayListener replayListener) {
        this.mReplayListener = replayListener;
    }

    public void setAdCardViewListener(AdCardViewListener adCardViewListener) {
        mIAdCardViewListener = adCardViewListener;
    }

    /**
     * Stores the ending card view that isAdEndingCardViewVisible later checks; passing null makes
     * that check return false.
     */
    public void setAdEndingCardViewStatus(View adEndingCardView) {
        mAdEndingCardView = adEndingCardView;
    }

    public boolean isBlockBottomCommentClick() {
        return false;
    }

    public boolean onGoBack() {
        return mIsGoBack;
    }

    public void onAdViewCountDown(int countDownTime) {
    }

    public void onAdVisibilityChanged(boolean visible) {

    }

    /**
     * 当前广告是否为三方广告.
     */
    public boolean isThirdAd() {
        return false;
    }

    public void onComplete() {
    }

    public boolean isIndividualAdCard() {
        return mIsIndividualAdCard;
    }

    @Override
    @SuppressFBWarnings(value = {"SIC_INNER_SHOULD_BE_STATIC_ANON", "SF_SWITCH_NO_DEFAULT"})
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The unlock branch needs a third-party ad, an unlocked AdRenderExportInstance and
        // unlocking enabled in UgcSdkUnifyAdUtils.
        if (isThirdAd()) {
            if (!AdRenderExportInstance.getInstance().isLocked()) {
                if (UgcSdkUnifyAdUtils.isUnlockEnabled()) {
                    // 解锁逻辑
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        // Fires only on ACTION_UP, so one tap gives one unlockEvent and not one
                        // per down or move event.
                        AdRenderExportInstance.getInstance().unlockEvent();
                    }
                    // Every path ends in super.dispatchTouchEvent, so child views always receive
                    // the event and its result is what gets returned.
                    return super.dispatchTouchEvent(ev);
                }
            }
        }
        //这里将ev分发给子view处理
        return super.dispatchTouchEvent(ev);
    }

    public void onPlayPositionUpdate(int currentPosition, int duration) {

    }

    public void destroy() {

    }

    public void setAdDetailListener(AdDetailListener listener) {
    }

    public void setDarkMode(boolean darkMode) {

    }

    public void cancelAnimation() {
    }

    public void startTransformAnim() {
    }

    public void startAnimation() {
    }

    /**
     * 显示个性化落地页.
     */
    public void showIndividuationLadingPage() {
    }

    public ImmersiveAdCard getImmersiveAdCard() {
        return null;
    }

    /**
     * The one method a subclass must implement.
     */
    public abstract AdDownLoadButton getAdDownLoadButton();

    public View getSlidingTopContentView() {
        return null;
    }

    public void changeAdsInfoAreaView(boolean canShow) {

    }

    public void setDownloadButtonText() {
    }

    public void onVideoStateChange(int state, long time) {
    }

    public void startEndCardCountDown(int time) {
    }

    public void setAdTotalTime(long time) {

    }

    public void pauseEndCardCountDown() {
    }

    public void reStartEndCardCountDown() {
    }

    public void cancelEndCardCountDown() {
    }

    public void startEndCardEnterAnimation() {
    }

    public boolean isSlidingLayoutMoving() {
        return false;
    }

    public void playExitAnim(NewAdEndingCardView.ExitAnimCallback callback) {
    }

    public View getNameView() {
        return null;
    }

    public View getTitleView() {
        return null;
    }

    public void setSlideLeftView(CollectGuideHelper slideLeftView) {
    }

    public View getSlideDownLoadView() {
        return null;
    }

    public LinearLayout getAdAreaLayout() {
        return null;
    }

    public View getUserLayout() {
        return null;
    }

    public View getNativeTopView() {
        return null;
    }

    public View getNativeTopCardView() {
        return null;
    }

    public View getNativeLookMoreView() {
        return null;
    }

    public View getCommentAuthorTag() {
        return null;
    }

    public View getKxkAdLightInteractionView() {
        return null;
    }


    public View getAdCardView() {
        return null;
    }

    protected boolean isAdEndingCardViewVisible() {
        // A missing ending card counts as hidden, and only VISIBLE counts as shown, so INVISIBLE
        // and GONE both give false.
        if (mAdEndingCardView == null) {
            return false;
        }
        return mAdEndingCardView.getVisibility() == View.VISIBLE;
    }

    public View getBarrageView() {
        return null;
    }

    /**
     * 是否展示广告浮层视图.
     *
     * @param adsItem 广告
     * @param progress 视频播放进度
     *
     * @return true | false
     */
    public boolean isShowAdsFloatView(AdsItem adsItem, long progress) {
        // A null ad never shows the float view.
        if (adsItem == null) {
            return false;
        }

        // Progress must be strictly past immersiveGap4. A progress equal to the gap returns false.
        if (progress > adsItem.immersiveGap4) {
            // Past the gap, only adStyle values 1, 2, 4, 5, 6, 8, 10, 11 and 15 show the float
            // view. For example, style 3 never shows it at any progress.
            return adsItem.adStyle == 4
                    || adsItem.adStyle == 5
                    || adsItem.adStyle == 6
                    || adsItem.adStyle == 8
                    || adsItem.adStyle == 15
                    || adsItem.adStyle == 1
                    || adsItem.adStyle == 2
                    || adsItem.adStyle == 10
                    || adsItem.adStyle == 11;
        }
        return false;
    }

    /**
     * Extends View.OnClickListener, so a ReplayListener can be set directly as a view's click
     * listener.
     */
    public interface ReplayListener extends View.OnClickListener {
    }

    /**
     * Declares no methods.
     */
    public interface AdDetailListener {
    }
}
