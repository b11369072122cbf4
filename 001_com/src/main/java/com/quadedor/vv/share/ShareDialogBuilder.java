/*
 * Builds the share and feedback bottom sheets and pop-up panels: plain bottom dialogs for negative
 * feedback and playback speed, plus a horizontal share pop-up and a right-side grid variant for
 * full screen. The builder holds the listeners, the most recently created dialog and the feedback
 * and speed selection state; the inner pop-up and adapter classes are non-static so they read
 * those builder fields directly. Share rows are bound by ShareItemAdapter into
 * ShareItemViewHolder, and a tap is posted back to the builder's ShareItemClickListener. The
 * pop-ups register with EventBus while shown and close themselves on dismiss or UI-mode events.
 */
package com.quadedor.vv.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import event.DismissEvent;
import event.UgcShareDismissEvent;
import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.ui.view.popupview.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.TranslateAnimator;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import animation5.CubicBezierInterpolator;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.base.model.dislike.FeedbackItem;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import d9.FontManager;

import com.quadedor.news.base.utils.AccessibilityUtils2;
import da.DeviceUtils;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.TextStyleUtils;
import utils.TextViewUtils;
import da.TimeUtils;
import utils.ToastUtils2;
import util.ViewRadiusUtils;
import utils.ViewUtils;
import utils.ViewUtils2;

import eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import ttfeedback.FeedbackItem2;
import speed.SpeedItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import theme.ConfigChangeDispatcher;

import app.AppHolder;

import listener.OnViewClickListener;

public class ShareDialogBuilder {

    /**
     * Static flag shared by every builder and pop-up; the pop-up clears it in both dismiss() and
     * doAfterDismiss().
     */
    public static boolean popupShowing = false;
    /**
     * Preference key holding the time the WeChat pulse check last ran; shouldShowWxAnimation()
     * reads it and then overwrites it with the current time.
     */
    private static final String UGC_SHARE_WX_ANIMATION_KEY = "key_wx_show_animation";
    private final Context context;
    private ShareItemClickListener itemClickListener;
    private ConfirmListener confirmListener;

    /**
     * Feedback items checked so far, created lazily by onFeedbackItemChecked(); stays null until
     * the first valid check, and that null is what onConfirm receives if nothing was checked.
     */
    private List<FeedbackItem2> selectedItems;
    /**
     * Holds only the latest dialog from createFeedbackDialog() or createSpeedDialog(); confirm,
     * speed selection and the close button all dismiss whatever is stored here.
     */
    private BottomShareDialog dialog;

    private TextView confirmView;
    private SpeedSelectListener speedListener;
    private View shareView;
    private RecyclerView secondRecyclerView;
    private NestedScrollLayout scrollLayout;
    private NestedScrollLayout secondScrollLayout;
    /**
     * Set to true by initRecyclerView() when the second share list is empty, which hides the
     * second row.
     */
    private boolean hasSecondList = false;
    private boolean showUploaderName = false;
    private String uploaderName;

    /**
     * Index of the currently selected speed in the list passed to createSpeedDialog(), or -1 when
     * none; kept across dialogs created by the same builder.
     */
    private int selectedSpeedIndex = -1;

    /**
     * Dialog that sits at the bottom of the screen at full width, cancelable by back press or a
     * touch outside.
     */
    private static class BottomShareDialog extends Dialog {

        private BottomShareDialog(@NonNull Context context, View customView) {
            super(context, R.style.BottomDialogStyle);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            setContentView(customView);
            applyBottomWindowStyle();
        }

