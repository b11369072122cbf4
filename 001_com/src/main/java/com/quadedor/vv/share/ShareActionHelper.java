package com.quadedor.vv.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.share.base.model.ShareData;

import account.CacheManager;
import account.LoginResult;
import shareservice.ShareHelper;

/**
 * The share sheet's actions on the shared video: whether it can go to WeChat, and collecting it
 * (after a login when nobody is signed in).
 */
public final class ShareActionHelper {
    private ShareActionHelper() {
    }

    /** A video can be shared to WeChat only when it has a share link. */
    public static boolean canShareWechat(ShareData shareData) {
        return shareData != null && !TextUtils.isEmpty(shareData.shareUrl);
    }

    /** Collects or uncollects the video (see CollectionHelper#collect). */
    public static void collect(int type, Context context, ShareData shareData, ShareHelper shareHelper) {
        CollectionHelper.collect(type, context, shareData, null);
    }

    /**
     * Collects the video for a signed-in user; otherwise asks for a login (entrance named by
     * loginSource) and collects once it succeeds.
     */
    public static void collectWithLogin(final int loginSource, final int type, final Context context,
                                        final ShareData shareData, ShareHelper shareHelper) {
        if (CacheManager.isLogin()) {
            collect(type, context, shareData, shareHelper);
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        CacheManager.addLoginListener(new CacheManager.LoginCallback() {
            @Override
            public void onLoginCancel() {
                CacheManager.removeLoginListener(this);
            }

            @Override
            public void onLoginResult(LoginResult result) {
            }

            @Override
            public void onLoginSuccess() {
                CacheManager.removeLoginListener(this);
                CollectionHelper.collectWithCheck(loginSource, type, context, shareData, null);
            }

            @Override
            public void onLogout() {
                CacheManager.removeLoginListener(this);
            }

            @Override
            public void onLoginFailed() {
                CacheManager.removeLoginListener(this);
            }
        });
        CacheManager.startLogin((Activity) context, String.valueOf(loginSource));
    }
}
