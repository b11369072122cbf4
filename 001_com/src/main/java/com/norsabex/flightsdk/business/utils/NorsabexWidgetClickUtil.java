/*
 * Handles clicks on three parts of a flight widget (boarding pass, card detail, seat check-in) by
 * opening a deep link in the flight app. Each method first checks whether that app is installed.
 * If it is not, the method opens the app store, or, on the board and seat paths with the screen
 * locked, starts a keyguard activity without a URL. Otherwise it looks up a link in the JumpBean
 * list by key and, on the board and seat paths, routes it through the keyguard activity when the
 * screen is locked. The last step is a VIEW intent pinned to the app's package.
 */
package com.norsabex.flightsdk.business.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.JumpBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.connect.NorsabexKeyguardMediumActivity;

import java.util.List;

/**
 * @ClassName NorsabexWidgetClickUtil
 * @description 跳转工具类
 */
public class NorsabexWidgetClickUtil {
    private static final String TAG = "NorsabexWidgetClickUtil";

    /**
     * Opens the boarding-pass link. When the app is missing and the screen is locked, the keyguard
     * activity starts with no URL extra and the method returns even if that launch fails, so the
     * app store opens only on an unlocked screen.
     */
    public static void clickRemoteViewBoard(Context context, List<JumpBean> jumpBeanList) {
        LogTool.d(TAG, "mElectronicBoardLayout is click");
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (!CommonUtils.isAppInstall(context, "com.norsabex.android.msky.app")) {
            LogTool.d(TAG, "mElectronicBoardLayout is click,app uninstall");
            if (km.isKeyguardLocked()) {
                try {
                    Intent qrScanActivity = new Intent(context, NorsabexKeyguardMediumActivity.class);
                    qrScanActivity.setPackage("com.vivo.assistant");
                    qrScanActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(qrScanActivity);
                } catch (Exception e) {
                    LogTool.d(TAG, e.getMessage());
                }
                return;
            }
            AssistantCardUtils.jumpToAppStore();
            return;
        }
        // Looks up the link under the key "boardingPass". A null or empty result ends the click
        // with only a log line, so a widget without this link does nothing.
        String boardingPassUrl = AssistantCardUtils.getJumpLink(jumpBeanList, "boardingPass");
        if (TextUtils.isEmpty(boardingPassUrl)) {
            LogTool.d(TAG, "boardingPassUrl is empty");
            return;
        }
        // On a locked screen the URL travels in the "norsabex_click_url" extra. If that launch
        // throws, the method falls through and tries the direct VIEW intent.
        if (km.isKeyguardLocked()) {
            try {
                Intent qrScanActivity = new Intent(context, NorsabexKeyguardMediumActivity.class);
                qrScanActivity.putExtra("norsabex_click_url", boardingPassUrl);
                qrScanActivity.setPackage("com.vivo.assistant");
                qrScanActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(qrScanActivity);
                return;
            } catch (Exception e) {
                LogTool.d(TAG, e.getMessage());
            }
        }

        // Reached on an unlocked screen, or after the keyguard launch threw. Pinning the package
        // means only the flight app resolves the link, not a browser or chooser.
        try {
            Uri uri = Uri.parse(boardingPassUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.norsabex.android.msky.app");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Errors from parsing or starting the intent are not rethrown. They go to the
            // ASSISTANT wrapper's callback with code 4, and are dropped if no wrapper is
            // registered.
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                businessWrapper.getCallback().callbackException(4, e);
            }
        }

    }

    /**
     * 卡片点击，跳转详情
     *
     * @param context
     */
    public static void clickRemoteViewCard(Context context, List<JumpBean> jumpBeanList) {
        // Opens the detail link stored under "activityDetail". Unlike the board and seat handlers,
        // this path never checks the keyguard: a missing app leads to the app store, and the link
        // goes straight to the flight app.
        if (!CommonUtils.isAppInstall(context, "com.norsabex.android.msky.app")) {
            LogTool.d(TAG, "mDataSourceLayout is click,app uninstall");
            AssistantCardUtils.jumpToAppStore();
            return;
        }
        LogTool.d(TAG, "mDataSourceLayout is click");
        String detailsUrl = AssistantCardUtils.getJumpLink(jumpBeanList, "activityDetail");
        if (TextUtils.isEmpty(detailsUrl)) {
            LogTool.d(TAG, "detailsUrl is empty");
            return;
        }
        try {
            Uri uri = Uri.parse(detailsUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.norsabex.android.msky.app");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                businessWrapper.getCallback().callbackException(4, e);
            }
        }
    }


    /**
     * Opens the check-in link with the same steps as clickRemoteViewBoard. Here the uninstalled
     * case is written as if/else, so both branches share one return.
     */
    public static void clickRemoteViewSeat(Context context, List<JumpBean> jumpBeanList) {
        LogTool.d(TAG, "mCheckSeatLayout is click");
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (!CommonUtils.isAppInstall(context, "com.norsabex.android.msky.app")) {
            LogTool.d(TAG, "mCheckSeatLayout is click,app uninstall");
            if (km.isKeyguardLocked()) {
                try {
                    Intent qrScanActivity = new Intent(context, NorsabexKeyguardMediumActivity.class);
                    qrScanActivity.setPackage("com.vivo.assistant");
                    qrScanActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(qrScanActivity);
                } catch (Exception e) {
                    LogTool.d(TAG, e.getMessage());
                }
            } else {
                AssistantCardUtils.jumpToAppStore();
            }
            return;
        }

        // The key is "chedkIn" as written, so a JumpBean stored under any other spelling will not
        // match and the click ends here.
        String checkInUrl = AssistantCardUtils.getJumpLink(jumpBeanList, "chedkIn");
        if (TextUtils.isEmpty(checkInUrl)) {
            LogTool.d(TAG, "checkInUrl is empty");
            return;
        }
        // As on the board path, a failed keyguard launch does not return, so control falls through
        // to the direct VIEW intent below.
        if (km.isKeyguardLocked()) {
            try {
                Intent qrScanActivity = new Intent(context, NorsabexKeyguardMediumActivity.class);
                qrScanActivity.putExtra("norsabex_click_url", checkInUrl);
                qrScanActivity.setPackage("com.vivo.assistant");
                qrScanActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(qrScanActivity);
                return;
            } catch (Exception e) {
                LogTool.d(TAG, e.getMessage());
            }
        }
        // Uses the same package-pinned launch and code-4 error reporting as the other two
        // handlers.
        try {
            Uri uri = Uri.parse(checkInUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.norsabex.android.msky.app");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                businessWrapper.getCallback().callbackException(4, e);
            }
        }
    }
}
