/*
 * Declares one callback that receives a Bundle on unlock success.
 */
package app.unlock;

import android.os.Bundle;

public interface UnlockListener {

    // 解锁成功回调
    void onUnlockSuccess(Bundle bundle);
}
