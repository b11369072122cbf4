/*
 * Contract through which AccountServiceManager passes each remote callback and each disconnection
 * to its listeners. getListenerCount reports how many downstream callbacks a listener holds, and
 * unBindService sums these to decide whether to unbind.
 */
package account.manager;

/**
 *
 * aidl观察注册接口
 *
 */
public interface AccountChangeListener {

    public int getListenerCount();

    public void onServiceDisconnected();

    /**
     * 观察者变化处理 回调
     */
    void onAccountsChange(int status, String reason, String changePackage);

    /**
     * 账户体系信息回调
     */
    void onAccountInfoResult(String openid, String nikeName, String authToken, boolean isLogin);

    /**
     * 签名校验回调
     */
    void onAccountVerifyResult(int status, String reason, String signSystemPack);

    /**
     * 信任圈校验回调
     */
    void onAccountTrustVerifyResult(int status, String reason, String openid, String authToken);
}
