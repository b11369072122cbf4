/*
 * Looping news banner for hot-selected items, built on a generic Banner. It adds left and right
 * arrows, a tag-prefixed title, a play icon for video or album items, lazy image loading and
 * exposure reports. setImageList pads the image list with copies of the last and first images so
 * paging wraps. The index arithmetic in onPageSelected, moveToPrevious, moveToNext and
 * moveToCurrent maps between these padded pager positions and real item positions. Arrow moves
 * write the real position into mInfo.currentPos, notify the listener and report exposure, so
 * setBannerInfo(NewsHotSelectedInfo) must be called before any arrow tap.
 */
package com.vivo.hiboard.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.settings.CmSwitchManager;
import com.vivo.hiboard.basemodules.util.CardStatManager;
import com.vivo.hiboard.transform.CardImageTransform;
import com.vivo.hiboard.common.view.ViewUtils;
import log.Logger;
import com.vivo.hiboard.imageloader.GlideImageLoader;
import com.vivo.mirafen.news.hotnews.hotselected.HotSelectedInfo;
import com.vivo.mirafen.news.info.NewsHotSelectedInfo;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.hiboard.news.mainviewnews.NewsHotSelectedHelper;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.hiboard.ui.widget.TagSpan;
import com.vivo.mirafen.ui.widget.banner.Banner;
import com.vivo.mirafen.ui.widget.viewgroup.RoundedViewDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.vivo.mirafen.news.widget.NewsDefaultDrawable;

public class NewsBanner extends Banner<HotSelectedInfo> {
    private static final String TAG = "NewsBanner";
    /**
     * Padded image list built by setImageList: the last image, all images, then the first image.
     * Item view i loads entry i.
     */
    private List mImagesUrl;
    /**
     * Applied to every banner image load. Downsampling and RGB_565 decoding (2 bytes per pixel)
     * cut the memory used by each image.
     */
    private RequestOptions mImageOptions = new RequestOptions().a(new CardImageTransform())
            .downsample(DownsampleStrategy.e_3)
            .format(DecodeFormat.PREFER_RGB_565);
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private ImageView mIvPlay;
    private SpannableString mTopicSpan ;
    private RelativeLayout mBannerContainer;
    private TagSpan mCustomTag;
    private RoundedViewDelegate delegate;
    /**
     * When true, draw wraps super.draw in the delegate's before and after calls; the two-argument
     * constructor turns it on.
     */
    private boolean shouldClipView = false;
    /**
     * Supplies the item list and position used by the reports and receives currentPos on each
     * arrow move; set through setBannerInfo(NewsHotSelectedInfo).
     */
    private NewsHotSelectedInfo mInfo;
    public OnClickChangePageListener mOnClickChangePageListener;

    public NewsBanner(Context context) {
        super(context);
    }

    public NewsBanner(Context context, AttributeSet attrs){
        super(context, attrs);
        delegate = new RoundedViewDelegate(context, attrs);

        View rootView = getRootView();
        mIvLeft = (ImageView) rootView.findViewById(R.id.banner_iv_to_left);
        mIvRight = (ImageView) rootView.findViewById(R.id.banner_iv_to_right);
        mIvPlay =  rootView.findViewById(R.id.banner_iv_play);
        mBannerContainer = rootView.findViewById(R.id.bannerContainer);
        // Each arrow tap moves one page, reports the switch, then calls the helper's
        // first-click-time update.
        mIvLeft.setOnClickListener(v -> {
            moveToPrevious();
            reportClickBannerSwitch();
            NewsHotSelectedHelper.updateModuleDaysFirstClickTime();
        });

        mIvRight.setOnClickListener(v -> {
            moveToNext(false);
            reportClickBannerSwitch();
            NewsHotSelectedHelper.updateModuleDaysFirstClickTime();
        });
        ViewUtils.applyStyle(mIvLeft, 0);
        ViewUtils.applyStyle(mIvRight, 0);

        setClipView(true);
    }

    public void setClipView(boolean shouldClipView) {
        this.shouldClipView = shouldClipView;
    }

