/*
 * Shows a card of recommended news articles: refreshNews posts an HTTP request to a background
 * worker, and mNewsInfoCallBack hands the JSON reply to refreshCardContent, which turns up to five
 * entries into NewsInfo objects bound to five reusable row holders. A load starts when the card
 * becomes visible and the last good load is older than a network-based interval, or when the user
 * taps refresh or retry; otherwise only the time labels are rebound. mLoadNewsType carries the
 * trigger from the request to its callback. Expand and fold change which rows count for exposure
 * reporting, and mExposedNewsId makes each article id reported as exposed at most once per card
 * instance.
 */
package com.vivo.mirafen.card.staticcard.customcard.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.vivo.mirafen.basemodules.animation.CardAnimUtils;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.MiraFenUtils;
import com.vivo.mirafen.basemodules.util.JumpUtils2;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.NewsConstants;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.AdUtils;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.widget.G2DrawableFactory;
import com.vivo.mirafen.ui.CardState;
import com.vivo.mirafen.ui.widget.ViewExtensionsKtKt;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.ImageTransformation;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.AppletCardSlotP;
import app.event.AppletOffsetState;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;

import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import eventbus.EventBus2;

import settings.store.SettingsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class NewsCard extends AbstractCardLinearLayoutView
{
    private final String TAG = "NewsCard";
    /**
     * Number of leading rows counted as exposed while the card is folded; reportNewsExposed uses
     * min(3, loaded count).
     */
    private final int FOLDCARD_ITEM_COUNT = 3;
    private VBlankView mBlankView;
    /**
     * 内容区域
     */
    private View mCardContainer;
    private View mContentView;

    private ImageView mFoldExpandBtn;
    private View mFoldLayout;
    private View mExpandLayout;
    /**
     * 错误布局
     */
    private View mErrorLayout;
    // 刷新新闻
    private TextView mRefreshView;
    // 更多新闻
    private TextView mMoreNewsView;
    // 正在刷新新闻文案
    private TextView mTvLoading;
    private Context mContext;

    private OnClickListener mOnClickListener;

    /**
     * Index i of this list is always bound to mItems.get(i), so it never holds more entries than
     * there are holders (five).
     */
    private List<NewsInfo> mNewsInfos;
    private List<NewsItemHolder> mItems;
    /**
     * Article ids already sent in an exposure report; never cleared here, so an id that comes back
     * in a later load is not reported again.
     */
    private List<String> mExposedNewsId;
    // 图片加载选项
    private RequestOptions mImageOptions;

    static final int LOAD_NEWS_FROM_MOVE_IN_MIRAFEN = 1;
    static final int LOAD_NEWS_FROM_CLICK_REFRESH = 2;
    /**
     * Set by refreshNews and read when the async reply arrives; only LOAD_NEWS_FROM_CLICK_REFRESH
     * can trigger the "no more news" toast.
     */
    private int mLoadNewsType;

    /**
     * Row container ids; the array length sets the number of holders and the minimum number of
     * entries a reply must have before the rows are replaced.
     */
    private int[] mItemLayoutArray =  new int[]{R.id.news_card_item_1, R.id.news_card_item_2, R.id.news_card_item_3,
    R.id.news_card_item_4, R.id.news_card_item_5};

    /**
     * On the elapsedRealtime clock; 0 means no reply has parsed yet, which forces a load in
     * refreshCard. Only a successfully parsed reply updates it, so after a failure the next
     * visibility event tries again.
     */
    private long mLastRefreshTime = 0; //上次刷新时间
    /**
     * Reload intervals in ms: 900000 is 15 minutes on Wi-Fi, 1800000 is 30 minutes on other
     * networks.
     */
    private long mRefreshDuraInWLAN = 900000L;
    private long mRefreshDuraIn4G = 1800000L;
    private boolean mIsPermanentCard = true;
    private boolean mExposed = false;
    /**
     * Passed as the exposed-type and open-id arguments of every card click report in this class.
     */
    private String mCardExposedType = "com.vivo.mirafen";
    private String mOpenId = "";
    private int mListPos = 0;
    private CardState mCardState = CardState.INVISIBLE;

    // 是否展开
    private boolean isCardExpand;

    /**
     * Stays -1 until the first request runnable runs; reportRequestStatusAndTime reports nothing
     * while it is -1.
     */
    private long mRequestTime = -1;

    public NewsCard(Context context) {
        this(context, null);
    }

    public NewsCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NewsCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        // Type id 23 is the same card id passed to every report, event and activity launch below.
        mCardTypeId = 23;
    }

    @Override
    public void onCardDelete() {
        super.onCardDelete();

    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        super.onCardInit(cardInfo);
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        //收到夜间模式切换，主动通知各个新闻项
        for (int i = 0; i < mNewsInfos.size(); i++) {
            setItemColor(mItems.get(i), mNewsInfos.get(i));
        }
        // Only a visible error layout shows the blank view, so only then does it need restyling;
        // the 10 ms delay runs the restyle on a later message.
        if (mErrorLayout != null && mErrorLayout.getVisibility() == VISIBLE) {
            postDelayed(() -> mBlankView.darkModeChange(), 10);
        }

        // Posted so it runs after the current message, matching the parent background clearing
        // done after each load in refreshCardContent.
        post(() -> {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setBackground(null);
            }
        });
    }

    @Override
    public void onCardVisible(Bundle data){
        super.onCardVisible(data);
        // Null arguments take the throttled path in refreshCard, so becoming visible reloads only
        // when the data is stale.
        refreshCard(null, null);
    }

    @Override
    public void refreshCard(ICardInfo cardInfo, Bundle data) {
        super.refreshCard(cardInfo, data);
        // Example: last load 10 minutes ago on Wi-Fi gives 600000 ms, below 900000, so only the
        // relative times are rebound; at 16 minutes a network load starts.
        long timePassed = Math.abs(SystemClock.elapsedRealtime() - mLastRefreshTime);
        long refreshDura = (NetworkManager.getInstance().isWifi() ? mRefreshDuraInWLAN : mRefreshDuraIn4G);
        AppLog.info(TAG, "startLoad,time passed=" + timePassed + " refreshDura=" + refreshDura);
        if (timePassed > refreshDura || mLastRefreshTime == 0) {
            AppLog.info(TAG, "start load news ……");
            NetworkManager.getInstance().updateNetworkState(null);
            refreshNews(LOAD_NEWS_FROM_MOVE_IN_MIRAFEN);
        } else {
            refreshNewsTime();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AppLog.debugLegacy(TAG, "onFinishInflate");
        // mCardType is also the id that showDialog removes from the card database.
        this.mCardType = 23;
        mFoldExpandBtn = findViewById(R.id.card_headline_expand);
        mMoreNewsView = findViewById(R.id.recommend_more_selection);
        mMoreNewsView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mRefreshView = findViewById(R.id.recommend_change_text);
        mRefreshView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        mTvLoading = findViewById(R.id.news_card_loading);
        // Caps font scaling of the footer labels at the same level used for the item text in
        // NewsItemHolder.
        FontSizeUtils.limitFontSize(mContext, mMoreNewsView, 5);
        FontSizeUtils.limitFontSize(mContext, mRefreshView, 5);
        FontSizeUtils.limitFontSize(mContext, mTvLoading, 5);
        mErrorLayout = findViewById(R.id.network_error_layout);
        mBlankView = findViewById(R.id.blank);
        mErrorLayout.setVisibility(GONE);

        ViewExtensionsKtKt.setPressAlphaEffect(mRefreshView);
        ViewExtensionsKtKt.setPressAlphaEffect(mMoreNewsView);

        // 初始化按钮点击监听
        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // A user-triggered refresh passes the click type, so a reply with fewer than five
                // entries shows a toast instead of failing silently.
                if (id == R.id.recommend_change_text) {
                    refreshNews(LOAD_NEWS_FROM_CLICK_REFRESH);
                    // 刷新
                    DataReportHelper2.getInstance().reportCardClick(23, "-1", "1", mCardExposedType, mOpenId,
                            MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo),
                            mContext.getResources().getString(R.string.news_card_state_update));
                } else if (id == R.id.recommend_more_selection) {
                    // 更多新闻
                    if (PrefsUtils.getBooleanPreference(
                        mContext, "mirafen_setting_prefs", "need_dialog_when_click_more_news")
                            && !MainNewsSettingController.INSTANCE.isNewsOpened()) {
                        showDialog(mContext.getString(R.string.experience_hotspot_information),
                                mContext.getString(R.string.experience_hotspot_information_msg),
                                mContext.getString(R.string.experience_new_version),
                                mContext.getString(2131820803));
                    } else {
                        toMoreNewsActivity();
                    }
                    DataReportHelper2.getInstance().reportCardClick(23, "0", "1", mCardExposedType, mOpenId,
                            MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo),
                            mContext.getResources().getString(R.string.more_news));
                } else if (id == R.id.card_headline_expand) {
                    if (isAnimating()) { // 处于动画时点击无响应
                        return;
                    }
                    AppLog.info(TAG, "isCardExpand = " + isCardExpand);
                    Map<String, String> contentdata = new HashMap<>();
                    int listpos = MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo);
                    // Expanding reveals rows past the first three, so the exposure report runs
                    // again to cover them; the id list stops the first three from being reported
                    // twice.
                    if(isCardExpand) {
                        foldCard();
                        DataReportHelper2.getInstance().reportCardStatus(23, 0, listpos);
                        contentdata.put("status", "2");
                    }else {
                        expandCard();
                        DataReportHelper2.getInstance().reportCardStatus(23, 1, listpos);
                        reportNewsExposed();
                        contentdata.put("status", "1");
                    }
                    // Passes the night mode flag; updateCardBg itself chooses its delay from
                    // isCardExpand.
                    updateCardBg(NightModeManager.getInstance().isNightMode());
                }
            }
        };
        mRefreshView.setOnClickListener(mOnClickListener);
        mMoreNewsView.setOnClickListener(mOnClickListener);
        mFoldExpandBtn.setOnClickListener(mOnClickListener);
        mFoldExpandBtn.setVisibility(VISIBLE);
        mFoldLayout = findViewById(R.id.news_fold_layout);
        mExpandLayout = findViewById(R.id.news_expand_layout);
        mExpandLayout.setVisibility(GONE);
        mFoldLayout.setVisibility(GONE);
        mCardContainer = findViewById(R.id.news_card_layout);
        mContentView = findViewById(R.id.news_content_container);
        int systemLevel = FontSizeUtils.getSystemLevel(mContext);
        int marginBottom = 12;
        ViewGroup.MarginLayoutParams refreshParams = (ConstraintLayout.LayoutParams) mRefreshView.getLayoutParams();
        // At system font levels 5 to 7 the refresh label's bottom margin becomes 12 + 2 = 14 dp,
        // converted to pixels; at other levels the layout value stays.
        if (systemLevel == 5 || systemLevel == 6 || systemLevel == 7) {
            refreshParams.bottomMargin = (int) (marginBottom + 2);
            refreshParams.bottomMargin = BaseUtils.dpToPx(mContext,  refreshParams.bottomMargin);
        }
        mNewsInfos = new ArrayList<>();
        mExposedNewsId = new ArrayList<>();
        mItems = new ArrayList<>();
        for (int i = 0; i < mItemLayoutArray.length; i++) {
            ViewGroup itemPanel = (ViewGroup) findViewById(mItemLayoutArray[i]);
            // Each panel's tag is its index 0 to 4; the item click listener reads it back to pick
            // the matching entry in mNewsInfos.
            itemPanel.setTag(i);
            NewsItemHolder item = new NewsItemHolder(itemPanel);
            mItems.add(item);
            ViewExtensionsKtKt.setPressAlphaEffect(itemPanel);
        }

        initImageLoader();
        Map<String, String> contentdata = new HashMap<>();
        contentdata.put("status", String.valueOf(2));
        setFoldExpandDescription(false, mFoldExpandBtn);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        AppLog.debugLegacy(TAG, "onVisibilityChanged");
        // View可见时发送偏移事件并上报曝光
        if (changedView.getId() != View.NO_ID && visibility == View.VISIBLE) {
            // Exposure is reported when the feature is off, or when it is on and ready; only
            // visible views that have an id qualify.
            if (!BaseUtils.isFeatureEnabled() || (BaseUtils.isFeatureEnabled() && BaseUtils.isReady())) {
                MiraFenUtils.getExposePercent(this);
                EventBus2.getDefault().post(new AppletOffsetState(23));
                reportNewsExposed();
            }
        }
    }

    @Override
    public void onMovingInMiraFen(int pos) {
        super.onMovingInMiraFen(pos);
        // Moving in posts the offset event; moving out only logs.
        fromLauncherInOut(true);
    }

    @Override
    public void onMovingOutMiraFen(int pos) {
        super.onMovingOutMiraFen(pos);
        fromLauncherInOut(false);
    }

    /**
     * Views of one news row. The tag holds the article id last bound, so bindNewsItem can skip
     * rebuilding text and image when the same article comes back.
     */
    private class NewsItemHolder {
        // news item title view
        public TextView titleView;

        // news item summary view
        public TextView summaryView;

        // news label view
        public TextView labelView;

        // news source view
        public TextView sourceView;

        // news time view
        public TextView timeView;

        // news item image view
        public CustomRoundImageView thumbnailView;

        public Object tag;

        public ImageView imageView;

        NewsItemHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(2131298613);
            sourceView = (TextView) itemView.findViewById(2131298456);
            timeView = (TextView) itemView.findViewById(2131298638);
            summaryView = (TextView) itemView.findViewById(2131298442);
            imageView = (ImageView) itemView.findViewById(2131298452);
            labelView = (TextView) itemView.findViewById(2131298506);
            thumbnailView = (CustomRoundImageView) itemView.findViewById(2131299359);
            thumbnailView.setIsOutline(false);
            // 点击事件
            itemView.setOnClickListener(itemClickListener);
            FontSizeUtils.limitFontSize(mContext, titleView, 5);
            FontSizeUtils.limitFontSize(mContext, sourceView, 5);
            FontSizeUtils.limitFontSize(mContext, timeView, 5);
            FontSizeUtils.limitFontSize(mContext, summaryView, 5);
            FontSizeUtils.limitFontSize(mContext, labelView, 5);
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        /**
         * One listener per holder; the clicked panel's index tag, not the holder, picks the
         * article.
         */
        private OnClickListener itemClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 500毫秒内重复点击不做响应
                if (MiraFenUtils.isCheckedWithin(500)) {
                    return;
                }
                // The guard below also covers a stale tap on a row whose article was dropped by a
                // later, shorter load.
                int pos = (Integer) view.getTag();
                if (mNewsInfos == null || pos >= mNewsInfos.size()) {
                    AppLog.error(TAG, "onClick invalid position, position: " + pos);
                    return;
                }
                NewsInfo newsInfo = mNewsInfos.get(pos);
                // Marked read here so the refreshNewsTime call at the end rebinds the row in the
                // read colour.
                newsInfo.setIsRead(true);

                AppLog.debugLegacy(TAG, "click news item position:" + pos);
                // 跳转至新闻详情页
                Intent openDetailIntent = new Intent();

                if (newsInfo.isVideo()) {
                    // Video articles are sent to the detail page as type 2.
                    newsInfo.setNewsType(2);
                }
                openDetailIntent.putExtra("single_news_info", newsInfo);
                openDetailIntent.putExtra("package_name", "newscard");
                openDetailIntent.putExtra("source_mirafen_page", "newscard");
                // NEW_TASK is required to start an activity from a context that may not be an
                // activity.
                openDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                NewsDataManager.getInstance().addNewsIntentFlag(mContext, openDetailIntent);

                openDetailIntent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity");
                // A failed launch is only logged; the click reports below still run.
                try {
                    DismissKeyguardManager.getInstance().startToActivity(openDetailIntent, mContext, -1, String.valueOf(23));
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "onClick jumpToNewsDetail : e= ", e);
                }
                // 上报点击事件
                DataReportHelper2.getInstance().reportCardClick(23, "0", "1", mCardExposedType, mOpenId,
                    MiraFenCardManager.INSTANCE.indexOfWidgetCard(mCardInfo), null);

                // 文章点击上报
                Map<String, String> data = new HashMap<>();
                data.put("news_id", newsInfo.getNewsArticlrNo());
                // One-based position here, while exposure reports use zero-based positions.
                data.put("listpos", String.valueOf(pos + 1));
                data.put("token", newsInfo.getToken());
                // news_type is sent only for unlabelled articles; labelled ones omit the key.
                if (TextUtils.isEmpty(newsInfo.getNewsLabel())) {
                    data.put("news_type", "3");
                }
                // c_from is 2 when the status manager holds a start time other than its default,
                // else 1; pushID always carries that start time.
                if (MiraFenStatusManager.getInstance().getStartTime() != MiraFenStatusManager.defaultState) {
                    data.put("c_from", "2");
                }else {
                    data.put("c_from", "1");
                }
                data.put("pushID",String.valueOf(MiraFenStatusManager.getInstance().getStartTime()));
                VivoDataReporter.getInstance().reportChecked(1, 0, "060|001|01|035", data);
                refreshNewsTime();
            }
        };
    }

    /**
     * 刷新资讯，更新视图
     * @param loadType 刷新资讯事件类型
     */
    private void refreshNews(int loadType) {
        // Kept in a field because the network reply arrives later and must know what triggered it.
        mLoadNewsType = loadType;
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            // 无网络时
            hideLoading();
            // With no network, existing rows stay; the error view appears only if nothing was ever
            // loaded.
            refreshCardContent(null, mLoadNewsType);
            if (SettingsStore.getInstance().getInt("mirafen_mainview_status") == 1) {
                ToastUtils.showToastText(mContext, mContext.getResources().getString(2131822466), 0);
            }
        } else {
            Runnable getNewsInfoRunable = new Runnable() {
                @Override
                public void run() {
                    AppLog.info(TAG, "get NewsInfo runable action start");
                    // Stamped when the request actually starts, so the spreading delay below is
                    // not counted in the reported duration.
                    mRequestTime = SystemClock.elapsedRealtime();
                    HttpUtils2.postJsonNewsInfo("https://feeds.example/articlecore/recommend/quickNews",
                            mNewsInfoCallBack, 8004,
                            AdUtils.buildNewsCardRequestStr(mContext, "", "", "0"));
                }
            };
            int delayTimeMs = 0;
            boolean isLauncherActive = MiraFenUtils.isKeyguardLocked(mContext);

            // 分散刷新请求
            if (isLauncherActive && DateTimeUtils.isCurrentInTimeRange(2, 6)) {
                delayTimeMs = (int) (Math.random() * 1800000);
            }
            AppLog.debugLegacy(TAG, "isLauncherActive: " + isLauncherActive + ", delay time: " + delayTimeMs
                    + ", cardName: newsCard, cardState: " + mCardState);
            HeavyWorkerThread.getInstance().postDelayed(getNewsInfoRunable, delayTimeMs);
        }
    }

    //数据更改后，局部刷新这五条资讯，但保留五个ItemHolder
    private void refreshCardContent(JSONObject responseObject, int loadType) {
        AppLog.debugLegacy(TAG, "refreshCard");
        hideLoading();
        // A null reply keeps current rows; the blank and error views appear only when the card has
        // nothing to show.
        if (responseObject == null) {
            if (mNewsInfos.size() == 0) {
                showBlankView();
                mErrorLayout.setVisibility(VISIBLE);
            }
            return;
        }
        // An absent, empty or non-object first entry is treated like no reply, and clears the
        // error layout only when data is usable.
        JSONArray newsArray = responseObject.optJSONArray("data");
        if (newsArray == null || newsArray.optJSONObject(0) == null || newsArray.length() == 0) {
            if (mNewsInfos.size() == 0) {
                AppLog.debugLegacy(TAG, "no news ,just hide card");
                showBlankView();
                mErrorLayout.setVisibility(VISIBLE);
            }
            return;
        } else {
            mErrorLayout.setVisibility(GONE);
        }

        AppLog.debugLegacy(TAG, "refreshCard newsArray.length() = " + newsArray.length());
        // Only a reply with at least five entries replaces the rows, and only its first five are
        // read. Example: types 1,2,1,1,1 give four NewsInfo objects bound to holders 0 to 3, and
        // row five is hidden. If none has type 1, all rows are hidden.
        if (newsArray.length() >= mItemLayoutArray.length) {
            mNewsInfos.clear();
            String requestId = responseObject.optString("requestId");
            for (int i = 0;i < mItemLayoutArray.length;i++) {
                JSONObject newsObject = newsArray.optJSONObject(i);
                NewsInfo newsInfo = new NewsInfo(newsObject,requestId,"","com.vivo.mirafen");
                AppLog.debugLegacy(TAG, "newsInfo.getNewsType() = " + newsInfo.getNewsType());
                if (newsInfo.getNewsType() == 1) {
                    mNewsInfos.add(newsInfo);
                    bindNewsItem(mItems.get(mNewsInfos.size() - 1), newsInfo);
                }
            }
            for (int i = 0; i < mItemLayoutArray.length; i++) {
                findViewById(mItemLayoutArray[i]).setVisibility(i < mNewsInfos.size() ? VISIBLE : GONE);
            }
            // Exposure is reported only when the card sits away from the top of the window and the
            // readiness check passes.
            if (MiraFenUtils.getViewYInWindow(this) != 0 && BaseUtils.isReady()) {
                reportNewsExposed();
            }
        } else if (getVisibility() == VISIBLE && loadType == LOAD_NEWS_FROM_CLICK_REFRESH) {
            ToastUtils.showToastText(mContext, mContext.getResources().getString(R.string.no_more_news), 0);
        }

        // Runs for any parsed reply, including one too short to use, but not for the early returns
        // above.
        post(new Runnable() {
            @Override
            public void run() {
                onCardLoadFinish();
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).setBackground(null);
                }
            }
        });
    }

    private void showBlankView() {
        // Also returns when the error layout is already visible; callers call this before making
        // the error layout visible, so the blank view is built on the first failure.
        if (mBlankView == null || mErrorLayout == null || mErrorLayout.getVisibility() == VISIBLE) {
            AppLog.debugLegacy(TAG, "Black view is showing. mBlankView: " + mBlankView + ",mErrorLayout: " + mErrorLayout);
            return;
        }
        VBlankView.i_2 blankViewBuilder = new VBlankView.i_2(mBlankView);
        blankViewBuilder.b().r(SystemPropertyUtil2.isRomVersionAtLeast16() ? 2131233031 : 2131233030)
                .n(0).u(5).s(true)
                .w(mContext.getResources().getString(2131822104))
                .o(mContext.getResources().getString(2131822391), mContext.getResources().getString(2131822105), new OnClickListener() {
                    // The first listener hides the error, shows the loading text and reloads as a
                    // click refresh; the second opens wireless settings.
                    @Override
                    public void onClick(View view) {
                        mErrorLayout.setVisibility(GONE);
                        mTvLoading.setVisibility(VISIBLE);
                        refreshNews(LOAD_NEWS_FROM_CLICK_REFRESH);
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpUtils2.openWirelessSettings(mContext);
                    }
                }).a();
        mBlankView.show();
    }

    public void updateNewsInfo(String newsId, boolean isLiked, long likeCount) {
        // Updates only the first matching article; unknown ids are ignored and no row is redrawn.
        for (NewsInfo newsInfo : mNewsInfos) {
            if (TextUtils.equals(newsInfo.getNewsArticlrNo(), newsId)) {
                newsInfo.setLiked(isLiked);
                newsInfo.setLikedCount(likeCount);
                AppLog.debugLegacy(TAG, "news matched ");
                break;
            }
        }
    }

    private RequestCallback2 mNewsInfoCallBack = new RequestCallback2() {
        @Override
        public void onError(String msg, Object tag) {
            AppLog.error(TAG, "get NewsInfo error " + msg);
            // A failed request keeps current rows, reports the failure, and leaves
            // mLastRefreshTime unchanged so a later visibility event retries.
            refreshCardContent(null, mLoadNewsType);
            reportRequestStatusAndTime(false, msg);
        }

        @Override
        public void onSusscess(String data, int statusCode, Object tag) {
            AppLog.debugLegacy(TAG, "get NewsInfo Successful and data = " + data);
            if (data != null) {
                try {
                    JSONObject feedsJSON = new JSONObject(data);
                    refreshCardContent(feedsJSON, mLoadNewsType);
                    // The timestamp moves on for any parsable reply, even one too short to replace
                    // the rows.
                    mLastRefreshTime = SystemClock.elapsedRealtime();
                    reportRequestStatusAndTime(true,"");
                } catch (JSONException e) {
                    // A malformed body changes no rows and leaves mLastRefreshTime unchanged.
                    AppLog.errorWithThrowable(TAG, "parse NewsInfo JSONException: ", e);
                    reportRequestStatusAndTime(false,"Data parse failed");
                }
            } else {
                refreshCardContent(null, mLoadNewsType);
                reportRequestStatusAndTime(false, "Data empty");
            }
        }
    };

    /**
     * 将新闻展示用UI刷新
     * @param itemHolder 新闻条目ItemHolder
     * @param newsInfo 新闻详细信息
     */
    private void bindNewsItem(NewsItemHolder itemHolder, NewsInfo newsInfo) {
        // The relative time is rebound on every call, so refreshNewsTime can keep labels current
        // without rebuilding rows.
        long time = newsInfo.getPostTime();
        String date = DateTimeUtils.formatRelativeTimeWithPlurals(time,
                System.currentTimeMillis(), mContext);
        itemHolder.timeView.setText(date);
        // Example: a holder tagged "A" rebound with article "A" updates only time and colours;
        // article "B" rebuilds title, source, image and label, then retags the holder "B".
        if (!TextUtils.equals((String) itemHolder.getTag(), newsInfo.getNewsArticlrNo())) {
            itemHolder.titleView.setText(newsInfo.getNewsTitle());
            itemHolder.summaryView.setVisibility(GONE);
            String firstSource = newsInfo.getNewsFrom();
            itemHolder.sourceView.setText(TextUtils.isEmpty(firstSource) ? "" : firstSource.trim());
            Drawable drawable = G2DrawableFactory.INSTANCE.getDrawableByRom(getContext());
            // The ROM-specific drawable serves as both placeholder and error image, on top of the
            // shared options from initImageLoader.
            ImageLoaderFactory.createImageLoader(mContext).load(newsInfo.getNewsFirstIconUrl()).apply(mImageOptions
                    .placeholder(drawable)
                    .error(drawable))
                    .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                    .intoImageView(itemHolder.thumbnailView);
            String label = newsInfo.getNewsLabel();
            // Only the two known label values show the label, each in its own colour; any other
            // value, empty included, hides it.
            if (TextUtils.equals(label, NewsConstants.labelSecond)) {
                itemHolder.labelView.setVisibility(VISIBLE);
                itemHolder.labelView.setText(label);
                itemHolder.labelView.setTextColor(mContext.getResources().getColor(2131101131));
            } else if (TextUtils.equals(label, NewsConstants.labelFirst)) {
                itemHolder.labelView.setVisibility(VISIBLE);
                itemHolder.labelView.setText(label);
                itemHolder.labelView.setTextColor(mContext.getResources().getColor(2131101130));
            } else {
                itemHolder.labelView.setVisibility(GONE);
            }
            itemHolder.setTag(newsInfo.getNewsArticlrNo());
        }
        boolean isRead = newsInfo.getIsRead();
        setItemColor(itemHolder, newsInfo);
        mContext.getResources().getColor(isRead ? R.color.read_color : 2131101132);
        // The fold layout starts hidden in onFinishInflate and is shown by the first bound item.
        if (mFoldLayout.getVisibility() != VISIBLE) {
            mFoldLayout.setVisibility(VISIBLE);
        }
    }

    private void setItemColor(NewsItemHolder itemHolder, NewsInfo newsInfo) {
        ReflectUtils2.setNightMode(itemHolder.titleView, 0);
        ReflectUtils2.setNightMode(itemHolder.sourceView, 0);
        ReflectUtils2.setNightMode(itemHolder.summaryView, 0);
        ReflectUtils2.setNightMode(itemHolder.timeView, 0);
        boolean isRead = newsInfo.getIsRead();
        boolean isNightMode = NightModeManager.getInstance().isNightMode();

        // Title colour depends on read state and night mode; source, summary and time share one
        // colour either way.
        int readColor = isNightMode ? R.color.read_color_night : R.color.read_color;
        int newsNotReadColor = isNightMode ? R.color.news_item_title_introduce_text_color_night : R.color.news_item_title_introduce_text_color_news_card;

        int textColor = mContext.getResources().getColor(isRead ? readColor : newsNotReadColor);
        int zoneColor = ContextCompat.getColor(mContext, 2131101132);

        itemHolder.titleView.setTextColor(textColor);
        itemHolder.sourceView.setTextColor(zoneColor);
        itemHolder.summaryView.setTextColor(zoneColor);
        itemHolder.timeView.setTextColor(zoneColor);
    }



    private void initImageLoader() {
        // Shared by every row; RGB_565 uses half the memory per pixel of ARGB_8888 at the cost of
        // alpha.
        mImageOptions = new RequestOptions()
                .transform(new ImageTransformation())
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .skipMemoryCache(false)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    // 刷新newsItem中的实效性文案
    private void refreshNewsTime() {
        AppLog.debugLegacy(TAG, "refreshNewsTime");
        // Rebinds every loaded row; the tag check in bindNewsItem limits unchanged rows to new
        // times and colours.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mNewsInfos.size(); i++) {
                    bindNewsItem(mItems.get(i), mNewsInfos.get(i));
                }
            }
        });
    }

    /**
     * 重置卡片背景
     */
    @Override
    public void resetCardBg() {
        // Reapplies the night-mode colours and shows the expand button again, undoing
        // showForbiddenView.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        if (mFoldExpandBtn != null) {
            mFoldExpandBtn.setVisibility(VISIBLE);
        }
    }


    /**
     * 展开资讯
     */
    @Override
    protected void expandCard() {
        // With no loaded articles there is nothing to expand, and isCardExpand stays false.
        if (mNewsInfos.size() < 1) {
            return;
        }
        isCardExpand = true;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Fixed height is replaced by WRAP_CONTENT so the card can follow the expand or fold
        // animation.
        if(lp.height!=ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        CardAnimUtils.foldAnimate(this, mExpandLayout, false);
        CardAnimUtils.rotateArrow(mFoldExpandBtn, false);
        setFoldExpandDescription(isCardExpand, mFoldExpandBtn);
    }

    @Override
    protected  void updateCardBg(boolean isExpand) {
        if (isCardExpand) {
            // When expanded, the gradient background is applied 320 ms later; when folded, the
            // plain background is set at once.
            mExpandLayout.postDelayed(() -> super.updateCardGradientBg(isExpand), 320L);
        } else {
            super.updateCardBg(isExpand);
        }
    }

    /**
     * 折叠资讯
     */
    @Override
    protected void foldCard() {
        isCardExpand = false;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if(lp.height!=ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        CardAnimUtils.foldAnimate(this, mExpandLayout, true);
        CardAnimUtils.rotateArrow(mFoldExpandBtn, true);
        setFoldExpandDescription(isCardExpand, mFoldExpandBtn);
    }



    private void reportNewsExposed() {
        StringBuilder newsIds = new StringBuilder();
        StringBuilder listpos = new StringBuilder();
        StringBuilder news_type = new StringBuilder();
        StringBuilder token = new StringBuilder();
        // Expanded covers every loaded row; folded covers the first min(3, count). Example: new
        // ids a, b, c give news_id "a|b|c|" and listpos "0|1|2|". news_type gets an entry only for
        // unlabelled articles, so its entries do not line up with the ids.
        if (isCardExpand) {
            for (int i = 0; i < mNewsInfos.size(); i++) {
                NewsInfo newsInfo = mNewsInfos.get(i);
                if (!mExposedNewsId.contains(newsInfo.getNewsArticlrNo())) {
                    newsIds.append(newsInfo.getNewsArticlrNo() + "|");
                    listpos.append(i + "|");
                    token.append(newsInfo.getToken() + "|");
                    if (TextUtils.isEmpty(newsInfo.getNewsLabel())) {
                        news_type.append("3|");
                    }
                    mExposedNewsId.add(newsInfo.getNewsArticlrNo());
                }
            }
        } else {
            for (int i = 0; i < Math.min(FOLDCARD_ITEM_COUNT, mNewsInfos.size()); i++) {
                NewsInfo newsInfo = mNewsInfos.get(i);
                if (!mExposedNewsId.contains(newsInfo.getNewsArticlrNo())) {
                    newsIds.append(newsInfo.getNewsArticlrNo() + "|");
                    listpos.append(i + "|");
                    token.append(newsInfo.getToken() + "|");
                    if (TextUtils.isEmpty(newsInfo.getNewsLabel())) {
                        news_type.append("3|");
                    }
                    mExposedNewsId.add(newsInfo.getNewsArticlrNo());
                }
            }
        }
        // Sent only when at least one row was not reported before.
        if (newsIds.length() > 0) {
            Map<String, String> data = new HashMap<>();
            data.put("news_id", newsIds.toString());
            data.put("listpos", listpos.toString());
            data.put("news_type", news_type.toString());
            data.put("token", token.toString());
            VivoDataReporter.getInstance().reportChecked(1, 0,
                    "060|001|02|035", data);
        }
    }

    // 展示对话框
    private void showDialog(String title, String message, String leftBtn, String rightBtn) {
        // One dialog at a time; a second tap while it is open does nothing.
        if (mUpdateToNewsDialog != null && mUpdateToNewsDialog.isShowing()) {
            return;
        }
        // 只是单纯的第一次进入的时候点击更多才需要弹
        PrefsUtils.putBooleanPreference(mContext, "mirafen_setting_prefs", "need_dialog_when_click_more_news", false);
        VAlertDialogBuilder dleteNewPromptBuilder = new VAlertDialogBuilder(mContext, -1);
        dleteNewPromptBuilder.E(title);
        dleteNewPromptBuilder.p(message);
        dleteNewPromptBuilder.l(true);
        // The left button removes this card from the database, switches news on in settings and
        // posts a card-slot event.
        dleteNewPromptBuilder.A(leftBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppLog.debugLegacy(TAG, "dialog click PositiveButton");
                mUpdateToNewsDialog.dismiss();
                //删除卡片并打开资讯开关
                CardUtils2.removeCardFromDb(mCardType);
                MiraFenUtils.writeMiraFenSetting(mContext, "news_switch_state", MiraFenSettingProvider.BOOLEAN_TRUE);
                EventBus2.getDefault().post(new AppletCardSlotP());
            }
        });
        // The right button just opens the more-news screen.
        dleteNewPromptBuilder.s(rightBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppLog.debugLegacy(TAG, "dialog click NegativeButton");
                dialog.dismiss();
                toMoreNewsActivity();
            }
        });
        mUpdateToNewsDialog = dleteNewPromptBuilder.a();
        mUpdateToNewsDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog) {
                AppLog.debugLegacy(TAG, "dialog click Cancel");
                // Clearing the flag again on cancel keeps the rule of one prompt at most.
                PrefsUtils.putBooleanPreference(mContext, "mirafen_setting_prefs", "need_dialog_when_click_more_news", false);
            }
        });
        // Lets the dialog show without an activity window; this window type needs the overlay
        // permission.
        mUpdateToNewsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        mUpdateToNewsDialog.show();// 让对话框显示
    }

    private Dialog mUpdateToNewsDialog;

    // 跳转更多新闻
    public void toMoreNewsActivity() {
        Intent intentTo = new Intent();
        intentTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentTo.setClassName("com.vivo.mirafen", "com.vivo.mirafen.card.staticcard.customcard.news.morenews.MoreNewsActivity");
        // Passes the video autoplay setting on to the more-news screen.
        intentTo.putExtra("autoplay",
                VideoPlayerManager.getInstance().getIsAutoPlay());
        DismissKeyguardManager.getInstance().startToActivity(intentTo, mContext, -1, String.valueOf(23));
    }

    private void hideLoading() {
        mTvLoading.setVisibility(GONE);
    }

    private void fromLauncherInOut(boolean isPullout){
        AppLog.debugLegacy(TAG, "fromLauncherInOut: direction: " + isPullout);
        // 移入且视图Y坐标不为0时发送偏移事件
        if (isPullout && MiraFenUtils.getViewYInWindow(this) != 0) {
            AppLog.debugLegacy(TAG, "fromLauncherInOut: move in");
            EventBus2.getDefault().post(new AppletOffsetState(23));
        }
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        // Null when the content container is not a ViewGroup.
        return mContentView instanceof ViewGroup ? ((ViewGroup)mContentView):null;
    }

    /**
     * @param requestSucc 请求是否成功
     * @param failReason 请求失败原因
     */
    public void reportRequestStatusAndTime(boolean requestSucc, String failReason) {
        // Reports nothing until a request has started; the duration runs from the request start to
        // now, under page "8".
        if (mRequestTime != -1) {
            HashMap<String, String> reqStatusMap = new HashMap<>();
            if (!requestSucc) {
                reqStatusMap.put("req_status", "0");
                reqStatusMap.put("error_code", failReason);
            } else {
                reqStatusMap.put("req_status", "1");
            }
            reqStatusMap.put("page","8");
            NewsDataReportHelper.INSTANCE.reportRequestNewsDuration(reqStatusMap, mRequestTime, SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void showForbiddenView(int state, int rainbowBgColorNormal, String bottomTextStr) {
        super.showForbiddenView(state, rainbowBgColorNormal, bottomTextStr);
        // The expand button stays hidden until resetCardBg shows it again.
        if (mFoldExpandBtn != null) {
            mFoldExpandBtn.setVisibility(GONE);
        }
    }
}
