/*
 * Makes observe and observeForever non-sticky: each observer is wrapped in an
 * ExternalObserverWrapper, so it skips the value already held when it registers. observeSticky and
 * observeForeverSticky register the observer directly, so it still receives that value. The map
 * from each caller's observer to its wrapper lets removeObserver find the wrapper that LiveData
 * actually holds.
 */
package androidx.lifecycle

import androidx.annotation.MainThread

/**
 * Hiboard粘性事件，跳转页面返回再接收不到
 * 改造LiveData源码
 **/
class MirafenLiveData<T>(private val key: String) : MutableLiveData<T>() {

    private val releaseObserver: MutableMap<Observer<in T>, ExternalObserverWrapper<T>> by lazy { LinkedHashMap() }

    /**
     * 重写observer，保证源码
     * 使用{@link observeForeverSticky}和{@link observeSticky}存入监听
     */
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper: ExternalObserverWrapper<T> = ExternalObserverWrapper(observer, this)
        super.observe(owner, wrapper)
        releaseObserver[observer] = wrapper
    }

    /**
     * 重写observerForever，保证源码
     * 使用{@link observeForeverSticky}和{@link observeSticky}存入监听
     */
    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = ExternalObserverWrapper(observer, this)
        super.observeForever(wrapper)
        releaseObserver[observer] = wrapper
    }

    @MainThread
    fun observeForeverSticky(observer: Observer<in T>) {
        super.observeForever(observer)
    }

    @MainThread
    fun observeSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
    }

    /**
     * 如果接收的是粘性Observer，直接移除
     * 如果接收的是普通Observer，则会被改造成ExternalObserverWrapper
     */
    override fun removeObserver(observer: Observer<in T>) {
        // A plain observer was registered as its wrapper, so the wrapper must be removed, not the
        // caller's object.
        val external = releaseObserver[observer]
        if (external != null) {
            super.removeObserver(external)
            releaseObserver.remove(observer)
            app.log.AppLog.debugLegacy("MirafenLiveData","remove:$external")
        } else {
            super.removeObserver(observer)
            // Also drops any map entry whose wrapper was passed in directly.
            releaseObserver.entries.removeAll { it.value === observer }
        }
    }
}
