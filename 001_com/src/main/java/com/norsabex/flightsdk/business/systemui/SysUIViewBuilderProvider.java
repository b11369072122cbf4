/*
 * Lazily creates one shared set of four system UI builders: notification row, keyguard, OS2
 * keyguard and status-bar capsule. The private constructor builds all four together, and the
 * getters return them as SysUIViewBuilder. Every UI view and wrapper that calls getInstance
 * therefore works with the same builder instances.
 */
package com.norsabex.flightsdk.business.systemui;

import com.norsabex.flightsdk.business.systemui.capsule.StatusbarCapsuleBuilder;
import com.norsabex.flightsdk.business.systemui.keyguard.KeyguardViewBuilder;
import com.norsabex.flightsdk.business.systemui.keyguard.Os2KeyguardViewBuilder;
import com.norsabex.flightsdk.business.systemui.notification.NotificationRowBuilder;

public class SysUIViewBuilderProvider {
    private NotificationRowBuilder notificationRowBuilder;
    private KeyguardViewBuilder keyguardViewBuilder;
    private StatusbarCapsuleBuilder capsuleBuilder;
    /**
     * Typed as KeyguardViewBuilder, but holds an Os2KeyguardViewBuilder.
     */
    private KeyguardViewBuilder os2KeyguardViewBuilder;

    public static SysUIViewBuilderProvider sInstance;

    private SysUIViewBuilderProvider() {
        notificationRowBuilder = new NotificationRowBuilder();
        keyguardViewBuilder = new KeyguardViewBuilder();
        capsuleBuilder = new StatusbarCapsuleBuilder();
        os2KeyguardViewBuilder = new Os2KeyguardViewBuilder();
    }

    public static SysUIViewBuilderProvider getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, keeps two first callers from each building an instance.
        if (sInstance == null) {
            synchronized (SysUIViewBuilderProvider.class) {
                if (sInstance == null) {
                    sInstance = new SysUIViewBuilderProvider();
                }
            }
        }
        return sInstance;
    }

    public SysUIViewBuilder getNotificationViewBuilder() {
        return notificationRowBuilder;
    }

    public SysUIViewBuilder getKeyguardViewBuilder() {
        return keyguardViewBuilder;
    }

    public SysUIViewBuilder getCapsuleViewBuilder() {
        return capsuleBuilder;
    }

    public SysUIViewBuilder getOs2KeyguardViewBuilder() {
        return os2KeyguardViewBuilder;
    }
}
