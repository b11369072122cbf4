/*
 * Base callback that forwards request start and failure to an optional ApiLoader, so it shows
 * loading when a request starts and an error when it fails.
 */
package com.vivo.mirafen.news.comment

import androidx.annotation.CallSuper
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.mirafen.news.comment.detail.ApiLoader

abstract class LoaderResultCallback<T>(apiLoader: ApiLoader ?) : FFPMCallback<T>() {
    var apiLoader: ApiLoader ? = apiLoader

    /**
     * Overrides must call super so the loader still shows the error.
     */
    @CallSuper
    override fun fail(responseThrowable: ResponseThrowable?) {
        super.fail(responseThrowable)
        apiLoader?.showError(responseThrowable)
    }

    override fun onStart() {
        apiLoader?.showLoading()
    }
}
