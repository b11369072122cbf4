/*
 * Shows the user's subscribed games as a tab bar and, for the selected tab, up to two video
 * entries plus optional bottom buttons for more videos and matches. refreshCard loads the
 * subscribed list on an IO thread and passes it to refreshView on the main thread. An empty list
 * shows the subscribe prompt; otherwise createTab builds the tabs and refreshVideo stores the
 * selected index in the shared DaltaDorDataManager and requests that game's videos. The HTTP
 * callback parses the reply, caches it by the game's query string and hands it to updateVideoView,
 * which fills the grid and sets up the foldable button bar. Grid item clicks and button clicks go
 * through handleJumpLink, which tries a deep link, then a quick app, then an H5 page.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.event.FoldState;
import app.game.GameListItemInfo;
import app.game.GameVideoDataInfo;
import app.game.GameVideoItemInfo;
import app.game.JumpLinks;
import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.publicwidgets.LineColorBackgroundSpan;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.setting.DaltaDorActivity;
import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget.GameHorizontalNavigationBar;
import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget.HorizontalNavigationBar;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.hybrid.sdk.Hybrid;

import card2.CustomCardAnimUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 功能描述：游戏广场
 */
public class DaltaDorCard extends AbstractCardLinearLayoutView implements HorizontalNavigationBar.NavigationSelectListener, OSCustomBottomButton.OnBtnClickListener {
    private static final String TAG = "DaltaDorCard";
    /**
     * Flags passed to refreshVideo. INIT_FRESH always sends a request, even when the index is
     * unchanged. LISTENER_FRESH comes from tab selection: it skips the request when the index
     * equals the stored one, and otherwise also reports the tab click.
     */
    private static final int INIT_FRESH = 0;
    private static final int LISTENER_FRESH = 1;
    private static final String BUTTON_SUBSCRIBE_SETTING = "8";

    /**
     * Kept from the constructor and used for jumps, link resolution and starting activities.
     */
    private Context mContext = null;
    /*服务端数据*/
    private List<GameListItemInfo> mGameInfoList = null;
    /**
     * Last non-null video data passed to updateVideoView; grid and button clicks read it. A null
     * result never overwrites it, so after a failed request with no cache it still holds the
     * earlier data.
     */
    private GameVideoDataInfo mGameVideoInfo = null;
    /**
     * Side result of getNameTag. It is true only when the tab name currently shown was found in
     * the new list, and isSameData reads it right after that call.
     */
    private boolean mCheckPosition = false;
    /*布局组件*/
    private View mContentView;
    private LinearLayout mSubscribeLayout;
    private RelativeLayout mUnSubscribeLayout;
    private TextView mSubscribeGameTv;
    private TextView mVideoServiceTv;
    private TextView mVideoTipsTv;
    private GameHorizontalNavigationBar mHorizontalNavigationBar;
    private GridView mVideoGridView;
    private DaltaDorAdapter mItemAdapter;
    private LayoutInflater mInflater;
    /*展开折叠相关组件*/
    private boolean mExpanded = false;
    private ViewGroup mExpandedView = null;
    private OSCustomBottomButton mCustomBottomBtnBar;
    private ImageView mFoldExpandBtn;
    /**
     * Mirrors whether the expanded button area is visible. updateCardBg picks the gradient
     * background when it is true.
     */
    private boolean isShowBottomBtn = false;
    /**
     * Button labels loaded in onFinishInflate. btnClick tells the two buttons apart only by
     * comparing the clicked name with mBtnMatchName, so the two strings must differ.
     */
    private String mBtnMatchName;
    private String mBtnVideoName;

    /*游戏数据缓存*/
    private HashMap<String, GameVideoDataInfo> mCacheVideoMap = new HashMap<>();

