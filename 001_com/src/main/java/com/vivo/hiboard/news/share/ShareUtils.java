/*
 * Static share entry points for the older news pages. The WeChat check, share activity start, page
 * picture capture and dialog dismissal forward to the class of the same name in the other share
 * package. The shareNews, sharePic and shareFestival variants all go through showSharePanel.
 * showSharePanel dismisses any open panel, builds a DetailComprehensivePanelDialog on the anchor's
 * root view and keeps it in sSharePanel. The panel reports the chosen target number to the lambda
 * each caller passes, and the lambda routes it into handleShareAction with that caller's link,
 * picture, text and report fields. handleShareAction then maps the number to WeChat, SMS, the
 * system chooser or the clipboard.
 */
package com.vivo.hiboard.news.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.filemanager.StorageManager;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.landingpage.newsdetail.share.ComprehensivePanelConfig;
import com.vivo.mirafen.news.landingpage.newsdetail.share.DetailComprehensivePanelDialog;
import com.vivo.mirafen.news.share.wxapi.WXEntryActivity;
import com.vivo.webviewsdk.ui.activity.BaseShareFragmentActivity;

import java.io.File;
import java.util.Map;

import app.http.NetworkManager;

/** The older news pages' share helpers; they run the same steps as the mirafen ShareUtils. */
public class ShareUtils {
    /**
     * Holds the same map reference as the other ShareUtils field, so both classes read and fill
     * one drawable cache.
     */
    public static final Map<String, Drawable> mDrawableMap = com.vivo.mirafen.news.share.ShareUtils.mDrawableMap;

    /** Share targets, as the share panel numbers them. */
    private static final int SHARE_TYPE_WECHAT_SESSION = 1;
    private static final int SHARE_TYPE_WECHAT_TIMELINE = 2;
    private static final int SHARE_TYPE_SMS = 3;
    private static final int SHARE_TYPE_OTHER = 4;
    /**
     * A panel number outside 1 to 5 reaches the default branch of handleShareAction and does
     * nothing.
     */
    private static final int SHARE_TYPE_COPY_LINK = 5;

    /**
     * Only the latest panel is tracked; showSharePanel replaces it and dismissDialog clears it.
     */
    private static DetailComprehensivePanelDialog sSharePanel;

    public static boolean isWeiXinInstalled(Context context) {
        return com.vivo.mirafen.news.share.ShareUtils.isWeiXinInstalled(context);
    }

    public static void startShareActivity(Context context, String className, String shareUrl, String picPath,
                                          String title, String desc, int shareType) {
        com.vivo.mirafen.news.share.ShareUtils.startShareActivity(context, className, shareUrl, picPath, title,
                desc, shareType);
    }

    /**
     * Wraps the callback so that a null callback is allowed; the picture path is passed through
     * unchanged.
     */
    public static void getPagePic(View webView, final BaseShareFragmentActivity.PicUrlCallback callback) {
        com.vivo.mirafen.news.share.ShareUtils.getPagePic(webView, picPath -> {
            if (callback != null) {
                callback.onResponse(picPath);
            }
        });
    }

    /**
     * Closes the other class's dialog as well as this class's panel, and drops the reference even
     * when the panel was already hidden.
     */
    public static void dismissDialog() {
        com.vivo.mirafen.news.share.ShareUtils.dismissDialog();
        if (sSharePanel != null && sSharePanel.isShowing()) {
            sSharePanel.dismiss();
        }
        sSharePanel = null;
    }

    /** Shares a news page from the share panel, in the night colours. */
    public static void shareNews(Activity activity, String shareUrl, String title, String newsId, boolean isVideo,
                                 String source, String desc) {
        // Passes a null source package and a null anchor, so the panel is placed on the activity's
        // decor view.
        shareNews(activity, true, shareUrl, title, newsId, isVideo, source, desc, null, null);
    }

    public static void shareNews(Activity activity, boolean needNightMode, String shareUrl, String title,
                                 String newsId, boolean isVideo, String source, String desc, View v) {
        shareNews(activity, needNightMode, shareUrl, title, newsId, isVideo, source, desc, null, v);
    }

    /**
     * Shows the share panel on v (or on the page when v is null); the chosen target shares the
     * link with the page picture saved by getPagePic.
     */
    public static void shareNews(Activity activity, boolean needNightMode, String shareUrl, String title,
                                 String newsId, boolean isVideo, String source, String desc, String fromPkg,
                                 View v) {
        // getPagePicPath runs when a target is chosen, not when the panel opens; the four report
        // fields are sent as empty strings.
        showSharePanel(activity, needNightMode, fromPkg, v, shareType -> handleShareAction(shareType, activity,
                newsId, isVideo, source, shareUrl, getPagePicPath(), title, desc, "", "", "", ""));
    }

    /** shareNews of the detail page without a source package. */
    public static void shareNews(Activity activity, String shareUrl, String title, String newsId, boolean isVideo,
                                 String source, String desc, View v, String recSource, String category,
                                 String reqId, String algId) {
        shareNews(activity, shareUrl, title, newsId, isVideo, source, desc, null, v, recSource, category, reqId,
                algId);
    }

    /**
     * Shows the share panel of the detail page in day colours; the chosen target shares the link
     * with the page picture and reports the item's algorithm source, category, request id and
     * algorithm id.
     */
    public static void shareNews(Activity activity, String shareUrl, String title, String newsId, boolean isVideo,
                                 String source, String desc, String fromPkg, View v, String recSource,
                                 String category, String reqId, String algId) {
        // Night mode is fixed to false here, unlike the short shareNews form, which passes true.
        showSharePanel(activity, false, fromPkg, v, shareType -> handleShareAction(shareType, activity,
                newsId, isVideo, source, shareUrl, getPagePicPath(), title, desc, recSource, category, reqId, algId));
    }

