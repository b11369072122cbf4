/*
 * Adapts the shared ResourceResponse type to this WebView engine's WebResourceResponse. The same
 * MIME type, encoding and stream build both responses, and the header and status setters forward
 * to the wrapped one. getRealWebResourceResponse returns the wrapped response, cast to whatever
 * type the caller asks for.
 */
package com.vivo.mirafen.news.preload

import com.vivo.v5.webkit.WebResourceResponse
import web.intercept.ResourceResponse
import java.io.InputStream

class V5WebResourceResponse(mimeType: String?, encoding: String?, data: InputStream) :
    ResourceResponse(
        mimeType,
        encoding,
        data
    ) {
    private var mWebResourceResponse: WebResourceResponse? =
        WebResourceResponse(mimeType, encoding, data)

    override fun setResponseHeaders(headers: MutableMap<String, String>?) {
        mWebResourceResponse?.setResponseHeaders(headers)
    }

    override fun setStatusCodeAndReasonPhrase(statusCode: Int, reasonPhrase: String?) {
        mWebResourceResponse?.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase)
    }

    override fun <T : Any?> getRealWebResourceResponse(): T? {
        return mWebResourceResponse as T?
    }

}
