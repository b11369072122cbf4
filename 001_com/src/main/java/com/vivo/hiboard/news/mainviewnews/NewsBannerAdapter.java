/*
 * Feeds a looping RecyclerView banner of HotSelectedInfo items. With two or more items the adapter
 * reports an effectively endless count and folds each adapter position back onto its list with a
 * modulo, so scrolling wraps around. Each view holder loads its banner image with the Glide
 * request options chosen once in the constructor, clears the image on detach and recycle, and
 * loads it again on attach. Binding fills in a default tag when an item has none, draws the tag as
 * a rounded colored prefix on the title, and shows a play icon for video or type 3 items. Clicks
 * report the real position and the item to the registered listener.
 */
package com.vivo.hiboard.news.mainviewnews;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.adapter.FeedBindable;
import com.vivo.hiboard.adapter.RecyclerViewHolder;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.hotnews.hotselected.HotSelectedInfo;
import com.vivo.mirafen.news.widget.G2DrawableFactory;
import com.vivo.hiboard.ui.widget.RoundedTagSpan;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.ImageTransformation;

import java.util.ArrayList;

import mirafen.feature.MiraFenFeatureController;
import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;
import app.http.NetworkManager;

public class NewsBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NewsBannerAdapter";
    /**
     * Built once per adapter and shared by every holder's image load, so all banners decode with
     * the same downsampling and format.
     */
    private final RequestOptions mImageOptions;
    private Context mContext;
    /**
     * The adapter's own copy of the banner items; setData replaces its contents rather than
     * keeping the caller's list.
     */
    private ArrayList<HotSelectedInfo> mData = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called; while it is null, taps on a banner do
     * nothing.
     */
    public NewsBannerAdapter.OnItemClickListener mListener;

    /**
     * The feature flag is read only here, so the chosen option set stays fixed for the adapter's
     * lifetime even if the flag changes later.
     */
    public NewsBannerAdapter(Context context) {
        this.mContext = context;
        if (MiraFenFeatureController.getInstance().isFeatureDisabled()) {
            // With the feature disabled, no ImageTransformation is applied; the option set here is
            // tied to Downsampler.ALLOW_HARDWARE_CONFIG instead.
            this.mImageOptions = new RequestOptions().dontTransform().downsample(DownsampleStrategy.CENTER_OUTSIDE).skipMemoryCache(false)
                    .format(DecodeFormat.PREFER_RGB_565);
            mImageOptions.getOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, true);
        } else {
            // Both branches use DownsampleStrategy.CENTER_OUTSIDE and RGB_565, which halves bitmap memory
            // compared with ARGB_8888.
            this.mImageOptions = new RequestOptions().transform(new ImageTransformation()).downsample(DownsampleStrategy.CENTER_OUTSIDE).skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565);
        }
    }

    @Override
    public int getItemCount() {
        // With two or more items the count is Integer.MAX_VALUE, so the list scrolls practically
        // without end and getRealPosition folds positions back. A single item or an empty list
        // reports its true size, so one banner doesn't loop.
        return this.mData.size() > 1 ? Integer.MAX_VALUE : this.mData.size();
    }

    /**
     * 返回实际位置
     */
    public int getRealPosition(int currentPosition) {
        int j = mData.size();
        // An empty list returns 0 here, which avoids a modulo by zero below.
        if (j == 0) {
            return 0;
        } else {
            // Adding j before the modulo keeps results non-negative for positions down to -j.
            // Example with 3 items: position 7 gives (7+3)%3 = 1, and position -1 gives 2%3 = 2.
            return (currentPosition + j) % j;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int realPosition = getRealPosition(position);
        // Covers the empty case, where getRealPosition returns 0 but there is no item at index 0;
        // the bind is then skipped and logged.
        if (realPosition < mData.size() && realPosition >= 0) {
            NewsBannerViewHolder myHolder = (NewsBannerViewHolder) holder;
            myHolder.bindData(mData.get(realPosition));
        } else {
            AppLog.error(TAG, "onBindViewHolder position = " + position + ", mData.size() = " + mData.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView;
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        // Every position uses the same layout, so the view type argument is ignored.
        itemView = mInflater.inflate(R.layout.news_item_hot_selete_banner, viewGroup, false);
        return new NewsBannerAdapter.NewsBannerViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only holders implementing FeedBindable get the callback, which for NewsBannerViewHolder
        // clears its Glide image.
        if (holder instanceof FeedBindable) {
            ((FeedBindable) holder).onViewRecycled();
        }
    }

    public void setData(ArrayList<HotSelectedInfo> data) {
        // Clearing before copying makes a repeated call replace rather than append;
        // notifyDataSetChanged then rebinds every visible banner.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(NewsBannerAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, HotSelectedInfo info);
    }

    /**
     * Binds one HotSelectedInfo to a banner view. It is an inner class so it can use the adapter's
     * context, image options and listener.
     */
    private class NewsBannerViewHolder extends RecyclerViewHolder<HotSelectedInfo>
            implements View.OnAttachStateChangeListener {
        private final ImageView mIvBanner;
        private final TextView mTvBannerTitle;
        private final ImageView mIvPlay;

        public NewsBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvBanner = itemView.findViewById(R.id.banner_image_view_item);
            mTvBannerTitle = itemView.findViewById(R.id.bannerTitle);
            mIvPlay = itemView.findViewById(R.id.banner_iv_play);
            // 设置字体
            mTvBannerTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // getBindingAdapterPosition is the looping adapter position, so it is
                        // mapped through getRealPosition before being reported.
                        mListener.onItemClick(getRealPosition(getBindingAdapterPosition()), getData());
                    }
                }
            });
            // Registering itself lets the holder load the image on attach and clear it on detach,
            // in addition to the load done at bind time.
            itemView.addOnAttachStateChangeListener(this);
        }

        private void onBindImage() {
            // When the picture mode setting is 0 and the device isn't on Wi-Fi, a local drawable
            // is shown instead of fetching the image URL.
            if (MainNewsSettingController.INSTANCE.getPictureMode() == 0 && !(NetworkManager.getInstance().isWifi())) {
                mIvBanner.setImageDrawable(G2DrawableFactory.INSTANCE.getDrawableByRom(mContext));
            } else {
                ImageLoaderFactory.createImageLoader(mContext)
                        .load(getData().getImageUrl())
                        .apply(mImageOptions)
                        .transform(BitmapTransitionOptions.withCrossFade())
                        .intoImageView(mIvBanner);
            }
        }

        private void onRecycleImage() {
            if (mIvBanner != null) {
                // Clearing the Glide request for this view cancels any pending load and releases
                // its image.
                Glide.with(mIvBanner).clear(mIvBanner);
            }
        }

        private void updateTagSpan(int type, String title, String tag) {
            // The tag goes before the title, and the span covers only the first tag.length()
            // characters. For tag "Topic" and title "Rain", the text is "TopicRain" with the span
            // over indices 0 to 5.
            String text = tag + title;
            SpannableString spanString = new SpannableString(text);
            RoundedTagSpan.Builder builder = new RoundedTagSpan.Builder(mContext);
            builder.setTextLeftPadding(4f);
            builder.setTextRightPadding(4f);
            builder.setTextTopPadding(2f);
            builder.setTextBottomPadding(2f);
            builder.setCornerRadius(4f);
            builder.setMarginEnd(2f);
            builder.setTextColor(R.color.white_color);
            builder.setTextSize(10f);
            builder.setFontWeight(55);
            // Type 3 tags are filled orange; every other type is filled blue.
            if (type == 3) {
                builder.setFillColor(R.color.vivo_orange);
            } else {
                builder.setFillColor(R.color.vivo_blue);
            }
            spanString.setSpan(new RoundedTagSpan(builder), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvBannerTitle.setText(spanString);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Loads the image again each time the view is reattached, since detaching clears it.
            onBindImage();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            onRecycleImage();
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            onRecycleImage();
        }

        @Override
        protected void onBindData(HotSelectedInfo data) {
            onBindImage();
            // Default tags are written back into the HotSelectedInfo, so later binds of the same
            // item find a non-empty tag. Types 1 and 2 both get the topic string, and type 3 gets
            // the album string.
            if (data.getType() == 1 && TextUtils.isEmpty(data.getTag())) {
                data.setTag(mContext.getString(R.string.news_hot_selected_topic));
            } else if (data.getType() == 3 && TextUtils.isEmpty(data.getTag())) {
                data.setTag(mContext.getString(R.string.news_hot_selected_album));
            } else if (data.getType() == 2 && TextUtils.isEmpty(data.getTag())) {
                data.setTag(mContext.getString(R.string.news_hot_selected_topic));
            }

            // Items of other types with no tag show the plain title.
            if (!TextUtils.isEmpty(data.getTag())) {
                updateTagSpan(data.getType(), data.getTitle(), data.getTag());
            } else {
                mTvBannerTitle.setText(data.getTitle());
            }
            mTvBannerTitle.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_color, null));
            // 视频
            if (data.getVideo() || data.getType() == 3) {
                // The play icon is shown for video items and for every type 3 item, video or not.
                mIvPlay.setVisibility(View.VISIBLE);
            } else {
                mIvPlay.setVisibility(View.GONE);
            }
        }
    }
}
