/*
 * Contract for performing one card action from a context and a DTO, with the result reported
 * through a BaseDtoCallback.
 */
package action;

import android.content.Context;

import com.vivo.assistant.baseapp.entity.BaseDTO;

import app.ipc.ResponseCallback.BaseDtoCallback;

public interface CardActionHandler {
    void handle(Context context, BaseDTO baseDTO, BaseDtoCallback callback, boolean obtaionServiceBinder);
}
