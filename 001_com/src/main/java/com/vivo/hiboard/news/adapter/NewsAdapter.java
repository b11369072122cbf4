/*
 * Feeds a RecyclerView with the news list, plus one extra trailing row that is the footer when
 * there is news and a placeholder row when the list is empty. Callers fill the list through
 * initData or the refreshNewsList… methods, which replace it, append to it or put new items on
 * top. Putting items on top sets mRefreshTopSize and mResponseInfoSize, which bindNewsItemCommon
 * and setRefreshTopTips read to show a timed tip on the first row and a read tip at the first
 * older item. Each bind tags the row view with its position, and onClick reads that tag to open a
 * banner target, the hot list page or the article detail page and report the click. The adapter
 * also keeps the RecyclerView it is attached to, so it can offer the enclosing NestedScrollLayout
 * a crop height and track whether the footer is on screen.
 */
package com.vivo.hiboard.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.news.banner.BannerInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.widget.DividerItemDecoration;
import uimode.UiModeUtils;
import com.vivo.mirafen.util.RadiusImageView;
import app.http.NetworkManager;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.news.BaseMainNewsAdapter;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsHotListInfo;
import com.vivo.mirafen.news.viewholder.ViewHolderHotList;
import com.vivo.mirafen.news.hotnews.hotlist.HotListActivity;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy;
import com.vivo.mirafen.ui.widget.nested.NestedScrollLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.HashMap;
import java.util.Map;

import report.ReportManager;

import jump.AppJumpHelper;

import com.bumptech.glide.Glide;

import eventbus.EventBus;

import event.NewsClickEvent;

