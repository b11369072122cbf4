/*
 * Shows a news card with four rows, a status view for loading, network, server and empty states,
 * and an extra section (mExpandView) that opens and closes with an animated height change. A
 * presenter passes lists into refreshView, which fills the row holders built in onFinishInflate,
 * matches the open state to the stored config for card id 5, and schedules an exposure report.
 * Item clicks, the bottom refresh action and the arrow toggle call the presenter and send card
 * events through ReportManager. mIsExpand, mIsAnimating and mNewsInfos are shared by the binding,
 * animation and reporting code.
 */
package com.vivo.mirafen.ui.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.ui.presenter.TodayNewsPresenter;
import com.vivo.mirafen.util.AnimationUtil;
import com.vivo.mirafen.util.ClickableViewGroupAlpha;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.CommonCardStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m2.BezierPathFactory;

import p2.ExposeEvent;
import p2.ReportDispatcher;
import p2.ReportEvent;
import p2.ReportManager;

import t2.ImageLoader;

import t3.NewsPresenter;

import x2.CardConfigManager;

public class TodayNewsCard extends AbstractCardFrameLayoutView<TodayNewsPresenter> {

    private static final String TAG = "TodayNewsCard";

    /**
     * Status codes passed to showErrorLayoutView. SHOW_ERROR_LAYOUT_BY_NO_NEWS and any unknown
     * value both reach the default branch, which shows the no-content message.
     */
    public static final int SHOW_ERROR_LAYOUT_BY_LOADING  = 0;
    public static final int SHOW_ERROR_LAYOUT_BY_NET_ERROR = 1;
    public static final int SHOW_ERROR_LAYOUT_BY_NO_NEWS = 2;
    public static final int SHOW_ERROR_LAYOUT_BY_SERVER = 3;
    private ViewGroup mContentLayout;
    private CommonCardStatusView mCommonStatusView;

    /**
     * Holds one holder per row, in the same order as mNewsLayoutList. Index i in this list, in
     * mNewsLayoutList and in mNewsInfos always refers to the same row.
     */
    private List<NewsItemHolder> mViewHolderList = new ArrayList<>();
    private List<ClickableViewGroupAlpha> mNewsLayoutList;
    /**
     * Set only through setPresenter. Item clicks and the bottom refresh call it directly, so it
     * must be set before the user can touch the card.
     */
    private NewsPresenter mPresenter;

    private ClickableViewGroupAlpha mNewsLayoutFir;
    private ClickableViewGroupAlpha mNewsLayoutSec;
    private ClickableViewGroupAlpha mNewsLayoutThird;
    private ClickableViewGroupAlpha mNewsLayoutFourth;
    private ViewGroup mExpandView;
    /**
     * Item counts used by the delayed exposure report: the first two items when the card is folded
     * and the first four when it is open.
     */
    private static final int NEWS_INFO_ITEM_FOLD_COUNT = 2;
    private static final int NEWS_INFO_ITEM_EXPAND_COUNT = 4;

    /**
     * refreshView replaces this list by reference and nothing here empties it. Once content has
     * been shown, a later list that is too short leaves the old items on screen.
     */
    private List<NewsInfo> mNewsInfos = new ArrayList<>();
    /**
     * Makes sure only one exposure report is scheduled for each bound list. refreshView resets it.
     */
    private boolean isCurrentNewsExposed = false;

    private static final int NEWS_IMAGE_CORNER_RADIUS = 6; // dp

    /**
     * mIsAnimating is true from the start to the end of the height animation, and expandCard and
     * foldCard return early while it is set. mIsExpand is the state on screen, which can differ
     * from the stored config until updateExpandState or refreshView brings them together.
     */
    private boolean mIsAnimating = false;
    private boolean mIsExpand = false;

    @Override
    public void setPresenter(TodayNewsPresenter newsPresenter) {
        this.mPresenter = newsPresenter;
    }

    public TodayNewsCard(Context context) {
        this(context, null);
    }

    public TodayNewsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayNewsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TodayNewsCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Looks up the four rows in a fixed order, and that order sets the list positions used by
     * clicks and reports. The extra section starts hidden, matching mIsExpand = false.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardBottomView.setVisibility(VISIBLE);
        mCardBottomView.setAction(mContext.getString(R.string.app_recommend_card_app_to_refresh));

