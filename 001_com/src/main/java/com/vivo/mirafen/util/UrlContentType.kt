/*
 * Fetches a URL's content type once, when the object is built, and derives a file extension from
 * it through MimeTypeMap, falling back to caller defaults.
 */
package com.vivo.mirafen.util

import android.webkit.MimeTypeMap
import java.io.IOException
import java.net.URL

open class UrlContentType(url: URL) {

    private var contentType: String? = null
    private var fileExtension: String? = null

    /**
     * The connection is made in the constructor, so build this object off the main thread. Any
     * failure leaves contentType null.
     */
    init {
        try {
            contentType = fetchContentType(url)
        } catch (e: Exception) {
            // contentType stays null when the lookup fails
        }
    }

    private fun getExtensionFromType(): String? {
        return contentType?.let { mimeType ->
            val map: MimeTypeMap = MimeTypeMap.getSingleton()
            map.getExtensionFromMimeType(mimeType)
        }
    }

    @Throws(IOException::class)
    protected open fun fetchContentType(url: URL): String {
        return url.openConnection().contentType
    }

    fun getContentType2(defaultValue: String): String {
        return contentType ?: defaultValue
    }

    /**
     * The derived extension is cached. If it is null or empty, derivation runs again on the next
     * call.
     */
    fun getFileExtension(defaultValue: String): String {
        if (fileExtension.isNullOrEmpty()) {
            fileExtension = getExtensionFromType()
        }
        return if (fileExtension.isNullOrEmpty()) {
            defaultValue
        } else {
            fileExtension!!
        }
    }
}
