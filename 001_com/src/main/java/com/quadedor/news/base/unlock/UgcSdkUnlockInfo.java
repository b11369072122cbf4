/*
 * Unlock state record plus constants: string codes for unlock options, int unlock statuses, an
 * unlock-source key and source value, and password-pull statuses. toString prints the three
 * instance fields.
 */
package com.quadedor.news.base.unlock;

import androidx.annotation.Keep;

@Keep
public class UgcSdkUnlockInfo {
    public static final String KXK_SDK_UNLOCK_OPTIONS_N_COUNT = "10";// n次
    public static final String KXK_SDK_UNLOCK_OPTIONS_NO_LIMIT = "12";//无限制
    public static final String KXK_SDK_UNLOCK_OPTIONS_EVERY_TIME = "11";// 每次

    public static final String KXK_SDK_KEY_UNLOCK_SOURCE = "key_unlock_source";

    public static final int KXK_SDK_NO_UNLOCK = 0;
    public static final int KXK_SDK_UNLOCKED = 1;
    /**
     * KXK_SDK_UNLOCKED, KXK_SDK_UNLOCK_FROM_UNLOCK_VIEW and UNLOCK_PWD_STATUS_SUCCESS all equal 1,
     * so a value alone does not tell which group it belongs to.
     */
    public static final int KXK_SDK_UNLOCK_FROM_SET_NO_LIMIT = 2;

    public static final int KXK_SDK_UNLOCK_FROM_UNLOCK_VIEW = 1;

    // 0-初始拉取，1-成功，2-失败
    public static final int UNLOCK_PWD_STATUS_PULL = 0;
    public static final int UNLOCK_PWD_STATUS_SUCCESS = 1;
    public static final int UNLOCK_PWD_STATUS_FAILED = 2;

    //0-不解锁，1-已解锁
    public int unLockStatus;
    /**
     * A String, matching the type of the option constants "10", "11" and "12" above.
     */
    public String noUnlockOptions;
    //授权是否生效，true-生效，false-不生效
    public boolean authorizeEffected;

    @Override
    public String toString() {
        return "UgcSdkUnlockInfo{" +
                "unLockStatus=" + unLockStatus +
                ", noUnlockOptions='" + noUnlockOptions + '\'' +
                ", authorizeEffected=" + authorizeEffected +
                '}';
    }
}
