/*
 * Shows an ad's first material as an image at full screen width and can overlay a LabelView,
 * placed by labelPosition. The image height comes from DataProcessUtil.getImageHeight for the
 * given style and section. The constructor stores the mode flags and adModel. Then initView adds
 * the image, applies no-image mode and the background, and adds the label when
 * DataProcessUtil.showLabelView accepts the ad. Bitmaps load on an executor and are posted back
 * through a main-looper handler into a cached field that later mode switches reuse.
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
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class LabelImageChildView extends RelativeLayout implements ModeSwitch {
    private ImageView imageView;
    private LabelView labelView;

    private int mImageWidth;
    private int mImageHeight;

    private boolean isNoImageMode;
    private boolean isDarkMode;
    private int mediaSceneType;

    private ADModel adModel;

    /**
     * Main-looper handler used to bring load results onto the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Last loaded bitmap; null until a load succeeds, and kept while no-image mode clears the
     * view.
     */
    private Bitmap mImageViewBitmap = null;

    public LabelImageChildView(Context context, ADModel adModel, int labelPosition, int style, boolean isNoPicMode, int mediaSceneType, boolean isDarkMode, int section) {
        super(context);
        this.isNoImageMode = isNoPicMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        // Assigned before initView because changeNoImageMode, called from there, reads the picture
        // URL from adModel.
        this.adModel = adModel;
        initView(context, adModel, labelPosition, style, section);
    }

    private void initView(Context context, ADModel adModel, int labelPosition, int style, int section) {
        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //根据比例
        int[] dimensions = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        // Only the width comes from the material dimensions; the height below serves both the
        // layout and the load request.
        mImageWidth = dimensions[0];
        mImageHeight = DataProcessUtil.getImageHeight(context, style, adModel.getMaterials().get(0), section);
        // The box spans the full screen width whatever the material width is, and CENTER_CROP
        // fills it.
        LayoutParams imageParams = new LayoutParams(DensityUtils.getScreenWidth(getContext()), mImageHeight);
        addView(imageView, imageParams);
        // The image mode and the background set different properties of imageView, so their order
        // does not change the result.
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);

        // 标签
        if (DataProcessUtil.showLabelView(adModel)) {
            labelView = new LabelView(context);
            labelView.setLabelData(adModel.getStyleInfo().getLabelList());
            LayoutParams labelViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A value of 1 puts the label at the image's bottom-left, 16 dp in and 10 dp up. Any
            // other value puts it at the image's right edge, 10 dp below the top of this layout.
            if (labelPosition == 1) {
                labelViewParams.addRule(ALIGN_PARENT_LEFT);
                labelViewParams.addRule(ALIGN_BOTTOM, R.id.native_express_image);
                labelViewParams.leftMargin = DensityUtils.dp2px(context, 16);
                labelViewParams.bottomMargin = DensityUtils.dp2px(context, 10);
            } else {
                labelViewParams.addRule(ALIGN_RIGHT, R.id.native_express_image);
                labelViewParams.addRule(ALIGN_PARENT_TOP);
                labelViewParams.topMargin = DensityUtils.dp2px(context, 10);
            }
            // Added after imageView, so the label is drawn on top of the image.
            addView(labelView, labelViewParams);
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Only scene type 1 follows dark mode; all other scene types get one fixed background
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
        // Clearing the view but not mImageViewBitmap lets a later switch back reuse the cached
        // bitmap without a load.
        if (isNoPicMode) {
            imageView.setImageBitmap(null);
        } else {
            String imageUrl = adModel.getMaterials().get(0).getPicUrl();
            // The cache is set only on success, so repeated calls before a load succeeds each
            // submit a new load.
            if (mImageViewBitmap == null) {
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(imageUrl, mLoadBitmapCallback);
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                // The request pairs the computed layout height with the material's own width.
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

    /**
     * Returns null when showLabelView rejected the ad at construction.
     */
    public LabelView getLabelView() {
        return labelView;
    }

    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(Bitmap bitmap, String url) {
            // Posted to the main looper so the cache field and the view are only written on the UI
            // thread.
            mUIHandler.post(new SafeRunnable(() -> {
                mImageViewBitmap = bitmap;
                imageView.setImageBitmap(bitmap);
            }));
        }

        // On failure the background stays visible and the cache stays null, so the next switch out
        // of no-image mode retries.
        @Override
        public void onFail(String msg) {
        }
    };
}
