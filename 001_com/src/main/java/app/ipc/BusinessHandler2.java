/*
 * Forwards a card action's data object to the assistant app over the vipc data bus. handle passes
 * the DTO to sendDto, which accepts only VCoreNtVTO and fixes the target package and schema.
 * sendVCoreNt validates the request, then sends it either on the calling thread with the caller's
 * callback or on the bus io scheduler without one. sendCoreNt packs the payload into a Bundle and
 * blocks on a synchronous bus call bounded by await(3000L). Failures, validation errors included,
 * reach the callback through notifyResult.
 */
package app.ipc;

import android.content.Context;
import android.os.Bundle;

import action.CardActionHandler;

import app.log2.LogUtil2;
import app.vcore.validate.VCoreNtValidator;

import com.vivo.assistant.baseapp.entity.BaseDTO;
import com.vivo.assistant.vcorentsdk.entity.VCoreNtVTO;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import java.util.ArrayList;

public class BusinessHandler2 implements  CardActionHandler {
    private static final String TAG = "VCoreNtSender";
    /**
     * Returns null when the request may be sent, or an error Response naming the reason; callers
     * treat any non-null result as a failure.
     */
    private static final Response checkRequest(Context context, VCoreNtVTO vCoreNtVTO, String packageName, String className) {
        Response response = null;
        if (context == null || packageName == null || className == null) {
            return Response.obtainError("param is null");
        }
        if (!VCoreNtValidator.isValid(vCoreNtVTO)) {
            return Response.obtainError("VCoreNtChecker failed");
        }
        return response;
    }

    private static void notifyResult( int action, Response response, ResponseCallback responseCallback) {
        LogUtil2.debug(TAG, "dealResult response=" + response);
        // A null callback is allowed, and an exception thrown by the callback is logged, not
        // passed back to the sender.
        if (responseCallback != null) {
            try {
                responseCallback.deliverResponse(action, response);
            } catch (Exception e) {
                LogUtil2.error(TAG, "dealResult failure: " + e.getMessage());
            }
        }
    }

    /**
     * Only a failed send is reported to the callback here; on success this method only logs.
     */
    private static void sendToAssistant(final Context context, final VCoreNtVTO vCoreNtVTO, String str2, String str3, ResponseCallback.BaseDtoCallback responseCallback, final boolean z) {
        Response sendCoreNt = sendCoreNt(false, context.getPackageName(), vCoreNtVTO, str2, str3, responseCallback, z);
        if (sendCoreNt.isSuccess()) {
            LogUtil2.debug(TAG, "send 2 assistant success");
        } else {
            notifyResult( vCoreNtVTO.getAction(), sendCoreNt,responseCallback);
            LogUtil2.debug(TAG, "send 2 assistant failed");
        }
    }

    /**
     * The only caller passes false for sync, and z selects request mode 1 or 2. str3 is both the
     * request target and the sole whitelist entry. Any exception from building or awaiting the
     * call is turned into an error Response.
     */
    private static Response sendCoreNt(boolean sync, String packageName, VCoreNtVTO vCoreNtVTO, String str3, String className, ResponseCallback.BaseDtoCallback responseCallback, boolean z) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("sync", sync);
        bundle.putString("packageName", packageName);
        bundle.putInt("versionCode", 3070);
        vCoreNtVTO.setCallback(responseCallback);
        bundle.putParcelable("data", vCoreNtVTO);
        ArrayList arrayList = new ArrayList();
        arrayList.add(str3);
        try {
            return Request.obtain(str3, className).action(1).storage("mmkv").bundle(bundle).whiteList(arrayList).setRequestMode(z ? 1 : 2).syncCall().await(3000L);
        } catch (Exception e) {
            LogUtil2.error(TAG, "sendCoreNt exception: " + e);
            return Response.obtainError(e.getMessage());
        }
    }

    private static void sendDto(Context context, BaseDTO baseDTO, ResponseCallback.BaseDtoCallback responseCallback, boolean z) {
        String str;
        String str2;
        if (baseDTO instanceof VCoreNtVTO) {
            str = "com.vivo.assistant";
            str2 = "biz_schema_assistant_vcorent";
        } else {
            // Any other DTO type is dropped without calling the callback.
            return;
        }
        sendVCoreNt(context, (VCoreNtVTO) baseDTO, str, str2, responseCallback, z);
    }

    // Sends on the caller's thread when z is set, otherwise on the bus io scheduler without a callback.
    private static  void sendVCoreNt(final Context context, final VCoreNtVTO vCoreNtVTO, final String packageName, final String className, final ResponseCallback.BaseDtoCallback responseCallback, final boolean z) {
        Response checkRequest = checkRequest(context, vCoreNtVTO, packageName, className);
        if (checkRequest != null) {
            notifyResult(vCoreNtVTO.getAction(),checkRequest, responseCallback);
        } else if (z) {
            sendToAssistant(context, vCoreNtVTO, packageName, className, responseCallback, true);
        } else {
            // This path gives sendToAssistant a null callback, so its failures are only logged.
            BusConfig.getScheduler().io().execute(new Runnable() {
                @Override
                public void run() {
                    BusinessHandler2.sendToAssistant(context, vCoreNtVTO, packageName, className, null, false);
                }
            });
        }
    }

    @Override
    public void handle(Context context, BaseDTO dto, ResponseCallback.BaseDtoCallback responseCallback, boolean sync) {
        sendDto(context,dto,responseCallback,sync);
    }

}
