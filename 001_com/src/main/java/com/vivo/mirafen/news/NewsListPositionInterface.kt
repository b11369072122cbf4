/*
 * Lets callers ask a news list for the position of its first visible item.
 */
package com.vivo.mirafen.news

interface NewsListPositionInterface {
    fun getFirstVisiblePosition(): Int
}
