/*
 * Shows an ad's first material as an image at full screen width, scaled from the material's own
 * proportions. When the style supplies at least three bullet-chat strings, it overlays a
 * VBarrageView along the image's bottom edge. initView sizes and adds the image, applies no-image
 * mode and the background, then builds the barrage and gives it the bullet list right away.
 * startAnimation and cancelAnimation only forward to the barrage and do nothing when it is absent.
 * Bitmaps load on an executor, and results are posted to the main looper and cached for later mode
 * switches.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.VBarrageView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.List;

public class VBarrageImageChildView extends RelativeLayout implements ModeSwitch {
    private static final String TAG = "VBarrageImageChildView";
    private ImageView imageView;
    private VBarrageView barrageView;

    /**
     * 宽高以及比例
     */
    private float scaleRatio = 1;
    private int mImageWidth;
    private int mImageHeight;

    private ADModel adModel;
    private boolean isNoImageMode;
    private boolean isDarkMode;
    private int mediaSceneType;

    /**
     * Main-looper handler that carries load results to the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Last loaded bitmap; null until a load succeeds, and kept while no-image mode clears the
     * view.
     */
    private Bitmap mImageViewBitmap = null;

    public VBarrageImageChildView(Context context, ADModel adModel, boolean isNoImageMode, int mediaSceneType, boolean isdarkMode) {
        super(context);
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isdarkMode;
        initView(context, adModel);
    }

    private void initView(Context context, ADModel adModel) {
        // Set first because changeNoImageMode, called below, reads the picture URL from adModel.
        this.adModel = adModel;
        // 图像部分
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //根据比例
        int[] dimensions = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        mImageWidth = dimensions[0];
        // Scales the material to screen width: a 540x300 material on a 1080 px screen gives
        // scaleRatio 2.0 and mImageHeight 600. A width of 0 leaves scaleRatio at 1, so the raw
        // height is used with no division.
        if (mImageWidth != 0) {
            scaleRatio = DensityUtils.getScreenWidth(context) * 1.0f / mImageWidth;
        }
        mImageHeight = (int) (scaleRatio * dimensions[1]);

        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(getContext()), mImageHeight);
        addView(imageView, imageParam);
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);
        // 弹幕部分
        ADStyleInfo styleInfo = adModel.getStyleInfo();
        // With no style info, or fewer than three bullets, barrageView stays null and both
        // animation methods become no-ops.
        if (styleInfo == null) {
            return;
        }
        List<String> bulletList = styleInfo.getBulletChatList();
        if (bulletList == null || bulletList.size() < 3) {
            return;
        }
        barrageView = new VBarrageView(context);
        LayoutParams barrageParams = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sits along the image's bottom edge, lifted 8 dp. Because it is added after imageView, it
        // is drawn over the image.
        barrageParams.addRule(ALIGN_BOTTOM, R.id.native_express_image);
        barrageParams.bottomMargin = DensityUtils.dp2px(getContext(), 8);
        addView(barrageView, barrageParams);
        // The style's list is handed over here at construction, so startAnimation only has to
        // start the barrage.
        barrageView.setData(bulletList);
    }

    public void cancelAnimation() {
        if (barrageView != null)
            barrageView.cancelAnimation();
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Only scene type 1 switches between dark and light backgrounds; other scene types always
        // get the same one.
        if (mediaSceneType == 1) {
            if (isDarkMode) {
                imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable));
            } else {
                imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_no_image_background_drawable));
            }
        } else {
            imageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_drawable));
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoPicMode) {
        // Only the view is cleared; the cached bitmap is kept for the next switch back.
        if (isNoPicMode) {
            imageView.setImageBitmap(null);
        } else {
            String imageUrl = adModel.getMaterials().get(0).getPicUrl();
            // Since the cache fills only on success, every call before a load succeeds submits
            // another load.
            if (mImageViewBitmap == null) {
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(imageUrl, mLoadBitmapCallback);
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                // The request pairs the screen-scaled height with the material's unscaled width.
                loadBitmapCallable.setReqHeight(mImageHeight);
                loadBitmapCallable.setReqWidth(mImageWidth);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            } else {
                imageView.setImageBitmap(mImageViewBitmap);
            }
        }
    }

    public void startAnimation() {
        if (barrageView != null) {
            barrageView.startAnimation();
        }
    }

    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(Bitmap bitmap, String url) {
            // Posted to the main looper so the cache field and the view change only on the UI
            // thread.
            mUIHandler.post(new SafeRunnable(() -> {
                mImageViewBitmap = bitmap;
                imageView.setImageBitmap(bitmap);
            }));
        }

        // A failed load leaves the background visible and the cache null, so leaving no-image mode
        // again retries the load.
        @Override
        public void onFail(String msg) {
        }
    };
}
