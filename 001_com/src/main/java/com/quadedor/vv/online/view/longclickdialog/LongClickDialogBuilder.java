/*
 * Shows the long-press action panel and defines the pieces it is built from.
 * LongClickDialogBuilder keeps a context and a listener, and its showSheet creates and shows a
 * LongClickSheetFragment from three item lists plus share data. LongClickPopupView is a separate
 * bottom popup with the same content. Both hand LongClickMainAdapter a list of ItemGroup rows: top
 * items (type 0), a divider (type 2) and bottom items (type 1). The popup turns off activity drag
 * and listens on the event bus while attached. LongClickListener carries the show, dismiss and
 * item-selection callbacks.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import event.DismissEvent;
import event.UgcShareDismissEvent;
import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;
import com.quadedor.vv.share.base.model.ShareData;

import utils.ViewUtils;
import util.ViewRadiusUtils;
import utils.ResourceUtils;

import eventbus.EventCenter;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnViewClickListener;

/**
 * Keeps the context and listener used to open the sheet, and stores the last sheet created in
 * sheetFragment.
 */
public class LongClickDialogBuilder {

    private final Context context;
    private LongClickListener listener;
    private LongClickSheetFragment sheetFragment;

    public LongClickDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Creates a new sheet on each call and returns it whether or not it was shown. The listener is
     * read here and passed into the fragment, so setListener must be called before showSheet for
     * that sheet to report back.
     */
    public LongClickSheetFragment showSheet(
            List<ShareItem> preItems,
            List<ShareItem> postItems,
            List<ShareItem> speedItems,
            ShareData shareData) {
        sheetFragment =
                new LongClickSheetFragment(
                        context, preItems, postItems, speedItems, listener, shareData);
        // The context must be a FragmentActivity; this cast is outside the try block, so any other
        // context throws here.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // A destroyed manager cannot show the fragment, so the sheet is returned unshown and
        // listener.show is not called.
        if (fragmentManager.isDestroyed()) {
            return sheetFragment;
        }
        // If show throws, the exception is only logged, and listener.show is skipped because it
        // follows show in the same block.
        try {
            sheetFragment.show(fragmentManager, "LongClickDialogFragment");
            if (listener != null) {
                listener.show();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return sheetFragment;
    }

    /**
     * One row of LongClickMainAdapter: type 0 is the top group, 1 the bottom group, and 2 the
     * divider, which is created with null items.
     */
    public static class ItemGroup {
        public List<ShareItem> items;
        public int type;

        public ItemGroup(List<ShareItem> list, int type) {
            this.items = list;
            this.type = type;
        }
    }

    /**
     * Popup form of the panel on BottomPopupView, showing the same three rows as the sheet and
     * tying drag and bus registration to window attachment.
     */
    @SuppressLint("ViewConstructor")
    public static class LongClickPopupView extends BottomPopupView {

        /**
         * Cleared and refilled in initView, so setting up the content again does not duplicate
         * rows.
         */
        private final List<ItemGroup> mList = new ArrayList<>();
        private final Context mContext;
        private final LongClickListener mLongClickListener;
        private final ShareData mShareData;
        private final List<ShareItem> mSpeedItems;
        private final List<ShareItem> mTopItems;
        private final List<ShareItem> mBottomItems;

        public LongClickPopupView(
                @NonNull Context context,
                List<ShareItem> preItems,
                List<ShareItem> postItems,
                List<ShareItem> speedItems,
                LongClickListener longClickListener,
                ShareData shareData) {
            super(context);
            mContext = context;
            mLongClickListener = longClickListener;
            mTopItems = preItems;
            mBottomItems = postItems;
            mSpeedItems = speedItems;
            mShareData = shareData;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.vv_long_click_bottom_dialog;
        }

        /**
         * Opens in 200 ms and closes in 250 ms.
         */
        @Override
        protected int getShowAnimDuration() {
            return 200;
        }

        @Override
        protected int getDismissAnimDuration() {
            return 250;
        }

        @Override
        protected boolean disallowTouchWhenMissing() {
            return true;
        }

        /**
         * The content views exist only after the base setup, so initView must run after super.
         */
        @Override
        protected void initPopupContent() {
            super.initPopupContent();
            initView();
        }

        private void initView() {
            adjustWidth();
            FontTypeFaceUtils.setTypefaceByWeight(
                    (TextView) findViewById(R.id.long_click_title_bar),
                    FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
            findViewById(R.id.long_click_close)
                    .setOnClickListener(
                            new OnViewClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    dismiss();
                                }
                            });
            // 点击屏幕上部空白区域，关闭弹窗
            findViewById(R.id.view_top_space).setOnClickListener(v -> dismiss());

            RecyclerView recyclerView = findViewById(R.id.long_click_recyclerview);
            View viewLongClick = findViewById(R.id.long_click_view);
            // With exactly one top item, the panel content gets 58 dp of top padding.
            if (mTopItems.size() == 1) {
                viewLongClick.setPadding(0, ResourceUtils.dp2px(58.0F), 0, 0);
            }
            // The insertion order fixes the row order: top tools at position 0, the divider at 1
            // and the share rows at 2.
            mList.clear();
            mList.add(new ItemGroup(mTopItems, 0));
            mList.add(new ItemGroup(null, 2));
            mList.add(new ItemGroup(mBottomItems, 1));
            LongClickMainAdapter adapter =
                    new LongClickMainAdapter(
                            mContext, mList, mLongClickListener, mShareData, mSpeedItems);
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            // Uses 30 for the first four corner values and 0 for the last four.
            ViewRadiusUtils.setCornerRadii(
                    findViewById(R.id.long_click_root_view),
                    new float[] {30.0F, 30.0F, 30.0F, 30.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        }

        /**
         * Turns the host activity's drag on or off, and does nothing when the context is not a
         * BaseActivity.
         */
        private void setCanDrag(boolean canDrag) {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).setDragEnabled(canDrag);
            }
        }

        // 调整弹窗宽度
        public void adjustWidth() {
            View rootView = findViewById(R.id.long_click_root_view);
            ViewUtils.adaptNightMode(rootView);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams != null) {
                boolean fullScreen = WindowUtils.isFullScreen(mContext);
                boolean isPad = WindowUtils.isPad();
                // Width rule: in full screen, or on a pad in landscape, the width is a fixed 452
                // dp. Otherwise it is the activity's width, or the screen width when the context
                // is not an Activity.
                if (fullScreen || (isPad && !WindowUtils.isPortrait(mContext))) {
                    layoutParams.width = ResourceUtils.dp2px(452.0F);
                } else {
                    if (mContext instanceof Activity) {
                        layoutParams.width = ResourceUtils.getActivityWidth((Activity) mContext);
                    } else {
                        layoutParams.width = ResourceUtils.getScreenWidth();
                    }
                }
            }

            rootView.setLayoutParams(layoutParams);
        }

        /**
         * Closes the popup, notifies the listener, re-enables drag and leaves the event bus.
         * doAfterDismiss notifies the listener as well, so one closing can reach the listener
         * twice.
         */
        @Override
        public void dismiss() {
            super.dismiss();
            if (mLongClickListener != null) {
                mLongClickListener.dismiss();
            }
            setCanDrag(true);
            if (EventCenter.getDefault().isRegistered(this)) {
                EventCenter.getDefault().unregister(this);
            }
        }

        @Override
        protected void doAfterDismiss() {
            super.doAfterDismiss();
            if (mLongClickListener != null) {
                mLongClickListener.dismiss();
            }
        }

        /**
         * While attached, the host's drag is off and the view is on the event bus.
         * onDetachedFromWindow and dismiss undo both, and each bus call is guarded by
         * isRegistered, so repeated calls never register or unregister twice.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();

            setCanDrag(false);
            // 注册事件总线监听器
            if (!EventCenter.getDefault().isRegistered(this)) {
                EventCenter.getDefault().register(this);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            setCanDrag(true);
            // 解注册事件总线监听器
            if (EventCenter.getDefault().isRegistered(this)) {
                EventCenter.getDefault().unregister(this);
            }
        }

        /**
         * Dismiss and UGC-share dismiss events run on the main thread and close the popup only
         * when it is showing.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceivedDismissEvent(DismissEvent dismissEvent) {
            if (isShowing()) {
                this.dismiss();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUgcShareDialogDismissEvent(UgcShareDismissEvent ugcShareDismissEvent) {
            if (isShowing()) {
                this.dismiss();
            }
        }

        /**
         * A UI mode change calls dismiss without checking isShowing.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUiModeChangeEvent(UiModeChangeEvent uiModeChangeEvent) {
            this.dismiss();
        }

        /**
         * Animates the root view's height over 200 ms. With z true it shrinks from 208 dp to 140
         * dp; with z false it grows from 140 dp to 208 dp. It returns early if the root view or
         * its layout params are missing.
         */
        public void startExpandAnimator(boolean z) {
            View rootView = findViewById(R.id.long_click_root_view);
            if (rootView == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }

            int popHeight = ResourceUtils.dp2px(208.0F);
            int popHeightMedium = ResourceUtils.dp2px(140.0F);
            ValueAnimator offsetVa =
                    ValueAnimator.ofInt(
                            z ? popHeight : popHeightMedium, z ? popHeightMedium : popHeight);
            offsetVa.addUpdateListener(
                    animation -> {
                        int animH = 0;
                        Object obj = animation.getAnimatedValue();
                        // Non-Integer animated values are ignored, so the height stays as it was
                        // for that frame.
                        if (obj instanceof Integer) {
                            animH = (int) obj;
                            // The height is written into the params on each frame and the
                            // params are reassigned so the new height applies.
                            layoutParams.height = animH;
                            rootView.setLayoutParams(layoutParams);
                        }
                    });
            offsetVa.setDuration(200L);
            offsetVa.start();
        }
    }

    /**
     * Callbacks from the panel: show after showSheet has shown the sheet, dismiss when it closes,
     * and onItemSelected with the chosen share item.
     */
    public interface LongClickListener {
        void show();

        void dismiss();

        void onItemSelected(ShareItem shareItem);
    }

    /**
     * Affects only sheets created by later showSheet calls; a sheet already created keeps the
     * listener it was given.
     */
    public void setListener(LongClickListener longClickListener) {
        this.listener = longClickListener;
    }
}
