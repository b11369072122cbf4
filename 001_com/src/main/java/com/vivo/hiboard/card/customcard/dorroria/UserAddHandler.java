package com.vivo.hiboard.card.customcard.dorroria;

import com.vivo.mirafen.basemodules.util.DualInstanceUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.DualInstanceManager;

/**
 * Handles a user added to the phone: as the system broadcast manager does, the main user starts
 * following the twin apps' packages (a second user holds the twin copies of apps).
 */
public final class UserAddHandler {
    private static final UserAddHandler INSTANCE = new UserAddHandler();

    private UserAddHandler() {
    }

    public static UserAddHandler getInstance() {
        return INSTANCE;
    }

    public void onUserAdd() {
        if (DualInstanceUtils.isMainUser()) {
            DualInstanceManager.getInstance().registerReceiver();
        }
    }
}
