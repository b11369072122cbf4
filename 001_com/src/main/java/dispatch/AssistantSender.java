/*
 * Forwards RequestDTO entities to a fixed assistant package over the databus. handle rejects other
 * entity types, and dispatchRequest picks the thread. doSend packs the DTO into a Bundle and waits
 * for the reply. checkResponse turns a missing or failed reply into an error Response, which is
 * only logged.
 */
package dispatch;

import android.content.Context;
import android.os.Bundle;

import action.CardActionHandler;

import app.log2.LogUtil2;

import app.ipc.ResponseCallback.BaseDtoCallback;

import com.google.gson.Gson;
import com.vivo.assistant.baseapp.entity.BaseDTO;
import com.vivo.assistant.baseapp.entity.RequestDTO;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import java.util.ArrayList;

class AssistantSender implements CardActionHandler {
    /**
     * A null reply becomes an error with code -2. A non-zero code is kept in a new error carrying
     * the original message, and a zero code returns the reply unchanged.
     */
    private Response checkResponse(String requestId, Response response) {
        Response retResponse = response;
        if (response == null) {
            LogUtil2.warn("NorlaTia_VCoreWidgetSender", "no data return from assistant requestId:" + requestId);
            retResponse = Response.obtainError(-2, "no data return from assistant requestId:" + requestId);
        } else if (response.getCode() != 0) {
            LogUtil2.warn("NorlaTia_VCoreWidgetSender", "assistant,requestId:" + requestId + ",response:" + response);
            retResponse = Response.obtainError(response.getCode(), "assistant,requestId:" + requestId + ",response:" + response.getMessage());
        } else {
            LogUtil2.warn("NorlaTia_VCoreWidgetSender", "send 2 assistant success requestId:" + requestId);
        }
        return retResponse;
    }

    /**
     * Failures are logged and not retried here; isRetry only chooses the request mode in doSend.
     */
    private void sendToAssistant(Context context, RequestDTO<?> requestDTO, String sourceId, BaseDtoCallback callback, boolean isRetry) {
        Response response = doSend(true, requestDTO.getRequestPkg(), requestDTO, "com.vivo.assistant", sourceId, callback, isRetry);
        if (checkResponse(requestDTO.getRequestId(), response).isSuccess()) {
            return;
        }
        LogUtil2.debug("NorlaTia_VCoreWidgetSender", "send 2 assistant is failed:" + requestDTO.getRequestId());
    }

    /**
     * The DTO goes under "data" as Gson JSON, with the callback binder in the same Bundle and a
     * white list admitting only the target package. Retries use request mode 1 and first sends
     * mode 2. The sourceId becomes the databus request id, while logs use the DTO's own id. Any
     * exception becomes an error Response with its message.
     */
    private Response doSend(boolean isSync, String requestPkg, RequestDTO<?> requestDTO, String targetPkg, String requestId, BaseDtoCallback callback, boolean isRetry) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("sync", isSync);
        bundle.putString("packageName", requestPkg);
        bundle.putString("dataType", "json");
        bundle.putInt("versionCode", 3070);
        bundle.putString("data", new Gson().toJson(requestDTO));
        bundle.putBinder("ITransferCallback", callback);
        ArrayList<String> whiteList = new ArrayList();
        whiteList.add(targetPkg);
        try {
            return Request.obtain(targetPkg, requestId).storage("memory").action(1).bundle(bundle).whiteList(whiteList).setRequestMode(isRetry ? 1 : 2).syncCall().await(1000);
        } catch (Exception ex) {
            LogUtil2.error("NorlaTia_VCoreWidgetSender", "send exception: " + ex.getMessage() + " requestId:" + requestDTO.getRequestId());
            return Response.obtainError(ex.getMessage());
        }
    }

    /**
     * Retries block the calling thread and keep the caller's callback.
     */
    private void dispatchRequest(Context context, RequestDTO<?> requestDTO, String sourceId, BaseDtoCallback callback, boolean isRetry) {
        if (isRetry) {
            sendToAssistant(context, requestDTO, sourceId, callback, true);
        } else {
            final Context context2 = context;
            final RequestDTO<?> requestDTO2 = requestDTO;
            final String str = sourceId;
            // Sent on the io scheduler without a transfer callback
            BusConfig.getScheduler().io().execute(new Runnable() {
                @Override
                public void run() {
                    AssistantSender.this.sendToAssistant(context2, requestDTO2, str, null, false);
                }
            });
        }
    }

    @Override
    public void handle(Context context, BaseDTO entity, BaseDtoCallback callback, boolean isRetry) {
        if (entity instanceof RequestDTO) {
            RequestDTO<?> requestDTO = (RequestDTO) entity;
            LogUtil2.debug("NorlaTia_VCoreWidgetSender", "doRequest entity:" + requestDTO);
            // Every request uses the same source id.
            dispatchRequest(context, requestDTO, "biz_assistant_ipc_schema", callback, isRetry);
            return;
        }
        LogUtil2.debug("NorlaTia_VCoreWidgetSender", "data isn' match RequestDTO");
    }
}
