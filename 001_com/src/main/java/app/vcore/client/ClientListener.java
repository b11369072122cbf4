package app.vcore.client;

import com.vivo.assistant.baseapp.entity.ResponseDTO;

import app.norlatia.callback.VNorlaTiaCallback;

/** Listener of the engine's client service (service 1): takes each response the service sends. */
public interface ClientListener extends VNorlaTiaCallback<ResponseDTO> {
}
