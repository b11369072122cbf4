/*
 * Runs two-step network flows against OpenPlatformApi: first request a verification code, then
 * either unbind an account with it or query the user's train cards. getVerifyCode parses the
 * reply, treats succ_flag "1" with a non-null data block as success, and hands the serialized
 * block and its code to a VerifyCallback. unbind and queryAllTrainInfo supply that callback and
 * start their second request from inside it. Each request and result is reported through the
 * ASSISTANT BusinessWrapper when one exists, and failures end as recordEvent or onFailure calls
 * carrying either the server's succ_flag and error_msg or a fixed local code. Everything is static
 * and asynchronous, with no state beyond the two constant type strings.
 */
package railway.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.business.data.Railway12306UnBindBean;
import com.vivo.railwaysdk.business.data.Railway12306VerifyCodeBean;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.connect.RailwayWrapper2;

import org.json.JSONObject;

import railway3.RailwayEventRecorder;
import railway3.RailwayScheduleHost;
import railway3.VerifyCallback;

import app.openplatform.OpenPlatformApi;
import app.util2.GsonTool2;
import app.util2.Logger;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;

public class RailwayNetHelper {
    private static final String TAG = "ChinaRailwayNetHelper";
    /**
     * Type values sent to sendVerifyCode to select the unbind flow and the query flow.
     */
    private static String unbindType = "2";
    private static String queryType = "3";

