/*
 * Shows a card of subscribed games: refreshView receives the game list, and an empty list shows a
 * subscribe prompt while a non-empty one fills a horizontal tab bar and selects the page index
 * kept in the shared PageIndexManager. Selecting a tab stores the new index and game tag there and
 * asks the presenter to load that game's videos. updateVideoView then fills a grid with up to two
 * videos, or two blank placeholders, and builds the bottom buttons from the game's match and video
 * links. Those buttons sit in an expandable area opened by the headline arrow, and taps on tabs,
 * videos, buttons, the arrow and the subscribe entry go to the presenter and to click reporting.
 */
package com.vivo.hiboard.card.staticcard.customcard.gamesquarecard;

import android.content.Context;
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

import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import com.vivo.hiboard.basemodules.publicwidgets.ColorSpan;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.card.staticcard.customcard.common.CustomCardSettingManager;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.model.GameInfo;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.model.GameLinkInfo;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.model.GameVideoInfo;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.model.GameVideoItem;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.widget.CardBtnInfo;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.widget.CustomBottomBtnBar;
import com.vivo.hiboard.card.staticcard.customcard.gamesquarecard.widget.GameHorizontalNavigationBar;
import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget.HorizontalNavigationBar;
import com.vivo.hiboard.utils.log.HiLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own bottom-bar listener (btnClick) and tab-bar listener (select), so both kinds of
 * tap come back into this class.
 */
public class DaltaDorCard extends AbstractCardView implements CustomBottomBtnBar.ButtonClickListener, HorizontalNavigationBar.OnHorizontalNavigationSelectListener {
    /**
     * Passed as the button name when the subscribe-setting entry of the more menu is reported.
     */
    private static final String BUTTON_SUBSCRIBE_SETTING = "8";

    /**
     * Flags for refreshVideo: INIT_FRESH always loads the chosen game, while LISTENER_FRESH, used
     * for tab taps, skips the tab that is already current and adds a click report.
     */
    private static final int INIT_FRESH = 0;
    private static final int LISTENER_FRESH = 1;
    private static final String TAG = "DaltaDorCard";
    private LayoutInflater mInflater;
    private View mContentView;
    private ImageView mFoldExpandBtn;
    private RelativeLayout mUnSubscribeLayout;
    private LinearLayout mSubscribeLayout;
    private GameHorizontalNavigationBar mHorizontalNavigationBar;
    private GridView mVideoGridView;
    /**
     * Games last handed to refreshSubscribedLayout; tab positions index into this list, and select
     * and updateListView read it.
     */
    private List<GameInfo> mGameInfoList = null;
    /**
     * Video data from the last non-null updateVideoView call; grid clicks and bottom buttons read
     * it, and a later null update leaves it set.
     */
    private GameVideoInfo mGameVideoInfo = null;
    private VideoGridAdapter mItemAdapter;
    private DaltaDorContract.DaltaDorPresenter mPresenter;
    private CustomBottomBtnBar mCustomBottomBtnBar;
    private String mBtnMatchName;
    private String mBtnVideoName;
    /**
     * Set by getNameTag only when the selected tab's name was found in the new list.
     */
    private boolean mCheckPosition = false;
    /**
     * True while the button area is open; setDockActionsBarInfo reads it to keep that state when
     * it rebuilds the buttons.
     */
    private boolean mExpanded = false;
    private ViewGroup mExpandedView = null;
    private Context mContext;
    private TextView mSubscribeGameTv;

    /**
     * The cast throws ClassCastException for any object that is not a DaltaDorPresenter.
     */
    public void setPresenter(Object object) {
        setPresenter((DaltaDorContract.DaltaDorPresenter) object);
    }

