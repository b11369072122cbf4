package com.vivo.hiboard.news.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.vivo.webviewsdk.ui.activity.BaseShareFragmentActivity;

import java.util.Map;

/** The older news pages' share helpers; they run the same steps as the mirafen ShareUtils. */
public class ShareUtils {
    public static final Map<String, Drawable> mDrawableMap = com.vivo.mirafen.news.share.ShareUtils.mDrawableMap;

    public static boolean isWeiXinInstalled(Context context) {
        return com.vivo.mirafen.news.share.ShareUtils.isWeiXinInstalled(context);
    }

    public static void startShareActivity(Context context, String className, String shareUrl, String picPath,
                                          String title, String desc, int shareType) {
        com.vivo.mirafen.news.share.ShareUtils.startShareActivity(context, className, shareUrl, picPath, title,
                desc, shareType);
    }

    public static void getPagePic(View webView, final BaseShareFragmentActivity.PicUrlCallback callback) {
        com.vivo.mirafen.news.share.ShareUtils.getPagePic(webView, picPath -> {
            if (callback != null) {
                callback.onResponse(picPath);
            }
        });
    }

    public static void dismissDialog() {
        com.vivo.mirafen.news.share.ShareUtils.dismissDialog();
    }
}
