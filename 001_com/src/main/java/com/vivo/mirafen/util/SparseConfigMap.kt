/*
 * A SparseArray whose overridden methods each lock the instance monitor for the duration of the
 * call. As a result, single reads and writes from different threads do not run inside the array at
 * the same time.
 */
package com.vivo.mirafen.util

import android.util.SparseArray

/**
 * The lock covers one call only, so sequences such as contains then put, or a size and keyAt loop,
 * can interleave with other threads. Wrapping them in synchronized(map) uses the same monitor
 * these methods take.
 */
class SparseConfigMap<E> @JvmOverloads constructor(initialCapacity: Int) : SparseArray<E>(initialCapacity) {
    @Synchronized
    override fun append(key: Int, value: E) {
        super.append(key, value)
    }

    @Synchronized
    override fun clear() {
        super.clear()
    }

    @Synchronized
    override fun contains(key: Int): Boolean {
        return super.contains(key)
    }

    @Synchronized
    override fun contentEquals(other: SparseArray<*>?): Boolean {
        // Only this map's monitor is held; other is read without its lock.
        return super.contentEquals(other)
    }

    @Synchronized
    override fun contentHashCode(): Int {
        return super.contentHashCode()
    }

    @Synchronized
    override fun delete(key: Int) {
        super.delete(key)
    }

    @Synchronized
    override fun get(key: Int): E? {
        return super.get(key)
    }

    @Synchronized
    override fun indexOfKey(key: Int): Int {
        return super.indexOfKey(key)
    }

    @Synchronized
    override fun indexOfValue(value: E): Int {
        return super.indexOfValue(value)
    }

    @Synchronized
    override fun keyAt(index: Int): Int {
        return super.keyAt(index)
    }

    @Synchronized
    override fun put(key: Int, value: E) {
        super.put(key, value)
    }

    @Synchronized
    override fun remove(key: Int) {
        super.remove(key)
    }

    @Synchronized
    override fun removeAt(index: Int) {
        super.removeAt(index)
    }

    @Synchronized
    override fun removeAtRange(index: Int, size: Int) {
        super.removeAtRange(index, size)
    }

    @Synchronized
    override fun set(key: Int, value: E) {
        // Routes through this class's put. The monitor is reentrant, so taking it a second time
        // inside set does not block.
        put(key, value)
    }

    @Synchronized
    override fun setValueAt(index: Int, value: E) {
        super.setValueAt(index, value)
    }

    @Synchronized
    override fun size(): Int {
        return super.size()
    }

    @Synchronized
    override fun valueAt(index: Int): E? {
        return super.valueAt(index)
    }

    @Synchronized
    override fun clone(): SparseArray<E> {
        // The copy is made while holding the lock, so it reflects a single moment of this map's
        // contents.
        return super.clone()
    }

    @Synchronized
    override fun get(key: Int, valueIfKeyNotFound: E): E? {
        return super.get(key, valueIfKeyNotFound)
    }
}
