/*
 * Notifies listeners when the soft keyboard opens, with its heights, or closes.
 */
package com.vivo.mirafen.news.comment

interface SoftKeyboardStateChangeListener {
    /**
     * 软键盘弹起
     */
    fun onSoftKeyboardShow(keyboardHeight: Int, shelterHeight: Int)

    /**
     * 软键盘收起
     */
    fun onSoftKeyboardHide()
}
