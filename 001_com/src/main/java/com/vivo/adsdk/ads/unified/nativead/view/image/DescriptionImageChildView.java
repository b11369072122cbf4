/*
 * Builds a native-ad card from one screen-wide image and, when DataProcessUtil.showLabelView
 * allows it, a PointDescriptionView pinned near the image's bottom-right corner. It implements
 * ModeSwitch so no-image mode and dark mode can be switched after construction. The constructor
 * stores the flags and model, then initView sizes and adds the image, applies both modes once, and
 * optionally adds the description view. The bitmap is loaded on an executor through
 * LoadBitmapCallable; the callback posts to the main thread, caches the bitmap in mImageViewBitmap
 * and shows it. Later switches out of no-image mode reuse that cache.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class DescriptionImageChildView extends RelativeLayout implements ModeSwitch{


    private ImageView imageView;

    /**
     * 图片加载内部handler
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private int mImageHeight;

    private int mImageWidth;

    private Bitmap mImageViewBitmap = null;

    private boolean isNoImageMode;

    private int mediaSceneType;

    private boolean isDarkMode;

    /**
     * Null whenever showLabelView returned false, which is why getDescriptionView can return null
     * and the animation methods check for it.
     */
    private PointDescriptionView pointDescriptionView;

    private ADModel adModel;




    /**
     * The result arrives off the main thread, so it is posted through mUIHandler. A failed load
     * does nothing, leaving mImageViewBitmap null so the next changeNoImageMode(false) retries.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String url) {
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mImageViewBitmap = bitmap;
                    imageView.setImageBitmap(bitmap);
                }
            }));
        }

        @Override
        public void onFail(String errorMsg) {

        }
    };


    public DescriptionImageChildView(Context context, ADModel adModel, int mContainerWidth, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int mRadiusStyle) {
        super(context);
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        // adModel must be assigned before initView, because changeNoImageMode, called from
        // initView, reads the picture URL from this field rather than from the parameter.
        this.adModel = adModel;
        initView(context, adModel, mContainerWidth, mRadiusStyle);
    }

    private void initView(Context context, ADModel adModel, int mContainerWidth, int radiusStyle) {

        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Requires at least one material. Its width and the height computed from container width
        // and radius style become both the layout height and the decode size.
        int[] whSize = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        mImageWidth = whSize[0];
        mImageHeight = DataProcessUtil.getImageHeight(context, mContainerWidth, adModel.getMaterials().get(0), radiusStyle);
        LayoutParams layoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        addView(imageView, layoutParams);
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);


        if (DataProcessUtil.showLabelView(adModel)){

            pointDescriptionView = new PointDescriptionView(context);
            pointDescriptionView.setAdData(adModel, false);

            LayoutParams layoutParams1  = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(ALIGN_PARENT_LEFT);
            layoutParams1.addRule(ALIGN_BOTTOM, imageView.getId());
            // Left-aligned with a margin of screen width minus 140dp, so the view starts 140dp
            // from the right edge. For example, on a 1080px screen at density 3 the margin is 1080
            // − 420 = 660px. It also sits 13dp above the image's bottom.
            layoutParams1.leftMargin = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 140f);
            layoutParams1.bottomMargin = DensityUtils.dp2px(context, 13f);
            addView(pointDescriptionView, layoutParams1);
        }
    }




    @Override
    public void changeNoImageMode(boolean isChecked) {
        // Clears only the shown bitmap; the cache survives, so turning no-image mode off again
        // redisplays it without loading.
        if (isChecked){
            imageView.setImageBitmap(null);
        }else {
            String key = adModel.getMaterials().get(0).getPicUrl();
            if (mImageViewBitmap == null) {
                LoadBitmapCallable task2 = new LoadBitmapCallable(key, mLoadBitmapCallback);
                // Configures a local-only load with alpha, sized to the material width and
                // computed height.
                task2.setOnlyLocalLoad(true);
                task2.setNeedAlpha(true);
                task2.setReqHeight(mImageHeight);
                task2.setReqWidth(mImageWidth);
                task2.setSpared(false);
                task2.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(task2);
            } else {
                imageView.setImageBitmap(mImageViewBitmap);
            }
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // The drawable depends on the dark-mode argument only when mediaSceneType is 1. Any other
        // scene type gets the big no-image background in both modes.
        if (mediaSceneType == 1){
            if (isDarkMode){
                imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable));
            }else {
                imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_no_image_background_drawable));
            }
        }else {
            imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_drawable));
        }
    }

    /**
     * May return null; see pointDescriptionView.
     */
    public PointDescriptionView getDescriptionView(){
        return pointDescriptionView;
    }



    public void startAnimation(){
        if (pointDescriptionView != null){
            pointDescriptionView.startAnimation();
        }
    }

    public void cancelAnimation(){
        if (pointDescriptionView != null){
            pointDescriptionView.cancelAnimation();
        }

    }
}
