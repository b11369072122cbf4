package com.vivo.aisdk.awareness.ipc;

/**
 * Told when the connection to the AI engine service comes up or goes down.
 */
public interface IPCConnListener {
    void onConnStateChanged(boolean connected);
}
