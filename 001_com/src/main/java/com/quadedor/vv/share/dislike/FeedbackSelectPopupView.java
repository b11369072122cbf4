/*
 * Bottom popup that lists reasons for rejecting a video and reports the chosen row. Building the
 * content takes the reason list from ShareData and puts a default item at its front. It then wires
 * the title, close button and outside area, and fills a RecyclerView through
 * FeedbackSelectAdapter. A row pick goes through the inner ItemClickListener, which dismisses,
 * adds an exposure item through AlgReportManager, then calls the SelectionListener. Dragging is
 * turned off while attached, EventBus calls are guarded by j(this), PlayLetPopChangeEvent is
 * posted true after show and false after dismiss, and main-thread handlers close the popup on
 * dismiss, share-dismiss and UI mode events.
 */
package com.quadedor.vv.share.dislike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import event.PlayLetPopChangeEvent;
import event.DismissEvent;
import event.UgcShareDismissEvent;
import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.base.model.dislike.FeedbackInfo;
import com.quadedor.vv.share.base.model.dislike.FeedbackSelectItem;
import com.torviria.core.utils.VViewUtils;

import util.InsetsUtils;
import utils.ListUtils;
import utils.TextStyleUtils;
import utils.ResourceUtils;
import drawable.DrawableFactory;
import com.quadedor.news.base.utils.AccessibilityUtils2;
import utils.ViewUtils;

import algreport.AlgReportManager;

import eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import drawable.DrawableFactory;

/***
 * 不喜欢原点击
 */
@SuppressLint("ViewConstructor")
public class FeedbackSelectPopupView extends BottomPopupView {
    public static final int TITLE_MARGIN_TOP = 8;
    public static final int TITLE_MARGIN_BOTTOM = 12;

    /**
     * The caller's callback. When it is null, a row pick only dismisses and no exposure item is
     * added.
     */
    private SelectionListener mListener;
    /**
     * Built in the constructor and handed to the adapter, so every row pick runs dismiss and
     * reporting before mListener sees it.
     */
    private ItemClickListener mClickListener;
    private FeedbackSelectAdapter mAdapter;
    private Context mContext;
    /**
     * Source of the reason list and of mType; when it is null, initView returns early and no click
     * handlers are set.
     */
    private ShareData mData;
    /**
     * The video the reasons refer to; it goes to the adapter and is the subject of the exposure
     * item.
     */
    private AlgVideoData mDislikeVideoData;

    public FeedbackSelectPopupView(@NonNull Context context, ShareData data, AlgVideoData videoData, SelectionListener listener) {
        super(context);
        mContext = context;
        mDislikeVideoData = videoData;
        mData = data;
        mListener = listener;
        mClickListener = new ItemClickListener() {
            @Override
            public void onSelect(boolean isFirstDislike, int position) {
                //添加选了反馈框，曝光不喜欢
                dismiss();
                // addUserModel runs before onSelect, and only when a SelectionListener exists.
                if (mListener != null) {
                    addUserModel();
                    mListener.onSelect(isFirstDislike, position);
                }
            }
        };
    }

    /**
     * 添加视频灵感选择即不感兴趣反馈曝光
     */
    private void addUserModel() {
        // 拿到之前的信息
        final AlgVideoData lastVideoData = AlgReportManager.getInstance().getLastVideoData();
        // Nothing is reported when AlgReportManager has no last video data.
        if (lastVideoData == null) {
            return;
        }
        // Time spent is now minus the last video's startTime, in milliseconds; for example, a
        // start of 1000 and a now of 6500 give a leaveTime of 5500.
        long leaveTime = System.currentTimeMillis() - lastVideoData.startTime;
        // Only the timing comes from the last video; the exposure item itself describes
        // mDislikeVideoData.
        ActionExpoItem expoUserModel = AlgReportManager.getInstance().createExpoItem(mDislikeVideoData, leaveTime, -1);
        // 感兴趣/不感兴趣 曝光
        AlgReportManager.getInstance().addExpoItem(expoUserModel);
    }

