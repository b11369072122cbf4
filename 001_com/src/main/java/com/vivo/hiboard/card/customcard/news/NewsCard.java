/*
 * Shows a card listing up to five news items in a folded or expanded layout, with each row opening
 * the article's detail screen and exposures and clicks reported through DataReporter. refreshCard
 * fills mNewsInfos from the presenter's JSON, then binds each kept entry to the NewsItemHolder at
 * the same index, so list index, holder index and row tag stay aligned. Visibility callbacks,
 * launcher in/out moves and detaching tell the NewsCardPresenter whether the card is visible.
 * reportNewsExposed reads isCardExpand and mExposedNewsId to report each article only once.
 * setPresenter must run before any visibility or click callback, because those use mPresenter.
 */
package com.vivo.hiboard.card.customcard.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.CardAnimationUtils;
import com.vivo.hiboard.basemodules.event.CardVisibleEvent;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.hiboard.basemodules.util.PushUtils;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.card.customcard.news.presenter.NewsCardPresenter;
import com.vivo.hiboard.model.ActivityLauncher;
import com.vivo.mirafen.news.info.NewsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Show news list
 */
public class NewsCard extends AbstractCardView<NewsCardPresenter> {
    private final String TAG = "NewsCard";
    /**
     * True only between a successful expandCard and the next foldCard. It decides how many rows
     * reportNewsExposed treats as shown.
     */
    private boolean isCardExpand;
    private Context mContext;
    private TextView mRefreshView;
    private TextView mMoreNewsView;
    private ImageView mFoldExpandBtn;
    private TextView mTvLoading;
    private LinearLayout mFoldLayout;
    private LinearLayout mExpandLayout;
    private View mCardContainer;
    private NewsCardPresenter mPresenter;
    /**
     * Holds only the entries of type 1 from the last full refresh, in display order. Index i here
     * matches mItems.get(i) and the row whose tag is i.
     */
    private List<NewsInfo> mNewsInfos; // 新闻信息列表
    private DisplayImageOptions mImageOptions;
    /**
     * One holder per id in mItemLayoutArray, built once in onFinishInflate and reused across
     * refreshes.
     */
    private List<NewsItemHolder> mItems;
    /**
     * Article numbers already sent in an exposure report. Nothing in this class clears it, so an
     * article stays unreported even after a refresh brings it back.
     */
    private List<String> mExposedNewsId;

    public NewsCard(Context context) {
        this(context, null);
    }

