/*
 * Shows the morning news card in two styles: a small card whose title rotates in a TextSwitchView,
 * and a big card whose CustomMorningNewsLayout plays the items itself. refreshCard parses a JSON
 * "data" array into NewsInfo items kept in mInfos. It stores a show type in the shared
 * MorningNewsManager and, by that type, either binds the items to one of the two styles or posts
 * them in a MorningNewsEvent. Visibility, window and launcher callbacks report exposures and
 * restart or stop rotation through setTaskState. One click listener handles the body and close
 * button of both styles, reports each click and hides the card through CardPresenter on close.
 * refreshCard must run before clicks or exposure reports, since those index into mInfos.
 */
package com.vivo.hiboard.card.customcard.top.morningnews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.event.MorningNewsEvent;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.hiboard.basemodules.util.MorningNewsManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.news.info.NewsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MorningNewsCard extends FrameLayout {
    /**
     * Values for the "button" key of click reports: "1" for a tap on a card body, the small icon
     * or the title (and for unknown views), "2" for either close button.
     */
    public static final String CLCIK_MORNING_NEWS_LAYOUT = "1";
    public static final String CLCIK_MORNING_NEWS_CLOSE_BUTTON = "2";
    private final String TAG = "MorningNewsCard";
    private TextSwitchView mNewsTitleView;
    private TextView mNewsTitleViewBig;
    private ImageView mNewsImageView;
    private ImageView mCloseViewSmall;
    private ImageView mCloseViewBig;
    private CustomMorningNewsLayout mBigCardLayout;
    private View mCardContainer;
    private Context mContext;
    private List<NewsInfo> mInfos;
    private CardPresenter mPresenter;
    /**
     * Gates every exposure report and rotation restart in the visibility callbacks; it changes
     * only through setNewsShow.
     */
    private boolean mNewsShow = false;
    private long mCloseTime = 0;
    /**
     * Counts body taps; once it reaches mCanClickCount, setNewsClosed(false) is called on
     * MorningNewsManager and the count restarts at 0.
     */
    private int mClickCount = 0;
    /**
     * 1 drives the small title ticker, 3 the big card layout and 2 posts the items in a
     * MorningNewsEvent; the value is mirrored into MorningNewsManager, where setTaskState and
     * TextSwitchView read it.
     */
    private int mShowTopMorningNewsType;
    private int mCanClickCount = 1;
    private boolean mHasTopNews = false;

    /**
     * Overrides the tap threshold only until the next refreshCard, which resets it from
     * "exposeCnt".
     */
    public void setClickCount(int clickCount) {
        mCanClickCount = clickCount;
    }

    public MorningNewsCard(Context context) {
        this(context, null);
        mContext = context;
    }

    public MorningNewsCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public MorningNewsCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        mContext = context;
    }

    /**
     * Every shorter constructor chains here, so the CardPresenter bound to this view exists before
     * any other method runs.
     */
    public MorningNewsCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mPresenter = new CardPresenter(context, this);
    }

    public void setTopNewsCardState(boolean hasTopNews) {
        mHasTopNews = hasTopNews;
    }

    @Override
    protected void onFinishInflate() {
        mCloseViewSmall = findViewById(R.id.morning_news_smallcard_close_btn);
        mNewsImageView = findViewById(R.id.morning_news_smallcard_icon);
        mNewsTitleView = findViewById(R.id.morning_news_smallcard_title);

        mCloseViewBig = findViewById(R.id.morning_news_bigcard_close_btn);
        mNewsTitleViewBig = findViewById(R.id.morning_news_bigcard_title);
        CommonUtils.setFontFromAsset(mNewsTitleViewBig, "DroidSansBoldBBK.ttf");
        mBigCardLayout = findViewById(R.id.morning_news_bigcard_layout);
        // Marks the ticker as the top instance: it reports position "1" and stops itself after
        // TOP_MORNING_NEWS_SWITCH_COUNT timer ticks.
        mNewsTitleView.setmFromMainViewTop(true);

        mCardContainer = findViewById(R.id.morning_news_container);

        // All five views share one listener, which tells them apart by view id.
        mCloseViewSmall.setOnClickListener(mClickListener);
        mNewsImageView.setOnClickListener(mClickListener);
        mNewsTitleView.setOnClickListener(mClickListener);
        mCloseViewBig.setOnClickListener(mClickListener);
        mBigCardLayout.setOnClickListener(mClickListener);

        // Must follow the lookups above, because onNightModeChange dereferences mCardContainer and
        // mNewsImageView.
        onNightModeChange(NightModeManager.getInstance().isNightMode());
        super.onFinishInflate();
    }

    public void setPresenter(Object presenter) {
        setPresenter((MorningNewsContract.AppRecommandPresenter) presenter);
    }

    public void setPresenter(MorningNewsContract.AppRecommandPresenter appRecommandPresenter) {

    }

    public CardPresenter getPresenter() {
        return mPresenter;
    }

    public void onNightModeChange(boolean isNightMode) {
        Drawable background = mCardContainer.getBackground();
        // 217 of 255 leaves the container background about 85 percent opaque at night; a container
        // with no background only gets the icon change.
        int alpha = isNightMode ? 217 : 255;
        if (background != null) {
            background.setAlpha(alpha);
        }
        if (isNightMode) {
            mNewsImageView.setBackground(mContext.getDrawable(R.drawable.black_morning_news));
        } else {
            mNewsImageView.setBackground(mContext.getDrawable(R.drawable.morning_bg));
        }
    }

    /**
     * JSON element i becomes element i of mInfos, so the indices reported by the ticker and the
     * big card map straight back to articles. optString turns missing fields into empty strings.
     */
    public void refreshCard(JSONObject object) {
        JSONArray newsArray = object.optJSONArray("data");
        // A missing or empty "data" array, or a first element that is not an object, hides the
        // card and posts an event with false and no items.
        if (newsArray == null || newsArray.optJSONObject(0) == null || newsArray.length() == 0) {
            mPresenter.setCardHidden(true);
            EventBus.getDefault().post(new MorningNewsEvent(false, null));
            Logger.info("MorningNewsCard", "no news ,just hide card");
            return;
        }

        List<NewsInfo> cardInfos = new ArrayList<>();
        if (newsArray != null && newsArray.length() > 0) {
            for (int i = 0; i < newsArray.length(); i++) {
                JSONObject info = newsArray.optJSONObject(i);
                // Titles are trimmed so leading or trailing whitespace from the server is not
                // shown in the ticker.
                String title = info.optString("title").trim();
                String url = info.optString("originalUrl");
                String newsId = info.optString("articleNo");
                String picUrl = info.optString("cardImage");
                String label = info.optString("label");
                NewsInfo newsInfo = new NewsInfo();
                newsInfo.setNewsArticlrNo(newsId);
                newsInfo.setNewsOriginalUrl(url);
                newsInfo.setNewsTitle(title);
                newsInfo.setNewsFirstIconUrl(picUrl);
                newsInfo.setNewsFrom(label);
                newsInfo.setVideoUrl(this.getResources().getString(R.string.morning_news));
                // Every item gets the same parse-time timestamp as its show time.
                newsInfo.setShowTime(System.currentTimeMillis());
                cardInfos.add(i, newsInfo);
            }
            mInfos = new ArrayList<>(cardInfos);

            mShowTopMorningNewsType = object.optInt("topOrBottom", 2);
            // 固定使用大卡样式，忽略服务端下发的类型
            mShowTopMorningNewsType = 3;
            // A missing "exposeCnt" gives 1 and 0 is raised to 1. For example, a value of 3 means
            // the third body tap calls setNewsClosed(false) and starts counting again.
            mCanClickCount = object.optInt("exposeCnt", 1);
            if (mCanClickCount == 0) {
                mCanClickCount = 1;
            }
            Logger.info(TAG, "-mShowTopMorningNewsType-" + mShowTopMorningNewsType + "--mCanClickCount-" + mCanClickCount);
            MorningNewsManager.getInstance().setShowType(mShowTopMorningNewsType);
            // Each of the three typed branches also requires isTopNewsEnabled; for types 1 and 2
            // with top news disabled no branch runs, so the hidden state and the event bus are
            // left untouched.
            if (mShowTopMorningNewsType == 2 && MorningNewsManager.getInstance().isTopNewsEnabled()) {
                EventBus.getDefault().post(new MorningNewsEvent(true, cardInfos));
                mPresenter.setCardHidden(false);
            } else if (mShowTopMorningNewsType == 1 && MorningNewsManager.getInstance().isTopNewsEnabled()) {
                EventBus.getDefault().post(new MorningNewsEvent(false, null));
                // Titles and ids go into parallel arrays, so the ticker's single index selects
                // both the shown title and the id it reports.
                infosTitle = new String[mInfos.size()];
                newsIdArray = new String[mInfos.size()];
                for (int i = 0; i < mInfos.size(); i++) {
                    infosTitle[i] = mInfos.get(i).getNewsTitle();
                    newsIdArray[i] = mInfos.get(i).getNewsArticlrNo();
                }

                mNewsTitleView.setResources(infosTitle, newsIdArray);
                mNewsTitleView.setTextStillTime(3000L);
                // showNews runs only while the card is GONE; a refresh of a visible card just
                // swaps the content.
                if (getVisibility() == View.GONE) {
                    mPresenter.showNews(1);
                }
            } else if (mShowTopMorningNewsType == 3 && MorningNewsManager.getInstance().isTopNewsEnabled()) {
                EventBus.getDefault().post(new MorningNewsEvent(false, null));
                // Data is bound before playback starts, so the layout plays the new list.
                mBigCardLayout.bindData(mInfos);
                mBigCardLayout.startPlaying();
                if (getVisibility() == View.GONE) {
                    mPresenter.showNews(3);
                }
            } else if (mShowTopMorningNewsType != 2 && mShowTopMorningNewsType != 1) {
                EventBus.getDefault().post(new MorningNewsEvent(false, null));
                mPresenter.setCardHidden(false);
            }
        }
    }

    public void fromLauncherInOut(boolean into) {
        Logger.info("MorningNewsCard", "fromLauncherInOut: direction: " + into);
        // Only moving in counts, and only while news is shown and the window state is not 0; the
        // card then reports the current title and restarts rotation.
        if (into && mNewsShow && CommonUtils.getWindowState(this) != 0) {
            Logger.info("MorningNewsCard", "fromLauncherInOut: move in");
            reportExposed();
            setTaskState(3000L);
        }
    }

    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.info(TAG, "onVisibilityChanged:" + visibility + ",mNewsShow:" + mNewsShow +
                "," + changedView.toString() + " isInMirafen:" + MorningNewsManager.getInstance().isInMirafen());
        // Which source triggered the change is judged by the changed view's toString prefix, so
        // only launcher or mirafen views in non-independent mode count here.
        if (visibility == 0 && mNewsShow && (changedView.toString().startsWith("com.evmerel.launcher2") ||
                changedView.toString().startsWith("com.vivo.hiboard")) && !CommonUtils.isIndependence()) {
            reportExposed();
            setTaskState(3000L);
        }
        // In independent mode, exposure is reported only from mirafen views while on the launcher
        // home, without restarting rotation.
        if (visibility == 0 && mNewsShow && (changedView.toString().startsWith("com.vivo.hiboard")) && CommonUtils.isIndependence() && CommonUtils.isLauncherHome()) {
            reportExposed();
        }
        // The "newsdetail_open" setting is read through ThreadManager, and the restart is sent
        // back with View.post, so setTaskState runs on this view's UI thread. The parameters are
        // final so the runnables can capture them.
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                int openedapp = CommonUtils.getSettingInt(mContext, "newsdetail_open");
                if (visibility == 0 && mNewsShow && changedView.toString().
                        startsWith("DecorView") && MorningNewsManager.getInstance().isInMirafen() && openedapp == MiraFenSettingProvider.VALUE_CLOSED) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setTaskState(3000L);
                        }
                    });


                }
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                int openedapp = CommonUtils.getSettingInt(mContext, "newsdetail_open");
                Logger.info(TAG, "onWindowVisibilityChanged" +
                        " visibility:" + visibility + " IsIndependence:" + CommonUtils.isIndependence() +
                        " show:" + mNewsShow + " newsOpen:" + openedapp);
                // In independent mode, the card restarts rotation when its window becomes visible
                // over a showing keyguard, but only while the news detail setting reads closed.
                if (visibility == 0 && mNewsShow && CommonUtils.isIndependence() && openedapp == MiraFenSettingProvider.VALUE_CLOSED && CommonUtils.isKeyguardShowing(mContext)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setTaskState(3000L);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 0 stops the ticker timer or the big card playback, and the switch count is reset so a
        // later attach again allows the full number of ticks.
        setTaskState(0);
        setSwitchCount(0);
    }

    private String[] infosTitle;
    private String[] newsIdArray;

    private void reportExposed() {
        // The index comes from the ticker; it is -1 before the first switch and again after each
        // setResources, and then nothing is reported.
        int index = mNewsTitleView.getIndex();
        if (index >= 0 && index < mInfos.size()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("position", "1");
            params.put("news_id", mInfos.get(index).getNewsArticlrNo());
            ReportManager.getInstance().report(0, 0, "009|013|02|035", params);
        }
    }

    public void setNewsShow(boolean newsShow) {
        mNewsShow = newsShow;
    }

    public void setTaskState(long delayTime) {
        Logger.info(TAG, "setTaskState: time: " + delayTime);
        // A delay of 0 stops rotation; any positive value restarts it. For type 1 the call goes to
        // TextSwitchView.setTextStillTime, which skips a value equal to the last one and always
        // ticks every 4000 ms. For type 3 only the zero check matters. Type 2 is not handled here.
        if (MorningNewsManager.getInstance().getShowType() == 1 && mNewsTitleView != null) {
            mNewsTitleView.setTextStillTime(delayTime);
        } else if (MorningNewsManager.getInstance().getShowType() == 3) {
            if (delayTime == 0) {
                mBigCardLayout.stopPlaying();
            } else {
                mBigCardLayout.startPlaying();
            }
        }
    }

    public void setSwitchCount(int count) {
        if (mNewsTitleView != null) {
            mNewsTitleView.setSwitchCount(count);
        }
    }

    /**
     * Every path that does not return early ends in one click report with the params gathered
     * here. The small-card paths return without reporting when the ticker index lies outside
     * mInfos, for example -1 before the first switch.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> params = new HashMap<>();
            switch (v.getId()) {
                case (R.id.morning_news_bigcard_close_btn):
                    // Closing the big card hides the card and reports the article that the big
                    // layout is showing at that moment.
                    mPresenter.setCardHidden(true);
                    MorningNewsManager.getInstance().setNewsClosed(false);
                    params.put("news_id", mInfos.get(mBigCardLayout.getCurrentIndex()).getNewsArticlrNo());
                    params.put("position", "3");
                    params.put("button", CLCIK_MORNING_NEWS_CLOSE_BUTTON);
                    break;
                case (R.id.morning_news_bigcard_layout):
                    // With mCanClickCount 2, the first tap leaves mClickCount at 1; the second
                    // reaches 2, calls setNewsClosed(false) and resets the count to 0.
                    mClickCount++;
                    if (mClickCount >= mCanClickCount) {
                        MorningNewsManager.getInstance().setNewsClosed(false);
                        mClickCount = 0;
                    }
                    params.put("news_id", mInfos.get(mBigCardLayout.getCurrentIndex()).getNewsArticlrNo());
                    params.put("position", "3");
                    params.put("button", CLCIK_MORNING_NEWS_LAYOUT);
                    mPresenter.reportClick(mInfos.get(mBigCardLayout.getCurrentIndex()), "3");
                    break;
                case (R.id.morning_news_smallcard_close_btn):
                    int index = mNewsTitleView.getIndex();
                    if (index < 0 || mInfos == null || index >= mInfos.size()) {
                        return;
                    }
                    params.put("news_id", mInfos.get(mNewsTitleView.getIndex()).getNewsArticlrNo());
                    params.put("position", "1");
                    params.put("button", CLCIK_MORNING_NEWS_CLOSE_BUTTON);
                    mPresenter.setCardHidden(true);
                    MorningNewsManager.getInstance().setNewsClosed(false);
                    break;
                case (R.id.morning_news_smallcard_icon):
                case (R.id.morning_news_smallcard_title):
                    // The tap counts toward the threshold even when the index check below then
                    // returns without a report.
                    mClickCount++;
                    if (mClickCount >= mCanClickCount) {
                        MorningNewsManager.getInstance().setNewsClosed(false);
                        mClickCount = 0;
                    }

                    if (mNewsTitleView.getIndex() < 0 || mInfos == null || mNewsTitleView.getIndex() >= mInfos.size()) {
                        return;
                    }
                    params.put("news_id", mInfos.get(mNewsTitleView.getIndex()).getNewsArticlrNo());
                    params.put("position", "1");
                    params.put("button", CLCIK_MORNING_NEWS_LAYOUT);
                    mPresenter.reportClick(mInfos.get(mNewsTitleView.getIndex()), "1");
                    break;
                default:
                    // Views not matched above report only the "button" value, without a news id or
                    // position.
                    params.put("button", CLCIK_MORNING_NEWS_LAYOUT);
                    break;
            }
            ReportManager.getInstance().report(0, 1, "009|013|01|035", params);

        }
    };
}
