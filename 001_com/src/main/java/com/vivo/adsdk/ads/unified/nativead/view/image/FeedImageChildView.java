/*
 * Builds a native-ad card from one screen-wide image with a same-sized LabelLottieAnimationView
 * stacked over it. It implements ModeSwitch for no-image and dark modes. initView adds the image
 * and starts a background task that looks for a local copy of the motion file. If none is found it
 * downloads the file, then hands the path to the animation view on the main thread and sets
 * mMotionLoaded. The picture itself loads through LoadBitmapCallable and is cached in
 * mImageViewBitmap. playAnimation starts the animation only once mMotionLoaded is true, and pause,
 * resume and cancel control its visibility and playback.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.list.view.LabelLottieAnimationView;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.io.File;

/**
 * 广告图
 */
public class FeedImageChildView extends RelativeLayout implements ModeSwitch{
    private static final String TAG = "FeedImageChildView";

    private ImageView imageView;
    /**
     * 图片加载内部handler
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private int mImageHeight;

    private int mImageWidth;

    /**
     * Stays null until a load succeeds; changeNoImageMode starts a new load while it is null.
     */
    private Bitmap mImageViewBitmap = null;

    private boolean isNoImageMode;

    private int mediaSceneType;

    private boolean isDarkMode;

    private LabelLottieAnimationView mLabelLottieAnimationView;

    private ADModel adModel;
    /**
     * 动效素材是否已加载
     */
    private boolean mMotionLoaded = false;

