package railway.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.util2.Logger;

import com.vivo.railwaysdk.business.data.BundleHolder;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Shared part of the 12306 train widgets: the context, the RemoteViews being built, and the
 * click bindings. A card click goes out as the "action_click_widget_remoteview_card" broadcast
 * that RailwayBroadCastReceiver turns into the deep link jump and the click report.
 */
public abstract class BaseRemoteViewGenerate {
    private static final String TAG = "BaseRemoteViewGenerate";

    protected Context context;
    protected RemoteViews remoteViews;

    public abstract void initView();

    // resType: 1 string, 2 color, 3 drawable, 4 layout, 5 view id.
    public abstract int getResourceId(@NotNull String resName, int resType);

    public abstract void applyVibrancyEffect(BundleHolder bundleHolder);

    /**
     * Binds a broadcast click carrying the card id and the link to open. The request code keeps
     * the PendingIntents of different buttons apart.
     */
    protected void setRemoteViewClick(int viewId, int requestCode, String cardId, String url) {
        Logger.debug(TAG, "setRemoteViewClick : " + viewId);
        Intent intent = new Intent("action_click_widget_remoteview_card");
        intent.putExtra("key_train_card_id", cardId);
        intent.putExtra("key_china_train_card_URL", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        this.remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Binds a click that opens the jump link directly: the deep link when there is one (in its
     * own app when the package is given), otherwise the web address. Without either, no click is
     * bound.
     */
    protected void jumpDeepLinkPage(int viewId, ChinaRailwayBeanUtil.JumpBean jumpBean) {
        if (jumpBean == null) {
            Logger.debug(TAG, "jumpDeepLinkPage jumpBean is null");
            return;
        }
        Intent intent;
        ChinaRailwayBeanUtil.DeepLink deepLink = jumpBean.deepLink;
        if (deepLink != null && !TextUtils.isEmpty(deepLink.url)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink.url));
            if (!TextUtils.isEmpty(deepLink.appPackage)) {
                intent.setPackage(deepLink.appPackage);
            }
        } else if (!TextUtils.isEmpty(jumpBean.webUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpBean.webUrl));
        } else {
            Logger.debug(TAG, "jumpDeepLinkPage no link");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, jumpBean.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        this.remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }
}