    public DaltaDorCard(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.mContext = context;
        // Both type fields get 35, the same value passed to the click reports below.
        mCardTypeId = 35;
        mCardType = 35;

        // Kept for VideoGridAdapter, which receives it when the grid adapter is first created.
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DaltaDorCard(Context context) {
        this(context, null);
    }

    public DaltaDorCard(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DaltaDorCard(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up here, after inflation, so every view field is null until then;
        // refreshView and updateVideoView null-check mContentView.
        mContentView = findViewById(R.id.card_content);

        mUnSubscribeLayout = (RelativeLayout) findViewById(R.id.game_square_unsubscribe);
        mSubscribeGameTv = (TextView) findViewById(R.id.game_square_card_subscribe_btn);
        mUnSubscribeLayout.setOnClickListener(mOnClickListener);
        mSubscribeGameTv.setOnClickListener(mOnClickListener);
        // Rebuilds the existing label as a SpannableString so one color span covers it from 0 to
        // its length; EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its
        // edges.
        SpannableString spannableString = new SpannableString(mSubscribeGameTv.getText());
        spannableString.setSpan(new ColorSpan(getResources().getColor(R.color.game_subscribe_text_bar_color, null),
                        0, 0),
                0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSubscribeGameTv.setText(spannableString);

        mSubscribeLayout = (LinearLayout) findViewById(R.id.game_square_card_subscribe_game_layout);
        mHorizontalNavigationBar = (GameHorizontalNavigationBar) findViewById(R.id.game_square_card_horizontal_navigation);
        mVideoGridView = (GridView) findViewById(R.id.game_square_card_game_video_grid_view);
        mVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A video tap is forwarded only when the adapter exists and returns an item for
                // that position, and it goes together with the stored video info.
                if (mItemAdapter != null && mItemAdapter.getVideoItem(position) != null) {
                    GameVideoItem gameItem = mItemAdapter.getVideoItem(position);
                    mPresenter.onVideoItemClick(mGameVideoInfo, gameItem);
                } else {
                    HiLogger.debug(TAG, "mItemAdapter == null");
                }
            }
        });
        mCustomBottomBtnBar = (CustomBottomBtnBar) findViewById(R.id.game_square_card_custom_btn);
        mCustomBottomBtnBar.setBtnBarActionListener(this);
        mExpandedView = (ViewGroup) findViewById(R.id.game_square_expand_layout);
        // The labels also serve as identifiers: btnClick compares the tapped content with these
        // strings to choose a link.
        mBtnMatchName = getContext().getResources().getString(R.string.game_square_match);
        mBtnVideoName = getContext().getResources().getString(R.string.game_square_more_video);

        mFoldExpandBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mFoldExpandBtn.setOnClickListener(this.mOnClickListener);

        // Applies the day or night background at once, before any data arrives.
        onNightModeChange(ThemeManager.getInstance().isNightMode());

        // The more menu gets one extra entry, the subscribe setting, which opens the presenter's
        // setting screen and reports the card type with BUTTON_SUBSCRIBE_SETTING.
        String opTitle = mContext.getString(R.string.subscribe_set);
        List<String> opItems = new ArrayList<>();
        opItems.add(opTitle);
        BaseCardOpWindow.OpItemClickListener opItemClickListener = new BaseCardOpWindow.OpItemClickListener() {
            @Override
            public void onItemClick() {
                mPresenter.openSubscribeSetting();
                reportCardAbility(0, String.valueOf(mCardType), BUTTON_SUBSCRIBE_SETTING);
            }
        };
        List<BaseCardOpWindow.OpItemClickListener> opClickListeners = new ArrayList<>();
        opClickListeners.add(opItemClickListener);
        // The menu is shown on each tap of the more view, from the lists built above and with the
        // append custom type.
        mCardMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HiLogger.debug(TAG, "game square card click more view");
                CustomCardSettingManager.CardMoreMenuManager.getInstance().showMoreMenu(mContext, mCardType, mCardMoreView, BaseCardOpWindow.CustomType.CUSTOM_OP_TYPE_APPEND, opItems, opClickListeners);
            }
        });
    }

    public void setPresenter(DaltaDorContract.DaltaDorPresenter daltaDorPresenter) {
        mPresenter = daltaDorPresenter;
    }

    /**
     * A null list is ignored, and a hidden content view also hides the fold arrow and skips the
     * update. Otherwise an empty list shows the subscribe prompt with status "2", a non-empty one
     * shows the tabs with status "1", and that status goes into the exposure info.
     */
    public void refreshView(List<GameInfo> list) {
        if (list == null) {
            HiLogger.debug(TAG, "refreshView gameListItemInfos is null");
            return;
        }
        if (mContentView != null && mContentView.getVisibility() == View.GONE) {
            HiLogger.debug(TAG, "refreshView: contentview is gone");
            if (mFoldExpandBtn != null) {
                mFoldExpandBtn.setVisibility(View.GONE);
            }
            return;
        }
        HiLogger.debug(TAG, "refreshView gameList: " + list.size());
        HashMap<String, String> extraInfo = new HashMap<>();
        if (list.size() == 0) {
            showUnSubscribeLayout();
            extraInfo.put("status", "2");
        } else {
            refreshSubscribedLayout(list);
            extraInfo.put("status", "1");
        }
        setExposedInfo(extraInfo);
    }

    /**
     * Switches only while the prompt is hidden, so repeated empty lists change nothing; the fold
     * arrow is hidden along with the subscribed layout.
     */
    private void showUnSubscribeLayout() {
        if (mUnSubscribeLayout.getVisibility() == View.GONE) {
            mUnSubscribeLayout.setVisibility(View.VISIBLE);
            mSubscribeLayout.setVisibility(View.GONE);
            mFoldExpandBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void select(int i) {
        refreshVideo(mGameInfoList, i, LISTENER_FRESH);
    }

    /**
     * Stores the list, then rebuilds the tabs unless the names are unchanged and the grid already
     * holds loaded videos. Example: the same three names with video info present and an adapter
     * count of 2 keep the view as it is, while a fourth game or a first call with no adapter goes
     * to createTab.
     */
    private void refreshSubscribedLayout(List<GameInfo> list) {
        if (mSubscribeLayout.getVisibility() == View.GONE) {
            mSubscribeLayout.setVisibility(View.VISIBLE);
            mUnSubscribeLayout.setVisibility(View.GONE);
        }
        this.mGameInfoList = list;
        // isSameData runs first and may move the stored page index before createTab reads it.
        if (!isSameData(this.mGameInfoList) || mGameVideoInfo == null || mItemAdapter == null || mItemAdapter.getCount() <= 0) {
            createTab(this.mGameInfoList);
            return;
        }
        HiLogger.debug(TAG, "refreshSubscribedLayout sameData mGameVideoInfo " + mGameVideoInfo + ", count = " + mItemAdapter.getCount());

    }

    // Compares the shown tabs with the new list; a moved selected tab updates the page index and counts as changed.
    private synchronized boolean isSameData(List<GameInfo> list) {
        // With no tab bar there is nothing to compare, so the tabs are rebuilt.
        if (mHorizontalNavigationBar == null) {
            HiLogger.debug(TAG, "isSameData mHorizontalNavigationBar == null");
            return false;
        }
        int current = PageIndexManager.getInstance().getCurrentPageIndex();
        int position = getNameTag(list);
        // Example: tab "B" is selected at stored index 1 and the new list is [C, A, B]; getNameTag
        // returns 2, the index becomes 2 and createTab reselects B at its new place.
        if (mCheckPosition && position != current) {
            PageIndexManager.getInstance().setCurrentPageIndex(position);
            HiLogger.debug(TAG, "isSameData position not same mCheckPosition: " + mCheckPosition + " position: " + position + " currentPageIndex: " + current);
            return false;
        }
        int count = mHorizontalNavigationBar.getItemCount();
        int size = list.size();
        HiLogger.debug(TAG, "isSameData()--count=" + count + ", size=" + size);
        // A different count means games were added or removed.
        if (size != count) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            String curName = mHorizontalNavigationBar.getItemName(i);
            // Names must match at each position, so a reordered list counts as changed, and an
            // empty shown name also forces a rebuild.
            if (TextUtils.isEmpty(curName) || !curName.equals(list.get(i).getName())) {
                HiLogger.debug(TAG, "isSameData()--tag:" + curName + ", gameInfoList.get(i).getName():" + list.get(i).getName());
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the list position of the selected tab's name, or 0 when no tab is selected or the
     * name is gone; mCheckPosition separates a real match from that 0 fallback. If names repeat,
     * the first match wins.
     */
    private int getNameTag(List<GameInfo> list) {
        mCheckPosition = false;
        String curName = mHorizontalNavigationBar.getCurrentPositionName();
        if (TextUtils.isEmpty(curName)) {
            return 0;
        }
        if (list != null && !list.isEmpty()) {
            for (int j = 0; j < list.size(); j++) {
                if (TextUtils.equals(curName, list.get(j).getName())) {
                    mCheckPosition = true;
                    return j;
                }
            }
        }
        return 0;
    }

    /**
     * An index past the end, for example 4 with a three-game list, falls back to the first tab.
     */
    private synchronized void createTab(List<GameInfo> list) {
        int currentPageIndex = PageIndexManager.getInstance().getCurrentPageIndex();
        HiLogger.debug(TAG, "createTab()--currentPageIndex=" + currentPageIndex);
        if (currentPageIndex >= list.size()) {
            currentPageIndex = 0;
        }
        mHorizontalNavigationBar.setItems(list);
        mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
        mHorizontalNavigationBar.setCurrentChannelItem(currentPageIndex);
        // INIT_FRESH makes the videos load even when the index equals the stored one.
        refreshVideo(list, currentPageIndex, INIT_FRESH);
    }

    /**
     * Stores the chosen index and game tag in PageIndexManager, then asks the presenter to load
     * that game's videos. An empty or null list does nothing.
     */
    private synchronized void refreshVideo(List<GameInfo> list, int j, int flag) {
        if (list == null || list.isEmpty()) {
            HiLogger.debug(TAG, "refreshVideo: gameInfoList == null");
            return;
        }
        int currentPageIndex = PageIndexManager.getInstance().getCurrentPageIndex();
        HiLogger.debug(TAG, "refreshVideo()--newIndex=" + j + ", currentPageIndex=" + currentPageIndex + ", flag=" + flag);
        // Example: with stored index 2, a tap on tab 2 returns here, while a tap on tab 0 loads
        // and reports. INIT_FRESH never returns here.
        if (j == currentPageIndex && flag == LISTENER_FRESH) {
            return;
        }
        // Clamps an out-of-range index to the first game before it is stored.
        if (j >= list.size()) {
            j = 0;
        }
        PageIndexManager.getInstance().setCurrentPageIndex(j);
        HiLogger.debug(TAG, "refreshVideo()--gameInfoList.size()=" + list.size() + ", newIndex=" + j);
        GameInfo gameInfo = list.get(j);
        if (gameInfo != null) {
            String tag = gameInfo.getTag();
            // An empty tag leaves the previous game tag in place.
            if (!TextUtils.isEmpty(tag)) {
                PageIndexManager.getInstance().setCurrentGameTag(tag);
            }
        }
        updateListView(flag, j);
        // Only tab taps are reported, with the game's name, or an empty string for a null entry.
        if (flag == LISTENER_FRESH) {
            ClickReporter.getInstance().reportButtonClick(35,
                    "-1", "1",
                    mPresenter.getCardSource(),
                    mPresenter.getCardScene(), mPresenter.getCardPosition(),
                    gameInfo != null ? gameInfo.getName() : "");
        }
    }

    /**
     * Reads from mGameInfoList rather than the list given to refreshVideo; the flag is only
     * logged.
     */
    private void updateListView(int flag, int index) {
        HiLogger.debug(TAG, "updateListView:index=" + index + ", flag=" + flag);
        mPresenter.loadGameVideos(mGameInfoList.get(index));
    }

    /**
     * Does nothing.
     */
    public void fromLauncherInOut(boolean inOutState) {
    }

    /**
     * Like refreshView, only hides the fold arrow while the content is gone. Null data shows two
     * placeholders but keeps the last mGameVideoInfo, and the bottom bar is built from the data
     * passed in, so null hides it.
     */
    public void updateVideoView(GameVideoInfo data) {
        HiLogger.debug(TAG, "updateVideoView()");
        if (mContentView != null && mContentView.getVisibility() == View.GONE) {
            HiLogger.debug(TAG, "refreshView: contentview is gone");
            if (mFoldExpandBtn != null) {
                mFoldExpandBtn.setVisibility(View.GONE);
            }
            return;
        }

        if (data == null) {
            HiLogger.debug(TAG, "updateListView()--data=null");
            updateGridView(getEmptyVideoList());
        } else {
            this.mGameVideoInfo = data;
            updateGridView(getShowVideoList(data));
        }
        setDockActionsBarInfo(data);
        // Called after the adapter has its new items.
        BaseUtils.adjustGridViewHeight(mVideoGridView);
    }

    private void updateGridView(List<GameVideoItem> list) {
        // A null or empty list shows the placeholders. The adapter is created once and then only
        // fed new lists.
        if (list == null || list.isEmpty()) {
            list = getEmptyVideoList();
        }
        if (list != null && list.size() > 0) {
            if (mItemAdapter == null) {
                HiLogger.debug(TAG, "mItemAdapter == null");
                mItemAdapter = new VideoGridAdapter(getContext(), mInflater, list);
                mVideoGridView.setAdapter(mItemAdapter);
            } else {
                mItemAdapter.updateVideoList(list);
            }
        }
    }

    /**
     * Two blank items, matching the two-item cap of getShowVideoList.
     */
    private List<GameVideoItem> getEmptyVideoList() {
        List<GameVideoItem> list = new ArrayList<GameVideoItem>();
        GameVideoItem videoItem = new GameVideoItem();
        list.add(videoItem);
        videoItem = new GameVideoItem();
        list.add(videoItem);
        return list;
    }

    // Picks at most two videos: match videos first, then early videos to fill up.
    private List<GameVideoItem> getShowVideoList(GameVideoInfo gameVideoListInfo) {
        HiLogger.debug(TAG, "getShowVideoList()");
        if (gameVideoListInfo == null) {
            HiLogger.debug(TAG, "gameVideoListInfo == null");
            return null;
        }

        // Example: three match videos and two early ones give the first two match videos, both
        // marked; one match video and two early ones give that match video and the first early
        // one; no match videos give the first two early ones.
        List<GameVideoItem> list = new ArrayList<>();
        List<GameVideoItem> matchVideos = gameVideoListInfo.getMatchVideos();
        int currentSize = 0;
        if (matchVideos != null && !matchVideos.isEmpty()) {
            int size = matchVideos.size();
            // Only the first two match entries are looked at, so a null among them leaves a slot
            // that early videos fill.
            currentSize = Math.min(size, 2);
            HiLogger.debug(TAG, "getShowVideoList: size=" + size + ", currentSize=" + currentSize);
            for (int i = 0; i < currentSize; i++) {
                GameVideoItem videoItem = matchVideos.get(i);
                if (videoItem != null && list.size() < 2) {
                    // Marks the item object itself, which is also held by the video info.
                    videoItem.setMatchVideo(true);
                    list.add(videoItem);
                }
            }
        } else {
            HiLogger.debug(TAG, "getShowVideoList null");
        }
        if (list.size() < 2) {
            List<GameVideoItem> earlyVideos = gameVideoListInfo.getEarlyVideos();
            if (earlyVideos != null && !earlyVideos.isEmpty()) {
                int earlySize = earlyVideos.size();
                HiLogger.debug(TAG, "getShowVideoList: earlySize=" + earlySize);
                // Walks the whole early list but adds only while fewer than two items are held,
                // skipping nulls.
                for (int j = 0; j < earlySize; j++) {
                    GameVideoItem videoItem = earlyVideos.get(j);
                    if (videoItem != null && list.size() < 2) {
                        list.add(videoItem);
                    }
                }
            } else {
                HiLogger.debug(TAG, "getEarlyVideos null");
            }
        }

        return list;
    }

    /**
     * A link gets its button when it has an app link or a web link, and the match button also
     * needs a non-zero game id. With no button the bar is cleared and the area and fold arrow are
     * hidden; otherwise the arrow shows, the area keeps its open or closed state, and labels go in
     * the order match, then more videos.
     */
    private void setDockActionsBarInfo(GameVideoInfo gameVideoInfo) {
        if (gameVideoInfo == null) {
            HiLogger.debug(TAG, "setDockActionsBarInfo gameVideoListInfo null");
            mExpandedView.setVisibility(View.GONE);
            mFoldExpandBtn.setVisibility(View.GONE);
            return;
        }
        boolean showMoreVidoTag = false;
        boolean showMatchTag = false;
        GameLinkInfo videoLink = gameVideoInfo.getVideoLink();
        if (videoLink != null) {
            if (isShowBtn(videoLink.getAppLink(), videoLink.getLink())) {
                showMoreVidoTag = true;
            }
        } else {
            HiLogger.debug(TAG, "setDockActionsBarInfo videoLink null");
        }

        GameLinkInfo matchLink = gameVideoInfo.getMatchLink();
        if (matchLink != null) {
            HiLogger.debug(TAG, "setDockActionsBarInfo gameVideoListInfo.getGameId(): " + gameVideoInfo.getGameId());
            if (isShowBtn(matchLink.getAppLink(), matchLink.getLink()) && gameVideoInfo.getGameId() != 0) {
                showMatchTag = true;
            }
        } else {
            HiLogger.debug(TAG, "setDockActionsBarInfo matchLink null");
        }
        HiLogger.debug(TAG, "setDockActionsBarInfo()--showMoreVidoTag=" + showMoreVidoTag + ", showMatchTag=" + showMatchTag);
        if (!showMoreVidoTag && !showMatchTag) {
            // Clears buttons left from an earlier game.
            mCustomBottomBtnBar.removeAllViews();
            mExpandedView.setVisibility(View.GONE);
            mFoldExpandBtn.setVisibility(View.GONE);
        } else {
            mFoldExpandBtn.setVisibility(View.VISIBLE);
            if (mExpanded) {
                mExpandedView.setVisibility(View.VISIBLE);
            } else {
                mExpandedView.setVisibility(View.GONE);
            }
            CardBtnInfo cardBtnInfo = new CardBtnInfo();
            List<CardBtnInfo.ButtonInfo> buttonInfoList = new ArrayList<>();
            if (showMoreVidoTag && showMatchTag) {
                CardBtnInfo.ButtonInfo buttonInfo1 = new CardBtnInfo.ButtonInfo();
                buttonInfo1.btnName = mBtnMatchName;
                buttonInfoList.add(buttonInfo1);
                buttonInfo1 = new CardBtnInfo.ButtonInfo();
                buttonInfo1.btnName = mBtnVideoName;
                buttonInfoList.add(buttonInfo1);
            } else if (showMoreVidoTag) {
                CardBtnInfo.ButtonInfo buttonInfo1 = new CardBtnInfo.ButtonInfo();
                buttonInfo1.btnName = mBtnVideoName;
                buttonInfoList.add(buttonInfo1);
            } else if (showMatchTag) {
                CardBtnInfo.ButtonInfo buttonInfo1 = new CardBtnInfo.ButtonInfo();
                buttonInfo1.btnName = mBtnMatchName;
                buttonInfoList.add(buttonInfo1);
            }
            cardBtnInfo.btnList = buttonInfoList;
            mCustomBottomBtnBar.setBtnBarData(cardBtnInfo);
        }
    }

    /**
     * Example: a null app link with a non-empty web link gives true; both null or empty give
     * false.
     */
    private boolean isShowBtn(String appLink, String link) {
        return !TextUtils.isEmpty(appLink) || !TextUtils.isEmpty(link);
    }

    @Override
    public void btnClick(View view, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        HiLogger.debug(TAG, "btnClick:btnName=" + content);
        HiLogger.debug(TAG, "index = " + PageIndexManager.getInstance().getCurrentPageIndex());
        if (mGameVideoInfo == null) {
            return;
        }
        if (content.equals(mBtnMatchName)) {
            GameLinkInfo matchLink = mGameVideoInfo.getMatchLink();
            if (matchLink != null) {
                mPresenter.openLink(mGameVideoInfo.getGamePackage(), matchLink.getLinkType(), matchLink.getAppLink(), matchLink.getLink(), mGameVideoInfo.getGameName() + mBtnMatchName);
            }
        } else {
            GameLinkInfo gameLinkInfo = mGameVideoInfo.getVideoLink();
            if (gameLinkInfo != null) {
                mPresenter.openLink(mGameVideoInfo.getGamePackage(), gameLinkInfo.getLinkType(), gameLinkInfo.getAppLink(), gameLinkInfo.getLink(), mGameVideoInfo.getGameName() + mBtnVideoName);
            }
        }
    }

    @Override
    protected void changeMoreViewVisibility(boolean isLauncher) {
        super.changeMoreViewVisibility(isLauncher);
    }

    /**
     * Picks the night or day card background drawable.
     */
    public void onNightModeChange(boolean z) {
        if (z) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    @Override
    protected void foldCard() {
        if (!mExpanded) {
            return;
        }
        this.mExpanded = false;
        CustomCardSettingManager.CardAnimationUtils.animateExpandView(this, this.mExpandedView, false, false);
        CustomCardSettingManager.CardAnimationUtils.rotateExpandArrow(this.mFoldExpandBtn, true);
    }

    @Override
    protected void expandCard() {
        this.mExpanded = true;
        CustomCardSettingManager.CardAnimationUtils.animateExpandView(this, this.mExpandedView, true, false);
        CustomCardSettingManager.CardAnimationUtils.rotateExpandArrow(this.mFoldExpandBtn, false);
    }

    /**
     * Sends a trace event with the card id, source package and button name; channelId is passed
     * through unchanged.
     */
    private void reportCardAbility(int channelId, String cardId, String buttonName) {
        HiLogger.debug(TAG, "report card ability click");
        HashMap<String, String> extraInfo = new HashMap<>();
        extraInfo.put("card_id", cardId);
        extraInfo.put("source_pkg", "com.vivo.hiboard");
        extraInfo.put("button_name", buttonName);
        ReportManager.getInstance().reportTraceEvent(0, channelId, "035|001|01|035", extraInfo);
    }

    /**
     * Shared by the subscribe prompt, the subscribe text and the fold arrow. Either subscribe view
     * opens the setting screen and reports "subscribe"; the arrow toggles on mExpanded and reports
     * 1 for expand and 0 for fold.
     */
    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mUnSubscribeLayout || v == mSubscribeGameTv) {
                mPresenter.openSubscribeSetting();
                ClickReporter.getInstance().reportButtonClick(35, "0", "1",
                        mPresenter.getCardSource(),
                        mPresenter.getCardScene(), mPresenter.getCardPosition(), "subscribe");
                return;
            }

            if (v == mFoldExpandBtn) {
                if (mExpanded) {
                    foldCard();
                    ClickReporter.getInstance().reportFoldClick(35,
                            0, mPresenter.getCardPosition());
                } else {
                    expandCard();
                    ClickReporter.getInstance().reportFoldClick(35,
                            1, mPresenter.getCardPosition());
                }

            }
        }
    };

    @Override
    public CardPresenter getPresenter() {
        return this.mPresenter;
    }

    @Override
    public void resetCardBg() {
        onNightModeChange(ThemeManager.getInstance().isNightMode());
        if (this.mFoldExpandBtn != null) {
            this.mFoldExpandBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewGroup getContentView() {
        // Returns null when the content view is missing or is not a ViewGroup.
        if (this.mContentView instanceof ViewGroup) {
            return (ViewGroup) this.mContentView;
        }
        return null;
    }

    public void onPrivacySwitchChange(boolean privacySwitchOpened) {
    }

    @Override
    public void showForbiddenView(int quickOpRes, int quickOpDescRes, String localServiceKey) {
        super.showForbiddenView(quickOpRes, quickOpDescRes, localServiceKey);
        if (mFoldExpandBtn != null) {
            mFoldExpandBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread for each fold message: resets the grid spacing from resources, sets
     * the same adapter again so the items are laid out anew, then recomputes the grid height.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldMessage message) {
        mVideoGridView.setHorizontalSpacing(mContext.getResources().getDimensionPixelOffset(R.dimen.game_square_gridview_horizontal_spacing));
        mVideoGridView.setAdapter(mItemAdapter);
        BaseUtils.adjustGridViewHeight(mVideoGridView);
    }
}
