/*
 * Broadcast entry point that starts dex optimization for plugins in the background. A
 * package-replaced broadcast considers every locally stored plugin, while the custom dexoat action
 * names one plugin by id, version and apk path. Either way, each plugin not yet optimized is
 * handed to DexOatService with a listener whose results are only logged and flagged by the base
 * class.
 */
package com.vivo.lightloader.loader.oat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log3.LogUtil2;
import app.loader.ApkParseHelper;
import app.loader.PluginManager;
import app.plugin.PluginPathUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import plugin.store.PluginInfo2;

public class DexOatReceiver extends BroadcastReceiver {
    public DexOatReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil2.debug("DexOatReceiver", "onReceive>>>>" + intent + " : " + intent.getAction());
        List<PluginInfo2> infoList = null;
        // After the app itself is updated, every plugin that scanLocalPlugins returns is checked.
        if ("android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction())) {
            infoList = ApkParseHelper.scanLocalPlugins(context, -1);
        } else if ("vivo.loader.dexoat".equals(intent.getAction())) {
            int id = intent.getIntExtra("id", -1);
            int version = intent.getIntExtra("version", -1);
            String apkPath = intent.getStringExtra("apkFilePath");
            // A supplied apk path must resolve inside this plugin's version directory; otherwise
            // the broadcast is dropped before anything runs.
            if (apkPath != null && !isInsideDir(apkPath, PluginPathUtil.getVersionDir(context.getApplicationContext(), id, version))) {
                LogUtil2.warn("DexOatReceiver", "invaliad path >> " + apkPath + ", ver :" + version + " id : " + id);
                return;
            }

            infoList = Arrays.asList(new PluginInfo2(-1L, id, version, apkPath));
        }

        // Any other action leaves infoList null and ends in the empty-list warning.
        if (infoList != null && !infoList.isEmpty()) {
            // An exception stops the loop, so plugins after the failing one are not queued.
            try {
                Iterator iterator = infoList.iterator();

                while(iterator.hasNext()) {
                    PluginInfo2 info = (PluginInfo2)iterator.next();
                    if (info != null) {
                        if (!PluginManager.isDexOpted(context, info)) {
                            LogUtil2.info("DexOatReceiver", "start dexopt : id " + info.id + ", v " + info.version);
                            DexOatService.startDexOat(info, context.getApplicationContext(), new DexOatService.DexOatListener("DexOatReceiver") {
                                @Override
                                public void onStart(String dexPath) {
                                    // super.onStart must run (it is @CallSuper) so that startTime
                                    // and dexPath are set before onResult writes the flag file.
                                    super.onStart(dexPath);
                                }

                                @Override
                                public void onFinished(boolean success, String msg, Throwable throwable) {
                                }
                            });
                        } else {
                            LogUtil2.debug("DexOatReceiver", "dexopt already done " + info.id + ", v " + info.version);
                        }
                    }
                }

                LogUtil2.debug("DexOatReceiver", "onReceive>>>> end");
            } catch (Exception e) {
                LogUtil2.error("DexOatReceiver", "onReceive err happend", e);
            }
        } else {
            LogUtil2.warn("DexOatReceiver", "list empty");
        }

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. A separator is appended to
     * the base so that a sibling such as ".../2x/a.apk" is not accepted for base ".../2", while
     * the base itself also counts. A null base or a path that cannot be resolved yields false.
     */
    private static boolean isInsideDir(String path, String baseDir) {
        if (baseDir == null) {
            return false;
        }
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            LogUtil2.error("DexOatReceiver", "resolve path err", e);
            return false;
        }
    }
}
