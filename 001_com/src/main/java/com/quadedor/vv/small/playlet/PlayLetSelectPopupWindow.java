/*
 * Shows a bottom popup for a video series with its cover, name, joined tags, episode count, a
 * collect toggle and a five-column grid of episodes. Opening the popup runs initView. It builds
 * the episode item list once from the video's chapter list, marks the item whose order matches the
 * current episode, and stores that item's index in mSelected so doAfterShow can scroll to it. Taps
 * on an episode come back through selectedEpisode, which moves the selected flag, dismisses the
 * popup and forwards the tap to the outer callback. Later chapter data is patched, by order, into
 * both the item list and the video's own chapter list, and every show and dismiss posts a
 * PlayLetPopChangeEvent.
 */
package com.quadedor.vv.small.playlet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import event.PlayLetPopChangeEvent;

import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.view.ViewDecorationHelper;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.utils.CommonDialog;
import com.quadedor.vv.baselibrary.view.ItemDecoration;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.report.bean.PlayletReportBean;
import com.quadedor.vv.online.storage.ChapterBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.report.PlayletReportUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

import util.InsetsUtils;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ScreenUtils;
import util.ViewRadiusUtils;
import utils.ViewUtils;

import eventbus.EventBus;

import imageloader.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import account.AccountInfo;
import account.CacheManager;

import imageloader.DrawableFactory;
import imageloader.ImageLoader;
import listener.OnViewClickListener;

/**
 * 选集pop
 */
@SuppressLint("ViewConstructor")
public class PlayLetSelectPopupWindow extends BottomPopupView implements PlayLetSelectPopupBuilder.PlayLetSelectCallback {
    private static final String TAG = "PlayLetSelectPopupWindow";
    /**
     * Cover options for night mode, with the dark placeholder; initView picks between this and the
     * light set with ViewUtils.isNightMode at load time.
     */
    private final ImageOptions mCoverUgcOption;
    private final ImageOptions mCoverUgcOptionLight;
    private final OnlineVideo mOnlineVideo;
    private final Context mContext;
    /**
     * The adapter is given mList itself, so flag and episodeId changes made here reach the grid
     * once the adapter is notified.
     */
    private PlayLetSelectAdapter mAdapter;
    private final PlayLetSelectPopupBuilder.PlayLetSelectCallback mPopupWindowListener;
    /**
     * Column count for the episode grid, also passed to the item decoration so the spacing matches
     * the columns.
     */
    public static final int LINE_NUM = 5;
    /**
     * Built only once by createOrUpdateItemList; a later call keeps the existing list and ignores
     * the chapter list and episode it is given.
     */
    private List<PlayLetEpisodeItem> mList;
    private VButton mCollectionButton;
    /**
     * Kept in a field so the listener can remove itself from CacheManager on any login outcome.
     */
    private CacheManager.LoginListener mLoginListener;
    private RecyclerView mRecyclerView;
    /**
     * Share of the usable screen height the popup may take, applied in getMaxHeight.
     */
    private static final float HEIGHT_RATIO = 0.7f;
    // 存储上次选择的第几集和现在第几集，用于更新选择项, 下表0存上次选择的第几集，下标1存现在第几集
    private final int[] mSelected = new int[2];

    /**
     * Only stores its arguments and builds the two image option sets; views are looked up later in
     * initView. The context is cast to Activity for login and for the insets listener, so those
     * paths need an Activity.
     */
    public PlayLetSelectPopupWindow(@NonNull Context context,
                                    OnlineVideo onlineVideo,
                                    PlayLetSelectPopupBuilder.PlayLetSelectCallback listener) {
        super(context);
        mCoverUgcOption =
                new ImageOptions.Builder()
                        .cacheInMemory(true)
                        .placeholder(
                                R.drawable.vv_base_item_default_cover_dark)
                        .errorImage(
                                R.drawable.vv_base_item_default_cover_dark)
                        .cacheOnDisk(true)
                        .build();

        mCoverUgcOptionLight =
                new ImageOptions.Builder()
                        .cacheInMemory(true)
                        .placeholder(R.drawable.vv_base_item_default_cover_light)
                        .errorImage(R.drawable.vv_base_item_default_cover_light)
                        .cacheOnDisk(true)
                        .build();

        this.mOnlineVideo = onlineVideo;
        this.mContext = context;
        this.mPopupWindowListener = listener;
    }


