/*
 * Reports the lock as open whenever AdItemHelper says the user is already unlocked.
 */
package app.ad.condition;

import com.vivo.adsdk.ads.api.LockCustomCondition;

import app.ad.config.AdItemHelper;

/**
 * 自定义解锁判断
 */
public class UgcLockCondition extends LockCustomCondition {

    @Override
    public boolean isUnlocked() {
        return AdItemHelper.isUserUnlocked();
    }

}
