/*
 * Holds three ad image views taken from an inflated layout and fills them from the ad's first,
 * second and third image URLs. setViewLayoutParams() gives all three the same size from
 * PatchAdViewUtils. setData() starts the loads, and onViewRecycled() clears them again.
 */
package com.vivo.hiboard.news.advertisement.patchad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.advertisement.utils.PatchAdViewUtils;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.util.ImageTransformation;

import app.imageloader.ImageLoaderFactory;

/**
 * 多图View
 *
 */
public class GroupImageView extends LinearLayout {
    /**
     * Found by id after inflation; setViewLayoutParams() reads their layout params directly, so
     * the layout must contain all three ids.
     */
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    /**
     * Built on the first load and then reused for every view and every later load.
     */
    private RequestOptions mImageOptions = null;

    /**
     * 构造方法
     * @param context context
     */
    public GroupImageView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     * @param context context
     * @param attrs attrs
     */
    public GroupImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public GroupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating in the constructor means the three image views exist whichever constructor is
        // used.
        initView(context);
    }

    /**
     * 初始化布局
     * @param context context
     */
    private void initView(Context context) {
        // attachToRoot is true, so the inflated children are added directly under this
        // LinearLayout.
        LayoutInflater.from(context).inflate(
                R.layout.news_view_group_vertical_layout, GroupImageView.this, true);
        mImageView1 = findViewById(R.id.iv_1);
        mImageView2 = findViewById(R.id.iv_2);
        mImageView3 = findViewById(R.id.iv_3);
    }

    /**
     * 清除图片
     * @param imageView ImageView
     */
    private void clearImage(ImageView imageView) {
        // Clearing both the drawable and the Glide request keeps an old image from showing, or
        // arriving late, after recycling.
        if (imageView != null) {
            imageView.setImageDrawable(null);
            Glide.with(getContext()).clear(imageView);
        }
    }

    /**
     * 加载图片
     * @param imageView 目标ImageView
     * @param adImageUrl 图片url
     */
    private void loadAdImage(ImageView imageView, String adImageUrl) {
        if (imageView != null) {
            // Created lazily, so one options object is shared by all three images.
            if (mImageOptions == null) {
                mImageOptions = (RequestOptions) new RequestOptions()
                        .t0(new ImageTransformation())
                        .l(DownsampleStrategy.CENTER_OUTSIDE)
                        .g0(R.drawable.news_item_default_image_in_feed_activity)
                        .m(R.drawable.news_item_default_image_in_feed_activity)
                        .q(DecodeFormat.PREFER_RGB_565)
                        .q0(false);
            }
            ImageLoaderFactory.createImageLoader(getContext())
                    .g(adImageUrl)
                    .h(mImageOptions)
                    .b(BitmapTransitionOptions.i())
                    .l(imageView);
        }
    }

    /**
     * 回收视图
     */
    public void onViewRecycled() {
        clearImage(mImageView1);
        clearImage(mImageView2);
        clearImage(mImageView3);
    }

    /**
     * 装填数据
     * @param adInfo adInfo
     */
    public void setData(ADInfo adInfo) {
        // A null ADInfo leaves the current images as they are; otherwise the three URLs go to the
        // three views in order.
        if (adInfo != null) {
            loadAdImage(mImageView1, adInfo.getNewsFirstIconUrl());
            loadAdImage(mImageView2, adInfo.getNewsSecondUrl());
            loadAdImage(mImageView3, adInfo.getNewsThreeUrl());
        }
    }

    /**
     * 设置宽高
     * @param adInfo      广告业务数据
     * @param isPortrait  是否的是竖屏
     */
    public void setViewLayoutParams(ADInfo adInfo, boolean isPortrait) {
        if (adInfo != null) {
            // Index 0 is the width and index 1 the height, applied identically to all three views;
            // the existing params objects are changed in place.
            int[] imageDimension = PatchAdViewUtils.INSTANCE.getGroupImageDimension(getContext(), isPortrait, adInfo);
            ViewGroup.LayoutParams params1 = mImageView1.getLayoutParams();
            params1.width = imageDimension[0];
            params1.height = imageDimension[1];

            ViewGroup.LayoutParams params2 = mImageView2.getLayoutParams();
            params2.width = imageDimension[0];
            params2.height = imageDimension[1];

            ViewGroup.LayoutParams params3 = mImageView3.getLayoutParams();
            params3.width = imageDimension[0];
            params3.height = imageDimension[1];
        }
    }
}
