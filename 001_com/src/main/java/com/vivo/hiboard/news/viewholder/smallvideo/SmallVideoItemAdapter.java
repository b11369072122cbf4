/*
 * Feeds a horizontal RecyclerView with small-video cards and ad cards, followed by one trailing
 * load-more cell. getItemCount adds one slot to the list size. getItemViewType maps that last slot
 * to load-more and the other slots by the item's class. onCreateViewHolder and onBindViewHolder
 * then build and fill the matching holder, sizing images to singleWidth. The bound load-more
 * holder is remembered, so loadMoreAnim can restyle and widen it as the user drags past the end,
 * canReleaseJump can read its text, and removeRequestFocus can cancel its pending focus request.
 * Item and feedback taps go to the CallBack with the holder's position at click time.
 */
package com.vivo.hiboard.news.viewholder.smallvideo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.adapter.RecyclerViewHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderSmallVideoVerticalIcon;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.SmallVideoSingleInfo;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.news.viewholder.ViewHolderInvalid;
import com.vivo.mirafen.news.widget.G2DrawableFactory;
import com.vivo.mirafen.util.DragDrops;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import app.imageloader.ImageLoaderFactory;

import image.loader2.LoadResultListener;

import app.http.NetworkManager;

public class SmallVideoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_SMALL_VIDEO_ITEM = 1;
    public static final int TYPE_LOAD_MORE = 2;
    public static final int TYPE_COMMON_AD = 3;
    public static final String TAG = "SmallVideoItemAdapter";

    private CallBack mCallBack;
    private Context mContext;
    private Drawable mDefaultDrawable;
    private LoadResultListener mImageLoadListener;
    /**
     * Last load-more holder that was bound; loadMoreAnim, canReleaseJump and removeRequestFocus
     * act on it and do nothing while it is null.
     */
    private LoadMoreHolder mLoadMoreHolder;
    private RequestOptions mImageOptions;
    /**
     * Drag distance in pixels (24dp converted in the constructor) beyond which the load-more hint
     * switches to the release text.
     */
    private int slideThreshold;

    /**
     * Backing list. Adapter position size() has no entry here and belongs to the load-more cell.
     * setData stores a non-empty caller list itself, so supplyItemAtEnd and deleteItemAt change
     * that same list.
     */
    private List<NewsInfo> mNewsList = new ArrayList<>();
    /**
     * Image width in pixels for every card; zero until setSingleWidth is called.
     */
    private int singleWidth;

    public class SmallVideoItemHolder extends RecyclerViewHolder<SmallVideoSingleInfo> implements View.OnAttachStateChangeListener{
        private ImageView newsImage;
        private TextView newsTitle;
        private View mask;
        public ImageView feedBackView;

        /**
         * 1-based position and list size used in the accessibility description; onBindViewHolder
         * sets them before bindData so onBindData reads current values.
         */
        public int mPosition;
        public int mSize;
        SmallVideoItemHolder(@NonNull View itemView) {
            super(itemView);
            newsImage = itemView.findViewById(R.id.news_icon);
            mask = itemView.findViewById(R.id.news_mask);
            newsTitle = itemView.findViewById(R.id.news_title);
            feedBackView = itemView.findViewById(R.id.news_feedback);
            // On attach the image is loaded again, and on detach the Glide request for it is
            // cleared.
            itemView.addOnAttachStateChangeListener(this);
            DragDrops.instance.fitDragAndDrop(newsImage);
        }

        private void onBindImage(){
            if (data == null) {
                return;
            }
            // Picture mode 0 while off Wi-Fi shows only the default drawable; any other mode, or
            // Wi-Fi, loads the first icon URL with the configured options, listener and a
            // cross-fade.
            if (MainNewsSettingController.INSTANCE.getPictureMode() == 0 && !NetworkManager.getInstance().isWifi()) {
                newsImage.setImageDrawable(mDefaultDrawable);
            } else {
                ImageLoaderFactory.createImageLoader(mContext)
                        .load(data.getNewsFirstIconUrl())
                        .apply(mImageOptions)
                        .listener(mImageLoadListener)
                        .transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                        .into(newsImage);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            AppLog.debugLegacy(TAG, "onViewAttachedToWindow:");
            onBindImage();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            AppLog.debugLegacy(TAG, "onViewDetachedFromWindow:");
            if (newsImage != null){
                Glide.with(newsImage).clear(newsImage);
            }
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            AppLog.debugLegacy(TAG, "onViewRecycled:");
            if (newsImage != null){
                Glide.with(newsImage).clear(newsImage);
            }
        }

        @Override
        protected void onBindData(SmallVideoSingleInfo item) {
            onBindImage();
            newsTitle.setText(item.getNewsTitle());
            // The description is formatted with the title, the 1-based position and the list size;
            // the third of five items passes 3 and 5.
            itemView.setContentDescription(mContext.getString(R.string.news_small_video_group_position_size_talkback, item.getNewsTitle(), mPosition, mSize));
        }
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder{
        private ViewGroup root;
        private TextView hint;

        LoadMoreHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            hint = itemView.findViewById(R.id.hint);
            ReflectUtils2.setNightMode(hint, 0);
            ReflectUtils2.setNightMode(root, 0);
            new ViewNightChangeHelp(root, R.drawable.news_small_video_group_load_more_bg);
            new ViewNightChangeHelp(hint, R.color.news_small_video_group_slide_more_text, true);

            // Starts with the slide-to-see-more description; loadMoreAnim swaps it along with the
            // hint text.
            AccessibilityUtils.helper.setContentDescriptionText(root, mContext.getString(R.string.news_small_video_group_slide_see_more_talkback));
        }
    }

    public SmallVideoItemAdapter(Context context){
        mContext = context;
        // Default drawable, reused as placeholder, error image and the image shown when
        // onBindImage skips loading.
        mDefaultDrawable = G2DrawableFactory.INSTANCE.getDrawableByRom(context);
        slideThreshold = BaseUtils.dpToPx(mContext, 24.0F);
    }

    public void setData(List<NewsInfo> newsInfos){
        // Null or empty input becomes a fresh empty list, so only the load-more cell is shown;
        // notifyDataSetChanged then rebinds everything.
        if (newsInfos == null || newsInfos.isEmpty()){
            AppLog.error(TAG, "setData list null or empty");
            mNewsList = new ArrayList<>();
        } else {
            mNewsList = newsInfos;
        }
        notifyDataSetChanged();
    }

    public void setCallBack(CallBack callBack){
        mCallBack = callBack;
    }

    public boolean canReleaseJump(){
        // True only while the bound hint shows the release text, which means the last loadMoreAnim
        // call got a distance above slideThreshold.
        if (mLoadMoreHolder != null && mLoadMoreHolder.hint != null) {
            return TextUtils.equals(mContext.getString(R.string.news_small_video_group_release_see_more), mLoadMoreHolder.hint.getText());
        }
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLog.debugLegacy(TAG, "onCreateViewHolder viewType:" + viewType + ",adapter:" + this);
        if (viewType == TYPE_SMALL_VIDEO_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_small_video_item_layout, parent, false);
            SmallVideoItemHolder itemHolder = new SmallVideoItemHolder(view);
            // Width is set at creation and checked again on bind, because singleWidth can change
            // after a holder exists.
            itemHolder.newsImage.getLayoutParams().width = singleWidth;
            itemHolder.newsImage.requestLayout();
            return itemHolder;
        } else if (viewType == TYPE_LOAD_MORE) {
            View loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_small_video_load_more_layout, parent, false);
            return new LoadMoreHolder(loadMoreView);
        } else if(viewType == TYPE_COMMON_AD){
            View viewAd = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_ads_item_vertical_icon_layout, parent, false);
            // Ad holders get the same image options and load listener as video cards, read at
            // creation time.
            ADViewHolderSmallVideoVerticalIcon holder =  new ADViewHolderSmallVideoVerticalIcon(viewAd, mImageOptions, mImageLoadListener);
            holder.setImageSize(singleWidth);
            return holder;
        } else {
            // The -1 type that getItemViewType returns for unknown items lands here.
            View invalidView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_invalid_item_layout, parent, false);
            return new ViewHolderInvalid(invalidView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The title is for logging only; the load-more slot (position == size) keeps the
        // placeholder text.
        String title = "load more";
        if (position < mNewsList.size() && position >= 0){
            title = mNewsList.get(position).getNewsTitle();
        }
        AppLog.debugLegacy(TAG, "onBindViewHolder holder:" + holder + ",position:" + position +",title:" + title);
        if (holder instanceof SmallVideoItemHolder){
            SmallVideoItemHolder itemHolder = (SmallVideoItemHolder)holder;
            if (mNewsList == null || mNewsList.size() <= position){
                AppLog.error(TAG, "invalid position, position: " + position);
                return;
            }

            ViewGroup.LayoutParams layoutParams = itemHolder.newsImage.getLayoutParams();
            int imageAdapterWidth = singleWidth;
            // A reused holder may carry an older width; layout is requested only when the width
            // actually differs.
            if (layoutParams.width != imageAdapterWidth) {
                layoutParams.width = imageAdapterWidth;
                itemHolder.newsImage.requestLayout();
            }

            SmallVideoSingleInfo singleInfo = getSmallVideoSingleItem(position);
            // singleInfo is null when the item at this position is not a small video; the holder
            // then keeps its previous content.
            if (singleInfo != null){
                itemHolder.mPosition = position + 1;
                itemHolder.mSize = mNewsList.size();
                itemHolder.bindData(singleInfo);
            }

            // Listeners are installed again on each bind and read the holder's binding position at
            // click time, so they stay correct after inserts or removals.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(BaseUtils.isThrottled(500)){
                        return;
                    }
                    if (mCallBack != null) {
                        // An unbound holder reports -1; the lookup then returns null and
                        // updatePosition is skipped, but onItemClick still receives -1.
                        SmallVideoSingleInfo info = getSmallVideoSingleItem(holder.getBindingAdapterPosition());
                        if (info != null){
                            info.updatePosition(holder.getBindingAdapterPosition());
                        }
                        mCallBack.onItemClick(holder.getBindingAdapterPosition());
                    }
                }
            });

            itemHolder.feedBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(BaseUtils.isThrottled(500)){
                        return;
                    }
                    if (mCallBack != null) {
                        mCallBack.onFeedBackClick(holder.getBindingAdapterPosition(),itemHolder.feedBackView);
                    }
                }
            });
        } else if(holder instanceof LoadMoreHolder){
            // Only the most recently bound load-more holder is kept for the drag animation and the
            // release check.
            mLoadMoreHolder = (LoadMoreHolder)holder;
        } else if(holder instanceof ADViewHolderSmallVideoVerticalIcon) {
            ADViewHolderSmallVideoVerticalIcon verticalAd = (ADViewHolderSmallVideoVerticalIcon) holder;
            // Ad cards get the same 1-based position and list size as video cards.
            verticalAd.setMPosition(position+1);
            verticalAd.setMSize(mNewsList.size());
            verticalAd.bindImageSize(singleWidth);
            verticalAd.setMSourcePage("main_view");
            verticalAd.bindADsItemCommon(mContext, getItem(position), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(BaseUtils.isThrottled(500)){
                        return;
                    }
                    // Feedback is forwarded only when the ad holder has a feedback view.
                    if (mCallBack != null&&verticalAd.mAdsFeedback!=null) {
                        mCallBack.onFeedBackClick(holder.getBindingAdapterPosition(),verticalAd.mAdsFeedback);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the load-more cell. A list of 4 gives 5 items: positions 0–3 are news
        // and 4 is load-more. An empty list gives 1.
        return null == mNewsList ? 0 : (mNewsList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is checked first because getItem returns null there.
        if (position == getItemCount() -1){
            return TYPE_LOAD_MORE;
        }
        NewsInfo news = getItem(position);
        if(news instanceof  ADInfo){//广告
            return TYPE_COMMON_AD;
        }
        if (news instanceof SmallVideoSingleInfo) {
            return TYPE_SMALL_VIDEO_ITEM;
        }
        // Items that are neither ads nor small videos get -1, which onCreateViewHolder turns into
        // the invalid holder.
        return -1;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Hands recycling to the video and ad holders so they release their image requests.
        if (holder instanceof SmallVideoItemHolder){
            ((SmallVideoItemHolder)holder).onViewRecycled();
        } else if (holder instanceof ADViewHolderSmallVideoVerticalIcon){
            ((ADViewHolderSmallVideoVerticalIcon)holder).onViewRecycled();
        }
    }

    public int getItemIndex(SmallVideoSingleInfo targetNews){
        if (mNewsList != null && !mNewsList.isEmpty() && targetNews != null){
            // Matching follows NewsInfo's equals; -1 is returned when the item is absent, the list
            // is empty or the target is null.
            return mNewsList.indexOf(targetNews);
        }
        return -1;
    }

    /**
     * Returns null for positions out of range, including the load-more slot, and for items that
     * are not small videos.
     */
    public SmallVideoSingleInfo getSmallVideoSingleItem(int position){
        if (mNewsList == null){
            return null;
        }
        if (position < 0 || position >= mNewsList.size()){
            return null;
        }
        NewsInfo newsInfo = mNewsList.get(position);
        if (newsInfo instanceof SmallVideoSingleInfo){
            return (SmallVideoSingleInfo) newsInfo;
        }
        return null;
    }

    public NewsInfo getItem(int position){
        if (mNewsList == null){
            return null;
        }
        if (position < 0 || position >= mNewsList.size()){
            return null;
        }
        NewsInfo newsInfo = mNewsList.get(position);
        return newsInfo;
    }

    public boolean isEmpty(){
        // Counts news only; getItemCount still reports the load-more cell.
        return mNewsList == null || mNewsList.isEmpty();
    }

    public void setImageLoadListener(LoadResultListener imageLoadListener) {
        mImageLoadListener = imageLoadListener;
    }

    public void setRequestOptions(RequestOptions requestOptions) {
        // Placeholder and error images are forced to the default drawable. Holders created earlier
        // keep whatever options they were given.
        mImageOptions = requestOptions.placeholder(mDefaultDrawable).error(mDefaultDrawable);
    }

    public void setSingleWidth(int singleWidth) {
        // Existing cards take the new width on their next bind.
        this.singleWidth = singleWidth;
    }

    public void supplyItemAtEnd(SmallVideoSingleInfo info){
        if(mNewsList != null){
            int size = mNewsList.size();
            // The item is added at the old load-more index, so notifyItemInserted(size) shifts the
            // load-more cell one place to the right.
            mNewsList.add(info);
            notifyItemInserted(size);
        }
    }

    public boolean deleteItemAt(int clickRemovePosition) {
        if(mNewsList != null){
            AppLog.debugLegacy(TAG, "deleteItemAt clickRemovePosition:" + clickRemovePosition);
            // Only news indexes are accepted; the load-more slot or any other out-of-range index
            // returns false and changes nothing.
            if(clickRemovePosition >= 0 && clickRemovePosition < mNewsList.size()){
                mNewsList.remove(clickRemovePosition);
                notifyItemRemoved(clickRemovePosition);
                return true;
            }
        }
        return false;
    }

    public void loadMoreAnim(float distance) {
        AppLog.debugLegacy(TAG, "loadMoreAnim distance:" + distance);
        if (mLoadMoreHolder != null){
            if (mLoadMoreHolder.hint != null) {
                // At a density of 3, slideThreshold is 72 px: a distance of 80 shows the release
                // text and a distance of 50 the slide text.
                if(distance > slideThreshold) {
                    mLoadMoreHolder.hint.setText(mContext.getString(R.string.news_small_video_group_release_see_more));
                    AccessibilityUtils.helper.setContentDescriptionText(mLoadMoreHolder.root, mContext.getString(R.string.news_small_video_group_release_see_more_talkback));
                } else {
                    mLoadMoreHolder.hint.setText(mContext.getString(R.string.news_small_video_group_slide_see_more));
                    AccessibilityUtils.helper.setContentDescriptionText(mLoadMoreHolder.root, mContext.getString(R.string.news_small_video_group_slide_see_more_talkback));
                }
                // Accessibility focus moves to the cell after 100 ms, unless the news detail is
                // being entered; removeRequestFocus can cancel it.
                if (!MainViewNewsManager.getInstance().getIsEnterNewsDetail()) {
                    AccessibilityUtils.helper.requestFocusDelayed(mLoadMoreHolder.root, 100L);
                }
            }

            View view = mLoadMoreHolder.itemView;
            if (view != null) {
                // Left padding stays at 24dp while right padding grows by the drag distance, so
                // the cell widens. At 72 px base and a distance of 80 the right padding is 152 px.
                view.setPadding(BaseUtils.dpToPx(mContext, 24.0F), 0, (int)(BaseUtils.dpToPx(mContext, 24.0F) + distance), 0);
            }
        }
    }

    /**
     * Removes the callbacks posted on the root view's handler with the root as token, which
     * includes the delayed focus request, and leaves the handler's other callbacks alone.
     */
    public void removeRequestFocus(){
        if(mLoadMoreHolder != null && mLoadMoreHolder.root != null){
            // getHandler is null while root is not attached to a window, and then nothing is
            // removed.
            Handler handler = mLoadMoreHolder.root.getHandler();
            if (handler != null) {
                handler.removeCallbacksAndMessages(mLoadMoreHolder.root);
                AppLog.debugLegacy(TAG, "removeRequestFocus");
            }
        }
    }

    /**
     * Positions are binding positions taken at click time and can be -1 for a holder that is no
     * longer bound.
     */
    public interface CallBack{
        void onItemClick(int position);
        void onFeedBackClick(int position,View view);
    }
}
