/*
 * Declares the callbacks a host app supplies for event reporting, unlocking, task threads and
 * toasts. Every other method has an empty, false or null default, so an implementer only has to
 * provide isAvailable, getHostName, getHostKey, isHostProtocolAccess and onSingleDelayEvent.
 */
package app.log4;

import android.content.Context;
import android.os.Bundle;

import app.unlock.UnlockListener;

import com.quadedor.news.base.unlock.UgcSdkUnlockInfo;

import java.util.Map;
import java.util.concurrent.Executor;

public  interface HostDelegate {
    default void reportEvent(String event, String value) {

    }

    default void reportDuration(String event, long duration, String value) {

    }

    boolean isAvailable();

    default void reportEventParams(String event, Map<String, String> params) {

    }

    default boolean isLogEnabled() {
        return false;
    }

    String getHostName();

    /**
     * The default does nothing and never calls the listener back, so an implementer that relies on
     * unlocking must override it.
     */
    default void startUnlock(int fromCode, UnlockListener listener, Bundle extras) {
    }
    /**
     * The default returns no executor, so callers must handle null.
     */
    default  Executor getTaskThread(){
        return null;
    }
    default UgcSdkUnlockInfo getUnlockInfo(){
        return null;
    };
    
    default  boolean isUseIpDirectFirst(){
        return false;
    };

    String getHostKey();

    default void unlockReport(boolean isRewardedInsert, String source) {
    }

    boolean isHostProtocolAccess();

    default void notifyAdStartDownload(String adInfoJson, String coord) {

    }

    void onSingleDelayEvent(String reportInfo, Object delayEvent);

    default void showToast(Context context, String msg) {
    }
}
