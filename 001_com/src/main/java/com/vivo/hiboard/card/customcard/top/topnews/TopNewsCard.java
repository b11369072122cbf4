/*
 * Shows one top-news card. refreshCard reads a JSON response and keeps the first entry of its data
 * array, fills a NewsInfo, and shows that entry's title and image, taking the image from the disk
 * cache or else loading it through ImageLoader. A TopNewsPresenter made in the constructor
 * receives the loading state, the clamped weight, open requests from taps on the image or title,
 * and hide requests from the close button or an empty response. mNewsId and mNewsShow, set by
 * refreshCard and setNewsShow, decide whether visibility changes and launcher moves report an
 * exposure event with the current news id. Child views are looked up in onFinishInflate, so
 * refreshCard and onNightModeChange need inflation to be finished first.
 */
package com.vivo.hiboard.card.customcard.top.topnews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.event.CardHideEvent;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.mirafen.news.info.NewsInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class TopNewsCard extends RelativeLayout {
    private Context mContext;
    private ImageView mCloseView;
    private View mCardContainer;
    private ImageView mNewsImageView;
    private TextView mNewsTitleView;
    private TopNewsPresenter mPresenter;
    private DisplayImageOptions mImageOptions;
    private final String TAG = "TopNewsCard";
    private boolean mNewsShow = false;
    private String mNewsId;
    /**
     * Id of the entry last applied to the card. refreshCard skips an entry whose id matches it,
     * and a failed image load clears it so the same id is applied again.
     */
    private String mLastNewsId = "";
    private NewsInfo mNewsInfo;
    /**
     * The close button hides the card through the presenter and reports the event with the current
     * news id. A tap on the image or title opens mNewsInfo. Any other view id does nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int id = view.getId();
            if (id != R.id.btn_close) {
                switch (id) {
                    case R.id.news_img:
                    case R.id.news_title:
                        TopNewsCard.this.mPresenter.openNews(TopNewsCard.this.mNewsInfo);
                        return;
                    default:
                        return;
                }
            } else {
                TopNewsCard.this.mPresenter.hideCard(true, false);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("news_id", TopNewsCard.this.mNewsId);
                DataReporter.getInstance().reportEvent(0, 0, "009|011|01|035", hashMap);
            }
        }
    };

    public TopNewsCard(Context context) {
        this(context, null);
        // The four-argument constructor has already set mContext, so this assignment repeats it.
        // The same holds in the three-argument constructor.
        this.mContext = context;
    }

    public TopNewsCard(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        this.mContext = context;
    }

    public TopNewsCard(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
        this.mContext = context;
    }

    public TopNewsCard(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.mContext = context;
        // Every constructor chain ends here, so the presenter and image options exist before
        // refreshCard or a click can use them.
        this.mPresenter = new TopNewsPresenter(this.mContext, this);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.b(false);
        builder.c(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        this.mImageOptions = builder.a();
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onFinishInflate() {
        this.mCloseView = (ImageView) findViewById(R.id.btn_close);
        this.mNewsImageView = (ImageView) findViewById(R.id.news_img);
        this.mNewsTitleView = (TextView) findViewById(R.id.news_title);
        // A placeholder NewsInfo, so a tap before the first refresh still passes a non-null object
        // to openNews.
        this.mNewsInfo = new NewsInfo();
        this.mCloseView.setOnClickListener(this.mClickListener);
        this.mNewsImageView.setOnClickListener(this.mClickListener);
        this.mNewsTitleView.setOnClickListener(this.mClickListener);
        this.mCardContainer = findViewById(R.id.top_news_container);
        // This needs mCardContainer, so the lookup on the line above must come first, or
        // onNightModeChange would dereference null.
        onNightModeChange(NightModeManager.getInstance().isNightModeOn());
        super.onFinishInflate();
    }

    public void onNightModeChange(boolean isNightModeOn) {
        int alpha = 255;
        Drawable background = this.mCardContainer.getBackground();
        // The card background is slightly translucent in night mode
        if (isNightModeOn) {
            alpha = 217;
        }
        // A container with no background drawable is left unchanged.
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    public void setPresenter(TopNewsContract.Presenter presenter) {
    }

    public TopNewsPresenter getPresenter() {
        return this.mPresenter;
    }

    public void refreshCard(JSONObject object) {
        JSONArray newsArray = object.optJSONArray("data");
        // The card hides when data is missing or its first element is not an object. For example,
        // {"data":[]} makes optJSONObject(0) return null, so the card hides and a CardHideEvent(1)
        // is posted.
        if (newsArray == null || newsArray.optJSONObject(0) == null || newsArray.length() == 0) {
            this.mPresenter.hideCard(true, false);
            EventBus.a().d(new CardHideEvent(1));
            Logger.debug("TopNewsCard", "no news ,just hide card");
            return;
        }
        JSONObject newsObject = newsArray.optJSONObject(0);
        // optString returns a non-null default for an absent key, so trim always has a string to
        // work on.
        final String newsTitle = newsObject.optString("title").trim();
        final String iconUrl = newsObject.optString("cardImage");
        String originalUrl = newsObject.optString("originalUrl");
        final String newsId = newsObject.optString("articleNo");
        boolean isTopic = newsObject.optBoolean("topic");
        long commentsNum = newsObject.optLong("commentNum");
        JSONObject extraObject = newsObject.optJSONObject("extraParams");
        // A first entry lacking extraParams is treated as having no weight.
        int hideCountThreshold = extraObject != null ? extraObject.optInt("weight") : 0;
        boolean toBrowser = newsObject.optBoolean("toBrowser");
        // mNewsId is updated even when the id repeats, because the click and exposure reports read
        // it.
        this.mNewsId = newsId;
        Logger.debug("TopNewsCard", "refreshCard,mLastNewsId:" + this.mLastNewsId + " newsId==" + newsId);
        // A repeated id skips all the work below. For example, if the image for id A fails to
        // load, mLastNewsId is cleared, and the next refresh with A passes this check and loads
        // again.
        if (!TextUtils.equals(this.mLastNewsId, newsId)) {
            this.mLastNewsId = newsId;
            this.mNewsInfo = new NewsInfo();
            this.mNewsInfo.setNewsArticlrNo(newsId);
            this.mNewsInfo.setNewsOriginalUrl(originalUrl);
            this.mNewsInfo.setNewsTitle(newsTitle);
            this.mNewsInfo.setCommentsnum(commentsNum);
            this.mNewsInfo.setIsSpecialTopic(isTopic);
            this.mNewsInfo.setJumpToBroswer(toBrowser);
            // When a cached bitmap decodes, the image, title, loading state and weight are all set
            // at once, with no network load.
            Bitmap cacheBitmap = getDiscCacheImage(iconUrl);
            if (cacheBitmap != null) {
                Logger.debug("TopNewsCard", "bitmap not null,use cachedBitmap");
                this.mNewsImageView.setImageBitmap(cacheBitmap);
                this.mNewsTitleView.setText(newsTitle);
                this.mPresenter.setLoading(false);
                TopNewsPresenter topNewsPresenter = this.mPresenter;
                // The weight sent to the presenter is never below 1. A missing or zero weight
                // becomes 1, while a weight of 3 stays 3.
                if (hideCountThreshold < 1) {
                    hideCountThreshold = 1;
                }
                topNewsPresenter.setWeight(hideCountThreshold);
                return;
            }
            // The anonymous listener needs an effectively final copy, because hideCountThreshold
            // is reassigned above.
            final int threshold = hideCountThreshold;
            // displayImage puts the loaded bitmap into mNewsImageView itself, so the completion
            // callback only sets the title, loading state and weight.
            ImageLoader.a().displayImage(iconUrl, this.mNewsImageView, this.mImageOptions, new com.nostra13.universalimageloader.core.d.a() {

                @Override // com.nostra13.universalimageloader.core.d.a
                public void onLoadingStarted(String uri, View view) {
                    Logger.debug("TopNewsCard", "onLoadingStarted:" + uri);
                }

                @Override // com.nostra13.universalimageloader.core.d.a
                public void onLoadingFailed(String uri, View view, FailReason failReason) {
                    if (failReason != null) {
                        Logger.debug("TopNewsCard", "onLoadingFailed:" + failReason.toString());
                    }
                    // The id is cleared only if no newer entry has replaced it, so a late failure
                    // cannot undo the dedupe for a different article.
                    if (TextUtils.equals(TopNewsCard.this.mLastNewsId, newsId)) {
                        TopNewsCard.this.mLastNewsId = "";
                    }
                }

                @Override // com.nostra13.universalimageloader.core.d.a
                public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                    Logger.debug("TopNewsCard", "onLoadingComplete");
                    TopNewsCard.this.mNewsTitleView.setText(newsTitle);
                    TopNewsCard.this.mPresenter.setLoading(false);
                    TopNewsPresenter topNewsPresenter = TopNewsCard.this.mPresenter;
                    // This is the same clamp as on the cache path: any threshold below 1 is sent
                    // as 1.
                    int weight = threshold;
                    if (weight < 1) {
                        weight = 1;
                    }
                    topNewsPresenter.setWeight(weight);
                }

                @Override // com.nostra13.universalimageloader.core.d.a
                public void onLoadingCancelled(String uri, View view) {
                    Logger.debug("TopNewsCard", "onLoadingCancelled");
                }
            });
        }
    }

    public void fromLauncherInOut(boolean direction) {
        Logger.debug("TopNewsCard", "fromLauncherInOut: direction: ".concat(String.valueOf(direction)));
        // An exposure is reported only when direction is true, the news is marked shown, and
        // ViewUtils.getVisibleState(this) is non-zero.
        if (direction && this.mNewsShow && ViewUtils.getVisibleState(this) != 0) {
            Logger.debug("TopNewsCard", "fromLauncherInOut: move in");
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("news_id", this.mNewsId);
            DataReporter.getInstance().reportEvent(0, 0, "009|008|02|035", hashMap);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility 0 is View.VISIBLE. The report also needs the news to be shown and the changed
        // view's string form to start with one of the two prefixes. When ViewUtils asks for a
        // visibility check, the card must also be visible to the user.
        if (visibility == 0 && this.mNewsShow && ((changedView.toString().startsWith("com.evmerel.launcher2") || changedView.toString().startsWith("com.vivo.hiboard")) && (!ViewUtils.needsVisibilityCheck() || (ViewUtils.needsVisibilityCheck() && ViewUtils.isVisibleToUser())))) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("news_id", this.mNewsId);
            DataReporter.getInstance().reportEvent(0, 0, "009|008|02|035", hashMap);
        }
    }

    public void setNewsShow(boolean show) {
        // This flag gates both exposure reports: fromLauncherInOut and onVisibilityChanged.
        this.mNewsShow = show;
    }

    // Returns the image from the disk cache, or null if it cannot be read
    private Bitmap getDiscCacheImage(String uri) {
        // decodeFile returns null when the file cannot be decoded, and any exception also ends in
        // null, so callers only need the null check.
        File file = com.nostra13.universalimageloader.b.a.a(uri, ImageLoader.a().d());
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }
}