    @Override
    public void draw(Canvas canvas) {
        // beforeDraw and afterDraw bracket super.draw so the delegate works on the canvas around
        // all child drawing.
        if (shouldClipView) {
            delegate.beforeDraw(canvas);
            super.draw(canvas);
            delegate.afterDraw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public Banner start() {
        super.start();
        // After the superclass start, the title, tag and arrow visibility are set from the first
        // item.
        setBannerInfo();
        return this;
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        requestLayout();
    }

    private void setBannerInfo() {
        if (bannerList != null && bannerList.size() != 0) {
            HotSelectedInfo info = bannerList.get(0);
            // Empty tags get a default by type: types 1 and 2 use the topic string, type 3 the
            // album string. Other types keep an empty tag, and updateBannerContentType then leaves
            // the title untouched.
            if (info.getType() == 1 && TextUtils.isEmpty(info.getTag())) {
                info.setTag(context.getString(R.string.news_hot_selected_topic));
            } else if (info.getType() == 3 && TextUtils.isEmpty(info.getTag())) {
                info.setTag(context.getString(R.string.news_hot_selected_album));
            } else if (info.getType() == 2 && TextUtils.isEmpty(info.getTag())) {
                info.setTag(context.getString(R.string.news_hot_selected_topic));
            }
            updateBannerContentType(info.getType(), info.getTitle(), info.getTag());

            titleView.setBackgroundColor(getResources().getColor(R.color.transparent_color, null));

            // With a single item there is nothing to page to, so both arrows are hidden.
            if (bannerList.size() == 1) {
                mIvLeft.setVisibility(GONE);
                mIvRight.setVisibility(GONE);
            } else {
                mIvLeft.setVisibility(VISIBLE);
                mIvRight.setVisibility(VISIBLE);
            }
        }
    }

    public void setBannerInfo(NewsHotSelectedInfo info) {
        mInfo = info;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        // Maps a padded pager position to a 1-based real position. With count 3, position 0 (copy
        // of the last) gives 3, position 4 (copy of the first) gives 1, and position 2 stays 2.
        // The list index is one less.
        int toRealposition = position == 0 ? count : (position > count ? 1 : position);
        HotSelectedInfo info = bannerList.get(toRealposition - 1);
        if (info.getType() == 1 && TextUtils.isEmpty(info.getTag())) {
            info.setTag(context.getString(R.string.news_hot_selected_topic));
        } else if (info.getType() == 3 && TextUtils.isEmpty(info.getTag())) {
            info.setTag(context.getString(R.string.news_hot_selected_album));
        } else if (info.getType() == 2 && TextUtils.isEmpty(info.getTag())) {
            info.setTag(context.getString(R.string.news_hot_selected_topic));
        }
        updateBannerContentType(info.getType(), info.getTitle(), info.getTag());

        // The play icon shows for video items and for every type-3 item.
        if (info.getVideo() || info.getType() == 3) {
            mIvPlay.setVisibility(VISIBLE);
        } else {
            mIvPlay.setVisibility(GONE);
        }
        // Exposure is sent only while the title is mostly visible (alpha above 0.5), so a faded
        // banner does not count as seen.
        if (null != bannerTitle && bannerTitle.getAlpha() > 0.5f) {
            NewsHotSelectedHelper.getInstance().onExposureDataToFilter(info, 2);
        }
    }

    public void moveToPrevious() {
        // With count 3, from 2 this gives 2 % 4 − 1 = 1. From 0 it gives −1, which wraps to 2
        // after adding count.
        currentItem = currentItem % (count + 1) - 1;
        if (currentItem < 0) {
            currentItem += count;
        }
        viewPager.setCurrentItem(currentItem);
        // currentPos holds the real position from the superclass's toRealPosition; listeners and
        // the listpos report receive this value.
        mInfo.currentPos = toRealPosition(currentItem);
        if (null != mOnClickChangePageListener) {
            mOnClickChangePageListener.onClickChangePage(mInfo.currentPos);
        }
        reportCurrentItemExpose();
    }

    public void reportCurrentItemExpose() {
        // Reads the item at the real position, so mInfo must be set and its list must cover that
        // index.
        HotSelectedInfo info = mInfo.hotSelectedDate.get(toRealPosition(currentItem));
        int position = mInfo.getPosition() - 1;
        // The detailed item exposure goes out only in full-screen state; the ClickReporter
        // exposure below is sent in every case.
        if (MainViewNewsManager.getInstance().isFullScreenState()) {
            reportNewsHotSelectedItemExpose(info, position);
        }
        // requestType 5 maps to channel 2, 4 to channel 3, and anything else to 0.
        int channelType = 0;
        if (mInfo.requestType == 5) {
            channelType = 2;
        }
        else if (mInfo.requestType == 4) {
            channelType = 3;
        }
        // exposeIndex is raised to at least 1 before it is reported.
        if (CardStatManager.exposeIndex < 1) {
            CardStatManager.exposeIndex = 1;
        }
        ClickReporter.getInstance().reportExpose("35|130|1|7",
                info.getArticleNo(),
                "1",
                position,
                false,
                mInfo.isTopNews(),
                mInfo.getToken(),
                CardStatManager.exposeIndex,
                channelType,
                "0");
    }

    public void reportClickBannerSwitch() {
        ReportManager.getInstance().reportEvent(1, 0, "35|107|5|10", null);
    }

    public void moveToNext(boolean isAutoPlay) {
        // With count 3, from 3 this gives 4 (the copy of the first item). From 4 it gives 4 % 4 +
        // 1 = 1.
        currentItem = currentItem % (count + 1) + 1;
        viewPager.setCurrentItem(currentItem);
        mInfo.currentPos = toRealPosition(currentItem);
        // Auto-play moves skip the listener, which hears only about user-driven page changes; the
        // exposure is reported either way.
        if (null != mOnClickChangePageListener && !isAutoPlay) {
            mOnClickChangePageListener.onClickChangePage(mInfo.currentPos);
        }
        reportCurrentItemExpose();
    }

    /**
     * @param position viewpage实际的position值
     */
    public void moveToCurrent(int position){
        currentItem = position;
        // Folds a position past count back by count, then takes it modulo count + 1. With count 3,
        // 5 becomes 2 and 4 becomes 1.
        if(currentItem > count){
            currentItem -= count;
        }
        currentItem = currentItem % (count+1);
        // Jumps without a page animation.
        viewPager.setCurrentItem(currentItem, false);

    }

    public int getCurrent() {
        return currentItem;
    }

    public void updateBannerContentType(int type, String title, String tag) {
        // Does nothing when the tag is empty, so the title keeps its previous text.
        if (bannerTitle != null && !TextUtils.isEmpty(tag)) {
            // The tag is put in front of the title, and the TagSpan covers exactly the first
            // tag.length() characters. For example, tag "Topic" and title "News" give "TopicNews"
            // with the span over "Topic".
            mTopicSpan = new SpannableString(tag + title);
            TagSpan.Builder builder = new TagSpan.Builder(context);
            builder.setPaddingLeft(3.0F);
            builder.setPaddingRight(3.0F);
            builder.setPaddingTop(1.0F);
            builder.setPaddingBottom(1.0F);
            builder.setCornerRadius(4.0F);
            builder.setMarginRight(2.0F);
            builder.setTextColor(R.color.white_color);
            builder.setTextSize(10.0F);
            // Type 3 gets the orange badge; every other type gets blue.
            if (type == 3) {
                builder.setBackgroundColor(R.color.vivo_orange);
            } else {
                builder.setBackgroundColor(R.color.vivo_blue);
            }
            mCustomTag = new TagSpan(builder);
            mTopicSpan.setSpan(mCustomTag, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bannerTitle.setText(mTopicSpan);
        }
    }
    
    public void reportNewsHotSelectedItemExpose(HotSelectedInfo info, int position) {
        Map params = new HashMap<>();
        params.put("edgerec_id", "");
        // listpos joins the module position and the 1-based item position: position 2 with
        // currentPos 0 gives "2_1".
        params.put("listpos", position + "_" + (mInfo.currentPos + 1));
        params.put("is_video", info.getVideo() ? String.valueOf(1) : String.valueOf(0));
        params.put("autoplay", String.valueOf(VideoPlayerManager.getInstance().getIsAutoPlay() ? 1 : 0));
        params.put("token", "");
        params.put("source_id", info.getFrom());
        params.put("ext", "");
        // news_type is "6" for every type. Types 2 and 3 also send the article number as
        // operation_id.
        if (info.getType() == 2) {
            params.put("news_type", "6");
            params.put("operation_id", info.getArticleNo());
            params.put("news_id", info.getArticleNo());
       } else if (info.getType() == 3) {
            params.put("news_type", "6");
            params.put("operation_id", info.getArticleNo());
            params.put("news_id", info.getArticleNo());
       } else {
            params.put("news_id", info.getArticleNo());
            params.put("news_type", "6");
       }

        params.put("hotnews_type", "0");
        ReportManager.getInstance().reportEvent(0, 0,
                "010|002|02|035",
                params);
    }


    /**
     * The last image is put in front and the first image at the end, so the banner can loop.
     * @param list
     */
    @Override
    protected void setImageList(List<?> list) {
        if (list == null || list.size() <= 0) {
            Logger.error(TAG, "The image data set is empty.");
            return;
        }
        mImagesUrl = new ArrayList<String>();
        // With [A, B, C] the padded list is [C, A, B, C, A], so sliding left from A shows C and
        // sliding right from C shows A.
        mImagesUrl.add(list.get(list.size() - 1));
        mImagesUrl.addAll(list);
        mImagesUrl.add(list.get(0));

        initImages();

        // create item views; their images are loaded when they are attached
        for (int i = 0; i <= count + 1; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.banner_pager_item, null, true);
            itemView.addOnAttachStateChangeListener(mItemViewOnAttachStateChangeListener);
            bannerItemViews.add(itemView);
        }
    }

    private OnAttachStateChangeListener mItemViewOnAttachStateChangeListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // The view's index in bannerItemViews picks its URL from mImagesUrl, so both lists
            // must stay in the same order.
            int index = bannerItemViews.indexOf(v);

            ImageView imageView = v.findViewById(R.id.banner_image_view_item);

            Logger.debug(TAG, "glideImgContext " + glideImgContex + " imageView.getContext() " + imageView.getContext());

            // In picture mode 0, with the switch enabled, a default drawable replaces the network
            // image.
            if (MainViewNewsManager.getInstance().getNewsPictureMode() == 0 && CmSwitchManager.getInstance().isEnabled()) {
                imageView.setImageDrawable(new NewsDefaultDrawable(getContext()));
            } else {
                // Uses glideImgContex when it is set, otherwise the image view's own context.
                GlideImageLoader.with(glideImgContex == null ? imageView.getContext() : glideImgContex)
                        .load(mImagesUrl.get(index))
                        .apply(mImageOptions)
                        .transition(com.bumptech.glide.load.resource.bitmap.f.c())
                        .into(imageView);

            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

            ImageView imageView = v.findViewById(R.id.banner_image_view_item);
            // Clearing on detach cancels any pending load and releases the image held by this
            // page.
            GlideImageLoader.with(imageView.getContext()).clear(imageView);
        }
    };

    /**
     * Fades the title and both arrows together; onPageSelected checks the title alpha to decide
     * whether to report exposure.
     */
    public void setUnfoldAlpha(float alpha) {
        if (bannerTitle != null) {
            bannerTitle.setAlpha(alpha);
        }
        mIvLeft.setAlpha(alpha);
        mIvRight.setAlpha(alpha);
    }

    /**
     * Receives the real position after arrow taps; auto-play moves from moveToNext(true) do not
     * call it.
     */
    public interface OnClickChangePageListener {
        void onClickChangePage(int page);
    }

    public void setOnClickChangePageListener(OnClickChangePageListener listener) {
        mOnClickChangePageListener = listener;
    }

}