    /**
     * Does nothing unless the button, context and video are all present. A logged-out user is sent
     * to login with a one-shot listener that clicks the button again on success. A logged-in user
     * has the current userCollected value handed to the callback's collectionEvent. The button
     * label is not changed here.
     */
    private void collectionButtonClick(OnlineVideo onlineVideo) {
        if (mCollectionButton != null && mContext != null && onlineVideo != null) {
            if (!CacheManager.isLogin()) {
                initLoginListener(mCollectionButton);
                CacheManager.addLoginListener(mLoginListener);
                CacheManager.login((Activity) mContext, "ugc_video_collect_btn");
            } else {

                if (mPopupWindowListener != null) {
                    mPopupWindowListener.collectionEvent(onlineVideo.userCollected);
                }
            }
        }
    }

    /**
     * When mList is null, copies episodeId and order from each chapter and marks items whose order
     * equals onlineEpisode. Example: orders 1, 2, 3 with onlineEpisode 2 marks the item at index 1
     * and sets mSelected[0] to 1. With no match nothing is marked and mSelected[0] keeps its
     * value, 0 on a new popup. If several chapters share that order, all are marked and the last
     * index wins.
     */
    private List<PlayLetEpisodeItem> createOrUpdateItemList(List<ChapterBean> beanList, int onlineEpisode) {
        if (mList == null) {
            mList = new ArrayList<>();
            int tempIndex = 0;
            for (ChapterBean bean : beanList) {
                PlayLetEpisodeItem tempItem = new PlayLetEpisodeItem();
                tempItem.episodeId = bean.episodeId;
                tempItem.order = bean.order;
                tempItem.selected = tempItem.order == onlineEpisode;
                tempItem.itemType = 1;
                mList.add(tempItem);
                if (tempItem.selected) {
                    // 记录第几集
                    mSelected[0] = tempIndex;
                }
                tempIndex++;
            }
        }

        return mList;
    }

    /**
     * Each callback unregisters the listener, so it serves a single login attempt. Only a
     * successful login repeats the click, so collecting continues without a second tap.
     */
    private void initLoginListener(VButton buttonCollection) {
        mLoginListener = new CacheManager.LoginListener() {
            @Override
            public void onLoginCancel() {
                CacheManager.removeLoginListener(mLoginListener);
            }

            @Override
            public void onLoginSuccess() {
                CacheManager.removeLoginListener(mLoginListener);
                // 登录后重新触发收藏点击
                if (buttonCollection != null) {
                    buttonCollection.performClick();
                }
            }

            @Override
            public void onAccountInfoChanged(AccountInfo accountInfo) {
                CacheManager.removeLoginListener(this);
            }

            @Override
            public void onLoginFail() {
                CacheManager.removeLoginListener(mLoginListener);
            }

            @Override
            public void onLogout() {
                CacheManager.removeLoginListener(this);
            }
        };
    }

