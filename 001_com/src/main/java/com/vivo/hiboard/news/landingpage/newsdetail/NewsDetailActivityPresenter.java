package com.vivo.hiboard.news.landingpage.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.CurrentNewsInfo;
import com.vivo.mirafen.news.utils.NewsFileUtils;
import com.vivo.mirafen.topics.utils.SafeDomainManager;

import org.json.JSONObject;

import app.http.NetworkManager;
import app.log.AppLog;

/**
 * Reads what a news detail page is opened with (the news item, where it was opened from, how it
 * is shown) from the launching intent, and drives the page: loads the content, checks urls, keeps
 * the state for the last-read record.
 */
public class NewsDetailActivityPresenter {
    private static final String TAG = "TAG_NewsDetailActivityPresenter";
    /** Package names of morning news launches start with this ("morningnews_1", "morningnews_2"). */
    private static final String MORNING_NEWS_PKG_PREFIX = "morningnews";
    /** Intent extras of a detail page opened from another detail page. */
    public static final String NEWS_FROM_RECOMMADN = "news_from_recommand";
    public static final String NEWS_FROM_OTHER_APP = "from_other_app";
    public static final String NEWS_FROM_COLLECTION_PAGE = "extra_news_from_history";

    private final NewsDetailActivity mView;
    private NewsInfo mNewsInfo;
    private String mFromPkg;
    private String mSourceMirafenPage;
    private String mFromSelfTopicId;
    private String mOriginUrl;
    private int mNewsPosition = -1;
    private int mFromPage;
    private int pictureMode = 1;
    private boolean showNewsTitle = true;
    private boolean isCardStatus;
    private boolean isFromOtherApp;
    private boolean mIsFromHistory;
    private boolean mNeedScrollToComment;
    private boolean mTopAreaBottomControl;
    private boolean mIsMorningReadAll;
    private boolean mNeedSecondJump;
    private String mMorningPos;
    private String timeNewsType;
    private String timeNewsPos;
    private boolean isTimeNewsReadAll;
    private long newsListClickTime;
    private boolean isBackFromNewsDetails;
    private boolean mIsOriginalUrl = true;
    public boolean mIsFromMorning;
    /** Set when the page was opened from a recommended item. */
    private boolean isFromRecmmand;
    /** Source page reported for pages opened from the global search. */
    private String sourcePageFromGlobalSearch;
    /** The news shown before this one in the same page. */
    private String prevNewsId;
    public String mRecommendStyle;

    public NewsDetailActivityPresenter(NewsDetailActivity view) {
        this.mView = view;
    }

