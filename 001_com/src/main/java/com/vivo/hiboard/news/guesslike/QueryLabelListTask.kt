/*
 * Sends a guess-like query for one tag to PATH through BaseTask.post. exe starts from the ad
 * request map built by AdUtils, adds the tag and the supportGuessLike flag, and includes ids only
 * when it is non-null.
 */
package com.vivo.hiboard.news.guesslike

import com.vivo.mirafen.basemodules.bigdata.FFPMArgs
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.hiboard.news.advertisement.AdUtils
import com.vivo.hiboard.news.comment.task.BaseTask

class QueryLabelListTask(callback: FFPMCallback<*>) : BaseTask(callback) {
    companion object {
        const val PATH = "/articlecore/recommend/guessLikeNewsByTag"
    }
    init {
        // Overwrites any ffpmArgs the callback already carried.
        callback.ffpmArgs = FFPMArgs(40)
    }

    @Suppress("UNCHECKED_CAST")
    fun exe(label: String, ids:String?) {
        val map = AdUtils.buildAdRequestStr(
                AppContextProvider.getContext(),
                true,
                false,
                4)
        map["tag"] = label
        map["supportGuessLike"] = "true"
        ids?.let { map["ids"] = it }
        post(map as HashMap<String, Any>)
    }

    override fun getPath(): String = PATH
}
