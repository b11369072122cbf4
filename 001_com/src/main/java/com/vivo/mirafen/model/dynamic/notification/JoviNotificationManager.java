/*
 * Keeps one pending notification in a process-wide singleton and applies it to cards.
 * setNotificationInfo stores the given object itself, fills in a default strategy, and classifies
 * its card key as dynamic or permanent. highLightNotification later reads that stored strategy and
 * highlights the passed card only for strategy type 1.
 */
package com.vivo.mirafen.model.dynamic.notification;

import android.text.TextUtils;

import card.ExposableCard;
import card.NotificationStrategy;

import cardtype.CardTypeHelper;

import com.vivo.mirafen.util.LogUtils;

public class JoviNotificationManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile JoviNotificationManager instance = null;
    private JoviNotificationManager.NotificationInfo notificationInfo;

    private JoviNotificationManager() {

    }

    public static JoviNotificationManager getInstance() {
        // The first check avoids locking once the instance exists. The second check, made under
        // the class lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (JoviNotificationManager.class) {
                if (instance == null) {
                    instance = new JoviNotificationManager();
                }
            }
        }
        return instance;
    }

    public NotificationInfo getNotificationInfo() {
        return notificationInfo;
    }

    public void highLightNotification(ExposableCard dynamicBaseCardView) {
        // If the stored info, its strategy or the card is null, nothing happens. Strategy types
        // other than 1 are only logged.
        if (notificationInfo != null && notificationInfo.strategy != null && dynamicBaseCardView != null) {
            int strategyType = notificationInfo.strategy.getStrategyType();
            // 只支持策略1：高亮卡片
            if (strategyType == 1) {
                dynamicBaseCardView.highLight();
            } else {
                LogUtils.i("JoviNotificationManager", "当前策略还未支持");
            }
        }
    }

    public void setNotificationInfo(NotificationInfo notificationInfo) {
        if (notificationInfo == null) {
            this.notificationInfo = null;
        } else {
            // The caller's object is stored and then modified in place, so the caller sees the
            // defaulted strategy and the computed jumpInfoType.
            this.notificationInfo = notificationInfo;
            if (this.notificationInfo.strategy == null) {
                this.notificationInfo.strategy = new NotificationStrategy(1);
            }
            String cardKey = this.notificationInfo.cardKey;
            // An empty or null key leaves jumpInfoType unchanged, which is UNKONW unless the
            // caller set it. Otherwise, a negative index from CardTypeHelper.indexOfCard marks a
            // dynamic card, and any other index marks a permanent one.
            if (!TextUtils.isEmpty(cardKey)) {
                if (CardTypeHelper.indexOfCard(cardKey) < 0) {
                    this.notificationInfo.jumpInfoType = JoviNotificationManager.JumpInfoType.DYNAMICCARD;
                } else {
                    this.notificationInfo.jumpInfoType = JoviNotificationManager.JumpInfoType.PERMANENTCARD;
                }
            }
        }
    }

    public enum JumpInfoType {
        UNKONW,
        QUICKFUNTION,
        DYNAMICCARD,
        PERMANENTCARD
    }

    public static class NotificationInfo {
        public com.vivo.mirafen.model.dynamic.notification.JoviNotificationManager.JumpInfoType jumpInfoType =
                com.vivo.mirafen.model.dynamic.notification.JoviNotificationManager.JumpInfoType.UNKONW;
        public String cardKey;
        public int priority;
        public int sortOrder;
        public NotificationStrategy strategy;
    }
}
