/*
 * Second-level bottom popup, opened from the more-options popup, listing shield reasons for an ad.
 * Its vertical list is the feedback data's own adShieldItemList, rendered by
 * UgcSdkAdImmersiveShieldAdapter with this view as the ShieldCallback. When a reason is chosen
 * with the network up, the popup dismisses, shows a toast, and posts a post-ad or a video feedback
 * event on EventBus depending on mIsPostAd. It then reports the shield choice and requests the
 * dislike URL for that one item. Like the parent popup, it registers with EventBus while attached
 * and closes on a DismissEvent.
 */
package com.quadedor.vv.ad.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adfeedback.PostAdFeedbackEvent;
import events.VideoFeedbackEvent;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.TranslateAnimator;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.ToastUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.DismissEvent;

import log.Logger;

import listener.OnViewClickListener;

@SuppressLint("ViewConstructor")
public class FullScreenSdkAdImmersiveShieldView extends BottomPopupView implements View.OnClickListener,
        ShieldCallback {
    public final static String TAG = "UgcSdkAdImmersiveMoreDialog";

    /**
     * Static, and separate from the more popup's flag of the same name. True while an instance is
     * attached; cleared early when a post-ad shield reason is chosen.
     */
    @SuppressFBWarnings ("MS_CANNOT_BE_FINAL")
    public static boolean sIsActive;

    private List<UgcSdkAdShieldItemBean> mData = new ArrayList<>();
    private UgcSdkAdFeedbackData mFeedbackData;

    private boolean mIsPostAd;

    private FeedbackPopupListener mPopupListener;

    protected RecyclerView mRecyclerView;

    public FullScreenSdkAdImmersiveShieldView(@NonNull Context context, UgcSdkAdFeedbackData feedbackData,
                                              FeedbackPopupListener popupListener) {
        super(context);
        mFeedbackData = feedbackData;
        mPopupListener = popupListener;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kxk_sdk_ad_full_screen_feedback_immersive_more_dialog;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
    }

    @Override
    protected void initPopupContent() {
        // Unlike the more popup, this does not call onPopupShow. The more popup calls it just
        // before showing this one.
        super.initPopupContent();
        findViewById(R.id.root_view).setOnClickListener(
                new OnViewClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        dismiss();
                    }
                });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Default vertical layout, so reasons are stacked in list order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        buildOptionList();
        UgcSdkAdImmersiveShieldAdapter adapter = new UgcSdkAdImmersiveShieldAdapter(getContext(), mData, this, true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onShieldItemClick(int position, UgcSdkAdShieldItemBean item) {
        // With no network, the popup stays open and only an error toast appears, so the user can
        // pick again.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_net_error_tip));
            return;
        }
        dismiss();
        ToastUtils2.showToast(R.string.kxk_sdk_ad_feedback_immersive_toast_tips);

        if (mFeedbackData != null) {
            if (mIsPostAd) {
                // Cleared before posting, so the flag already reads false for any subscriber that
                // checks it while handling the event.
                sIsActive = false;
                EventBus.getDefault().post(new PostAdFeedbackEvent(mFeedbackData.mVideoId, mFeedbackData.uniqueLabel));
            } else { // 视频屏蔽
                VideoFeedbackEvent videoFeedbackEvent = new VideoFeedbackEvent(mFeedbackData.mVideoId, mFeedbackData.mType
                        , -1L, true);
                EventBus.getDefault().post(videoFeedbackEvent);
            }

            // 埋点上报
            UgcSdkAdFeedbackHelper.reportShieldFeedback(mFeedbackData.mAdUuid, "4",
                    item == null ? null : item.feedbackName);

            // Wraps the clicked item in a new single-entry list because requestDislikeUrl takes a
            // list. A null item is added as null.
            List<UgcSdkAdShieldItemBean> selectedShieldItems = new ArrayList<>();
            selectedShieldItems.add(item);
            UgcSdkAdFeedbackHelper.requestDislikeUrl(selectedShieldItems, mFeedbackData.mAdDislikeUrl);
        }
    }

    /**
     * With no feedback data, mData stays the cleared empty list.
     */
    private void buildOptionList() {
        mData.clear();
        if (mFeedbackData == null) {
            return;
        }
        // mData becomes the feedback data's list object itself, so the adapter and the feedback
        // data share one list.
        mData = mFeedbackData.adShieldItemList;
    }

    @Override
    protected boolean enableGesture() {
        return false;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public boolean isActive() {
        return isAttachedToWindow() && getVisibility() == VISIBLE;
    }

    @Override
    @SuppressFBWarnings ("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked first because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sIsActive = true;
    }

    @Override
    @SuppressFBWarnings ("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        sIsActive = false;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mPopupListener != null) {
            // Always reports false, since this popup opens no further popup.
            mPopupListener.onPopupDismiss(false);
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        // Dismisses only while attached and visible, so late DismissEvents are ignored.
        if ((isActive())) {
            dismiss();
            Logger.debug(TAG, "onReceivedDismissEvent:" + ",CommentCopyDialog is dismiss");
        }
    }

    /**
     * Read at click time: true posts PostAdFeedbackEvent, false posts VideoFeedbackEvent.
     */
    public void setIsPostAd(boolean isPostAd) {
        mIsPostAd = isPostAd;
    }
}
