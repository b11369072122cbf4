/*
 * Builds a native-ad card from one screen-wide image with a BigButtonView overlaid on its bottom
 * edge. It implements ModeSwitch so the host can switch no-image mode and dark mode after
 * construction. The constructor stores the model and flags, then initView sizes and adds the
 * image, applies both modes once, and adds the button view. The bitmap is loaded off the main
 * thread and cached in mImageViewBitmap, so leaving no-image mode later reuses it instead of
 * loading again.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.ads.unified.nativead.view.BigButtonView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class BigButtonImageChildView extends RelativeLayout implements ModeSwitch{


    private ImageView imageView;

    /**
     * 图片加载内部handler
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private int mImageHeight;

    private int mImageWidth;

    /**
     * Stays null until a load succeeds; changeNoImageMode treats null as the signal to start a new
     * load.
     */
    private Bitmap mImageViewBitmap = null;

    private boolean isNoImageMode;

    private int mediaSceneType;

    private boolean isDarkMode;

    private BigButtonView bigButtonView;

    private ADModel adModel;




    /**
     * The loading task calls this, so the bitmap is posted to the main-thread handler before the
     * view is touched. onFail does nothing, so mImageViewBitmap stays null and the next
     * changeNoImageMode(false) tries again.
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


    public BigButtonImageChildView(Context context, ADModel adModel, int mContainerWidth, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int mRadiusStyle) {
        super(context);
        // These fields must be set before initView, because initView calls changeNoImageMode and
        // changeDarkMode, which read adModel and mediaSceneType.
        this.adModel = adModel;
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        initView(context, adModel, mContainerWidth, mRadiusStyle);
    }

    private void initView(Context context, ADModel adModel, int mContainerWidth, int radiusStyle) {

        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the first material is used, so the model needs at least one. The width comes from
        // the material's dimensions, the height from the container width and radius style, and
        // both become the requested decode size.
        int[] whSize = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        mImageWidth = whSize[0];
        mImageHeight = DataProcessUtil.getImageHeight(context, mContainerWidth, adModel.getMaterials().get(0), radiusStyle);
        // The view is laid out at the screen width, not mContainerWidth, and CENTER_CROP crops
        // whatever overflows that box.
        LayoutParams layoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        addView(imageView, layoutParams);


        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);

        bigButtonView = new BigButtonView(context, adModel);
        LayoutParams layoutParams1  = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Aligns the button view's bottom with the image's bottom so it sits over the lower part
        // of the picture. This rule depends on the id set on the image above.
        layoutParams1.addRule(ALIGN_BOTTOM, imageView.getId());
        addView(bigButtonView, layoutParams1);


    }




    public TextView getButton(){
        return bigButtonView.getButton();
    }

    @Override
    public void changeNoImageMode(boolean isChecked) {
        // Entering no-image mode clears only the displayed bitmap and keeps the cache, so
        // switching back shows it without a reload.
        if (isChecked){
            imageView.setImageBitmap(null);
        }else {
            String key = adModel.getMaterials().get(0).getPicUrl();
            if (mImageViewBitmap == null) {
                LoadBitmapCallable task2 = new LoadBitmapCallable(key, mLoadBitmapCallback);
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
        // The parameter, not the isDarkMode field, chooses the drawable, and only when
        // mediaSceneType is 1. Any other scene type always gets the big no-image background.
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


    public View getDownloadView() {
        return bigButtonView.getDownloadView();
    }


    public void startAnimation(){
        if (bigButtonView != null){
            bigButtonView.startAnimation();
        }
    }

    public void cancelAnimation(){
        if (bigButtonView != null){
            bigButtonView.cancelAnimation();
        }

    }
}
