/*
 * Turns the binder passed in at construction into an IGlobalSearch through the stub's asInterface,
 * after the VasManager base is set up from the client config.
 */
package globalsearch;

import android.os.IBinder;

import vasclient.ClientConfig;
import app.vas.VasManager;

public class GlobalSearchClient extends VasManager {

    private IGlobalSearch service2;

    public GlobalSearchClient(ClientConfig clientConfig,
                              IBinder binder){
        super(clientConfig);
        service2 = IGlobalSearch.GlobalSearchStub.asInterface(binder);
    }


    @Override
    public void release() {

    }
}
