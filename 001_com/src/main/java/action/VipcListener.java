package action;

import com.vivo.assistant.baseapp.entity.ResponseDTO;

import app.norlatia.callback.VNorlaTiaCallback;

/**
 * Listener handed to VipcClient.init: receives the engine's responses for the service it was
 * registered for.
 */
public interface VipcListener extends VNorlaTiaCallback<ResponseDTO> {
}
