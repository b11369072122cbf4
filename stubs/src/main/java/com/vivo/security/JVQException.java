// Stand-in for the vivo security SDK (com.vivo.security; not served by any registry):
// failure of a security operation.
package com.vivo.security;

public class JVQException extends Exception {
    private final int errorCode;
    public JVQException(String msg, int errorCode) { super(msg); this.errorCode = errorCode; }
    public JVQException(String msg) { this(msg, -1); }
    public int getErrorCode() { return errorCode; }
}
