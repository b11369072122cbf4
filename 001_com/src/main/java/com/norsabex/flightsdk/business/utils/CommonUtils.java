/*
 * Static helpers that mostly query device abilities through the business wrapper registered for a
 * business type. The current type is kept in a static field that setCurrentBusinessType must fill
 * before queryRomVersion, isRom14Version, queryVaidString or getNorsabexFenceData can reach a
 * wrapper. Each of these resolves the wrapper, then its IDevAbility, and falls back to null,
 * false, -1 or "" when either is missing. isSupportNewUI always uses the ASSISTANT wrapper instead
 * of the current type. The remaining helpers extract the boarding time, check for an installed
 * package and test layout direction.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.data.NorsabexFenceData;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.Locale;

public class CommonUtils {

    private static final String TAG = "CommonUtils";
    /**
     * norsabex 包名
     */
    public static final String NORSABEX_APP_PKG = "com.norsabex.android.msky.app";
    /**
     * 当前的业务方，可能为null
     */
    private static BusinessType mCurrentBusinessType = null;

    /**
     * Splits the boarding-open time on single spaces and keeps the second token, so a value such
     * as "X 08:30" yields "08:30". A value with no space is returned whole, while a null bean, an
     * empty time or an empty second token (from two spaces in a row) yields "--".
     */
    public static String getBoardTimeStandardInfo(NorsabexFlightBean errorNorsabexBean) {
        if (null == errorNorsabexBean) {
            LogTool.d(TAG, "bean is null");
            return "--";
        }
        String boardingOpenTime = "--";
        if (!TextUtils.isEmpty(errorNorsabexBean.getBoardingOpenTime())) {
            String[] boardingOpenInfos = errorNorsabexBean.getBoardingOpenTime().split(" ");
            if (boardingOpenInfos.length < 2) {
                boardingOpenTime = errorNorsabexBean.getBoardingOpenTime();
            } else {
                if (!TextUtils.isEmpty(boardingOpenInfos[1])) {
                    boardingOpenTime = boardingOpenInfos[1];
                }
            }
        }
        return boardingOpenTime;
    }

    public static BusinessType getCurrentBusinessType() {
        return mCurrentBusinessType;
    }

    public static NorsabexFenceData getNorsabexFenceData() {
        BusinessType businessType = CommonUtils.getCurrentBusinessType();
        LogTool.d(TAG, "getNorsabexFenceData businessType : " + businessType);
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(businessType);
        if (null == wrapper) {
            return null;
        }
        IDevAbility devAbility = wrapper.getDevAbility();
        if (null == devAbility) {
            return null;
        }
        return devAbility.getNorsabexFenceData();
    }

    public static boolean isAppInstall(Context context, String target) {
        try {
            // Flags 0 asks only for basic package info; a missing package throws
            // NameNotFoundException, which is logged and ends in false.
            PackageInfo pckInfo = context.getPackageManager().getPackageInfo(target, 0);
            return pckInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            LogTool.e(TAG, "isAppInstalled NameNotFoundException " + e.getMessage());
        }
        return false;
    }

    /**
     * Returns false, rather than throwing, when no wrapper or device ability exists for the
     * current business type.
     */
    public static boolean isRom14Version() {
        DefaultBusinessWrapper wrapper =
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(CommonUtils.getCurrentBusinessType());
        if (null == wrapper) {
            return false;
        }
        IDevAbility devAbility = wrapper.getDevAbility();
        if (null == devAbility) {
            return false;
        }
        return devAbility.isAboveRom14Version();
    }

    /**
     * 判断当前是否是RTL
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isSupportNewUI() {
        DefaultBusinessWrapper wrapper =
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (null == wrapper) {
            return false;
        }
        IDevAbility devAbility = wrapper.getDevAbility();
        if (null == devAbility) {
            return false;
        }
        return devAbility.isSupportNewUI();
    }

    /**
     * The -1 fallback sits below any real version, so checks such as the version 15 threshold in
     * NorsabexUiView treat a missing wrapper as an old ROM.
     */
    public static float queryRomVersion() {
        DefaultBusinessWrapper wrapper =
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(CommonUtils.getCurrentBusinessType());
        if (null == wrapper) {
            return -1;
        }
        IDevAbility devAbility = wrapper.getDevAbility();
        if (null == devAbility) {
            return -1;
        }
        return devAbility.queryRomVersion();
    }

    /**
     * Falls back to an empty string when the wrapper or ability is missing, so callers must check
     * for emptiness, not null.
     */
    public static String queryVaidString() {
        BusinessType businessType = CommonUtils.getCurrentBusinessType();
        LogTool.d(TAG, "queryVaidString businessType : " + businessType);
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(businessType);
        if (null == wrapper) {
            return "";
        }
        IDevAbility devAbility = wrapper.getDevAbility();
        if (null == devAbility) {
            return "";
        }
        return devAbility.queryDevId();
    }

    public static void setCurrentBusinessType(BusinessType businessType) {
        CommonUtils.mCurrentBusinessType = businessType;
    }

}
