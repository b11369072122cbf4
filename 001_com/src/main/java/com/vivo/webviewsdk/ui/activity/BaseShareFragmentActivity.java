/*
 * Sharing base for fragment activities: shareClickListener first prepares a share image and then
 * opens sharing. prepareShareBitmap shows a toast when there is no network. Otherwise mode 1
 * downloads getShareImageUrl and mode 2 snapshots getWebView. Either way the bitmap is written
 * asynchronously to one fixed file on external storage, overwritten each time, and only mode 2
 * stores the path in imagePath. share() runs right after, without the image path, and shares the
 * URL as text or opens a dialog built from the abstract getters.
 */
package com.vivo.webviewsdk.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.vivo.webviewsdk.R;

import java.io.File;
import java.io.FileOutputStream;

import app.ShareUtils2;

import app.icon.BitmapCallback;
import app.icon.ImageLoader;

import app.util3.ToastUtils;
import app.util3.BackgroundHandler;
import app.util3.IoUtils;
import app.util3.Logger;
import app.util3.NetworkMonitor2;

import webview.OperationWebView;

public abstract class BaseShareFragmentActivity extends FragmentActivity {

    /**
     * Set only in mode 2, by the getPagePic callback run on BackgroundHandler's handler.
     */
    protected String imagePath = "";
    protected String shareTitle;
    protected String shareDesc;
    protected String shareImgUrl;
    protected String shareUrl;
    protected View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.debug("BaseShareActivity", "share icon clicked");
            prepareShareBitmap();
            share();
        }
    };

    /**
     * Writes JPEG at quality 100 into news_image/news_image.png on external storage; mkdir makes
     * only that last directory. The path comes back even if writing failed, as errors are only
     * logged.
     */
    private String saveBitmap(Bitmap bitmap) {
        // 添加图片保存路径
        File dirFile = new File(Environment.getExternalStorageDirectory(), "news_image");
        if (!dirFile.exists()) {
            // 不存在则创建
            dirFile.mkdir();
        }

        File file = new File(dirFile, "news_image.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            //Save icon
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Logger.debug("BaseShareActivity", "save success");
            out.flush();
            out.close();
        } catch (Exception e) {
            Logger.error("BaseShareActivity", "save bitmap fail", e);
        } finally {
            // Closes the stream on the error path, where the close in the try block was skipped.
            IoUtils.closeQuietly(out);
        }

        return file.getAbsolutePath();
    }

    /**
     * A null view returns at once and the callback never fires. The cache is built on the calling
     * thread and passed to Bitmap.createBitmap and saved in the posted task. A null or recycled
     * cache saves the default icon resource instead.
     */
    public void getPagePic(final View view, final ResponseCallback callback) {
        if(null == view) return;

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        final Bitmap bitmap = view.getDrawingCache();

        Runnable command = new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;

                if (bitmap != null && !bitmap.isRecycled()) {
                    bmp = Bitmap.createBitmap(bitmap);
                } else {
                    bmp = BitmapFactory.decodeResource(
                        BaseShareFragmentActivity.this.getResources(), R.drawable.webview_sdk_default_icon);
                }

                String finalname = saveBitmap(bmp);

                callback.onResponse(finalname);
            }
        };

        BackgroundHandler.getHandler().post(command);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initShareButton runs right after FragmentActivity.onCreate, so subclasses set up their
        // share button once the activity has been created.
        initShareButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Closes any open share dialog whenever the instance state is saved.
        ShareUtils2.getInstance().initContext(getApplicationContext()).dismissShareDialog();
    }

    public void prepareShareBitmap() {
        // Without network no image is prepared, but the click listener still calls share()
        // afterwards.
        if (!NetworkMonitor2.getInstance().isNetworkAvailable()) {
            Logger.debug("BaseShareActivity", "isNetworkAvailable false");
            ToastUtils.showToast(this, R.string.webview_sdk_not_connected_to_network_to_try,
                Toast.LENGTH_SHORT);
            return;
        }
        // 1: image from the share image url, 2: screenshot of the web view
        if (getSaveBitmapMode() == 1) {
            // Resolves to the String overload, which downloads the image; the Bitmap overload then
            // writes it.
            saveBitmap(getShareImageUrl());
        } else if (getSaveBitmapMode() == 2) {
            getPagePic(getWebView(), new ResponseCallback() {
                @Override
                public void onResponse(String imagePath) {
                    BaseShareFragmentActivity.this.imagePath = imagePath;
                }
            });
        }
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setShareTile(String shareTile) {
        this.shareTitle = shareTile;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void share() {
        // When the OperationWebView instance exists and has local storage enabled, only the URL is
        // shared as text.
        OperationWebView operationWebView = OperationWebView.getInstanceOrNull();
        // A missing instance or disabled local storage leads to the full share dialog.
        if (operationWebView != null && operationWebView.isLocalStorageEnabled()) {

            ShareUtils2.getInstance().initContext(getApplicationContext()).shareText(BaseShareFragmentActivity.this,
                getShareUrl());

        } else {
            ShareUtils2.getInstance().initContext(getApplicationContext()).showShareDialog(this,
                getShareUrl(), getShareTitle(), getShareContent(), true);
        }
        Logger.debug("BaseShareActivity", "shareTitle " + getShareTitle() + ", shareUrl=:" + getShareUrl()
            + "VERSIONCODE1");
    }

    /**
     * Null or empty URLs are ignored. Inside the callback saveBitmap(b) picks the Bitmap overload,
     * and its returned path is dropped, so imagePath is not updated.
     */
    private void saveBitmap(String url) {
        Logger.debug("BaseShareActivity", "saveBitmap url " + url);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadAsync(url, (new BitmapCallback() {
                @Override
                public void notifyBitMap(Bitmap b) {
                    saveBitmap(b);
                }
            }));
        }
    }

    public abstract void initShareButton();

    public abstract View getWebView();

    public abstract String getShareTitle();

    public abstract String getShareContent();

    public abstract String getShareImageUrl();

    public abstract String getShareUrl();

    /**
     * 1 means download from getShareImageUrl and 2 means a snapshot of getWebView; any other value
     * prepares no image.
     */
    public abstract int getSaveBitmapMode();

    /**
     * Receives the absolute path written by saveBitmap(Bitmap).
     */
    public interface ResponseCallback {
        void onResponse(String body);
    }

    /** Receives the path of the page picture saved for sharing. */
    public interface PicUrlCallback {
        void onResponse(String picPath);
    }
}