    /**
     * Results reach the caller only through callback: recordEventWithExtras on success and
     * recordEvent on a failure in either step. getVerifyCode is called with token, and the
     * serialized verify-code data becomes the data argument of unbindAccount.
     */
    public static void unbind(final Context context, final String openId, final String token, final RailwayEventRecorder callback) {
        getVerifyCode(unbindType, context, token, new VerifyCallback() {
            @Override
            public void onFailure(@Nullable String errorCode, @Nullable String errorMsg) {
                // A failed verification stops here, and unbindAccount is not called.
                callback.recordEvent(errorCode, errorMsg);
            }
            @Override
            public void onSuccess(@Nullable String data, @Nullable String code) {
                Logger.info(TAG, "verifyCode json : "+data);
                Logger.info(TAG, "unbind token="+openId);
                // Declared final so the inner unbind callback can report success through the same
                // wrapper; a null wrapper only skips reporting.
                final BusinessWrapper assistantWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);

                if(assistantWrapper != null){
                    assistantWrapper.reportData(new DataReportBean("net_erquest","","", "unbind",""));
                }

                OpenPlatformApi.unbindAccount(openId, token, data, context, new OpenPlatformApi.Callback2() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.info(TAG, "unbind onSuccess : "+data);
                        Railway12306UnBindBean unBindBean = GsonTool2.fromJson2(data, Railway12306UnBindBean.class);
                        // Success needs a parsed bean whose succ_flag equals "1". A null bean from
                        // an unparseable reply, or any other flag, goes to onUnbindFailed.
                        if (unBindBean != null && TextUtils.equals(unBindBean.getSucc_flag(), "1")) {
                            // The flag is passed as the event code and error_msg as the extra,
                            // with null between them.
                            callback.recordEventWithExtras(unBindBean.getSucc_flag(), null, unBindBean.getError_msg());
                            if (assistantWrapper != null) {
                                assistantWrapper.reportData(new DataReportBean("net_sydalor", "", "success", "unbind", data));
                            }

                        } else {
                            onUnbindFailed(unBindBean, data,callback);
                        }
                    }

                    @Override
                    public void onFailure(String fail, String data) {
                        Logger.error(TAG, "unbind onError : fail = " + fail + " data = " + data);
                        // The failure body is parsed too, so server error fields can still reach
                        // the caller; if it does not parse, onUnbindFailed falls back to its own
                        // code.
                        Railway12306UnBindBean verifyCode12306Bean = GsonTool2.fromJson2(data, Railway12306UnBindBean.class);
                        onUnbindFailed(verifyCode12306Bean, data,callback);
                    }
                });
            }
        });
    }

    /**
     * The openId argument goes to sendVerifyCode unchanged; the outcome reaches callback either as
     * onSuccess(json, code) or through onVerifyCodeFailed as onFailure.
     */
    private static void getVerifyCode(String type, Context context, String openId, final VerifyCallback callback) {
        Logger.info(TAG, "getVerifyCode"+"  type=" + type);
        final BusinessWrapper assistantWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);

        if (assistantWrapper != null) {
            assistantWrapper.reportData(new DataReportBean("net_erquest", "", "", "verifyCode", ""));
        }

        OpenPlatformApi.sendVerifyCode(type, openId, context, new OpenPlatformApi.Callback2() {
            @Override
            public void onSuccess(String data) {
                Logger.error(TAG, "verifyCode onSuccess : " + data);
                Railway12306VerifyCodeBean verifyCode12306Bean = GsonTool2.fromJson2(data, Railway12306VerifyCodeBean.class);
                // Both the flag and a non-null data block are required; a reply with flag "1" but
                // no data is handled as a failure by onVerifyCodeFailed.
                if (verifyCode12306Bean != null && TextUtils.equals(verifyCode12306Bean.getSucc_flag(), "1")) {
                    Railway12306VerifyCodeBean.Data dataBean = verifyCode12306Bean.getData();
                    if (dataBean == null) {
                        Logger.warn(TAG, "verifyCode onSuccess"+"  data == null");
                        onVerifyCodeFailed(verifyCode12306Bean, data, callback);
                        return;
                    }
                    // The data block is re-serialized and passed whole as json, while its code
                    // field is also passed on its own for flows that need only the code.
                    String json = GsonTool2.toJson3(dataBean);
                    Logger.info(TAG, "verifyCode json : " + json);
                    // callback runs before the success report, so the follow-up request is already
                    // started when the result is reported.
                    callback.onSuccess(json, dataBean.getCode());
                    if (assistantWrapper != null) {
                        assistantWrapper.reportData(new DataReportBean("net_sydalor", "", "onSuccess", "verifyCode", data));
                    }

                } else {
                    onVerifyCodeFailed(verifyCode12306Bean, data, callback);
                }
            }

            @Override
            public void onFailure(String fail, String data) {
                Logger.error(TAG, "verifyCode onError : fail = " + fail + " data = " + data);
                Railway12306VerifyCodeBean verifyCode12306Bean = GsonTool2.fromJson2(data, Railway12306VerifyCodeBean.class);
                onVerifyCodeFailed(verifyCode12306Bean, data, callback);
            }
        });
    }

    /**
     * dataBundle must not be null, because openId and eventId are read from it directly. An empty
     * openId ends the flow with code 24 before any request is made.
     */
    public static void queryAllTrainInfo(final Context context, final Bundle dataBundle,final RailwayEventRecorder callback) {
        Logger.debug(TAG, "queryAllTrainInfo dataBundle:"+dataBundle);
        final String openId = dataBundle.getString("openId");
        final String eventId = dataBundle.getString("eventId");
        Logger.debug(TAG, "CMD_SERVER_PULL_DATA:"+"  , openId" + openId + ",eventId:" + eventId);
        if (TextUtils.isEmpty(openId)) {
            Logger.debug(TAG, "queryAllTrainInfo openId is empty.");
            callback.recordEvent(String.valueOf(24), "openId is empty.");
            return;
        }
        getVerifyCode(queryType, context,openId, new VerifyCallback(){
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Logger.warn(TAG, "verifyCode onError"+": " + errorMsg + ",eventId:" + String.valueOf(dataBundle));
                callback.recordEvent(errorCode,errorMsg);
            }

            @Override
            public void onSuccess(@Nullable String data, @Nullable String code) {
                BusinessWrapper assistantWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
                // A missing wrapper or schedule host ends with code 24, the same code used for an
                // empty openId and for the exceptions below.
                if (assistantWrapper == null) {
                    Logger.warn(TAG, "assistantWrapper is null."+" eventId:" + String.valueOf(dataBundle));
                    callback.recordEvent(String.valueOf(24), "assistantWrapper is null.");
                    return;
                }
                RailwayScheduleHost scheduleHost = assistantWrapper.getCallback2();
                if(scheduleHost == null){
                    Logger.warn(TAG, "devAbility is null."+" eventId:" + String.valueOf(dataBundle));
                    callback.recordEvent(String.valueOf(24), "devAbility is null.");
                    return;
                }
                try {
                    // The code goes through the host's getStationNameById, and the result is
                    // wrapped as {"jws": result}. putOpt leaves the key out when the result is
                    // null, which gives "{}".
                    String dataStr =  scheduleHost.getStationNameById(code);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.putOpt("jws", dataStr);
                    RailwayWrapper2.Companion.queryCard(context, dataBundle ,jsonObject.toString(),callback);
                } catch (Exception e) {
                    Logger.error(TAG, "verifyCode JSONException: " + e);
                    callback.recordEvent(String.valueOf(24), "verifyCode JSONException.");
                }
            }
        });

    }






    /**
     * Reports the raw reply when it did not parse, otherwise the bean's text. A null bean maps to
     * code 21 with the raw data as message; otherwise the server's succ_flag and error_msg are
     * passed on.
     */
    private static void onUnbindFailed(Railway12306UnBindBean bean, String data, RailwayEventRecorder callback) {
        Logger.warn(TAG, "unbindFailed bean="+bean);
        BusinessWrapper assistantWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (assistantWrapper != null) {
            assistantWrapper.reportData(new DataReportBean("net_sydalor", "", bean==null?data:bean.toString(), "unbind", ""));
        }
        if (bean == null) {
            callback.recordEvent(String.valueOf(21), data);
        } else {
            callback.recordEvent(bean.getSucc_flag(), bean.getError_msg());
        }

    }

    /**
     * Mirrors onUnbindFailed for the verify step: it reports under verifyCode and uses code 25 for
     * an unparseable reply. The result reaches the VerifyCallback's onFailure, which unbind and
     * queryAllTrainInfo forward to their recorder.
     */
    private static void onVerifyCodeFailed(Railway12306VerifyCodeBean bean, String data, VerifyCallback callback) {
        BusinessWrapper assistantWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (assistantWrapper != null) {
            assistantWrapper.reportData(new DataReportBean("net_sydalor", "", bean==null?data:bean.toString(), "verifyCode", ""));
        }
        Logger.warn(TAG, "verifyCodeFailed:" + bean);

        if (bean == null) {
            callback.onFailure(String.valueOf(25), data);
        } else {
            callback.onFailure(bean.getSucc_flag(), bean.getError_msg());
        }
        }



}
