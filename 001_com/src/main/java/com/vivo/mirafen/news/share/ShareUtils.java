package com.vivo.mirafen.news.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.vivo.mirafen.filemanager.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.log.AppLog;

/**
 * Share helpers of the news pages: WeChat check, the page picture and the start of the share
 * activity (extras as WXEntryActivity reads them).
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";
    private static final String WX_PACKAGE = "com.tencent.mm";

    /** Icons of share target apps by package name, filled when the app is found installed. */
    public static final Map<String, Drawable> mDrawableMap = new HashMap<>();

    private static Dialog sShareDialog;

    /** Receives the path of the page picture saved for sharing. */
    public interface PicUrlCallback {
        void onResponse(String picPath);
    }

    public static boolean isWeiXinInstalled(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(WX_PACKAGE, 0);
            if (!mDrawableMap.containsKey(WX_PACKAGE)) {
                mDrawableMap.put(WX_PACKAGE, pm.getApplicationIcon(info));
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the share activity named by className. shareType says the target (1 and 2 for the
     * two WeChat buttons), picPath is the page picture saved by getPagePic.
     */
    public static void startShareActivity(Context context, String className, String shareUrl, String picPath,
                                          String title, String desc, int shareType) {
        if (context == null || className == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        intent.putExtra("picUrl", picPath);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("shareType", shareType);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.e(TAG, "startShareActivity error = ", e);
        }
    }

    /**
     * Draws the visible part of the web page into news_image/news_image.png under the word
     * folder (the path the share buttons pass on) and hands that path to the callback.
     */
    public static void getPagePic(View webView, PicUrlCallback callback) {
        if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return;
        }
        File folder = StorageManager.getWordExternalFile();
        if (folder == null) {
            return;
        }
        File file = new File(folder, "news_image/news_image.png");
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(bitmap));
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (callback != null) {
                callback.onResponse(file.getAbsolutePath());
            }
        } catch (Exception | OutOfMemoryError e) {
            AppLog.e(TAG, "getPagePic error = ", e);
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public static void dismissDialog() {
        if (sShareDialog != null && sShareDialog.isShowing()) {
            sShareDialog.dismiss();
        }
        sShareDialog = null;
    }
}
