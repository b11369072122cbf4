package com.sp.sdk.observer;

import android.os.Bundle;
import android.os.IInterface;

/** Observer of the service's other events; type names the event (e.g. "speed_up"). */
public interface ISpMiscObserver extends IInterface {
    void onMiscCallBack(String type, Bundle extras);
}
