/*
 * Shares the current news detail page and prepares an image for it. Clicking the share icon runs
 * prepareShareBitmap and then share in that order. Subclasses supply the title, URL, content,
 * image URL, web view and a save mode. Mode 1 loads the share image URL and writes it to a fixed
 * file on external storage. Mode 2 snapshots the web view and writes it to the same file, then
 * stores the path in picUrl. share then either shares the URL as text or opens a share dialog.
 * When no network is available, a toast is shown instead of preparing an image.
 */
package com.vivo.mirafen.news.landingpage.newsdetail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vivo.webviewsdk.R;
import com.vivo.webviewsdk.ui.activity.BaseShareFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.ShareUtils2;

import app.icon.BitmapCallback;
import app.icon.ImageLoader;

import app.utils.MainHandler2;
import app.util3.IoUtils;
import app.util3.Logger;
import app.util3.NetworkMonitor2;
import com.vivo.mirafen.basemodules.util.ToastUtils;

import webview.OperationWebView;

public abstract class BaseNewsDetailShareActivity extends FragmentActivity {
    private static final String TAG = "BaseShareActivity";
    /**
     * prepareShareBitmap compares the mode with the literals 1 and 2, which equal the last two
     * constants; any other value, including 0, prepares no image.
     */
    public static final int MODE_SHARE_NULL = 0;
    public static final int MODE_SAVE_BITMAP = 1;
    public static final int MODE_SAVE_WEB_VIEW_PIC = 2;
    /**
     * Only the mode 2 callback writes this field, setting it to the absolute path of the saved
     * file; it starts as an empty string.
     */
    public String picUrl = "";
    protected String shareImgUrl;
    protected String shareDesc;
    protected String shareUrl;
    protected String shareTile;
    /**
     * Image preparation finishes later, in a posted runnable or an image loader callback, so
     * share() here runs before the file has been written.
     */
    protected View.OnClickListener mShareOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.info("BaseShareActivity", "share icon clicked");
            BaseNewsDetailShareActivity.this.prepareShareBitmap();
            BaseNewsDetailShareActivity.this.share();
        }
    };

    public abstract String getShareContent();

    public abstract String getShareImageUrl();

    public abstract String getShareTitle();

    public abstract String getShareUrl();

    public abstract View getWebView();

    public abstract void initShareButton();

    /**
     * Always writes to news_image/news_image.png under external storage, overwriting the previous
     * image, and mkdir creates only that one directory level. The bitmap is encoded as JPEG at
     * quality 100. The path is returned even when writing failed, because exceptions, including
     * one from a null bitmap, are only logged. The stream is closed again quietly in finally.
     */
    private String saveBitmap(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        File file = new File(Environment.getExternalStorageDirectory(), "news_image");
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(file, "news_image.png");
        try {
            fileOutputStream = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            Logger.info("BaseShareActivity", "save success");
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            Logger.error("BaseShareActivity", "save bitmap fail", e);
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
        return file2.getAbsolutePath();
    }

    public abstract int getSaveBitmapMode();

    public interface SavePagePicCallback {
        void onResponse(String str);
    }

    /**
     * The drawing cache is built on the calling thread, and the copy, save and callback then run
     * in a runnable posted to the main handler. If the cache is null or recycled, the default web
     * view icon is saved instead. A null view does nothing, and the callback is never called.
     */
    public void getPagePic(View view, final BaseShareFragmentActivity.ResponseCallback responseCallback) {
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            final Bitmap drawingCache = view.getDrawingCache();
            MainHandler2.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmapRet;
                    Bitmap bitmap = drawingCache;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmapRet = Bitmap.createBitmap(drawingCache);
                    } else {
                        bitmapRet = BitmapFactory.decodeResource(BaseNewsDetailShareActivity.this.getResources(), R.drawable.webview_sdk_default_icon);
                    }
                    String str = BaseNewsDetailShareActivity.this.saveBitmap(bitmapRet);
                    responseCallback.onResponse(str);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Because this runs inside onCreate, a subclass that overrides onCreate gets
        // initShareButton called before its own code that follows super.onCreate.
        initShareButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Dismisses any dialog shown through the shared ShareUtils2 instance once the activity
        // saves its state.
        ShareUtils2.getInstance().initContext(getApplicationContext()).dismissShareDialog();
    }

    /**
     * getSaveBitmapMode may be called twice, so it should return the same value on both calls.
     */
    public void prepareShareBitmap() {
        if (!NetworkMonitor2.getInstance().isNetworkAvailable()) {
            Logger.info("BaseShareActivity", "isNetworkAvailable false");
            ToastUtils.showToast(this, R.string.webview_sdk_not_connected_to_network_to_try, 0);
        } else if (getSaveBitmapMode() == 1) {
            saveBitmap(getShareImageUrl());
        } else if (getSaveBitmapMode() == 2) {
            getPagePic(getWebView(), new BaseShareFragmentActivity.ResponseCallback() {
                @Override
                public void onResponse(String str) {
                    BaseNewsDetailShareActivity.this.picUrl = str;
                }
            });
        }
    }

    public void setShareDesc(String str) {
        this.shareDesc = str;
    }

    public void setShareImgUrl(String str) {
        this.shareImgUrl = str;
    }

    public void setShareTile(String str) {
        this.shareTile = str;
    }

    public void setShareUrl(String str) {
        this.shareUrl = str;
    }

    public void share() {
        // The text share is used only when the instance from getInstanceOrNull() exists.
        OperationWebView operationWebView = OperationWebView.getInstanceOrNull();
        if (operationWebView != null && operationWebView.isLocalStorageEnabled()) {
            // The text path shares only the URL; the dialog path also passes the title, content
            // and true.
            ShareUtils2.getInstance().initContext(getApplicationContext()).shareText(this, getShareUrl());
        } else {
            ShareUtils2.getInstance().initContext(getApplicationContext()).showShareDialog(this, getShareUrl(), getShareTitle(), getShareContent(), true);
        }
        Logger.info("BaseShareActivity", "shareTitle " + getShareTitle() + ", shareUrl=:" + getShareUrl() + "VERSIONCODE1");
    }

    /**
     * A null or empty URL does nothing. Otherwise the loaded bitmap goes to the file-writing
     * overload, whose returned path is dropped, so mode 1 never updates picUrl.
     */
    private void saveBitmap(String str) {
        Logger.info("BaseShareActivity", "saveBitmap url " + str);
        if (!TextUtils.isEmpty(str)) {
            ImageLoader.loadAsync(str, new BitmapCallback() {
                @Override
                public void notifyBitMap(Bitmap bitmap) {
                    BaseNewsDetailShareActivity.this.saveBitmap(bitmap);
                }
            });
        }
    }
}
