/*
 * Keeps the account data from the old-token validation request, so onSuccess can pass the raw
 * reply, together with that data, to AccountInfoManager.onRemoteResponse.
 */
package account.manager;

import net.RequestCallback;

public class OldTokenValidateCallback implements RequestCallback {
    public final AccountInfoManager owner;
    public final String openId;
    public final String userName;
    public final String accountToken;

    public OldTokenValidateCallback(AccountInfoManager ref, String openId,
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
        // Transport failures reach listeners as stat 13, whatever the status or exception.
        owner.notifyFailure(13, "网络连接错误");
    }
}
