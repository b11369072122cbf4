/*
 * Feeds a RecyclerView with news rows plus one extra trailing row, which is a footer when news
 * exists and a full-height "preparing" or no-network placeholder when the list is empty. Callers
 * load data with initData, which replaces the list, or updateData, which appends to it.
 * getItemViewType maps each NewsInfo type code to a layout, and onBindViewHolder fills shared text
 * through bindNewsItemCommon before loading pictures through ImageLoader according to the picture
 * mode. Row clicks come back to onClick through the position tag set during binding; it marks the
 * item read, opens the detail activity and reports the event. Refresh-tip flags set by the caller
 * before a rebind decide which tips rows 0 and mRefreshTopSize show.
 */
package com.vivo.hiboard.news.hiboardnews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import log.Logger;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.basemodules.utils.TimeFormatUtils;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.AssistPlayer;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.video.widget.NewsVideoView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页新闻 adapter
 */
public class MirafenNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "MiraFenNewsAdapter";
    private Context mContext;
    /**
     * Backing list; getItemCount adds one to its size, so position mNewsList.size() is always the
     * footer or placeholder row, never a news item.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<>();
    private int mCount = 0;
    /**
     * Built lazily by initImageLoader on the first initData or updateData; notify calls only
     * schedule rebinding, so the options exist before any row loads an image.
     */
    private DisplayImageOptions mImageOptions = null;
    /**
     * 是否展示无图模式
     */
    private int mNewsPictureMode = 1;

    /**
     * 新闻列表标题是否展示
     */
    private boolean mShowNewsTitel = false;

    /**
     * 是否当前是有未读的标志
     */
    private boolean isRefreshTop = false;

    /**
     * 刷新 tip 顶部数量显示
     **/
    private int mRefreshTopSize = 12;

    /**
     * 是否是卡片样式
     * true:卡片样式
     * false：展开样式
     */
    private boolean mIsCardStatus = true;

    /**
     * 可见新闻对应的角标
     */
    private Map<NewsInfo, Integer> mBindMap = new HashMap<>();
    /**
     * 是否检查视频自动播放
     */
    private boolean mIsCheckAutoPlay = false;

    /**
     * Used only by notifyRecyclerItemChange to post deferred change notifications.
     */
    private RecyclerView mRecyclerView;
    /**
     * Becomes true as soon as the top refresh tip is shown, so rebinding row 0 does not show it
     * again; the caller re-arms it through setIsTopTipFinish.
     */
    private boolean isTopTipFinish = false;
    /**
     * When true, row 0 shows the top-loading stub on its next bind.
     */
    private boolean isTopLoading = false;
    /**
     * Main-looper handler whose only job is the delayed hiding of the top tip; pending tasks are
     * cleared before each new one is posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Caller-supplied source name; the video player and detail intent get it with "_wlan"
     * appended, while the click report gets it unchanged.
     */
    private String mFromPkgName = "";

    /**
     * The context supplies resources and colors and starts the detail activity; because that
     * intent carries FLAG_ACTIVITY_NEW_TASK, the context does not have to be an Activity.
     */
    public MirafenNewsAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    /**
     * Only stores the flag; it takes effect at the next bind of the affected rows, since nothing
     * is notified here.
     */
    public void setIsRefreshTop(boolean isRefreshTop) {
        this.isRefreshTop = isRefreshTop;
    }

    public void setIsTopLoading(boolean isTopLodaing) {
        this.isTopLoading = isTopLodaing;
    }

    public void setIsTopTipFinish(boolean isTopTipFinish) {
        this.isTopTipFinish = isTopTipFinish;
    }

    /**
     * 设置刷新 tip 提示数字
     *
     * @param sizeTop 数量
     */
    public void setRefreshTopSize(int sizeTop) {
        // The same number is used as the count in the top tip text and as the row index of the
        // "read" tip; for example, 12 shows the count 12 on row 0 and the read tip on row 12, the
        // first row after rows 0–11.
        mRefreshTopSize = sizeTop;
    }

    /**
     * Copies the caller's list into a new ArrayList, so later changes to the caller's list do not
     * reach the adapter. It also re-arms the single auto-play registration that onBindViewHolder
     * performs for an early video row.
     */
    public void initData(ArrayList<NewsInfo> list) {
        mNewsList = new ArrayList<>(list);
        Logger.debug(TAG, "init data,mListSize==" + mNewsList.size());
        notifyDataSetChanged();
        mIsCheckAutoPlay = true;
        if (mImageOptions == null) {
            initImageLoader();
        }
    }

    /**
     * Appends and notifies only the new range. For example, with 10 items and 5 added, rows 10–14
     * are inserted and the trailing row moves from 10 to 15.
     */
    public void updateData(ArrayList<NewsInfo> list) {
        final int positionStart = mNewsList.size();
        mNewsList.addAll(list);
        Logger.debug(TAG, "update data,mListSize==" + mNewsList.size());
        notifyItemRangeInserted(positionStart, list.size());
        if (mImageOptions == null) {
            initImageLoader();
        }
    }

    /**
     * 初始化图片加载配置
     */
    private void initImageLoader() {
        // Images are decoded as ARGB_8888 and shown with rounded corners of radius 6. new
        // Handler() binds to the calling thread's looper, so initData and updateData must run on a
        // looper thread.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .a(false)
                .b(false)
                .c(true)
                .d(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(6))
                .handler(new Handler());
        mImageOptions = builder.build();
    }

    /**
     * Returns the live list rather than a copy; changes made through it are not notified to the
     * RecyclerView.
     */
    public ArrayList<NewsInfo> getData() {
        return mNewsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View-type codes come from getItemViewType: 1, 101, 3, 0 and 2 are news layouts, 5 is the
        // footer, and any other value, including -1 for an empty list, becomes a placeholder.
        Logger.debug(TAG, "onCreate ViewHolder, viewType: " + viewType);
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {    //单小图
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_smallpic_layout, parent, false);
            // Every news layout gets the same dimension as left and right padding, and the adapter
            // as its click listener; onClick relies on the tag that onBindViewHolder sets on the
            // item view.
            view.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.news_divider_padding_right_in_landing),
                    0, mContext.getResources().getDimensionPixelSize(R.dimen.news_divider_padding_right_in_landing), 0);
            holder = new ViewHolderSmallPic(view);
            view.setOnClickListener(this);
        } else if (viewType == 101) { //单大图
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_bigpic_layout, parent, false);
            view.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.news_divider_padding_right_in_landing),
                    0, mContext.getResources().getDimensionPixelSize(R.dimen.news_divider_padding_right_in_landing), 0);
            holder = new ViewHolderBigPic(view);
            view.setOnClickListener(this);
        } else if (viewType == 3) { //三图
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_threepic_layout, parent, false);
            view.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.news_divider_padding_right_in_landing),
                    0, mContext.getResources().getDimensionPixelSize(R.dimen.news_divider_padding_right_in_landing), 0);
            holder = new ViewHolderThreePic(view);
            view.setOnClickListener(this);
        } else if (viewType == 0) { //无图
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_no_pic, parent, false);
            view.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.news_divider_padding_right_in_landing),
                    0, mContext.getResources().getDimensionPixelSize(R.dimen.news_divider_padding_right_in_landing), 0);
            // Rows without pictures need only the shared text views, so the base holder is used
            // directly.
            holder = new ViewHolderCommon(view);
            view.setOnClickListener(this);
        } else if (viewType == 2) {//单小视频
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_video, parent, false);
            view.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.news_divider_padding_right_in_landing),
                    0, mContext.getResources().getDimensionPixelSize(R.dimen.news_divider_padding_right_in_landing), 0);
            holder = new ViewHolderVideo(view);
            view.setOnClickListener(this);
        } else if (viewType == 5) { //列表底部
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_footer_layout, parent, false);
            // The footer gets no click listener; its tag equals the list size, which onClick would
            // reject anyway.
            holder = new ViewHolderFooter(view);
        } else {
            // Network state is read once, when the holder is created, not on bind; a recycled
            // placeholder holder keeps whichever layout it was first built with.
            if (NetworkStateManager.getInstance().isNetworkConnected()) {
                //有网情况下，提示“正在准备更多新闻”
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preparing_more_news_layout, parent, false);
                view.setBackgroundColor(mContext.getColor(R.color.preparing_news_background_in_landing));
                TextView preparingNewsText = view.findViewById(R.id.preparing_more_news);
                preparingNewsText.setTextColor(mContext.getColor(R.color.preparing_news_text_in_landing));
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // A height of -1 is MATCH_PARENT, so the placeholder fills the whole list area.
                layoutParams.height = -1;
                holder = new ViewHolderPreparingNews(view);
            } else {
                //无网情况下，显示无网络连接的界面
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_no_net_layout, parent, false);
                view.setBackgroundColor(mContext.getColor(R.color.preparing_news_background_in_landing));
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = -1;
                ViewHolderNoNet noNetHolder = new ViewHolderNoNet(view);
                holder = noNetHolder;
                // The network-setting link opens the system network settings through ViewUtils.
                noNetHolder.setNetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开设置页面
                        ViewUtils.openNetSettings(mContext);
                    }
                });
            }
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list still has one row (getItemCount returns 1), and -1 sends it to the
        // placeholder branch.
        if (mNewsList == null || mNewsList.size() == 0) {
            return -1;
        }

        // The extra row past the last news item is the footer, type 5.
        if (position == mNewsList.size()) {
            return 5;
        }

        // NewsInfo type codes must match those handled in onCreateViewHolder; any other code is
        // shown as the placeholder layout.
        return mNewsList.get(position).getNewsType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is set before the bounds check, so onClick always finds a position, the one from
        // the row's last bind.
        holder.itemView.setTag(position);
        Logger.debug(TAG, "onBindViewHolder:" + position);
        // Footer and placeholder positions are at or past the list size and bind nothing further.
        if (mNewsList == null || mNewsList.size() <= position) {
            Logger.warn(TAG, "incalid posiiton, position: " + position);
            return;
        }

        /* 绑定新闻 item 通用控件 **/
        if (holder instanceof ViewHolderCommon) {
            bindNewsItemCommon((ViewHolderCommon) holder, position);
        }

        /** 绑定新闻 item 不同 ui 控件 **/
        // 单小图
        if (holder instanceof ViewHolderSmallPic) {
            ViewHolderSmallPic holderSmallPic = (ViewHolderSmallPic) holder;
            // Resetting to the default drawable first stops a recycled view from showing the
            // previous item's image while loading, or at all when loading is skipped.
            holderSmallPic.newsImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_item_default_image, null));

            //分模式判断加载图片
            if (mNewsPictureMode == 0) {
                if (NetworkStateManager.getInstance().isMobileNetwork()) {
                    // 无图模式，当前网络下不加载图片
                } else {
                    ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsFirstIconUrl(), holderSmallPic.newsImage, mImageOptions);
                }
            } else {
                ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsFirstIconUrl(), holderSmallPic.newsImage, mImageOptions);
            }
            // 单大图
        } else if (holder instanceof ViewHolderBigPic) {
            ViewHolderBigPic holderBigPic = (ViewHolderBigPic) holder;
            holderBigPic.newsImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_item_default_image, null));

            //分模式判断加载图片
            if (mNewsPictureMode == 0) {
                if (NetworkStateManager.getInstance().isMobileNetwork()) {
                    // 无图模式，当前网络下不加载图片
                } else {
                    ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsFirstIconUrl(), holderBigPic.newsImage, mImageOptions);
                }
            } else {
                ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsFirstIconUrl(), holderBigPic.newsImage, mImageOptions);
            }
            // 三图
        } else if (holder instanceof ViewHolderThreePic) {
            ViewHolderThreePic holderThreePic = (ViewHolderThreePic) holder;
            // All three slots are reset, then filled from the first, second and third URLs under
            // the same picture-mode rule.
            holderThreePic.image1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_item_default_image, null));
            holderThreePic.image2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_item_default_image, null));
            holderThreePic.image3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_item_default_image, null));

            //分模式判断加载图片
            if (mNewsPictureMode == 0) {
                if (NetworkStateManager.getInstance().isMobileNetwork()) {
                    // 无图模式，当前网络下不加载图片
                } else {
                    ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsFirstIconUrl(), holderThreePic.image1, mImageOptions);
                    ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsSecondUrl(), holderThreePic.image2, mImageOptions);
                    ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsThreeUrl(), holderThreePic.image3, mImageOptions);
                }
            } else {
                ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsFirstIconUrl(), holderThreePic.image1, mImageOptions);
                ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsSecondUrl(), holderThreePic.image2, mImageOptions);
                ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsThreeUrl(), holderThreePic.image3, mImageOptions);
            }
        } else if (holder instanceof ViewHolderVideo) {
            // 单小视频
            ViewHolderVideo holderVideo = (ViewHolderVideo) holder;
            holderVideo.backgroundIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_item_default_image, null));
            final NewsInfo newsInfo = mNewsList.get(position);
            // Only the first video row bound at a position below 7 after initData is registered
            // for auto-play, because it clears the flag; with videos at rows 2 and 5, only the one
            // bound first is handed over.
            if (position < 7 && mIsCheckAutoPlay) {
                mIsCheckAutoPlay = false;
                // The position is stored on the NewsInfo before the item view is passed to the
                // manager, so the manager receives both the view and its row.
                newsInfo.setVideoNewsPosition(position);
                VideoPlayerManager.getInstance().addAutoVideoNewsInfo(holder.itemView, newsInfo);
            }
            holderVideo.videoPlayerView.setVideoViews(newsInfo.getNewsFirstIconUrl(), newsInfo.getNewsArticlrNo(),
                    newsInfo.getSource(), newsInfo.getVideoDur(), true, true);
            holderVideo.startPlayBtn.setImageResource(R.drawable.play_controls_play_selector);
            // The listener is replaced on every bind and captures this bind's item and position,
            // so a recycled button always plays the item it currently shows.
            final int pos = position;
            holderVideo.startPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source must be set before playback starts so the player records where
                    // the play came from.
                    VideoPlayerManager.getInstance().setFromPkg(mFromPkgName + "_wlan");
                    VideoPlayerManager.getInstance().startPlayWhenOnClick(newsInfo, pos, mContext, mNewsPictureMode, mShowNewsTitel, mIsCardStatus, true);
                }
            });
        }

        // In card mode this records the first position at which each NewsInfo is bound; existing
        // entries are never overwritten, so only resetNewsMap lets positions be recorded again.
        if (mIsCardStatus && !mBindMap.containsKey(mNewsList.get(position))) {
            mBindMap.put(mNewsList.get(position), position);
        }
    }

    /**
     * 绑定新闻 item 通用控件
     *
     * @param holder    viewhodler
     * @param position  当前数据位置
     */
    private void bindNewsItemCommon(ViewHolderCommon holder, int position) {
        // Show time and current time, both in milliseconds, are passed to TimeFormatUtils to build
        // a relative time label.
        final long updateTime = mNewsList.get(position).getShowTime();
        final long nowTime = System.currentTimeMillis();

        // 隐藏评论数量、反馈、label
        holder.newsComment.setVisibility(View.GONE);
        holder.feedBackView.setVisibility(View.GONE);
        holder.labelView.setVisibility(View.GONE);

        // 设置标题、来源和更新时间
        holder.newsTitle.setText(mNewsList.get(position).getNewsTitle());
        // getNewsFrom() must not return null here, because trim() is called on its result.
        holder.newsFrom.setText(mNewsList.get(position).getNewsFrom().trim());
        holder.newsTime.setText(TimeFormatUtils.formatTime(updateTime, nowTime, mContext));

        if (isTopLoading && position == 0) {
            // A ViewStub can inflate only once, and a second inflate throws; on a recycled holder
            // the catch shows the already inflated view, because the stub forwards setVisibility
            // to it after inflation.
            try {
                holder.viewStubTopLoading.inflate();
            } catch (Exception e) {
                holder.viewStubTopLoading.setVisibility(View.VISIBLE);
            }
        } else {
            // Setting GONE on a stub that was never inflated leaves it uninflated.
            holder.viewStubTopLoading.setVisibility(View.GONE);
        }

        // 判断设置刷新 tip
        if (isRefreshTop && position == 0 && !isTopTipFinish) { // 检测到更新顶部提示内容
            setRefreshTopTips(holder.viewStubNewsItem, position);
            // 页面上不可能同时存在两种 tip, 可能会存在一个原先布局中的存在，先设置 gone,从而避免新闻已读 tips 和新闻加载 tips 同时存在
            holder.viewStubNewsReadItem.setVisibility(View.GONE);
            holder.viewStubTopLoading.setVisibility(View.GONE);
        } else if (isRefreshTop && position == mRefreshTopSize) { // 底部提示已读内容
            setRefreshTopTips(holder.viewStubNewsReadItem, position);
            // 页面上不可能同时存在两种 tip, 可能会存在一个原先布局中的存在，先设置 gone,从而避免新闻已读 tips 和新闻加载 tips 同时存在
            holder.viewStubNewsItem.setVisibility(View.GONE);
        } else {
            // Both tip stubs are hidden explicitly, because a recycled holder may still show a tip
            // from an earlier row.
            holder.viewStubNewsItem.setVisibility(View.GONE);
            holder.viewStubNewsReadItem.setVisibility(View.GONE);
        }

        //设置已读
        final boolean isRead = mNewsList.get(position).getIsRead();
        final int titleColor = mContext.getResources().getColor(
                isRead ? R.color.read_color : R.color.news_item_title_introduce_text_color);
        final int otherColor = mContext.getResources().getColor(
                isRead ? R.color.read_color : R.color.news_item_time_text_color);
        holder.newsTitle.setTextColor(titleColor);
        holder.newsFrom.setTextColor(otherColor);
        holder.newsTime.setTextColor(otherColor);
    }

    /* 设置刷新 tip 显示 */
    private void setRefreshTopTips(final ViewStub inflate, int position) {
        LinearLayout mLinearLayout = null;
        TextView mRefreshTips = null;
        try {
            mLinearLayout = (LinearLayout) inflate.inflate();
            mRefreshTips = (TextView) mLinearLayout.findViewById(R.id.refresh_tips);
        } catch (Exception e) {
            inflate.setVisibility(View.VISIBLE);
            mLinearLayout = (LinearLayout) inflate.getLayoutInflater().inflate(inflate.getLayoutResource(), null);
            mRefreshTips = (TextView) mLinearLayout.findViewById(R.id.refresh_tips);
        } finally {
            if (mLinearLayout != null && mRefreshTips != null) {
                // Setting a click listener makes the tip clickable, so taps on it go to mTipsClick
                // and not to the row's onClick, which would open the detail page.
                mLinearLayout.setOnClickListener(mTipsClick);
                mRefreshTips.setVisibility(View.VISIBLE);
                // Row 0 shows the new-item count between a prefix and a tail string, for example
                // prefix + "12" + tail when mRefreshTopSize is 12.
                if (position == 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(mContext.getResources().getString(R.string.refresh_tips_ex))
                            .append(mRefreshTopSize)
                            .append(mContext.getResources().getString(R.string.refresh_tips_tail));
                    if (mRefreshTips != null) {
                        mRefreshTips.setText(stringBuilder.toString());
                    }
                    // Clearing pending tasks before posting means only the newest tip's hide runs.
                    // isTopTipFinish is set at once so that rebinding row 0 within the second does
                    // not show the tip again.
                    mHandler.removeCallbacksAndMessages(null);
                    isTopTipFinish = true;
                    // After 1000 ms the stub is set GONE, and the stub passes this on to the
                    // inflated tip.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (inflate != null) {
                                isTopTipFinish = true;
                                try {
                                    inflate.setVisibility(View.GONE);
                                } catch (Exception exception) {
                                }
                            }
                        }
                    }, 1000);
                } else {
                    // Any row other than 0 gets the read text only, with the refresh icon and its
                    // text hidden.
                    mRefreshTips.setText(mContext.getResources().getString(R.string.read_tips));
                    ImageView mImage = mLinearLayout.findViewById(R.id.news_item_tip_refresh_view);
                    TextView mText = mLinearLayout.findViewById(R.id.news_item_tip_refresh_text);
                    mText.setVisibility(View.GONE);
                    mImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // 多出的一项为列表底部
        return mNewsList.size() + 1;
    }

    private class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView refreshTextView;

        ViewHolderHeader(View itemView) {
            super(itemView);
            refreshTextView = (TextView) itemView.findViewById(R.id.refresh_tips);
        }
    }

    /**
     * The footer holds no views to bind; its layout is fixed.
     */
    private class ViewHolderFooter extends RecyclerView.ViewHolder {
        ViewHolderFooter(View itemView) {
            super(itemView);
        }
    }

    /**
     * The stub fields keep pointing at the ViewStub objects even after inflation, which lets later
     * setVisibility calls reach the inflated tips.
     */
    private class ViewHolderCommon extends RecyclerView.ViewHolder {
        public ViewStub viewStubNewsItem;
        public ViewStub viewStubNewsReadItem;
        public ViewStub viewStubTopLoading;

        // 新闻标题
        public TextView newsTitle;
        public TextView newsFrom;
        public TextView newsTime;
        public TextView newsComment;
        public ImageView feedBackView;
        public TextView labelView;

        ViewHolderCommon(View itemView) {
            super(itemView);
            viewStubNewsItem = (ViewStub) itemView.findViewById(R.id.view_stub_refresh_tips);
            viewStubNewsReadItem = (ViewStub) itemView.findViewById(R.id.view_stub_read_tips);
            viewStubTopLoading = (ViewStub) itemView.findViewById(R.id.view_stub_top_loading);
            newsTitle = (TextView) itemView.findViewById(R.id.news_title);
            newsFrom = (TextView) itemView.findViewById(R.id.news_from);
            newsTime = (TextView) itemView.findViewById(R.id.news_update);
            newsComment = (TextView) itemView.findViewById(R.id.news_comments);
            feedBackView = (ImageView) itemView.findViewById(R.id.news_feedback);
            labelView = (TextView) itemView.findViewById(R.id.news_label);
        }
    }

    /* 单小图新闻 */
    private class ViewHolderSmallPic extends ViewHolderCommon {
        public ImageView newsImage;

        ViewHolderSmallPic(View itemView) {
            super(itemView);
            newsImage = (ImageView) itemView.findViewById(R.id.small_icon);
        }
    }

    /** 单大图新闻 **/
    private class ViewHolderBigPic extends ViewHolderCommon {
        public ImageView newsImage;

        ViewHolderBigPic(View itemView) {
            super(itemView);
            newsImage = (ImageView) itemView.findViewById(R.id.big_icon);
        }
    }

    /** 三图新闻 **/
    private class ViewHolderThreePic extends ViewHolderCommon {
        /**
         * The three slots are filled from the first, second and third picture URLs, in that order.
         */
        public ImageView image1, image2, image3;

        ViewHolderThreePic(View itemView) {
            super(itemView);
            image1 = (ImageView) itemView.findViewById(R.id.first_icon);
            image2 = (ImageView) itemView.findViewById(R.id.second_icon);
            image3 = (ImageView) itemView.findViewById(R.id.three_icon);
        }
    }

    /** 视频新闻 **/
    private class ViewHolderVideo extends ViewHolderCommon {
        public ImageView backgroundIv;
        /**
         * Receives the cover URL, article number, source and duration from NewsInfo on each bind.
         */
        public NewsVideoView videoPlayerView;
        public ImageView startPlayBtn;

        ViewHolderVideo(View itemView) {
            super(itemView);
            backgroundIv = (ImageView) itemView.findViewById(R.id.news_item_video_default_image);
            startPlayBtn = (ImageView) itemView.findViewById(R.id.news_item_video_play_image);
            videoPlayerView = (NewsVideoView) itemView.findViewById(R.id.video_view_layout);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the position from the last bind; a position at or beyond the list size means
        // the list has shrunk since then, so the click is ignored.
        int currentPos = (int) view.getTag();
        if (currentPos >= mNewsList.size()) {
            Logger.warn(TAG, "position is out of mNewsList size");
            return;
        }

        final NewsInfo info = mNewsList.get(currentPos);

        if (info != null) {
            // When the player manager has video data for this article, the URL, resume position
            // and size are copied onto the NewsInfo. If the shared player is playing, its current
            // time is used as the resume point; otherwise the stored last position is used.
            VideoInfo videoInfo = VideoPlayerManager.getInstance().getVideoInfo(info.getNewsArticlrNo());
            if (videoInfo != null) {
                info.setVideoUrl(videoInfo.getVideoUrl());
                if (AssistPlayer.get().isPlaying()) {
                    info.setLastPos(AssistPlayer.get().getCurrentTime());
                } else {
                    info.setLastPos(videoInfo.getLastPos());
                }
                info.setVideoSize(videoInfo.getVideoSize());
            }
        } else {
            Logger.debug(TAG, "onClick: newsInfo is null");
            return;
        }

        try {
            Intent intent = new Intent();
            intent.putExtra("single_news_info", info);
            // Picture mode, title visibility, card state and the "_wlan" source name go to the
            // detail page so it renders the same way as this list.
            intent.putExtra("picture_mode", mNewsPictureMode);
            intent.putExtra("news_title_status", mShowNewsTitel);
            intent.putExtra("news_card_status", mIsCardStatus);
            intent.putExtra("package_name", mFromPkgName + "_wlan");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The item is marked read and its row rebound before the activity starts, so the title
            // turns to read_color. If the start fails, the read state is still kept.
            mNewsList.get((int) view.getTag()).setIsRead(true);
            notifyItemChanged((int) view.getTag());

            // The detail activity is addressed by explicit package and class name.
            intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity");
            mContext.startActivity(intent);
            //上报点击新闻事件
            Map<String, String> params = new HashMap<String, String>();
            params.put("news_id", info.getNewsArticlrNo());
            // is_video is 1 only for news type 2, the same code that selects the video layout.
            params.put("is_video", String.valueOf(info.getNewsType() == 2 ? 1 : 0));
            params.put("source_pkg", mFromPkgName);
            params.put("token", info.getToken());
            // The event is reported only after startActivity returns; any exception in this block
            // is logged and the click otherwise ends silently.
            ReportManager.getInstance().reportEvent(0, 1, "018|003|01|035", params);
        } catch (Exception e) {
            Logger.error(TAG, "onClick item start activity error", e);
        }

    }

    /* 获取新闻类的引用 **/
    public NewsInfo getNewsInfo(int positon) {
        // Returns null for negative positions and for the footer or placeholder row.
        if (positon < mNewsList.size() && positon >= 0) {
            return mNewsList.get(positon);
        }
        return null;
    }

    /**
     * Affects only rows bound after the change, since no notify is issued. The mode is also
     * forwarded to the video player manager so playback follows the same rule.
     */
    public void setPictureMode(int mode) {
        mNewsPictureMode = mode;
        VideoPlayerManager.getInstance().setPictureMode(mode);
    }

    /**
     * Stores the flag for detail-page intents and forwards it to the video player manager.
     */
    public void setNewsDetailTitleStatus(boolean isShow) {
        mShowNewsTitel = isShow;
        VideoPlayerManager.getInstance().setNewsDetailTitleStatus(mShowNewsTitel);
    }

    /**
     * Attached to every inflated tip layout; it does nothing, but its presence stops tip taps from
     * reaching the row's click handling.
     */
    private View.OnClickListener mTipsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Posting to the RecyclerView's queue runs the notification after the current frame work
     * instead of during a layout pass; nothing happens when no RecyclerView was supplied.
     */
    public void notifyRecyclerItemChange(final int position) {
        if (mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(position);
                }
            });
        }
    }

    /* 重置角标 **/
    public void resetNewsMap() {
        // After clearing, the next binds in card mode record positions afresh.
        mBindMap.clear();
    }

    public void setFromPkgName(String from) {
        mFromPkgName = from;
    }

    /**
     * Holder for the no-network placeholder; its setting link gets its listener in
     * onCreateViewHolder.
     */
    private class ViewHolderNoNet extends RecyclerView.ViewHolder {
        public TextView setNetView;

        ViewHolderNoNet(View itemView) {
            super(itemView);
            setNetView = itemView.findViewById(R.id.net_setting);
        }
    }

    /**
     * Holder for the "preparing more news" placeholder; its colors are applied when it is created.
     */
    private class ViewHolderPreparingNews extends RecyclerView.ViewHolder {
        public TextView textView;

        ViewHolderPreparingNews(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.preparing_more_news);
        }
    }
}
