// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// a call made with wrong arguments.
package com.vivo.aisdk.exception;

public class IllegalUseException extends RuntimeException {
    public IllegalUseException(String message) { super(message); }
}
