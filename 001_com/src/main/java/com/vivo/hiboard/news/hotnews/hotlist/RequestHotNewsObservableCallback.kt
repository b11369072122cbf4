/*
 * Binds FFPMCallback to the hot-news result type, so the request's Observable is typed BaseResult
 * of HotListInfoVo.
 */
package com.vivo.hiboard.news.hotnews.hotlist

import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.hiboard.network.response.BaseResult

class RequestHotNewsObservableCallback(ffpmArgs: FFPMArgs) : FFPMCallback<BaseResult<HotListInfoVo>>(
    ffpmArgs
)
