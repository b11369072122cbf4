/*
 * An ArrayList that turns away any element already recorded in a companion HashSet, so each value,
 * compared by equals/hashCode, enters at most once through any add method.
 */
package com.vivo.hiboard.news.comment.detail

class UniqueArrayList<T>: ArrayList<T>() {
    
    /**
     * Holds every element accepted so far; each add path checks it first.
     */
    var set = HashSet<T>()

    override fun add(element: T): Boolean {
        if (set.add(element)) {
            return super.add(element)
        } else {
            return false
        }
    }

    /**
     * A duplicate is dropped silently, since this overload returns nothing.
     */
    override fun add(index: Int, element: T) {
        if (set.add(element)) {
            super.add(index, element)
        }
    }

    /**
     * Duplicates inside elements are dropped too, because each accepted element enters the set
     * before the next is checked; returns false when none are added.
     */
    override fun addAll(elements: Collection<T>): Boolean {
        val array = ArrayList<T>(elements.size)
        for (element in elements) {
            if (set.add(element)) {
                array.add(element)
            }
        }
        return super.addAll(array)
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        val array = ArrayList<T>(elements.size)
        for (element in elements) {
            if (set.add(element)) {
                array.add(element)
            }
        }
        return super.addAll(index, array)
    }

    /**
     * Answered from the hash set rather than by scanning the list.
     */
    override fun contains(element: T): Boolean {
        return set.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }
}
