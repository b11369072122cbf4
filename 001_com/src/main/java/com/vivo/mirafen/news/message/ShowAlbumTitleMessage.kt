/*
 * Wraps one Boolean, isAlbumTitle, which defaults to true when omitted.
 */
package com.vivo.mirafen.news.message

class ShowAlbumTitleMessage(var isAlbumTitle: Boolean = true)
