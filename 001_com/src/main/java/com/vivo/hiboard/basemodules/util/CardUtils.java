package com.vivo.hiboard.basemodules.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.NavBarColorMessage;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Card helpers of the old board view (MainView) and its SystemUI window: list sizes, the cards'
 * places on the board, the quick services and a few device states.
 */
public class CardUtils {
    private static final String TAG = "CardUtils";

    /** Set once the SystemUI window has started scrolling the board in. */
    private static volatile boolean sScrollStarted = false;

    public static int getPortLeftRightPadding(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.card_list_margin_start);
    }

    public static int getSearchBoxHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.search_box_height);
    }

    public static int getScreenWidth(Context context) {
        return CommonUtils.getScreenWidth(context);
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return BaseUtils.isPackageInstalled(packageName, context);
    }

    /** Whether this app is the default home (the activity a HOME intent resolves to). */
    public static boolean isHomeDefault(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /** The pid of the running process of that name, -1 when it does not run. */
    public static int getProcessId(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (processName != null && processName.equals(process.processName)) {
                    return process.pid;
                }
            }
        }
        return -1;
    }

    public static void closeCursor(Cursor cursor) {
        CommonUtils.closeCursor(cursor);
    }

    /** {position of the card of that type on the board}; -1 when the card is not on it. */
    public static int[] getCardLocation(int cardType, Context context) {
        return new int[]{CardUtils2.getCardPosition(context, cardType)};
    }

    /** {position, style} of the card of that type; {-1, -1} when the card is not on the board. */
    public static int[] getCardPositionAndStyle(int cardType, Context context) {
        int[] result = new int[]{-1, -1};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.CARDS_URI, new String[]{"orderIndex", "cardStyle"},
                    "type=?", new String[]{String.valueOf(cardType)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                result[0] = cursor.getInt(0);
                result[1] = cursor.getInt(1);
            }
        } catch (Exception e) {
            HiLogger.error(TAG, "getCardPositionAndStyle fail", e);
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public static boolean isQuickServiceOpen() {
        return QuickServiceManager.INSTANCE.isQuickServiceOpen();
    }

    /** Whether the quick service of that id is among those the quick-service card shows. */
    public static boolean isQuickServiceAdded(Context context, long compId) {
        for (CydaViaInfo info : QuickServiceManager.INSTANCE.getShowingInfos()) {
            if (info != null && info.getType() == compId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isScrollStarted() {
        return sScrollStarted;
    }

    public static void setScrollStarted(boolean started) {
        sScrollStarted = started;
    }

    /** Hands the navigation bar colour SystemUI asks for to the board (the controllers set it). */
    public static void setNavBarColor(int color) {
        EventBus.getDefault().post(new NavBarColorMessage(color));
    }
}
