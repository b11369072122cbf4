/*
 * Holds one mutable Int, starting at 0, shared process-wide through a Kotlin object.
 */
package com.vivo.hiboard.news.newsmessage

object NewsMessageObject {
    var messagePageSelectIndex = 0
}
