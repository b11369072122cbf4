/*
 * Holds one console message from a page: its text, source id, line number and level. These are set
 * once in the constructor and read back through the accessors.
 */
package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * A message a page wrote to its JavaScript console.
 */
@Keep
public class ConsoleMessage {
    /**
     * The constant names match the platform console levels one for one, and WebView maps levels by
     * name with valueOf. Renaming a constant breaks that mapping.
     */
    @Keep
    public enum MessageLevel {
        TIP,
        LOG,
        WARNING,
        ERROR,
        DEBUG
    }

    private final MessageLevel mLevel;
    private final String mMessage;
    private final String mSourceId;
    private final int mLineNumber;

    public ConsoleMessage(String message, String sourceId, int lineNumber, MessageLevel msgLevel) {
        mMessage = message;
        mSourceId = sourceId;
        mLineNumber = lineNumber;
        mLevel = msgLevel;
    }

    public MessageLevel messageLevel() {
        return mLevel;
    }

    public String message() {
        return mMessage;
    }

    public String sourceId() {
        return mSourceId;
    }

    public int lineNumber() {
        return mLineNumber;
    }
}
