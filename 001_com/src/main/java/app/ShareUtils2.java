/*
 * Shares a URL through an in-app share dialog, or through the system text chooser when one fixed
 * package's launcher icon cannot be resolved. showShareDialog first caches that package's icon in
 * the static iconCache. It then builds a single static ShareDialog whose item clicks route by item
 * id: ids 1 and 2 go to the in-app share activity as shareType, 6 goes to the system chooser and 7
 * goes to the clipboard. Because the dialog and the instance are static, one dialog is tracked at
 * a time, and a new call dismisses a dialog that is still showing. A click while NetworkManager
 * reports no network only shows a toast.
 */
package app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.vivo.hiboard.share.R;
import com.vivo.mirafen.news.share.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log4.LogUtil2;
import app.http.NetworkManager;
import app.share.ui.ShareDialog;

public class ShareUtils2 {
    /**
     * Shared by all calls; each showShareDialog replaces it, and dismissShareDialog and the click
     * handler read it.
     */
    private static ShareDialog shareDialog;
    private static ShareUtils2 instance;
    /**
     * Keyed by package name and filled by cacheAppIcon; entries are overwritten on each lookup and
     * never removed here.
     */
    public static Map<String, Drawable> iconCache = new HashMap<String, Drawable>();

    public String shareUrl;
    private Context context;

    /**
     * Lazy creation with a second null check under the class lock, so concurrent first calls build
     * one instance; the context is supplied separately through initContext.
     */
    public static ShareUtils2 getInstance() {
        if (instance == null) {
            synchronized (ShareUtils2.class) {
                if (instance == null) {
                    instance = new ShareUtils2();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves activities of the package with no action under MATCH_DEFAULT_ONLY and caches the
     * icon of the first match. It returns false when nothing resolves, for example when the
     * package is not installed, and showShareDialog then skips the dialog.
     */
    private boolean cacheAppIcon(Context context, String packageName) {
        PackageManager mPm = context.getPackageManager();
        Intent appIconCacheIntent = new Intent();
        appIconCacheIntent.setPackage(packageName);
        List<ResolveInfo> ril = mPm.queryIntentActivities(appIconCacheIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (ril != null && ril.size() > 0) {
            // default activity
            ResolveInfo ri = ril.get(0);
            Drawable drawable = ri.loadIcon(mPm);
            iconCache.put(packageName, drawable);
            return true;
        }
        return false;
    }

    private boolean cacheWeChatIcon(Context context) {
        return cacheAppIcon(context, "com.tencent.mm");
    }

    /**
     * Sends the URL as plain text with the fixed subject "Share", wrapped in a chooser titled by
     * the share_sdk_share string.
     */
    private void startSystemShare(Activity activity, String url) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, activity.getApplication().getString(R.string.share_sdk_share)));
    }

    /**
     * Targets an activity class inside the caller's own package. FLAG_ACTIVITY_CLEAR_TOP closes
     * activities above an existing instance of that activity in the task, and a missing activity
     * is logged instead of thrown.
     */
    private void startShareActivity(Activity activity, String activityName, String text, String picUrl,
            String title, String desc, int shareType) {
        LogUtil2.debug("ShareUtils", "startShareActivity :" + activityName);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("shareType", shareType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setComponent(new ComponentName(activity.getPackageName(), activityName));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil2.errorWithThrowable("ShareUtils", "start share activity fail", e);
        }
    }

    /**
     * The static reference is kept after dismissal, so a later showShareDialog still sees it.
     */
    public void dismissShareDialog() {
        if (shareDialog != null) {
            try {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns this so the call can be chained after getInstance().
     */
    public ShareUtils2 initContext(Context context) {
        this.context = context;
        LogUtil2.debug("ShareUtils", " init context " + context);
        return this;
    }

    public void shareText(Activity act, String url) {
        startSystemShare(act, url);
    }

    /**
     * mShareDialogOldView is only forwarded to the ShareDialog constructor.
     */
    public void showShareDialog(final Activity activity, final String url, final String title,
            final String desc, boolean mShareDialogOldView) {
        LogUtil2.debug("ShareUtils", "showShareDialog activity " + activity + " url " + url + " title " + title
                + " desc " + desc);
        LogUtil2.debug("ShareUtils", "mShareDialog " + shareDialog);
        if (shareDialog != null) {
            LogUtil2.debug("ShareUtils", " mShareDialog.isShowing() " + shareDialog.isShowing());
        }
        // A dialog that is still showing is dismissed and dropped before a new one is built.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
            LogUtil2.debug("ShareUtils", "dismiss before show");
        }
        final Context appContext = activity.getApplicationContext();
        boolean showWechat = cacheWeChatIcon(appContext);
        // Passed as picUrl to the share activity; this code does not create the file.
        final String localPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/news_image/news_image.png";
        // With no resolvable icon, no dialog is built and the URL goes straight to the system
        // chooser.
        if (!showWechat) {
            shareText(activity, url);
            return;
        }

        try {
            shareDialog = new ShareDialog(activity, showWechat, false,
                    false, false, mShareDialogOldView);
            shareDialog.setTitle(appContext.getString(R.string.share_sdk_share));
            shareDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Dismissing comes first, so the dialog closes even when the network check
                    // below stops the share.
                    if (shareDialog != null) {
                        try {
                            if (shareDialog.isShowing()) {
                                shareDialog.dismiss();
                            }
                        } catch (Exception e) {
                            LogUtil2.debug("ShareUtils", " dismiss exception " + e.getMessage());
                        }
                    }
                    if (!NetworkManager.getInstance().isNetworkAvailable()) {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.share_sdk_share_with_no_net), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Routing uses the item id, not the position. For example, id 2 starts the
                    // share activity with shareType 2, and ids other than 1, 2, 6 and 7 do
                    // nothing.
                    int clickPos = (int) id;
                    switch (clickPos) {
                        case 1:
                            startShareActivity(activity, WXEntryActivity.class.getName(), url, localPath, title, desc, 1);
                            break;
                        case 2:
                            startShareActivity(activity, WXEntryActivity.class.getName(), url, localPath, title, desc, 2);
                            break;
                        case 6:
                            shareText(activity, url);
                            break;
                        case 7:
                            // Puts the raw URL on the clipboard, then confirms with a toast.
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(url);
                            Toast.makeText(activity, activity.getResources().getString(R.string.share_sdk_copy_link_tips), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });

            // The dialog is shown only while the activity is not finishing; otherwise any dialog
            // that is showing is dismissed and the reference cleared.
            if (!activity.isFinishing()) {
                shareDialog.show();
            } else {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                    shareDialog = null;
                    LogUtil2.debug("ShareUtils", "activity is finishing destroy share dialog");
                }
                LogUtil2.debug("ShareUtils", "activity is finishing");
            }
        } catch (Exception e) {
            LogUtil2.error("ShareUtils", "showShareDialog show exception: " + e.toString());
        }

    }
}
