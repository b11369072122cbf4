/*
 * Bottom popup that slides in from the right with a horizontal row of three ad feedback options:
 * shield, report spam, and why this ad is shown. initPopupContent notifies the popup listener,
 * makes a tap on the root view dismiss, builds the option list and gives it to the inner adapter.
 * The adapter's click handler runs the chosen action, dismisses the popup and reports a dislike
 * event. Choosing shield opens FullScreenSdkAdImmersiveShieldView with the same feedback data,
 * listener and post-ad flag, and mIsClickSecondPopup tells the listener on dismiss whether that
 * happened. While attached, the view is registered with EventBus so a DismissEvent closes it.
 */
package com.quadedor.vv.ad.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.model.UgcSdkAdMoreItemBean;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.ui.view.popupview.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.TranslateAnimator;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.ListUtils;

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
public class FullScreenSdkAdImmersiveMoreView extends BottomPopupView implements View.OnClickListener {
    public final static String TAG = "UgcSdkAdImmersiveMoreDialog";

    /**
     * Static, so all instances share it. It is set on attach and cleared on detach, so it reflects
     * the most recent attach or detach of any instance.
     */
    @SuppressFBWarnings ("MS_CANNOT_BE_FINAL")
    public static boolean sIsActive;

    /**
     * buildOptionList fills this list and the adapter receives the same object, so the adapter's
     * items and mData are one list. The click handler reads mData by position.
     */
    private List<UgcSdkAdMoreItemBean> mData = new ArrayList<>();
    private UgcSdkAdFeedbackData mFeedbackData;

    protected RecyclerView mRecyclerView;

    /**
     * Set when the shield option opens the second popup and reset on each show. onDismiss passes
     * it to the listener.
     */
    private boolean mIsClickSecondPopup;
    /**
     * Forwarded to the shield popup, which uses it to choose which feedback event to post.
     */
    private boolean mIsPostAd;

    private FeedbackPopupListener mPopupListener;

