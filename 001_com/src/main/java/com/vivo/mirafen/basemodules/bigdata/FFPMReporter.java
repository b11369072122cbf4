/*
 * Builds and sends FFPM fault events through FfpmEventBuilder under the fixed main type 10006,
 * tagged with the app version read on first use. Callers pass an FFPMEvent or level and trouble
 * enums plus an optional throwable or message. Every path ends in reportEventInternal, which
 * validates the event, builds the sub type and reason strings, and spreads message parts and extra
 * over numbered data slots. The server variants drop the event when no network is available.
 */
package com.vivo.mirafen.basemodules.bigdata;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.http.NetworkManager;
import app.log.AppLog;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import ffpm.event.FfpmEventBuilder;

public class FFPMReporter {
    /**
     * Maximum characters per message part in setMessage.
     */
    private static final int PART_MAX_SIZE = 1024;
    private static volatile FFPMReporter instance;
    /**
     * Overwritten in the constructor by the app version.
     */
    private String sdkVersion = "3.6.0.0";

    private FFPMReporter() {
        this.sdkVersion = AppUtils2.getMirafenVersion(BaseModuleApplication.getApplication());
    }

    /**
     * Lazy singleton with double-checked locking; instance is volatile so other threads see it
     * fully constructed.
     */
    public static FFPMReporter getInstance() {
        if (instance == null) {
            synchronized (FFPMReporter.class) {
                if (instance == null) {
                    instance = new FFPMReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报设置图片大小失败错误，方法名不能修改
     */
    @Keep
    public static void reportBitmapSizeError(int key, Throwable throwable) {
        // Fixed event: sub type 88, level 3, reason 1, trouble 0, source bitmapSize; the stack
        // text becomes the only message part and key is not sent.
        FFPMEvent event = new FFPMEvent(88, 3, 1, 0, "bitmapSize");
        event.setMessageParts(BaseUtils.getStackTraceText(throwable));
        getInstance().reportEventInternal(event);
    }

    /**
     * 上报FFPM异常事件
     *
     * @param errorSubType  数据类型
     * @param exceptionSrc  异常来源
     * @param exceptionInfo 异常信息(含堆栈)
     */
    public void reportEvent(int errorSubType,
                            FFPMLevel ffpmLevel,
                            int reason,
                            FFPMTrouble ffpmTrouble,
                            String exceptionSrc,
                            Throwable exceptionInfo) {
        // A missing level or trouble drops the event silently, before any enum value is read.
        if (ffpmLevel == null || ffpmTrouble == null) {
            return;
        }
        FFPMEvent event = new FFPMEvent(
                errorSubType,
                ffpmLevel.getValue(),
                reason,
                ffpmTrouble.getValue(),
                exceptionSrc);

        if (exceptionInfo != null) {// 上报堆栈
            // The throwable's own stack trace is sent.
            event.setExtra(BaseUtils.getStackTraceText(exceptionInfo));
        }

        getInstance().reportEventInternal(event);
    }

    /**
     * 上报FFPM异常事件
     */
    public void reportEventInternal(FFPMEvent event) {
        // Level or trouble of -1 marks an invalid event that is logged, not sent; -1 in
        // errorSubType or reason only omits that field.
        if (event == null || event.level == -1 || event.trouble == -1) {
            AppLog.error("FFPMReporter", "invalid params, event: " + event);
            return;
        }

        FfpmEventBuilder builder = new FfpmEventBuilder(
                10006, this.sdkVersion, event.level, event.trouble);
        // ffpm event中sub_type参数格式应该是"主类型_子类型"
        StringBuilder stringBuilder = new StringBuilder();
        // Reason extends the same builder, so sub type 88 with reason 1 gives sub type 10006_88
        // and reason 10006_88_1; with no sub type the reason is 10006_1.
        stringBuilder.append(10006);
        if (event.errorSubType != -1) {
            stringBuilder.append("_");
            stringBuilder.append(event.errorSubType);
            builder.setSubType(stringBuilder.toString());
        }
        if (event.reason != -1) {
            stringBuilder.append("_");
            stringBuilder.append(event.reason);
            builder.setReason(stringBuilder.toString());
        }
        if (!TextUtils.isEmpty(event.eventName)) {
            builder.setExpose(event.eventName);
        }
        if (!TextUtils.isEmpty(event.exceptionSrc)) {
            builder.setExpsrc(event.exceptionSrc);
        }
        // ffpm event中所有自定义数据参数都存放在data中
        int currentIndex = 1;
        // Message parts fill data slots 1..n in order and extra takes slot n+1, e.g. two parts put
        // extra in slot 3; with no parts extra uses slot 1.
        if (event.messageParts != null && event.messageParts.length > 0) {
            for (String part : event.messageParts) {
                builder.setData(currentIndex++, part);
            }
        }
        if (!TextUtils.isEmpty(event.extra)) {
            builder.setData(currentIndex, event.extra);
        }
        builder.send();
    }

    /**
     * 上报FFPM异常事件
     * 服务端版本使用
     */
    public void reportEventForServer(int errorSubType,
                            FFPMLevel ffpmLevel,
                            int reason,
                            FFPMTrouble ffpmTrouble,
                            String exceptionSrc,
                            Throwable exceptionInfo) {
        // Checked first, so an offline call returns before the arguments are examined.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            AppLog.error("FFPMReporter", "reportFFPMEventForServer isNetworkAvailable false,so return");
            return;
        }
        if (ffpmLevel == null || ffpmTrouble == null) {
            return;
        }
        FFPMEvent event = new FFPMEvent(
                errorSubType,
                ffpmLevel.getValue(),
                reason,
                ffpmTrouble.getValue(),
                exceptionSrc);

        if (exceptionInfo != null) {// 上报堆栈
            event.setExtra(BaseUtils.getStackTraceText(exceptionInfo));
        }

        getInstance().reportEventInternal(event);
    }

    /**
     * 上报FFPM异常事件
     * 服务端版本使用
     */
    public void reportEventForServerInternal(FFPMEvent event) {
        // Adds only the network check in front of reportEventInternal, which repeats this
        // validation.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            AppLog.error("FFPMReporter", "reportFFPMEventForServer isNetworkAvailable false,so return");
            return;
        }
        if (event == null || event.level == -1 || event.trouble == -1) {
            AppLog.error("FFPMReporter", "invalid params, event: " + event);
            return;
        }
        reportEventInternal(event);
    }

    /**
     * 上报FFPM异常事件,附带具体错误信息
     */
    public void reportEventWithMessage(int errorSubType,
                                       FFPMLevel ffpmLevel,
                                       int reason,
                                       FFPMTrouble ffpmTrouble,
                                       String exceptionSrc,
                                       String errorMessage) {
        // The text is split by setMessage into parts instead of being attached as extra.
        FFPMEvent event = new FFPMEvent(
                errorSubType,
                ffpmLevel.getValue(),
                reason,
                ffpmTrouble.getValue(),
                exceptionSrc);
        event.setMessage(errorMessage);
        getInstance().reportEventInternal(event);
    }

    /**
     * Carrier read field by field in reportEventInternal; -1 in an int field means unset.
     */
    public static class FFPMEvent {
        String[] messageParts;
        int errorSubType;
        int level;
        int reason;
        int trouble;
        String eventName;
        String exceptionSrc;
        String extra = null;

        public FFPMEvent(int errorSubType,
                         int level,
                         int reason,
                         int trouble,
                         String exceptionSrc) {
            this.errorSubType = errorSubType;
            this.level = level;
            this.reason = reason;
            this.trouble = trouble;
            this.exceptionSrc = exceptionSrc;
        }

        /**
         * 附加错误信息，每一条信息大小不要超过1k，最多9条
         */
        public void setMessage(String message) {
            // Parts are ceil(length / 1024) capped at 9: 2500 chars give 3 parts of 1024, 1024 and
            // 452; text past 9216 chars is dropped. Null or empty text leaves existing parts
            // untouched.
            if (!TextUtils.isEmpty(message)) {
                int partsCount = (int) Math.ceil((double) message.length() / PART_MAX_SIZE);
                if (partsCount > 9) {
                    partsCount = 9;
                }
                String[] messageParts = new String[partsCount];
                for (int i = 0; i < messageParts.length; i++) {
                    newMessageParts(messageParts, message, i);
                }
                this.messageParts = messageParts;
            }
        }

        public void setMessageParts(String... messageParts) {
            // Stored as given; each element becomes one data slot.
            this.messageParts = messageParts;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        /**
         * custom extra data
         * please user setData instead
         */
        @Deprecated
        public void setExtra(String extra) {
            // Sent after all message parts, in the next data slot.
            this.extra = extra;
        }

        private void newMessageParts(String[] messageParts, String message, int index) {
            int sBeginIndex = index * PART_MAX_SIZE;
            // The last part ends at the message length, so it may be shorter than 1024.
            int sEndIndex = Math.min(sBeginIndex + PART_MAX_SIZE, message.length());
            messageParts[index] = message.substring(sBeginIndex, sEndIndex);
        }

        @Override
        public String toString() {
            // Omits message parts, event name and extra.
            String text = "errorSubType: " + errorSubType;
            text += ", level: " + level + ", reason: " + reason + ", trouble: " + trouble + ", exceptionSrc: " +
                    exceptionSrc;
            return text;
        }
    }

}
