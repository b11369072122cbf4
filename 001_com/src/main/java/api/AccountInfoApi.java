package api;

import android.app.Activity;
import android.os.Bundle;

/**
 * What AccountManagerProxy asks of the account source it picked (system account app, account
 * provider for non-system apps, passport SDK, or the error source when there is none).
 */
public interface AccountInfoApi {
    /** The older auth token. */
    String getVivoToken();

    /** The token issued by the new account provider. */
    String getVivoTokenNew();

    String getNickname(boolean replaceName);

    String getPhone(boolean encrypt);

    String getEmail(boolean encrypt);

    String getUuid();

    String getRegionCode();

    String getOpenId();

    boolean isLogin();

    /** One value of the account's stored data by key. */
    String getCached(String key);

    /** Popup login; false when it could not be shown. */
    boolean login(Activity activity, String loginPkgName, String fromDetail, int sceneCode, Bundle customControlConfig, Bundle customTextConfig);

    /** Opens the account app's login or account page. */
    void openAccountPage(String loginPkgName, String fromDetail, String loginJumpPage, Activity activity);
}
