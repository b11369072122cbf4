package com.sp.sdk.observer;

import android.os.IInterface;

/** Observer of process changes, registered with the super process service. */
public interface ISpProcessObserver extends IInterface {
}
