/*
 * Shows a news feed in a nested-scrolling RecyclerView, fetching items over the network and
 * feeding them to a NewsAdapter. requestNewsData runs the request and parseData on an IO thread,
 * then hands the result to onResult on the main thread. onResult merges the result into infos and
 * the adapter according to the request code: 8001 replaces the list, 8004 puts new items on top,
 * and any other code appends them. The isLoading flag is set before each request and cleared in
 * both subscriber callbacks, so only one request runs at a time. Scroll-idle events drive exposure
 * reports and load-more, and setAdapter must be given a NewsAdapter before most methods run.
 */
package com.vivo.hiboard.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.R;
import com.vivo.mirafen.network.LanguageRequestClient;
import com.vivo.hiboard.news.adapter.NewsAdapter;
import com.vivo.hiboard.news.banner.BannerInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import uimode.UiModeUtils;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.hiboard.util.NetworkMonitor;
import com.vivo.hiboard.util.ToastUtils;
import com.vivo.mirafen.widget.nestscroll.NestedChildRecyclerView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import report.ReportEvent;
import org.json.JSONArray;
import org.json.JSONObject;
import report.ReportManager;

public class NewsRecycleView extends NestedChildRecyclerView {
    private static final String TAG = "NewsRecycleView";
    private NewsAdapter mAdapter;
    /**
     * Valid durations for the feed on each network type, taken from the last parsed response.
     * initData compares them against the elapsed time since the last refresh.
     */
    private long mRefreshDuraInWlan = 0;
    private long mRefreshDuraInMobile = 0;
    /**
     * elapsedRealtime of the last refresh started on each network type. -1 means no refresh has
     * been recorded or the last one failed, which forces a reload in initData.
     */
    private long mLastRefreshInWlan = -1;
    private long mLastRefreshInMobile = -1;
    /**
     * Height used to clip drawing while animating. It is set from outside and can differ from the
     * view's measured height.
     */
    protected int mActualHeight;
    /**
     * True while a request is in flight. It is set by the callers of requestNewsData and cleared
     * in its success and error consumers.
     */
    private boolean isLoading = false;
    private boolean mAnimating = false;
    /**
     * Fallback source id that getNewsSourceId returns when infos is empty or the position is
     * negative.
     */
    private String mSourceId = "celltick";
    private boolean mIsFullScreen = false;
    private boolean mIsCardStatus = true;
    private BannerInfo mBannerInfo;
    private static final int TYPE_VIDEO = 2;
    private boolean mClickRefresh = false;

    /**
     * Local mirror of the adapter's item list, including any banner at index 0. onResult uses it
     * to rebuild the list on a top refresh, and getNewsSourceId reads from it.
     */
    private ArrayList<NewsInfo> infos = new ArrayList<>();
    private Context mContext;

    /**
     * Wall-clock time of entering full screen. It is reset to -1 on exit.
     */
    private long mEnterFullTime;

    /**
     * 1 when the context resolves to an Activity and 0 otherwise. getReportEnterSrc turns it into
     * the reporting source code.
     */
    private int mFromType;

    /**
     * Article numbers added by buildReportNews. It is cleared just before each single-exposure
     * report, so it holds the last reported batch plus any card-exposed items added since.
     */
    private Set<String> mLastExposedNewsIds = new HashSet<>();

    /**
     * Result passed from the IO thread to onResult. success is false only when the response string
     * was empty, and parseError is true when parseData threw.
     */
    static class NewsResponseInfo {
        boolean success = false;
        boolean parseError = false;
        long refreshDuraInWlan = 0;
        long refreshDuraInMobile = 0;
        String sourceId = "";
        String requestId = "";
        BannerInfo bannerInfo;
        ArrayList<NewsInfo> responseInfos = new ArrayList<>();
    }

    public NewsRecycleView(Context context) {
        this(context, null);
    }

