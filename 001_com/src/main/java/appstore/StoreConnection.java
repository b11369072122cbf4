/*
 * Contract for initializing with a Context, checking connection state and connecting with a result
 * callback.
 */
package appstore;

import android.content.Context;

public interface StoreConnection {

    void init(Context context);

    boolean isConnected();

    void connect(Context context, ResultCallback2 callback);

}
