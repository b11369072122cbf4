/*
 * Decides which notification type each flight card should carry, keeps per-card sent flags in the
 * "norsabex" key-value storage, and pushes cards to the registered server service as JSON protocol
 * messages. sendFlightData handles one card: when the new UI is supported it may take its type and
 * UI status from NorsabexPolicy. superxTypeBackspinProcess then moves the type forward to a later
 * type already sent, and isSendToClient decides whether this is a first send, which is flagged,
 * reported as "notification_create" and possibly marked for heads-up. sendFlightDatas applies the
 * same steps to a list and sends it as one "allData" message, while deleteFlightData sends
 * "cancelShow" with only the card id. The sent flags are the only state kept between calls.
 */
package com.norsabex.flightsdk.business.assistant;

import android.content.Context;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.connect.INorsabexServerService;
import com.norsabex.flightsdk.connect.NorsabexWrapper;
import com.norsabex.flightsdk.controller.policy.NorsabexPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NorsabexDataSendLogic {
    private final String TAG = "NorsabexDataSendLogic";
    /**
     * Fixed progression of notification types, where a type's index decides which types count as
     * later. It is cleared and refilled on every superxTypeBackspinProcess call and shared by all
     * calls on the same instance.
     */
    private final ArrayList<String> notificationTypeList = new ArrayList<>();

    /**
     * Mutates and returns the same bean, and callers rely only on the mutation. Types not in the
     * list, such as the gate-change type, and the last type pass through unchanged. Otherwise
     * every later type is checked in order, and each one found sent for this card overwrites the
     * type, so the latest sent one wins. Example: boarding start (index 3) with take-off (5) sent
     * and baggage (6) not sent becomes take-off. With both sent it becomes baggage, and with
     * neither it stays boarding start.
     */
    private NorsabexFlightBean superxTypeBackspinProcess(@NotNull NorsabexFlightBean bean) {
        LogTool.d(TAG,"superxTypeBackspinProcess getNotificationType : " + bean.getNotificationType());
        // Clearing first keeps the list at exactly seven entries, however many times this runs.
        notificationTypeList.clear();
        notificationTypeList.add("norsabex_flight_departure_notification");
        notificationTypeList.add("norsabex_flight_arrival_station_notification");
        notificationTypeList.add("norsabex_flight_check_in_overdue_notification");
        notificationTypeList.add("norsabex_flight_boarding_start_notification");
        notificationTypeList.add("norsabex_flight_boarding_finish_notification");
        notificationTypeList.add("norsabex_flight_take_off_notification");
        notificationTypeList.add("norsabex_flight_baggage_notification");
        LogTool.d(TAG,"superxTypeBackspinProcess bean.getNotificationType() : " + bean.getNotificationType());
        if (notificationTypeList.contains(bean.getNotificationType())) {
            int index = notificationTypeList.indexOf(bean.getNotificationType());
            LogTool.d(TAG,"superxTypeBackspinProcess index : "+index + "notificationTypeList.size() : "+notificationTypeList.size());
            if(index != notificationTypeList.size()-1){
                // 跳到后续已发送过的最晚类型，避免通知类型回退
                for (int i = index + 1; i < notificationTypeList.size() ; i ++ ) {
                    // The test uses the list entry rather than the bean's current type, so an
                    // overwrite earlier in this loop does not change what later iterations check.
                    if (isSendNotificationType(bean.getCardId(), notificationTypeList.get(i))) {
                        bean.setNotificationType(notificationTypeList.get(i));
                        LogTool.d(TAG,"superxTypeBackspinProcess  bean.getCardId() : " +bean.getCardId() + "notificationTypeList.get(i) : " + notificationTypeList.get(i));
                    }
                }
                LogTool.d(TAG,"superxTypeBackspinProcess all not isSendNotificationType");
            }else {
                LogTool.d(TAG,"superxTypeBackspinProcess return last notification ");
            }
        }
        LogTool.d(TAG,"superxTypeBackspinProcess not list contain type");

        return bean;
    }

    /**
     * 删除单个航旅实况卡片的数据
     *
     * @param flightBean 卡片数据
     */
    public void deleteFlightData(NorsabexFlightBean flightBean) {
        if (flightBean == null) {
            LogTool.w(TAG, "deleteFlightData flightBean is null");
            return;
        }

        LogTool.d(TAG, "deleteFlightData: " + flightBean.getCardId());

        // 发送数据
        INorsabexBaseService baseService = ServiceManager.getService(INorsabexServerService.class);

        LogTool.d(TAG, "deleteFlightData serverService: " + baseService);

        // If no service is registered, or the registered one is not an INorsabexServerService,
        // nothing is sent and the call ends without error.
        if (baseService instanceof INorsabexServerService) {
            // 创建数据协议Bean对象
            LogTool.d(TAG, "deleteFlightData: send to client");
            // The cancel message carries the plain card id, while both show messages carry
            // encrypted JSON.
            ProtocolBean protocolBean = new ProtocolBean("cancelShow", flightBean.getCardId());
            ((INorsabexServerService) baseService).callbackData(GsonTool.toJson(protocolBean));
        }
    }

    /**
     * Sent flags are stored under "<type>_<cardId>" in the "norsabex" storage. An empty type always
     * counts as not sent.
     */
    public boolean isSendNotificationType(String cardId,String notificationType) {
        if (!TextUtils.isEmpty(notificationType)) {
            String key = notificationType + "_" + cardId;
            boolean isSend = KVStorageManager.getKVStorage("norsabex")
                    .getBoolean(key, false);
            if (isSend) {
                LogTool.d(TAG, "has been send: " + key);
                return true;
            }
        }
        return false;
    }
    /**
     * Does the same check as isSendNotificationType but on the bean's current type, so callers run
     * it after the type has been advanced. The bean must not be null.
     */
    public boolean isSendToClient(NorsabexFlightBean flightBean) {
        if (!TextUtils.isEmpty(flightBean.getNotificationType())) {
            String key = flightBean.getNotificationType() + "_" + flightBean.getCardId();
            boolean isSend = KVStorageManager.getKVStorage("norsabex")
                    .getBoolean(key, false);
            if (isSend) {
                LogTool.d(TAG, "has been send: " + key);
                return true;
            }
        }
        return false;
    }



    /**
     * 发送单个航旅实况卡片的数据
     *
     * @param flightBean 卡片数据
     */
    public void sendFlightData(Context context, NorsabexFlightBean flightBean) {
        if (flightBean == null) {
            LogTool.w(TAG, "sendFlightData flightBean is null");
            return;
        }
        // The ASSISTANT wrapper is looked up once and reused for the creation report below. When
        // it is null, the version is left as it came and no report is made.
        BusinessType businessType = BusinessType.ASSISTANT;
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(businessType);
        if (wrapper != null) {
            flightBean.setVersion(wrapper.getDevAbility().queryUIVersion());
        }

        // 判断是否需要使用新UI策略
        if (CommonUtils.isSupportNewUI()) {
            // When the policy returns null, the bean keeps its incoming type and UI status.
            // Otherwise both are overwritten before the advance step, so the policy's type can
            // still be pushed forward to a later sent type.
            PolicyType policyType = NorsabexPolicy.onPolicyChoose(context, 3, flightBean.getCardId(), null);
            String currentNotificationType = NorsabexPolicy.getPolicyNotification(policyType);
            LogTool.i(TAG, "setPushTicketTime----" + flightBean.pushTicketTime);
            if (policyType != null) {
                flightBean.setUiStatus(policyType.name());
                flightBean.setNotificationType(currentNotificationType);
                FlightBeanUtils.checkNotificationTime(flightBean);
                LogTool.i(TAG, "sendFlightData--time--" + flightBean.pushTicketTime);
            }
        }
        LogTool.d(TAG,"sendFlightData norsabexFlightBean.getNotificationType() : " + flightBean.getNotificationType());
        // Must run before isSendToClient so that the sent check and the stored flag both use the
        // advanced type.
        superxTypeBackspinProcess(flightBean);
        LogTool.d(TAG,"sendFlightData norsabexFlightBean.getNotificationType() : " + flightBean.getNotificationType());

        // A first send of a non-empty type stores the flag, reports creation and, for boarding
        // start or gate change, asks for a heads-up. A repeat send keeps whatever heads-up value
        // the bean already carried.
        if (!isSendToClient(flightBean)) {
            //未发送过 ，走正常流程
                if (!TextUtils.isEmpty(flightBean.getNotificationType())) {
                    String key = flightBean.getNotificationType() + "_" + flightBean.getCardId();
                    // The flag is written before the message goes out, so it stays set even if no
                    // server service is found below.
                    KVStorageManager.getKVStorage("norsabex").putBoolean(key, true);
                    if (wrapper != null) {
                        DataReportBean dataReportBean = new DataReportBean("notification_create",flightBean.getCardId(),"");
                        wrapper.callbackDataReport(dataReportBean);
                    }
                    if (TextUtils.equals(flightBean.getNotificationType(), "norsabex_flight_boarding_start_notification")
                            || TextUtils.equals(flightBean.getNotificationType(), "norsabex_flight_boarding_gate_change_notification")) {
                        flightBean.setNeedShowHeadsUp(true);
                    }
                } else {
                    if (TextUtils.equals(flightBean.getNotificationType(), "norsabex_flight_boarding_start_notification") ||
                            TextUtils.equals(flightBean.getNotificationType(), "norsabex_flight_boarding_gate_change_notification")) {
                        flightBean.setNeedShowHeadsUp(false);
                    }
                }
        }

        // 发送数据
        String content = NorsabexWrapper.encrypt(GsonTool.toJson(flightBean), businessType);
        // Every non-null bean reaches this point whether or not it was a first send, so repeats
        // still refresh the card through "showOrUpdate".
        INorsabexBaseService baseService = ServiceManager.getService(INorsabexServerService.class);
        if (baseService instanceof INorsabexServerService) {
            // 创建数据协议Bean对象
            ProtocolBean protocolBean = new ProtocolBean("showOrUpdate", content);
            ((INorsabexServerService) baseService).callbackData(GsonTool.toJson(protocolBean));
        }
    }


    /**
     * 发送航旅实况数据列表
     *
     * @param flightBeans 航旅实况数据列表
     */
    public void sendFlightDatas(List<NorsabexFlightBean> flightBeans) {
        if (flightBeans == null || flightBeans.size() == 0) {
            LogTool.w(TAG, "sendFlightDatas flightBeans is empty");
            return;
        }
        for (NorsabexFlightBean bean : flightBeans) {
            // A null element ends the whole call with nothing sent, although flags and creation
            // reports for earlier elements have already been made.
            if (bean == null) {
                LogTool.w(TAG, "sendFlightDatas bean is null");
                return;
            }
            LogTool.d(TAG, "notificationType: " + bean.getNotificationType());
             // Each bean is advanced before its own sent check, the same way as in sendFlightData.
             superxTypeBackspinProcess(bean);
             LogTool.d(TAG,"sendFlightDatas bean.getNotificationType() : "+bean.getNotificationType());
            if (!isSendToClient(bean) && !TextUtils.isEmpty(bean.getNotificationType())) {
                    String key = bean.getNotificationType() + "_" + bean.getCardId();
                    KVStorageManager.getKVStorage("norsabex").putBoolean(key, true);
                    DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    if (wrapper != null) {
                        DataReportBean dataReportBean = new DataReportBean("notification_create", bean.getCardId(), "");
                        wrapper.callbackDataReport(dataReportBean);
                    }
                    if (TextUtils.equals(bean.getNotificationType(), "norsabex_flight_boarding_start_notification")
                            || TextUtils.equals(bean.getNotificationType(), "norsabex_flight_boarding_gate_change_notification")) {
                        // The heads-up start time is kept on the bean, so a later list send
                        // carrying it can hold the heads-up for a short window.
                        bean.setSaveNeedShowHeadTime(System.currentTimeMillis());
                        bean.setNeedShowHeadsUp(true);
                    }
            } else {
                    // Reached for repeat sends and for beans with an empty type. With no saved
                    // time the heads-up is cleared; with a saved time it stays only until more
                    // than 5000 ms have passed. Example: saved at T, a resend at T+3000 keeps it
                    // and one at T+6000 clears it.
                    long time = bean.getSaveNeedShowHeadTime();
                    if (time == 0) {
                        bean.setNeedShowHeadsUp(false);
                    } else if (System.currentTimeMillis() - time  >5*1000) {//五秒后将数据刷新掉表示不展示弹出框
                        bean.setNeedShowHeadsUp(false);
                    }
            }
            LogTool.d(TAG,"sendFlightDatas list needSendSuperx bean.getNotificationType() : "+bean.getNotificationType());

        }
        // 发送数据
        String content = NorsabexWrapper.encrypt(GsonTool.toJson(flightBeans), BusinessType.ASSISTANT);

        // The whole list, including beans whose type was not new, goes out encrypted in a single
        // "allData" message.
        INorsabexBaseService baseService = ServiceManager.getService(INorsabexServerService.class);

        if (baseService instanceof INorsabexServerService) {
            // 创建数据协议Bean对象
            ProtocolBean protocolBean = new ProtocolBean("allData", content);
            ((INorsabexServerService) baseService).callbackData(GsonTool.toJson(protocolBean));
        }
    }
}
