/*
 * Shows a bottom popup listing feedback reasons built from the share data's feedback list, passing
 * the caller's FeedbackApplyListener on to the list adapter. While attached to a window it
 * disables dragging on a host BaseActivity and subscribes to EventBus; detaching or dismissing
 * turns dragging back on and unsubscribes. A DismissEvent, a UgcShareDismissEvent or a
 * UiModeChangeEvent closes it. The views are wired when the popup content is initialised, and
 * nothing is wired if the share data is null.
 */
package com.quadedor.vv.share.dislike;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import event.DismissEvent;
import event.UgcShareDismissEvent;
import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.ShareData;

import com.quadedor.news.base.utils.AccessibilityUtils2;
import utils.ResourceUtils;
import utils.TextStyleUtils;
import util.ViewRadiusUtils;
import utils.ViewUtils2;

import ttfeedback.FeedbackItem2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 反馈选择列表弹框
 */
@SuppressLint("ViewConstructor")
public class FeedbackTTSelectPopupView extends BottomPopupView {
    /**
     * Kept for setCanDrag's activity check and for building the adapter and layout manager in
     * initView.
     */
    private Context mContext;
    private ShareData mData;
    private FeedbackApplyListener mFeedbackApplyListener;
    private FeedbackTTSelectAdapter mAdapter;

    public FeedbackTTSelectPopupView(@NonNull Context context, ShareData shareData, FeedbackApplyListener feedbackApplyListener) {
        super(context);
        mContext = context;
        mData = shareData;
        mFeedbackApplyListener = feedbackApplyListener;
    }

    /**
     * Has an effect only when the context is a BaseActivity; any other context, or null, leaves
     * dragging as it was.
     */
    private void setCanDrag(boolean canDrag) {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setDragEnabled(canDrag);
        }
    }

    @Override
    public void dismiss() {
        // Dragging is restored and the bus subscription dropped here as well as on detach; the
        // isRegistered check keeps the two paths from unregistering twice.
        super.dismiss();
        setCanDrag(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_feedback_select_layout;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 456 dp, converted to pixels.
        return ResourceUtils.dp(456f);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    protected void initView() {
        // With no share data the popup still shows its layout, but no close, scroll or list wiring
        // is done.
        if (mData == null) {
            return;
        }
        KxkImageView closeBtn = findViewById(R.id.id_feedback_close);
        closeBtn.setOnClickListener(view -> dismiss());
        // Tapping the empty area outside the card closes the popup, just as the close button does.
        findViewById(R.id.space_area).setOnClickListener(view -> dismiss());

        KxkRelativeLayout kxkRelativeLayout = findViewById(R.id.root_view);
        // 消费点击事件
        kxkRelativeLayout.setOnClickListener(view -> {

        });
        NestedScrollView nestedScrollView = findViewById(R.id.feedback_scroll_view);
        View titleDivider = findViewById(R.id.feedback_title_divider_line);
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
                // The title divider shows only once the list has scrolled away from the top: y = 0
                // hides it, while y = 12 shows it.
                ViewUtils2.setVisibility(titleDivider, y == 0 ? View.GONE : View.VISIBLE);
            }
        });

        ViewUtils2.setVisibility(findViewById(R.id.divider_view), View.VISIBLE);

        // Gives the card one background for day mode and another for night mode.
        kxkRelativeLayout.setColorModeResource(ResourceUtils.getDrawableResId(R.drawable.ugc_pop_view_bg_os2_browser),
                ResourceUtils.getDrawableResId(R.drawable.ugc_pop_view_bg_night_os20_browser));
        // The first four radii are 30 and the last four are 0, so in Android's eight-value corner
        // order only the top corners are rounded.
        ViewRadiusUtils.setCornerRadii(kxkRelativeLayout, new float[]{30f, 30f, 30f, 30f, 0, 0, 0, 0});

        TextView feedbackTextView = findViewById(R.id.feedback_select_title);
        TextStyleUtils.applyStyle(feedbackTextView, 75);
        FontTypeFaceUtils.setFontWeight(feedbackTextView, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        RecyclerView recyclerView = findViewById(R.id.feed_back_select_item_list);
        // The reason items are built from the share data's feedback list, and the adapter gets the
        // listener that receives the chosen items.
        mAdapter = new FeedbackTTSelectAdapter(mContext, FeedbackDataProvider.buildItems(mData.mNtFeedbackList), mFeedbackApplyListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // 无障碍描述及点击动作
        AccessibilityUtils2.setDescription(closeBtn, ResourceUtils.getString(R.string.kxk_talk_back_close_btn));
        AccessibilityUtils2.setAccessibilityAction(closeBtn, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

        // A share type of 10 picks the kxk_dislike_reason_note title, and any other type picks
        // kxk_dislike_reason. The same text is also used as the accessibility description.
        String feedbackStr = ResourceUtils.getString(mData.mType == 10 ? R.string.kxk_dislike_reason_note : R.string.kxk_dislike_reason);
        feedbackTextView.setText(feedbackStr);
        AccessibilityUtils2.setDescription(feedbackTextView, feedbackStr);
        AccessibilityUtils2.setAccessibilityAction(feedbackTextView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Dragging is turned off for as long as the popup is attached. The register guard makes a
        // repeated attach harmless.
        setCanDrag(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setCanDrag(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected boolean disallowTouchWhenMissing() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        // The isShowing check keeps an event that arrives after the popup has closed from running
        // dismiss again.
        if (isShowing()) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcShareDialogDismissEvent(UgcShareDismissEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 系统夜间模式改变,关闭弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent uiModeChangeEvent) {
        // Unlike the other two handlers, this one calls dismiss without checking isShowing.
        dismiss();
    }

    /**
     * Called with the list of FeedbackItem2 entries the user applied.
     */
    public interface FeedbackApplyListener {
        void onFeedbackApplied(List<FeedbackItem2> feedbackItems);
    }
}