    /**
     * Takes the launching intent as the source of the news to show. The news item comes as a
     * parcelable or as JSON; an intent with only a uri is opened by its url.
     */
    public void setData(Intent intent) {
        if (intent == null) {
            return;
        }
        if (mNewsInfo != null) {
            prevNewsId = mNewsInfo.getNewsArticlrNo();
        }
        NewsInfo newsInfo = null;
        try {
            newsInfo = intent.getParcelableExtra("single_news_info");
            if (newsInfo == null) {
                String json = intent.getStringExtra("single_news_info_json");
                if (!TextUtils.isEmpty(json)) {
                    newsInfo = new NewsInfo(new JSONObject(json));
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "setData parse news info error", e);
        }
        Uri data = intent.getData();
        mOriginUrl = null;
        if (data != null) {
            mOriginUrl = data.getQueryParameter("url");
            if (newsInfo == null && !TextUtils.isEmpty(mOriginUrl)) {
                newsInfo = new NewsInfo();
                newsInfo.setNewsOriginalUrl(mOriginUrl);
            }
        }
        if (TextUtils.isEmpty(mOriginUrl) && newsInfo != null) {
            mOriginUrl = newsInfo.getNewsOriginalUrl();
        }
        mNewsInfo = newsInfo;
        mFromPkg = intent.getStringExtra("package_name");
        mSourceMirafenPage = intent.getStringExtra("source_mirafen_page");
        mFromSelfTopicId = intent.getStringExtra("self_topic_id");
        mNewsPosition = intent.getIntExtra("position", -1);
        mFromPage = intent.getIntExtra("from_page", 0);
        pictureMode = intent.getIntExtra("picture_mode", 1);
        showNewsTitle = intent.getBooleanExtra("news_title_status", true);
        isCardStatus = intent.getBooleanExtra("news_card_status", false);
        isFromOtherApp = intent.getBooleanExtra("from_other_app", false);
        isFromRecmmand = intent.getBooleanExtra(NEWS_FROM_RECOMMADN, false);
        mIsFromHistory = intent.getBooleanExtra("extra_news_from_history", false);
        mNeedScrollToComment = intent.getBooleanExtra("isNeedScrollToComment", false);
        mTopAreaBottomControl = intent.getBooleanExtra("top_area_bottom_control", false);
        mIsMorningReadAll = intent.getBooleanExtra("is_morning_news_read_all", false);
        mNeedSecondJump = intent.getBooleanExtra("need_second_jump", false);
        Object morningPos = intent.getExtras() == null ? null : intent.getExtras().get("morning_position");
        mMorningPos = morningPos == null ? null : String.valueOf(morningPos);
        timeNewsType = intent.getStringExtra("time_news_type");
        Object timePos = intent.getExtras() == null ? null : intent.getExtras().get("time_news_position");
        timeNewsPos = timePos == null ? null : String.valueOf(timePos);
        isTimeNewsReadAll = intent.getBooleanExtra("is_time_news_read_all", false);
        newsListClickTime = intent.getLongExtra("extra_news_list_click_time", 0L);
        mIsFromMorning = getIsMorningNews();
        mIsOriginalUrl = true;
    }

    /**
     * Shows the news: the network error view when offline, the page otherwise.
     */
    public void initContentView() {
        if (mNewsInfo == null) {
            mView.showErrorView(NewsDetailActivity.NEWS_DETAIL_ERROR_TYPE_LOAD, null);
            return;
        }
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            mView.showErrorView(NewsDetailActivity.NEWS_DETAIL_ERROR_TYPE_NETWORK, mNewsInfo);
            return;
        }
        mView.refreshView(mNewsInfo, pictureMode, mNeedScrollToComment, mNewsPosition, mFromPkg);
    }

    /**
     * Keeps whether the page still shows the url it was opened with; a reload shows the news
     * again.
     */
    public void reSetData(boolean isOriginalUrl, boolean needReload) {
        mIsOriginalUrl = isOriginalUrl;
        if (needReload) {
            initContentView();
        }
    }

    /** The url to load for the news; an empty url falls back to the news item's own url. */
    public String handleNewsUrl(NewsInfo newsInfo, String newsUrl) {
        if (TextUtils.isEmpty(newsUrl) && newsInfo != null) {
            return newsInfo.getNewsOriginalUrl();
        }
        return newsUrl == null ? null : newsUrl.trim();
    }

    /**
     * Opens a link clicked in a hot special page as a news detail page of its own, keeping how
     * this page was opened.
     */
    public void startHotSpecialNewsDetail(String url, NewsInfo currentNewsInfo) {
        NewsInfo next = currentNewsInfo == null ? new NewsInfo() : new NewsInfo(currentNewsInfo);
        next.setNewsOriginalUrl(url);
        Intent intent = new Intent(mView, NewsDetailActivity.class);
        intent.putExtra("single_news_info", next);
        intent.putExtra("picture_mode", pictureMode);
        intent.putExtra("news_title_status", showNewsTitle);
        intent.putExtra("news_card_status", isCardStatus);
        intent.putExtra("package_name", mFromPkg);
        intent.putExtra("source_mirafen_page", mSourceMirafenPage);
        mView.startActivity(intent);
    }

    /** Records the news on screen so it can be offered again after the app was left abnormally. */
    public void setAbnormalExitStatus() {
        CurrentNewsInfo info = new CurrentNewsInfo();
        info.setmCurrentNewsInfo(mNewsInfo);
        info.setmCurrentWebViewPictureMode(pictureMode);
        info.setmCurrentShowNewsTitle(showNewsTitle);
        info.setmCurrentCardStatus(isCardStatus);
        info.setmCurrentFromPkg(mFromPkg);
        info.setmCurrentFromMorningPos(mMorningPos);
        info.setmCurrentIsFromRecommand(isFromRecmmand);
        info.setmCurrentIsFromOtherAPP(isFromOtherApp);
        info.setmCurrentIsFromCollectionPages(mIsFromHistory);
        info.setExitStatus(true);
        NewsFileUtils.setCurrentNewsInfo4LastRead(info);
    }

