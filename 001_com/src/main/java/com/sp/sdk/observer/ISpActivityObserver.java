package com.sp.sdk.observer;

import android.os.IInterface;

/** Observer of activity changes, registered with the super process service. */
public interface ISpActivityObserver extends IInterface {
}
