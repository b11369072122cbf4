/*
 * Binds MiniVideoLiseBean items to RecyclerView rows and decides which row starts playing. A row
 * is fully bound, meaning labels, like and share buttons, player hand-off through ItemListener and
 * an exposure report, only by inflateData. That runs from convertItem for position 0 or right
 * after feedback, and otherwise from the scroll listener when scrolling settles. The listener,
 * registered in the constructor, pauses the shared VideoPlayerManager on every scroll state change
 * that does not lead to inflateData. The showGuide and firstInflated flags decide whether the
 * first row waits for a tap or plays at once, and whether an idle state binds it again.
 */
package com.vivo.hiboard.video.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.StatisticsReporter;
import com.vivo.hiboard.basemodules.util.AppUtils;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.imageloader.ImageLoader;
import com.vivo.hiboard.imageloader.callback.BitmapTarget;
import com.vivo.hiboard.imageloader.callback.ImageLoadListener;
import com.vivo.hiboard.share.ShareManager;
import com.vivo.hiboard.share.image.ShareBitmapHelper;
import com.vivo.hiboard.video.VideoReporter;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.hiboard.video.util.VideoTextFormatter;
import com.vivo.hiboard.video.list.viewModel.MiniVideoLiseBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiniVideoListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MiniVideoListAdapter";
    private List<MiniVideoLiseBean> items;
    private Context context;
    /**
     * One-shot flag: the next convertItem fully binds its row, whatever the position, and then
     * clears it.
     */
    private boolean afterFeedback;
    private boolean afterRefresh;
    /**
     * True while the last inflated row is position 0; it stops an idle scroll state from inflating
     * that row again and is cleared once the first visible position is not 0.
     */
    private boolean firstInflated;
    /**
     * When true, row 0 shows the play icon, share button, content and shadow overlay and waits for
     * a tap before playing; it is cleared once a row starts playing directly.
     */
    private boolean showGuide;
    /**
     * Used both for the scroll listener and to find a bound holder by layout position when
     * inflateData gets no holder.
     */
    private RecyclerView recyclerView;
    private ItemListener itemListener;

    /**
     * Registers the scroll listener at once, so recyclerView must be non-null here.
     */
    public MiniVideoListAdapter(Context context, final RecyclerView recyclerView, boolean showGuide) {
        this.context = context;
        this.showGuide = showGuide;
        this.recyclerView = recyclerView;
        Logger.info(TAG, "showGuide " + showGuide);
        addScrollListener();
    }


    /**
     * Caches the views of one short_video_list_item row so binding does not repeat findViewById.
     */
    public static class VideoItemHolder extends RecyclerView.ViewHolder {

        FrameLayout videoContainer;
        ImageView playIcon;
        ImageView videoImage;
        ViewGroup contentContainer;
        ImageView shadowBg;
        ViewGroup heartContainer;
        ImageView heartImg;
        TextView heartNum;
        ViewGroup shareTv;
        ImageView authorImg;
        TextView authorName;
        TextView playCounts;
        TextView playDate;
        TextView title;

        public VideoItemHolder(View view) {
            super(view);
            videoContainer = view.findViewById(R.id.video_container);
            playIcon = view.findViewById(R.id.play_icon);
            videoImage = view.findViewById(R.id.video_img);
            contentContainer = view.findViewById(R.id.content);
            shadowBg = view.findViewById(R.id.shadow_bg);
            heartContainer = view.findViewById(R.id.heart_container);
            heartImg = view.findViewById(R.id.heart);
            heartNum = view.findViewById(R.id.heart_num);
            shareTv = view.findViewById(R.id.share);
            authorImg = view.findViewById(R.id.author_img);
            authorName = view.findViewById(R.id.author_name);
            playCounts = view.findViewById(R.id.play_num);
            playDate = view.findViewById(R.id.play_date);
            title = view.findViewById(R.id.title);
        }
    }


    /**
     * Callbacks from inflateData and the like button; onItemShown and onLikeChanged receive the
     * article title as the news id.
     */
    public interface ItemListener {
        void onItemShown(String newsId, int position);

        /**
         * Receives the holder after its videoContainer has been emptied, together with the article
         * to play.
         */
        void onItemPlay(VideoItemHolder holder, MiniVideoLiseBean.ArticleBean articleBean);

        void onLikeChanged(String newsId, boolean like);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createItemHolder is the only source of holders here.
        convertItem((VideoItemHolder) viewHolder, i);
    }

    public void setItems(List<MiniVideoLiseBean> items) {
        // The list is kept by reference, and every row is bound again.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setAfterRefresh(boolean afterRefresh) {
        this.afterRefresh = afterRefresh;
    }

    public void setAfterFeedback(boolean afterFeedback) {
        this.afterFeedback = afterFeedback;
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    /**
     * viewType is ignored, so every row uses the same layout; it is inflated without attaching so
     * RecyclerView can attach it.
     */
    public VideoItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.short_video_list_item, parent, false);
        VideoItemHolder videoItemHolder = new VideoItemHolder(itemView);
        return videoItemHolder;
    }

    /**
     * Other positions get only their cover image here; their full binding waits for the scroll
     * listener to reach an idle state.
     */
    public void convertItem(VideoItemHolder holder, int position) {
        Logger.info(TAG, "convert position " + position + " realposition " + getRealPosition() + " isAfterRefresh " + afterRefresh + " isAfterFeedback " + afterFeedback);
        if (position == 0 || afterFeedback) {
            inflateData(position, holder);
            // After the direct bind, the scroll state is forced back to idle through
            // resetScrollState.
            resetScrollState();
        }
        loadAlbumImage(holder, position);
        // Cleared on every bind, so the feedback flag affects only one row.
        afterFeedback = false;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Loads the cover into videoImage for every bound row; a null list, item or article leaves the
     * image as it was.
     */
    private void loadAlbumImage(VideoItemHolder holder, final int position) {
        if (items == null || items.get(position) == null || items.get(position).article == null) {
            return;
        }
        MiniVideoLiseBean.ArticleBean article = items.get(position).article;
        Logger.info(TAG, " album url " + article.getPlayUrl());
        ImageLoader.with(context).load(AppUtils.nullToEmpty(article.getPlayUrl())).listener(new ImageLoadListener() {
            @Override
            public boolean onLoadingFailed(String url, Exception e) {
                Logger.info(TAG, "onLoadingFailed bitmap error url:" + url);
                return false;
            }

            @Override
            public boolean onLoadingSuccess(String requestUrl, Object model) {
                Logger.info(TAG, "onLoadingSuccess bitmap s:" + requestUrl);
                return false;
            }
        }).into(new BitmapTarget(holder.videoImage) {
            @Override
            public void onBitmapLoaded(String url, Bitmap loadBitmap) {
                Logger.info(TAG, "onLoadingSuccess bitmap as:" + loadBitmap);
                holder.videoImage.setImageBitmap(loadBitmap);
            }
        });
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: the first bind of row 0 sets firstInflated; scrolling to row 2 clears
                // it, and the idle state inflates row 2; scrolling back to 0 finds it false and
                // inflates row 0, which sets it again.
                int realPosition = getRealPosition();
                if (realPosition != 0) {
                    firstInflated = false;
                }
                Logger.info(TAG, "newState " + newState + " realPosition "
                        + realPosition + " isFirstInflated " + firstInflated + " isAfterRefresh " + afterRefresh);
                // Any non-idle state, and an idle state while row 0 is still the inflated row,
                // pauses the shared player instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !firstInflated) {
                    VideoReporter.getInstance().onScrollIdle();
                    Logger.info(TAG, "realPosition " + realPosition);
                    inflateData(realPosition, null);
                } else {
                    VideoPlayerManager.getInstance().pause();
                }
            }
        });
    }

    private void inflateData(final int position, VideoItemHolder holder) {
        Logger.info(TAG, "inflateData " + position);
        if (holder == null) {
            // A null holder means the row at that layout position is not bound right now, so
            // nothing happens.
            holder = (VideoItemHolder) recyclerView.findViewHolderForLayoutPosition(position);
        }
        if (holder == null) {
            return;
        }
        MiniVideoLiseBean item = null;
        // A position past the end, a null item, a null article or an empty title each stops before
        // any view changes.
        if (position < items.size()) {
            item = items.get(position);
        }
        if (item == null) {
            return;
        }
        final MiniVideoLiseBean.ArticleBean article = item.article;
        if (article == null || TextUtils.isEmpty(article.title)) {
            return;
        }
        if (position == 0) {
            firstInflated = true;
        } else {
            firstInflated = false;
        }

        // The container is emptied before the listener is told to play, so earlier content in this
        // row is removed.
        holder.videoContainer.removeAllViews();
        Logger.info(TAG, "showGuide visible " + (showGuide && position == 0));
        final VideoItemHolder clickedHolder = holder;
        // The four overlay views are visible only for the guided first row.
        holder.playIcon.setVisibility(showGuide && position == 0 ? View.VISIBLE : View.GONE);
        holder.shareTv.setVisibility(showGuide && position == 0 ? View.VISIBLE : View.GONE);
        holder.contentContainer.setVisibility(showGuide && position == 0 ? View.VISIBLE : View.GONE);
        holder.shadowBg.setVisibility(showGuide && position == 0 ? View.VISIBLE : View.GONE);
        if (itemListener != null) {
            itemListener.onItemShown(article.title, position);
        }

        // Guided first row: playback starts only when the cover is tapped, and the tap also hides
        // the overlay.
        if (showGuide && position == 0) {
            holder.videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedHolder.playIcon.setVisibility(View.GONE);
                    clickedHolder.contentContainer.setVisibility(View.GONE);
                    clickedHolder.shadowBg.setVisibility(View.GONE);
                    clickedHolder.shareTv.setVisibility(View.GONE);
                    if (itemListener != null) {
                        itemListener.onItemPlay(clickedHolder, article);
                    }
                }
            });
        } else {
            // Row 0 without the guide hides its overlay before playing.
            if (position == 0) {
                holder.playIcon.setVisibility(View.GONE);
                holder.contentContainer.setVisibility(View.GONE);
                holder.shadowBg.setVisibility(View.GONE);
                holder.shareTv.setVisibility(View.GONE);
            }
            if (itemListener != null) {
                Logger.info(TAG, "play item position " + position);
                itemListener.onItemPlay(holder, article);
                // Once a row plays directly, the guide stays off for later binds; without a
                // listener the flag is left as it was.
                showGuide = false;
            }
        }
        // Each label takes its text from the article field named on its line, with null strings
        // shown as empty.
        holder.title.setText(AppUtils.nullToEmpty(article.authorName));
        holder.playCounts.setText(AppUtils.nullToEmpty(String.format(context.getString(R.string.news_video_played_count), String.valueOf(article.playCount))));
        // publishTime is shown as a relative time through formatRelativeTime.
        holder.playDate.setText(AppUtils.nullToEmpty(formatRelativeTime(article.publishTime)));
        holder.heartNum.setText(AppUtils.nullToEmpty(AppUtils.formatCount(article.updateTime)));
        holder.authorName.setText(VideoTextFormatter.formatAuthorName(article.coverUrl));
        ImageLoader.with(context).load(AppUtils.nullToEmpty(article.category)).placeholder(R.drawable.short_video_default_author).circleCrop().into(holder.authorImg);
        ImageLoader.with(context).load(AppUtils.nullToEmpty(article.getPlayUrl())).listener(new ImageLoadListener() {
            @Override
            public boolean onLoadingFailed(String url, Exception e) {
                Logger.info(TAG, "onLoadingFailed bitmap error url:" + url);
                return false;
            }

            @Override
            public boolean onLoadingSuccess(String requestUrl, Object model) {
                Logger.info(TAG, "onLoadingSuccess bitmap s:" + requestUrl);
                return false;
            }
        }).into(new BitmapTarget(holder.videoImage) {
            @Override
            public void onBitmapLoaded(String url, Bitmap loadBitmap) {
                Logger.info(TAG, "onLoadingSuccess bitmap as:" + loadBitmap);
                // This load hands the cover to ShareBitmapHelper rather than the image view, while
                // loadAlbumImage sets the view itself.
                ShareBitmapHelper.setBitmap(loadBitmap);
            }
        });
        // The context must be a MiniVideoListActivity, or the cast in this listener throws when
        // share is tapped; action 4 is reported before sharing.
        holder.shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoReporter.getInstance().reportAction(4, article.title);
                ShareManager
                        .getInstance()
                        .with(context)
                        .share((MiniVideoListActivity) context, AppUtils.nullToEmpty(article.source), AppUtils.nullToEmpty(article.coverUrl), AppUtils.nullToEmpty(article.authorName), true);
            }
        });
        // Held in an array so the click listener can update the count
        final long[] likeCounts = {article.updateTime};
        final VideoItemHolder heartHolder = holder;
        // Each tap flips the heart's selected state and moves the count by one: from 12, a tap
        // shows 13 with the animated heart, and a second tap goes back to 12 with the plain heart.
        holder.heartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoReporter.getInstance().reportAction(3, article.title);
                heartHolder.heartImg.setSelected(!heartHolder.heartImg.isSelected());
                if (heartHolder.heartImg.isSelected()) {
                    likeCounts[0] += 1;
                } else {
                    likeCounts[0] -= 1;
                }
                heartHolder.heartNum.setText(AppUtils.formatCount(likeCounts[0]));
                if (heartHolder.heartImg.isSelected()) {
                    heartHolder.heartImg.setImageDrawable(context.getDrawable(R.drawable.short_video_heart_anim));
                } else {
                    heartHolder.heartImg.setImageDrawable(context.getDrawable(R.drawable.short_video_heart));
                }
                if (itemListener != null) {
                    // The listener gets the state after the flip, so true means the item is now
                    // liked.
                    itemListener.onLikeChanged(article.title, heartHolder.heartImg.isSelected());
                }
            }
        });

        // The article duration is stored in VideoListTracker under the title; the activity clears
        // the tracker on destroy.
        VideoListTracker.getInstance().putDuration(article.title, (long) article.duration);

        Logger.info(TAG, "news_id " + article.title);
        // Exposure report: the source is "1" for row 0 and "2" otherwise, and the token is the
        // article id.
        Map<String, String> params = new HashMap<>();
        params.put("news_id", article.title);
        params.put("token", article.id);
        params.put("source", position == 0 ? "1" : "2");
        StatisticsReporter.getInstance().reportEvent(0, 0, "108|001|02|035", params);
    }

    /**
     * A null or empty pattern falls back to a full date and time; a new formatter using the
     * default locale and time zone is built for each call.
     */
    private String formatDate(long time, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(time);
        return sdf.format(date);
    }


    /**
     * Splits the absolute gap to now into days, hours and minutes and shows the largest nonzero
     * unit: 3 h 25 min gives 3 plus the hour suffix, 90 s gives 1 plus the minute suffix, under 60
     * s gives time_passed, and a day or more gives the publish date as MM-dd.
     */
    private String formatRelativeTime(long preTime) {
        String relativeTime = "";
        try {
            // Math.abs makes publish times in the future format the same way as past ones.
            long diffTime = Math.abs((System.currentTimeMillis() - preTime) / 1000L);
            long days = diffTime / (60 * 60 * 24);
            diffTime = diffTime - days * 24L * 3600L;
            long hours = diffTime / 3600L;
            diffTime = diffTime - hours * 3600L;
            long minutes = diffTime / 60L;
            if (days > 0) {
                relativeTime = formatDate(preTime, "MM-dd");
            } else if (hours > 0) {
                relativeTime = hours + context.getString(R.string.time_hour_update_tail);
            } else if (minutes > 0) {
                relativeTime = minutes + context.getString(R.string.time_update_tail);
            } else {
                relativeTime = context.getString(R.string.time_passed);
            }
        } catch (Exception e) {
            // Any exception is printed, and the empty string is returned.
            e.printStackTrace();
        }
        return relativeTime;
    }

    /**
     * Falls back to 0 when the RecyclerView has no layout manager; the cast requires a
     * LinearLayoutManager.
     */
    private int getRealPosition() {
        LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int position = 0;
        if (manager != null) {
            position = manager.q();
        }
        return position;
    }

    // Puts the RecyclerView back into the idle scroll state through its hidden setter
    private void resetScrollState() {
        try {
            Class<?> forName = Class.forName("androidx.recyclerview.widget.RecyclerView");
            Method method = forName.getDeclaredMethod("setScrollState", java.lang.Integer.TYPE);
            method.setAccessible(true);
            // 0 matches RecyclerView.SCROLL_STATE_IDLE; a failed lookup or call is only logged,
            // and the state stays unchanged.
            method.invoke(recyclerView, 0);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.info(TAG, " e " + e.getMessage());
        }
    }
}
