// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// an error inside the SDK (unchecked: callers catch it around calls that do not declare it).
package com.vivo.aisdk.exception;

public class AISdkInnerException extends RuntimeException {
    public AISdkInnerException(String message) { super(message); }

    @Override public String toString() { return "AISdkInnerException: " + getMessage(); }
}
