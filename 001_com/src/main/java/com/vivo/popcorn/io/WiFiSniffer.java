/*
 * Probes a URL over the plain Wi-Fi path and over the extended Wi-Fi path. Each probe reports its
 * outcome to NetworkStateInfo.apiRequestEndForWiFi. sniff checks the preconditions and applies a
 * separate 60-second throttle to each path. It then hands each probe to a background task thread,
 * so the caller never waits on the network.
 */
package com.vivo.popcorn.io;

import android.text.TextUtils;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.NetworkUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.popcorn.export.PlayerService;

import java.io.IOException;

import player.http.ClientFactory;

public class WiFiSniffer {
    /**
     * Wall-clock milliseconds of the last probe on each path; both start at 0, so the first check
     * after startup is always due.
     */
    private static long lastWifiSniffTime;
    private static long lastExtWifiSniffTime;

    /**
     * A null client logs an error and sends nothing; the timestamp that sniff has already set
     * stays, so that path waits out its full minute anyway.
     */
    private static void sendSnifferRequest(OkHttpClient client, String url, boolean isExtWiFi) {
        if (client == null) {
            BBKLog.e("WiFiSniffer", "request sniffer client is null , isExtWiFi : " + isExtWiFi);
            return;
        }
        BBKLog.d("WiFiSniffer", "request sniffer start with url :" + url + " , isExtWiFi : " + isExtWiFi);
        ThreadUtils.getTaskThread().execute(new Runnable() {
            @Override
            public void run() {
                runSnifferRequest(url, client, isExtWiFi);
            }
        });

    }

    private static void runSnifferRequest(String url, OkHttpClient client, boolean isExtWiFi) {
        // The Range header asks for only bytes 0-1, which keeps each probe small;
        // try-with-resources closes the response.
        try (Response response = client.newCall(new Request.Builder().url(url)
                .addHeader("Range", "bytes=0-1").build()).execute()) {
            // Any response counts as success unless its code is -1.
            NetworkStateInfo.apiRequestEndForWiFi(response.code() != -1, isExtWiFi, url);
        } catch (IOException e) {
            // A network failure is reported as unsuccessful for the same path and URL.
            NetworkStateInfo.apiRequestEndForWiFi(false, isExtWiFi, url);
            BBKLog.e("WiFiSniffer", "request sniffer is ext wifi : " + isExtWiFi + " , exception : " + e);
        }
    }

    public static void sniff(String appId, String url) {
        if (TextUtils.isEmpty(appId)) {
            BBKLog.e("WiFiSniffer", "request sniffer app id is null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            BBKLog.e("WiFiSniffer", "request sniffer url is null");
            return;
        }
        if (!NetworkUtils.isWifiConnected()) {
            BBKLog.e("WiFiSniffer", "request sniffer is not wifi network");
            return;
        }
        // Nothing is sent unless the app's settings enable extended Wi-Fi and an extended Wi-Fi
        // network exists; the plain Wi-Fi probe is also skipped when either check fails.
        if (!PlayerService.get(appId).settings().getSettings().isUseExtWiFi() || !ExtWiFiSocketFactory.isExtWiFiNetworkNotNull()) {
            return;
        }
        // Each path is marked before its request is queued, so a second sniff within the window
        // sends nothing even while the first probe is still running.
        if (isWifiSniffDue()) {
            markWifiSniffed();
            sendSnifferRequest(ClientFactory.getDefaultConnection(appId).getOkHttpClient(), url, false);
        }
        if (isExtWifiSniffDue()) {
            markExtWifiSniffed();
            sendSnifferRequest(ClientFactory.getExtWiFiConnection(appId).getOkHttpClient(), url, true);
        }
    }

    public static boolean isExtWifiSniffDue() {
        // Strictly greater than: with a last probe at 1,000,000 ms, a probe is due only from
        // 1,000,001 + 60,000 = 1,060,001 ms onward.
        return System.currentTimeMillis() > lastExtWifiSniffTime + 60000L;
    }

    public static boolean isWifiSniffDue() {
        return System.currentTimeMillis() > lastWifiSniffTime + 60000L;
    }

    public static void markExtWifiSniffed() {
        lastExtWifiSniffTime = System.currentTimeMillis();
    }

    public static void markWifiSniffed() {
        lastWifiSniffTime = System.currentTimeMillis();
    }
}
