/*
 * Shows news search results in a RecyclerView, using a layout with a thumbnail for items whose
 * news type is not 0 and a text-only layout for type 0. setData must run before rows are bound: it
 * stores the results, the search term and the picture mode, and builds the shared image options.
 * Binding writes each row's position into its item view's tag. onClick reads that tag back,
 * reports the keyword click and opens the single-news detail screen with the chosen item. Titles
 * pass through HTML decoding and then highlight, which colours every literal occurrence of the
 * search term.
 */
package com.vivo.mirafen.news.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;

import app.log.AppLog;
import app.http.NetworkManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsSearchResultRecyclerViewAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "NewsSearchResultRecyclerViewAdapter";
    private Context mContext;
    /**
     * Copied into each opened detail intent. When it is 0, thumbnails load only on Wi-Fi; any
     * other value loads them on any network.
     */
    private int mPictureMode = 1;
    private ArrayList<NewsInfo> mResultList;
    private DisplayImageOptions mImageOptions;
    /**
     * The search term, used both to colour matches in titles and as the keyword in the click
     * report.
     */
    private String mHighLightString;

    NewsSearchResultRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns an empty span for empty text. Matching is literal and case-sensitive: with the term
     * "rain", the title "Rain in rainy city" gets one span over characters 8 to 12, the start of
     * "rainy", and none on "Rain". Any exception, including a null term reaching Pattern.quote,
     * blanks the whole title rather than showing it unmarked.
     */
    private SpannableString highlight(String text) {
        if (TextUtils.isEmpty(text)) {
            return SpannableString.valueOf("");
        }
        SpannableString spannableString = new SpannableString(text);
        try {
            Pattern pattern = Pattern.compile(Pattern.quote(mHighLightString));
            Matcher matcher =  pattern.matcher(text);
            while (matcher.find()) {
                // A new span object is made per match, since setting the same span object again on
                // a spannable moves it instead of adding a second one.
                ForegroundColorSpan colorSpan =  new ForegroundColorSpan(
                        NewsBackgroundButtonUtils.getSystemColor(mContext));
                spannableString.setSpan(colorSpan, matcher.start(),matcher.end(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "highlight: e = ", e);
            return SpannableString.valueOf("");
        }
        return spannableString;
    }

    private void initImageLoader() {
        // Built once and reused; setData calls this so the options exist before any image is
        // loaded. Images are cached on disk but not in memory, and the default news image is shown
        // while loading, for an empty url and on failure.
        if (mImageOptions == null) {
            mImageOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .showImageOnLoading(mContext.getResources().getDrawable(R.drawable
                            .news_item_default_image, null))
                    .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable
                            .news_item_default_image, null))
                    .showImageOnFail(mContext.getResources().getDrawable(R.drawable
                            .news_item_default_image, null))
                    .handler(new Handler())
                    .build();
        }
    }

    String getHighLightString() {
        return mHighLightString;
    }

    @Override
    public int getItemCount() {
        if (mResultList == null) {
            return 0;
        }
        return mResultList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for news type 0 and 1 for every other value, matching the two layouts made in
        // onCreateViewHolder; an out-of-range position falls back to 0.
        if (mResultList != null && mResultList.size() > position) {
            if (mResultList.get(position).getNewsType() == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            AppLog.warn(TAG, "invalid position, position: " + position);
        }
        return 0;
    }

    ArrayList<NewsInfo> getResultList() {
        return mResultList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onClick reads this tag to find the item, so it holds the adapter position as of this
        // bind.
        viewHolder.itemView.setTag(position);
        AppLog.debugLegacy(TAG, "onBindViewHolder:" + position);
        if (mResultList == null || mResultList.size() <= position) {
            AppLog.warn(TAG, "invalid position, position: " + position);
            return;
        }
        NewsInfo newsInfo = mResultList.get(position);
        if (viewHolder instanceof ViewHolderSmallPic) {
            ViewHolderSmallPic holder = (ViewHolderSmallPic) viewHolder;
            holder.newsTitle.setText(highlight(String.valueOf(
                    Html.fromHtml(newsInfo.getNewsTitle()))));
            holder.newsFrom.setText(TextUtils.isEmpty(newsInfo.getNewsFrom()) ? "" :
                    newsInfo.getNewsFrom().trim());
            holder.newsTime.setText(DateTimeUtils.formatRelativeTimeWithPlurals(
                    newsInfo.getPostTime(), System.currentTimeMillis(), mContext));
            // The thumbnail is loaded only when the shared ImageLoader has been initialised and
            // the picture mode allows it; otherwise the default image is set directly.
            if (ImageLoader.getInstance().isInited()
                    && (mPictureMode != 0 || NetworkManager.getInstance().isWifi())) {
                ImageLoader.getInstance().displayImage(newsInfo.getNewsFirstIconUrl(), holder.newsImage,
                        mImageOptions);
            } else {
                holder.newsImage.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.news_item_default_image, null));
            }
        } else if (viewHolder instanceof ViewHolderNonePic) {
            ViewHolderNonePic holder = (ViewHolderNonePic) viewHolder;
            holder.newsTitle.setText(highlight(String.valueOf(
                    Html.fromHtml(newsInfo.getNewsTitle()))));
            holder.newsFrom.setText(TextUtils.isEmpty(newsInfo.getNewsFrom()) ? "" :
                    newsInfo.getNewsFrom().trim());
            holder.newsTime.setText(DateTimeUtils.formatRelativeTimeWithPlurals(
                    newsInfo.getPostTime(), System.currentTimeMillis(), mContext));
        }
    }

    @Override
    public void onClick(View view) {
        AppLog.debugLegacy(TAG, "onClick");
        if (BaseUtils.isThrottled(500)) {
            return;
        }

        // Relies on the tag written in onBindViewHolder; the boxed Integer is unboxed by the cast.
        int position = (int) view.getTag();
        if (mResultList == null || mResultList.size() <= position || mResultList.get(position)
                == null) {
            AppLog.error(TAG, "position is out of mNewsList size: " + position);
            return;
        }
        if (mContext instanceof SearchNewsActivity) {
            ((SearchNewsActivity) mContext).hideInputLayout();
        }
        NewsInfo newsInfo = mResultList.get(position);
        // Changes the stored item itself, so afterwards getItemViewType returns 1 for it and a
        // rebind uses the thumbnail layout.
        if (newsInfo.isVideo()) {
            newsInfo.setNewsType(2);
        }
        BigDataReporter2.getInstance().reportKeywordNewsClick(mHighLightString,
                newsInfo.getNewsArticlrNo());
        try {
            Intent singleNewsIntent = new Intent();
            singleNewsIntent.putExtra("single_news_info", newsInfo);
            singleNewsIntent.putExtra("picture_mode", mPictureMode);
            singleNewsIntent.putExtra("package_name", "com.vivo.mirafen");
            // Together these flags start the detail screen at the root of a fresh task, clearing
            // any task it would otherwise join.
            singleNewsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            NewsDataManager.getInstance().addNewsIntentFlag(mContext, singleNewsIntent);
            singleNewsIntent.setClassName("com.vivo.mirafen",
                    "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity");
            // Time since boot at the moment of the tap, passed along with the news item.
            singleNewsIntent.putExtra("extra_news_list_click_time", SystemClock
                    .elapsedRealtime());
            NewsDataManager.getInstance().startToActivity(singleNewsIntent, mContext, -1,
                    "single_news");
            // The cast assumes the context is an Activity; if it is not, the exception is caught
            // below and logged like a failed start.
            BaseUtils.applyOpenAnimation((Activity) mContext);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onClick item start activity error", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AppLog.debugLegacy(TAG, "onCreate ViewHolder, viewType: " + viewType);
        // Only the two types from getItemViewType are handled; each new row's view gets this
        // adapter as its click listener.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .news_search_result_item_smallpic_layout, viewGroup, false);
            ViewHolderSmallPic holder = new ViewHolderSmallPic(view);
            view.setOnClickListener(this);
            return holder;
        } else if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .news_search_result_item_nonepic_layout, viewGroup, false);
            ViewHolderNonePic holder = new ViewHolderNonePic(view);
            view.setOnClickListener(this);
            return holder;
        }
        return null;
    }

    /**
     * Replaces all three values together and redraws every row; the list is kept as given, not
     * copied.
     */
    public void setData(ArrayList<NewsInfo> newsInfo, String highLightString, int pictureMode) {
        mResultList = newsInfo;
        mHighLightString = highLightString;
        mPictureMode = pictureMode;
        initImageLoader();
        notifyDataSetChanged();
    }

    /**
     * Holder for rows with a thumbnail. The ViewNightChangeHelp is created with the row view and a
     * background selector, and no reference to it is kept.
     */
    private static class ViewHolderSmallPic extends RecyclerView.ViewHolder {
        TextView newsTitle;
        TextView newsFrom;
        TextView newsTime;
        ImageView newsImage;

        ViewHolderSmallPic(View v) {
            super(v);
            newsTitle = (TextView) v.findViewById(R.id.news_search_result_small_pic_title);
            newsFrom = (TextView) v.findViewById(R.id.news_search_result_small_pic_from);
            newsTime = (TextView) v.findViewById(R.id.news_search_result_small_pic_time);
            newsImage = (ImageView) v.findViewById(R.id.news_search_result_small_pic_img);
            new ViewNightChangeHelp(v, R.drawable.news_mine_item_bg_selector);
        }
    }

    private static class ViewHolderNonePic extends RecyclerView.ViewHolder {
        TextView newsTitle;
        TextView newsFrom;
        TextView newsTime;

        ViewHolderNonePic(View v) {
            super(v);
            newsTitle = (TextView) v.findViewById(R.id.news_search_result_none_pic_title);
            newsFrom = (TextView) v.findViewById(R.id.news_search_result_none_pic_from);
            newsTime = (TextView) v.findViewById(R.id.news_search_result_none_pic_time);
            new ViewNightChangeHelp(v, R.drawable.news_mine_item_bg_selector);
        }
    }
}
