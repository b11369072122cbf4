/*
 * Hands out named event channels from one lazily built bus, creating a LiveDataEvent the first
 * time a name is asked for and keeping it in a map until it is removed. Callers reach channels by
 * name through observeChannel, or through a dynamic proxy of an API interface whose methods each
 * resolve to a channel named after the interface and the method. All channels share one
 * ProcessCallback, and init passes it a Context.
 */
package com.vivo.livedatabus

import android.content.Context
import livedata.multiprocess.MultiProcessMessenger
import process.ProcessCallback
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy

class LiveDataBus {

    companion object {
        /**
         * All three accessors return this one instance, built on first access.
         */
        private val sInstance by lazy { LiveDataBus() }

        @JvmStatic
        fun getInstance(): LiveDataBus {
            return sInstance
        }

        /** The same bus; it is made lazily on first use. */
        @JvmStatic
        fun getInstanceLazy(): LiveDataBus {
            return sInstance
        }

        @JvmStatic
        fun get(): LiveDataBus {
            return sInstance
        }
    }

    /**
     * This map is the registry of live channels; getOrCreateChannel and removeChannel lock on the
     * bus instance while they change it.
     */
    val liveDatas: MutableMap<String, LiveDataChannel<*>> by lazy { mutableMapOf<String, LiveDataChannel<*>>() }
    private val multiProcess: ProcessCallback = MultiProcessMessenger()
    /**
     * 通过 `channel` 获取事件通道，不存在时创建
     */
    @Synchronized
    private fun <T> getOrCreateChannel(channel: String): LiveDataChannel<T> {
        // Check-then-insert under the lock, so two threads asking for a new name get the same
        // event object.
        var target = liveDatas[channel]
        if (target == null) {
            target = LiveDataEvent<T>(channel, multiProcess)
            liveDatas[channel] = target
        }
        // The cast is unchecked, so two callers that use one name with different type arguments
        // share an object and fail only when a value is read.
        return target as LiveDataChannel<T>
    }

    private fun invokeApi(clz: Class<*>, o: Any, method: Method, objects: Array<out Any>?): Any {
        // The name depends only on the interface and the method, not the call arguments: method
        // login on com.example.Api gives "com.example.Api_login".
        val channel = clz.canonicalName + "_" + method.name
        val returnType = method.genericReturnType
        return getInstance().getTypedChannel(channel,
                (returnType as ParameterizedType).actualTypeArguments[0].javaClass)
    }

    private fun <T> getTypedChannel(channel: String, clz: Class<T>): LiveDataChannel<T> {
        return getOrCreateChannel(channel)
    }

    fun <E> createApi(clz: Class<E>): E {
        // Both checks run before the proxy is built, so a class or a sub-interface is rejected at
        // once rather than on the first call.
        if (!clz.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        val interfaces = clz.interfaces
        if (interfaces.isNotEmpty()) {
            throw IllegalArgumentException("API interfaces must not extend other interfaces.")
        }
        val handler = InvocationHandler { proxy, method, objects -> invokeApi(clz, proxy, method, objects) }
        return Proxy.newProxyInstance(clz.classLoader, arrayOf(clz), handler) as E
    }

    /** The channels of an API interface, as createApi gives them. */
    fun <E> with(clz: Class<E>): E {
        return createApi(clz)
    }

    fun init(context: Context) {
        multiProcess.initialize(context)
    }

    @Synchronized
    fun removeChannel(channel: String) {
        liveDatas.remove(channel)
    }

    fun <T> observeChannel(channel: String): LiveDataChannel<T> {
        return getOrCreateChannel(channel)
    }
}
