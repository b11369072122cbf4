/*
 * Throttles requests: after one passes, any other arriving within the interval that request asks
 * for, in milliseconds, is rejected; an interval of 0 turns the check off for that request.
 */
package app.vcore.api;

import android.content.Context;

import com.vivo.assistant.baseapp.entity.BaseDTO;
import com.vivo.assistant.baseapp.entity.RequestDTO;

import app.log2.LogUtil2;
import vipc.client.VipcLog;

class RequestLimitingFilter implements Filter {
    /**
     * Time of the last accepted request, shared by every request that goes through the cached
     * chain.
     */
    private long lastRequestTime;

    @Override
    public boolean isFiltered(Context context, BaseDTO entity) {
        if (!(entity instanceof RequestDTO)) {
            VipcLog.logDebug("NorlaTia_ReqLimitingFilter", "data isn' match RequestDTO");
            return true;
        }
        RequestDTO requestDTO = (RequestDTO) entity;
        if (requestDTO.getRequestInterval() == 0) {
            return false;
        }
        // Example: interval 5000, last accepted at 10000; a request at 14000 is rejected, while
        // one at 15001 passes and becomes the new reference. Rejected requests leave the timestamp
        // unchanged, and the absolute value treats a clock that moved backward like elapsed time.
        if (Math.abs(System.currentTimeMillis() - lastRequestTime) <= requestDTO
                .getRequestInterval()) {
            LogUtil2.debug("NorlaTia_ReqLimitingFilter", "the request time is less than 5s");
            return true;
        }
        lastRequestTime = System.currentTimeMillis();
        return false;
    }
}
