/*
 * Shows a list of WrapperNewsInfo items in a RecyclerView with two row kinds: news rows (view type
 * 0) and time-heading rows (view type 1), picked per item by getNewsMineViewType. setData replaces
 * the list, re-registers author subscribe observers, builds the image options once and redraws
 * every row; addData appends and notifies only the new range. Full binding fills title, source,
 * thumbnail, video length and talkback text, then hands the row to the sideslip callback; the
 * payload overload does cheap rebinds when select mode is switched on (1) or off (2). When the
 * context is NewsMineActivity it supplies select mode and the current tab, and when it is a
 * LifecycleOwner it scopes the subscribe observers.
 */
package com.vivo.mirafen.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torviria.widget.sideslip.SlipListCallbacks;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.mine.NewsMineActivity;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.landingpage.author.SubscribeManager;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.hiboard.ui.widget.RoundedTagSpan;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import app.http.NetworkManager;

/**
 * The adapter is itself the click listener for news rows; onClick reads the position that
 * onBindViewHolder stored in the row's tag.
 */
public class NewsMineRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "NewsSearchResultRecyclerViewAdapter";
    /**
     * setData stores the caller's list object itself, and getData and getNewsList return that same
     * object, so edits made through any of them are shared with this adapter.
     */
    protected ArrayList<WrapperNewsInfo> newsList = new ArrayList<WrapperNewsInfo>();
    protected Context context;
    protected OnItemClickListener itemClickListener;
    protected int displayMode;
    /**
     * Every ViewHolderNews created is appended here and none is removed in this class;
     * updateCheckedState scans it to find the holder that currently shows a given article.
     */
    protected ArrayList<BaseViewHolderNews> viewHolders = new ArrayList<>();
    /**
     * 42 dp converted to pixels once, at construction, using the given context.
     */
    protected int defaultPadding = 0;
    /**
     * Stays null until initImageLoader runs, which setData does before notifying; bind passes it
     * to ImageLoader as it is.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Compared by index against the activity's selected tab in isCurrentTab; the COLLECTION tab
     * also suppresses the playlet episode line.
     */
    protected TabType currentTab;
    protected SlipListCallbacks sideslipCallback;

    public NewsMineRecyclerViewAdapter(Context context, int displayMode) {
        this.context = context;
        defaultPadding = BaseUtils.dip2px(context, 42f);
        this.displayMode = displayMode;
    }

    /**
     * locationId receives the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(WrapperNewsInfo newsInfo, int locationId);
    }

    /**
     * Heading row; its text comes from the item's title, and its colour is set once at creation
     * from NewsBackgroundButtonUtils.
     */
    private static class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView timeTextView;

        TimeViewHolder(View itemView) {
            super(itemView);
            timeTextView = itemView.findViewById(R.id.news_mine_news_time_tv);
            timeTextView.setTextColor(NewsBackgroundButtonUtils.getSystemColor(itemView.getContext()));
        }
    }

    /**
     * Views shared by news rows; the textLayout tag is set to the bound article number so a holder
     * can be matched to an item after recycling.
     */
    protected static class BaseViewHolderNews extends RecyclerView.ViewHolder {

        View titleLayout;
        View textLayout;
        View picMask;

        TextView durationView;

        BaseViewHolderNews(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.news_mine_item_title_layout);
            textLayout = itemView.findViewById(R.id.news_mine_title_text_layout);
            durationView = itemView.findViewById(R.id.tv_video_time);
            picMask = itemView.findViewById(R.id.pic_mask);
        }
    }

    protected static class ViewHolderNews extends BaseViewHolderNews {
        TextView titleView;
        RelativeLayout iconLayout;
        ImageView iconImage;
        TextView fromView;

        ViewHolderNews(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_mine_item_title);
            iconLayout = itemView.findViewById(R.id.icon_layout);
            iconImage = itemView.findViewById(R.id.news_mine_item_img);
            fromView = itemView.findViewById(R.id.news_mine_item_from);

            new ViewNightChangeHelp(itemView, -1);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(), titleView, 5);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(), fromView, 5);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(), durationView, 5);
        }
    }

    /**
     * Builds a rounded badge span with white text on the given fill colour; a new span is made for
     * each bound topic title.
     */
    private RoundedTagSpan getTopicTag(int tagColorRes) {
        RoundedTagSpan.Builder builder = new RoundedTagSpan.Builder(context);
        builder.setTextLeftPadding(3f);
        builder.setTextRightPadding(3f);
        builder.setTextTopPadding(1f);
        builder.setTextBottomPadding(1f);
        builder.setMarginEnd(4f);
        builder.setCornerRadius(2f);
        builder.setTextColor(R.color.white_color);
        builder.setTextSize(10f);
        builder.setFillColor(tagColorRes);
        return new RoundedTagSpan(builder);
    }

    /**
     * Picks one of three title forms. Topic items, whose article number contains "OP_TOPIC_", get
     * a badge prefix; playlets with a non-empty introduction get a plain-text name plus
     * introduction; all others are parsed as HTML. getNewsArticlrNo must be non-null here, since
     * contains is called on it directly.
     */
    private void bindTitle(TextView titleView, WrapperNewsInfo newsInfo) {
        if(newsInfo.getNewsArticlrNo().contains("OP_TOPIC_")){
            String newsLabel;
            // An empty or null item label falls back to the default topic label string.
            if (!TextUtils.isEmpty(newsInfo.getNewsLabel())) {
                newsLabel = newsInfo.getNewsLabel();
            } else {
                newsLabel = context.getResources().getString(R.string.news_hot_selected_topic);
            }
            // The span covers exactly the label characters, so with label "Hot" and title "News"
            // the text is "HotNews" and the badge spans indices 0 to 3.
            SpannableString spannableString = new SpannableString(newsLabel + newsInfo.getNewsTitle());
            spannableString.setSpan(getTopicTag(R.color.vivo_blue), 0, newsLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        } else {
            // A playlet without a bean or with an empty introduction falls through to the HTML
            // title below.
            if (newsInfo.isPlayletType() && newsInfo.getPlayletBean() != null && !TextUtils.isEmpty(newsInfo.getPlayletBean().getIntroduction()) ) {
                StringBuilder stringName=new StringBuilder();
                String name = newsInfo.getPlayletBean().getName();
                if(!TextUtils.isEmpty(name)){
                    // The name is wrapped only when non-empty; name "A" with introduction "B"
                    // gives "《A》B", and an empty name gives just "B".
                    stringName.append( "《").append( name ).append( "》");
                }
                stringName.append(newsInfo.getPlayletBean().getIntroduction());
                titleView.setText(stringName.toString());
            } else {
                titleView.setText(Html.fromHtml(newsInfo.getNewsTitle()));
            }
        }
    }

    /**
     * Sets talkback text only when accessibility is on. Select mode with choosed true or false
     * picks the checked or unchecked string, and normal mode picks the double-click hint; each
     * gets the row's current title and source text, so bind title and source before calling this.
     */
    private void updateContentDescription(ViewHolderNews viewHolderNews, boolean choosed, boolean isSelectMode) {
        if (AccessibilityUtils.INSTANCE.isAccessibilityEnabled(context)) {
            if (isSelectMode) {
                if (choosed) {
                    viewHolderNews.itemView.setContentDescription(String.format(
                            context.getString(R.string.talkback_news_mine_list_item_checked),
                            viewHolderNews.titleView.getText().toString(), viewHolderNews.fromView.getText(), "", "", ""));
                } else {
                    viewHolderNews.itemView.setContentDescription(String.format(
                            context.getString(R.string.talkback_news_mine_list_item_unchecked),
                            viewHolderNews.titleView.getText().toString(), viewHolderNews.fromView.getText(), "", "", ""));
                }
            } else {
                viewHolderNews.itemView.setContentDescription(String.format(
                        context.getString(R.string.talkback_news_mine_list_item_double_click),
                        viewHolderNews.titleView.getText().toString(), viewHolderNews.fromView.getText(), "", "", ""));
            }
            // Run after every content description change so the accessibility service is told
            // about the new text.
            AccessibilityUtils.notifyContentDescriptionChanged(viewHolderNews.itemView);
        }
    }

    /**
     * Needs a LifecycleOwner context; otherwise nothing is registered. It calls removeObserver for
     * the owner first and then registers one observer per item's author, and addData passes the
     * whole list, so every item is registered again on each call.
     */
    private void registerOrAddSyncDataToCache(ArrayList<WrapperNewsInfo> newsList){
        if (context instanceof LifecycleOwner) {
            SubscribeManager.Companion.getSInstance().removeObserver((LifecycleOwner) context);
            if (newsList != null) {
                for (WrapperNewsInfo newsInfo : newsList) {
                    SubscribeManager.Companion.getSInstance().registerOrAddSyncDataToCache(newsInfo.getAuthorInfo(), (LifecycleOwner) context, new Observer<AuthorInfo>() {

                        @Override
                        public void onChanged(AuthorInfo aflag) {
                            // Copies only the subscribe flag into the item's own AuthorInfo; no
                            // notify is issued, so visible rows are not redrawn from here.
                            newsInfo.getAuthorInfo().setSubscribe(aflag.isSubscribe());
                        }
                    });
                }
            }
        }
    }

    public ArrayList<WrapperNewsInfo> getData() {
        return newsList;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position is logged and treated as a time row, type 1.
        if (newsList != null && newsList.size() > position) {
            return newsList.get(position).getNewsMineViewType();
        } else {
            AppLog.warn(TAG, "invalid position, position: " + position);
            return 1;
        }
    }

    /**
     * With 10 existing items and 5 added, start is 10: item 9, the old last row, is refreshed and
     * rows 10 to 14 are inserted. The incoming list must be non-null because addAll and size are
     * called on it.
     */
    public void addData(ArrayList<WrapperNewsInfo> newsList) {
        if (this.newsList == null) {
            this.newsList = new ArrayList<>();
        }
        int start = this.newsList.size();
        this.newsList.addAll(newsList);
        registerOrAddSyncDataToCache(this.newsList);
        notifyItemChanged(start - 1);
        notifyItemRangeInserted(start, newsList.size());

    }

    /**
     * Built only once: disk cache on, memory cache off, ARGB_8888 bitmaps, and the default news
     * image for empty URLs, failures and loading. new Handler() binds to the looper of the calling
     * thread, so call this on the main thread, as setData normally is.
     */
    protected void initImageLoader() {
        if (imageOptions == null) {
            DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888);
            imageOptions = imageBuilder
                    .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.news_item_default_image, null))
                    .showImageOnFail(context.getResources().getDrawable(R.drawable.news_item_default_image, null))
                    .showImageOnLoading(context.getResources().getDrawable(R.drawable.news_item_default_image, null))
                    .handler(new Handler())
                    .build();
        }
    }

    public ArrayList<WrapperNewsInfo> getNewsList() {
        return newsList;
    }

    /**
     * A missing tab gives index -1, and a context that is not NewsMineActivity reports tab 0. So a
     * tab of index 0 counts as current outside the activity, while a null tab never does.
     */
    public boolean isCurrentTab() {
        int tabIndex = currentTab != null ? currentTab.getIndex() : -1;
        int currentTabIndex = 0;
        if (context != null && context instanceof NewsMineActivity) {
            currentTabIndex = ((NewsMineActivity) context).getCurrentTab();
        }
        return tabIndex == currentTabIndex;
    }

    public void setCurrentTab(TabType tabType) {
        this.currentTab = tabType;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position tag is what onClick reads; time rows overwrite it below, which is harmless
        // because only news rows get this adapter as their click listener.
        holder.itemView.setTag(position);
        AppLog.debugLegacy(TAG, "onBindViewHolder:" + position);
        if (newsList != null && newsList.size() > position) {
            WrapperNewsInfo newsInfo = newsList.get(position);
            if (holder instanceof ViewHolderNews) {
                ViewHolderNews articleHolder = (ViewHolderNews) holder;
                boolean isSelectMode = false;
                // Padding follows the activity's select mode, which is false for any other
                // context; the talkback text below uses the item's own flags instead.
                if (context instanceof NewsMineActivity) {
                    isSelectMode = ((NewsMineActivity) context).isSelectMode();
                }
                updatePadding(articleHolder.textLayout, isSelectMode);
                bindTitle(articleHolder.titleView, newsInfo);
                // The episode line appears only for playlets with a positive episode number
                // outside the collection tab; otherwise the trimmed source, or an empty string, is
                // shown.
                if (newsInfo.isPlayletType()
                        && newsInfo.getPlayletBean() != null
                        && newsInfo.getPlayletBean().getEpisode() > 0 && currentTab != TabType.COLLECTION) {
                    String episode = AppContextHolder.getContext().getString(R.string.news_find_playlet_episode, "" + newsInfo.getPlayletBean().getEpisode());
                    articleHolder.fromView.setText(episode);
                } else {
                    articleHolder.fromView.setText(TextUtils.isEmpty(newsInfo.getNewsFrom()) ? "" : newsInfo.getNewsFrom().trim());
                }

                // In display mode 0 without Wi-Fi no image is fetched and the default image is
                // shown. Otherwise an initialised loader hides the icon area for an empty URL or
                // loads the URL, and an uninitialised loader shows a different default drawable.
                if (displayMode == 0 && !NetworkManager.getInstance().isWifi()) {
                    articleHolder.iconLayout.setVisibility(View.VISIBLE);
                    articleHolder.iconImage.setImageResource(R.drawable.news_item_default_image);
                } else {
                    if (ImageLoader.getInstance().isInited()) {
                        if (TextUtils.isEmpty(newsInfo.getNewsFirstIconUrl())) {
                            articleHolder.iconLayout.setVisibility(View.GONE);
                        } else {
                            articleHolder.iconLayout.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(newsInfo.getNewsFirstIconUrl(), articleHolder.iconImage, imageOptions);
                        }
                    } else {
                        articleHolder.iconLayout.setVisibility(View.VISIBLE);
                        articleHolder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.news_def_item_image, null));
                    }
                }
                if (newsInfo.isVideo()) {
                    // getVideoDur is in seconds, so it is multiplied by 1000L to get milliseconds
                    // as a long; 90 seconds becomes 90000 ms, and the same value picks the pattern
                    // and is then formatted with it.
                    String formatPattern = TimeUtils.getDurationPattern(newsInfo.getVideoDur() * 1000L);
                    if (newsInfo.isPlayletType() && newsInfo.getPlayletBean() != null) {
                        if (newsInfo.getPlayletBean().isOver()) {//已完结
                            // A finished playlet with a positive total shows its episode count
                            // without the play icon; a zero total falls back to the play icon and
                            // duration.
                            if (newsInfo.getPlayletBean().getTotalNum() > 0) {
                                articleHolder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                                articleHolder.durationView.setText(AppContextHolder.getContext().getString(R.string.news_find_playlet_des_total_num_over, "" + newsInfo.getPlayletBean().getTotalNum()));
                            } else {
                                articleHolder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.news_item_daily_recommend_video_play, 0, 0, 0);
                                articleHolder.durationView.setText(TimeUtils.formatDuration(formatPattern, newsInfo.getVideoDur() * 1000L));
                            }
                        } else {//未完结
                            // Same rule for an unfinished playlet, using originNum as the count.
                            if (newsInfo.getPlayletBean().getOriginNum() > 0) {
                                articleHolder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                                articleHolder.durationView.setText(AppContextHolder.getContext().getString(R.string.news_find_playlet_des_total_num_not_over, "" + newsInfo.getPlayletBean().getOriginNum()));
                            } else {
                                articleHolder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.news_item_daily_recommend_video_play, 0, 0, 0);
                                articleHolder.durationView.setText(TimeUtils.formatDuration(formatPattern, newsInfo.getVideoDur() * 1000L));
                            }
                        }
                    } else {
                        articleHolder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.news_item_daily_recommend_video_play, 0, 0, 0);
                        articleHolder.durationView.setText(TimeUtils.formatDuration(formatPattern, newsInfo.getVideoDur() * 1000L));
                    }
                    // Duration and picture mask are shown together for videos and hidden together
                    // otherwise; both are set on every bind, so recycled rows never keep old
                    // visibility.
                    articleHolder.durationView.setVisibility(View.VISIBLE);
                    articleHolder.picMask.setVisibility(View.VISIBLE);
                } else {
                    articleHolder.durationView.setVisibility(View.GONE);
                    articleHolder.picMask.setVisibility(View.GONE);
                }
                // updateCheckedState matches holders by this tag, not by position.
                articleHolder.textLayout.setTag(newsInfo.getNewsArticlrNo());
                updateContentDescription(articleHolder, newsInfo.isSelected(), newsInfo.isSelectMode());
            } else if (holder instanceof TimeViewHolder) {
                // Time rows replace the position tag with this marker string.
                holder.itemView.setTag("noDividerLine");
                TimeViewHolder timeHolder = (TimeViewHolder) holder;
                String newsTitle = newsInfo.getNewsTitle();
                timeHolder.timeTextView.setText(newsTitle);
            }
            // Any exception from the sideslip callback, including a null callback, is logged so
            // the rest of the bind is not affected.
            try {
                sideslipCallback.bindItem(holder.itemView, position);
            } catch (Exception e) {
                AppLog.error(TAG, "error = " + e);
            }
        } else {
            AppLog.warn(TAG, "invalid position, position: " + position);
        }

    }

    @Override
    public void onClick(View view) {
        AppLog.debugLegacy(TAG, "onClick");
        // Assumes the tag is the Integer position set in onBindViewHolder.
        int position = (int) view.getTag();
        WrapperNewsInfo newsInfo;
        // A stale position, for example after the list shrinks, is logged and the click is
        // dropped.
        if (newsList == null || newsList.size() <= position || newsList.get(position) == null) {
            AppLog.error(TAG, "position is out of mNewsList size: " + position);
            return;
        }
        newsInfo = newsList.get(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(newsInfo, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        AppLog.debugLegacy(TAG, "onCreate ViewHolder, viewType: " + viewType);
        // Type 0 makes a news row, type 1 a time row, and any other type returns null. The
        // long-click listener returns false, so long clicks are not consumed here.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_mine_news_info_layout, parent, false);
            ViewHolderNews articleHolder = new ViewHolderNews(itemView);
            articleHolder.itemView.setOnClickListener(this);
            articleHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            holder = articleHolder;
            // Kept so updateCheckedState can reach live holders without a rebind.
            viewHolders.add(articleHolder);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_mine_time_layout, parent, false);
            holder = new TimeViewHolder(itemView);
        } else {
            holder = null;
        }
        return holder;
    }

    public void setSideslipCallback(SlipListCallbacks sideslipCallback) {
        this.sideslipCallback = sideslipCallback;
    }

    /**
     * Refreshes only the talkback text for one position, and only while accessibility is enabled.
     * It finds the holder whose textLayout tag equals the item's article number and stops at the
     * first match; an empty article number or no matching holder changes nothing.
     */
    public void updateCheckedState(int position) {
        if (!AccessibilityUtils.INSTANCE.isAccessibilityEnabled(context)) {
            AppLog.debugLegacy(TAG, "Accessibility service is not enabled");
            return;
        }
        if (newsList != null && newsList.size() > position) {
            WrapperNewsInfo newsInfo = newsList.get(position);
            String newsId = newsInfo.getNewsArticlrNo();
            AppLog.debugLegacy(TAG, "update news checked: newsId = " + newsId);
            if (!TextUtils.isEmpty(newsId)) {
                for (BaseViewHolderNews holder : viewHolders) {
                    if (holder instanceof ViewHolderNews && TextUtils.equals(newsId, String.valueOf(holder.textLayout.getTag()))) {
                        ViewHolderNews viewHolderNews = (ViewHolderNews) holder;
                        if (newsInfo.isSelected()) {
                            viewHolderNews.itemView.setContentDescription(String.format(
                                    context.getString(R.string.talkback_news_mine_list_item_checked),
                                    viewHolderNews.titleView.getText().toString(), viewHolderNews.fromView.getText(), "", "", ""));
                        } else {
                            viewHolderNews.itemView.setContentDescription(String.format(
                                    context.getString(R.string.talkback_news_mine_list_item_unchecked),
                                    viewHolderNews.titleView.getText().toString(), viewHolderNews.fromView.getText(), "", "", ""));
                        }
                        break;
                    }
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "invalid position, position: " + position);
        }
    }

    /**
     * Both select mode and this being the current tab are needed for the edit-mode start and end
     * padding from dimens; otherwise start and end are reset to 0. Top and bottom padding are
     * kept, and relative padding follows the layout direction.
     */
    protected void updatePadding(View textLayout, boolean isSelectMode) {
        if (isSelectMode && isCurrentTab()) {
            int paddingRight = context.getResources().getDimensionPixelOffset(R.dimen.news_activity_edit_mode_news_title_padding_end);
            textLayout.setPaddingRelative(context.getResources().getDimensionPixelOffset(R.dimen.news_activity_news_recyclerview_padding_left),
                    textLayout.getPaddingTop(), paddingRight, textLayout.getPaddingBottom());
        } else {
            textLayout.setPaddingRelative(0, textLayout.getPaddingTop(), 0, textLayout.getPaddingBottom());
        }
    }

    /**
     * Replaces the list by reference, re-registers observers for it, ensures image options exist
     * and redraws every row.
     */
    public void setData(ArrayList<WrapperNewsInfo> newsInfos) {
        newsList = newsInfos;
        registerOrAddSyncDataToCache(newsList);
        initImageLoader();
        notifyDataSetChanged();
    }

    /**
     * Only the first payload is checked. Integer 1 applies select-mode padding with unchecked
     * talkback text, and 2 restores normal padding and text; any other payload leaves the row as
     * it is. An empty payload list goes to the superclass, which does the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() > 0) {
            Object obj = payloads.get(0);
            if (obj instanceof Integer) {
                int ids = (int) obj;
                if (ids == 1) {
                    if (holder instanceof ViewHolderNews) {
                        ViewHolderNews articleHolder = (ViewHolderNews) holder;
                        updatePadding(articleHolder.textLayout, true);
                        updateContentDescription(articleHolder, false, true);
                    }
                } else if (ids == 2) {
                    if (holder instanceof ViewHolderNews) {
                        ViewHolderNews articleHolder = (ViewHolderNews) holder;
                        updatePadding(articleHolder.textLayout, false);
                        updateContentDescription(articleHolder, false, false);
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
