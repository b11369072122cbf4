/*
 * Manager that turns the service binder into an IRomUnfairService and forwards both calls
 * unchanged, letting RemoteException reach the caller.
 */
package rom.unfair;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import app.vas.VasManager;
import vasclient.ClientConfig;

/**
 * 远程 IRomUnfairService 的客户端封装
 */
public class UnfairServiceClient extends VasManager {
    private final IRomUnfairService service;

    public UnfairServiceClient(ClientConfig clientConfig, IBinder base) {
        super(clientConfig);
        // A null base gives a null service, and calls through it would then throw
        // NullPointerException.
        this.service = IRomUnfairService.Stub.asInterface(base);
    }


    /**
     * Nothing is held that needs freeing, so release does nothing.
     */
    @Override
    public void release() {

    }

    /**
     * @param pkgName     app包名
     * @param requestType 请求类型
     * @param handler     策略回调接口
     */
    public void registerPolicy(String pkgName, int requestType, IPolicyHandler handler)
            throws RemoteException {

        service.registerPolicy(pkgName, requestType, handler);

    }

    public void reportUserHabit(String pkgName, int type, Bundle data) throws RemoteException {

        service.reportUserHabit(pkgName, type, data);

    }
}