    public FullScreenSdkAdImmersiveMoreView(@NonNull Context context, UgcSdkAdFeedbackData feedbackData,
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
        super.initPopupContent();
        // The listener hears about the show here, and again if the shield option opens the second
        // popup. Each show is matched by one onPopupDismiss from that popup's onDismiss: this
        // popup sends true and the shield popup sends false.
        if (mPopupListener != null) {
            mPopupListener.onPopupShow();
        }

        findViewById(R.id.root_view).setOnClickListener(
                new OnViewClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        dismiss();
                    }
                });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Horizontal and not reversed, so options appear left to right in the order
        // buildOptionList adds them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The list is filled before the adapter is created, so the adapter's first count already
        // includes all three options.
        buildOptionList();
        UgcSdkUnifyAdMoreAdapter adapter = new UgcSdkUnifyAdMoreAdapter(mData);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Clears first, so a repeated call does not duplicate entries. The list follows the order of
     * the add calls: shield, spam, why-see-ad. These are the action ids the click handler checks.
     */
    private void buildOptionList() {
        mData.clear();
        UgcSdkAdMoreItemBean itemBean = new UgcSdkAdMoreItemBean(R.id.shield,
                R.string.kxk_sdk_ad_feedback_immersive_shield,
                R.drawable.kxk_sdk_ad_feedback_immersive_share_shield_icon_night);
        UgcSdkAdMoreItemBean itemBean3 = new UgcSdkAdMoreItemBean(R.id.feedback_spam,
                R.string.kxk_sdk_ad_feedback_immersive_spam,
                R.drawable.kxk_sdk_ad_feedback_immersive_spam_icon_night);
        UgcSdkAdMoreItemBean itemBean2 = new UgcSdkAdMoreItemBean(R.id.why_see_ad,
                R.string.kxk_sdk_ad_feedback_immersive_why_see_ad,
                R.drawable.kxk_sdk_ad_feedback_immersive_why_see_ad_icon_night);
        mData.add(itemBean);
        mData.add(itemBean3);
        mData.add(itemBean2);
    }

    @Override
    protected boolean enableGesture() {
        return false;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * True only while attached and visible. Used to ignore DismissEvents that arrive after the
     * popup has been hidden or removed.
     */
    public boolean isActive() {
        return isAttachedToWindow() && getVisibility() == VISIBLE;
    }

    @Override
    @SuppressFBWarnings ("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is checked first because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sIsActive = true;
    }

    @Override
    @SuppressFBWarnings ("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The matching check avoids the error EventBus reports when unregistering a subscriber it
        // does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        sIsActive = false;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mPopupListener != null) {
            // The flag is true here only if the shield option set it before dismiss was called.
            mPopupListener.onPopupDismiss(mIsClickSecondPopup);
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        if ((isActive())) {
            dismiss();
            Logger.debug(TAG, "onReceivedDismissEvent:" + ",UgcSdkUnifyAdImmersiveMoreDialog is dismiss");
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Resets the second-popup flag on every show, so a reshown instance starts from false.
        mIsClickSecondPopup = false;
    }

    /**
     * Binds each option's label and icon and attaches its click behaviour. It holds the same list
     * as mData.
     */
    public class UgcSdkUnifyAdMoreAdapter extends RecyclerView.Adapter<ViewHolder> {
        public List<UgcSdkAdMoreItemBean> items;

        public UgcSdkUnifyAdMoreAdapter(List<UgcSdkAdMoreItemBean> list) {
            this.items = list;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint ("RecyclerView") final int position) {
            // Skips binding for an empty list, an out-of-range position, a null item, or a holder
            // missing its title or image view. Without containerLayout, the option is drawn but
            // gets no click handler.
            if (ListUtils.isEmpty(items) || position >= items.size() || items.get(position) == null || holder.titleView == null
                    || holder.imageView == null) {
                return;
            }
            holder.titleView.setText(items.get(position).labelResId);
            holder.imageView.setImageResource(items.get(position).iconResId);
            if (holder.containerLayout == null) {
                return;
            }
            holder.containerLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Without feedback data, a click does nothing at all: no action, no dismiss,
                    // no report.
                    if (mFeedbackData == null) {
                        return;
                    }
                    // position is captured at bind time and looks up mData, the same list as
                    // items.
                    if (mData.get(position).actionId == R.id.shield) {
                        // Set before dismiss, so onDismiss reports that the second popup was
                        // opened.
                        mIsClickSecondPopup = true;
                        if (mPopupListener != null) {
                            mPopupListener.onPopupShow();
                        }
                        FullScreenSdkAdImmersiveShieldView shieldView = new FullScreenSdkAdImmersiveShieldView(getContext(), mFeedbackData,
                                mPopupListener);
                        shieldView.setIsPostAd(mIsPostAd);
                        PopupBuilder builder = PopupBuilder.with(getContext());
                        if (builder != null) {
                            builder.dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .hasShadowBg(true)
                                    .hasBlur(true)
                                    .asCustom(shieldView)
                                    .show();
                        }
                    } else if (mData.get(position).actionId == R.id.feedback_spam) {
                        // Spam opens the feedback web activity with both dislike URLs, the spam
                        // label as title, and the ad's video id, type, uuid and unique label.
                        UgcSdkAdFeedbackWebViewActivity.launchAdFeedback(getContext(), mFeedbackData.mDislikeUrlH5,
                                mFeedbackData.mAdDislikeUrl, ResourceUtils.getString(R.string.kxk_sdk_ad_feedback_immersive_spam),
                                mFeedbackData.mVideoId, mFeedbackData.mType, mFeedbackData.mAdUuid,
                                1, mFeedbackData.uniqueLabel);
                    } else if (mData.get(position).actionId == R.id.why_see_ad) {
                        // Why-see-ad opens a page only when a declare URL is present; otherwise
                        // the click still dismisses and reports.
                        if (!TextUtils.isEmpty(mFeedbackData.mAdDeclareUrl)) {
                            UgcSdkAdFeedbackWebViewActivity.launch(getContext(), mFeedbackData.mAdDeclareUrl,
                                    ResourceUtils.getString(R.string.kxk_sdk_ad_feedback_immersive_why_see_ad));
                        }
                    }
                    // Every option with feedback data ends here by dismissing this popup and
                    // sending the dislike report. For shield, this happens after the new popup's
                    // show() call.
                    dismiss();
                    // 埋点上报
                    UgcSdkAdFeedbackHelper.reportDislikeFeedback(mFeedbackData.mAdUuid, "4", null);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View view = inflater.inflate(R.layout.kxk_sdk_ad_feedback_immersive_more_dialog_item_full_screen, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            if (items != null) {
                return items.size();
            }
            return 0;
        }
    }

    /**
     * Read when the shield option is clicked and passed to the shield popup, so it has to be set
     * before that click.
     */
    public void setIsPostAd(boolean isPostAd) {
        mIsPostAd = isPostAd;
    }
}
