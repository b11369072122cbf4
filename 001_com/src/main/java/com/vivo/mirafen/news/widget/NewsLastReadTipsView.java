/*
 * Shows a tip with the title of the last read news item, plus a close button. A click on the title
 * opens that item in a new task, in the video feed or the detail page depending on its news type,
 * and reports the click. A click on close posts a ShowLastReadNewsTipsMessage with false on
 * EventBus2 and reports that too. setArticleTitle supplies the item, and setCurrentNewsInfo
 * optionally adds display settings to the launch intent.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.CurrentNewsInfo;
import com.vivo.mirafen.news.message.ShowLastReadNewsTipsMessage;
import com.vivo.mirafen.news.utils.NewsDataManager;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.HashMap;
import java.util.Map;

public class NewsLastReadTipsView extends LinearLayout implements View.OnClickListener {

    private final Context mContext;
    private String TAG = "NewsLastReadTipsView";
    private TextView mNewsTitle;
    private ImageView mCloseBtn;
    private NewsInfo mNewsInfo;
    private CurrentNewsInfo mCurrentNewsInfo;

    public NewsLastReadTipsView(@NonNull Context context) {
        this(context, null);
    }

    public NewsLastReadTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsLastReadTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNewsTitle = findViewById(R.id.news_last_read_text);
        mCloseBtn = findViewById(R.id.close_button);
        mCloseBtn.setOnClickListener(this);
        mNewsTitle.setOnClickListener(this);
    }

    public void setArticleTitle(NewsInfo articleTitle) {
        AppLog.debugLegacy(TAG, "setArticleTitle: articleTitle = " + articleTitle);
        mNewsInfo = articleTitle;
        // If this is called before inflation finishes, the item is stored but the text is not set
        // until the next call.
        if (mNewsTitle != null && mNewsInfo != null) {
            mNewsTitle.setText(getResources().getString(R.string.last_read) + mNewsInfo.getNewsTitle());
        }
    }

    public void setCurrentNewsInfo(CurrentNewsInfo currentNewsInfo) {
        mCurrentNewsInfo = currentNewsInfo;
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // A title click needs a stored item, and every failure while building or starting the
        // intent is caught and logged, so a bad item cannot crash the click.
        if (viewID == R.id.news_last_read_text) {
            try {
                if (mNewsInfo == null) {
                    AppLog.debugLegacy(TAG, "onClick: mNewsInfo is null!!!");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("single_news_info", mNewsInfo);
                if (mCurrentNewsInfo != null) {
                    intent.putExtra("picture_mode", mCurrentNewsInfo.getmCurrentWebViewPictureMode());
                    intent.putExtra("news_title_status", mCurrentNewsInfo.ismCurrentShowNewsTitle());
                    intent.putExtra("news_card_status", mCurrentNewsInfo.ismCurrentCardStatus());
                }
                intent.putExtra("package_name", "com.vivo.mirafen");
                intent.putExtra("isFromLastRead", true);
                intent.putExtra("source_mirafen_page", "main_view");
                // The target starts in a fresh task, and any existing task for it is cleared
                // first.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                NewsDataManager.getInstance().addNewsIntentFlag(mContext, intent);
                // News type 2 opens the video feed; every other type opens the internal detail
                // page.
                if (mNewsInfo.getNewsType() == 2) {
                    intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.videofeed.VideoFeedActivity");
                } else {
                    intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity");
                }
                // The click time uses elapsedRealtime, so the receiver can measure delay on the
                // same monotonic clock.
                intent.putExtra("extra_news_list_click_time", SystemClock.elapsedRealtime());
                NewsDataManager.getInstance().startToActivity(intent, mContext, -1, "single_news");
                AppLog.debugLegacy(TAG, "onClick: open last read news");
                if (mNewsInfo != null) {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("news_id",  mNewsInfo.getNewsArticlrNo());
                    // button "1" marks opening the item, and "2" below marks closing the tip; both
                    // share one event id.
                    eventMap.put("button",1 + "");
                    BigDataReporter.getInstance().reportChecked(1, 1, "010|017|01|035", eventMap);
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "onClick item start activity error", e);
            }
        } else if (viewID == R.id.close_button) {
            // Closing does not hide this view directly; it posts a message with false for whoever
            // owns the tip to handle.
            EventBus2.getInstance().post(new ShowLastReadNewsTipsMessage(false,"",null));
            AppLog.debugLegacy(TAG, "onClick: close last read news");
            if (mNewsInfo != null) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("news_id",  mNewsInfo.getNewsArticlrNo());
                eventMap.put("button",2 + "");
                BigDataReporter.getInstance().reportChecked(1, 0, "010|017|01|035", eventMap);
            }
        }
    }
}