    private void initView() {
        // Without a playlet bean or any chapter there is nothing to show, so the popup closes
        // before any view is touched.
        if (mOnlineVideo == null || mOnlineVideo.playletBean == null || ListUtils.isEmpty(mOnlineVideo.getChapterList())) {
            dismiss();
            return;
        }
        PlayletBean playletBean = mOnlineVideo.playletBean;
        View content = findViewById(R.id.play_let_select_dialog);
        ViewRadiusUtils.setCornerRadii(content, new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        TextView title = findViewById(R.id.play_let_select_title);
        FontTypeFaceUtils.setTypefaceByWeight(title, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);

        TextView name = findViewById(R.id.play_let_select_desc);
        FontTypeFaceUtils.setTypefaceByWeight(name, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        name.setText(playletBean.name);


        View close = findViewById(R.id.play_let_select_close);
        // 点击关闭
        close.setOnClickListener(v -> {
            if (mPopupWindowListener != null) {
                // close 关闭弹窗
                mPopupWindowListener.closePopupWindowReport("1");
            }
            dismiss();
        });

        ImageView cover = findViewById(R.id.play_let_select_cover);
        if (cover != null) {
            if (!DrawableFactory.shouldSkipStroke()) {
                int defaultRadius = R.dimen.kxk_playlet_raduis;
                ViewDecorationHelper.apply(cover, 195, ResourceUtils.getDimensionPixelSize(defaultRadius));
            }
            ViewRadiusUtils.setCornerRadius(cover, 4.0f);
            // Night mode uses the dark-placeholder options, day mode the light ones.
            ImageLoader.load(mContext, playletBean.coverWap, 2, cover, ViewUtils.isNightMode() ? mCoverUgcOption : mCoverUgcOptionLight);
        }

        TextView tag = findViewById(R.id.play_let_select_tag);
        FontTypeFaceUtils.setTypefaceByWeight(tag, FontTypeFaceUtils.FontWeight.REGULAR_400);

        View line = findViewById(R.id.play_let_select_line);
        // 获取标签
        List<String> tagList = playletBean.tags;
        // Joins tags by appending "·" after each one and cutting the last character:
        // ["Love","City"] becomes "Love·City·", then "Love·City". A single empty tag gives just
        // "·", length 1, so the text is left as the layout set it.
        if (!ListUtils.isEmpty(tagList)) {
            StringBuilder tagStr = new StringBuilder();
            for (String t : tagList) {
                tagStr.append(t).append("·");
            }
            if (tagStr.length() > 1) {
                tag.setText(tagStr.substring(0, tagStr.length() - 1));
            }
        }
        if (line != null) {
            // The divider is shown only when there are tags.
            line.setVisibility(!ListUtils.isEmpty(tagList) ? View.VISIBLE : View.GONE);
        }
        TextView totalEpisode = findViewById(R.id.play_let_select_progress);
        FontTypeFaceUtils.setTypefaceByWeight(totalEpisode, FontTypeFaceUtils.FontWeight.REGULAR_400);
        // A finished series shows the number of chapters held locally; an ongoing one shows
        // originNum from the bean instead.
        if (playletBean.isOver) {
            totalEpisode.setText(mContext.getString(R.string.kxk_play_let_total_num, String.valueOf(mOnlineVideo.getChapterList().size())));
        } else {
            totalEpisode.setText(mContext.getString(R.string.kxk_play_let_update_num, String.valueOf(playletBean.originNum)));
        }
        mCollectionButton = findViewById(R.id.play_let_collect);
        mCollectionButton.setLimitFontSize(5);
        TextView collectionButtonLabel = mCollectionButton.getButtonTextView();
        if (collectionButtonLabel != null) {
            FontTypeFaceUtils.setTypefaceByWeight(collectionButtonLabel, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        }
        ViewRadiusUtils.setCornerRadius(cover, 33.0f);

        // userCollected equal to 1 counts as collected; any other value shows the uncollected
        // label.
        setCollectionButtonLabelByStatus(mOnlineVideo.userCollected == 1);

        mCollectionButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Uncollecting goes through a confirm dialog, and both choices are reported, "1"
                // for confirm and "2" for cancel; collecting goes straight through.
                if (mOnlineVideo.userCollected == 1) {
                    CommonDialog.showConfirmDialog(mContext, R.string.kxk_play_let_cancel_collection_title,
                            R.string.kxk_play_let_cancel_collection_ok,
                            R.string.kxk_play_let_cancel_collection_cancel, new CommonDialog.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    collectionButtonClick(mOnlineVideo);
                                    // 点击确定取消收藏
                                    reportPlayletCancelCollectionClick("1");
                                }

                                @Override
                                public void onCancel() {
                                    // 点击取消，取消取消收藏
                                    reportPlayletCancelCollectionClick("2");
                                }
                            });
                } else {
                    collectionButtonClick(mOnlineVideo);
                }
            }
        });

        if (mOnlineVideo.getChapterList().size() > 0) {
            // An episode value of 0 on the bean falls back to the first chapter's order, so the
            // first episode is selected.
            if (playletBean.episode == 0) {
                mList = createOrUpdateItemList(mOnlineVideo.getChapterList(), mOnlineVideo.getChapterList().get(0).order);
            } else {
                mList = createOrUpdateItemList(mOnlineVideo.getChapterList(), playletBean.episode);
            }
        }
        mAdapter = new PlayLetSelectAdapter(mContext, mList, this);
        mRecyclerView = findViewById(R.id.play_let_select_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, LINE_NUM);
        mRecyclerView.setLayoutManager(layoutManager);
        ItemDecoration itemDecoration = new ItemDecoration(LINE_NUM, ResourceUtils.dp2px(8.0f));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        // mList is non-null here because initView returned early on an empty chapter list.
        mAdapter.notifyItemRangeChanged(0, mList.size());

        // The context is cast to Activity here too. The callback acts only when the inset is
        // reported visible, passing the inset and the content view to VViewUtils.M0.
        InsetsUtils.addInsetsListener((Activity) mContext, content, new InsetsUtils.InsetsListener() {
            @Override
            public void onInsetsChanged(int inset, boolean visible, View view) {
                if (visible) {
                    VViewUtils.M0(view, inset);
                }
            }
        });
    }

    /**
     * Builds report info from the current video, adds the dialog choice, and sends the event at
     * once.
     */
    private void reportPlayletCancelCollectionClick(String report) {
        PlayletReportBean playletReportBean = new PlayletReportBean();
        playletReportBean.playletReportInfo = PlayletReportUtils.createReportInfo(mOnlineVideo, playletReportBean);
        playletReportBean.collectConfirm = report;
        ReportFacade.onTraceImmediateEvent("004|264|01|203", playletReportBean);
    }


    /**
     * Saves the state as the button's tag so updateCollectionButtonStatus can read and flip it
     * later. The collected state has its own background and text colour for night and for day. The
     * uncollected state uses one background with text colour -1, which as an ARGB int is opaque
     * white.
     */
    private void setCollectionButtonLabelByStatus(boolean status) {
        if (mCollectionButton != null && mContext != null) {
            mCollectionButton.setTag(status);
            if (status) {
                mCollectionButton.setText(mContext.getString(R.string.ugc_aggregation_collect_select));
                if (ViewUtils.isNightMode()) {
                    mCollectionButton.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.play_let_select_collection_bg));
                    mCollectionButton.setTextColor(ResourceUtils.getColor(R.color.kxk_color_title_bar_text_dark));
                } else {
                    mCollectionButton.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.play_let_select_collection_bg_linght));
                    mCollectionButton.setTextColor(ResourceUtils.getColor(R.color.kxk_color_titlebar_page_icon_light));
                }
            } else {
                mCollectionButton.setText(mContext.getString(R.string.full_player_collection));
                mCollectionButton.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.play_let_select_un_collection_bg));
                mCollectionButton.setTextColor(-1);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // Tells EventBus subscribers the popup is gone, pairing with the true event posted in
        // doAfterShow.
        EventBus.getDefault().post(new PlayLetPopChangeEvent(false));
        if (mPopupViewScrollListener != null) {
            mPopupViewScrollListener.onDismiss();
        }
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        if (mRecyclerView != null) {
            // mSelected[0] holds a list index, so the grid opens scrolled to the current episode.
            mRecyclerView.scrollToPosition(mSelected[0]);
        }
        EventBus.getDefault().post(new PlayLetPopChangeEvent(true));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.play_let_select_popup_window_layout;
    }

    @Override
    protected int getMaxHeight() {
        // Example: a 2400 px tall display with a visible 120 px navigation bar gives (2400 − 120)
        // × 0.7 = 1596 px.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int height = dm.heightPixels;
        if (mContext instanceof Activity && ScreenUtils.isNavigationBarVisible((Activity) mContext)) {
            height -= ScreenUtils.getNavigationBarHeight();
        }
        return (int) (height * HEIGHT_RATIO);
    }

    @Override
    public boolean getReqChapterListStatus() {
        // Reports false when there is no video.
        return mOnlineVideo != null ? mOnlineVideo.hasReqChapterList() : false;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Closes the popup and any open CommonDialog, such as the uncollect confirmation, instead
        // of laying them out again for the new configuration.
        super.onConfigurationChanged(newConfig);
        dismiss();
        CommonDialog.dismissDialog();
    }

    @Override
    public void onStartShow() {
        super.onStartShow();
    }

    @Override
    public void selectedEpisode(int episode) {
        // The value is used as an index into mList, the same kind of value stored in mSelected.
        // Tapping the index that is already selected just closes the popup without calling the
        // outer callback.
        if (mSelected[0] == episode) {
            dismiss();
            return;
        }
        mSelected[1] = episode;
        // 判断当前列表长度是否包涵设置选集下标
        if (mList.size() >= Math.max(mSelected[0], mSelected[1])) {
            mList.get(mSelected[0]).selected = false;
            mList.get(mSelected[1]).selected = true;
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(mSelected[0]);
                mAdapter.notifyItemChanged(mSelected[1]);
            }
            mSelected[0] = mSelected[1];
            dismiss();
            if (mPopupWindowListener != null) {
                mPopupWindowListener.selectedEpisode(episode);
            }
        }
    }

    /**
     * Flips the label from the state saved in the tag, not from the video. With no tag, which is
     * set only once initView has run, nothing happens.
     */
    public void updateCollectionButtonStatus() {
        if (mCollectionButton != null && mCollectionButton.getTag() != null) {
            boolean collectionStatus = (boolean) mCollectionButton.getTag();
            setCollectionButtonLabelByStatus(!collectionStatus);
        }
    }

    /**
     * Marks the chapter list as requested even when the method then returns early on empty input.
     * For each incoming chapter, its episodeId is copied onto every item and every stored chapter
     * with the same order, so both lists stay in step. The cost grows with the incoming size times
     * the list sizes.
     */
    public void updateListChapterStatus(List<ChapterBean> chapterBeanList) {
        if (mOnlineVideo != null && mOnlineVideo.playletBean != null) {
            mOnlineVideo.setHasReqChapterList(true);
            List<ChapterBean> listChapter = mOnlineVideo.getChapterList();
            if (ListUtils.isEmpty(chapterBeanList) || ListUtils.isEmpty(mList) || ListUtils.isEmpty(listChapter)) {
                return;
            }
            Logger.info(TAG, "updatePlayletSelectList: " + chapterBeanList.size());
            // 更新 mList
            for (int i = 0; i < chapterBeanList.size(); ++i) {
                ChapterBean bean = chapterBeanList.get(i);
                for (int j = 0; j < mList.size(); ++j) {
                    PlayLetEpisodeItem item = mList.get(j);
                    if (item.order == bean.order) {
                        item.episodeId = bean.episodeId;
                    }
                }
                for (int k = 0; k < listChapter.size(); ++k) {
                    ChapterBean chapterBean = listChapter.get(k);
                    if (chapterBean.order == bean.order) {
                        chapterBean.episodeId = bean.episodeId;
                    }
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void updateOneChapterStatus(int order) {
        // An order of -1 only marks the chapter list as requested. A positive order clears
        // episodeId on every item and stored chapter with that order. Any other value only leads
        // to the refresh, and the adapter is refreshed in all cases.
        if (mOnlineVideo != null && (order == -1)) {
            mOnlineVideo.setHasReqChapterList(true);
        }
        if (order > 0) {
            List<ChapterBean> listChapter = mOnlineVideo.getChapterList();
            if (ListUtils.isEmpty(mList) || ListUtils.isEmpty(listChapter)) {
                return;
            }
            // 更新 mList
            for (int j = 0; j < mList.size(); ++j) {
                PlayLetEpisodeItem item = mList.get(j);
                if (item.order == order) {
                    item.episodeId = null;
                }
            }
            for (int k = 0; k < listChapter.size(); ++k) {
                ChapterBean chapterBean = listChapter.get(k);
                if (chapterBean.order == order) {
                    chapterBean.episodeId = null;
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
