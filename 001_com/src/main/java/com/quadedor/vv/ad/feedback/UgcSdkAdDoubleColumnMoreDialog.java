/*
 * Shows a bubble dialog with two panels for giving negative feedback on an ad in a double-column
 * feed. The first panel always lists three fixed entries: shield, spam report and why-this-ad.
 * Tapping shield shrinks the dialog by the first panel's height and switches to a second panel
 * that lists feedbackData.adShieldItemList; its back view returns to the first panel. Picking a
 * reason comes back through ShieldCallback.onShieldItemClick, which closes the dialog, posts a
 * FeedbackEvent, reports the reason and sends the dislike request. onCreate must build the views
 * before the adapters, and bubble configuration changes re-apply the theme colours and rebind both
 * lists.
 */
package com.quadedor.vv.ad.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.utils.AdShowReporter;
import com.quadedor.vv.baselibrary.ui.bubble.BaseBubbleDialog;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleDialogShower;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleLayout;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;

import adevent.FeedbackEvent;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.ViewUtils;

import ui.common.FontSizeUtils;

import eventbus.AppEventBus;

import listener.OnViewClickListener;

import theme.ConfigChangeDispatcher;

import java.util.ArrayList;
import java.util.List;

public class UgcSdkAdDoubleColumnMoreDialog extends BaseBubbleDialog implements ShieldCallback {
    protected RecyclerView firstPanelRecycler;
    private View rootView;
    private UgcSdkUnifyAdDoubleColumnMoreAdapter firstPanelAdapter;
    private List<MoreItem> items = new ArrayList<>();
    private DismissListener dismissListener;
    private UgcSdkAdFeedbackData feedbackData;
    /**
     * Passed unchanged to BubbleDialogShower for switching panels and for calculating the dialog
     * height.
     */
    private int anchorDirection;
    /**
     * Carried, together with itemPosition, into the FeedbackEvent and into the spam-report
     * feedback page.
     */
    private int feedbackType;
    private String sourcePage;
    private int itemPosition;
    protected View topTitleLayout;

    private UgcSdkAdDoubleColumnShieldAdapter secondPanelAdapter;
    protected RecyclerView secondPanelRecycler;
    protected View secondPanelBackView;
    protected View secondPanelLayout;

    protected TextView singleChooseText;
    protected TextView shieldText;
    private ImageView backIcon;

    public UgcSdkAdDoubleColumnMoreDialog(Context context, UgcSdkAdFeedbackData data, int anchorDirection,
                                          int feedbackType, String sourcePage, int itemPosition) {
        super(context);
        feedbackData = data;
        this.anchorDirection = anchorDirection;
        this.feedbackType = feedbackType;
        this.sourcePage = sourcePage;
        this.itemPosition = itemPosition;
    }

    // First panel entries: shield, spam report and "why this ad"
    private void initItems() {
        // Clears the list first so repeat calls do not add duplicates. The ids set here are the
        // ones the click handler compares to choose an action.
        items.clear();
        MoreItem item1 = new MoreItem(R.id.shield ,
                R.string.vv_base_feed_back_shield,
                R.drawable.kxk_sdk_ad_share_shield_icon,
                R.drawable.kxk_sdk_ad_share_shield_icon_night);
        MoreItem item2 = new MoreItem(R.id.feedback_spam ,
                R.string.vv_base_feedback_spam,
                R.drawable.kxk_sdk_ad_feedback_spam_icon,
                R.drawable.kxk_sdk_ad_feedback_spam_icon_night);
        MoreItem item3 = new MoreItem(R.id.why_see_ad,
                R.string.kxk_sdk_ad_feedback_immersive_why_see_ad,
                R.drawable.kxk_sdk_ad_why_see_ad_icon,
                R.drawable.kxk_sdk_ad_why_see_ad_icon_night);
        items.add(item1);
        items.add(item2);
        items.add(item3);
    }

    /**
     * Switches the layout back to the first panel; it is used by the second panel's back view. It
     * does nothing when there are no shield reasons.
     */
    private void showBubble() {
        if (feedbackData == null) {
            return;
        }
        if (ListUtils.isEmpty(feedbackData.adShieldItemList)) {
            return;
        }
        BubbleDialogShower.showFirstPanel(rootView, firstPanelRecycler, secondPanelLayout, topTitleLayout,
                feedbackData.adShieldItemList.size(), anchorDirection, getBubbleMode(), this);
    }

    /**
     * Switches the layout to the second panel. The reason count is passed so that
     * BubbleDialogShower can size that panel.
     */
    private void hideBubble() {
        if (feedbackData == null) {
            return;
        }
        if (ListUtils.isEmpty(feedbackData.adShieldItemList)) {
            return;
        }
        BubbleDialogShower.showSecondPanel(rootView, firstPanelRecycler, secondPanelLayout, topTitleLayout,
                feedbackData.adShieldItemList.size(), anchorDirection, getBubbleMode(), this);
    }