    public NewsCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NewsCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // The constructor sets mCardTypeId to 23 and onFinishInflate sets mCardType to 23. The
        // same 23 is used below for CardVisibleEvent, the launch source and report calls.
        mCardTypeId = 23;
    }

    /**
     * initImageLoader
     */
    private void initImageLoader() {
        // The same default drawable is passed to all three drawable setters. A Handler is created
        // here, so this must run on a thread with a Looper; onFinishInflate runs on the UI thread.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .a(false)
                .b(false)
                .c(true)
                .d(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .b(mContext.getResources().getDrawable(R.drawable.news_card_item_default_image,null))
                .c(mContext.getResources().getDrawable(R.drawable.news_card_item_default_image,null))
                .a(mContext.getResources().getDrawable(R.drawable.news_card_item_default_image,null))
                .handler(new Handler());
        mImageOptions = builder.build();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both layouts start hidden. bindNewsItem shows mFoldLayout once the first item is bound,
        // and expandCard reveals mExpandLayout.
        mCardType = 23;
        mFoldExpandBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mMoreNewsView = (TextView) findViewById(R.id.recommend_more_selection);
        mRefreshView = (TextView) findViewById(R.id.recommend_change_text);
        mTvLoading = (TextView) findViewById(R.id.news_card_loading);
        mRefreshView.setOnClickListener(mOnClickListener);
        mMoreNewsView.setOnClickListener(mOnClickListener);
        mFoldExpandBtn.setOnClickListener(mOnClickListener);
        mFoldExpandBtn.setVisibility(VISIBLE);
        mFoldLayout = (LinearLayout) findViewById(R.id.news_fold_layout);
        mExpandLayout = (LinearLayout) findViewById(R.id.news_expand_layout);
        mExpandLayout.setVisibility(GONE);
        mFoldLayout.setVisibility(GONE);
        mCardContainer = (View) findViewById(R.id.news_card_layout);
        mNewsInfos = new ArrayList<NewsInfo>();
        mExposedNewsId = new ArrayList<>();
        mItems = new ArrayList<>();
        // Each row view is tagged with its index before its holder is built. itemClickListener
        // reads this Integer tag to find the matching entry in mNewsInfos.
        for (int i = 0; i < mItemLayoutArray.length; ++i) {
            ViewGroup vg = (ViewGroup) findViewById(mItemLayoutArray[i]);
            vg.setTag(i);
            NewsItemHolder item = new NewsItemHolder(vg);
            mItems.add(item);
        }
        initImageLoader();
    }

    @Override
    protected void changeMoreViewVisibility(boolean visibility) {
        super.changeMoreViewVisibility(visibility);
    }

    @Override
    protected void foldCard() {
        isCardExpand = false;
        // Folding passes true to both animations and expanding passes false. isCardExpand is
        // updated before the animation starts, so a report made during the animation already uses
        // the new state.
        CardAnimationUtils.animate(this, mExpandLayout, true);
        CardAnimationUtils.animate(mFoldExpandBtn, true);
    }

    @Override
    protected void expandCard() {
        // With nothing loaded, the card does not expand and isCardExpand stays false.
        if (mNewsInfos.size() > 0) {
            isCardExpand = true;
            CardAnimationUtils.animate(this, mExpandLayout, false);
            CardAnimationUtils.animate(mFoldExpandBtn, false);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Card becomes visible & Card is allowed to show
        if (changedView.getId() != -1 && visibility == View.VISIBLE) {
            // The condition is true when the device is not in the special state, or when it is in
            // that state and the card is visible on screen. Only then is the card marked visible
            // and the exposure report sent.
            if (!CommonUtils.isInSpecialState()
                    || (CommonUtils.isInSpecialState() && CommonUtils.isVisibleOnScreen())) {
                CommonUtils.markVisible(this);
                EventBus.getDefault().d(new CardVisibleEvent(23));
                mPresenter.setCardVisible(true);
                reportNewsExposed();
            }
        }
        // Views with an id of -1 are skipped above. Separately, a view whose toString starts with
        // the given prefix going GONE makes the presenter treat the package as changed.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            mPresenter.onPackageChanged("com.vivo.hiboard");
        }
    }

    @Override
    public void fromLauncherInOut(boolean in) {
        Logger.info(TAG, "fromLauncherInOut: direction: " + in);
        // Moving in counts only when part of the card is actually in view. A visible area of 0
        // sends no event.
        if (in && CommonUtils.getVisibleArea(this) != 0) {
            Logger.info(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().d(new CardVisibleEvent(23));
            mPresenter.setCardVisible(true);
        }
        // Every move out notifies the presenter, whatever the card's visible area.
        if (!in) {
            mPresenter.onPackageChanged("com.vivo.hiboard");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching marks the card invisible and sends the same package change as moving out.
        mPresenter.setCardVisible(false);
        mPresenter.onPackageChanged("com.vivo.hiboard");
    }

    public void refreshCard(JSONObject jsonobj) {
        hideLoading();
        // The card is never hidden here. An empty or missing array only logs, and a non-empty one
        // forces the card visible.
        JSONArray newsArray = jsonobj.optJSONArray("data");
        if (newsArray == null || newsArray.optJSONObject(0) == null
                || newsArray.length() == 0) {
            Logger.info(TAG, "no news ,just hide card");
        } else {
            setVisibility(View.VISIBLE);
        }
        if (newsArray == null) {
            return;
        }
        Logger.info(TAG, "refreshCard newsArray.length() = " + newsArray.length());
        // A refresh applies only if at least five entries arrive, and only the first five are
        // read. With fewer entries the current list stays, and a toast is shown if the card is
        // visible.
        if (newsArray.length() >= mItemLayoutArray.length) {
            mNewsInfos.clear();
            for (int i = 0; i < mItemLayoutArray.length; i++) {
                JSONObject newsObject = newsArray.optJSONObject(i);
                String requsetId = newsObject.optString("requestId");
                NewsInfo newsInfo = new NewsInfo(newsObject, requsetId, "");
                Logger.info(TAG, "newsInfo.getNewsType() = " + newsInfo.getNewsType());
                // Entries of other types are dropped and the kept ones are packed to the front.
                // For example, types [1,2,1,1,1] give four infos bound to holders 0 to 3.
                if (newsInfo.getNewsType() == 1) {
                    mNewsInfos.add(newsInfo);
                    bindNewsItem(mItems.get(mNewsInfos.size() - 1), newsInfo);
                }
            }
            // Rows past the kept count are hidden. In the example above, row 4 becomes GONE.
            for (int i = 0; i < mItemLayoutArray.length; i++) {
                findViewById(mItemLayoutArray[i]).setVisibility(i < mNewsInfos.size() ? VISIBLE : GONE);
            }
            // New items are reported at once only if the card is on screen. Otherwise
            // reportNewsExposed runs on the next visibility change or expand.
            if (CommonUtils.getVisibleArea(this) != 0
                    && CommonUtils.isVisibleOnScreen()) {
                reportNewsExposed();
            }
        } else if (getVisibility() == View.VISIBLE) {
            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.no_more_news));
        }
    }

    /**
     * Builds pipe-separated fields in list order. For example, folded with articles A to E, it
     * sends news_id "A|B|C|" and listpos "0|1|2|". Expanding later sends "D|E|" and "3|4|".
     * listpos is 0-based here, while the click report uses 1-based positions. "3|" is added only
     * for entries whose label is empty.
     */
    private void reportNewsExposed() {
        StringBuilder newsIds = new StringBuilder();
        StringBuilder listpos = new StringBuilder();
        StringBuilder newsTypes = new StringBuilder();
        if (isCardExpand) {
            for (int i = 0; i < mNewsInfos.size(); ++i) {
                NewsInfo newsInfo = mNewsInfos.get(i);
                if (!mExposedNewsId.contains(newsInfo.getNewsArticlrNo())) {
                    newsIds.append(newsInfo.getNewsArticlrNo() + "|");
                    listpos.append(i + "|");
                    if (TextUtils.isEmpty(newsInfo.getNewsLabel())) {
                        newsTypes.append("3|");
                    }
                    mExposedNewsId.add(newsInfo.getNewsArticlrNo());
                }
            }
        } else {
            // The loop bound is min(FOLDCARD_ITEM_COUNT, size), so a folded card with two items
            // reports just those two.
            for (int i = 0; i < (FOLDCARD_ITEM_COUNT < mNewsInfos.size() ? FOLDCARD_ITEM_COUNT : mNewsInfos.size()); ++i) {
                NewsInfo newsInfo = mNewsInfos.get(i);
                if (!mExposedNewsId.contains(newsInfo.getNewsArticlrNo())) {
                    newsIds.append(newsInfo.getNewsArticlrNo() + "|");
                    listpos.append(i + "|");
                    if (TextUtils.isEmpty(newsInfo.getNewsLabel())) {
                        newsTypes.append("3|");
                    }
                    mExposedNewsId.add(newsInfo.getNewsArticlrNo());
                }
            }
        }
        // When every shown article was already reported, no event is sent.
        if (newsIds.length() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("news_id", newsIds.toString());
            params.put("listpos", listpos.toString());
            params.put("news_type", newsTypes.toString());
            DataReporter.getInstance().reportWithParams(
                    1,
                    0,
                    "060|001|02|035", params);
        }
    }

    /**
     * Changes only the first entry with this article number and does not rebind any row. The new
     * like state appears only where NewsInfo is read again.
     */
    public void updateNewsInfo(String newsId, boolean isLiked, long likedCount) {
        for (NewsInfo newsInfo : mNewsInfos) {
            // Change info when news id matched
            if (TextUtils.equals(newsInfo.getNewsArticlrNo(), newsId)) {
                newsInfo.setLiked(isLiked);
                newsInfo.setLikedCount(likedCount);
                Logger.info(TAG, "news matched ");
                break;
            }
        }
    }

    public void refreshNewsTime(){
        Logger.info(TAG, "refreshNewsTime");
        // Rebinding is posted through mHandler rather than done inline. Only rows up to
        // mNewsInfos.size() are touched, which is at most five and so always within mItems.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i= 0; i < mNewsInfos.size(); ++i) {
                    bindNewsItem(mItems.get(i), mNewsInfos.get(i));
                }
            }
        });

    }

    /**
     * hide loading UI(text)
     */
    public void hideLoading() {
        mTvLoading.setVisibility(GONE);
    }

    @Override
    public void setPresenter(NewsCardPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Night Mode Change
     */
    public void onNightModeChange(boolean nightMode) {
        // In night mode the card background drops to alpha 217 out of 255. In day mode it returns
        // to full 255. A missing background is left alone.
        Drawable cardBg = mCardContainer.getBackground();
        int alpha = 255;
        if (nightMode) {
            alpha = 217;
        }
        if (cardBg != null) {
            cardBg.setAlpha(alpha);
        }
    }

    /**
     * The order of these ids fixes row indices 0 to 4. Its length sets both the minimum batch size
     * in refreshCard and the number of holders.
     */
    private int[] mItemLayoutArray = {
            R.id.news_card_item_1,
            R.id.news_card_item_2,
            R.id.news_card_item_3,
            R.id.news_card_item_4,
            R.id.news_card_item_5
    };

    /**
     * Caches the child views of one row. Its own tag field is separate from the row View's tag: it
     * stores the bound article number, while the View tag stores the row index.
     */
    private class NewsItemHolder {
        public ViewStub topLoadingStub;
        public ViewStub refreshTipStub;
        public ViewStub readTipStub;
        public TextView updateTimeView;
        public TextView commentsView;
        public TextView titleView;
        public TextView fromView;
        public ImageView smallIconView;
        public TextView labelView;
        public ImageView feedbackView;
        public Object tag;

        /**
         * The click listener goes on the row view itself, so the View passed to onClick carries
         * the index tag set in onFinishInflate.
         */
        NewsItemHolder(View itemView) {
            refreshTipStub = (ViewStub)itemView.findViewById(R.id.view_stub_refresh_tips);
            readTipStub = (ViewStub)itemView.findViewById(R.id.view_stub_read_tips);
            topLoadingStub = (ViewStub)itemView.findViewById(R.id.view_stub_top_loading);
            titleView = (TextView)itemView.findViewById(R.id.news_title);
            fromView = (TextView)itemView.findViewById(R.id.news_from);
            updateTimeView = (TextView)itemView.findViewById(R.id.news_update);
            commentsView = (TextView)itemView.findViewById(R.id.news_comments);
            feedbackView = (ImageView)itemView.findViewById(R.id.news_feedback);
            labelView = (TextView)itemView.findViewById(R.id.news_label);
            smallIconView = (ImageView) itemView.findViewById(R.id.small_icon);
            itemView.setOnClickListener(itemClickListener);
        }
        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks closer together than 500 are ignored by CommonUtils.isFastClick.
            if (CommonUtils.isFastClick(500)) {
                return;
            }
            // A row can be tapped while hidden or stale. An index at or past the current list size
            // is logged and ignored.
            int position = (int)v.getTag();
            if (mNewsInfos == null || position >= mNewsInfos.size()) {
                Logger.warn(TAG, "onClick invalid position, position: " + position);
                return;
            }

            NewsInfo newsInfo = mNewsInfos.get(position);
            // Mark this news as read
            newsInfo.setIsRead(true);
            Logger.info(TAG, "click news item position:" + position);

            Intent intent = new Intent();
            // A video item's type is changed to 2 on the shared NewsInfo before it is put into the
            // intent, so the change stays in mNewsInfos.
            if (newsInfo.isVideo()) {
                newsInfo.setNewsType(2);
            }
            intent.putExtra("single_news_info", newsInfo);
            intent.putExtra("package_name", "newscard");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.vivo.hiboard",
                    "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity");
            ActivityLauncher.getInstance()
                    .launch(intent, mContext, -1, String.valueOf(23));
            DataReporter.getInstance().report(23,
                    "0",
                    mPresenter.isWifiConnected() ? "1"
                    : "2",
                    mPresenter.getChannelId(),
                    mPresenter.getTabId(),
                    mPresenter.getRequestType());

            // Report the click with the item's position
            Map<String, String> params = new HashMap<>();
            params.put("news_id", newsInfo.getNewsArticlrNo());
            // The click report uses a 1-based position, so the first row sends "1".
            params.put("listpos", String.valueOf(position + 1));
            if (TextUtils.isEmpty(newsInfo.getNewsLabel())) {
                params.put("news_type", "3");
            }
            PushUtils.refreshPushId();
            // c_from is "2" when a push id is present, meaning not -1, and "1" otherwise. The id
            // is refreshed again before its value goes into pushID.
            if (PushUtils.getPushId() != -1) {
                params.put("c_from", "2");
            } else {
                params.put("c_from", "1");
            }
            PushUtils.refreshPushId();
            params.put("pushID", String.valueOf(PushUtils.getPushId()));
            DataReporter.getInstance().reportWithParams(
                    1,
                    0,
                    "060|001|01|035", params);
            // Rebinds all rows so this item picks up the read colors set above.
            refreshNewsTime();
        }
    };

    /**
     * Binds a news entry to an item view.
     */
    private void bindNewsItem(NewsItemHolder item, NewsInfo newsInfo) {
        // The time text and read colors are updated on every call. Title, source, icon and label
        // are reset only when the holder's stored article number differs, so refreshNewsTime does
        // not reload icons for the same article.
        long showTime = newsInfo.getShowTime();
        long nowTime = System.currentTimeMillis();
        item.updateTimeView.setText(TimeFormatUtils.formatTime(showTime, nowTime, mContext));
        // init data
        if (!TextUtils.equals((String)item.getTag(), newsInfo.getNewsArticlrNo())) {
            item.titleView.setText(newsInfo.getNewsTitle());
            item.commentsView.setVisibility(GONE);
            String newsFrom = newsInfo.getNewsFrom();
            item.fromView.setText(TextUtils.isEmpty(newsFrom) ? "" : newsFrom.trim());
            // set small icon
            ImageLoader.getInstance().displayImage(newsInfo.getNewsFirstIconUrl(), item.smallIconView, mImageOptions);
            item.labelView.setVisibility(GONE);
            // Store the object newsArticlrNo to keep the viewHolder content consistent
            item.setTag(newsInfo.getNewsArticlrNo());
        }

        // Unread display effects
        boolean mIsRead = newsInfo.getIsRead();
        // A read article uses read_color for its title, source and time. An unread one uses the
        // normal title and time colors.
        int titleColor = mContext.getResources().getColor(
                mIsRead ? R.color.read_color : R.color.news_item_title_introduce_text_color);
        int fromUpdateColor = mContext.getResources().getColor(
                mIsRead ? R.color.read_color : R.color.news_item_time_text_color);
        item.titleView.setTextColor(titleColor);
        item.fromView.setTextColor(fromUpdateColor);
        item.updateTimeView.setTextColor(fromUpdateColor);

        // The first bound item makes the folded layout visible. No path in this class hides it
        // again.
        if (mFoldLayout.getVisibility() != VISIBLE) {
            mFoldLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Handles the expand toggle, the change-news button and the more-news link. Each path reports
     * through DataReporter using state from mPresenter.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.card_headline_expand:
                    // Taps during an animation are ignored, so isCardExpand cannot flip while an
                    // animation runs.
                    if (!isAnimating()) {
                        Logger.error(TAG, "isCardExpand = " + isCardExpand);
                        if (isCardExpand) {
                            foldCard();
                            DataReporter.getInstance().report(23,
                                    0,
                                    mPresenter.getRequestType());
                        } else {
                            expandCard();
                            DataReporter.getInstance().report(23,
                                    1,
                                    mPresenter.getRequestType());
                            // After expanding, rows 3 and up that were never reported while folded
                            // are reported now.
                            reportNewsExposed();
                        }
                    }
                    break;
                case R.id.recommend_change_text:
                    // refreshNews is the start of the presenter round trip whose result comes back
                    // through refreshCard.
                    if (mPresenter != null) {
                        mPresenter.refreshNews();
                    }
                    // report the click of change news button
                    DataReporter.getInstance().report(
                            23,
                            "0",
                            mPresenter.isWifiConnected() ? "1" : "2",
                            mPresenter.getChannelId(),
                            mPresenter.getTabId(),
                            mPresenter.getRequestType(),
                            mContext.getResources().getString(R.string.news_card_state_update));
                    break;
                // Opens the more-news screen in a new task, with the card id 23 as the launch
                // source.
                case R.id.recommend_more_selection:
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.vivo.hiboard",
                            "com.vivo.hiboard.card.customcard.news.morenews.MoreNewsActivity");
                    ActivityLauncher.getInstance().launch(intent, mContext, -1, String.valueOf(23));
                    DataReporter.getInstance().report(
                            23,
                            "0",
                            mPresenter.isWifiConnected() ? "1" : "2",
                            mPresenter.getChannelId(),
                            mPresenter.getTabId(),
                            mPresenter.getRequestType(),
                            mContext.getResources().getString(R.string.more_news));
                    break;
            }
        }
    };

    /**
     * Number of rows counted as shown while folded. This must not exceed mItemLayoutArray's length
     * of five.
     */
    private final int FOLDCARD_ITEM_COUNT = 3;
}
