package org.brivirel.card.api.debug;

import android.content.Intent;
import android.os.IBinder;

/** The engine's debug service, driven by the host's SdkCardDebugService through its lifecycle. */
public interface CardDebugService {
    IBinder onBind(Intent intent);

    void onCreate();

    void onDestroy();

    int onStartCommand(Intent intent, int flags, int startId);

    boolean onUnbind(Intent intent);

    void setCardDebugHost(CardDebugHost cardDebugHost);
}
