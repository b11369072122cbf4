/*
 * Default handler for registry types other than 1 and 2. It only logs the entity and never calls
 * the callback, so the caller gets no reply.
 */
package dispatch;

import android.content.Context;

import action.CardActionHandler;

import app.log2.LogUtil2;

import app.ipc.ResponseCallback.BaseDtoCallback;

import com.vivo.assistant.baseapp.entity.BaseDTO;

class FallbackHandler implements CardActionHandler {
    FallbackHandler() {
    }

    @Override
    public void handle(Context context, BaseDTO entity, BaseDtoCallback callback, boolean isRetry) {
        LogUtil2.debug("NorlaTia_DefaultBusiness", "there is no target here to handle the response entity:" + entity);
    }
}
