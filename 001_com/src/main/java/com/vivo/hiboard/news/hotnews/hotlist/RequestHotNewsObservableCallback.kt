package com.vivo.hiboard.news.hotnews.hotlist

import com.vivo.hiboard.basemodules.bigdata.FFPMArgs
import com.vivo.hiboard.basemodules.common.FFPMCallback
import com.vivo.hiboard.network.response.BaseResult

/**
 * Adds nothing beyond FFPMCallback, binding it to the hot-list result type.
 */
class RequestHotNewsObservableCallback(ffpmArgs: FFPMArgs) : FFPMCallback<BaseResult<HotListInfoVo>>(
    ffpmArgs
)
