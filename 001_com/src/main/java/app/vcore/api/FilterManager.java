/*
 * Entry point for a request: looks up the chain for the service id, runs its filters, and only
 * when none rejects passes the request to the handler registered for that id, along with the
 * caller's callback.
 */
package app.vcore.api;

import android.content.Context;

import com.vivo.assistant.baseapp.entity.BaseDTO;

import app.log2.LogUtil2;
import app.ipc.ResponseCallback.BaseDtoCallback;
import dispatch.HandlerRegistry;

public class FilterManager {
    /**
     * Returns true only when a filter rejected the request; false covers both the handled case and
     * a missing chain, in which no handler runs.
     */
    public static boolean dispatchRequest(Context context, BaseDTO baseDTO, int serviceId,
                                          BaseDtoCallback baseDataCallback, boolean bFromLocal) {
        FilterChain filterChain = FilterChainFactory.getChain(serviceId);
        if (filterChain == null) {
            LogUtil2.debug("NorlaTia_VNorlaTiaFilterManager", "chain is null");
            return false;
        }
        if (filterChain.doFilter(context, baseDTO)) {
            LogUtil2.debug("NorlaTia_VNorlaTiaFilterManager", "request is filtered");
            return true;
        }
        HandlerRegistry.getHandler(serviceId).handle(context, baseDTO, baseDataCallback, bFromLocal);
        return false;
    }
}
