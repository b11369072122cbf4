/*
 * Picks which action button a flight card shows, using a flight bean's status flags and its
 * uiStatus value. matchBtnByStatus first derives a base choice from the check-in, security and
 * boarding flags. getFunctionBtnType then lets the uiStatus policy override it: the policy case
 * wins wherever it sets a value, and the base choice stands otherwise.
 */
package com.norsabex.flightsdk.business.utils;

import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;

/**
 * 首页航班界面底展辅助类
 */
public class FlightUIHelper {
    private static final String TAG = "FlightUiHelper";

    /**
     * Button type codes returned by getFunctionBtnType; -1 means no button.
     */
    public static final int FLIGHT_BUTTON_NONE = -1;
    public static final int FLIGHT_PRE_CHECK = 1;
    public static final int FLIGHT_CHECK_SEAT = 2;
    public static final int FLIGHT_ELECTRONIC_BOARD = 3;

    /**
     * 根据服务端返回的航班卡片uiStatus字段展示不同的按钮
     *
     * @param norsabexFlightBean 行程信息
     * @return 按钮类型
     */
    public static int getFunctionBtnType(NorsabexFlightBean norsabexFlightBean) {
        // The bean must be non-null, because its getters are called without a check.
        int btnType = matchBtnByStatus(norsabexFlightBean);
        // 底展最初状态
        PolicyType policyType;
        // An empty uiStatus maps to POLICY_TYPENONE, which has no case in the switch, so the base
        // choice is kept.
        if(TextUtils.isEmpty(norsabexFlightBean.getUiStatus())){
            policyType = PolicyType.POLICY_TYPENONE;
        }else {
            policyType = PolicyType.fromName(norsabexFlightBean.getUiStatus());
        }

        switch (policyType) {
            // 值机支持打开，且用户未值机 --> 选座
            case ONLINEOPENED:
                if (norsabexFlightBean.isSupportCheckin()) {
                    if (!norsabexFlightBean.isUserCheckinStatus()) {
                        btnType = FLIGHT_CHECK_SEAT;
                    }
                }
                break;
            // 当前已经值机，并且不久要起飞，显示电子登机牌
            case CHECKEDIN:
            case PROVIDERBEFORE45MIN:
            case BOARDURGE:
            case BOARDSTART:
            case BOARDED:
            case BOARDEND:
                if (norsabexFlightBean.isSupportBoardingPass()) {
                    btnType = FLIGHT_ELECTRONIC_BOARD;
                }
                break;
            case SECURITYCHECKED:
                if (norsabexFlightBean.isSupportBoardingPass()) {
                    btnType = FLIGHT_ELECTRONIC_BOARD;
                }
                break;
            // 飞行中、已到达和轮播切换：不显示按钮
            case INFLIGHT:
            case ARRIVE:
            case CAROUSELCHANGE:
                // These states clear any base choice, a boarding pass included.
                btnType = FLIGHT_BUTTON_NONE;
                break;
            default:
                break;
        }
        LogTool.d(TAG, "matchBtnByStatus btnType:" + btnType);
        return btnType;
    }

    /**
     * 根据上层数据状态匹配按钮类型,不需要立即显示
     *
     * @param norsabexFlightBean 行程信息
     * @return 按钮类型
     */
    private static int matchBtnByStatus(NorsabexFlightBean norsabexFlightBean) {
        int funcType = FLIGHT_BUTTON_NONE;
        PolicyType policyType;
        if (TextUtils.isEmpty(norsabexFlightBean.getUiStatus())) {
            policyType = PolicyType.POLICY_TYPENONE;
        } else {
            policyType = PolicyType.fromName(norsabexFlightBean.getUiStatus());
        }
        //如果当前用户已经办理登机则呈现电子登机牌
        if (norsabexFlightBean.isSupportBoardingPass()
                && (norsabexFlightBean.isUserCheckinStatus() || norsabexFlightBean.isSecurityCheckStatus()) && !norsabexFlightBean.isUserBoardingStatus()) {
            // The boarding pass wins when it is supported and the user is checked in or through
            // security but has not yet boarded.
            funcType = FLIGHT_ELECTRONIC_BOARD;
            LogTool.d(TAG, "matchBtnByStatus FLIGHT_ELECTRONIC_BOARD");
            return funcType;
            //值机状态为已开放，且用户未值机，并且机位图未打开，可以选座
        } else if (norsabexFlightBean.isSupportCheckin()
                && !norsabexFlightBean.isUserCheckinStatus()
                && TextUtils.equals(norsabexFlightBean.getCheckinStatus(), "\u5df2\u5f00\u653e")
                && !((policyType.subState >= PolicyType.BOOKOPENED.subState && norsabexFlightBean.isBookOpen()))) {
            // Seat selection also requires the check-in status to equal a fixed status string. It
            // is withheld once the policy's subState has reached BOOKOPENED's while the bean
            // reports booking as open.
            funcType = FLIGHT_CHECK_SEAT;
            LogTool.d(TAG, "matchBtnByStatus FLIGHT_CHECK_SEAT");
            return funcType;
        }
        LogTool.d(TAG, "matchBtnByStatus FLIGHT_BUTTON_NONE");
        return funcType;
    }
}
