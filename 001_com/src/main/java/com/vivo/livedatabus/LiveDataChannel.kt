/*
 * Defines a named event channel: observe with or without a lifecycle owner, remove observers, set
 * values, post values.
 */
package com.vivo.livedatabus

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

interface LiveDataChannel<T> {

    @MainThread
    fun observeForever(observer: Observer<T>)

    fun removeObserver(observer: Observer<T>)

    fun setValue(value: T)

    fun post(value: T)

    fun observe(owner: LifecycleOwner, observer: Observer<T>)
}
