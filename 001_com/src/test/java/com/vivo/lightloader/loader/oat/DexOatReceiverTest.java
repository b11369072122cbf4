package com.vivo.lightloader.loader.oat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.plugin.PluginPathUtil;

/**
 * A dex-opt request, sent to the app's DexOatReceiver as the plugin manager sends it, whose apk path climbs out of
 * the plugin's version folder is refused before any optimisation starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DexOatReceiverTest {
    @Test
    public void requestForAnApkOutsideThePluginFolderIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        String outside = PluginPathUtil.getVersionDir(app, 7, 3) + "/../../8/1/other.apk";

        app.sendBroadcast(new Intent("vivo.loader.dexoat").setClass(app, DexOatReceiver.class)
                .putExtra("id", 7).putExtra("version", 3).putExtra("apkFilePath", outside));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> said = ShadowLog.getLogsForTag("L_L_DexOatReceiver").stream().map(item -> item.msg)
                .filter(msg -> !msg.startsWith("onReceive")).collect(Collectors.toList());
        assertEquals(List.of("invaliad path >> " + outside + ", ver :3 id : 7"), said);
    }
}
