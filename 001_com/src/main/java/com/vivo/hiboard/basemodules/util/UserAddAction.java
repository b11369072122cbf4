package com.vivo.hiboard.basemodules.util;

import com.vivo.mirafen.basemodules.util.UserHandleReflection;

/**
 * The system's broadcast for a user added to the phone.
 */
public final class UserAddAction {
    private UserAddAction() {
    }

    /** Intent.ACTION_USER_ADDED, read by reflection as the platform hides it; null where it can't be read. */
    public static String getAction() {
        return UserHandleReflection.getActionUserAdded();
    }
}
