/*
 * Bottom sheet listing follow-up actions for an ad in the immersive feed. buildMoreItems picks two
 * items for UGC native ads or three for other ads, and the inner adapter shows them in a
 * horizontal row. Tapping an item opens the shield dialog, the violation report page or the ad
 * declaration page, then closes the sheet and sends a dislike report. The dialog stays subscribed
 * to EventBus from onCreate to onDestroy so a DismissEvent can close it. applyTitleColor recolors
 * the background, sheet, close button and items for night mode.
 */
package com.quadedor.vv.ad.feedback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.model.UgcSdkAdMoreItemBean;
import com.quadedor.vv.baselibrary.ui.dialog.BaseBottomDialogFragment;
import com.quadedor.vv.export.R;
import com.torviria.widget.sheet.VHotspotButton;

import event.DismissEvent;
import listener.OnViewClickListener;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils;
import org.greenrobot.eventbus.EventBus;
import logging.Logger;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcSdkAdImmersiveMoreDialog extends BaseBottomDialogFragment {
    protected RecyclerView recyclerView;
    private RelativeLayout bgView;
    private UgcSdkUnifyAdMoreAdapter moreAdapter;
    /**
     * Shared by buildMoreItems, the adapter, which holds this same list object, and the click
     * handler, which reads actions from it by position.
     */
    private List<UgcSdkAdMoreItemBean> moreItems = new ArrayList<>();
    private UgcSdkAdFeedbackData feedbackData;

    public UgcSdkAdImmersiveMoreDialog() {
    }

    public UgcSdkAdImmersiveMoreDialog(UgcSdkAdFeedbackData feedbackData) {
        super();
        this.feedbackData = feedbackData;
    }

    private void buildMoreItems() {
        // 构建更多操作项列表
        moreItems.clear();
        // A dialog restored by the fragment manager has no feedbackData and lists no items.
        if (feedbackData == null) {
            return;
        }
        // Native UGC ads get accusation then feedback; other ads get shield, violation and
        // declaration. Order matters because clicks look items up by index.
        if (feedbackData.isUgcNativeAd) {
            // 广告举报
            UgcSdkAdMoreItemBean accusationItem = new UgcSdkAdMoreItemBean(
                    R.id.feedback_spam,
                    R.string.kxk_sdk_ad_native_accusation,
                    R.drawable.kxk_sdk_native_ad_long_click_accusation
            );
            // 广告反馈
            UgcSdkAdMoreItemBean feedbackItem = new UgcSdkAdMoreItemBean(
                    R.id.shield,
                    R.string.kxk_sdk_ad_native_feedback,
                    R.drawable.kxk_sdk_native_ad_long_click_unlike
            );
            moreItems.add(accusationItem);  // 添加举报项
            moreItems.add(feedbackItem);     // 添加反馈项
        } else {
            // 屏蔽选项
            UgcSdkAdMoreItemBean shieldItem = new UgcSdkAdMoreItemBean(
                    R.id.shield,
                    R.string.kxk_sdk_ad_feedback_immersive_shield,
                    ViewUtils.isNightMode() ? R.drawable.kxk_sdk_ad_feedback_immersive_share_shield_icon_night : R.drawable.kxk_sdk_ad_feedback_immersive_share_shield_icon
            );
            // 违规投诉
            UgcSdkAdMoreItemBean violationItem = new UgcSdkAdMoreItemBean(
                    R.id.feedback_spam,
                    R.string.kxk_sdk_ad_feedback_immersive_spam,
                    ViewUtils.isNightMode() ? R.drawable.kxk_sdk_ad_feedback_immersive_spam_icon_night : R.drawable.kxk_sdk_ad_feedback_immersive_spam_icon
            );
            // 广告声明
            UgcSdkAdMoreItemBean declareItem = new UgcSdkAdMoreItemBean(
                    R.id.why_see_ad,
                    R.string.kxk_sdk_ad_feedback_immersive_why_see_ad,
                    ViewUtils.isNightMode() ? R.drawable.kxk_sdk_ad_feedback_immersive_why_see_ad_icon_night : R.drawable.kxk_sdk_ad_feedback_immersive_why_see_ad_icon
            );

            // Icons are picked at build time, so a later night-mode change recolors item text on
            // rebind but leaves these icons as they are.
            moreItems.add(shieldItem);      // 添加屏蔽选项
            moreItems.add(violationItem);   // 添加违规投诉
            moreItems.add(declareItem);     // 添加广告声明
        }
    }

    public static UgcSdkAdImmersiveMoreDialog newInstance(UgcSdkAdFeedbackData feedbackData) {
        return new UgcSdkAdImmersiveMoreDialog(feedbackData);
    }

    /**
     * Shows the sheet only for FragmentActivity contexts; any other context does nothing. showNow
     * commits at once, so the fragment is added by the time this returns.
     */
    public void showDialog(Context context) {
        if(context == null){
            return;
        }
        if (context instanceof FragmentActivity) {
            this.showNow(((FragmentActivity) context).getSupportFragmentManager(),
                    "com.quadedor.vv.ad.feedback.UgcSdkAdImmersiveMoreDialog");
        }
    }

    public boolean isActive() {
        // True only while the fragment is added and neither detached nor being removed. The
        // dismiss handler uses it so a sheet that is already going away is not dismissed again.
        return !this.isDetached() && this.isAdded() && !this.isRemoving();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the active fragment as a subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so a destroyed dialog no longer receives
        // DismissEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 处理关闭的事件操作
     * @param event 监听的事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(final DismissEvent event) {
        // Delivered on the main thread; the isActive check skips sheets that are not added or are
        // already being removed.
        if (isActive()) {
            dismissSafely();
            Logger.d("UgcSdkAdImmersiveMoreDialog", "onReceivedDismissEvent:" + "," + "UgcSdkUnifyAdImmersiveMoreDialog is dismiss");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_ad_feedback_immersive_more_dialog;
    }

    @Override
    protected int getTitleRes() {
        return R.string.kxk_sdk_ad_feedback_immersive_see_more;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        bgView = contentView.findViewById(R.id.bg_view);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        // Horizontal, non-reversed layout with over-scroll glow turned off.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item but the last gets a 10 dp right gap: with three items, positions 0
                // and 1 get 10 dp and position 2 gets 0. With no adapter the count becomes -1,
                // which equals RecyclerView.NO_POSITION, so a view without a position then gets 0.
                int position = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
                --itemCount;
                if (position == itemCount) {
                    outRect.right = 0;
                } else{
                    outRect.right = ResourceUtils.dp2px(10f);
                }
            }
        });

        // 构建更多操作项列表

        buildMoreItems();
        // 创建并设置适配器
        moreAdapter = new UgcSdkUnifyAdMoreAdapter(moreItems);
        // The adapter gets moreItems itself, not a copy, so it and the click handler see the list
        // that buildMoreItems has just filled.
        recyclerView.setAdapter(moreAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void applyTitleColor(DialogInterface dialog) {
        super.applyTitleColor(dialog);
        // Recolors for the current night mode each time the title color is applied, and
        // notifyDataSetChanged rebinds the items so their text color follows. Failures are logged,
        // not thrown.
        try {
            boolean isNightMode = ViewUtils.isNightMode();
            if (bgView != null) {
                bgView.setBackgroundColor(ResourceUtils.getColor(isNightMode ? R.color.kxk_sdk_ad_feedback_immersive_dialog_bg_night : R.color.kxk_sdk_ad_feedback_immersive_dialog_bg));
            }
            if (bottomSheetDialog != null) {
                View sheet = bottomSheetDialog.getBottomSheet();
                if (sheet != null) {
                    sheet.setBackground(ResourceUtils.getDrawable(isNightMode ? R.color.kxk_sdk_ad_feedback_immersive_dialog_bg_night : R.color.kxk_sdk_ad_feedback_immersive_dialog_bg));
                }
                VHotspotButton closeBtn = bottomSheetDialog.getCloseBtn();
                if (closeBtn != null) {
                    closeBtn.setBackground(ResourceUtils.getDrawable(isNightMode ? R.drawable.sheet_close_btn_dark : R.drawable.sheet_close_btn_light));
                }
            }
            if (moreAdapter != null) {
                moreAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    // 更多操作列表的适配器
    public class UgcSdkUnifyAdMoreAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The same list object as moreItems, passed in by initListeners.
         */
        public List<UgcSdkAdMoreItemBean> items;

        public UgcSdkUnifyAdMoreAdapter(List<UgcSdkAdMoreItemBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (ListUtils.isEmpty(items)) {
                return;
            }
            if (position >= items.size()) {
                return;
            }
            if (items.get(position) == null) {
                return;
            }
            if (holder.titleView == null) {
                return;
            }
            if (holder.imageView == null) {
                return;
            }
            holder.titleView.setText(items.get(position).labelResId);
            holder.titleView
                    .setTextColor(ResourceUtils.getColor(ViewUtils.isNightMode() ? R.color.kxk_sdk_ad_feedback_immersive_dialog_txt_night : R.color.kxk_sdk_ad_feedback_immersive_dialog_txt));
            holder.imageView
                    .setImageResource(items.get(position).iconResId);

            // Text and icon are already set at this point; a missing container only leaves the
            // item without a click action.
            if (holder.containerLayout == null) {
                return;
            }
            holder.containerLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // A restored dialog without feedbackData does nothing on click, not even
                    // dismiss.
                    if (feedbackData == null) {
                        return;
                    }

                    // Shield opens a second dialog with the same feedback data. Spam opens the
                    // feedback page with ad type 1, so that page posts a NegativeFeedbackEvent
                    // when done. Why-see-ad opens the declaration URL only if it is set.
                    if (moreItems.get(position).actionId == R.id.shield) {
                        UgcAdImmersiveShieldDialog immersiveShieldDialog = UgcAdImmersiveShieldDialog.newInstance(feedbackData);
                        immersiveShieldDialog.showDialog(getContext());
                    } else if (moreItems.get(position).actionId == R.id.feedback_spam) {
                        UgcSdkAdFeedbackWebViewActivity.launchAdFeedback(getContext(),
                                feedbackData.mDislikeUrlH5,
                                feedbackData.mAdDislikeUrl,
                                ResourceUtils.getString(R.string.kxk_sdk_ad_feedback_immersive_spam),
                                feedbackData.mVideoId,
                                feedbackData.mType,
                                feedbackData.mAdUuid,
                                1,
                                feedbackData.uniqueLabel);
                    } else if (moreItems.get(position).actionId == R.id.why_see_ad) {
                        if (!TextUtils.isEmpty(feedbackData.mAdDeclareUrl)) {
                            UgcSdkAdFeedbackWebViewActivity.launch(getContext(), feedbackData.mAdDeclareUrl, ResourceUtils.getString(R.string.kxk_sdk_ad_feedback_immersive_why_see_ad));
                        }
                    }
                    // Whichever action ran, the sheet is dismissed and a dislike is reported with
                    // type "4" and a null option, which reportDislikeFeedback turns into "null".
                    dismissSafely();
                    UgcSdkAdFeedbackHelper.reportDislikeFeedback(feedbackData.mAdUuid, "4", null);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false so the RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kxk_sdk_ad_feedback_immersive_more_dialog_item, parent, false);
            return new ViewHolder(view);
        }
    }
}