        mNewsLayoutList = new ArrayList<>();
        mNewsLayoutFir = (ClickableViewGroupAlpha) findViewById(R.id.today_news_item_one);
        mNewsLayoutList.add(mNewsLayoutFir);
        mNewsLayoutSec = (ClickableViewGroupAlpha) findViewById(R.id.today_news_item_two);
        mNewsLayoutList.add(mNewsLayoutSec);
        mNewsLayoutThird = (ClickableViewGroupAlpha) findViewById(R.id.today_news_item_three);
        mNewsLayoutList.add(mNewsLayoutThird);
        mNewsLayoutFourth = (ClickableViewGroupAlpha) findViewById(R.id.today_news_item_four);
        mNewsLayoutList.add(mNewsLayoutFourth);
        mContentLayout = (ViewGroup) findViewById(R.id.card_content);
        mCommonStatusView = (CommonCardStatusView) findViewById(R.id.commoncardstatusview);
        mExpandView = (ViewGroup) findViewById(R.id.today_news_expand_layout);
        mExpandView.setVisibility(GONE);
        initViewHolderList(mNewsLayoutList);

        // The divider line is shown only when the OS name differs from the literal compared here.
        if (!CommonUtils.getOsName().equals("vos")) {
            View line = findViewById(R.id.line);
            CommonUtils.setViewVisibility(line, View.VISIBLE);
        }
    }

    /**
     * Builds one holder per row layout. Each click listener keeps its row position and reads
     * mNewsInfos when the click happens, so a click does nothing while the list has no item at
     * that position.
     */
    private void initViewHolderList(List<ClickableViewGroupAlpha> newsLayoutList) {
        for (int i = 0; i < newsLayoutList.size(); i++) {
            final int position = i;
            View newsLayout = newsLayoutList.get(i);
            NewsItemHolder newsItemHolder = new NewsItemHolder();
            NewsItemHolder.setTitle(newsItemHolder, (TextView) newsLayout.findViewById(R.id.today_news_card_item_title_text));
            NewsItemHolder.setLabel(newsItemHolder, (TextView) newsLayout.findViewById(R.id.today_news_card_item_label));
            NewsItemHolder.setPublishDate(newsItemHolder, (TextView) newsLayout.findViewById(R.id.today_news_card_item_publish_data_text));
            NewsItemHolder.setTopic(newsItemHolder, (TextView) newsLayout.findViewById(R.id.today_news_card_item_topic_text));
            NewsItemHolder.setImageView(newsItemHolder, (ImageView) newsLayout.findViewById(R.id.today_news_card_item_imageview));
            mViewHolderList.add(newsItemHolder);

            newsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNewsInfos != null && mNewsInfos.size() > position) {
                        NewsInfo newsInfo = mNewsInfos.get(position);
                        mPresenter.openNews(newsInfo);
                        Map<String, String> params = new HashMap<>();
                        String appVivoName = CommonUtils.getOsVersion();
                        params.put("os_version", appVivoName);
                        params.put("news_id", newsInfo.getNewsArticlrNo());
                        params.put("listpos", String.valueOf(position));
                        // is_video is "1" when the news type is 2 and "0" otherwise. autoplay is
                        // always "0".
                        params.put("is_video", String.valueOf(newsInfo.getNewsType() == 2 ? 1 : 0));
                        params.put("autoplay", String.valueOf(0));
                        params.put("token", newsInfo.getToken());
                        params.put("source_id", newsInfo.getSourece());
                        params.put("categories", newsInfo.getCategories());
                        ReportManager.getInstance().reportNewsClick(params);

                        ReportEvent reportEvent = new ReportEvent(5);
                        // Card source is "2" when mFromType is 1 and "1" for any other value. The
                        // refresh and toggle events use the same mapping.
                        reportEvent.setCardFrom(mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
                        reportEvent.setButtonName(mContext.getString(R.string.report_card_content));
                        reportEvent.setButtonDetail(mContext.getString(R.string.report_card_detail));
                        reportEvent.setExtraValue("0");
                        ReportManager.getInstance().reportCardEvent(reportEvent);
                    }
                }
            });
        }
    }

    /**
     * Holds the views of one row. They are read and written only through the static accessors
     * below, which take the holder as their first argument.
     */
    private static class NewsItemHolder {
        private TextView title;
        private TextView label;
        private TextView publishDate;
        private TextView topic;
        private ImageView imageView;

        static void setTitle(NewsItemHolder item, TextView textView){
            item.title = textView;
        }
        static TextView getTitle(NewsItemHolder item){
            return item.title;
        }
        static void setLabel(NewsItemHolder item, TextView textView){
            item.label = textView;
        }
        static TextView getLabel(NewsItemHolder item){
            return item.label;
        }
        static void setPublishDate(NewsItemHolder item, TextView textView){
            item.publishDate = textView;
        }
        static TextView getPublishDate(NewsItemHolder item){
            return item.publishDate;
        }
        static void setTopic(NewsItemHolder item, TextView textView){
            item.topic = textView;
        }
        static TextView getTopic(NewsItemHolder item){
            return item.topic;
        }
        static void setImageView(NewsItemHolder item, ImageView imageView){
            item.imageView = imageView;
        }
        static ImageView getImageView(NewsItemHolder item){
            return item.imageView;
        }

    }

    /**
     * Only lists with at least as many items as there are rows (four) are accepted. For example, a
     * list of three items returns at once. It shows the no-news state if nothing was bound before
     * and otherwise keeps the current content.
     */
    public void refreshView(ArrayList<NewsInfo> newsInfoItems) {
        if (newsInfoItems == null || newsInfoItems.size() == 0 || newsInfoItems.size() < mNewsLayoutList.size()) {
            if (mNewsInfos.size() == 0) {
                showErrorLayoutView(SHOW_ERROR_LAYOUT_BY_NO_NEWS);
            }
            return;
        }

        showContentLayoutView();
        // Stores the caller's list itself, so later clicks, time updates and reports read whatever
        // that list holds at that time.
        mNewsInfos = newsInfoItems;

        for (int i = 0; i < mNewsLayoutList.size(); i++) {
            NewsInfo newsInfo = mNewsInfos.get(i);
            // Clears any background on the title and image views before new content is set.
            NewsItemHolder.getTitle(mViewHolderList.get(i)).setBackground(null);
            NewsItemHolder.getTitle(mViewHolderList.get(i)).setText(newsInfo.getNewsTitle());
            long showTime = newsInfo.getShowTime();
            long currentTime = System.currentTimeMillis();
            // The time text is relative to the current moment. refreshNewsTime recomputes it later
            // without rebinding the row.
            String publishTimeStr = CommonUtils.formatShowTime(showTime, currentTime, mContext);
            NewsItemHolder.getPublishDate(mViewHolderList.get(i)).setText(publishTimeStr);
            NewsItemHolder.getImageView(mViewHolderList.get(i)).setBackground(null);
            loadImageView(NewsItemHolder.getImageView(mViewHolderList.get(i)), newsInfo.getNewsFirstIconUrl());
            String newsTag = newsInfo.getNewsTag();
            String newsFrom = newsInfo.getNewsFrom();
            // A null or empty tag or source hides its view instead of leaving an empty label in
            // the row.
            if (TextUtils.isEmpty(newsTag)) {
                NewsItemHolder.getLabel(mViewHolderList.get(i)).setVisibility(View.GONE);
            } else {
                NewsItemHolder.getLabel(mViewHolderList.get(i)).setVisibility(VISIBLE);
                NewsItemHolder.getLabel(mViewHolderList.get(i)).setText(newsTag);
            }
            if (TextUtils.isEmpty(newsFrom)) {
                NewsItemHolder.getTopic(mViewHolderList.get(i)).setVisibility(View.GONE);
            } else {
                NewsItemHolder.getTopic(mViewHolderList.get(i)).setVisibility(VISIBLE);
                NewsItemHolder.getTopic(mViewHolderList.get(i)).setText(newsFrom);

            }
        }

        // Matches the stored state without animation: it sets the section's visibility directly
        // and rotates the arrow. This runs only when the stored state differs from the one on
        // screen.
        boolean state = isExpand();
        if (mIsExpand != state) {
            mIsExpand = state;

            mExpandView.setVisibility(mIsExpand ? View.VISIBLE : View.GONE);
            AnimationUtil.rotateExpandArrow(mCardTitleView.getExpandIv(), !mIsExpand);
        }

        // Clearing the flag allows a new report for the new list. The report is scheduled now only
        // if the card is at least 95% visible. Otherwise onCardExpose schedules it later.
        isCurrentNewsExposed = false;
        if (CommonUtils.getVisibleRatio(this) >= 0.95f) {
            reportExposeNewsDocId();
        }
    }

    /**
     * Center-crops the image, then rounds its corners to 6dp converted to pixels. The default
     * image shows until loading completes.
     */
    private void loadImageView(ImageView imageView, String imageUrl) {
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dp2px(mContext, NEWS_IMAGE_CORNER_RADIUS)));
        ImageLoader.with(mContext).load(imageUrl).apply(requestOptions).placeholder(R.drawable.default_image).into(imageView);
    }

    /**
     * Shows the expand arrow again, which showErrorLayoutView hides, so the user can open the card
     * only while content is shown.
     */
    public void showContentLayoutView() {
        mContentLayout.setVisibility(VISIBLE);
        mCommonStatusView.hide();
        mCardTitleView.getExpandIv().setVisibility(VISIBLE);
        requestLayout();
    }


    /**
     * Hides the content and the arrow so the user cannot toggle an empty card.
     */
    public void showErrorLayoutView(int type) {
        mContentLayout.setVisibility(GONE);
        mCommonStatusView.setVisibility(VISIBLE);

        mCardTitleView.getExpandIv().setVisibility(GONE);
        switch (type) {
            case SHOW_ERROR_LAYOUT_BY_LOADING:
                mCommonStatusView.showLoading();
                break;
            case SHOW_ERROR_LAYOUT_BY_NET_ERROR:
                mCommonStatusView.showNetworkError();
                break;
            case SHOW_ERROR_LAYOUT_BY_SERVER:
                mCommonStatusView.showServerError();
                break;
            default:
                mCommonStatusView.showNoContent(getResources().getString(
                        R.string.today_news_card_error_info_text));
                break;
        }
    }

    /**
     * Asks the presenter for new news and reports the refresh button with an empty detail.
     */
    @Override
    protected void onCardBottomViewClick(View v) {
        mPresenter.refreshNews();
        ReportEvent event = new ReportEvent(5);
        event.setCardFrom(mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
        event.setButtonName(mContext.getString(R.string.report_card_refresh));
        event.setButtonDetail("");
        ReportManager.getInstance().reportCardEvent(event);
    }

    /**
     * During the height animation, drawing is clipped to the height that getActualHeight returns,
     * so nothing beyond it is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isAnimating()) {
            canvas.clipRect(0, 0, getWidth(), getActualHeight());
        }
        super.onDraw(canvas);
    }

    /**
     * Picks fold or expand from the state on screen. The card event is sent even when the chosen
     * method returns early because an animation is still running.
     */
    @Override
    protected void doExpandFoldAnim() {
        if (mIsExpand) {
            foldCard();
            ReportEvent event = new ReportEvent(5);
            event.setCardFrom(mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
            event.setButtonName(mContext.getString(R.string.report_card_fold));
            event.setButtonDetail("");
            ReportManager.getInstance().reportCardEvent(event);

        } else {
            expandCard();
            ReportEvent event = new ReportEvent(5);
            event.setCardFrom(mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
            event.setButtonName(mContext.getString(R.string.report_card_expand));
            event.setButtonDetail("");
            ReportManager.getInstance().reportCardEvent(event);
        }
    }

    /**
     * Sets mIsExpand before animating, so a repeated call returns at once. Saving the state for
     * card 5 keeps isExpand in line with what is shown.
     */
    @Override
    protected void expandCard() {
        if (mIsAnimating || mIsExpand) {
            return;
        }
        mIsExpand = true;

        AnimationUtil.rotateExpandArrow(mCardTitleView.getExpandIv(), false);
        foldExpandView(true, mExpandView);
        CardConfigManager.getInstance().setCardExpand(5, true);
    }

    @Override
    protected void foldCard() {
        if (mIsAnimating || !mIsExpand) {
            return;
        }
        mIsExpand = false;

        AnimationUtil.rotateExpandArrow(mCardTitleView.getExpandIv(), true);
        foldExpandView(false, mExpandView);
        CardConfigManager.getInstance().setCardExpand(5, false);
    }

    /**
     * Animates only when the stored state differs from the state on screen. If an animation is
     * running, expandCard or foldCard return and the two states stay different until the next
     * call.
     */
    @Override
    public void updateExpandState() {
        final boolean expand = isExpand();
        if (mIsExpand == expand) {
            return;
        }

        if (expand) {
            expandCard();
        } else {
            foldCard();
        }
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        return CardConfigManager.getInstance().getCardInfo(5);
    }

    /**
     * Reads the stored state for card 5. When there is no card info, the card counts as folded.
     */
    public boolean isExpand() {
        CardInfo info = getCustomCardInfo();
        boolean defaultExpand = false;
        return info != null ? info.isExpand() : defaultExpand;
    }

    /**
     * The report is posted to run after the current message on this view's thread, while the card
     * id "5" is returned at once. Exposure source is 1 when mFromType is 0 and 2 for any other
     * value.
     */
    @Override
    public String onCardExpose() {
        this.post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent event = new ExposeEvent(5, 2);
                event.setExposeFrom(mFromType == 0 ? 1 : 2);
                ReportDispatcher.reportExpose(event);
                reportExposeNewsDocId();
            }
        });
        return String.valueOf(5);
    }

    /**
     * Builds a comma-separated list of item ids for rows at least half visible, and each id is
     * followed by a comma. The third and fourth rows are checked only when the card is open. For
     * example, an open card with rows one and three visible gives "idA,idC,". Any exception is
     * logged and no report is sent.
     */
    public void onNewsExpose() {
        try {
            if( mNewsInfos != null && mNewsInfos.size() > 0) {
                StringBuilder newsId = new StringBuilder();
                if (ReportDispatcher.isViewVisible( mNewsLayoutFir, 0.5f)) {
                    newsId.append(mNewsInfos.get(0).getNewsArticlrNo());
                    newsId.append(",");
                }
                if (ReportDispatcher.isViewVisible( mNewsLayoutSec, 0.5f)) {
                    newsId.append(mNewsInfos.get(1).getNewsArticlrNo());
                    newsId.append(",");
                }
                if(mIsExpand){
                    if (ReportDispatcher.isViewVisible( mNewsLayoutThird, 0.5f)) {
                        newsId.append(mNewsInfos.get(2).getNewsArticlrNo());
                        newsId.append(",");
                    }
                    if (ReportDispatcher.isViewVisible( mNewsLayoutFourth, 0.5f)) {
                        newsId.append(mNewsInfos.get(3).getNewsArticlrNo());
                        newsId.append(",");
                    }
                }
                ReportManager.getInstance().reportNewsIdExpose(newsId.toString());
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "onNewsExpose", e);
        }
    }

    /**
     * Measures the section with no height limit to get its natural height, which is used only when
     * its current height is 0 (hidden or closed). If it already has a height, that height is the
     * animation's target.
     */
    private void foldExpandView(final boolean expand, final View expandView) {
        expandView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measuredHeight = expandView.getHeight();
        if (measuredHeight == 0) {
            measuredHeight = expandView.getMeasuredHeight();
        }
        final ViewGroup.LayoutParams layoutParams = expandView.getLayoutParams();
        final int height = measuredHeight;

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The linear fraction is reshaped by the Bezier interpolator. Example with a
                // height of 200 and an eased value of 0.5: opening sets the height to 100, and
                // closing sets it to 200 - 100 = 100.
                float value = (float) animation.getAnimatedValue();
                value = pathInterpolator.getInterpolation(value);
                layoutParams.height = expand ? (int) (value * height) : (int) (height - (value * height));
                expandView.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Makes the section visible at the start of opening so its growth can be seen. When
            // closing, it is hidden only at the end, after its height has reached 0.
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
                if(expand) {
                    expandView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expand) {
                    expandView.setVisibility(View.GONE);
                }
                mIsAnimating = false;
            }
        });

        // Each open or close animation runs for 400 ms.
        animator.setDuration(400).start();
    }

    /**
     * Easing curve for the height animation, built from control points (0.2, 0) and (0.1, 1). The
     * field is set when the card is constructed, before any animation can start.
     */
    final PathInterpolator pathInterpolator = new PathInterpolator(BezierPathFactory.createPath(new PointF(0.2f, 0f), new PointF(0.1f, 1f)));

    public boolean isTodayNewsListEmpty() {
        return mNewsInfos.isEmpty();
    }

    /**
     * Updates only the time text of each row. Taking the smaller of the two sizes keeps the loop
     * inside both lists when fewer items than rows are bound.
     */
    public void refreshNewsTime() {
        int size = Math.min(mViewHolderList.size(), mNewsInfos.size());
        for (int i = 0; i < size; i++) {
            long showTime = mNewsInfos.get(i).getShowTime();
            long currentTime = System.currentTimeMillis();
            String publishTimeStr = CommonUtils.formatShowTime(showTime, currentTime, mContext);
            NewsItemHolder.getPublishDate(mViewHolderList.get(i)).setText(publishTimeStr);
        }
    }

    /**
     * Sets the flag right away, but the report runs 2000 ms later and reads mIsExpand and
     * mNewsInfos as they are then. It builds seven parallel lists separated by pipes. Example: a
     * folded card with four items gives news_id "a|b" and listpos "0|1". With fewer than four
     * items nothing is sent, and the flag stays set.
     */
    private void reportExposeNewsDocId() {
        if (!isCurrentNewsExposed) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    StringBuilder newsIds = new StringBuilder();
                    StringBuilder listPos = new StringBuilder();
                    StringBuilder isVideo = new StringBuilder();
                    StringBuilder autoPlay = new StringBuilder();
                    StringBuilder token = new StringBuilder();
                    StringBuilder newsSource = new StringBuilder();
                    StringBuilder newsCategories = new StringBuilder();
                    if (mIsExpand && mNewsInfos != null && mNewsInfos.size() >= NEWS_INFO_ITEM_EXPAND_COUNT) {
                        for (int i = 0; i < NEWS_INFO_ITEM_EXPAND_COUNT; i++) {
                            NewsInfo curNews = mNewsInfos.get(i);
                            newsIds.append(mNewsInfos.get(i).getNewsArticlrNo()).append("|");
                            listPos.append(i).append("|");
                            isVideo.append(curNews.getNewsType() == 2 ? 1 : 0).append("|");
                            autoPlay.append(0).append("|");
                            token.append(curNews.getToken()).append("|");
                            newsSource.append(curNews.getSourece()).append("|");
                            newsCategories.append(curNews.getCategories()).append("|");
                        }
                    } else if (mNewsInfos != null && mNewsInfos.size() >= NEWS_INFO_ITEM_EXPAND_COUNT) {
                        for (int i = 0; i < NEWS_INFO_ITEM_FOLD_COUNT; i++) {
                            NewsInfo curNews = mNewsInfos.get(i);
                            newsIds.append(mNewsInfos.get(i).getNewsArticlrNo()).append("|");
                            listPos.append(i).append("|");
                            isVideo.append(curNews.getNewsType() == 2 ? 1 : 0).append("|");
                            autoPlay.append(0).append("|");
                            token.append(curNews.getToken()).append("|");
                            newsSource.append(curNews.getSourece()).append("|");
                            newsCategories.append(curNews.getCategories()).append("|");
                        }
                    }

                    // Each builder got one entry per item in the same loop, so deleting one final
                    // character from each removes exactly its trailing pipe.
                    if (newsIds.length() > 0) {
                        newsIds.delete(newsIds.length() - 1, newsIds.length());
                        listPos.delete(listPos.length() - 1, listPos.length());
                        isVideo.delete(isVideo.length() - 1, isVideo.length());
                        autoPlay.delete(autoPlay.length() - 1, autoPlay.length());
                        token.delete(token.length() - 1, token.length());
                        newsSource.delete(newsSource.length() - 1, newsSource.length());
                        newsCategories.delete(newsCategories.length() - 1, newsCategories.length());

                        Map<String, String> params = new HashMap<>();
                        params.put("news_id", newsIds.toString());
                        params.put("listpos", listPos.toString());
                        params.put("is_video", isVideo.toString());
                        params.put("autoplay", autoPlay.toString());
                        params.put("token", token.toString());
                        params.put("source_id", newsSource.toString());
                        params.put("categories", newsCategories.toString());
                        ReportManager.getInstance().reportNewsExpose(params);
                    }
                }
            }, 2000);
            this.isCurrentNewsExposed = true;
        }
    }
}