public class NewsAdapter extends BaseMainNewsAdapter implements View.OnClickListener, DividerItemDecoration.DividerCallback {
    private static final String TAG = "NewsAdapter";
    /**
     * Rows shown above the trailing footer or placeholder row. initData and
     * refreshNewsListByReplaceData store copies, so later changes to a caller's list do not reach
     * the adapter, but getData hands out this live list.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList();
    protected Context mContext;
    /**
     * When this is 0 and NetworkManager reports a mobile network, image rows keep their bundled
     * placeholder drawables. The value is also passed on to the detail and hot list pages.
     */
    protected int mNewsPictureMode = 1;
    private boolean mShowNewsTitel = false;
    private boolean isRefreshTop = false;
    /**
     * Count of the items last put on top. The row at this index, which is the first older item,
     * gets the read tip, and the same number is written into the top tip text.
     */
    private int mRefreshTopSize = 12;
    /**
     * When this is zero, the top tip shows the no-more-news text instead of the new-item count.
     */
    private int mResponseInfoSize = 12;
    /**
     * In card form, bound articles are recorded in mBindMap, and the value is passed to the detail
     * page and the click report.
     */
    private boolean mIsCardStatus = true;
    /**
     * Maps each article, banners excepted, to the position it was first bound at while in card
     * form. resetNewsMap empties it on every replacing refresh.
     */
    private Map<NewsInfo, Integer> mBindMap = new HashMap();
    /**
     * Set as soon as the top tip is shown, so rebinding row 0 does not show it again until
     * setIsTopTipFinish(false) rearms it.
     */
    private boolean isTopTipFinish = false;
    private boolean isTopLoading = false;
    /**
     * Runs the delayed hide of the top tip on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the inflated tip layout so a tap on the tip is taken by the tip itself and does not
     * reach the row's own click listener.
     */
    private View.OnClickListener mTipsClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Intentionally does nothing
        }
    };

    /**
     * Holder for banner rows (view type 6). Only the image is loaded at bind time.
     */
    private class ViewHolderBanner extends RecyclerView.ViewHolder {
        public RadiusImageView bannerIv;
        public TextView bannerTittleTv;

        public ViewHolderBanner(View view) {
            super(view);
            this.bannerIv = (RadiusImageView) view.findViewById(R.id.banner_iv);
            this.bannerTittleTv = (TextView) view.findViewById(R.id.banner_tv);
        }
    }

    private class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView refreshTextView;

        ViewHolderHeader(View view) {
            super(view);
            this.refreshTextView = (TextView) view.findViewById(R.id.refresh_tips);
        }
    }

    /**
     * Holder for no-picture articles and base of every picture holder. The three stubs hold the
     * top refresh tip, the read tip and the top loading indicator, and bindNewsItemCommon switches
     * them on and off.
     */
    private class ViewHolderCommon extends RecyclerView.ViewHolder {
        public TextView newsFrom;
        public TextView newsTime;
        public TextView newsTitle;
        public ViewStub viewStubNewsItem;
        public ViewStub viewStubNewsReadItem;
        public ViewStub viewStubTopLoading;
        public ImageView hotNewsLabel;

        ViewHolderCommon(View view) {
            super(view);
            this.viewStubNewsItem = (ViewStub) view.findViewById(R.id.view_stub_refresh_tips);
            this.viewStubNewsReadItem = (ViewStub) view.findViewById(R.id.view_stub_read_tips);
            this.viewStubTopLoading = (ViewStub) view.findViewById(R.id.view_stub_top_loading);
            this.newsTitle = (TextView) view.findViewById(R.id.news_title);
            this.hotNewsLabel = (ImageView) view.findViewById(R.id.hot_news_label);
            this.newsFrom = (TextView) view.findViewById(R.id.news_from);
            this.newsTime = (TextView) view.findViewById(R.id.news_update);
        }
    }

    /**
     * The small, big and three-picture holders differ only in the image views they add to the
     * shared article fields.
     */
    private class ViewHolderSmallPic extends ViewHolderCommon {
        public RadiusImageView newsImage;

        ViewHolderSmallPic(View view) {
            super(view);
            this.newsImage = (RadiusImageView) view.findViewById(R.id.small_icon);
        }
    }

    private class ViewHolderBigPic extends ViewHolderCommon {
        public RadiusImageView newsImage;

        ViewHolderBigPic(View view) {
            super(view);
            this.newsImage = (RadiusImageView) view.findViewById(R.id.big_icon);
        }
    }

    private class ViewHolderThreePic extends ViewHolderCommon {
        public RadiusImageView image1;
        public RadiusImageView image2;
        public RadiusImageView image3;

        ViewHolderThreePic(View view) {
            super(view);
            this.image1 = (RadiusImageView) view.findViewById(R.id.first_icon);
            this.image2 = (RadiusImageView) view.findViewById(R.id.second_icon);
            this.image3 = (RadiusImageView) view.findViewById(R.id.three_icon);
        }
    }

    private class ViewHolderVideo extends ViewHolderCommon {
        public RadiusImageView backgroundIv;

        ViewHolderVideo(View view) {
            super(view);
            this.backgroundIv = (RadiusImageView) view.findViewById(R.id.news_item_video_default_image);
        }
    }

    /**
     * Placeholder row, created when the list is empty and the network is available.
     */
    private class ViewHolderPreparingNews extends RecyclerView.ViewHolder {
        public TextView textView;

        ViewHolderPreparingNews(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.preparing_more_news);
        }
    }

    /**
     * Placeholder row for an empty list with no network. Its settings button is wired in
     * onCreateViewHolder.
     */
    private class ViewHolderNoNet extends RecyclerView.ViewHolder {
        public TextView setNetView;

        ViewHolderNoNet(View view) {
            super(view);
            this.setNetView = (TextView) view.findViewById(R.id.net_setting);
        }
    }

    /**
     * The footer holds no views of its own here. Its loading state is driven through
     * notifyItemChanged on the position just past the list.
     */
    private class ViewHolderFooter extends RecyclerView.ViewHolder {
        ViewHolderFooter(View view) {
            super(view);
        }
    }

    public NewsAdapter(Context context) {
        this.mContext = context;
    }

    public NewsAdapter(Context context, NestedScrollLayout nestedScrollLayout) {
        this(context);
        // The layout asks the adapter how far the feed may be cropped.
        if (nestedScrollLayout != null) {
            nestedScrollLayout.setPendingCropHeight(pendingCropSize);
        }
    }

    public void setNewsIsCardStatus(boolean mIsCardStatus) {
        this.mIsCardStatus = mIsCardStatus;
    }

    /**
     * Fills the fields shared by every article row: title, source and time, the hot label, the
     * three stubs and the read colours. The time text is built from the item's show time against
     * the current clock.
     */
    private void bindNewsItemCommon(ViewHolderCommon viewHolderCommon, int i) {
        NewsInfo newsInfo = this.mNewsList.get(i);
        long showTime = newsInfo.getShowTime();
        long currentTimeMillis = System.currentTimeMillis();
        String newsTitle = newsInfo.getNewsTitle();
        if (TextUtils.isEmpty(newsTitle)) {
            viewHolderCommon.newsTitle.setVisibility(8);
        } else {
            viewHolderCommon.newsTitle.setText(newsTitle);
        }
        // The hot label marks the first article. With a banner on top it moves to the second row;
        // for example, with [Banner, A, B], A gets the label.
        if (i == 0 || (i == 1 && (this.mNewsList.get(0) instanceof BannerInfo))) {
            viewHolderCommon.hotNewsLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolderCommon.hotNewsLabel.setVisibility(View.GONE);
        }
        viewHolderCommon.newsFrom.setText(newsInfo.getNewsFrom().trim());
        viewHolderCommon.newsTime.setText(CommonUtils.getNewsTimeText(showTime, currentTimeMillis, this.mContext));
        // The top loading indicator belongs only to row 0 and hides both tip stubs while it shows.
        if (this.isTopLoading && i == 0) {
            // A stub can only be inflated once; afterwards it is just shown again
            try {
                viewHolderCommon.viewStubTopLoading.inflate();
            } catch (Exception e) {
                viewHolderCommon.viewStubTopLoading.setVisibility(View.VISIBLE);
            }
            viewHolderCommon.viewStubNewsReadItem.setVisibility(View.GONE);
            viewHolderCommon.viewStubNewsItem.setVisibility(View.GONE);
        } else {
            viewHolderCommon.viewStubTopLoading.setVisibility(View.GONE);
        }
        // The top tip shows once on row 0 after a prepend, and it also hides the loading stub. The
        // read tip goes on the first older item. For example, after 3 items are put on top, row 3
        // shows the read tip.
        if (this.isRefreshTop && i == 0 && !this.isTopTipFinish) {
            setRefreshTopTips(viewHolderCommon.viewStubNewsItem, i);
            viewHolderCommon.viewStubNewsReadItem.setVisibility(View.GONE);
            viewHolderCommon.viewStubTopLoading.setVisibility(View.GONE);
        } else if (this.isRefreshTop && i == this.mRefreshTopSize) {
            setRefreshTopTips(viewHolderCommon.viewStubNewsReadItem, i);
            viewHolderCommon.viewStubNewsItem.setVisibility(View.GONE);
        } else {
            viewHolderCommon.viewStubNewsItem.setVisibility(View.GONE);
            viewHolderCommon.viewStubNewsReadItem.setVisibility(View.GONE);
        }
        // Read items use the read colour for title, source and time. onClick marks the item read
        // and rebinds the row, so the colour changes right after a tap.
        boolean isRead = newsInfo.getIsRead();
        int color = this.mContext.getResources().getColor(isRead ? R.color.read_color : R.color.news_item_title_introduce_text_color);
        int color2 = this.mContext.getResources().getColor(isRead ? R.color.read_color : R.color.news_item_time_text_color);
        viewHolderCommon.newsTitle.setTextColor(color);
        viewHolderCommon.newsFrom.setTextColor(color2);
        viewHolderCommon.newsTime.setTextColor(color2);
        // Only the first row uses the rounded background.
        viewHolderCommon.itemView.setBackgroundResource(i == 0 ? R.drawable.news_radius_item_bg : R.drawable.common_bg);
    }

    /**
     * Inflates the given stub and sets its text by position. Row 0 gets the count tip, which hides
     * itself after one second. The mRefreshTopSize row gets the read tip, and any other row only
     * gets its tip made visible.
     */
    private void setRefreshTopTips(final ViewStub viewStub, int i) {
        LinearLayout linearLayout;
        TextView textView;
        try {
            linearLayout = (LinearLayout) viewStub.inflate();
            textView = (TextView) linearLayout.findViewById(R.id.refresh_tips);
            if (textView == null) {
                return;
            }
        } catch (Exception e) {
            // Already inflated: fall back to a fresh copy of the stub's layout
            linearLayout = (LinearLayout) viewStub.getLayoutInflater().inflate(viewStub.getLayoutResource(), null);
            textView = (TextView) linearLayout.findViewById(R.id.refresh_tips);
            if (textView == null) {
                return;
            }
        }
        linearLayout.setOnClickListener(this.mTipsClick);
        textView.setVisibility(View.VISIBLE);
        // Rows other than 0 get no hide timer, so the read tip stays until a rebind hides its
        // stub.
        if (i != 0) {
            if (i == this.mRefreshTopSize) {
                textView.setText(this.mContext.getResources().getString(R.string.read_tips));
                return;
            }
            return;
        }
        // For example, with mResponseInfoSize 3 and mRefreshTopSize 3, the text is the
        // refresh_tips_ex string, then " 3 ", then the refresh_tips_tail string.
        StringBuilder sb = new StringBuilder();
        if (this.mResponseInfoSize == 0) {
            sb.append(this.mContext.getResources().getString(R.string.no_more_news_text));
        } else {
            sb.append(this.mContext.getResources().getString(R.string.refresh_tips_ex));
            sb.append(" ");
            sb.append(this.mRefreshTopSize);
            sb.append(" ");
            sb.append(this.mContext.getResources().getString(R.string.refresh_tips_tail));
        }
        textView.setText(sb.toString());
        viewStub.setVisibility(View.VISIBLE);
        // Drops any hide still pending from an earlier tip, so only the latest tip's timer is
        // running.
        this.mHandler.removeCallbacksAndMessages(null);
        // Marked finished at once, not only when the timer fires, so a rebind of row 0 within the
        // second does not show the tip a second time.
        this.isTopTipFinish = true;
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewStub != null) {
                    NewsAdapter.this.isTopTipFinish = true;
                    try {
                        viewStub.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            }
        }, 1000L);
    }

    public ArrayList<NewsInfo> getData() {
        return this.mNewsList;
    }

    @Override
    public int getItemCount() {
        // One row more than the list: the footer, or the single placeholder row when the list is
        // empty.
        return this.mNewsList.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        ArrayList<NewsInfo> arrayList = this.mNewsList;
        // Type -1 is not one of the known types, so onCreateViewHolder makes the placeholder row
        // for it.
        if (arrayList == null || arrayList.size() == 0) {
            return -1;
        }
        // The position just past the list is the footer row.
        if (i == this.mNewsList.size()) {
            return 5;
        }
        // The hot list card keeps the parser's default type 0, that of a no-picture article, so
        // it is told apart by its class and gets type 7, the news type its reports carry.
        if (this.mNewsList.get(i) instanceof NewsHotListInfo) {
            return 7;
        }
        return this.mNewsList.get(i).getNewsType();
    }

    public NewsInfo getNewsInfo(int i) {
        // Returns null for any position outside the list, which includes the footer position.
        return (i >= this.mNewsList.size() || i < 0) ? null : this.mNewsList.get(i);
    }

    @Override
    public boolean hideDivider(int i) {
        // Banner rows hide their divider. The footer and out-of-range positions keep it.
        if (i >= 0 && i < this.mNewsList.size()) {
            return this.mNewsList.get(i) instanceof BannerInfo;
        }
        return false;
    }

    public void initData(ArrayList<NewsInfo> arrayList) {
        // Stores a copy and redraws everything. The refresh-tip flags and mBindMap are left as
        // they were.
        this.mNewsList = new ArrayList<>(arrayList);
        LogUtils.debug(TAG, "init data,mListSize==" + this.mNewsList.size());
        notifyDataSetChanged();
    }

    public boolean isLoadingUIShowing() {
        return this.isTopLoading;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // onClick reads this tag, so it must be set on every bind, because recycled views carry
        // the tag from their previous position.
        viewHolder.itemView.setTag(Integer.valueOf(i));
        LogUtils.debug(TAG, "onBindViewHolder:" + i);
        ArrayList<NewsInfo> arrayList = this.mNewsList;
        // The footer and placeholder rows sit at or past the list size and need no binding here.
        if (arrayList == null || arrayList.size() <= i) {
            LogUtils.warn(TAG, "incalid posiiton, position: " + i);
            return;
        }
        NewsInfo newsInfo = this.mNewsList.get(i);
        if (viewHolder instanceof ViewHolderCommon) {
            bindNewsItemCommon((ViewHolderCommon) viewHolder, i);
        }
        if (viewHolder instanceof ViewHolderSmallPic) {
            ViewHolderSmallPic viewHolderSmallPic = (ViewHolderSmallPic) viewHolder;
            viewHolderSmallPic.newsImage.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.one_small_picture, null));
            // Images load unless picture mode is 0 and the network is mobile. For example, mode 0
            // on a non-mobile network still loads, while mode 0 on mobile keeps the placeholder
            // drawable set just above.
            if (this.mNewsPictureMode != 0 || !NetworkManager.getInstance().isMobile()) {
                Glide.with(this.mContext).load(newsInfo.getNewsFirstIconUrl()).placeholder(R.drawable.one_small_picture).into(viewHolderSmallPic.newsImage);
            }
        } else if (viewHolder instanceof ViewHolderBigPic) {
            ViewHolderBigPic viewHolderBigPic = (ViewHolderBigPic) viewHolder;
            viewHolderBigPic.newsImage.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.one_big_picture, null));
            if (this.mNewsPictureMode != 0 || !NetworkManager.getInstance().isMobile()) {
                Glide.with(this.mContext).load(newsInfo.getNewsFirstIconUrl()).placeholder(R.drawable.one_small_picture).into(viewHolderBigPic.newsImage);
            }
        } else if (viewHolder instanceof ViewHolderThreePic) {
            ViewHolderThreePic viewHolderThreePic = (ViewHolderThreePic) viewHolder;
            viewHolderThreePic.image1.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.three_picture, null));
            viewHolderThreePic.image2.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.three_picture, null));
            viewHolderThreePic.image3.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.three_picture, null));
            if (this.mNewsPictureMode != 0 || !NetworkManager.getInstance().isMobile()) {
                Glide.with(this.mContext).load(newsInfo.getNewsFirstIconUrl()).placeholder(R.drawable.one_small_picture).into(viewHolderThreePic.image1);
                Glide.with(this.mContext).load(newsInfo.getNewsSecondUrl()).placeholder(R.drawable.one_small_picture).into(viewHolderThreePic.image2);
                Glide.with(this.mContext).load(newsInfo.getNewsThreeUrl()).placeholder(R.drawable.one_small_picture).into(viewHolderThreePic.image3);
            }
        } else if (viewHolder instanceof ViewHolderVideo) {
            ViewHolderVideo viewHolderVideo = (ViewHolderVideo) viewHolder;
            viewHolderVideo.backgroundIv.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.one_big_picture, null));
            // Video covers load regardless of picture mode.
            Glide.with(this.mContext).load(newsInfo.getNewsFirstIconUrl()).placeholder(R.drawable.one_small_picture).into(viewHolderVideo.backgroundIv);
        } else if (viewHolder instanceof ViewHolderHotList) {
            ((ViewHolderHotList) viewHolder).bindHotList((NewsHotListInfo) newsInfo);
        } else if (viewHolder instanceof ViewHolderBanner) {
            BannerInfo bannerInfo = (BannerInfo) newsInfo;
            ViewHolderBanner viewHolderBanner = (ViewHolderBanner) viewHolder;
            Glide.with(this.mContext).load(bannerInfo.getBannerImg()).placeholder(R.drawable.one_small_picture).into(viewHolderBanner.bannerIv);
        }
        // Records only the first bind of each article, so scrolling back over it keeps its
        // original position.
        if (this.mIsCardStatus && !(newsInfo instanceof BannerInfo) && !this.mBindMap.containsKey(newsInfo)) {
            this.mBindMap.put(newsInfo, Integer.valueOf(i));
        }
    }

    @Override
    public void onClick(View view) {
        // Taps within 500 ms of the last one are dropped, so a double tap opens only one page.
        if (CommonUtils.isFastClick(500)) {
            return;
        }
        // The position comes from the tag set in onBindViewHolder. Positions at or past the list
        // size are rejected.
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue >= this.mNewsList.size()) {
            LogUtils.warn(TAG, "position is out of mNewsList size");
            return;
        }
        NewsInfo newsInfo = this.mNewsList.get(intValue);
        if (newsInfo == null) {
            LogUtils.debug(TAG, "onClick: newsInfo is null");
            return;
        }
        NewsClickEvent newsClickEvent = new NewsClickEvent();
        boolean isVideo = false;
        // The click event's video flag is set here, but the event is posted only on the article
        // branch.
        newsClickEvent.setVideo(newsInfo.getNewsType() == 2);
        if (newsInfo instanceof BannerInfo) {
            BannerInfo bannerInfo = (BannerInfo) newsInfo;
            // Banners leave through AppJumpHelper and are neither marked read nor reported here.
            AppJumpHelper.jumpByBanner(this.mContext, bannerInfo);
            return;
        } else if (newsInfo instanceof NewsHotListInfo) {
            // The hot list card opens the hot list page, which shows the card's entries first.
            Intent intent = new Intent(this.mContext, HotListActivity.class);
            intent.putParcelableArrayListExtra("hot_list_news", ((NewsHotListInfo) newsInfo).hotListDate);
            intent.putExtra("picture_mode", this.mNewsPictureMode);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(this.mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.mContext.startActivity(intent);
            return;
        } else if (newsInfo.getNewsType() != 2 || "celltick".equals(newsInfo.getSource())) {
            // Whether the adapter sits inside an activity decides both the enter_src extra (1 or
            // 0) and the last report argument (2 or 1).
            boolean isFromHome = (UiModeUtils.findActivity(this.mContext) != null);
            try {
                Intent intent = new Intent();
                intent.putExtra("single_news_info", newsInfo);
                intent.putExtra("picture_mode", this.mNewsPictureMode);
                intent.putExtra("news_title_status", this.mShowNewsTitel);
                intent.putExtra("news_card_status", this.mIsCardStatus);
                intent.putExtra("package_name", "com.vivo.hiboard");
                intent.putExtra("isTopNews", ((Integer) view.getTag()).intValue() == 0);
                intent.putExtra("enter_src", isFromHome ? 1 : 0);
                intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.news.NewsDetailActivity");
                // Here NEW_TASK is combined with CLEAR_TASK, and setFlags replaces any flags
                // already on the intent.
                if (!(this.mContext instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                this.mContext.startActivity(intent);
                // Marking the item read and rebinding its row gives it the read colours from
                // bindNewsItemCommon.
                this.mNewsList.get(((Integer) view.getTag()).intValue()).setIsRead(true);
                notifyItemChanged(((Integer) view.getTag()).intValue());
                EventBus.getDefault().post(newsClickEvent);
            } catch (Exception e) {
                LogUtils.error(TAG, "onClick item start activity error", e);
            }
            // The report is sent even when starting the activity failed, because it sits outside
            // the try block.
            ReportManager reportManager = ReportManager.getInstance();
            String newsArticlrNo = newsInfo.getNewsArticlrNo();
            String position = String.valueOf(view.getTag());
            String titleStatus = String.valueOf(this.mShowNewsTitel ? 1 : 0);
            if (newsInfo.getNewsType() == 2) {
                isVideo = true;
            }
            // Arguments in order: article number, position tag, title flag, video flag 1 or 0, 1
            // when not in card form, 1 for the top row and 2 otherwise, then source, token,
            // categories and 2 when inside an activity, else 1.
            reportManager.reportNewsClick(newsArticlrNo, position, titleStatus, String.valueOf(isVideo ? 1 : 0), String.valueOf(!this.mIsCardStatus ? 1 : 0), String.valueOf(intValue == 0 ? 1 : 2), newsInfo.getSource(), newsInfo.getToken(), newsInfo.getCategories(), isFromHome ? 2 : 1);
        }
    }

    /**
     * View types map as follows: 1 is small picture, 101 is big picture, 3 is three pictures, 0 is
     * no picture, 2 is video, 5 is footer, 6 is banner, and 7 is the hot list card. Any other type
     * becomes the placeholder row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every article, hot list and banner row uses this adapter as its click listener. The
        // footer and the placeholder rows get no row listener.
        LogUtils.debug(TAG, "onCreate ViewHolder, viewType: " + i);
        if (i == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_smallpic_layout, viewGroup, false);
            ViewHolderSmallPic viewHolderSmallPic = new ViewHolderSmallPic(view);
            view.setOnClickListener(this);
            return viewHolderSmallPic;
        } else if (i == 101) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_bigpic_layout, viewGroup, false);
            ViewHolderBigPic viewHolderBigPic = new ViewHolderBigPic(view);
            view.setOnClickListener(this);
            return viewHolderBigPic;
        } else if (i == 3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_threepic_layout, viewGroup, false);
            ViewHolderThreePic viewHolderThreePic = new ViewHolderThreePic(view);
            view.setOnClickListener(this);
            return viewHolderThreePic;
        } else if (i == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_no_pic, viewGroup, false);
            ViewHolderCommon viewHolderCommon = new ViewHolderCommon(view);
            view.setOnClickListener(this);
            return viewHolderCommon;
        } else if (i == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_video, viewGroup, false);
            ViewHolderVideo viewHolderVideo = new ViewHolderVideo(view);
            view.setOnClickListener(this);
            return viewHolderVideo;
        } else if (i == 7) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_hot_list_layout, viewGroup, false);
            view.setOnClickListener(this);
            // The hot list holder binds its own content via bindHotList in onBindViewHolder.
            return new ViewHolderHotList(view, "main_view");
        } else if (i == 5) {
            return new ViewHolderFooter(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_footer_layout, viewGroup, false));
        } else {
            if (i == 6) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item_banner_layout, viewGroup, false);
                ViewHolderBanner viewHolderBanner = new ViewHolderBanner(view);
                view.setOnClickListener(this);
                return viewHolderBanner;
            } else if (NetworkManager.getInstance().isNetworkAvailable()) {
                return new ViewHolderPreparingNews(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.preparing_more_news_layout, viewGroup, false));
            } else {
                ViewHolderNoNet viewHolderNoNet = new ViewHolderNoNet(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_no_net_layout, viewGroup, false));
                viewHolderNoNet.setNetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the no-network row's settings button responds to taps, and it opens
                        // the system network settings.
                        CommonUtils.jumpToNetworkSetting(NewsAdapter.this.mContext);
                    }
                });
                return viewHolderNoNet;
            }
        }
    }

    /**
     * Lets the next bind of each article record its position again.
     */
    public void resetNewsMap() {
        this.mBindMap.clear();
    }

    public void setIsRefreshTop(boolean isRefreshTop) {
        this.isRefreshTop = isRefreshTop;
    }

    public void setIsTopLoading(boolean isTopLoading) {
        this.isTopLoading = isTopLoading;
    }

    public void setIsTopTipFinish(boolean isTopTipFinish) {
        this.isTopTipFinish = isTopTipFinish;
    }

    public void setPictureMode(int mNewsPictureMode) {
        this.mNewsPictureMode = mNewsPictureMode;
    }

    public void setRefreshTopSize(int mRefreshTopSize) {
        this.mRefreshTopSize = mRefreshTopSize;
    }

    public void setResponseInfoSize(int mResponseInfoSize) {
        this.mResponseInfoSize = mResponseInfoSize;
    }

    public void setShowNewsTitel(boolean mShowNewsTitel) {
        this.mShowNewsTitel = mShowNewsTitel;
    }

    /**
     * Appends the new items after the existing ones. The insert notice starts at the old size,
     * which was the footer's position before the append.
     */
    public void updateData(ArrayList<NewsInfo> arrayList) {
        // For example, with 10 items and 5 new ones, items land at 10 to 14 and the footer moves
        // from 10 to 15.
        int size = this.mNewsList.size();
        this.mNewsList.addAll(arrayList);
        LogUtils.debug(TAG, "update data,mListSize==" + this.mNewsList.size());
        notifyItemRangeInserted(size, arrayList.size());
    }

    /*列表中是否已有服务端返回的真实数据*/
    private boolean mHaveRealData = false;
    /*是否正在显示准备中的占位*/
    private boolean mPrepareShowing = false;
    /**
     * This flag, mShowFeedBack and mHotNewsCardMoreView are only read by their getters in this
     * class.
     */
    private boolean mNeedShowNewsPref = false;
    private boolean mShowFeedBack = false;
    /**
     * Switched by setCropItemVisible. While it is false, pendingCropSize returns 0.
     */
    private boolean mCropItemVisible = false;
    /**
     * Set and cleared by the attach and detach callbacks for the footer holder only.
     */
    private boolean mFooterAttached = false;
    /**
     * Stored and returned for the base class. This adapter does not compute it.
     */
    private int mFirstVisiblePosition = -1;
    /**
     * Set in onAttachedToRecyclerView. Until then the crop provider returns 0.
     */
    protected RecyclerView mRecyclerView;
    private View mHotNewsCardMoreView;
    private MainViewNewsExposeStrategy mExposeStrategy;
    /**
     * A single animator instance, handed out by getItemAnimator.
     */
    private final RecyclerView.ItemAnimator mItemAnimator = new DefaultItemAnimator();
    /*卡片形态时列表末尾的"查看更多"项*/
    private final NewsInfo mCardFooterInfo = new NewsInfo(17);
    public WeakReference<View> mItemViewClicked;
    public int mCurrentIntoDetailPos = -1;

    /**
     * While the crop item is visible the feed may be cropped by up to the content that lies
     * beyond the list's own height, never more than the caller's upper limit.
     */
    public final NestedScrollLayout.NewsFeedCropProvider pendingCropSize = upperLimit -> {
        if (!mCropItemVisible || mRecyclerView == null) {
            return 0;
        }
        // Hidden content is the scroll range minus the visible height. For example, with range
        // 3000 and height 2000, a limit of 500 gives 500 and a limit of 1500 gives 1000; when the
        // range is below the height, the result is 0.
        int hidden = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.getHeight();
        return Math.max(0, Math.min(upperLimit, hidden));
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the crop provider and getRecyclerView.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Lets callers ask whether the footer is on screen, for example before starting a
        // load-more.
        if (holder instanceof ViewHolderFooter) {
            mFooterAttached = true;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ViewHolderFooter) {
            mFooterAttached = false;
        }
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getFirstVisiblePosition() {
        return mFirstVisiblePosition;
    }

    @Override
    public void setFirstVisiblePosition(int position) {
        mFirstVisiblePosition = position;
    }

    @Override
    public void notifyRecyclerItemSingleByType(int itemPosition, int requestCode) {
        // Passing the request code as the payload lets a partial rebind tell what changed.
        notifyItemChanged(itemPosition, requestCode);
    }

    @Override
    public void notifyRecyclerItemRangeByType(int startPosition, int itemCount, int requestType) {
        notifyItemRangeChanged(startPosition, itemCount, requestType);
    }

    public void setNewsExposeStraregy(MainViewNewsExposeStrategy strategy) {
        mExposeStrategy = strategy;
    }

    public void setHaveRealData(boolean haveRealData) {
        mHaveRealData = haveRealData;
    }

    public boolean haveRealData() {
        return mHaveRealData;
    }

    public boolean isNeedShowNewsPref() {
        return mNeedShowNewsPref;
    }

    public void setNeedShowNewsPref(boolean needShowNewsPref) {
        mNeedShowNewsPref = needShowNewsPref;
    }

    public boolean isShowFeedBack() {
        return mShowFeedBack;
    }

    public boolean isPrepareShowing() {
        return mPrepareShowing;
    }

    /**
     * The list is in the prepare-refresh state while the placeholder stands in for news that has
     * not arrived yet.
     */
    public boolean isPreareRefreshState() {
        return mPrepareShowing && !mHaveRealData;
    }

    public boolean isContainsPrepareInfo() {
        return mPrepareShowing;
    }

    public boolean isFooterAttachedToWindow() {
        return mFooterAttached;
    }

    public View getHotNewsCardMoreView() {
        return mHotNewsCardMoreView;
    }

    public NewsInfo getCardFooterInfo() {
        return mCardFooterInfo;
    }

    public boolean getHasAdInfos() {
        // Scans the whole list and returns true on the first ADInfo found.
        for (NewsInfo info : mNewsList) {
            if (info instanceof ADInfo) {
                return true;
            }
        }
        return false;
    }

    public void setCropItemVisible(boolean isShow) {
        mCropItemVisible = isShow;
    }

    public NewsInfo getNewsInfoById(String itemId) {
        // Returns the first item whose article number matches. A null itemId matches an item whose
        // number is also null.
        for (NewsInfo info : mNewsList) {
            if (TextUtils.equals(info.getNewsArticlrNo(), itemId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Removes the item at the position it was found at; if the list has moved since, the item is
     * removed wherever it now is.
     */
    public void removeInfo(int position, NewsInfo info) {
        // The fast path checks the object at the given position by reference. For example, if item
        // X was at 4 but an insert moved it to 5, the check fails, indexOf finds 5 and row 5 is
        // removed.
        if (position >= 0 && position < mNewsList.size() && mNewsList.get(position) == info) {
            mNewsList.remove(position);
            notifyItemRemoved(position);
            return;
        }
        int index = mNewsList.indexOf(info);
        if (index >= 0) {
            mNewsList.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Strips every item of the given type out of the given list (not out of the adapter).
     */
    public void removeItemByType(int type, ArrayList<NewsInfo> list) {
        if (list == null) {
            return;
        }
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // list. Null entries are kept.
        Iterator<NewsInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            NewsInfo info = iterator.next();
            if (info != null && info.getNewsType() == type) {
                iterator.remove();
            }
        }
    }

    /**
     * First load: with no real data yet the placeholder row is shown until news arrives.
     */
    public void refreshNewsListFirstTime() {
        // Once real data is in, this does nothing, so a first-time call never hides news already
        // shown.
        if (!mHaveRealData) {
            mPrepareShowing = true;
            notifyDataSetChanged();
        }
    }

    /**
     * A replacing refresh: the current list gives way to the placeholder until the new list
     * arrives.
     */
    public void refreshNewsListForReplacePrepareInfo() {
        // The bind map is cleared with the list, because the old articles will not be shown again.
        mNewsList.clear();
        mHaveRealData = false;
        mPrepareShowing = true;
        resetNewsMap();
        notifyDataSetChanged();
    }

    public void hidePreparingNewsAnm() {
        if (mPrepareShowing) {
            mPrepareShowing = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Shown when news could not be loaded: the placeholder row is rebuilt and picks the no-network
     * layout while the network is down.
     */
    public void showNoNetErrorLayout() {
        mPrepareShowing = false;
        notifyDataSetChanged();
    }

    public void showWeakNetLayout() {
        mPrepareShowing = false;
        notifyDataSetChanged();
    }

    public void showFooterLoadingLayout() {
        setPullMoreLoading(true);
        // The footer sits at the position equal to the list size, so this rebinds only the footer.
        notifyItemChanged(mNewsList.size());
    }

    /**
     * A failed load-more ends the footer spinner; after the maximum number of tries the footer is
     * hidden.
     */
    public void hideFooterLoadingLayout(int errorCode) {
        LogUtils.debug(TAG, "hideFooterLoadingLayout, errorCode: " + errorCode);
        setPullMoreLoading(false);
        // The try count is reset only by a successful load-more in refreshNewsListByIncreaseData.
        mTryPullUpLoadingTimes++;
        if (isReachMaxTryTimes()) {
            setHideFooter(true);
        }
        notifyItemChanged(mNewsList.size());
    }

    /**
     * Load-more (type 5) appends the new items; every other type puts them on top and marks the
     * boundary with the refresh tip.
     */
    public void refreshNewsListByIncreaseData(int requestType, ArrayList<NewsInfo> list) {
        setPullMoreLoading(false);
        // With nothing new, only the footer is rebound so its spinner stops. The refresh-tip state
        // is left as it was.
        if (list == null || list.isEmpty()) {
            notifyItemChanged(mNewsList.size());
            return;
        }
        // A load-more success resets the failure count and appends through updateData, with no
        // tip.
        if (requestType == 5) {
            mTryPullUpLoadingTimes = 0;
            updateData(list);
            return;
        }
        // For example, with 3 new items, the top tip reads with 3, the old first item moves to
        // index 3 and gets the read tip, and the tip is armed again for row 0.
        mNewsList.addAll(0, list);
        setRefreshTopSize(list.size());
        setResponseInfoSize(list.size());
        setIsRefreshTop(true);
        setIsTopTipFinish(false);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with the given one.
     */
    public void refreshNewsListByReplaceData(ArrayList<NewsInfo> list, boolean isCarded) {
        setNewsIsCardStatus(isCarded);
        resetNewsMap();
        setIsRefreshTop(false);
        // Copies the list, so the caller's list stays separate, and treats null as an empty list.
        // The refresh tip is turned off for the new list.
        mNewsList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * In card form the short card list replaces the current one; otherwise the new items that
     * are not already shown go on top of the list.
     */
    public void refreshNewsListByUpdateData(ArrayList<NewsInfo> list, boolean isCarded) {
        // An empty list has nothing to deduplicate against, so it is also filled by replacement.
        if (isCarded || mNewsList.isEmpty()) {
            refreshNewsListByReplaceData(list, isCarded);
            return;
        }
        setNewsIsCardStatus(false);
        ArrayList<NewsInfo> fresh = new ArrayList<>();
        if (list != null) {
            for (NewsInfo info : list) {
                // Items without an article number are always kept. Others are dropped if already
                // shown; for example, with ids 1 and 9 arriving while 1 is shown, only 9 goes on
                // top.
                if (info != null && (TextUtils.isEmpty(info.getNewsArticlrNo())
                        || getNewsInfoById(info.getNewsArticlrNo()) == null)) {
                    fresh.add(info);
                }
            }
        }
        // Request type 0 is not 5, so the new items go on top with the refresh tip. If every item
        // was a duplicate, only the footer is rebound.
        refreshNewsListByIncreaseData(0, fresh);
    }
}
