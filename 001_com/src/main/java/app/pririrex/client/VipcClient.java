/*
 * Public entry point for a client talking to services by numeric id. init validates its input and
 * forwards to VipcBootstrap, which configures the bus and registers the listener. send and
 * sendWithCallback both reach sendInternal, which fills default fields on request objects and
 * passes them to FilterManager asynchronously. release tears down only service 2.
 */
package app.pririrex.client;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.assistant.baseapp.entity.BaseDTO;
import com.vivo.assistant.baseapp.entity.RequestDTO;

import action.VipcListener;
import app.log2.LogUtil2;
import app.vcore.api.FilterManager;
import app.norlatia.VNorlaTiaConfig;
import app.ipc.ResponseCallback.BaseDtoCallback;

@SuppressWarnings({"rawtypes", "unchecked"})
public class VipcClient {

    // A null context aborts.
    public static void init(Context context, int serviceId, VipcListener listener) {
        if (context == null) {
            LogUtil2.warn("VClient", "init context does not allow null");
            return;
        }
        // A null listener is only logged; dispatch still runs with null.
        if (listener == null) {
            LogUtil2.warn("VClient", "listener does not allow null");
        }

        VipcBootstrap.dispatch(context, listener, serviceId);
    }

    // Null context or DTO aborts silently apart from a warning. Only RequestDTO instances get
    // default fields; other BaseDTO types pass through unchanged.
    private static void sendInternal(Context context, int serviceId, BaseDTO onsDTO, BaseDtoCallback callback, boolean sync) {
        if (context == null) {
            LogUtil2.warn("VClient", "send2 context does not allow null");
            return;
        }
        if (onsDTO == null) {
            LogUtil2.warn("VClient", "send2 entity does not allow null");
            return;
        }

        if (onsDTO instanceof RequestDTO) {
            fillRequestDefaults(context, serviceId, (RequestDTO<?>) onsDTO);
        }

        FilterManager.dispatchRequest(context, onsDTO, serviceId, callback, sync);
    }

    // Only service 2 has teardown; every other id is ignored.
    public static void release(Context context, int serviceId) {
        if (context == null) {
            LogUtil2.warn("VClient", "release context does not allow null");
            return;
        }

        switch (serviceId) {
            case 2:
                VNorlaTiaConfig.unInit(context);
                break;
            default:
                break;
        }
    }

    // Forwards with a null callback, so the result of the request is not reported back.
    public static void send(Context context, int serviceId, BaseDTO onsDTO) {
        if (context == null) {
            LogUtil2.warn("VClient", "send context does not allow null");
            return;
        }
        if (onsDTO == null) {
            LogUtil2.warn("VClient", "send entity does not allow null");
            return;
        }

        sendWithCallback(context, serviceId, onsDTO, null);
    }

    // Always asynchronous, since sync is passed as false.
    public static void sendWithCallback(Context context, int serviceId, BaseDTO onsDTO, BaseDtoCallback callback) {
        sendInternal(context, serviceId, onsDTO, callback, false);
    }

    // Fills only missing fields and keeps values already set. A service id of -404 counts as
    // unset. For example, a request holding -404 sent under id 2 becomes 2, while one already
    // holding 5 stays 5. Empty package, request id and schema are filled with this app's package
    // name, a generated id and a fixed schema.
    private static void fillRequestDefaults(Context context, int serviceId, RequestDTO<?> request) {
        if (request == null) {
            return;
        }

        if (request.getServiceId() == -404) {
            request.setServiceId(serviceId);
        }
        if (TextUtils.isEmpty(request.getRequestPkg())) {
            request.setRequestPkg(context.getPackageName());
        }
        if (TextUtils.isEmpty(request.getRequestId())) {
            request.setRequestId(RequestDTO.randomId(context));
        }
        if (TextUtils.isEmpty(request.getSchema())) {
            request.setSchema("biz_assistant_ipc_schema");
        }
    }

}
