/*
 * Handler on a chosen Looper that holds its target only through a weak reference, so
 * getReferencedObject returns null once the target is collected.
 */
package com.vivo.mirafen.basemodules.common

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

open class WeakReferenceHandler<T> : Handler {
    private val mReference: WeakReference<T?>

    constructor(looper: Looper, referencedObject: T?) : super(looper) {
        mReference = WeakReference<T?>(referencedObject)
    }

    protected fun getReferencedObject(): T? = mReference.get()
}
