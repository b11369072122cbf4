/*
 * Wraps an observer so it forwards only values set after the wrapper was created, by comparing the
 * LiveData's current version with the version saved here.
 */
package androidx.lifecycle

/**
 * 外部Observer持有类
 */
internal open class ExternalObserverWrapper<T>(val observer: Observer<in T>, val liveData: MirafenLiveData<T>): Observer<T> {

    private var mLastVersion = liveData.version

    override fun onChanged(t: T) {
        if (mLastVersion >= liveData.version) {
            return
        }
        mLastVersion = liveData.version
        observer.onChanged(t)
    }

    open fun isAttachedTo(owner: LifecycleOwner): Boolean {
        return false
    }
}