    public NewsRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // UiModeUtils.findActivity decides the entry source once, at construction.
        mFromType = (UiModeUtils.findActivity(context) != null) ? 1 : 0;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Always refuses focus, so focus requests never move focus into this list.
        return false;
    }

    public void setActualHeight(int actualHeight){
        mActualHeight = actualHeight;
    }

    public int getActualHeight() {
        return mActualHeight;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The cast throws ClassCastException for any adapter that is not a NewsAdapter. Methods
        // such as setIsCardStatus, setEnterFull and onResult dereference mAdapter without a null
        // check, so setAdapter must be called first.
        mAdapter = (NewsAdapter)adapter;
        super.setAdapter(mAdapter);
    }

    public void setIsCardStatus(boolean isCardStatus) {
        mIsCardStatus = isCardStatus;
        // Also switches nested scrolling, because isNestedScrollingEnabled returns the inverse of
        // this flag.
        mAdapter.setNewsIsCardStatus(isCardStatus);
    }

    @Override
    public boolean isAnimating() {
        // Returns only the local flag set by setAnimating, which replaces RecyclerView's own
        // item-animation state for every caller of isAnimating.
        return mAnimating;
    }

    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isAnimating()) {
            LogUtils.i(TAG, "onDraw: appletcard: height: " + getActualHeight());
            // While animating, drawing is clipped to the actual height so rows below it stay
            // hidden during the size change.
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    /**
     * banner到INFO的mapping
     * 数据来源 JSONArray解析
     */
    private NewsResponseInfo parseData(Context context, String msg) {
        // Converts the response JSON into NewsInfo items. It reads the top-level requestId,
        // validInWLAN, validInMobileNet, banner and data keys. Any exception marks parseError and
        // sends a report, and onResult then drops the whole result, including items parsed before
        // the failure.
        NewsResponseInfo mResponseInfo = new NewsResponseInfo();
        try {
            JSONObject object = new JSONObject(msg);
            JSONArray array = object.optJSONArray("data");
            //解释banner icon
            JSONObject bannerObject = object.optJSONObject("banner");

            String token = object.optString("requestId");
            long refreshDuraInWlan = object.optLong("validInWLAN");
            long refreshDuraInMobile = object.optLong("validInMobileNet");
            String sourceId = "";
            if (array != null) {
                LogUtils.i(TAG, "news count==" + array.length());
                for (int i = 0; i < array.length(); i++) {
                    NewsInfo info = new NewsInfo();
                    JSONObject mJsonObject = array.optJSONObject(i);
                    String source = mJsonObject.optString("source");
                    // The first entry's source is recorded before the showType check, so it counts
                    // even if that entry is skipped. When it differs from the stored provider
                    // name, the stored name and language set are overwritten.
                    if (i == 0) {
                        String cp = CommonUtils.getString(context, "news_cp_name");
                        if (!cp.equals(source)) {
                            CommonUtils.putString(context, "news_cp_name", source);
                            CommonUtils.putString(context, "news_language_choose_set", CommonUtils.getLanguageSet());
                        }
                        sourceId = source;
                        LogUtils.i(TAG, "sourceId: " + sourceId);
                    }
                    int showType = mJsonObject.optInt("showType");
                    // Entries whose showType is not 0, 1, 2, 3 or 101 are skipped, so the result
                    // can hold fewer items than the data array.
                    if (!checkValid(showType)) {
                        continue;
                    }
                    // optString returns an empty string for a missing key, so trim does not see
                    // null here.
                    String title = mJsonObject.optString("title").trim();
                    String newsFrom = mJsonObject.optString("from").trim();
                    String time = mJsonObject.optString("postTime");
                    String originalUrl = mJsonObject.optString("originalUrl");
                    String articleNo = mJsonObject.optString("articleNo");
                    int videoDur = mJsonObject.optInt("videoDuration");
                    boolean video = mJsonObject.optBoolean("video");
                    JSONArray images = mJsonObject.optJSONArray("images");
                    if (images != null) {
                        int length = images.length();
                        // Only 1 to 3 images are used. With 2 images the second and first URLs are
                        // set; with 0 or more than 3, no image URL is set and the video flag is
                        // ignored.
                        if (length > 0 && length <= 3) {
                            if (length == 3) {
                                // The casts throw ClassCastException for non-string image entries,
                                // which ends the parse in the catch block.
                                info.setNewsThreeUrl((String)images.get(2));
                                String second = (String)images.get(1);
                                info.setNewsSecondUrl(second);
                            } else if (length == 2) {
                                String second = (String)images.get(1);
                                info.setNewsSecondUrl(second);
                            }
                            info.setNewsFirstIconUrl((String)images.get(0));
                            if (video) {
                                // A video entry with images is forced to type 2 whatever showType
                                // the server sent.
                                showType = TYPE_VIDEO;
                                info.setVideoUrl(mJsonObject.optString("videoUrl"));
                            }
                        }
                    }

                    JSONArray categories = mJsonObject.optJSONArray("categories");
                    if (categories != null && categories.length() > 0) {
                        // Only the first category is kept.
                        info.setCategories((String)categories.get(0));
                    }

                    info.setToken(token);
                    info.setNewsTitle(title);
                    info.setNewsFrom(newsFrom);
                    // Show time is the parse time, not the post time. refreshNewsTime formats the
                    // relative time shown in each row from this value.
                    info.setShowTime(System.currentTimeMillis());
                    info.setNewsType(showType);
                    info.setNewsOriginalUrl(originalUrl);
                    info.setNewsArticlrNo(articleNo);
                    info.setIsRead(false);
                    info.setSource(source);
                    info.setVideoDur(videoDur);
                    mResponseInfo.responseInfos.add(info);
                }
            }
            // The valid durations are read from the response and copied into
            // mRefreshDuraInWlan and mRefreshDuraInMobile in onResult.
            mResponseInfo.refreshDuraInWlan = refreshDuraInWlan;
            mResponseInfo.refreshDuraInMobile = refreshDuraInMobile;
            mResponseInfo.sourceId = sourceId;
            mResponseInfo.requestId = token;
            // A banner is built only when the response carries a banner object. onResult inserts
            // it at index 0.
            if (bannerObject != null) {
                mResponseInfo.bannerInfo = new BannerInfo(bannerObject);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "parse news data error", e);
            mResponseInfo.parseError = true;
            ReportManager.INSTANCE.report(new ReportEvent(2, 1,
                    "10078_15", "", "", "parse news data error:" + msg));
        }
        return mResponseInfo;
    }

    /**
     * Runs one network request on the IO scheduler and delivers the result on the main thread. The
     * type is the request code that onResult branches on: 8001 reload, 8004 refresh top, and 8002
     * from load-more. The subscription is not kept, so it cannot be cancelled here.
     */
    private void requestNewsData(final int type) {
        Single.create(new SingleOnSubscribe<NewsResponseInfo>() {
            @Override
            public void subscribe(SingleEmitter<NewsResponseInfo> emitter) {
                long start = System.currentTimeMillis();
                String result = LanguageRequestClient.INSTANCE.requestNews(type);
                NewsResponseInfo info;
                // An empty or null response is turned into a failed result instead of an error.
                // onResult then notifies the listener with false and resets the refresh times.
                if (TextUtils.isEmpty(result)) {
                    info = new NewsResponseInfo();
                    info.success = false;
                    info.refreshDuraInMobile = -1;
                    info.refreshDuraInWlan = -1;
                    ReportManager.INSTANCE.report(new ReportEvent(2, 1,
                            "10078_15", "", "", "news data empty"));
                } else {
                    // Any non-empty response counts as success, even when parsing failed.
                    // parseError separates the two cases.
                    info = parseData(MiraFenApplication.getAppContext(), result);
                    info.success = true;
                }
                emitter.onSuccess(info);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsResponseInfo>() {
                    @Override
                    public void accept(NewsResponseInfo info) {
                        isLoading = false;
                        onResult(type, info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable thr) {
                        // A thrown error only clears the loading flag. onResult is not called and
                        // the listener is not notified.
                        isLoading = false;
                    }
                });
    }

    /**
     * 是否为可展示的showType
     */
    private boolean checkValid(int showType) {
        // Accepts showType 0, 1, 2, 3 and 101.
        return showType == 0 || showType == 1 || showType == 3 || showType == 101
                || showType == 2;
    }

    /**
     * Applies a request result on the main thread. A failed result notifies the listener with
     * false, resets both last-refresh times to -1, hides the top loading UI and returns. A parse
     * error returns with no change and no listener call. Otherwise it branches on the request
     * code.
     */
    private void onResult(int type, NewsResponseInfo info) {
        if (!info.success) {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(false);
            }
            mLastRefreshInMobile = -1;
            mLastRefreshInWlan = -1;
            if (mAdapter != null && mAdapter.isLoadingUIShowing()) {
                mAdapter.setIsTopLoading(false);
                mAdapter.notifyDataSetChanged();
            }
            ReportManager.getInstance().reportLoadResult(false, "2", "", "", getReportEnterSrc());
            ReportManager.getInstance().reportNoMoreResult(false, "3", "", "", getReportEnterSrc());
            return;
        }

        if (info.parseError) {
            return;
        }

        // Durations change only on a successful parse. A missing key becomes 0, which makes any
        // later elapsed time large enough to trigger a reload.
        mRefreshDuraInWlan = info.refreshDuraInWlan;
        mRefreshDuraInMobile = info.refreshDuraInMobile;

        mAdapter.resetNewsMap();

        // Full reload. An empty result only shows a toast and keeps the current list. Otherwise
        // infos and the adapter are replaced with the new items, with the banner first when
        // present.
        if (type == 8001) {
            if (info.responseInfos.size() == 0) {
                ToastUtils.show(mContext, R.string.no_more_news_text, Toast.LENGTH_LONG);
            } else {
                if (info.bannerInfo != null) {
                    info.responseInfos.add(0, info.bannerInfo);
                }
                infos.clear();
                infos.addAll(info.responseInfos);
                mAdapter.setIsRefreshTop(false);
                mAdapter.initData(info.responseInfos);
            }
        } else if (type == 8004) {
            // Old items at index 500 and beyond are removed before new items are added on top.
            // removeAll matches them by equals.
            if (infos.size() >= 500) {
                ArrayList<NewsInfo> removeList = new ArrayList<NewsInfo>(infos.subList(500, infos.size()));
                infos.removeAll(removeList);
            }

            // The old banner is dropped so that at most one banner, the new one, sits at index 0.
            if (infos.size() > 0 && (infos.get(0) instanceof BannerInfo)) {
                infos.remove(0);
            }

            ArrayList<NewsInfo> own = new ArrayList<NewsInfo>(infos);

            infos.clear();
            // Both sizes are the count of new items without the banner, because they are read
            // before the banner is inserted. For example, 10 new items plus a banner over 499 kept
            // old items give sizes of 10 and a list of 510.
            mAdapter.setResponseInfoSize(info.responseInfos.size());
            mAdapter.setRefreshTopSize(info.responseInfos.size());
            if (info.bannerInfo != null) {
                info.responseInfos.add(0, info.bannerInfo);
            }
            info.responseInfos.addAll(own);
            infos.addAll(info.responseInfos);
            mAdapter.setIsRefreshTop(true);
            mAdapter.setIsTopTipFinish(false);
            mAdapter.setIsTopLoading(false);
            mAdapter.initData(info.responseInfos);
            own.clear();
        } else {
            // Load more. An empty result reports the end of the feed and shows a toast. Otherwise
            // the items are appended to infos and the adapter. The news count is reported in both
            // cases, including 0.
            if (info.responseInfos.size() == 0) {
                ReportManager.getInstance().reportLoadResult(false, "2",
                        info.requestId, info.sourceId, getReportEnterSrc());
                ReportManager.getInstance().reportNoMoreResult(true, "1", info.requestId,
                        info.sourceId, getReportEnterSrc());
                ToastUtils.show(mContext, R.string.no_more_news_text, Toast.LENGTH_LONG);
            } else {
                infos.addAll(info.responseInfos);
                mAdapter.updateData(info.responseInfos);
            }
            ReportManager.getInstance().reportNewsCount(info.responseInfos.size(), getReportEnterSrc());
        }

        if (mRefreshListener != null) {
            // Success is reported even when a reload came back empty and only a toast was shown.
            mRefreshListener.onRefresh(true);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // Nested scrolling is turned off while in card mode and on otherwise.
        return !mIsCardStatus;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Work is done only when scrolling stops: a full-state report if in full screen, then the
        // single-exposure report, then the load-more check.
        if (state == SCROLL_STATE_IDLE) {
            if (mIsFullScreen) {
                reportNewsFeedEnterFullState();
            }
            reportNewsFeedSingleExposed();
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null) {
                // The cast needs a LinearLayoutManager. For example, with 20 items and position 19
                // as the last visible item, 19 >= 19 starts a load with code 8002. The child-count
                // check stops an empty list from triggering it.
                int interval = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
                if (layoutManager.getChildCount() > 0
                        && interval >= layoutManager.getItemCount() - 1) {
                    if (!isLoading) {
                        isLoading = true;
                        LogUtils.i(TAG, "start load more data");
                        requestNewsData(8002);
                    }
                }
            }
        }
    }

    /**
     * Returns the source of the item at the given position. A position past the end falls back to
     * the first item's source, and an empty list or negative position returns mSourceId.
     */
    public String getNewsSourceId(int position) {
        if (infos != null && infos.size() != 0 && position >= 0) {
            if (infos.size() > position) {
                return infos.get(position).getSource();
            } else {
                return infos.get(0).getSource();
            }
        } else {
            return mSourceId;
        }
    }

    public int getReportEnterSrc() {
        // Maps mFromType 1 (Activity context) to 2, and any other value to 1.
        return mFromType == 1 ? 2 : 1;
    }

    /**
     * Pulls new items onto the top of the list with code 8004, unless a request is already
     * running. The refresh time for the current network is recorded when the request starts, and
     * onResult resets it to -1 if the response is empty.
     */
    public void refreshNewsData() {
        LogUtils.i(TAG, "refresh news data");
        if (isLoading) {
            LogUtils.i(TAG, "current is loading, return");
            return;
        }
        isLoading = true;
        requestNewsData(8004);
        if (NetworkMonitor.getInstance().isWlan()) {
            mLastRefreshInWlan = SystemClock.elapsedRealtime();
        } else if (NetworkMonitor.getInstance().isMobile()) {
            mLastRefreshInMobile = SystemClock.elapsedRealtime();
        }
    }

    /**
     * With isClickUp true, it always reloads, even when neither network is reported. Otherwise it
     * reloads only when the current network has no recorded refresh or its valid duration has
     * passed, and else just updates the visible time labels.
     */
    public void initData(boolean isClickUp) {
        LogUtils.i(TAG, "init news data:" + isClickUp);
        if (isLoading) {
            LogUtils.i(TAG, "current is loading, return");
            return;
        }
        if (isClickUp) {
            //clear all data and request again
            isLoading = true;
            requestNewsData(8001);
            if (NetworkMonitor.getInstance().isWlan()) {
                mLastRefreshInWlan = SystemClock.elapsedRealtime();
            } else if (NetworkMonitor.getInstance().isMobile()) {
                mLastRefreshInMobile = SystemClock.elapsedRealtime();
            }
        } else {
            //judge need update data
            if (NetworkMonitor.getInstance().isMobile()) {
                LogUtils.i(TAG, "in mobile net,mRefreshDuraInMobile==" +
                        mRefreshDuraInMobile + " elapsedTime==" +
                        (SystemClock.elapsedRealtime() - mLastRefreshInMobile) +
                        "mLastRefreshInMobile==" + mLastRefreshInMobile);
                // Compares elapsed milliseconds with the server duration. For example, with a
                // duration of 600000, a last refresh at 1000000 and now at 1500000, 500000 is not
                // greater than 600000, so only the time labels are updated.
                if (mLastRefreshInMobile == -1 ||
                        SystemClock.elapsedRealtime() - mLastRefreshInMobile > mRefreshDuraInMobile) {
                    //从未刷新过，或距上一次刷新已超过配置的时长才去刷新
                    isLoading = true;
                    requestNewsData(8001);
                    mLastRefreshInMobile = SystemClock.elapsedRealtime();
                } else {
                    refreshNewsTime();
                }
            } else if (NetworkMonitor.getInstance().isWlan()) {
                LogUtils.i(TAG, "in Wlan net,mRefreshDuraInWlan==" +
                        mRefreshDuraInWlan + " elapsedTime==" +
                        (SystemClock.elapsedRealtime() - mLastRefreshInWlan) +
                        " mLastRefreshInWlan==" + mLastRefreshInWlan);
                if (mLastRefreshInWlan == -1 ||
                        SystemClock.elapsedRealtime() - mLastRefreshInWlan > mRefreshDuraInWlan) {
                    isLoading = true;
                    requestNewsData(8001);
                    mLastRefreshInWlan = SystemClock.elapsedRealtime();
                } else {
                    refreshNewsTime();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Rewrites the relative time text of each visible row from its NewsInfo show time. A row
     * without info uses 0, and rows without a TextView with the id news_update are skipped.
     */
    private void refreshNewsTime() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition = manager.findFirstVisibleItemPosition();
            int lastVisiblePosition = manager.findLastVisibleItemPosition();
            LogUtils.i(TAG, "start refresh news time, firstVisiblePosition: " + firstVisiblePosition
                    + ", lastVisiblePosition: " + lastVisiblePosition);
            long currentTimeStamp = System.currentTimeMillis();
            long showTime;
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                View childAt = manager.findViewByPosition(i);
                if (childAt != null) {
                    View newsTime = childAt.findViewById(R.id.news_update);
                    if (newsTime instanceof TextView) {
                        NewsInfo newsInfo = ((NewsAdapter)getAdapter()).getNewsInfo(i);
                        showTime = newsInfo != null ? newsInfo.getShowTime() : 0;
                        ((TextView)newsTime)
                                .setText(CommonUtils.formatShowTime(showTime, currentTimeStamp, getContext()));
                    }
                }
            }
        }
    }

    /**
     * Records the entry time and reports the full state at once. Later scroll-idle events report
     * it again while mIsFullScreen stays true.
     */
    public void setEnterFull() {
        mIsFullScreen = true;
        mEnterFullTime = System.currentTimeMillis();
        mAdapter.setShowNewsTitel(true);
        reportNewsFeedEnterFullState();
    }

    public void setExistFull() {
        mIsFullScreen = false;
        mAdapter.setShowNewsTitel(false);
        long exitTime = System.currentTimeMillis();
        // reportNewsFeedFullUseTime reports the duration only when the exit time is later than the
        // entry time.
        reportNewsFeedFullUseTime(mEnterFullTime, exitTime);
        mEnterFullTime = -1;
    }

    private void reportNewsFeedFullUseTime(long enter, long exit) {
        if (exit > enter) {
            ReportManager.getInstance().reportFullUseTime(exit - enter, getReportEnterSrc());
        }
    }

    private void reportNewsFeedEnterFullState() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            // Reports the last visible adapter position as how far the user got when entering or
            // staying in full screen.
            int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            ReportManager.getInstance().reportEnterFullState(lastVisiblePosition, getReportEnterSrc());
        }
    }

    public void reportNewsFeedCardFullTipExpose(boolean isClickUp) {
        ReportManager.getInstance().reportCardFullTip(isClickUp, getReportEnterSrc());
    }

    /**
     * Reports card exposure for as many items as are visible, capped by the data size. The items
     * are always taken from the start of the adapter data, not from the first visible position.
     * For example, with positions 3 to 6 visible, items 0 to 3 are reported.
     */
    public void reportNewsFeedCardExpose() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition = manager.findFirstVisibleItemPosition();
            int count = Math.min(manager.findLastVisibleItemPosition() - firstVisiblePosition + 1, mAdapter.getData().size());
            if (count > 0) {
                ReportManager.getInstance().reportCardExpose(buildReportNews(count, mAdapter.getData()),
                        getReportEnterSrc());
            }
        }
    }

    /**
     * Builds parallel pipe-separated strings from the first count entries of data, one string per
     * report key. For example, two items give news_id "a|b" and listpos "0|1", where the positions
     * are indices in data and not adapter positions. autoplay is always 0. Every reported article
     * number is added to mLastExposedNewsIds.
     */
    private Map<String, String> buildReportNews(int count, List<NewsInfo> data) {
        StringBuilder newsIdCsv = new StringBuilder();
        StringBuilder positionCsv = new StringBuilder();
        StringBuilder videoCsv = new StringBuilder();
        StringBuilder autoplayCsv = new StringBuilder();
        StringBuilder tokenCsv = new StringBuilder();
        StringBuilder sourceCsv = new StringBuilder();
        StringBuilder categoryCsv = new StringBuilder();
        StringBuilder newsTypeCsv = new StringBuilder();

        // Clamps count so the loop never reads past the list.
        count = Math.min(count, data.size());

        for(int i = 0; i < count; i++) {
            NewsInfo info = data.get(i);
            newsIdCsv.append(info.getNewsArticlrNo()); // news_id
            positionCsv.append(i); // position

            int isVideo = 0;
            // Type 2 is the video type, which parseData also assigns to video entries.
            if (info.getNewsType() == 2) {
                isVideo = 1;
            }
            videoCsv.append(isVideo); // is_video

            int autoplay = 0;
            autoplayCsv.append(autoplay); // autoplay

            tokenCsv.append(info.getToken()); // token
            sourceCsv.append(info.getSource()); // source
            categoryCsv.append(info.getCategories()); // category

            // "1" when the first item is the adapter's top item, otherwise "2"
            String type = "2";
            if (i == 0) {
                if (mAdapter.getData().size() > 0) {
                    String currentNo = info.getNewsArticlrNo();
                    String topNo = ((NewsInfo) mAdapter.getData().get(0)).getNewsArticlrNo();
                    if (TextUtils.equals(currentNo, topNo)) {
                        type = "1";
                    }
                }
            }
            newsTypeCsv.append(type);

            // No separator is added after the last entry, so count entries give count minus one
            // separators per string.
            if (i < count - 1) {
                newsIdCsv.append("|");
                positionCsv.append("|");
                videoCsv.append("|");
                autoplayCsv.append("|");
                tokenCsv.append("|");
                sourceCsv.append("|");
                categoryCsv.append("|");
                newsTypeCsv.append("|");
            }

            mLastExposedNewsIds.add(info.getNewsArticlrNo());
        }

        Map<String, String> events = new HashMap<>();
        events.put("news_id", newsIdCsv.toString());
        events.put("listpos", positionCsv.toString());
        events.put("is_video", videoCsv.toString());
        events.put("autoplay", autoplayCsv.toString());
        events.put("token", tokenCsv.toString());
        events.put("source_id", sourceCsv.toString());
        events.put("categories", categoryCsv.toString());
        events.put("news_type", newsTypeCsv.toString());
        return events;
    }

    /**
     * Reports visible items not found in mLastExposedNewsIds. The set is cleared and then refilled
     * with only this batch. For example, after reporting 0 to 3 and then 2 to 5, only 4 and 5 are
     * sent and the set becomes {4, 5}. The next idle at 2 to 5 sends 2 and 3 again.
     */
    public void reportNewsFeedSingleExposed() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int firstVisiblePosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        // It gives up when nothing is visible (-1) or the visible range goes past the adapter
        // data, so the index reads below stay in bounds.
        if (firstVisiblePosition < 0 || lastVisiblePosition >= mAdapter.getData().size()) {
            return;
        }

        List<NewsInfo> list = new ArrayList<>();

        for(int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            NewsInfo info = (NewsInfo) mAdapter.getData().get(i);
            if (!mLastExposedNewsIds.contains(info.getNewsArticlrNo())) {
                list.add(info);
            }
        }

        int count = list.size();
        if (count > 0) {
            mLastExposedNewsIds.clear();
            ReportManager.getInstance().reportSingleExposed(buildReportNews(count, list),
                    getReportEnterSrc());
        }
    }

    public void reportNewsFeedValidExposed() {
        // Reports whether the list is in card mode.
        ReportManager.getInstance().reportValidExposed(mIsCardStatus, getReportEnterSrc());
    }

    public void reportNewsMaxItem() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // Reports the last visible position as the deepest item reached.
            ReportManager.getInstance().reportMaxItem(lastVisiblePosition, getReportEnterSrc());
        }
    }

    public void reportUpSlideNewsFeedToFullState() {
        ReportManager.getInstance().reportUpSlideToFullState(getReportEnterSrc());
    }

    public void setPictureMode(int mode) {
        mAdapter.setPictureMode(mode);
    }

    public void setmClickRefresh(boolean clickRefresh) {
        mClickRefresh = clickRefresh;
    }

    /**
     * 刷新结果回调
     */
    public interface RefreshListener {
        void onRefresh(boolean isSuccess);
    }

    /**
     * It may be null, and every call site checks for that.
     */
    private RefreshListener mRefreshListener;

    /**
     * 设置监控
     * @param l 监听器
     */
    public void setOnRefreshListener(RefreshListener l) {
        mRefreshListener = l;
    }
}
