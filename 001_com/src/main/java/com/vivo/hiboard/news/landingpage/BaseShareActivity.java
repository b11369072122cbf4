/*
 * Abstract activity that turns the title bar's right button into a share action; subclasses supply
 * every piece of share data through the abstract getters. On a click with a network connection, it
 * first saves a picture and then reports an analytics event and opens the share. For from type 2
 * the picture is downloaded from getShareImageUrl; for other types it is a snapshot of getWebView.
 * The report fields and the ShareUtils call are chosen by getFrom(). Both save paths write the
 * same file on external storage through saveBitmap(Bitmap). onSaveInstanceState dismisses the
 * share dialog.
 */
package com.vivo.hiboard.news.landingpage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import log.Logger;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import app.icon.BitmapCallback;
import app.icon.ImageLoader;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import utils.ToastUtils2;
import com.vivo.hiboard.news.share.ShareUtils;
import com.vivo.v5.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理分享功能
 */
public abstract class BaseShareActivity extends BaseActivity {

    private static final String TAG = "BaseShareActivity";
    protected String mPicUrl = "";
    /**
     * Installed in onCreate, so this runs on every tap of the title bar's right button.
     */
    protected View.OnClickListener mShareOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When offline, only a toast is shown: nothing is saved, reported or shared.
            if (!NetworkStateManager.getInstance().isNetworkConnected()) {
                // 网络未连接，提示用户
                ToastUtils2.showToast(ViewUtils.getAppContext(),
                        R.string.not_connected_to_network_to_try, 0);
            } else {
                // Type 2 downloads and saves the remote share image. Every other value, including
                // invalid ones, snapshots the web view.
                if (getFrom() == 2) {
                    saveBitmap(getShareImageUrl());
                } else {
                    getPagePic(getWebView(), new SavePagePicCallback() {
                        @Override
                        public void onResponse(String url) {
                            // The only write to mPicUrl. It happens inside the posted runnable
                            // after the save finishes, and the share calls below do not wait for
                            // it.
                            mPicUrl = url;
                        }
                    });
                }

                Logger.debug(TAG, "mNewsTitle" + getNewsTitle() + ", mShareUrl=:" + getShareUrl() + "VERSIONCODE42006");
                Map<String, String> map = new HashMap<>();

                // Types 1 and 2 make the same shareFestival call. They differ only in the report
                // map, where type 2 also carries the title.
                if (getFrom() == 1) {
                    map.put("type", String.valueOf(1));
                    ReportManager.getInstance().reportEvent(0, 0,
                            "020|002|01|035",
                            map);
                    ShareUtils.shareFestival(BaseShareActivity.this, getShareUrl(),
                            getNewsTitle(), getShareImageUrl(), getShareContent());
                } else if (getFrom() == 2) {
                    map.put("type", String.valueOf(2));
                    map.put("title", getNewsTitle());
                    ReportManager.getInstance().reportEvent(0, 0,
                            "020|002|01|035",
                            map);
                    ShareUtils.shareFestival(BaseShareActivity.this, getShareUrl(),
                            getNewsTitle(), getShareImageUrl(), getShareContent());

                } else if (getFrom() == 0) {
                    // News shares use a different event id and first report argument. is_video is
                    // sent as "1" or "0".
                    map.put("news_id", getNewsId());
                    map.put("is_video", String.valueOf(isVideoNews() ? 1 : 0));
                    map.put("source_id", getSource());

                    ReportManager.getInstance().reportEvent(1, 0,
                            "011|003|01|035",
                            map);
                    ShareUtils.shareNews(BaseShareActivity.this, getShareUrl(),
                            getNewsTitle(), getNewsId(), isVideoNews(), getSource(), getNewsTitle());
                } else {
                    // An unknown type is only logged, yet reportAction below still runs for it.
                    Logger.warn(TAG, "invalid from type: " + getFrom());
                }
                // Reached for every from value once the network check passes.
                ReportManager.getInstance().reportAction("11", getNewsId(), 1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setRightButtonClickListener(mShareOnClickListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Closes any open share dialog before the activity's state is saved.
        ShareUtils.dismissDialog();
    }

    /**
     * 对页面视图截图并保存，保存路径通过回调返回
     *
     * @param can 需要截图的视图
     */
    protected void getPagePic(View can, final SavePagePicCallback callback) {
        // A null view does nothing, and the callback is never invoked.
        if (can != null) {
            // Enabling and building the drawing cache makes getDrawingCache return the view's
            // current rendering, or null if it cannot be built.
            can.setDrawingCacheEnabled(true);
            can.buildDrawingCache();
            Bitmap bitmap = can.getDrawingCache();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    Bitmap mBitmap;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        mBitmap = Bitmap.createBitmap(bitmap);
                    } else {
                        // Falls back to the default_icon drawable when the cache is null or
                        // recycled, so a file is still written.
                        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon);
                    }
                    String result = saveBitmap(mBitmap);
                    callback.onResponse(result);
                }
            };
            // The snapshot is saved and the callback invoked by ThreadManager, not inline in this
            // method.
            ThreadManager.getInstance().post(run);
        }
    }

    /**
     * Creates the news_image folder in the external storage root if it is missing. It always
     * writes news_image/news_image.png there, so each save replaces the previous one. The absolute
     * path is returned; if writing throws, the error is logged and the same path is still
     * returned.
     */
    private String saveBitmap(Bitmap mBitmap) {
        File filePic = new File(Environment.getExternalStorageDirectory(), "news_image");
        if (!filePic.exists()) {
            filePic.mkdir();
        }

        String fileName = "news_image" + ".png";
        File fileCon = new File(filePic, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileCon);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Logger.debug(TAG, "save success");
            fos.flush();
            fos.close();
            return fileCon.getAbsolutePath();
        } catch (Exception e) {
            Logger.error(TAG, "save bitmap fail", e);
        } finally {
            // Closes the stream on the exception path as well.
            ViewUtils.closeQuietly(fos);
        }
        return fileCon.getAbsolutePath();
    }

    public interface SavePagePicCallback {
        void onResponse(String url);
    }


    /**
     * Loads the image asynchronously and writes it through saveBitmap(Bitmap); the resulting path
     * is not kept.
     */
    private void saveBitmap(final String url) {
        ImageLoader.loadAsync(url, new BitmapCallback() {
            @Override
            public void notifyBitMap(Bitmap bitmap) {
                saveBitmap(bitmap);

            }
        });
    }

    public abstract String getToken();

    public abstract String getShareUrl();

    public abstract String getShareContent();

    public abstract String getNewsTitle();

    public abstract String getShareImageUrl();

    public abstract String getNewsId();

    public abstract boolean isVideoNews();

    public abstract String getSource();

    /**
     * Selects the share branch: 0 for news, 1 and 2 for festival shares, anything else is logged
     * as invalid.
     */
    public abstract int getFrom();

    /**
     * Snapshotted on share for every from value except 2.
     */
    public abstract WebView getWebView();

}
