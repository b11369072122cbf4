// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// a server answer the SDK cannot use.
package com.vivo.aisdk.exception;

public class ServerErrorException extends Exception {
    public ServerErrorException(String message) { super(message); }
}