    /*订阅入口与展开折叠按钮的点击处理*/
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mUnSubscribeLayout || view == mSubscribeGameTv) {
                startDaltaDorSetting();
                DataReportHelper2.getInstance().reportCardClick(35, "0", "1", getCardExposedType(), getOpenId(), getCardPos(), "subscribe");
            } else if (view == mFoldExpandBtn) {
                if (mExpanded) {
                    foldCard();
                    DataReportHelper2.getInstance().reportFoldExpand(35, 0, getCardPos());
                } else {
                    expandCard();
                    DataReportHelper2.getInstance().reportFoldExpand(35, 1, getCardPos());
                }
            }
        }
    };

    /**
     * All constructors chain down to the four-argument one, so the card type and inflater are
     * always set.
     */
    public DaltaDorCard(Context context) {
        this(context, null);
    }

    public DaltaDorCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaltaDorCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DaltaDorCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // 35 is the same card id passed as the first argument of every report call in this class.
        mCardTypeId = 35;
        mCardType = 35;
        // Used only when the grid adapter is first created in updateGridView.
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 创建导航组件，显示订阅游戏
     * 该方法在主线程执行
     *
     * @param list 需要订阅展示的游戏列表
     */
    private synchronized void createTab(List<GameListItemInfo> list) {
        // The index comes from the shared manager, so a rebuild keeps the tab the user last
        // picked.
        int currentPageIndex = DaltaDorDataManager.getInstance().getCurrentPageIndex();
        AppLog.debugLegacy(TAG, "createTab()--currentPageIndex=" + currentPageIndex);
        // 防止切换数据后索引错位
        if (currentPageIndex >= list.size()) {
            // Clamps a stale index after the list shrank. For example, a stored index of 3 with a
            // new list of 2 games selects 0.
            currentPageIndex = 0;
        }
        //设置item
        mHorizontalNavigationBar.setItems(list);
        //添加导航监听
        mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
        //设置选中项
        mHorizontalNavigationBar.setCurrentChannelItem(currentPageIndex);
        //设置数据
        refreshVideo(list, currentPageIndex, INIT_FRESH);
    }

    /**
     * Grid view点击事件处理
     *
     * @param gameVideoListInfo 展示游戏数据
     * @param item              点击gridview项
     */
    private synchronized void dealOnItemClick(GameVideoDataInfo gameVideoListInfo,
                                              GameVideoItemInfo item) {
        // A null item or missing links only logs. The missing-links case also sends a trouble
        // event, with no jump.
        if (item != null) {
            JumpLinks jumpLinks = item.getLink();
            if (jumpLinks != null) {
                String deepLink = jumpLinks.getDeepLink();
                String quickLink = jumpLinks.getQuickLink();
                String h5Link = jumpLinks.getH5Link();
                // The report title joins the game name (set from the tab name in onSusscess) and
                // the item title with no separator. For example, "GameA" and "Final" give
                // "GameAFinal".
                String reportTitle = gameVideoListInfo != null
                        ? gameVideoListInfo.getCpName() + item.getTitle() : item.getTitle();
                handleJumpLink(item.getPkgName(), deepLink, quickLink, h5Link, reportTitle);
            } else {
                AppLog.debugLegacy(TAG, "dealOnItemClick jumpLinks is null");
                FFPMReporter.getInstance().reportEvent(51, new FFPMLevel.LevelTwo(), 5, new FFPMTrouble.TroubleOne(), "game sequare card jump fail empty jumplinks", null);
            }
        } else {
            AppLog.debugLegacy(TAG, "dealOnItemClick item click null");
        }
    }

    /**
     * 创建空数据列表
     *
     * @return 空数据列表
     */
    private List<GameVideoItemInfo> getEmptyVideoList() {
        // Two blank items, matching the maximum that getShowVideoList returns, so the adapter
        // always has two entries when there is no data.
        List<GameVideoItemInfo> list = new ArrayList<>();
        list.add(new GameVideoItemInfo());
        list.add(new GameVideoItemInfo());
        return list;
    }

    /**
     * 获取初始化展示的名字索引，用户设置页删除订阅项后，重刷视频游戏列表
     *
     * @param gameInfoList 返回列表
     * @return position currentName 索引
     */
    private int getNameTag(List<GameListItemInfo> gameInfoList) {
        // Finds where the tab name shown now sits in the new list, or returns 0. For example, if
        // the bar shows "B" and the new list is [A,B,C], it returns 1 and sets mCheckPosition. For
        // [A,C] it returns 0 with mCheckPosition false.
        int position = 0;
        // Reset first so a true from an earlier call cannot leak into isSameData.
        mCheckPosition = false;
        String currentName = mHorizontalNavigationBar.getCurrentPositionName();
        if (TextUtils.isEmpty(currentName)) {
            return position;
        }
        if (gameInfoList == null || gameInfoList.isEmpty()) {
            return position;
        }
        for (int i = 0; i < gameInfoList.size(); i++) {
            if (TextUtils.equals(currentName, gameInfoList.get(i).getName())) {
                mCheckPosition = true;
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 整理视频列表，截取最大长度为2的数据列表
     *
     * @param videoList 原数据列表
     * @return 数据列表
     */
    private List<GameVideoItemInfo> getShowVideoList(GameVideoDataInfo videoList) {
        // Fills at most two slots, current videos first (marked current), then early videos for
        // any gap. It returns null only when the input is null, and updateGridView turns null or
        // empty into placeholders.
        AppLog.debugLegacy(TAG, "getShowVideoList()");
        if (videoList == null) {
            AppLog.debugLegacy(TAG, "gameVideoListInfo == null");
            return null;
        }
        List<GameVideoItemInfo> showVideoList = new ArrayList<GameVideoItemInfo>();
        List<GameVideoItemInfo> currentVideoList = videoList.getCurrentVideos();
        if (currentVideoList != null && !currentVideoList.isEmpty()) {
            int size = currentVideoList.size();
            // Only the first two current entries are examined. For example, current [x, null, y]
            // yields only x (y is never reached), and early [e1, e2] then adds e1, giving [x, e1].
            int currentSize = Math.min(size, 2);
            AppLog.debugLegacy(TAG, "getShowVideoList: size=" + size + ", currentSize=" + currentSize);
            for (int i = 0; i < currentSize; i++) {
                GameVideoItemInfo gameVideoItemInfo = currentVideoList.get(i);
                if (gameVideoItemInfo == null) {
                    continue;
                }
                if (showVideoList.size() < 2) {
                    gameVideoItemInfo.setCurrent(true);
                    showVideoList.add(gameVideoItemInfo);
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "getShowVideoList null");
        }

        if (showVideoList.size() < 2) {
            List<GameVideoItemInfo> earlyVideoList = videoList.getEarlyVideos();
            if (earlyVideoList != null && !earlyVideoList.isEmpty()) {
                int earlySize = earlyVideoList.size();
                AppLog.debugLegacy(TAG, "getShowVideoList: earlySize=" + earlySize);
                for (int i = 0; i < earlySize; i++) {
                    GameVideoItemInfo gameVideoItemInfo = earlyVideoList.get(i);
                    if (gameVideoItemInfo == null) {
                        continue;
                    }
                    if (showVideoList.size() < 2) {
                        // Early videos are added without setCurrent, so only entries from the
                        // current list carry the current flag.
                        showVideoList.add(gameVideoItemInfo);
                    }
                }
            } else {
                AppLog.debugLegacy(TAG, "getEarlyVideos null");
            }
        }
        return showVideoList;
    }

    /**
     * 依次尝试深链、快应用、H5跳转
     */
    private void handleJumpLink(String pkgName, String deepLink, String quickLink, String h5Link, String reportTitle) {
        // Tries the options in order. A deep link needs a package name, a link and a resolvable
        // intent. A quick link needs the hybrid platform installed. An H5 link is the last resort.
        // The report's second argument records which path ran: "0", "1" or "3". If all links are
        // empty, nothing opens and nothing is reported.
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(deepLink) && BaseUtils.isIntentResolvable(deepLink, pkgName, mContext)) {
            JumpUtils3.jumpToDeeplink(deepLink, pkgName, mContext, "game_square", true);
            DataReportHelper2.getInstance().reportCardClick(35, "0", "1", getCardExposedType(), getOpenId(), getCardPos(), reportTitle);
        } else if (!TextUtils.isEmpty(quickLink) && JumpUtils3.isHybridPlatformInstalled(mContext)) {
            String[] quickLinks = quickLink.split("/");
            String hybridPackageName = "";
            for (String link : quickLinks) {
                if (link.contains("com.")) {
                    hybridPackageName = link;
                }
            }
            AppLog.debugLegacy(TAG, "dealOnItemClick = " + hybridPackageName);
            // With no module service no jump happens, but the click below is still reported.
            if (mMainAppModuleService != null) {
                mMainAppModuleService.jumpToRpkDeeplink(mContext, hybridPackageName, quickLink, "mirafen_card", new Hybrid.Callback() {
                    @Override
                    public void callback(int responseCode, String extraData) {
                        AppLog.debugLegacy(TAG, "jump to hybrid responseCode: " + responseCode);
                    }
                }, "game_square");
            }
            DataReportHelper2.getInstance().reportCardClick(35, "1", "1", getCardExposedType(), getOpenId(), getCardPos(), reportTitle);
        } else if (!TextUtils.isEmpty(h5Link)) {
            AppLog.debugLegacy(TAG, "dealOnItemClick jumpH5");
            try {
                Uri uri = Uri.parse(h5Link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The first attempt is pinned to a fixed browser package. If starting it throws,
                // for instance with ActivityNotFoundException, the catch retries with no package
                // so any handler of the URL can open it.
                intent.setPackage("com.vivo.browser");
                mContext.startActivity(intent);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "handleJumpLinks e = ", e);
                try {
                    Uri uri = Uri.parse(h5Link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } catch (Exception e1) {
                    AppLog.errorWithThrowable(TAG, "", e1);
                }
            } finally {
                // In finally, so the H5 click is reported whether or not either start succeeded.
                DataReportHelper2.getInstance().reportCardClick(35, "3", "1", getCardExposedType(), getOpenId(), getCardPos(), reportTitle);
            }
        }
    }

    /**
     * 判断数据能否复用，若订阅项个数与缓存个数一致则复用
     *
     * @param gameInfo 订阅游戏列表
     * @return 判断结果
     */
    private synchronized boolean isSameData(List<GameListItemInfo> gameInfo) {
        // Returns true only when the stored index already points at the tab shown and the bar's
        // tab names equal the new list's names in order. If the shown tab moved, it stores the new
        // position and returns false so createTab rebuilds with it. For example, the bar shows
        // [A,B] with B selected at index 1, and the new list is [B]: the position is 0, the index
        // stored becomes 0, and the result is false.
        if (mHorizontalNavigationBar == null) {
            AppLog.debugLegacy(TAG, "isSameData mHorizontalNavigationBar == null");
            return false;
        }
        int currentPageIndex = DaltaDorDataManager.getInstance().getCurrentPageIndex();
        int position = getNameTag(gameInfo);
        if (mCheckPosition && position != currentPageIndex) {
            DaltaDorDataManager.getInstance().setCurrentPageIndex(position);
            AppLog.debugLegacy(TAG, "isSameData position not same mCheckPosition: " + mCheckPosition
                    + " position: " + position + " currentPageIndex: " + currentPageIndex);
            return false;
        }
        int count = mHorizontalNavigationBar.getItemCount();
        // gameInfo must be non-null. The only caller passes a non-empty list from refreshView.
        int size = gameInfo.size();
        AppLog.debugLegacy(TAG, "isSameData()--count=" + count + ", size=" + size);
        if (size != count) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            String tag = mHorizontalNavigationBar.getItemName(i);
            if (TextUtils.isEmpty(tag) || !(tag.equals(gameInfo.get(i).getName()))) {
                AppLog.debugLegacy(TAG, "isSameData()--tag:" + tag
                        + ", gameInfoList.get(i).getName():" + gameInfo.get(i).getName());
                return false;
            }
        }
        return true;
    }

    /**
     * A button is offered only if a quick link or an H5 link exists. A deep link alone does not
     * count, even though handleJumpLink would try it first.
     */
    private boolean isShowBtn(String quickLink, String h5Link) {
        if (!TextUtils.isEmpty(quickLink)) {
            return true;
        }
        if (!TextUtils.isEmpty(h5Link)) {
            return true;
        }
        return false;
    }

    /**
     * The read runs on an IO thread and refreshView runs on the main thread. The Disposable is not
     * kept, so the load cannot be cancelled. Errors, including the one RxJava 2 raises when map
     * returns null, are dropped and leave the card as it was.
     */
    private void loadSubscribedGameList() {
        //加载用户订阅游戏，如订阅游戏为空添加引导页
        Observable.just(true).map(new Function<Boolean, List<GameListItemInfo>>() {
            @Override
            public List<GameListItemInfo> apply(Boolean aBoolean) {
                return DaltaDorDataManager.getInstance().getSubscribedGameList();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<GameListItemInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<GameListItemInfo> value) {
                refreshView(value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 订阅项不为空，刷新数据
     *
     * @param gameInfo 订阅游戏列表项
     */
    private void refreshSubscribedLayout(List<GameListItemInfo> gameInfo) {
        // Swaps the layouts only when the subscribed one is hidden, so a repeated refresh does not
        // touch visibility.
        if (mSubscribeLayout.getVisibility() == GONE) {
            mSubscribeLayout.setVisibility(VISIBLE);
            mUnSubscribeLayout.setVisibility(GONE);
        }
        // Must be stored before createTab, because updateListView indexes mGameInfoList rather
        // than the list passed through refreshVideo.
        mGameInfoList = gameInfo;
        // Reuses the current tabs and grid only when isSameData agrees and data and adapter
        // entries already exist. Otherwise the tabs are rebuilt and the videos requested again.
        if (isSameData(gameInfo) && mGameVideoInfo != null && mItemAdapter != null && mItemAdapter.getCount() > 0) {
            AppLog.debugLegacy(TAG, "refreshSubscribedLayout sameData mGameVideoInfo " + mGameVideoInfo + ", count = " + mItemAdapter.getCount());
        } else {
            createTab(gameInfo);
        }
    }

    /**
     * 根据选中的索引刷新组件
     * 该方法在主线程执行
     *
     * @param gameInfoList 展示游戏列表
     * @param newIndex     新索引
     * @param flag         刷新类型：0：初始化刷新；1：更新选中选中项刷新
     */
    private synchronized void refreshVideo(List<GameListItemInfo> gameInfoList, int newIndex, int flag) {
        // A null list, for example select being called before any list has loaded, does nothing.
        if (gameInfoList == null || gameInfoList.isEmpty()) {
            AppLog.debugLegacy(TAG, "refreshVideo: gameInfoList == null");
            return;
        }
        int currentPageIndex = DaltaDorDataManager.getInstance().getCurrentPageIndex();
        AppLog.debugLegacy(TAG, "refreshVideo()--newIndex=" + newIndex
                + ", currentPageIndex=" + currentPageIndex + ", flag=" + flag);
        //如果flag是选中项刷新，不重新刷新列表。
        if (newIndex == currentPageIndex && flag == LISTENER_FRESH) {
            return;
        }
        // Clamps out-of-range indexes to the first tab before storing them.
        if (newIndex >= gameInfoList.size()) {
            newIndex = 0;
        }
        // Stored before the request so that later refreshes and createTab read the new selection.
        DaltaDorDataManager.getInstance().setCurrentPageIndex(newIndex);
        AppLog.debugLegacy(TAG, "refreshVideo()--gameInfoList.size()="
                + gameInfoList.size() + ", newIndex=" + newIndex);
        // 保存自己的查询请求，方便刷新用;
        GameListItemInfo gameInfo = null;
        gameInfo = gameInfoList.get(newIndex);
        if (gameInfo != null) {
            String query = gameInfo.getQuery();
            if (!TextUtils.isEmpty(query)) {
                DaltaDorDataManager.getInstance().saveSelectedFlags(query);
            }
        }
        // Uses mGameInfoList. Both callers shown pass that same list, so the index clamped here is
        // valid there.
        updateListView(flag, newIndex);
        if (flag == LISTENER_FRESH) {
            //重刷卡片状态，nameTab点击事件的上报
            DataReportHelper2.getInstance().reportCardClick(35, "-1", "1",
                    getCardExposedType(), getOpenId(), getCardPos(), gameInfo != null ? gameInfo.getName() : "");
        }
    }

    /**
     * 首次显示卡片，请求数据刷新卡片布局
     *
     * @param gameListItemInfos 游戏订阅列表
     */
    private void refreshView(List<GameListItemInfo> gameListItemInfos) {
        // A null list stops here. The load callback never delivers one, because RxJava 2 turns a
        // null into an error.
        if (gameListItemInfos == null) {
            AppLog.debugLegacy(TAG, "refreshView gameListItemInfos is null");
            return;
        }
        // When the content is hidden, for example by the forbidden view, only the fold arrow is
        // hidden and no data is shown.
        if (mContentView != null && mContentView.getVisibility() == GONE) {
            AppLog.debugLegacy(TAG, "refreshView: contentview is gone");
            if (mFoldExpandBtn != null) {
                mFoldExpandBtn.setVisibility(GONE);
            }
            return;
        }
        AppLog.debugLegacy(TAG, "refreshView gameList: " + gameListItemInfos.size());
        HashMap<String, String> properties = new HashMap<>();
        if (gameListItemInfos.size() == 0) {
            showUnSubscribeLayout();
            properties.put("status", "2");
        } else {
            refreshSubscribedLayout(gameListItemInfos);
            properties.put("status", "1");
        }
        // Called for both the empty and the subscribed case.
        onCardLoadFinish();
    }

    /**
     * Shared by every video request. requestGameVideo passes the game's GameListItemInfo as
     * params, which is how the callback knows which game the reply is for.
     */
    private final RequestCallback2 mVideoListHttpCallback = new RequestCallback2() {
        @Override
        public void onError(String errorMsg, Object params) {
            AppLog.debugLegacy(TAG, "VideoList onError meg: " + errorMsg);
            GameListItemInfo itemInfo = null;
            if (params instanceof GameListItemInfo) {
                itemInfo = (GameListItemInfo) params;
            }
            GameVideoDataInfo data = null;
            if (itemInfo != null) {
                // Falls back to this game's cached data. With no cache, null reaches
                // updateVideoView, which shows placeholders and hides the button bar.
                data = mCacheVideoMap.get(itemInfo.getQuery());
            }
            updateVideoView(data);
        }

        @Override
        public void onSusscess(String data, int errorCode, Object params) {
            AppLog.debugLongLegacy(TAG, "VideoList onSuccess data: " + data);
            // An empty body or a nonzero retcode returns without touching the view, so the grid
            // keeps its previous content.
            if (TextUtils.isEmpty(data)) {
                AppLog.debugLegacy(TAG, "server data is null");
                return;
            }
            try {
                JSONObject rootJob = new JSONObject(data);
                int retCode = rootJob.optInt("retcode");
                if (retCode != 0) {
                    AppLog.debugLegacy(TAG, "server data retCode: " + retCode);
                    return;
                }
                JSONObject jobData = rootJob.optJSONObject("data");
                GameListItemInfo itemInfo = null;
                if (params instanceof GameListItemInfo) {
                    itemInfo = (GameListItemInfo) params;
                }
                int gameId = 0;
                String name = "";
                if (itemInfo != null) {
                    gameId = itemInfo.getId();
                    name = itemInfo.getName();
                }
                AppLog.debugLegacy(TAG, "VideoList onSuccess gameId: " + gameId);
                GameVideoDataInfo gameVideoDataInfo = new GameVideoDataInfo(jobData);
                // The game id is stored as the version code. setDockActionsBarInfo shows the match
                // button only when this is nonzero, so a reply without a GameListItemInfo param
                // never shows it.
                gameVideoDataInfo.setVersionCode(gameId);
                gameVideoDataInfo.setCpName(name);
                updateVideoView(gameVideoDataInfo);
                if (itemInfo != null) {
                    // Cached only after the view update succeeded. A parse exception leaves both
                    // the view and the cache unchanged.
                    mCacheVideoMap.put(itemInfo.getQuery(), gameVideoDataInfo);
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "VideoList onSuccess parse data error ", e);
            }
        }
    };

    /**
     * 按照订阅游戏位置，调用接口，刷新数据
     *
     * @param itemInfo 订阅游戏项
     */
    private void requestGameVideo(GameListItemInfo itemInfo) {
        // The device info map from the manager gets the game's id and live category, and is posted
        // as the JSON body.
        HashMap map = DaltaDorDataManager.getInstance().getDeviceInfo();
        map.put("id", itemInfo.getId());
        map.put("liveCate2", itemInfo.getLiveCategory());
        String query = itemInfo.getQuery();
        AppLog.debugLegacy(TAG, "requestGameVideo flags: " + query);
        // The game's query string becomes the URL's query. refreshVideo also saves the same string
        // as the selected flags.
        String url = "https://assistant-game.example/getGameVideos?" + query;
        HttpUtils2.postJsonMap(url, mVideoListHttpCallback, map, itemInfo);
    }

    /**
     * 设置按钮
     *
     * @param gameVideoListInfo 展示游戏列表
     */
    private void setDockActionsBarInfo(GameVideoDataInfo gameVideoListInfo) {
        // No data hides both the expanded area and the fold arrow, and the method returns before
        // isShowBottomBtn is updated.
        if (gameVideoListInfo == null) {
            AppLog.debugLegacy(TAG, "setDockActionsBarInfo gameVideoListInfo null");
            mExpandedView.setVisibility(GONE);
            mFoldExpandBtn.setVisibility(GONE);
            return;
        }
        //视频列表视频跳转
        JumpLinks videoLink = gameVideoListInfo.getMoreVideosLink();
        //游戏PK赛视频跳转
        JumpLinks matchLink = gameVideoListInfo.getMoreGamePkLink();

        boolean showMoreVidoTag = false;
        if (videoLink != null) {
            showMoreVidoTag = isShowBtn(videoLink.getQuickLink(), videoLink.getH5Link());
        } else {
            AppLog.debugLegacy(TAG, "setDockActionsBarInfo videoLink null");
        }

        boolean showMatchTag = false;
        if (matchLink != null) {
            AppLog.debugLegacy(TAG, "setDockActionsBarInfo gameVideoListInfo.getGameId(): " + gameVideoListInfo.getVersionCode());
            // The match button also needs a nonzero game id, stored as the version code in
            // onSusscess.
            showMatchTag = isShowBtn(matchLink.getQuickLink(), matchLink.getH5Link()) && gameVideoListInfo.getVersionCode() != 0;
        } else {
            AppLog.debugLegacy(TAG, "setDockActionsBarInfo matchLink null");
        }
        AppLog.debugLegacy(TAG, "setDockActionsBarInfo()--showMoreVidoTag="
                + showMoreVidoTag + ", showMatchTag=" + showMatchTag);
        // With neither button available, the bar is emptied and the expand controls are hidden.
        if (!showMoreVidoTag && !showMatchTag) {
            mCustomBottomBtnBar.removeAllViewsRoot();
            mExpandedView.setVisibility(GONE);
            mFoldExpandBtn.setVisibility(GONE);
        } else {
            mFoldExpandBtn.setVisibility(VISIBLE);
            if (mExpanded) {
                // Keeps the user's fold state across data refreshes.
                mExpandedView.setVisibility(View.VISIBLE);
            } else {
                mExpandedView.setVisibility(View.GONE);
            }
            mCustomBottomBtnBar.removeAllViewsRoot();
            List<OSCardBtnInfo> list = new ArrayList<>();
            // When both buttons show, the match button is listed first.
            if (showMoreVidoTag && showMatchTag) {
                list.add(new OSCardBtnInfo(0, mBtnMatchName));
                list.add(new OSCardBtnInfo(0, mBtnVideoName));
            } else if (showMoreVidoTag) {
                list.add(new OSCardBtnInfo(0, mBtnVideoName));
            } else if (showMatchTag) {
                list.add(new OSCardBtnInfo(0, mBtnMatchName));
            }
            mCustomBottomBtnBar.showBtnView(list);
        }
        // Synced with actual visibility so the background chosen by updateCardBg matches what is
        // shown.
        isShowBottomBtn = mExpandedView.getVisibility() == View.VISIBLE;
        updateCardBg(NightModeManager.getInstance().isNightMode());

    }

    /**
     * Acts only when switching from the subscribed layout, and the fold arrow is hidden only in
     * that case.
     */
    private void showUnSubscribeLayout() {
        if (mUnSubscribeLayout.getVisibility() == GONE) {
            mUnSubscribeLayout.setVisibility(VISIBLE);
            mSubscribeLayout.setVisibility(GONE);
            mFoldExpandBtn.setVisibility(GONE);
        }
    }

    private void startDaltaDorSetting() {
        try {
            Intent intent = new Intent();
            // These flags make the settings screen start in a fresh task, clearing any existing
            // one. The launch goes through the module service and is skipped when that is null.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(getContext(), DaltaDorActivity.class);
            if (mMainAppModuleService != null) {
                mMainAppModuleService.startToActivityFromDismiss(intent, mContext, -1, "game_square_card");
            }
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "start game square setting activity fail", e);
        }
    }

    /**
     * grid view是UI组件,只可以主线程执行逻辑
     *
     * @param gameVideoList 展示游戏列表
     */
    private void updateGridView(List<GameVideoItemInfo> gameVideoList) {
        // After this replacement the list is never empty, so the next check always passes.
        if (gameVideoList == null || gameVideoList.isEmpty()) {
            gameVideoList = getEmptyVideoList();
        }
        if (gameVideoList != null && gameVideoList.size() > 0) {
            // The adapter is created once and later fed new lists through setGames.
            if (mItemAdapter == null) {
                AppLog.debugLegacy(TAG, "mItemAdapter == null");
                mItemAdapter = new DaltaDorAdapter(getContext(), mInflater, gameVideoList);
                mVideoGridView.setAdapter(mItemAdapter);
            } else {
                mItemAdapter.setGames(gameVideoList);
            }
        }
    }

    /**
     * 刷新组件
     *
     * @param flag  刷新类型
     * @param index 新索引
     */
    private void updateListView(int flag, int index) {
        // The flag is only logged. index must be valid for mGameInfoList, which refreshVideo
        // ensures by clamping.
        AppLog.debugLegacy(TAG, "updateListView:index=" + index + ", flag=" + flag);
        requestGameVideo(mGameInfoList.get(index));
    }

    /**
     * 修改卡片中文字颜色
     *
     * @param night 是否为夜间模式
     */
    private void updateTextColor(Boolean night) {
        // night is a boxed Boolean and is unboxed here. Every caller shown passes a primitive.
        if (night) {
            mSubscribeGameTv.setTextColor(getResources().getColor(R.color.first_level_color_night));
            mVideoServiceTv.setTextColor(getResources().getColor(R.color.first_level_color_night));
            mVideoTipsTv.setTextColor(getResources().getColor(R.color.second_level_color_night));
        } else {
            mSubscribeGameTv.setTextColor(getResources().getColor(R.color.first_level_color));
            mVideoServiceTv.setTextColor(getResources().getColor(R.color.first_level_color));
            mVideoTipsTv.setTextColor(getResources().getColor(R.color.second_level_color));
        }
    }

    /**
     * 更新视频列表
     *
     * @param gameVideoListInfo 展示游戏列表
     */
    private void updateVideoView(GameVideoDataInfo gameVideoListInfo) {
        AppLog.debugLegacy(TAG, "updateVideoView()");
        // Returns before storing the data, so a hidden card keeps its earlier mGameVideoInfo.
        if (mContentView != null && mContentView.getVisibility() == GONE) {
            AppLog.debugLegacy(TAG, "refreshView: contentview is gone");
            if (mFoldExpandBtn != null) {
                mFoldExpandBtn.setVisibility(GONE);
            }
            return;
        }
        if (gameVideoListInfo == null) {
            AppLog.debugLegacy(TAG, "updateListView()--data=null");
            // Null shows the two placeholders, and setDockActionsBarInfo below then hides the
            // buttons.
            updateGridView(getEmptyVideoList());
        } else {
            mGameVideoInfo = gameVideoListInfo;
            updateGridView(getShowVideoList(gameVideoListInfo));
        }
        setDockActionsBarInfo(gameVideoListInfo);
        // The grid height is recalculated after both the adapter and the buttons change.
        BaseUtils.adjustGridViewHeight(mVideoGridView);
    }

    /**
     * 按钮点击事件监听，用于刷新与跳转
     *
     * @param btnTag  按钮类型
     * @param btnName 按钮名
     */
    @Override
    public void btnClick(@Nullable View view, @Nullable String btnTag, int pos, @Nullable String btnName) {
        // Clicks with an empty name, or before any video data has loaded, are ignored.
        if (TextUtils.isEmpty(btnName)) {
            return;
        }
        AppLog.debugLegacy(TAG, "btnClick:btnName=" + btnName);
        AppLog.debugLegacy(TAG, "index = " + DaltaDorDataManager.getInstance().getCurrentPageIndex());
        if (mGameVideoInfo == null) {
            return;
        }
        // Any name other than the match label is treated as the more-videos button. The jump uses
        // the game's package for the deep-link attempt.
        if (btnName.equals(mBtnMatchName)) {
            JumpLinks jumpLinks = mGameVideoInfo.getMoreGamePkLink();
            if (jumpLinks != null) {
                handleJumpLink(mGameVideoInfo.getCpPkgName(), jumpLinks.getDeepLink(), jumpLinks.getQuickLink(), jumpLinks.getH5Link(), mGameVideoInfo.getCpName() + mBtnMatchName);
            }
        } else {
            JumpLinks jumpLinks = mGameVideoInfo.getMoreVideosLink();
            if (jumpLinks != null) {
                handleJumpLink(mGameVideoInfo.getCpPkgName(), jumpLinks.getDeepLink(), jumpLinks.getQuickLink(), jumpLinks.getH5Link(), mGameVideoInfo.getCpName() + mBtnVideoName);
            }
        }
    }

    @Override
    protected void expandCard() {
        // Unlike foldCard there is no already-expanded check, so the animation and arrow rotation
        // run on every call.
        mExpanded = true;
        CustomCardAnimUtils.foldExpandAnim(this, mExpandedView, true, false);
        CustomCardAnimUtils.rotateArrow(mFoldExpandBtn, false);
        setFoldExpandDescription(mExpanded, mFoldExpandBtn);
        // Switches the card to the gradient background used while buttons are shown.
        isShowBottomBtn = true;
        updateCardBg(NightModeManager.getInstance().isNightMode());
    }

    @Override
    protected void foldCard() {
        // Prevents a repeated fold from replaying the animation and rotating the arrow back the
        // wrong way.
        if (!mExpanded) {
            return;
        }
        mExpanded = false;
        CustomCardAnimUtils.foldExpandAnim(this, mExpandedView, false, false);
        CustomCardAnimUtils.rotateArrow(mFoldExpandBtn, true);
        setFoldExpandDescription(mExpanded, mFoldExpandBtn);
        isShowBottomBtn = false;
        updateCardBg(NightModeManager.getInstance().isNightMode());
    }

    @Nullable
    @Override
    public ViewGroup getContentView() {
        // Null when the card_content view is missing or is not a ViewGroup.
        return mContentView instanceof ViewGroup ? (ViewGroup) mContentView : null;
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        // Reloads the subscribed list each time the card becomes visible, so changes made on the
        // settings screen show up.
        refreshCard(mCardInfo, bundle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views must be found here before any refresh, because later methods use them without null
        // checks.
        mContentView = findViewById(R.id.card_content);
        //未订阅条目
        mUnSubscribeLayout = (RelativeLayout) findViewById(R.id.game_square_unsubscribe);
        mSubscribeGameTv = (TextView) findViewById(R.id.game_square_card_subscribe_btn);
        mVideoServiceTv = (TextView) findViewById(R.id.game_square_card_video_service_tv);
        mVideoTipsTv = (TextView) findViewById(R.id.game_square_card_video_tips_tv);

        FontSizeUtils.limitFontSize(mContext, mSubscribeGameTv, 5);
        mUnSubscribeLayout.setOnClickListener(mOnClickListener);
        mSubscribeGameTv.setOnClickListener(mOnClickListener);

        // Wraps the whole subscribe text in a LineColorBackgroundSpan using the subscribe bar
        // color.
        SpannableString spannableString = new SpannableString(mSubscribeGameTv.getText());
        LineColorBackgroundSpan backgroundSpan = new LineColorBackgroundSpan(getResources().getColor(R.color.game_subscribe_text_bar_color, null), 0, 0);

        spannableString.setSpan(backgroundSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSubscribeGameTv.setText(spannableString);

        //订阅条目
        mSubscribeLayout = (LinearLayout) findViewById(R.id.game_square_card_subscribe_game_layout);
        mHorizontalNavigationBar = (GameHorizontalNavigationBar) findViewById(R.id.game_square_card_horizontal_navigation);
        mVideoGridView = (GridView) findViewById(R.id.game_square_card_game_video_grid_view);
        mVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on a missing adapter or a null entry do nothing.
                if (mItemAdapter == null || mItemAdapter.getItem(position) == null) {
                    AppLog.debugLegacy(TAG, "mItemAdapter == null");
                    return;
                }
                GameVideoItemInfo item = mItemAdapter.getItem(position);
                dealOnItemClick(mGameVideoInfo, item);
            }
        });
        mCustomBottomBtnBar = (OSCustomBottomButton) findViewById(R.id.game_square_card_custom_btn);
        mCustomBottomBtnBar.setBtnBarActionListener(this);
        mExpandedView = (ViewGroup) findViewById(R.id.game_square_expand_layout);
        // The initial background mode follows the layout's own visibility for the expanded area.
        isShowBottomBtn = mExpandedView.getVisibility() == View.VISIBLE;
        mBtnMatchName = getContext().getResources().getString(R.string.game_square_match);
        mBtnVideoName = getContext().getResources().getString(R.string.game_square_more_video);
        mFoldExpandBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mFoldExpandBtn.setOnClickListener(mOnClickListener);
        ReflectUtils2.setNightMode(mSubscribeGameTv, 0);
        ReflectUtils2.setNightMode(mVideoServiceTv, 0);
        ReflectUtils2.setNightMode(mVideoTipsTv, 0);
        // Runs last because updateTextColor needs the three text views found above.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        setFoldExpandDescription(mExpanded, mFoldExpandBtn);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldState event) {
        mVideoGridView.setHorizontalSpacing(mContext.getResources().getDimensionPixelOffset(R.dimen.game_square_gridview_horizontal_spacing));
        mVideoGridView.setAdapter(mItemAdapter);
        BaseUtils.adjustGridViewHeight(mVideoGridView);
    }

    @Override
    public void onNightModeChanged(boolean night) {
        super.onNightModeChanged(night);
        updateTextColor(night);
        // Null-checked for calls made before onFinishInflate has found the bar.
        if (mHorizontalNavigationBar != null) {
            mHorizontalNavigationBar.updateItemViewTextColor(night);
        }
    }

    /**
     * 卡片加载数据入口
     *
     * @param card              卡片实例
     * @param displayStateFlags 卡片加载状态标志
     */
    @Override
    public void refreshCard(ICardInfo card, Bundle displayStateFlags) {
        // The base class runs first, then the subscribed list is loaded asynchronously.
        super.refreshCard(card, displayStateFlags);
        AppLog.debugLegacy(TAG, "startLoad");
        loadSubscribedGameList();
    }

    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        if (mFoldExpandBtn != null) {
            // Shows the fold arrow unconditionally. The next setDockActionsBarInfo hides it again
            // if there are no buttons.
            mFoldExpandBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * 选中TAB后，刷新视频列表
     *
     * @param index 选中项索引
     */
    @Override
    public void select(int index) {
        // Called by the navigation bar. It passes LISTENER_FRESH, so reselecting the current tab
        // is a no-op.
        refreshVideo(mGameInfoList, index, LISTENER_FRESH);
    }

    @Override
    public void showForbiddenView(int cardSize, int cardStatus, String warningText) {
        super.showForbiddenView(cardSize, cardStatus, warningText);
        if (mFoldExpandBtn != null) {
            // The fold arrow makes no sense over the forbidden view, and refreshView and
            // updateVideoView also hide it while the content is gone.
            mFoldExpandBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateCardBg(boolean night) {
        // The gradient background while the button area is expanded, otherwise the plain one.
        if (isShowBottomBtn) {
            super.updateCardGradientBg(night);
        } else {
            super.updateCardBg(night);
        }
    }
}