    /** Asks the global search for the words to show in the title bar's search box. */
    public void requestSearchDarkWord() {
        BaseUtils.queryGlobalSearchNewsDarkWords(mView);
    }

    public boolean checkDomain(String url) {
        return SafeDomainManager.getInstance().isUrlInWhiteList(url);
    }

    public boolean isFromInsideApp(Activity activity) {
        return SafeDomainManager.getInstance().isFromMiraFen(activity);
    }

    public boolean isFromInsideAppCall(Activity activity) {
        return SafeDomainManager.getInstance().isFromTrustedReferrer(activity);
    }

    public NewsInfo getNewsInfo() {
        return mNewsInfo;
    }

    public String getFromPkg() {
        return mFromPkg;
    }

    public String getSourceMirafenPage() {
        return mSourceMirafenPage;
    }

    public String getFromSelfTopicId() {
        return mFromSelfTopicId;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public int getNewsPosition() {
        return mNewsPosition;
    }

    public String getFromPos() {
        return String.valueOf(mNewsPosition);
    }

    public int getFromPage() {
        return mFromPage;
    }

    public int getPictureMode() {
        return pictureMode;
    }

    public boolean getShowNewsTitle() {
        return showNewsTitle;
    }

    public boolean getIsCardStatus() {
        return isCardStatus;
    }

    public boolean getIsFromOtherApp() {
        return isFromOtherApp;
    }

    public boolean getIsFromHistory() {
        return mIsFromHistory;
    }

    public boolean getTopAreaBottomControl() {
        return mTopAreaBottomControl;
    }

    public boolean getIsMorningNews() {
        return mFromPkg != null && mFromPkg.startsWith(MORNING_NEWS_PKG_PREFIX);
    }

    public boolean isMorningReadAll() {
        return mIsMorningReadAll;
    }

    public boolean isMorningNewsNeedSecondJump() {
        return mNeedSecondJump;
    }

    public String getMorningPos() {
        return mMorningPos;
    }

    public boolean isTimeNews() {
        return !TextUtils.isEmpty(timeNewsPos);
    }

    public boolean isNeedTimeNewsType() {
        return !TextUtils.isEmpty(timeNewsType);
    }

    public String getTimeNewsType() {
        return timeNewsType;
    }

    /**
     * The type a page is reported with: the time news type it was opened with, else its classify
     * text, else its label.
     */
    public String getNewsType(String newsLabel, String newsClassify, String selfTopicId) {
        if (!TextUtils.isEmpty(timeNewsType)) {
            return timeNewsType;
        }
        if (!TextUtils.isEmpty(newsClassify)) {
            return newsClassify;
        }
        return newsLabel;
    }

    public String getTimeNewsPos() {
        return timeNewsPos;
    }

    public boolean isTimeNewsReadAll() {
        return isTimeNewsReadAll;
    }

    public long getNewsListClickTime() {
        return newsListClickTime;
    }

    public boolean isBackFromNewsDetails() {
        return isBackFromNewsDetails;
    }

    public void setBackFromNewsDetails(boolean backFromNewsDetails) {
        this.isBackFromNewsDetails = backFromNewsDetails;
    }

    public boolean isOriginalUrl() {
        return mIsOriginalUrl;
    }

    public boolean isFromRecmmand() {
        return isFromRecmmand;
    }

    public void setFromRecmmand(boolean fromRecmmand) {
        this.isFromRecmmand = fromRecmmand;
    }

    public String getSourcePageFromGlobalSearch() {
        return sourcePageFromGlobalSearch;
    }

    public void setSourcePageFromGlobalSearch(String sourcePage) {
        this.sourcePageFromGlobalSearch = sourcePage;
    }

    public String getPrevNewsId() {
        return prevNewsId;
    }
}
