/*
 * Checks a request's content for service type 2. It must be a request DTO for service 2, sent from
 * this app's own package, with an action accepted by VNorlaTiaDTOTHOLD.isActionMatch, a non-empty
 * request id and non-null data. The checks run in that order, and the first failure rejects the
 * request with its own log line.
 */
package app.vcore.api;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.assistant.baseapp.entity.BaseDTO;
import com.vivo.assistant.baseapp.entity.RequestDTO;
import com.vivo.assistant.vcorewdsdk.entity.VNorlaTiaDTOTHOLD;

import app.log2.LogUtil2;

import java.util.Objects;

class VNorlaTiaFilter implements Filter {
    @Override
    public boolean isFiltered(Context context, BaseDTO entity) {
        if (!(entity instanceof RequestDTO)) {
            LogUtil2.debug("NorlaTia_VNorlaTiaFilter", "data isn' match RequestDTO");
            return true;
        }
        RequestDTO requestDTO = (RequestDTO) entity;
        if (requestDTO == null) {
            LogUtil2.debug("NorlaTia_VNorlaTiaFilter", "entity is null");
            return true;
        }
        int serviceId = requestDTO.getServiceId();
        // This must equal the service type under which the factory builds VNorlaTiaFilterChain.
        if (serviceId != 2) {
            LogUtil2.debug("NorlaTia_VNorlaTiaFilter", "serviceId don't match");
            return true;
        }
        String requestPkg = requestDTO.getRequestPkg();
        if (!Objects.equals(requestPkg, context.getPackageName())) {
            LogUtil2.debug("NorlaTia_VNorlaTiaFilter", "requestPkg don't match:" + requestPkg + " " +
                    "context pkg:" + context.getPackageName());
            return true;
        }
        String action = requestDTO.getAction();
        if (!VNorlaTiaDTOTHOLD.isActionMatch(action)) {
            LogUtil2.debug("NorlaTia_VNorlaTiaFilter", "action don't match");
            return true;
        }
        String requestId = requestDTO.getRequestId();
        // isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(requestId)) {
            LogUtil2.debug("NorlaTia_VNorlaTiaFilter", "requestId is empty");
            return true;
        }
        Object data = requestDTO.getData();
        if (data == null) {
            LogUtil2.debug("NorlaTia_VNorlaTiaFilter", "data is empty");
            return true;
        }
        return false;
    }
}
