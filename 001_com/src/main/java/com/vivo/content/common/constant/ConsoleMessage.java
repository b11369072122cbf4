/*
 * Holds one console message from a web view: its text, source identifier, line number and severity
 * level, all set once by the constructor.
 */
package com.vivo.content.common.constant;

/**
 * webview控制台消息对象。
 */
public class ConsoleMessage {
    public enum MessageLevel {
        TIP, 
        LOG, 
        WARNING, 
        ERROR,
        DEBUG;
    }
    
    private String message;
    private String sourceId;
    private int lineNumber;
    private MessageLevel level;
    
    public ConsoleMessage(String message, String sourceId, int lineNumber, MessageLevel level) {
        this.message = message;
        this.sourceId = sourceId;
        this.lineNumber = lineNumber;
        this.level = level;
    }
}
