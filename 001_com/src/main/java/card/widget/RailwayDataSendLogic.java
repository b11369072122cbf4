/*
 * Pushes train-ticket records as JSON ProtocolBean messages to the component registered under
 * RailwayServiceContract, and remembers which records have already produced a notification report.
 * Single records go out as showOrUpdate and whole lists as allData. Removals go out as cancelShow
 * and carry only the recognizeId. Each record's key is its notificationType, an underscore, its
 * recognizeId and its orderId; it is stored as true in the crgecent_data store when the record is
 * marked sent. hasBeenSent reads that same key, so each key is reported at most once; with no
 * matching service registered, sends are skipped without error.
 */
package card.widget;

import android.content.Context;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.connect.RailwayServiceContract;

import java.util.ArrayList;
import java.util.List;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import app.device.BaseServiceInterface;
import app.logging.JsonUtils2;
import app.logging.LogUtils2;
import app.railway2.ComponentRegistry;
import app.railway3.RailwayController;
import app.storage.MmkvStorage2;
import app.trainticket.TrainBeanUtils;

public class RailwayDataSendLogic {

    /**
     * Asks the client to drop one card by recognizeId; a null bean or a missing service only
     * produces a log line.
     */
    public static void deleteTrainData(CrgecentTrainBean trainBean) {
        if (trainBean == null) {
            LogUtils2.warn("RailwayDataSendLogic", "deleteTrainData trainBean is null");
            return;
        }
        LogUtils2.debug("RailwayDataSendLogic", "deleteTrainData: " + trainBean.recognizeId);
        BaseServiceInterface serverService = ComponentRegistry.getComponent(RailwayServiceContract.class);
        LogUtils2.debug("RailwayDataSendLogic", "deleteTrainData serverService: " + serverService);
        if (serverService instanceof RailwayServiceContract) {
            LogUtils2.debug("RailwayDataSendLogic", "deleteTrainData: send to client");
            ProtocolBean bean = new ProtocolBean("cancelShow", trainBean.recognizeId);
            ((RailwayServiceContract) serverService).callbackData(JsonUtils2.toJson4(bean));
        }
    }

    /**
     * Key example: type A, recognizeId r1 and orderId o9 give A_r1o9, with no separator between
     * the last two parts. An empty or null notificationType returns false without reading the
     * store.
     */
    public static boolean hasBeenSent(CrgecentTrainBean trainBean) {
        if (!TextUtils.isEmpty(trainBean.notificationType)) {
            String notificationId = trainBean.notificationType + "_" + trainBean.recognizeId + trainBean.orderId;
            if (MmkvStorage2.openStore("crgecent_data").getBoolean(notificationId, Boolean.FALSE)) {
                LogUtils2.debug("RailwayDataSendLogic", "has been send: " + notificationId);
                return true;
            }
        }
        return false;
    }

    public static void sendTrainData(Context context, CrgecentTrainBean trainBean) {
        if (trainBean == null) {
            LogUtils2.warn("RailwayDataSendLogic", "sendTrainData trainBean is null");
            return;
        }

        // Skips the send only when the controller reports this record's data as deleted and the
        // record's notificationType also equals the current user token.
        if (RailwayController.getInstance(context).isSuperXDataDeleted(trainBean)
                && TextUtils.equals(trainBean.notificationType, RailwayController.getInstance(context).getUserToken())) {
            LogUtils2.debug("RailwayDataSendLogic", "SuperXDataDelete");
            return;
        }

        String data = JsonUtils2.toJson4(trainBean);
        BaseServiceInterface serverService = ComponentRegistry.getComponent(RailwayServiceContract.class);
        if (!(serverService instanceof RailwayServiceContract)) {
            return;
        }

        // The update reaches the client on every call that gets this far; only the report and the
        // store write below are guarded by the sent flag.
        ProtocolBean bean = new ProtocolBean("showOrUpdate", data);
        ((RailwayServiceContract) serverService).callbackData(JsonUtils2.toJson4(bean));
        if (hasBeenSent(trainBean)) {
            return;
        }
        LogUtils2.debug("RailwayDataSendLogic", "train is valid : " + TrainBeanUtils.isValidTrain(trainBean));
        // The key is written before the report, so a later call treats the record as sent even
        // when no business wrapper was available to report it.
        if (TrainBeanUtils.isValidTrain(trainBean)) {
            String notificationId = trainBean.notificationType + "_" + trainBean.recognizeId + trainBean.orderId;
            MmkvStorage2.openStore("crgecent_data").putBoolean(notificationId, true);
            BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                businessWrapper.reportData(new DataReportBean("notification_create", trainBean.recognizeId, ""));
            }
        } else {
            LogUtils2.warn("RailwayDataSendLogic", "notification type is empty");
        }
    }

    public static void sendTrainDatas(List<CrgecentTrainBean> trainBeans) {
        List<CrgecentTrainBean> trainBeanList = new ArrayList<>();
        trainBeanList.addAll(trainBeans);

        // Walks from last to first, reporting and marking each unsent record; already-sent records
        // stay in the list and still go out in the single allData message below.
        for (int i = trainBeanList.size() - 1; i >= 0; i--) {
            LogUtils2.debug("RailwayDataSendLogic", "notificationType: " + trainBeanList.get(i).notificationType);
            if (!hasBeenSent(trainBeanList.get(i))) {
                BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
                if (businessWrapper != null) {
                    businessWrapper.reportData(new DataReportBean("notification_create", trainBeanList.get(i).recognizeId, ""));
                }
                String notificationId = trainBeanList.get(i).notificationType + "_"
                        + trainBeanList.get(i).recognizeId
                        + trainBeanList.get(i).orderId;
                MmkvStorage2.openStore("crgecent_data").putBoolean(notificationId, true);
            }
        }
        // An empty input list sends nothing to the client.
        if (trainBeanList.size() == 0) {
            LogUtils2.debug("RailwayDataSendLogic", "beans == null || beans.size() == 0");
            return;
        }
        String data = JsonUtils2.toJson4(trainBeanList);
        LogUtils2.debug("RailwayDataSendLogic", "sendTrainDatas beans:" + trainBeanList);
        BaseServiceInterface serverService = ComponentRegistry.getComponent(RailwayServiceContract.class);
        if (serverService instanceof RailwayServiceContract) {
            ProtocolBean bean = new ProtocolBean("allData", data);
            ((RailwayServiceContract) serverService).callbackData(JsonUtils2.toJson4(bean));
            LogUtils2.debug("RailwayDataSendLogic", "sendTrainDatas bean.getParam:" + bean.getParam());
        }
    }
}
