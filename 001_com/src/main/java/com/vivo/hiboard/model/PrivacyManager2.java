package com.vivo.hiboard.model;

import android.content.Context;

import app.keyguard.KeyguardPrivacyManager;

/** Passes on the cards' privacy switches once the user has changed them. */
public class PrivacyManager2 {
    private static volatile PrivacyManager2 instance;
    private final Context context;

    private PrivacyManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PrivacyManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (PrivacyManager2.class) {
                if (instance == null) {
                    instance = new PrivacyManager2(context);
                }
            }
        }
        return instance;
    }

    /** The switches are already stored in the cards table; this reports the saved set. */
    public void save() {
        KeyguardPrivacyManager.getInstance(context).reportCardSwitch();
    }
}
