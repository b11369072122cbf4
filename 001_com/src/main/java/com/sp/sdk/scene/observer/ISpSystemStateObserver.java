package com.sp.sdk.scene.observer;

import android.os.Bundle;
import android.os.IInterface;

/** Observer of system states (major/minor codes), registered with the super process service. */
public interface ISpSystemStateObserver extends IInterface {
    void onNotify(int major, int minor, Bundle bundle);
}
