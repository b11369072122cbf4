/*
 * Serializes railway trip beans and passes them to the RailwayServiceApi component from
 * ComponentRegistry, wrapping each payload in a ProtocolBean whose action name tells the receiver
 * to show or update, replace all, or cancel. When the registry yields no such component, nothing
 * is sent. sendTrainData also writes a flag to the "train_12306_data" store, keyed by notification
 * type and recognize id, and reports "notification_create". isDataSent reads that same flag, so
 * the report happens once per key.
 */
package com.vivo.railwaysdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.connect.RailwayServiceApi;

import util.TrainBeanUtils;

import java.util.ArrayList;
import java.util.List;

import app.util2.GsonTool2;
import app.util2.Logger;

import railway3.RailwayTag;

import railway.helper.ComponentRegistry;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;

import app.storage.MmkvStorage2;

public class RailwayDataSender {

    /**
     * An empty list returns before the registry lookup. Otherwise the whole list goes out as one
     * "allData_12306" message.
     */
    public static void sendTrainDataList(List<ChinaRailwayBean> beans) {
        List<ChinaRailwayBean> newBeans = new ArrayList<>(beans);
        if (newBeans.isEmpty()) {
            Logger.debug("RailwayDataSendLogic", "beans == null || beans.size() == 0");
            return;
        }
        // The payload is serialized twice: first the list, then the ProtocolBean that carries that
        // text as its param.
        String result = GsonTool2.toJson3(newBeans);
        Logger.debug("RailwayDataSendLogic", "sendTrainDatas beans:" + newBeans);

        RailwayTag compoment = ComponentRegistry.getInstance(RailwayServiceApi.class);
        // The instanceof test is also false for a null lookup result, so a missing service only
        // logs false.
        boolean serverService = compoment instanceof RailwayServiceApi;
        Logger.info("RailwayDataSendLogic", "sendTrainDatas serverService:" + serverService);
        if (serverService) {
            ProtocolBean bean = new ProtocolBean("allData_12306", result);
            result = GsonTool2.toJson3(bean);
            ((RailwayServiceApi) compoment).callbackData(result);

            Logger.debug("RailwayDataSendLogic", "sendTrainDatas bean.getParam:" + bean.getParam());
        }
    }

    /**
     * A null bean, or one that the controller flags through isSuperXDataDelete, is dropped. Every
     * other bean is sent as "showOrUpdate_12306" on each call, but only the first valid send for a
     * key stores the flag and reports.
     */
    public static void sendTrainData(Context context, ChinaRailwayBean bean) {
        if (bean == null) {
            Logger.warn("RailwayDataSendLogic", "sendTrainData trainBean is null");
            return;
        }
        ChinaRailwayController controller = ChinaRailwayController.getInstance(context);
        if (controller.isSuperXDataDelete(bean)) {
            Logger.debug("RailwayDataSendLogic", "SuperXDataDelete");
            return;
        }
        String result = GsonTool2.toJson3(bean);
        RailwayTag compoment = ComponentRegistry.getInstance(RailwayServiceApi.class);
        if (compoment instanceof RailwayServiceApi) {
            ProtocolBean pBean = new ProtocolBean("showOrUpdate_12306", result);
            String rResult = GsonTool2.toJson3(pBean);
            ((RailwayServiceApi) compoment).callbackData(rResult);
            // This check comes after the callback, so updates still go out every time and only the
            // report is deduplicated.
            if (!isDataSent(bean)) {
                boolean isValidTrain = TrainBeanUtils.isValidTrain(bean);
                Logger.debug("RailwayDataSendLogic", "train is valid : " + isValidTrain);
                if (isValidTrain) {
                    // The key must match the one built in isDataSent: type "A" with recognizeId
                    // "42" gives "A_42".
                    String notificationType = bean.notificationType + "_" + bean.recognizeId;

                    // The flag is stored before the wrapper lookup, so it is set even when no
                    // ASSISTANT wrapper exists and no report is made.
                    MmkvStorage2.openStore("train_12306_data").putBoolean(notificationType, true);
                    BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
                    if (businessWrapper != null) {
                        businessWrapper.reportData(new DataReportBean("notification_create", bean.recognizeId, "", "", ""));
                    }
                } else {
                    Logger.warn("RailwayDataSendLogic", "notification type is empty");
                }
            }
        }
    }

    /**
     * Sends only the recognizeId as the "cancelShow_12306" param. The sent flag is left in place,
     * so a later send for the same key does not report again.
     */
    public static void cancelTrainData(ChinaRailwayBean trainBean) {
        if (trainBean == null) {
            return;
        }
        RailwayTag compoment = ComponentRegistry.getInstance(RailwayServiceApi.class);
        if (compoment instanceof RailwayServiceApi) {
            ProtocolBean pBean = new ProtocolBean("cancelShow_12306", trainBean.recognizeId);
            String rResult = GsonTool2.toJson3(pBean);
            ((RailwayServiceApi) compoment).callbackData(rResult);
        }

    }

    /**
     * A null or empty notificationType returns false without reading the store. A missing key
     * reads as false.
     */
    public static boolean isDataSent(ChinaRailwayBean trainBean) {
        if (!TextUtils.isEmpty(trainBean.notificationType)) {
            String key = trainBean.notificationType + "_" + trainBean.recognizeId;
            boolean isSend = MmkvStorage2.openStore("train_12306_data").getBoolean(key, Boolean.FALSE);
            if (isSend) {
                Logger.debug("RailwayDataSendLogic", "has been send: " + key + ",cardId:" + trainBean.recognizeId);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
