/*
 * Builds and shows a bottom-anchored popup panel with two rows of tappable items, one row of share
 * targets and one row of page actions, and reports the chosen item's type to a caller-supplied
 * listener. The constructor sizes the window, inflates the layout, fills both lists and registers
 * on the default EventBus. Any item tap, the cancel button, a night-mode event or a fold-state
 * change closes the window, and dismiss() is where the EventBus registration is removed. The
 * layout switches between a five-column grid when folded and spaced horizontal rows when unfolded.
 * Icons and colours come from the skin manager only when the night flag is set.
 */
package com.vivo.hiboard.news.feedback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.ConfigurationChangeListener;
import com.vivo.hiboard.basemodules.message.NightModeChangeMessage;
import com.vivo.hiboard.basemodules.util.AppUtils;
import com.vivo.hiboard.basemodules.util.IconUtils;
import com.vivo.hiboard.config.FoldableUtils;
import com.vivo.hiboard.foldable.FoldableHelper;
import com.vivo.hiboard.frame.util.FoldStateUtils;
import com.vivo.hiboard.frame.util.ViewUtils;
import log.Logger;
import com.vivo.hiboard.news.share.ShareUtils;
import com.vivo.hiboard.news.skinmanager.SkinManager;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.ui.widget.popupwindow.AlphaPopWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailComprehensivePanelPopupWindow extends AlphaPopWindow {
    private String TAG = "TAG_" + DetailComprehensivePanelPopupWindow.class.getSimpleName();

    private TextView mTitleView;
    private ClickableImageViewAlpha mCancelView;
    private RecyclerView mShareRecyclerView;
    private RecyclerView mOperationRecyclerView;
    private ComprehensivePanelRecyclerViewAdapter mOperationPanelAdapter;
    private ComprehensivePanelRecyclerViewAdapter mSharePanelAdapter;
    private Context mContext;
    private boolean mShowCollectionView;
    private boolean mIsCollected;
    private View mAnchorView;
    private int mDayNight;
    /**
     * Receives the PanelDisplayInfo.PANEL_TYPE_* value of the tapped item; may be null, in which
     * case taps only close the window.
     */
    private ComprehensivePanelClickListener mClickListener;
    /**
     * Filled once in initWindowView and handed to the share adapter; nothing later adds to or
     * removes from it.
     */
    private ArrayList<PanelDisplayInfo> mSharePanelDisplayInfoList = new ArrayList<>();
    private ArrayList<PanelDisplayInfo> mOperationPanelDisplayInfoList = new ArrayList<>();
    private Space mSpaceStart;
    private Space mSpaceEnd;
    private Space mSpaceBottom;
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Set from the constructor's night argument; it picks the icon and colour source in
     * getDrawable and getColor and is passed to both adapters.
     */
    private boolean mIsNeedNightMode;

    public DetailComprehensivePanelPopupWindow(
            Context context, View anchorView, int dayNight, boolean night, boolean isCollected,
            boolean showCollectionView, boolean showFeedback,
            ComprehensivePanelClickListener listener) {
        mContext = context;
        mAnchorView = anchorView;
        mClickListener = listener;
        mIsCollected = isCollected;
        mShowCollectionView = showCollectionView;
        mIsNeedNightMode = night;
        mDayNight = dayNight;
        // Sizing runs before the content view is built, and both run before registering, so an
        // event can never reach a half-built window.
        initialWindowSize();
        initWindowView(showFeedback);
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so it can touch the window directly; it closes the panel
     * without its exit animation rather than reskinning it in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayNightChange(NightModeChangeMessage event) {
        Logger.d(TAG, "on day night mode change");
        dismissWindow();
    }

    @Override
    public void dismiss() {
        // Every close path (item taps, the cancel button, dismissWindow) ends here, so
        // unregistering here covers all of them; the guard makes repeated calls harmless.
        super.dismiss();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initialWindowSize() {
        // Width is the screen width capped at 492dp converted to pixels; on a screen narrower than
        // that cap the panel spans the full width, otherwise it stays at the cap.
        int windowWidth = Math.min(AppUtils.getScreenWidth(mContext),
                AppUtils.dp2px(mContext, 492f));
        setWidth(windowWidth);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initWindowView(boolean showFeedback) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup root = (ViewGroup) inflater
                .inflate(R.layout.news_detail_comprehensive_panel_pop_view, null);
        root.setNightMode(0);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks on the panel background
            }
        });
        // Must exist before fitLayoutByFoldState runs, because the unfolded branch adds this same
        // instance to both lists; it gives 8dp spacing between items.
        mItemDecoration = new SpaceItemDecoration(AppUtils.dp2px(mContext, 8f));
        //title
        mTitleView = root.findViewById(R.id.news_news_detail_share_title);
        mTitleView.setTextColor(getColor(R.color.news_news_detail_share_title_color));
        mShareRecyclerView = root.findViewById(R.id.share_recyclerView);
        mOperationRecyclerView = root.findViewById(R.id.operation_recyclerView);
        mSpaceStart = root.findViewById(R.id.space_start);
        mSpaceEnd = root.findViewById(R.id.space_end);
        mSpaceBottom = root.findViewById(R.id.space_bottom);
        // Runs after every view it touches has been looked up; the initial layout is chosen from
        // the configuration at build time.
        fitLayoutByFoldState(FoldStateUtils.Helper.isFolded(mContext.getResources().getConfiguration()));
        FoldableUtils.registerListener(root, new ConfigurationChangeListener() {
            // Captures the configuration at registration, so each later change is compared with
            // the state the panel was laid out for; on a fold change the window closes instead of
            // re-laying out.
            FoldableHelper foldableHelper = new FoldableHelper(mContext.getResources().getConfiguration());
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                boolean foldChanged = foldableHelper.isFoldChanged(newConfig);
                if (foldChanged) {
                    // dismiss on fold state change
                    dismissWindow();
                }
            }
        });
        //分享面板初始化数据
        Drawable shareWxDrawable = ShareUtils.mDrawableMap.get("com.tencent.mm");
        if (shareWxDrawable == null) {
            shareWxDrawable =
                    ContextCompat.getDrawable(mContext, R.drawable.wx_share_icon);
        }
        // Five share entries in a fixed order, all marked ICON_TYPE_APP; the order here is the
        // order on screen.
        mSharePanelDisplayInfoList.add(new PanelDisplayInfo(
                mContext.getResources().getString(R.string.share_to_weixin),
                shareWxDrawable, PanelDisplayInfo.PANEL_TYPE_WEIXIN,
                PanelDisplayInfo.ICON_TYPE_APP));
        mSharePanelDisplayInfoList.add(
                new PanelDisplayInfo(mContext.getResources().getString(R.string.share_to_weixin_friend),
                        ContextCompat.getDrawable(mContext, R.drawable.wx_friend),
                        PanelDisplayInfo.PANEL_TYPE_FRIEND, PanelDisplayInfo.ICON_TYPE_APP));
        mSharePanelDisplayInfoList.add(
                new PanelDisplayInfo(mContext.getResources().getString(R.string.app_sms),
                        IconUtils.getAppIcon(mContext, "com.android.mms", null, true),
                        PanelDisplayInfo.PANEL_TYPE_MSG, PanelDisplayInfo.ICON_TYPE_APP));
        mSharePanelDisplayInfoList.add(
                new PanelDisplayInfo(mContext.getResources().getString(R.string.copy_link),
                        ContextCompat.getDrawable(mContext, R.drawable.copy_link),
                        PanelDisplayInfo.PANEL_TYPE_COPY, PanelDisplayInfo.ICON_TYPE_APP));
        mSharePanelDisplayInfoList.add(
                new PanelDisplayInfo(mContext.getResources().getString(R.string.more),
                        ContextCompat.getDrawable(mContext, R.drawable.news_detail_title_more),
                        PanelDisplayInfo.PANEL_TYPE_MORE, PanelDisplayInfo.ICON_TYPE_APP));
        mSharePanelAdapter = new ComprehensivePanelRecyclerViewAdapter(mContext, mIsNeedNightMode);
        mShareRecyclerView.setAdapter(mSharePanelAdapter);
        mSharePanelAdapter.setData(mSharePanelDisplayInfoList);
        // The window closes before the listener runs, so whatever the listener opens next does not
        // appear under this panel.
        mSharePanelAdapter.setItemClickListener(panelDisplayInfo -> {
            dismiss();
            if (mClickListener != null) {
                mClickListener.onClick(panelDisplayInfo.getPanelType());
            }
        });
        //操作面板初始化数据
        if (mIsNeedNightMode) {
            mOperationPanelDisplayInfoList.add(
                    new PanelDisplayInfo(mContext.getString(R.string.font_size),
                            getDrawable(R.drawable.news_news_detail_fontsize_icon),
                            PanelDisplayInfo.PANEL_TYPE_FONT_SIZE,
                            PanelDisplayInfo.ICON_TYPE_CUSTOM));
        }
        if (mShowCollectionView) {
            // Exactly one of the two collection entries is added, chosen by the current collected
            // state, so the listener gets either PANEL_TYPE_CANCEL_COLLECTION or
            // PANEL_TYPE_COLLECTION.
            if (mIsCollected) {
                mOperationPanelDisplayInfoList.add(
                        new PanelDisplayInfo(mContext.getString(R.string.cancel_to_collection),
                                mContext.getResources()
                                        .getDrawable(R.drawable.news_news_detail_pop_ic_collect, null),
                                PanelDisplayInfo.PANEL_TYPE_CANCEL_COLLECTION,
                                PanelDisplayInfo.ICON_TYPE_CUSTOM));
            } else {
                mOperationPanelDisplayInfoList.add(
                        new PanelDisplayInfo(mContext.getString(R.string.add_to_collection),
                                getDrawable(R.drawable.news_news_detail_pop_ic_uncollect),
                                PanelDisplayInfo.PANEL_TYPE_COLLECTION,
                                PanelDisplayInfo.ICON_TYPE_CUSTOM));
            }
        }

        if (showFeedback) {
            mOperationPanelDisplayInfoList.add(
                    new PanelDisplayInfo(
                            mContext.getResources().getString(R.string.report_feedback),
                            getDrawable(R.drawable.news_news_detail_feedback_icon),
                            PanelDisplayInfo.PANEL_TYPE_FEEDBACK, PanelDisplayInfo.ICON_TYPE_CUSTOM));
        }
        mOperationPanelDisplayInfoList.add(new PanelDisplayInfo(
                mContext.getResources()
                        .getString(R.string.refresh), getDrawable(R.drawable.news_news_detail_refresh_icon),
                PanelDisplayInfo.PANEL_TYPE_RELOAD, PanelDisplayInfo.ICON_TYPE_CUSTOM));
        mOperationPanelAdapter = new ComprehensivePanelRecyclerViewAdapter(mContext, mIsNeedNightMode);
        mOperationRecyclerView.setAdapter(mOperationPanelAdapter);
        mOperationPanelAdapter.setData(mOperationPanelDisplayInfoList);
        mOperationPanelAdapter
                .setItemClickListener(new ComprehensivePanelRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(PanelDisplayInfo panelDisplayInfo) {
                        // Same close-then-notify order as the share row.
                        dismiss();
                        if (mClickListener != null) {
                            mClickListener.onClick(panelDisplayInfo.getPanelType());
                        }
                    }
                });

        mCancelView = root.findViewById(R.id.cancel);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Setting the content view last means PopupWindow receives a fully populated tree.
        setContentView(root);
    }

    /**
     * fit layout by state: expand, folded
     */
    private void fitLayoutByFoldState(boolean isFolded) {
        // Shared horizontal padding for both lists in the folded layout; the unfolded branch
        // leaves it unassigned and sets no padding.
        int padding;
        if (isFolded) {
            setBackgroundDrawable(getDrawable(R.drawable.news_comprehensive_panel_in_detail_fold_bg));
            //remove item decoration
            if (mShareRecyclerView.getItemDecorationCount() > 0) {
                mShareRecyclerView.removeItemDecoration(mItemDecoration);
            }
            //set title center
            padding = AppUtils.dp2px(mContext, 28f);
            int titlePadding = AppUtils.dp2px(mContext, 42f);
            mTitleView.setPadding(titlePadding, 0, titlePadding, 0);
            mSpaceStart.setVisibility(View.INVISIBLE);
            mSpaceEnd.setVisibility(View.INVISIBLE);
            // The bottom spacer gets half the title padding, 21dp expressed in pixels.
            mSpaceBottom.getLayoutParams().height = titlePadding / 2;
            //set recyclerView
            mShareRecyclerView.setPadding(padding, 0, padding, 0);
            // Five columns match the five share entries, so they sit in a single grid row.
            mShareRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

            //remove item decoration
            if (mOperationRecyclerView.getItemDecorationCount() > 0) {
                mOperationRecyclerView.removeItemDecoration(mItemDecoration);
            }
            mOperationRecyclerView.setPadding(padding, 0, padding, 0);
            mOperationRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        } else {
            setBackgroundDrawable(getDrawable(R.drawable.news_comprehensive_panel_in_detail_bg));
            //set item decoration
            if (mShareRecyclerView.getItemDecorationCount() == 0) {
                mShareRecyclerView.addItemDecoration(mItemDecoration);
            }
            mShareRecyclerView.setLayoutManager(
                    new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            if (mOperationRecyclerView.getItemDecorationCount() == 0) {
                mOperationRecyclerView.addItemDecoration(mItemDecoration);
            }
            mOperationRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public Drawable getDrawable(int id) {
        // With the night flag the skin manager resolves the resource; otherwise it is read
        // straight from the context's resources with no theme.
        return mIsNeedNightMode ? SkinManager.INSTANCE.getDrawable(mContext, id)
                : mContext.getResources().getDrawable(id, null);
    }

    public int getColor(int id) {
        return mIsNeedNightMode ? SkinManager.INSTANCE.getColor(mContext, id)
                : mContext.getResources().getColor(id, null);
    }

    public void show() {
        // Focusable together with outside-touchable lets a touch outside the panel close it, and
        // that close also goes through dismiss().
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popupwindow_anim);
        // Placed at the bottom of the window that holds the anchor view; the anchor only supplies
        // the window token, and the zero offsets keep the panel flush with the bottom edge.
        showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);

        // The content view's parent exists only after showAtLocation has attached the popup, so
        // this must follow the show call; if the parent is missing the step is skipped.
        if (getContentView() != null) {
            ViewParent parent = getContentView().getParent();
            if (parent != null) {
                ViewUtils.setNightMode((View) parent, 0);
            }
        }
    }

    public void dismissWindow() {
        // Clearing the animation style first makes the close immediate, which fits the night-mode
        // and fold-change callers; if the window is not showing, nothing happens.
        if (isShowing()) {
            setAnimationStyle(0);
            dismiss();
        }
    }

    /**
     * Callers branch on the integer type alone; no item data is passed back.
     */
    public interface ComprehensivePanelClickListener {
        void onClick(int type);
    }

    /**
     * Immutable row model shared with the adapter: display name, icon, the type reported on tap
     * and the icon kind.
     */
    public static class PanelDisplayInfo {
        /**
         * Share entries use ICON_TYPE_APP and operation entries use ICON_TYPE_CUSTOM, so the
         * adapter can tell the two rows' icons apart.
         */
        public static final int ICON_TYPE_APP = 0;
        public static final int ICON_TYPE_CUSTOM = 1;

        public static final int PANEL_TYPE_WEIXIN = 1;
        public static final int PANEL_TYPE_FRIEND = 2;
        public static final int PANEL_TYPE_MSG = 3;
        public static final int PANEL_TYPE_MORE = 4;
        public static final int PANEL_TYPE_COPY = 5;
        public static final int PANEL_TYPE_COLLECTION = 6;
        public static final int PANEL_TYPE_CANCEL_COLLECTION = 7;
        /**
         * Declared for the listener's type space, but no entry built in this class carries it.
         */
        public static final int PANEL_TYPE_DAY_NIGHT_MODE = 8;
        public static final int PANEL_TYPE_FONT_SIZE = 9;
        public static final int PANEL_TYPE_FEEDBACK = 10;
        public static final int PANEL_TYPE_RELOAD = 11;

        private CharSequence name;
        private Drawable drawable;
        private int panelType;
        private int iconType;

        PanelDisplayInfo(CharSequence name, Drawable drawable, int panelType, int iconType) {
            this.name = name;
            this.drawable = drawable;
            this.panelType = panelType;
            this.iconType = iconType;
        }

        int getPanelType() {
            return panelType;
        }

        CharSequence getName() {
            return name;
        }

        Drawable getDrawable() {
            return drawable;
        }

        /**
         * The only public accessor; the others are package-private, so only classes in this
         * package read them.
         */
        public int getIconType() {
            return iconType;
        }
    }
}