    /**
     * The bitmap is posted to the main-thread handler before it is stored and shown. onFail does
     * nothing, so the cache stays null and the next changeNoImageMode(false) retries.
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


    public FeedImageChildView(Context context, ADModel adModel, int mContainerWidth, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int mRadiusStyle) {
        super(context);
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        // All fields are set before initView, because the mode methods it calls read adModel and
        // mediaSceneType.
        this.adModel = adModel;
        initView(context, adModel, mContainerWidth, mRadiusStyle);
    }

    private void initView(Context context, ADModel adModel, int mContainerWidth, int radiusStyle) {

        imageView = new ImageView(context);
        imageView.setId(R.id.native_express_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Requires at least one material. Its width and the computed height serve as the decode
        // size, while the views are laid out at screen width.
        int[] whSize = DataProcessUtil.getMaterialDimensions(adModel.getMaterials().get(0).getMaterialDimensions());
        mImageWidth = whSize[0];
        mImageHeight = DataProcessUtil.getImageHeight(context, mContainerWidth, adModel.getMaterials().get(0), radiusStyle);
        LayoutParams layoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        addView(imageView, layoutParams);

        String motionUrl = ADModelUtil.getMotionUrl(adModel);
        // The file lookup runs on a worker thread, and the path is applied only through
        // mUIHandler. Because this task is submitted before mLabelLottieAnimationView is assigned
        // further down, each posted runnable checks it for null; if it is still null, the motion
        // is skipped and mMotionLoaded stays false.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                final String motionFilePath = MaterialDownload.getPath(motionUrl, false, true);
                if (!TextUtils.isEmpty(motionFilePath)) {
                    // Posted at the front of the queue so the animation source is set before other
                    // pending main-thread work, such as a queued play request.
                    mUIHandler.postAtFrontOfQueue(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions from parsing or applying the motion file are logged and
                            // swallowed, so a bad file leaves mMotionLoaded false and
                            // playAnimation returns false.
                            try {
                                if (mLabelLottieAnimationView != null) {
                                    mLabelLottieAnimationView.setAnimationFromLocal(motionFilePath, motionUrl);
                                    mMotionLoaded = true;
                                }
                            } catch (Throwable e) {
                                VOpenLog.e(TAG, e.getMessage()+"");
                            }
                        }
                    }));
                } else {
                    // No local copy exists, so the motion file is downloaded under the MD5 of its
                    // URL as file name. The file is applied the same way as the local path.
                    AdFileRequest.from(true)
                            .setIsSpareAd(false)
                            .setFileName(MD5Util.md5Encode(motionUrl))
                            .setIsNativeExpress(true)
                            .requestGet()
                            .setRequestedPriority(2)
                            .setUrl(motionUrl)
                            .setRequestCallback(new RequestCallback<File>() {
                                @Override
                                public void onFailed(int errorCode, long l, String msg) {
                                    VOpenLog.e(TAG, errorCode+"");
                                    // On download failure the animation is cancelled on the main
                                    // thread to release its resources. mMotionLoaded stays false.
                                    mUIHandler.post(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 主动调用动画释放资源
                                            if (mLabelLottieAnimationView != null) {
                                                mLabelLottieAnimationView.cancelAnimation();
                                            }
                                        }
                                    }));
                                }

                                @Override
                                public void onSuccess(final File file) {
                                    mUIHandler.postAtFrontOfQueue(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A null file is ignored, leaving the motion
                                                // unloaded.
                                                if (file != null) {
                                                    String movePath = file.getPath();
                                                    if (mLabelLottieAnimationView != null) {
                                                        mLabelLottieAnimationView.setAnimationFromLocal(movePath, motionUrl);
                                                        mMotionLoaded = true;
                                                    }
                                                }
                                            } catch (Throwable e) {
                                                VOpenLog.e(TAG, e.getMessage()+ "");
                                            }
                                        }
                                    }));
                                }
                            })
                            .submit();
                }
            }
        });

        // The view is created hidden with the same size as the image, so it covers the picture
        // exactly once shown.
        mLabelLottieAnimationView = new LabelLottieAnimationView(getContext());
        LayoutParams layoutParamsLabelLottieAnimationView = new LayoutParams(DensityUtils.getScreenWidth(context), mImageHeight);
        addView(mLabelLottieAnimationView, layoutParamsLabelLottieAnimationView);
        mLabelLottieAnimationView.setVisibility(View.GONE);

        // These calls must come after the label view is created, because changeNoImageMode
        // dereferences it without a null check.
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);
    }




    @Override
    public void changeNoImageMode(boolean isChecked) {
        if (isChecked){
            imageView.setImageBitmap(null);
            // No-image mode hides and cancels the motion but keeps the cached bitmap for a later
            // switch back.
            mLabelLottieAnimationView.setVisibility(View.GONE);
            mLabelLottieAnimationView.cancelAnimation();
        }else {
            String picUrl = adModel.getMaterials().get(0).getPicUrl();
            if (mImageViewBitmap == null) {
                LoadBitmapCallable task2 = new LoadBitmapCallable(picUrl, mLoadBitmapCallback);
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
            // The label view is made visible even if no motion file has loaded yet.
            mLabelLottieAnimationView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Only when mediaSceneType is 1 does the dark-mode argument pick the drawable. Otherwise
        // the big no-image background is always used.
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
     * Returns false while the motion file is not yet applied, so callers can fall back to showing
     * the static image.
     */
    public boolean playAnimation(){
        if (mLabelLottieAnimationView != null && mMotionLoaded){
            mLabelLottieAnimationView.setVisibility(VISIBLE);
            mLabelLottieAnimationView.playAnimation();
            return true;
        }
        return false;
    }


    /**
     * Unlike playAnimation, this does not check mMotionLoaded and always makes the view visible.
     */
    public void pauseAnimation(){
        if (mLabelLottieAnimationView != null ){
            mLabelLottieAnimationView.setVisibility(VISIBLE);
            mLabelLottieAnimationView.pauseAnimation();
        }
    }


    public void resumeAnimation(){
        if (mLabelLottieAnimationView != null ){
            mLabelLottieAnimationView.setVisibility(VISIBLE);
            mLabelLottieAnimationView.resumeAnimation();
        }
    }

    /**
     * Hides the view as well as cancelling playback, so the static image shows again.
     */
    public void cancelAnimation(){
        if (mLabelLottieAnimationView != null ){
            mLabelLottieAnimationView.setVisibility(GONE);
            mLabelLottieAnimationView.cancelAnimation();
        }

    }
}
