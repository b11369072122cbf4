/*
 * Looks up a URL's content type once, during construction, by opening a connection, and derives a
 * file extension from it through the platform MIME map. Any failure leaves the type null, so both
 * getters fall back to their defaults.
 */
package mimetype

import android.webkit.MimeTypeMap
import java.io.IOException
import java.net.URL

open class UrlMimeType(url: URL) {
    private var extension: String? = null
    private var contentType: String? = null

    init {
        try {
            contentType = fetchContentType(url)
        } catch (e: Exception) {
            // ignored
        }
    }

    private fun guessExtension() = contentType?.let {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
    }

    /**
     * 保证返回类型
     */
    fun getContentType3(default: String): String = contentType ?: default

    fun getExtension(default: String): String {
        if (extension.isNullOrEmpty()) {
            extension = guessExtension()
        }
        // For example, content type image/png gives png; a null or empty result becomes the
        // default, and the lookup is retried on the next call.
        return extension?.ifEmpty { null } ?: default
    }

    @Throws(IOException::class)
    protected open fun fetchContentType(url: URL): String {
        val connection = url.openConnection()
        val contentType = connection.contentType
        return contentType
    }
}