        /**
         * Styles the window: no decor padding, 0.2 dim behind, full width, height wrapping the
         * content and bottom gravity; when the dialog has no window, styling is skipped.
         */
        private void applyBottomWindowStyle() {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            int mStartMargin = getContext().getResources().getDimensionPixelSize(R.dimen.kxk_sdk_share_dialog_margin_start);
            int mBottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.kxk_sdk_share_dialog_margin_bottom);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.2f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }

    }

    /**
     * Holds one share cell: icon, label, a rounded "mantle" overlay and the image area whose
     * background depends on the share target.
     */
    private static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;
        private ShareItem item;
        private View mantle;
        private FrameLayout imageArea;

        public ShareItemViewHolder(View itemView, boolean fullScreenStyle) {
            super(itemView);
            icon = itemView.findViewById(R.id.ItemImage);
            label = itemView.findViewById(R.id.ItemText);
            mantle = itemView.findViewById(R.id.item_image_mantle);
            imageArea = (FrameLayout) itemView.findViewById(R.id.share_image_area);
        }

        public FrameLayout getImageArea() {
            return imageArea;
        }

        /**
         * Returns early for a null or invalid item, leaving the previous binding in place;
         * otherwise it sets icon, label and per-target background, then picks the label color.
         */
        public void bind(ShareItem item, boolean isFullStyle) {
            if (item == null) {
                return;
            }
            if (!item.isValid()){
                return;
            }
            this.item = item;

            icon.setImageResource(item.iconRes);
            ViewUtils.applyNightMode(icon);
            label.setText(item.labelId);
            FontTypeFaceUtils.setTypefaceByWeight(label, FontTypeFaceUtils.FontWeight.REGULAR_400);

            boolean isDark = ViewUtils.isNightMode();
            int imageAreaBg = isDark ? R.drawable.kxk_sdk_bg_long_click_item_dark : R.drawable.kxk_sdk_bg_long_click_item_light;
            // Each share target gets its own background; the copy item's background also depends
            // on full-screen mode and, outside it, on night mode; any other id keeps the night/day
            // default.
            if (item.id == R.id.share_wx) {
                imageAreaBg = R.drawable.kxk_sdk_bg_share_wechat;
            } else if (item.id == R.id.share_wx_timeline) {
                imageAreaBg = R.drawable.kxk_sdk_bg_share_wx_timeline;
            } else if (item.id == R.id.share_qq) {
                imageAreaBg = R.drawable.kxk_sdk_bg_share_qq;
            } else if (item.id == R.id.share_qzone) {
                imageAreaBg = R.drawable.kxk_sdk_bg_share_qq_zone;
            } else if (item.id == R.id.share_weibo) {
                imageAreaBg = R.drawable.kxk_sdk_bg_share_weibo;
            } else if (item.id == R.id.share_copy) {
                imageAreaBg = WindowUtils.isFullScreen(imageArea.getContext()) ? R.drawable.kxk_sdk_bg_share_copy_full : (isDark ? R.drawable.kxk_sdk_bg_share_copy_dark : R.drawable.kxk_sdk_bg_share_copy_light);
            }
            ViewRadiusUtils.setRoundBackground(imageArea, 12f, imageAreaBg);

            // Label color order: non-full style uses a special color for the gray set-private icon
            // or the night/day primary color, full style uses the full-screen item color, and a
            // positive item.textColor then overrides either.
            if (!isFullStyle) {
                if (item.iconRes == R.drawable.vv_share_icon_set_private_gray) {
                    label.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_share_pop_item_color_set_private));
                } else {
                    int iconColor = isDark ? R.color.kxk_color_ic_page_primary_dark : R.color.kxk_color_ic_page_primary_light;;
                    label.setTextColor(ResourceUtils.getColor(iconColor));
                }
            } else {
                label.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_full_more_dialog_item_text_color));
            }

            if (item.textColor > 0) {
                label.setTextColor(ResourceUtils.getColor(item.textColor));
            }
            if (mantle != null) {
                mantle.setBackground(ResourceUtils.getDrawable(R.drawable.vv_share_item_mantle_shape));
                ViewRadiusUtils.setCornerRadius(mantle, 12f);
            }
        }

        /**
         * Routes taps through the mantle helper; the click is posted to the item view's queue, so
         * the listener runs after the current touch handling finishes.
         */
        public void bindClickListener(ShareItemClickListener listener) {
            ViewUtils2.setMantleClickListener(itemView, mantle, new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        itemView.post(() -> dispatchClick(listener));
                    }
                }

                // Reads the holder's item field when the posted runnable runs, so it reports the
                // item most recently bound to this holder.
                private void dispatchClick(ShareItemClickListener listener) {
                    listener.onShareItemClick(item);
                }
            });
        }
    }

    /**
     * Adapter for the share rows; it is an inner class so it can use the builder's context and the
     * WeChat pulse helpers.
     */
    private class ShareItemAdapter extends RecyclerView.Adapter<ShareItemViewHolder> {
        /**
         * When true, the holder uses full-screen label colors and the WeChat pulse is not played.
         */
        public boolean fullStyle = false;
        private List<ShareItem> items;
        private int layoutId;
        private ShareItemClickListener listener;
        private boolean fullScreenStyle;

        public ShareItemAdapter(List<ShareItem> items, int layoutId, ShareItemClickListener listener) {
            this.items = items;
            this.layoutId = layoutId;
            this.listener = listener;

        }

        public ShareItemAdapter(List<ShareItem> items, int layoutId, ShareItemClickListener listener, boolean fullScreenStyle) {
            this(items, layoutId, listener);
            this.fullScreenStyle = fullScreenStyle;
        }

        @NonNull
        @Override
        public ShareItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View holderView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ShareItemViewHolder(holderView, fullScreenStyle);
        }

        /**
         * Bounds-checked lookup; returns null for a null list or an index outside 0..size-1, and
         * bind() ignores null.
         */
        private ShareItem getItemAt(int index) {
            if (items != null && index < items.size() && index >= 0) {
                return items.get(index);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ShareItemViewHolder holder, int position) {
            // Binds first, then considers the pulse; shouldShowWxAnimation() is checked before the
            // item id, so the stored timestamp is rewritten on every bind, not only for the WeChat
            // row.
            holder.bind(getItemAt(position), fullStyle);

            if (shouldShowWxAnimation() && getItemAt(position) != null && getItemAt(position).id == R.id.share_wx) {
                FrameLayout imageArea = holder.getImageArea();
                if (imageArea != null && !fullStyle) {
                    playPulseAnimation(imageArea);
                }
            }

            if (listener != null) {
                holder.bindClickListener(listener);
            }
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setItemClickListener(ShareItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public void setSpeedListener(SpeedSelectListener listener) {
        this.speedListener = listener;
    }

    /**
     * Builds the negative-feedback dialog: a one-column list of reasons whose checks go to
     * onFeedbackItemChecked(), and a confirm button that reports selectedItems.
     */
    public Dialog createFeedbackDialog(List<FeedbackItem2> feedbackItems) {
        ViewGroup contentView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.vv_share_negative_feedback_dialog_content, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.negative_feedback_flow_group);
        confirmView = contentView.findViewById(R.id.dialog_single_ok_tv);
        confirmView.setTypeface(FontManager.getTypeface());
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(manager);

        NtFeedbackAdapter feedbackAdapter = new NtFeedbackAdapter(context, feedbackItems);
        feedbackAdapter
            .setFeedbackListener((view, feedbackItem, isChecked) -> onFeedbackItemChecked(view, feedbackItem, isChecked));
        recyclerView.setAdapter(feedbackAdapter);

        confirmView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);

                // Without a network the dialog stays open and only a toast appears; with one, the
                // dialog is dismissed before the listener is called.
                if (!NetworkUtils.isConnected()) { //无网进行toast提示
                    ToastUtils2.show(ResourceUtils.getString(R.string.kxk_sdk_net_error_tip));
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(selectedItems);
                }
            }

        });
        // Stored in the shared dialog field so the confirm click above can dismiss it.
        dialog = new BottomShareDialog(context, contentView);
        return dialog;

    }

    /**
     * Builds the playback speed dialog; the loop records the first item flagged selected, but only
     * when no index is stored yet, so a builder reused for a second list keeps its earlier index.
     */
    public Dialog createSpeedDialog(List<SpeedItem> itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).isSelected() && selectedSpeedIndex == -1) {
                selectedSpeedIndex = i;
            }
        }
        ViewGroup contentView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.vv_share_speed_select_dialog, null);
        View rootView = contentView.findViewById(R.id.id_speed_root_view);// 对view进行换肤处理
        RecyclerView recyclerView = contentView.findViewById(R.id.speed_list_view);
        ImageView closeView = contentView.findViewById(R.id.id_speed_close);
        TextView title = contentView.findViewById(R.id.id_speed_pop_title);
        // Background and title color are registered as night/day pairs with the config dispatcher,
        // which switches them when the theme changes.
        ConfigChangeDispatcher.getInstance().registerBackground(rootView, R.drawable.ugc_pop_view_bg_night_os20_browser,
            R.drawable.ugc_pop_view_bg_os2_browser);
        ConfigChangeDispatcher.getInstance().registerTextColor(title, R.color.kxk_sdk_share_speed_item_text_color_night,
            R.color.kxk_sdk_share_dialog_text_color);
        TextStyleUtils.setFontWeight(title, 75);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        SmallSpeedDialogAdapter speedAdapter = new SmallSpeedDialogAdapter(context, itemList);
        recyclerView.setAdapter(speedAdapter);
        // A tapped row goes to selectSpeed() with the same list and adapter, so that method can
        // flip the flags and refresh both affected rows.
        speedAdapter.setItemClickListener(position -> selectSpeed(itemList, speedAdapter, position));
        recyclerView.setAdapter(speedAdapter);

        closeView.setOnClickListener(v -> onSpeedCloseClicked(v));
        dialog = new BottomShareDialog(context, contentView);
        return dialog;
    }

    /**
     * 选择一个新的倍速，更新UI
     *
     * @param itemList     倍速列表对象
     * @param speedAdapter 倍速列表适配器
     * @param position     被选中的index
     */
    private void selectSpeed(List<SpeedItem> itemList, SmallSpeedDialogAdapter speedAdapter, int position) {
        // Tapping the row that is already selected does nothing and leaves the dialog open.
        if (selectedSpeedIndex == position) {
            return;
        }
        // 设置新选中的点击
        itemList.get(position).setSelected(true);

        speedAdapter.notifyItemChanged(position);

        // Clears the previous selection after marking the new one. Example: index 1 selected, user
        // taps 3, so item 3 is set and refreshed, item 1 is cleared and refreshed, and
        // selectedSpeedIndex becomes 3.
        if (selectedSpeedIndex != -1) {
            itemList.get(selectedSpeedIndex).setSelected(false);// 先去掉上次被选中的
            speedAdapter.notifyItemChanged(selectedSpeedIndex);
        }

        selectedSpeedIndex = position;

        // The listener gets the new item before the stored dialog is dismissed.
        speedListener.onSpeedSelected(itemList.get(position));

        dialog.dismiss();

    }

    private void onSpeedCloseClicked(View v) {
        dialog.dismiss();
    }

    // 判断 微信数据 是否需要通过高频动画
    private boolean shouldShowWxAnimation() {
        // Passes the last stored time, or 0 when none is stored, to TimeUtils.isExpired, then
        // stores the current time no matter what the result is.
        boolean bShow = TimeUtils.isExpired(AppHolder.getInstance().getPreferences().getLong(UGC_SHARE_WX_ANIMATION_KEY, 0));
        AppHolder.getInstance().getPreferences().putLong(UGC_SHARE_WX_ANIMATION_KEY, System.currentTimeMillis());

        return bShow;
    }

    // 播放动画
    private void playPulseAnimation(View imageView) {
        // One-element array so the anonymous listeners can change the cycle counter; it starts at
        // 1 because the first cycle starts below.
        int count[] = {1};
        ScaleAnimation scaleUp = new ScaleAnimation(
                1.0f, 1.21f, 1.0f, 1.21f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleDown = new ScaleAnimation(
                1.21f, 1.0f, 1.21f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        scaleUp.setInterpolator(new CubicBezierInterpolator(0.38f, 0f, 0.61f, 1f));
        scaleDown.setInterpolator(new CubicBezierInterpolator(0.38f, 0f, 0.61f, 1f));

        scaleUp.setDuration(400);
        scaleDown.setDuration(400);

        // When growing ends, the shrink half starts, chaining the two animations into one pulse.
        scaleUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(scaleDown);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画播放最多 3 次 (放大缩小的动画算作 1 次)
                if (count[0] < 3) {
                    imageView.startAnimation(scaleUp);
                    count[0]++;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 开始播放
        imageView.startAnimation(scaleUp);
    }

    /**
     * Bottom pop-up listing share targets in a horizontal row, with an optional second row; it is
     * inner so it reads and writes builder fields such as the item listener, uploader name and the
     * shared row views.
     */
    public class UgcSharePopView extends BottomPopupView {

        private LinearLayout mRootView;

        protected RecyclerView mRecyclerView;
        protected ImageView mCloseBtn;
        protected ShareItemAdapter mShareAdapter;
        protected TextView mTitleTextView;
        protected Context mContext;
        protected List<ShareItem> mShareItemList;
        protected List<ShareItem> mSecondShareItemList;
        protected ShareData mShareData;
        protected ControllerShare.ShareViewStatusListener mShareViewStatusListener;
        private boolean mSupportShare;
        protected boolean mShowMoreAction;
        /**
         * Radii are in the units ViewRadiusUtils takes; MAX_WIDTH is in dp and converted with
         * dp2px; the durations are milliseconds for show and dismiss.
         */
        private static final float DIALOG_RADIUS = 30f;
        private static final float POP_DIALOG_RADIUS = 20f;
        private static final float MAX_WIDTH = 452f;
        private static final int ANIMATION_HIDE_DURATION = 250;
        private static final int ANIMATION_SHOW_DURATION = 200;

        public UgcSharePopView(@NonNull Context context, List<ShareItem> shareItemList, boolean showMoreAction,
                               boolean supportShare, ShareData shareData) {
            super(context);
            this.mContext = context;
            this.mShareItemList = shareItemList;
            this.mShowMoreAction = showMoreAction;
            this.mSupportShare = supportShare;
            this.mShareData = shareData;
        }

        public UgcSharePopView(@NonNull Context context, List<ShareItem> shareItemList, List<ShareItem> secondShareList, boolean showMoreAction,
                               ShareData shareData) {
            super(context);
            this.mContext = context;
            this.mShareItemList = shareItemList;
            this.mSecondShareItemList = secondShareList;
            this.mShowMoreAction = showMoreAction;
            this.mShareData = shareData;
        }

        public UgcSharePopView(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getShowAnimDuration() {
            return ANIMATION_SHOW_DURATION;
        }

        @Override
        protected int getDismissAnimDuration() {
            return ANIMATION_HIDE_DURATION;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.vv_share_layout_ugc_pop_up_view;
        }

        /**
         * Registers with EventBus before building views; the isRegistered check avoids registering
         * twice, since onAttachedToWindow also registers.
         */
        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initView();
        }

        /**
         * Builds the content in order: width and corners, then row views, title or uploader name,
         * adapters and close actions.
         */
        protected void initView() {
            mRootView = findViewById(R.id.ugc_pop_view_root);
            adjustWidth(mRootView);
            // Called after adjustWidth(), so these 30-radius top corners replace the 20-radius
            // ones that adjustWidth() sets.
            ViewRadiusUtils.setCornerRadii(mRootView, new float[]{DIALOG_RADIUS, DIALOG_RADIUS, DIALOG_RADIUS, DIALOG_RADIUS, 0f, 0f, 0f, 0f});
            initRecyclerView();

            boolean thirdPartShareSwitch2 = ConfigReader.getBoolean(KxkGlobalConfig.thirdPartShareSwitch2);
            TextView titleTextView = findViewById(R.id.ugc_share_pop_title);
            FontTypeFaceUtils.setTypefaceByWeight(titleTextView, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);

            TextView mTvUploaderName = findViewById(R.id.uploader_name);
            TextViewUtils.setMaxFontScale(mTvUploaderName, 1.3f);

            // With showUploaderName the title is hidden and the name shows only when non-empty;
            // otherwise the title shows except in the full-screen subclass.
            if (showUploaderName) {
                ViewUtils2.setVisibility(titleTextView, View.GONE);
                if (!TextUtils.isEmpty(uploaderName)) {
                    ViewUtils2.setVisibility(mTvUploaderName, View.VISIBLE);
                    mTvUploaderName.setText(uploaderName);
                }
            } else {
                ViewUtils2.setVisibility(titleTextView, this instanceof UgcFullSharePopView ? View.GONE : View.VISIBLE);
            }

            // The short title is used only when the more-actions mode is off and the share switch
            // is on; every other combination gets the "more" title.
            titleTextView.setText(!mShowMoreAction && thirdPartShareSwitch2 ? R.string.vv_share_pop_view_title
                    : R.string.vv_share_pop_view_title_more);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView
                    .setAdapter(new ShareItemAdapter(mShareItemList, R.layout.vv_share_pop_view_item, itemClickListener));

            // The second row is wired only when initRecyclerView() found its view, using
            // mSecondShareItemList, which may be null and then shows no items.
            if (secondRecyclerView != null) {
                secondRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                secondRecyclerView
                    .setAdapter(new ShareItemAdapter(mSecondShareItemList, R.layout.vv_share_pop_view_item, itemClickListener));
            }

            mCloseBtn = findViewById(R.id.ugc_share_pop_close);
            AccessibilityUtils2.setAccessibilityAction(mCloseBtn,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

            if (mCloseBtn != null) {
                mCloseBtn.setOnClickListener(v -> dismiss());
            }
            // Tapping the empty space above the panel closes the pop-up as the close button does.
            findViewById(R.id.view_top_space).setOnClickListener(v -> dismiss());
        }

        /**
         * Looks up the row views into builder fields and decides whether the second row is shown;
         * it also moves accessibility focus to the title.
         */
        protected void initRecyclerView() {
            TextView titleView = findViewById(R.id.ugc_share_pop_title);
            if (titleView != null) {
                // A hover-enter event sent 200 ms later makes accessibility services announce the
                // title after the pop-up appears.
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (titleView != null) {
                            titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        }
                    }
                }, 200);
            }

            shareView = findViewById(R.id.ugc_share_view);
            ViewUtils.applyNightMode(shareView);
            mRecyclerView = findViewById(R.id.ugc_share_pop_recycler_view);
            secondRecyclerView = findViewById(R.id.ugc_share_pop_recycler_view_second);

            scrollLayout = findViewById(R.id.share_dialog_nestde_scroll);
            secondScrollLayout = findViewById(R.id.share_dialog_nestde_scroll_second);

            // If any of these views is missing from the layout, visibility and margins are left as
            // the layout defines them.
            if (shareView == null || mRecyclerView == null || secondRecyclerView == null
                    || scrollLayout == null || secondScrollLayout == null) {
                return;
            }
            if (ListUtils.isEmpty(mSecondShareItemList)) {
                hasSecondList = true;
            }
            // With an empty second list, the share area and second row are hidden and the first
            // row's bottom margin is set to 15 dp so the panel does not end in a gap.
            if (hasSecondList) {
                ViewUtils2.setVisibility(shareView, View.GONE);
                ViewUtils2.setVisibility(secondScrollLayout, View.GONE);
                // 动态修改margin
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollLayout.getLayoutParams();
                layoutParams.bottomMargin = ResourceUtils.dp2px(15);
                scrollLayout.setLayoutParams(layoutParams);
            } else {
                ViewUtils2.setVisibility(shareView, View.VISIBLE);
                ViewUtils2.setVisibility(secondScrollLayout, View.VISIBLE);
            }
        }

        /**
         * Sets the panel's height to wrap content and its width: screen or activity width for the
         * normal pop-up on phones or in portrait, and 452 dp for the full-screen subclass or
         * tablets in landscape.
         */
        private void adjustWidth(View contentView) {
            if (contentView == null) {
                return;
            }
            ViewRadiusUtils.setCornerRadii(mRootView, new float[]{POP_DIALOG_RADIUS, POP_DIALOG_RADIUS, POP_DIALOG_RADIUS,
                    POP_DIALOG_RADIUS, 0f, 0f, 0f, 0f});
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp != null) {
                lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                // full_popwindow_share 右侧分享面板
                boolean isFullScreenPopWindow = this instanceof UgcFullSharePopView;
                // True when the device is not a tablet or the window is portrait; only tablets in
                // landscape make it false.
                boolean isTabletPortrait = !WindowUtils.isTablet() || WindowUtils.isPortrait(mContext);
                // The 8 dp top padding for foldables stays only in the 452 dp branch; the
                // full-width branch below replaces it with 10 dp.
                if (DeviceUtils.isFoldable()) {
                    contentView.setPadding(0, ResourceUtils.dp2px(8), 0, 0);
                }
                if (!isFullScreenPopWindow && isTabletPortrait) {
                    if (mContext instanceof Activity) {
                        lp.width = ResourceUtils.getActivityWidth((Activity) mContext);
                    } else {
                        lp.width = ResourceUtils.getDisplayWidth();
                    }
                    contentView.setPadding(0, ResourceUtils.dp2px(10), 0, 0);
                } else {
                    lp.width = ResourceUtils.dp2px(MAX_WIDTH);
                }
            }
        }

        /**
         * Clears the showing flag, re-enables drag-back on the host activity and unregisters from
         * EventBus, so events stop reaching a closed pop-up.
         */
        @Override
        public void dismiss() {
            super.dismiss();
            popupShowing = false;
            setCanDrag(true);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

        }

        /**
         * Lets other code close an open share pop-up by posting UgcShareDismissEvent; it is
         * ignored when the pop-up is not showing.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUgcShareDialogDismissEvent(UgcShareDismissEvent event) {
            if (isShowing()) {
                dismiss();
            }
        }

        /**
         * Drag-back is disabled while the pop-up is attached so the back-swipe gesture does not
         * act on the activity underneath.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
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
        protected void doAfterShow() {
            super.doAfterShow();
        }

        @Override
        protected void doAfterDismiss() {
            super.doAfterDismiss();
            popupShowing = false;
        }

        /**
         * Only a BaseActivity host supports drag-back; any other context is left unchanged.
         */
        private void setCanDrag(boolean isCanDrag) {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity)mContext).setDragBackEnabled(isCanDrag);
            }
        }

        public void setShareViewStatusListener(ControllerShare.ShareViewStatusListener shareViewStatusListener) {
        }

        protected boolean isNeedChangeShareTheme() {
            return true;
        }

        /**
         * A UI-mode change closes the pop-up instead of re-theming it in place.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUiModeChangeEvent(UiModeChangeEvent event) {
            dismiss();
        }
    }

    /**
     * Full-screen variant that slides in from the right, fills the window height and shows the
     * targets in a five-column grid without drag gestures.
     */
    public class UgcFullSharePopView extends UgcSharePopView {

        public UgcFullSharePopView(@NonNull Context context, List<ShareItem> shareItemList, boolean showMoreAction,
                                   ShareData shareData) {
            super(context, shareItemList, showMoreAction, true, shareData);
        }

        public UgcFullSharePopView(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.vv_share_fullscreen_popup_share_right;
        }

        @Override
        protected PopupAnimator getPopupAnimator() {
            return new TranslateAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
        }

        @Override
        protected int getMaxHeight() {
            return WindowUtils.getWindowHeight();
        }

        @Override
        protected boolean enableGesture() {
            return false;
        }

        @Override
        protected boolean isNeedChangeShareTheme() {
            return true;
        }

        /**
         * Runs the parent setup, then replaces the background, size and the horizontal adapter
         * with a grid adapter using the full-screen item layout and colors.
         */
        @Override
        protected void initView() {
            super.initView();
            View rootView = findViewById(R.id.ugc_pop_view_root);
            rootView.setBackground(ResourceUtils.getDrawable(R.drawable.vv_share_fullscreen_popup_share_bg));
            adjustSize(findViewById(R.id.ugc_pop_view_root));

            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            ShareItemAdapter shareAdapter = new ShareItemAdapter(mShareItemList, R.layout.vv_share_full_screen_pop_view_item, itemClickListener, true);
            shareAdapter.fullStyle = true;
            mRecyclerView.setAdapter(shareAdapter);
            // The root covers the whole panel area, so a tap on it dismisses the pop-up.
            rootView.setOnClickListener(v -> {
                dismiss();
            });
        }

        protected int getContentViewWidth() {
            return ResourceUtils.dp2px(UgcSharePopView.MAX_WIDTH);
        }

        /**
         * Fills the height and sets the width: 452 dp on wide screens, screen width on a foldable
         * whose screen is narrower than the window is tall, and 350 dp otherwise.
         */
        private void adjustSize(View contentView) {
            if (contentView == null) {
                return;
            }
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                boolean isFullScreenPopWindow = WindowUtils.isFullScreen(getContext());
                if (DeviceUtils.isFoldable()) {
                    contentView.setPadding(0, ResourceUtils.dp2px(8), 0, 0);
                }
                if (WindowUtils.isWideScreen(getContext())) {
                    lp.width = getContentViewWidth();
                } else if (DeviceUtils.isFoldable() && (WindowUtils.getScreenWidth() < WindowUtils.getWindowHeight())) {
                    lp.width = WindowUtils.getScreenWidth();
                } else {
                    lp.width = ResourceUtils.dp2px(350);
                }
                // Outside full-screen mode the width above is replaced by the full screen width,
                // with a 10 dp top padding.
                if (!isFullScreenPopWindow) {
                    lp.width = WindowUtils.getScreenWidth();
                    contentView.setPadding(0, ResourceUtils.dp2px(10), 0, 0);
                }
            }
        }

        /**
         * Closes on a generic DismissEvent only while attached and visible, so a hidden or
         * detached panel ignores it.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceivedDismissEvent(DismissEvent event) {
            if (isAttachedToWindow() && getVisibility() == VISIBLE) {
                dismiss();
            }
        }

    }

    public ShareDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Creates the right-side panel and shows it at once with drag off, dismissal by outside touch
     * or back press, and a shadow background; the returned view is already showing.
     */
    public UgcFullSharePopView createFullSharePopView(List<ShareItem> shareItemList, boolean showMoreAction,
                                                      ShareData shareData) {
        UgcFullSharePopView shareView = new UgcFullSharePopView(context, shareItemList, showMoreAction, shareData);
        PopupBuilder.with(context).enableDrag(false).dismissOnTouchOutside(true).dismissOnBackPressed(true).hasShadowBg(true)
            .asCustom(shareView).show();
        return shareView;
    }

    /**
     * Null and invalid items are ignored; otherwise the item is added on check and removed on
     * uncheck, and the confirm label follows the new count.
     */
    private void onFeedbackItemChecked(View view, FeedbackItem2 dataItem, boolean isChecked) {
        if (dataItem == null) {
            return;
        }
        if (!dataItem.isValid()) {
            return;
        }
        // 保存选中结果，只在 onConfirm() 回调里处理
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        if (isChecked) {
            selectedItems.add(dataItem);
        } else {
            selectedItems.remove(dataItem);
        }

        // Example: checking one reason makes the count 1 and shows the OK text; unchecking it
        // makes the count 0 and brings back the feedback text.
        confirmView.setText(selectedItems.size() > 0 ? R.string.vv_share_ok : R.string.vv_share_negative_feedback);
    }

    /** Gets the feedback item the user picked. */
    public interface FeedbackClickListener {
        void onFeedbackClick(FeedbackItem item);
    }

    /**
     * Receives the checked feedback items when the confirm button is pressed with a network
     * connection; the list may be null if nothing was checked.
     */
    public interface ConfirmListener {
        void onConfirm(List<FeedbackItem2> items);
    }

    public interface DialogCallback {
    }

    public interface ItemIndexListener {
        void onItemClick(int position);
    }

    public interface ItemCheckListener {
        void onItemChecked(View view, FeedbackItem2 item, boolean isChecked);
    }


    /**
     * Receives the share item bound to the tapped cell, called from a runnable posted on that
     * cell's view.
     */
    public interface ShareItemClickListener {
        void onShareItemClick(ShareItem shareItem);
    }

    /**
     * Receives the newly chosen speed item, before the speed dialog is dismissed.
     */
    public interface SpeedSelectListener {

        void onSpeedSelected(SpeedItem speedItem);
    }
}