    /**
     * Shares the picture shown in the image viewer from the share panel on menuView: the targets
     * get the picture's URL, WeChat also as the picture. The report params are only logged: the
     * code holds no event id for the share report.
     */
    public static void sharePic(Activity activity, String imageUrl, View menuView, Map<String, String> reportParams,
                                boolean needNightMode) {
        app.log.AppLog.d("ShareUtils", "sharePic, report not sent (no event id): " + reportParams);
        // The image URL is both the shared link and the picture path; id, source, title and
        // description are null.
        showSharePanel(activity, needNightMode, null, menuView, shareType -> handleShareAction(shareType, activity,
                null, false, null, imageUrl, imageUrl, null, null, "", "", "", ""));
    }

    /** Shares a festival or operation page: its link with its own image and text. */
    public static void shareFestival(Activity activity, String shareUrl, String title, String imageUrl,
                                     String content) {
        // With no anchor, the panel is placed on the activity's decor view.
        showSharePanel(activity, false, null, null, shareType -> handleShareAction(shareType, activity, null,
                false, null, shareUrl, imageUrl, title, content, "", "", "", ""));
    }

    /**
     * Runs one share target of the panel: 1 and 2 the two WeChat targets, 3 SMS, 4 the system
     * share sheet, 5 copies the link.
     */
    public static void handleShareAction(int shareType, Activity activity, String newsId, boolean isVideo,
                                         String source, String shareUrl, String picPath, String title, String desc,
                                         String recSource, String category, String reqId, String algId) {
        // A null activity shares nothing, since every target needs it for toasts, intents or the
        // clipboard.
        if (activity == null) {
            return;
        }
        // For example, shareType 2 with WeChat installed and the network up starts WXEntryActivity
        // with type 2, so the target number reaches that activity unchanged.
        switch (shareType) {
            case SHARE_TYPE_WECHAT_SESSION:
            case SHARE_TYPE_WECHAT_TIMELINE:
                // Installation is checked before the network, so a missing app shows the uninstall
                // toast even when offline.
                if (!isWeiXinInstalled(activity)) {
                    ToastUtils.showToastText(activity, activity.getString(R.string.uninstall_app), Toast.LENGTH_SHORT);
                    return;
                }
                if (!NetworkManager.getInstance().isNetworkAvailable()) {
                    ToastUtils.showToastText(activity, activity.getString(R.string.news_net_error_os5),
                            Toast.LENGTH_SHORT);
                    return;
                }
                startShareActivity(activity, WXEntryActivity.class.getName(), shareUrl, picPath, title, desc,
                        shareType);
                break;
            case SHARE_TYPE_SMS:
                // smsto: with no number opens an SMS composer that asks for the recipient; the
                // link goes in the message body.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                smsIntent.putExtra("sms_body", shareUrl);
                startActivitySafely(activity, smsIntent);
                break;
            case SHARE_TYPE_OTHER:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                // The chooser makes the system show its picker every time; a launch failure is
                // logged by startActivitySafely.
                startActivitySafely(activity, Intent.createChooser(shareIntent, activity.getString(R.string.share)));
                break;
            case SHARE_TYPE_COPY_LINK:
                // A null clipboard service skips both the copy and the toast.
                ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (manager != null) {
                    manager.setPrimaryClip(ClipData.newPlainText(null, shareUrl));
                    ToastUtils.showToastText(activity, activity.getString(R.string.copy_link_tips), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private interface ShareTargetListener {
        void onShareTarget(int shareType);
    }

    private static void showSharePanel(Activity activity, boolean needNightMode, String fromPkg, View anchor,
                                       ShareTargetListener listener) {
        // A null or finishing activity gets no panel, and any panel already open stays as it is.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closes any open panel first, so sSharePanel only ever holds the newest one.
        dismissDialog();
        ComprehensivePanelConfig.Builder builder = new ComprehensivePanelConfig.Builder()
                .setNeedNightMode(needNightMode)
                .setFromPkg(fromPkg)
                .setShowShareModule(true)
                .setHideOnHomeKey(true);
        // The dialog gets the root view of the anchor, so a tapped menu view and the decor view
        // both lead to their window's root.
        View anchorView = anchor != null ? anchor : activity.getWindow().getDecorView();
        // The method reference passes the panel's chosen number on to the caller's lambda.
        sSharePanel = new DetailComprehensivePanelDialog(activity, anchorView.getRootView(), builder.build(),
                listener::onShareTarget);
        sSharePanel.setTitle(R.string.news_mine_tab_share, 1);
        sSharePanel.build();
        sSharePanel.showWindow();
    }

    private static String getPagePicPath() {
        // Gives folder/news_image/news_image.png under the storage folder, or null when there is
        // no folder; the path is fixed, so each capture uses the same file.
        File folder = StorageManager.getWordExternalFile();
        return folder == null ? null : new File(folder, "news_image/news_image.png").getAbsolutePath();
    }

    /**
     * Any launch failure, such as no app handling SMS, is only logged, so the share call returns
     * normally.
     */
    private static void startActivitySafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            app.log.AppLog.e("ShareUtils", "start share failed = ", e);
        }
    }
}
