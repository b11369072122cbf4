/*
 * Holds one player error: a main code string, a numeric sub code, a message and an extra info map.
 * The shorter constructors chain to the full one, defaulting sub to -1 and the rest to null.
 */
package com.vivo.playengine.engine.listener;

import java.util.Map;

public class ErrorInfo {
    public String main;
    public int sub;
    public String errorMsg;
    public Map<String, Object> info;

    public ErrorInfo(String main) {
        this(main, -1);
    }

    public ErrorInfo(String main, int sub) {
        this(main, sub, null);
    }

    public ErrorInfo(String main, int sub, String errorMsg) {
        this(main, sub, errorMsg, null);
    }

    public ErrorInfo(String main, int sub, String errorMsg, Map<String, Object> info) {
        this.main = main;
        this.sub = sub;
        this.errorMsg = errorMsg;
        this.info = info;
    }
}
