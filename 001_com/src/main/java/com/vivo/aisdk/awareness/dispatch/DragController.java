package com.vivo.aisdk.awareness.dispatch;

import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.awareness.ipc.BridgeClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the link to the engine and the listeners that take the engine's asynchronous replies.
 */
public final class DragController {

    public final BridgeClient bridgeClient = new BridgeClient();
    public final List<AsyncMsgListener> asyncMsgListeners = new ArrayList<>();

    private DragController() {
    }

    /** Hands one asynchronous reply of the engine to every listener. */
    public void dispatchAsyncMsg(ResponseResult result) {
        List<AsyncMsgListener> listeners;
        synchronized (asyncMsgListeners) {
            listeners = new ArrayList<>(asyncMsgListeners);
        }
        for (AsyncMsgListener listener : listeners) {
            listener.onAsyncMsgCallBack(result);
        }
    }

    public interface AsyncMsgListener {
        void onAsyncMsgCallBack(ResponseResult result);
    }

    public static final class Holder {
        private static final DragController INSTANCE = new DragController();

        private Holder() {
        }

        public static DragController getInstance() {
            return INSTANCE;
        }
    }
}
