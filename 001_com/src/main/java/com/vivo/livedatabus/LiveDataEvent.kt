/*
 * Wraps one MirafenLiveData per channel name and maps the channel interface onto it. Observers
 * register directly on that LiveData, and setValue delivers locally. post instead serializes the
 * value and hands it to the shared process callback. When the last observer leaves, the event asks
 * the bus to drop its name, so a later lookup builds a fresh event.
 */
package com.vivo.livedatabus

import androidx.annotation.MainThread
import androidx.lifecycle.MirafenLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.vivo.livedatabus.process.ProcessBean
import process.ProcessCallback

class LiveDataEvent<T>(channal: String, iMultiProcess: ProcessCallback) : LiveDataChannel<T> {

    private val channel: String = channal
    private val multiProcess: ProcessCallback = iMultiProcess
    private val liveData: MirafenLiveData<T> by lazy { MirafenLiveData<T>(channel) }
    private val gson by lazy { Gson() }

    @MainThread
    private fun observeForeverOnMain(observer: Observer<T>) {
        liveData.observeForever(observer)
    }

    @MainThread
    private fun observeOnLifecycle(owner: LifecycleOwner, observer: Observer<T>) {
        liveData.observe(owner, observer)
    }

    private fun dispatchValue(value: T) {
        // isMainThread compares Looper.myLooper() with the main looper, so a background thread
        // that has no looper also takes the postValue path.
        if (isMainThread()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    @MainThread
    private fun removeObserverInternal(observer: Observer<T>) {
        liveData.removeObserver(observer)
        // The bus removes by name only; holders keep this object, but the next lookup for the name
        // gets a new event with no observers.
        if (!liveData.hasObservers()) {
            LiveDataBus.getInstance().removeChannel(channel)
        }
    }

    override fun observeForever(observer: Observer<T>) {
        observeForeverOnMain(observer)
    }

    override fun removeObserver(observer: Observer<T>) {
        removeObserverInternal(observer)
    }

    override fun setValue(value: T) {
        dispatchValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        observeOnLifecycle(owner, observer)
    }

    @MainThread
    override fun post(value: T) {
        // Strings pass unchanged and all else goes through Gson, so "hi" is sent as hi, not as the
        // JSON "\"hi\"", and null becomes "null".
        val valueString = if (value is String) {
            value
        } else {
            gson.toJson(value)
        }
        val target = ProcessBean(valueString, channel)
        multiProcess.onProcessChanged(target)
    }
}
