/*
 * A Handler that holds its target object only weakly, so queued messages do not keep the target
 * alive. getReferenced returns null once the target is collected.
 */
package app.handler

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

open class WeakHandler<T : Any>(looper: Looper, referencedObject: T) : Handler(looper) {
    private val referenced: WeakReference<T>

    init {
        referenced = WeakReference(referencedObject)
    }

    protected fun getReferenced(): T? {
        return referenced.get()
    }
}
