package com.vivo.hiboard.card.customcard.lifeservices;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QuickServiceConfig;

/**
 * Shows and opens the life services of the card and its setting page.
 */
public class LifeServicesHelper {
    private static final String TAG = "LifeServicesHelper";

    /**
     * Type -1 is the "more services" entry. A bundled service (its type indexes the bundled icons
     * and titles) without a server icon shows the bundled ones; any other service shows its
     * server icon and name.
     */
    public static void bindIconAndTitle(Context context, ImageView iconView, TextView titleView,
                                        LifeServicesInfo info) {
        if (info == null || iconView == null || titleView == null) {
            return;
        }
        int type = info.getType();
        if (type == -1) {
            iconView.setImageResource(R.drawable.qs_icon_manage);
            titleView.setText(R.string.quick_services_setting_more_services);
            return;
        }
        boolean bundled = type >= 0 && type < QuickServiceConfig.lifeServiceIcons.length;
        if (bundled && TextUtils.isEmpty(info.getIconUrl())) {
            iconView.setImageResource(QuickServiceConfig.lifeServiceIcons[type]);
        } else if (!TextUtils.isEmpty(info.getIconUrl())) {
            Glide.with(context.getApplicationContext()).load(info.getIconUrl()).into(iconView);
        }
        if (TextUtils.isEmpty(info.getServiceName()) && bundled) {
            titleView.setText(QuickServiceConfig.lifeServiceTitles[type]);
        } else {
            titleView.setText(info.getServiceName());
        }
    }

    /**
     * jumpType 2 starts the hybrid app, 3 the H5 page and 1 the app by its deeplink; when the
     * deeplink cannot be opened, or there is no link, the service's app is launched.
     */
    public static void startLifeService(Context context, LifeServicesInfo info) {
        if (context == null || info == null) {
            return;
        }
        Logger.info(TAG, "startLifeService: " + info);
        String jumpUrl = info.getJumpUrl();
        if (info.getJumpType() == 2 && !TextUtils.isEmpty(info.getPackageName())) {
            CydaViaUtils2.startHybridApp(context, info.getPackageName(), jumpUrl, "mirafen_lifeservices");
        } else if (info.getJumpType() == 3 && !TextUtils.isEmpty(jumpUrl)) {
            JumpUtils3.startTopicActivity(context, jumpUrl, info.getServiceName(), "LIFE_SERVICES_H5", false);
        } else if (TextUtils.isEmpty(jumpUrl)
                || !JumpUtils3.jumpToDeeplink(jumpUrl, info.getPackageName(), context, "life_services", false)) {
            if (info.getComponentName() != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(info.getComponentName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(TAG, "start life service fail", e);
                }
            } else {
                JumpUtils3.launchPackage(context, info.getPackageName());
            }
        }
    }

    /**
     * Opens the quick services setting page, which lists every service to add; newTipId is the
     * service whose new tip the user followed, -1 for none.
     */
    public static void startMoreServices(Context context, int newTipId) {
        Logger.info(TAG, "startMoreServices, newTipId: " + newTipId);
        JumpUtils3.jumpQSSettingActivity(context);
    }
}
