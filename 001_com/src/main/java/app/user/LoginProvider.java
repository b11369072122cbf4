/*
 * Contract a login backend implements to report login state and user info.
 */
package app.user;

import androidx.annotation.NonNull;

public interface LoginProvider
{
    public void setLoginCallback(LoginCallback loginCallback);

    boolean isLogin();

    @NonNull
    UserInfo getUserInfo();
}
