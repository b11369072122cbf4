/*
 * Carries the openid, user name and token in effect when the new-token validation was sent, so the
 * asynchronous reply can go back to the owning AccountInfoManager with that same data.
 */
package account.manager;

import net.RequestCallback;

public class NewTokenValidateCallback implements RequestCallback {
    public final AccountInfoManager owner;
    public final String openId;
    public final String userName;
    public final String accountToken;

    public NewTokenValidateCallback(AccountInfoManager ref, String openId,
            String userName, String accountToken) {
        this.owner = ref;
        this.openId = openId;
        this.userName = userName;
        this.accountToken = accountToken;
    }

    @Override
    public void onSuccess(int status, String responseMsg) {
        owner.onRemoteResponse(responseMsg, openId, userName, accountToken);
    }

    @Override
    public void onFailure(int status, Exception e) {
        // Any transport failure reaches listeners as stat 13.
        owner.notifyFailure(13, "网络连接错误");
    }
}
