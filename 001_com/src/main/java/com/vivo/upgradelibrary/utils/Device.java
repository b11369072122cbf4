package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.NetRequestParams;

import java.util.List;

/**
 * SIM state of the device for the update requests: for each of the two slots the carrier name and
 * the time the SIM was recorded, and which slot is the main (default data) SIM. getNetInfo reads
 * it once; getNetState says whether it has been read.
 */
public class Device {
    private static final String TAG = "Device";

    private static volatile boolean sNetState = false;
    private static String sSimId1 = null;
    private static String sSimId2 = null;
    private static long sSimTime1 = 0;
    private static long sSimTime2 = 0;
    private static int sSimMode = NetRequestParams.MAIN_SIM_DEF_VALUE;

    public static boolean getNetState(Context context) {
        return sNetState;
    }

    /**
     * Reads the active subscriptions. Without the phone-state permission (or without telephony)
     * the values stay unset and the state stays false, so the next request tries again.
     */
    public static synchronized void getNetInfo(Context context) {
        if (context == null) {
            return;
        }
        try {
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (manager == null) {
                return;
            }
            List<SubscriptionInfo> list = manager.getActiveSubscriptionInfoList();
            String id1 = null;
            String id2 = null;
            long time1 = 0;
            long time2 = 0;
            long now = System.currentTimeMillis();
            if (list != null) {
                for (SubscriptionInfo info : list) {
                    CharSequence name = info.getCarrierName();
                    if (info.getSimSlotIndex() == 0) {
                        id1 = name == null ? null : name.toString();
                        time1 = now;
                    } else if (info.getSimSlotIndex() == 1) {
                        id2 = name == null ? null : name.toString();
                        time2 = now;
                    }
                }
            }
            int mode = NetRequestParams.MAIN_SIM_DEF_VALUE;
            int dataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
            if (dataSubId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                SubscriptionInfo dataInfo = manager.getActiveSubscriptionInfo(dataSubId);
                if (dataInfo != null) {
                    mode = dataInfo.getSimSlotIndex();
                }
            }
            sSimId1 = id1;
            sSimId2 = id2;
            sSimTime1 = time1;
            sSimTime2 = time2;
            sSimMode = mode;
            sNetState = true;
        } catch (Throwable e) {
            LogPrinter.print(TAG, "getNetInfo", e.toString());
        }
    }

    public static String getSimId1(Context context) {
        return sSimId1;
    }

    public static String getSimId2(Context context) {
        return sSimId2;
    }

    public static long getSimTime1(Context context) {
        return sSimTime1;
    }

    public static long getSimTime2(Context context) {
        return sSimTime2;
    }

    public static int getSimMode(Context context) {
        return sSimMode;
    }
}
