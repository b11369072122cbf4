/*
 * Turns package install, update and removal broadcasts, plus two custom broadcasts, into EventBus
 * events for the UI. One lazily created instance keeps the context from its first getInstance
 * call, and registerReceivers subscribes it to three filters on that context. onReceive then reads
 * the action, the package name and the replacing flag, and posts an event for each case. The only
 * state kept between broadcasts is lastAssistantVersion, which drops repeated assistant version
 * broadcasts.
 */
package com.vivo.hiboard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.event.ApplicationChangeEvent;
import common.holder.EmptyHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.mirafen.news.model.MiraFenDataManager;

import org.greenrobot.eventbus.EventBus;

public class ApplicationManagerInUI extends BroadcastReceiver {
    /**
     * Single shared instance; once it exists, contexts passed to later getInstance calls are
     * ignored.
     */
    private static ApplicationManagerInUI instance = null;

    private Context context = null;

    /**
     * Starts at "-1", so the first non-empty version that differs from it triggers a card update.
     */
    private String lastAssistantVersion = "-1";

    private ApplicationManagerInUI(Context context) {
        this.context = context;
    }

    public static ApplicationManagerInUI getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationManagerInUI(context);
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            String packageName = null;
            if (intent.getData() != null) {
                // Package broadcasts carry a "package:<name>" URI whose scheme-specific part is
                // the package name; the custom actions may carry no data, leaving packageName
                // null.
                packageName = intent.getData().getSchemeSpecificPart();
            }
            // Android sets EXTRA_REPLACING to true on the removed/added pair sent while an app is
            // updated; it defaults to false when absent.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            Logger.info("ApplicationManagerInUI", "receive broadcast, action: " + intent.getAction()
                    + ", replacing: " + replacing + ", packageName: " + packageName);
            // 快应用平台包发生变化时刷新
            if (TextUtils.equals(packageName, "com.vivo.hybrid")){
                // Runs for every action on this package, before the replacing split, so
                // installing, updating or removing it all trigger a refresh.
                BaseUtils.isHybridEngineSupportKeyguard(context, true);
                MiraFenDataManager.getMiraFenDataManager().notifyInnerAppChanged();
            }
            // During an update only the ADDED half posts an event, with code 1, so listeners see
            // one update instead of a removal followed by an install.
            if (replacing) {
                if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                    EventBus.getDefault().post(new ApplicationChangeEvent(packageName, 1));
                }
            } else {
                if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                    Logger.info("ApplicationManagerInUI", "application added, packageName: " + packageName);
                    EventBus.getDefault().post(new ApplicationChangeEvent(packageName, 0));
                } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
                    Logger.info("ApplicationManagerInUI", "application removed, packageName: " + packageName);
                    EventBus.getDefault().post(new ApplicationChangeEvent(packageName, 2));
                } else if (TextUtils.equals(action, "vivo.intent.action.ICON_RADUIS_CHANGE")) {
                    Logger.debug("ApplicationManagerInUI", "receive icon radius change broadcast");
                    EventBus.getDefault().post(new EmptyHolder());
                } else if ("com.vivo.assistant.viewmanager.channge.action".equals(action)) {
                    String viewVersion = intent.getStringExtra("key.view.manager.version");
                    // Empty versions and repeats of the last version are skipped; for broadcasts
                    // with "3", "3", "4" only two events are posted.
                    if (TextUtils.equals(viewVersion, lastAssistantVersion)|| TextUtils.isEmpty(viewVersion)) {
                        Logger.debug("ApplicationManagerInUI", "viewManager version is same with last" +
                                " version, version: " + viewVersion);
                        return;
                    }
                    lastAssistantVersion = viewVersion;
                    Logger.info("ApplicationManagerInUI", "receive assistant version not match " +
                            "broadcast, update assistant card");
                    // Posted with the fixed assistant package name and the update code 1, as if
                    // that app had been replaced.
                    EventBus.getDefault().post(new ApplicationChangeEvent("com.vivo.assistant", 1));
                }

            }
        } catch(Exception e){
            // Any exception is logged and swallowed, so a malformed broadcast cannot crash the
            // receiver.
            Logger.info("ApplicationManagerInUI","onReceive error ", e);
        }

    }

    /**
     * The package filter needs the "package" data scheme or add/remove broadcasts would not match;
     * the custom actions get separate filters without a scheme because they carry no package URI.
     */
    public void registerReceivers() {
        Logger.info("ApplicationManagerInUI", "register receiver");
        IntentFilter appStatusFilter = new IntentFilter();
        appStatusFilter.addDataScheme("package");
        appStatusFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        appStatusFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        context.registerReceiver(this, appStatusFilter);

        IntentFilter iconRadiusFilter = new IntentFilter();
        iconRadiusFilter.addAction("vivo.intent.action.ICON_RADUIS_CHANGE");
        context.registerReceiver(this, iconRadiusFilter);

        IntentFilter assistantUpdate = new IntentFilter();
        assistantUpdate.addAction("com.vivo.assistant.viewmanager.channge.action");
        context.registerReceiver(this, assistantUpdate);
    }
}
