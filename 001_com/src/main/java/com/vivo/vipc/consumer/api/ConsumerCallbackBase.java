/*
 * Turns the consumer callback interface into three simpler hooks that a subclass overrides. Each
 * full callback from the interface logs every argument it received. It then passes only the
 * producer package name, plus either the entity list or the row id, to a matching short overload.
 * The actionId, modulePath and notificationId are dropped. The short overloads have empty bodies,
 * so any event a subclass does not override is logged and otherwise ignored.
 */
package com.vivo.vipc.consumer.api;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vipc.client.VipcLog;

import com.vivo.vipc.common.database.api.DatabaseActionCallBackBase;
import com.vivo.vipc.common.database.entity.NotificationTableEntity;

import java.util.ArrayList;

/**
 * 消费者端数据回调事件封装实现基类
 * 子类需要重写下面三个方法
 * {@link ConsumerCallbackBase#onNewNotification(String, ArrayList)}
 * {@link ConsumerCallbackBase#onNotificationUpdated(String, ArrayList)}
 * {@link ConsumerCallbackBase#onNotificationRemoved(String, long)}
 */
public class ConsumerCallbackBase extends DatabaseActionCallBackBase implements ConsumerCallback
{
    private static final String TAG = "ConsumerCallbackBase";

    @Override
    @MainThread
    public void onNewNotification(int actionId, @NonNull String producerPkgName, @NonNull String modulePath, @Nullable String notificationId, @NonNull ArrayList<NotificationTableEntity> notificationEntities)
    {
        VipcLog.logDebug(TAG, "onNewNotification: actionId=" + actionId + ",producerPkgName=" + producerPkgName + ",modulePath=" + modulePath + ",notificationId=" + notificationId + ",entities=" + notificationEntities);
        onNewNotification(producerPkgName, notificationEntities);
    }

    @Override
    public void onNotificationRemoved(int actionId, @NonNull String producerPkgName, @Nullable String modulePath, long id)
    {
        VipcLog.logDebug(TAG, "onNotificationRemoved: actionId=" + actionId + ",producerPkgName=" + producerPkgName + ",modulePath=" + modulePath + ",id=" + id);
        // Only the producer package and the numeric id reach the subclass; modulePath, which may
        // be null here, appears only in the log line.
        onNotificationRemoved(producerPkgName, id);
    }

    @Override
    @MainThread
    public void onNotificationUpdated(int actionId, @NonNull String producerPkgName, @Nullable String modulePath, @Nullable String notificationId, @NonNull ArrayList<NotificationTableEntity> notificationEntities)
    {
        VipcLog.logDebug(TAG, "onNotificationUpdated: actionId=" + actionId + ",producerPkgName=" + producerPkgName + ",modulePath=" + modulePath + ",notificationId=" + notificationId + ",entities=" + notificationEntities);
        onNotificationUpdated(producerPkgName, notificationEntities);
    }

    /**
     * Default no-op. A subclass that needs actionId, modulePath or notificationId must override
     * the five-argument version instead of this one.
     */
    @MainThread
    public void onNewNotification(@NonNull String producerPkgName, @NonNull ArrayList<NotificationTableEntity> notificationTableEntities)
    {

    }

    @MainThread
    public void onNotificationUpdated(@NonNull String producerPkgName, @NonNull ArrayList<NotificationTableEntity> notificationTableEntities)
    {

    }

    @MainThread
    public void onNotificationRemoved(@NonNull String producerPkgName, long id)
    {

    }

    /**
     * The tag passed to the superclass constructor is the same one this class uses for its own log
     * lines.
     */
    public ConsumerCallbackBase()
    {
        super(TAG);
    }
}
