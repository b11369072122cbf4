/*
 * Pairs an adapter position with its item, as removeInfo sends for row removal.
 */
package com.vivo.hiboard.news.guesslike

class ItemDataStruct<T>(val position: Int, val data: T) {
}