    /**
     * Without a bubble layout, no theme refresh happens on a configuration change.
     */
    private void bindBubbleListener() {
        BubbleLayout bubbleView = getBubbleLayout();
        if (bubbleView != null) {
            bubbleView.setBubbleConfigurationChangedListener(newConfig -> {
                onBubbleConfigChanged(newConfig);
            });
        }
    }

    /**
     * Has the same guard as the panel switches, so an empty reason list never gets an adapter. It
     * runs each time shield is tapped, building a new adapter and back-click listener every time.
     */
    private void initSecondPanel() {
        if (feedbackData == null) {
            return;
        }
        if (ListUtils.isEmpty(feedbackData.adShieldItemList)) {
            return;
        }

        secondPanelBackView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                showBubble();
            }
        });
        secondPanelRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        secondPanelRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        secondPanelRecycler.setVerticalScrollBarEnabled(false);
        secondPanelAdapter = new UgcSdkAdDoubleColumnShieldAdapter(getContext(), feedbackData.adShieldItemList,this);
        secondPanelRecycler.setAdapter(secondPanelAdapter);
    }

    /**
     * Runs when the shield entry is tapped. Example: if getDialogHeight gives 600 px and
     * getFirstPanelHeight gives 200 px, the dialog is resized to 400 px before the second panel is
     * wired and shown.
     */
    private void refreshBubbleLayout() {
        if (feedbackData == null || ListUtils.isEmpty(feedbackData.adShieldItemList)) {
            return;
        }
        int firstRegionHeight = getFirstPanelHeight();
        int targetHeight = getDialogHeight() - firstRegionHeight;
        updateDialogHeight(targetHeight);
        initSecondPanel();
        hideBubble();
    }

    /**
     * Rebinding every row lets the first-panel icons pick the day or night drawable again.
     */
    private void onBubbleConfigChanged(Configuration newConfig) {
        applyTheme();
        if (firstPanelAdapter != null) {
            firstPanelAdapter.notifyDataSetChanged();
        }

        if (secondPanelAdapter != null) {
            secondPanelAdapter.notifyDataSetChanged();
        }
    }

    public static UgcSdkAdDoubleColumnMoreDialog newInstance(Context context, UgcSdkAdFeedbackData data, int anchorDirection,
                                                             int feedbackType, String sourcePage, int itemPosition) {
        return new UgcSdkAdDoubleColumnMoreDialog(context, data, anchorDirection, feedbackType, sourcePage, itemPosition);
    }

    /**
     * Called from initViews and on every bubble configuration change. backIcon is null-checked,
     * while the two TextViews are passed to the dispatcher as found.
     */
    public void applyTheme() {
        ConfigChangeDispatcher.getInstance().bindTextColor(singleChooseText,
                R.color.kxk_sdk_vv_ad_feedback_single_choose_text_color_night,
                R.color.kxk_sdk_vv_ad_feedback_single_choose_text_color);

        ConfigChangeDispatcher.getInstance().bindTextColor(shieldText,
                R.color.kxk_sdk_vv_ad_feedback_text_color_night,
                R.color.kxk_sdk_vv_ad_feedback_text_color);

        if (backIcon != null) {
            backIcon.setImageDrawable(ResourceUtils.getDrawable(ViewUtils.isNightMode() ?
                    R.drawable.kxk_sdk_ad_more_arrow_left_icon_night :
                    R.drawable.kxk_sdk_ad_more_arrow_left_icon));
        }
    }

    /**
     * Maps the font level to a row height. Levels up to 3 use level1, 4 uses level2, 5 uses
     * level3, and 6 or above uses level4. Example: level 7 falls to the else branch and gets the
     * level4 height.
     */
    protected int getFirstItemHeight() {
        int level = FontSizeUtils.getFontLevel(getContext());
        if (level <= 3) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level1_height);
        } else if (level == 4) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level2_height);
        } else if (level == 5) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level3_height);
        } else if (level == 6) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level4_height);
        } else {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_item_level4_height);
        }
    }

    /**
     * Must run before initAdapters, which sets an adapter on firstPanelRecycler. The second panel
     * starts GONE, so only the first panel shows until shield is tapped.
     */
    protected void initViews() {
        firstPanelRecycler = (RecyclerView) findViewById(R.id.first_panel_reasons_rv);
        rootView = findViewById(R.id.double_column_ad_feed_back_root_view);
        secondPanelLayout = findViewById(R.id.second_panel_layout);
        secondPanelRecycler = (RecyclerView) findViewById(R.id.second_panel_reasons_rv);
        secondPanelBackView = findViewById(R.id.second_panel_back_img);
        topTitleLayout = findViewById(R.id.top_title_layout);
        singleChooseText = findViewById(R.id.second_shield_single_choose_tv);
        shieldText = findViewById(R.id.second_shield_tv);
        backIcon = findViewById(R.id.second_panel_back_ic);
        // Only the first panel is visible when the dialog opens.
        secondPanelLayout.setVisibility(View.GONE);
        firstPanelRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        firstPanelRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        applyTheme();
        bindBubbleListener();
    }

    protected void initAdapters() {
        initItems();
        firstPanelAdapter = new UgcSdkUnifyAdDoubleColumnMoreAdapter(items);
        firstPanelRecycler.setAdapter(firstPanelAdapter);
        // The second panel is not set up here. It is prepared only when the user taps shield.
        firstPanelAdapter.setShieldListener(() -> refreshBubbleLayout());
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Called from onDismissed whenever the dialog closes, whichever action closed it.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Fired by the first-panel adapter when its shield row is tapped.
     */
    public interface ShieldListener {
        void onShield();
    }

    /**
     * Uses the same font-level bands as getFirstItemHeight, but each of levels 4, 5 and 6 has its
     * own dimension, and levels above 6 use a separate big size. refreshBubbleLayout subtracts
     * this from the full height.
     */
    @Override
    protected int getFirstPanelHeight() {
        int level = FontSizeUtils.getFontLevel(getContext());
        if (level <= 3) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_height);
        } else if (level == 4) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_four);
        } else if (level == 5) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_five);
        } else if (level == 6) {
            return ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_first_height_level_six);
        } else {
            return ResourceUtils.getDimensionPixelSize(R.dimen.vv_base_small_double_column_video_feed_back_first_height_big);
        }
    }

    @Override
    protected int getDialogHeight() {
        if (feedbackData == null) {
            super.getDialogHeight();
        }

        if (feedbackData != null && ListUtils.isEmpty(feedbackData.adShieldItemList)) {
            super.getDialogHeight();
        }
        // The returned height is always the one calculateDialogHeight gives for the reason count.
        // The count is 0 when the data or its list is null. For example, three reasons pass a
        // detailSize of 3.
        int detailSize = 0;
        if (feedbackData != null && feedbackData.adShieldItemList != null) {
            detailSize = feedbackData.adShieldItemList.size();
        }
        return BubbleDialogShower.calculateDialogHeight(detailSize, anchorDirection, getBubbleMode(), true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views come first, then adapters, because initAdapters sets its adapter on the recycler
        // that initViews looks up.
        initViews();
        initAdapters();
    }

    @Override
    public void onShieldItemClick(int pos, UgcSdkAdShieldItemBean itemBean) {
        String videoId = (feedbackData == null ? null : feedbackData.mVideoId);

        // When offline, the dialog stays open and nothing is posted or reported.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils2.show(ResourceUtils.getString(R.string.net_error));
            return;
        }

        // The toast and the close happen before any reporting, and happen even when feedbackData
        // is null.
        ToastUtils2.showToast(R.string.vv_ad_kxk_sdk_negative_feedback_toast_tips);
        dismiss();

        if (feedbackData != null) {
            // Carries the video id and the feedback type, with the item position set from the
            // constructor argument.
            FeedbackEvent feedbackEvent = new FeedbackEvent(feedbackData.mVideoId, feedbackType);
            feedbackEvent.itemPosition = itemPosition;
            AppEventBus.getDefault().post(feedbackEvent);

            String feedbackId = (itemBean == null ? null : itemBean.feedbackName);
            // videoId is the same value as feedbackData.mVideoId here, because feedbackData is
            // non-null in this branch. The reason name is null when no bean was supplied.
            UgcSdkAdFeedbackHelper.reportShieldJumpWithExtra(videoId, "4", feedbackId, feedbackData.ugcReqId, sourcePage, feedbackData.hostSource);

            // requestDislikeUrl takes a list, so the single chosen reason is wrapped in a new
            // one-element list.
            List<UgcSdkAdShieldItemBean> itemList = new ArrayList<>();
            itemList.add(itemBean);
            UgcSdkAdFeedbackHelper.requestDislikeUrl(itemList, feedbackData.mAdDislikeUrl);
        }
    }

    @Override
    protected void onDismissed() {
        // No listener means the close is not forwarded anywhere.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected void updateTopMargin(int topOffset) {
        if (firstPanelRecycler != null) {
            // The cast requires the recycler's parent to use RelativeLayout params. The top margin
            // is the given offset plus a fixed margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) firstPanelRecycler.getLayoutParams();
            layoutParams.topMargin = topOffset + ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ad_double_column_feed_back_first_margin);
            firstPanelRecycler.setLayoutParams(layoutParams);
        }
    }

    /**
     * An inner, non-static class so that its click handler can read the dialog's feedbackData,
     * itemPosition and feedbackType and can call dismiss.
     */
    public class UgcSdkUnifyAdDoubleColumnMoreAdapter extends RecyclerView.Adapter<UgcSdkUnifyAdDoubleColumnMoreAdapter.ViewHolder> {
        private List<MoreItem> items;
        protected ShieldListener shieldListener;

        public UgcSdkUnifyAdDoubleColumnMoreAdapter(List<MoreItem> items) {
            // Holds the same list object as the dialog's items field rather than a copy.
            this.items = items;
            notifyDataSetChanged();
        }

        public void setShieldListener(ShieldListener listener) {
            shieldListener = listener;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Guards against a missing list, an out-of-range position and null entries before
            // binding.
            if (items == null || items.size() <= position) {
                return;
            }

            if (items.get(position) == null) {
                return;
            }
            holder.titleView.setText(items.get(position).titleRes);
            holder.iconView.setImageResource(ViewUtils.isNightMode() ? items.get(position).nightIconRes : items.get(position).iconRes);
            final View itemView = holder.containerLayout;
            if (itemView == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                // Row height follows the font level through getFirstItemHeight.
                layoutParams.height = getFirstItemHeight();
            }
            ConfigChangeDispatcher.getInstance().bindTextColor(holder.titleView,
                    R.color.kxk_sdk_vv_ad_feedback_text_color_night,
                    R.color.kxk_sdk_vv_ad_feedback_text_color);

            // At font level 6 and above, titles are limited to 5 ems. Below that, 100 ems leaves
            // them in practice unlimited.
            if (FontSizeUtils.getFontLevel(getContext()) >= 6) {
                holder.titleView.setMaxEms(5);
            } else {
                holder.titleView.setMaxEms(100);
            }
            holder.containerLayout.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The same checks are run again at click time, because the list and the data
                    // are read when the row is tapped, not when it was bound.
                    if (ListUtils.isEmpty(items) || items.size() <= position) {
                        return;
                    }

                    if (items.get(position) == null) {
                        return;
                    }

                    if (feedbackData == null) {
                        return;
                    }

                    // Shield keeps the dialog open so the second panel can appear. Spam and
                    // why-this-ad close it.
                    boolean dismiss = false;
                    if (items.get(position).id == R.id.shield) {
                        ShieldListener listener = shieldListener;
                        if (listener != null) {
                            listener.onShield();
                        }
                    } else if (items.get(position).id == R.id.feedback_spam) {
                        dismiss = true;
                        AdShowReporter.openDislikeFeedback(getContext(),
                                feedbackData.mDislikeUrlH5,
                                feedbackData.mAdDislikeUrl,
                                ResourceUtils.getString(R.string.vv_base_feedback_spam),
                                feedbackData.mVideoId,
                                feedbackData.mType,
                                feedbackData.mAdUuid,
                                itemPosition,
                                feedbackType,
                                feedbackData.ugcReqId,
                                feedbackData.hostSource, feedbackData.uniqueLabel);
                    } else if (items.get(position).id == R.id.why_see_ad) {
                        dismiss = true;
                        // Without a declare URL the dialog still closes, but no page opens.
                        if (!TextUtils.isEmpty(feedbackData.mAdDeclareUrl)) {
                            UgcSdkAdFeedbackWebViewActivity.launch(getContext(), feedbackData.mAdDeclareUrl, ResourceUtils.getString(R.string.kxk_sdk_ad_feedback_immersive_why_see_ad));
                        }
                    }

                    if (dismiss) {
                        dismiss();
                    }

                    // Reported for every first-panel tap that gets past the checks above,
                    // whichever entry it was, with a null reason.
                    UgcSdkAdFeedbackHelper.reportDislikeJump(feedbackData.mVideoId, "4", null, feedbackData.ugcReqId, feedbackData.hostSource);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kxk_sdk_ad_double_column_more_dialog_item, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final ImageView iconView;
            public final RelativeLayout containerLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.vv_ad_kxk_sdk_tv);
                iconView = itemView.findViewById(R.id.vv_ad_kxk_sdk_img);
                containerLayout = itemView.findViewById(R.id.vv_ad_kxk_sdk_container_layout);
                // Night-mode styling is applied once, when the holder is created.
                ViewUtils.applyNightMode(itemView);
                View divider = findViewById(R.id.divider_line);
                ViewUtils.applyNightMode(divider);
            }
        }
    }
}