    /**
     * Only a BaseActivity host has setDragEnabled; any other context, or a null one, is skipped.
     */
    private void setCanDrag(boolean canDrag) {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setDragEnabled(canDrag);
        }
    }

    @Override
    public void dismiss() {
        // Dragging is restored after super.dismiss; onDetachedFromWindow repeats the reset for a
        // detach without dismiss.
        super.dismiss();
        //视频灵感选择弹窗消失，恢复可拖动
        setCanDrag(true);
        if (EventBus.c().j(this)) {
            EventBus.c().s(this);
        }
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // Pairs with the true event from doAfterShow, so listeners can follow whether this popup
        // is on screen.
        EventBus.c().l(new PlayLetPopChangeEvent(false));
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        EventBus.c().l(new PlayLetPopChangeEvent(true));
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_feedback_select_layout;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    private void updateBackground(KxkRelativeLayout v) {
        // A null view is ignored; otherwise it gets a corner drawable with four 6 dp radii and
        // four zero radii.
        if (v == null) {
            return;
        }
        ViewUtils.adaptNightMode(v);
        float radius = DrawableFactory.dp2px(6);
        float btRadius = 0;
        float[] corners = {radius, radius, radius, radius, btRadius, btRadius, btRadius, btRadius};

        // The fill colour is the dark secondary page colour in night mode and the light one
        // otherwise.
        boolean isNightMode = ViewUtils.isNightMode(mContext);
        Drawable drawable = isNightMode
                ? DrawableFactory.createCornerDrawable(mContext, corners, ResourceUtils.getColor(R.color.kxk_color_bg_page_secondary_dark))
                : DrawableFactory.createCornerDrawable(mContext, corners, ResourceUtils.getColor(R.color.kxk_color_bg_page_secondary_light));
        v.setBackground(drawable);
    }

    protected void initView() {
        // A null ShareData leaves the popup without any click handlers, so the close button and
        // the outside area do nothing.
        if (mData == null) {
            return;
        }

        // A missing FeedbackInfo is created on the shared ShareData, so the caller's object is
        // changed too.
        if (mData.feedbackInfo == null) {
            mData.feedbackInfo = new FeedbackInfo();
            mData.feedbackInfo.feedbackSelectList = new ArrayList<>();
        }

        // When ListUtils.isEmpty reports the list empty, it is replaced with a new ArrayList so
        // the insert below has a list to write to.
        if (ListUtils.isEmpty(mData.feedbackInfo.feedbackSelectList)) {
            mData.feedbackInfo.feedbackSelectList = new ArrayList<>();
        }
        List<FeedbackSelectItem> list = mData.feedbackInfo.feedbackSelectList;
        // The default item goes to index 0 so it comes first, and it is inserted into mData's own
        // list.
        list.add(0, FeedbackDataProvider.createDefaultSelectItem());

        if (mData != null && mData.feedbackInfo != null && ListUtils.isEmpty(mData.feedbackInfo.feedbackSelectList)) {
            mData.feedbackInfo.feedbackSelectList.add(0, FeedbackDataProvider.createDefaultSelectItem());
        }
        // The gray value is read once and captured by both tap handlers below; when it is 1, those
        // taps dismiss without reporting. onBackKeyDismiss reads it again on each back press.
        boolean isKxkDislikeNewFlowReport = ConfigReader.getGrayValue(KxkGrayConfig.kxkSupportDislikeReport) == 1;

        findViewById(R.id.space_area).setOnClickListener(v -> {
            if (!isKxkDislikeNewFlowReport) {
                addUserModel();
            }
            dismiss();
        });
        KxkImageView close = findViewById(R.id.id_feedback_close);
        close.setOnClickListener(v -> {
            if (!isKxkDislikeNewFlowReport) {
                addUserModel();
            }
            dismiss();
        });
        //拦截点击事件，避免穿透
        KxkRelativeLayout rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(v -> {
        });
        updateBackground(rootView);
        TextView title = findViewById(R.id.feedback_select_title);
        // An mType of 10 selects the note variant of the title string; any other value selects the
        // default reason string.
        String dislikeReason = mData.mType == 10 ?
                ResourceUtils.getString(R.string.kxk_dislike_reason_note) : ResourceUtils.getString(R.string.kxk_dislike_reason);
        title.setText(dislikeReason);
        TextStyleUtils.applyTextStyle(title, 75);
        FontTypeFaceUtils.setFontWeight(title, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        RecyclerView selectItemList = findViewById(R.id.feed_back_select_item_list);
        // The rows come from FeedbackDataProvider.getFeedbackItems(), not from the
        // feedbackSelectList prepared above. mClickListener is passed so that row picks reach
        // dismiss and reporting.
        mAdapter = new FeedbackSelectAdapter(mContext, FeedbackDataProvider.getFeedbackItems(), mDislikeVideoData, mClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        selectItemList.setLayoutManager(manager);
        selectItemList.setAdapter(mAdapter);

        // The title text is reused as its spoken description, and both the title and the close
        // button are marked clickable for accessibility services.
        AccessibilityUtils2.setContentDescription(title, dislikeReason);
        AccessibilityUtils2.setContentDescription(close, ResourceUtils.getString(R.string.kxk_talk_back_close_btn));
        AccessibilityUtils2.setAccessibilityAction(title, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        AccessibilityUtils2.setAccessibilityAction(close, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        // mContext is cast to Activity, so this popup needs an Activity context; only keyboard
        // insets lead to the VViewUtils.M0 call with the bottom inset.
        InsetsUtils.observeInsets((Activity) mContext, findViewById(R.id.root_view), new InsetsUtils.InsetsListener() {
            @Override
            public void onInsetsChanged(int bottomInset, boolean isKeyboard, View root) {
                if (isKeyboard) {
                    VViewUtils.M0(root, bottomInset);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //视频灵感选择弹窗出现，禁止拖动
        setCanDrag(false);
        // The j(this) check keeps a repeated attach from calling q(this) a second time.
        if (!EventBus.c().j(this)) {
            EventBus.c().q(this);
        }
    }

    @Override
    protected void onBackKeyDismiss() {
        // A back press reports the exposure only when the gray value is not 1, like the close and
        // outside taps, and then lets the base class dismiss.
        if (ConfigReader.getGrayValue(KxkGrayConfig.kxkSupportDislikeReport) != 1) {
            addUserModel();
        }
        super.onBackKeyDismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setCanDrag(true);
        if (EventBus.c().j(this)) {
            EventBus.c().s(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        // Only a popup that is showing is closed; onUiModeChangeEvent calls dismiss without this
        // check.
        if (isShowing()) {
            dismiss();
        }
    }

    // 分享天地大图弹窗消失，关闭视频灵感弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcShareDialogDismissEvent(UgcShareDismissEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiModeChangeEvent(UiModeChangeEvent event) {
        dismiss();
    }

    @Override
    protected boolean disallowTouchWhenMissing() {
        return true;
    }

    /**
     * The caller's callback; the flag and the row position arrive unchanged from the inner
     * ItemClickListener.
     */
    public interface SelectionListener {
        void onSelect(boolean isFirstDislike, int position);
    }

    /**
     * The interface the row delegates receive; the popup's own implementation adds dismiss and
     * reporting before it forwards the pick.
     */
    public interface ItemClickListener {
        void onSelect(boolean isFirstDislike, int position);
    }
}
