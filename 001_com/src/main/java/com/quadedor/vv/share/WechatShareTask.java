package com.quadedor.vv.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quadedor.vv.share.base.model.ShareData;

/** Shares a video's title and link to WeChat through the system share intent. */
public class WechatShareTask {
    /** WeChat package and its share activity (the one the caller checks is installed). */
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String WECHAT_SHARE_ACTIVITY = "com.tencent.mm.ui.tools.ShareImgUI";

    private final Context context;
    private final ShareData shareData;
    private final ShareItem item;

    public WechatShareTask(Context context, ShareData shareData, ShareItem item) {
        this.context = context;
        this.shareData = shareData;
        this.item = item;
    }

    /** Starts the share; returns silently when there is nothing to share or no handler. */
    public void execute() {
        if (context == null || shareData == null) {
            return;
        }
        String url = !TextUtils.isEmpty(shareData.shareUrl) ? shareData.shareUrl : shareData.mUrl;
        String title = shareData.mTitle == null ? "" : shareData.mTitle;
        String text = TextUtils.isEmpty(url) ? title : (title + " " + url).trim();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_SHARE_ACTIVITY));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // WeChat missing or refused the share
        }
    }

    public ShareItem getItem() {
        return item;
    }
}
