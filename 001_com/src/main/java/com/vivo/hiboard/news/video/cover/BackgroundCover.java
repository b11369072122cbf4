/*
 * Shows a background image over the video player until playback moves on. The image URL comes from
 * the group value key "video_default_frame_image_url": it is read when the cover attaches and kept
 * current by a listener that is registered in onReceiverBind and removed in onReceiverUnBind.
 * Player event -99001 shows the cover and loads the URL into the image view. Player event -99015
 * and error -88015 hide it. Visibility changes go through a main-looper handler, so they run on
 * the UI thread.
 */
package com.vivo.hiboard.news.video.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.vivo.hiboard.news.R;

import app.log.AppLog;
import image.loader3.DefaultImageLoadCallback;

public class BackgroundCover extends BaseCover {
    private static final String TAG = "BackgroundCover";

    private ImageView mBackgroundIv;

    private Context mContext;

    /**
     * 封面背景图的图片URL
     */
    private String mBgImageUrl;

    /**
     * 封面背景图的图片下载配置项
     */
    private DisplayImageOptions mImageOptions;

    private Handler mHandler;

    public BackgroundCover(Context context) {
        super(context);

        mContext = context;
        // Bound to the main looper, so setBackgroundCoverShow can be called from any thread and
        // the view change still runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Keeps mBgImageUrl in step with the group value after bind. filterKeys limits callbacks to
     * the single key, and onValueUpdate checks the key again before casting the value to String.
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{"video_default_frame_image_url"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (TextUtils.equals(key, "video_default_frame_image_url")) {
                mBgImageUrl = (String) value;
            }
        }
    };

    @Override
    public int getCoverLevel() {
        return super.getCoverLevel();
    }

    /**
     * Reads the URL once on attach, so a value stored before the listener was registered is still
     * picked up.
     */
    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // 获取背景图URL
        mBgImageUrl = getGroupValue().getString("video_default_frame_image_url");
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news_video_background_layout, null);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Only error -88015 hides the cover; every other error code leaves it as it is.
        if (eventCode == -88015) {
            setBackgroundCoverShow(false);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99015:
                setBackgroundCoverShow(false);
                break;
            case -99001:
                AppLog.debugLegacy(TAG, "onPlayerEvent: data source set" + " BgImageUrl: " + mBgImageUrl);
                setBackgroundCoverShow(true);
                // mBackgroundIv and mImageOptions are only set in onReceiverBind, so this relies
                // on bind happening before player events. The load starts straight away, while the
                // matching show is only posted to the handler.
                ImageLoader.getInstance().displayImage(mBgImageUrl, mBackgroundIv, mImageOptions);
                break;
        }
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mBackgroundIv = findViewById(R.id.video_background_imageview);

        // Caches on disk only, not in memory. It keeps the old image in the view while loading,
        // decodes at a power-of-two sample size in ARGB_8888, and hands display to
        // DefaultImageLoadCallback.onBitmapLoaded. The Handler is created on whatever thread runs
        // onReceiverBind.
        mImageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new DefaultImageLoadCallback()::onBitmapLoaded)
                .handler(new Handler())
                .build();

        // Paired with the unregister in onReceiverUnBind; without it the listener would keep
        // receiving updates for an unbound cover.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    /**
     * Posts the change instead of applying it directly, so calls from player or error callbacks on
     * other threads reach the view on the UI thread.
     */
    private void setBackgroundCoverShow(final boolean show) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setCoverVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
