// Stand-in for the vivo push SDK (com.vivo.push; no registry serves it), old protocol types: a notification's fields (its skip
// content as bytes, read as text with f()) and a message's target type.
package com.vivo.push.core.proto;

import java.nio.charset.StandardCharsets;

public final class MqttPublishPayload {
    private MqttPublishPayload() { }

    /** Bytes of a payload field; f() is the UTF-8 text. */
    public static final class Bytes {
        private final byte[] bytes;

        public Bytes(byte[] bytes) { this.bytes = bytes == null ? new byte[0] : bytes; }

        public String f() { return new String(bytes, StandardCharsets.UTF_8); }
    }

    public static final class NotificationInfo {
        private final String title;
        private final String content;
        private final Bytes skipContent;

        public NotificationInfo(String title, String content, String skipContent) {
            this.title = title;
            this.content = content;
            this.skipContent = new Bytes(skipContent == null ? null : skipContent.getBytes(StandardCharsets.UTF_8));
        }

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public Bytes getSkipContent() { return skipContent; }
    }

    public static final class MessageInfo {
        public enum TargetType { ALL, REG_ID, ALIAS, TAG }
    }
}
