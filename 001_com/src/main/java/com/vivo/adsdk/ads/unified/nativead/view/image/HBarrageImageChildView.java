/*
 * Shows an ad's first material as an image at full screen width, scaled from the material's own
 * proportions. When the ad's style carries at least three bullet-chat strings, it lays a two-line
 * HBarrageView across the top. The constructor does all building through initView, which sizes and
 * adds the image, applies the background and the image mode, then adds the barrage if there is
 * one. Bitmaps load on an executor, and the callback posts each result to the main looper, where
 * it is cached so later mode switches reuse it. The barrage receives its data only when
 * startAnimation is called.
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
import com.vivo.adsdk.ads.unified.nativead.view.barrage.HBarrageView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class HBarrageImageChildView extends RelativeLayout implements ModeSwitch{
    private static final String TAG = "HBarrageImageChildView";
    private ImageView imageView;
    private HBarrageView barrageView;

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
     * Copy of the style's bullet-chat list, filled only when the barrage is created; it stays
     * empty when no barrage exists.
     */
    private ArrayList<String> dataList = new ArrayList<>();

    /**
     * Main-looper handler that moves each load result onto the UI thread before imageView is
     * touched.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Last loaded bitmap; null until a load succeeds, and kept when no-image mode clears the view,
     * so leaving that mode needs no reload.
     */
    private Bitmap mImageViewBitmap = null;

    public HBarrageImageChildView(Context context, ADModel adModel, boolean isNoImageMode, int mediaSceneType, boolean isdarkMode) {
        super(context);
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isdarkMode;
        initView(context, adModel);
    }

    private void initView(Context context, ADModel adModel) {
        // Assigned first because changeNoImageMode, called below, reads the picture URL from
        // adModel.
        this.adModel = adModel;
        // 图像部分
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //根据比例
        int[] dimensions = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        mImageWidth = dimensions[0];
        // Scales the material to screen width: a 720x400 material on a 1440 px screen gives
        // scaleRatio 2.0 and mImageHeight 800. A width of 0 skips the division and leaves
        // scaleRatio at 1, so the raw material height is used.
        if (mImageWidth != 0) {
            scaleRatio = DensityUtils.getScreenWidth(context) * 1.0f / mImageWidth;
        }
        mImageHeight = (int) (scaleRatio * dimensions[1]);

        // The box always spans the full screen width, and CENTER_CROP fills it with the bitmap.
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(getContext()), mImageHeight);
        addView(imageView, imageParam);
        // The background set here is what shows while no bitmap is set; changeNoImageMode may then
        // start the first load.
        changeDarkMode(isDarkMode);
        changeNoImageMode(isNoImageMode);
        // 弹幕部分
        ADStyleInfo styleInfo = adModel.getStyleInfo();
        // Without style info, or with fewer than three bullet strings, barrageView stays null, and
        // the null checks in cancelAnimation and startAnimation turn them into no-ops.
        if (styleInfo == null) {
            return;
        }
        List<String> bulletList = styleInfo.getBulletChatList();
        if (bulletList == null || bulletList.size() < 3) {
            return;
        }
        // Two lines of bullets across the screen width, inset 5 dp from the top and 20 dp from the
        // left.
        barrageView = new HBarrageView(context);
        barrageView.setLines(2);
        barrageView.setScreenWidth(DensityUtils.getScreenWidth(context));
        barrageView.setTopMargin(DensityUtils.dp2px(context, 5));
        barrageView.setLeftMargin(DensityUtils.dp2px(context, 20));
        LayoutParams barrageParams = new LayoutParams(DensityUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added after imageView, so it is drawn over the upper part of the image.
        barrageParams.addRule(ALIGN_PARENT_TOP);
        addView(barrageView, barrageParams);

        // Only stored here; startAnimation is what hands the list to the barrage.
        dataList.addAll(bulletList);
    }

    public void cancelAnimation() {
        if (barrageView != null)
            barrageView.cancelAnimation();
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Only scene type 1 follows dark mode; every other scene type gets the same background
        // whatever isDarkMode is.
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
        // Only the view is cleared, not mImageViewBitmap, so switching back shows the cached
        // bitmap at once.
        if (isNoPicMode) {
            imageView.setImageBitmap(null);
        } else {
            String imageUrl = adModel.getMaterials().get(0).getPicUrl();
            // The cache is set only on success, so each call made before a load succeeds submits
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

    public void startAnimation(){
        // Does nothing without a barrage or with an empty list; otherwise passes the copied
        // bullets through setData.
        if (barrageView != null && !dataList.isEmpty()) {
            barrageView.setData(dataList);
        }
    }

    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(Bitmap bitmap, String url) {
            // Runs on the main looper, so the cache field and the view are written only there.
            mUIHandler.post(new SafeRunnable(() -> {
                mImageViewBitmap = bitmap;
                imageView.setImageBitmap(bitmap);
            }));
        }

        // A failed load leaves the background showing and the cache null, so the next switch out
        // of no-image mode tries again.
        @Override
        public void onFail(String msg) {
        }
    };
}
