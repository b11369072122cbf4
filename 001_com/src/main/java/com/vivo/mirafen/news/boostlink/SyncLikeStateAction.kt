/*
 * Mirrors a like or unlike made in another process into this process's caches. The extras go
 * through transformToFindVideoInfo, and nothing happens when that yields null, as with no bundle
 * or no "newsId". A liked item is added to the LIKE tab list and recorded with its like count in
 * ThumbNewsManager; otherwise it is removed from both. An empty bundle is returned in every case.
 */
package com.vivo.mirafen.news.boostlink

import android.os.Bundle
import com.quadedor.vv.provider.ActionDispatcher
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.datacenter.ThumbNewsManager
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.mine.TabType

class SyncLikeStateAction : ActionDispatcher.Action("method_sync_like_state") {

    override fun doAction(method: String, arg: String?, extras: Bundle?): Bundle? {
        transformToFindVideoInfo(extras)?.let {
            // isLiked is true only when "likeStatus" is exactly "1", so a missing status is
            // handled as an unlike.
            if (it.isLiked) {
                //处理跨进程点赞缓存
                NewsMineUtils.addUgcVideoNewsWithCurrentTime(
                    AppContextProvider.getContext(),
                    TabType.LIKE,
                    it
                )
                ThumbNewsManager.getInstance().addThumbNewsToOtherProcess(it.newsArticlrNo, it.likedCount)

            } else {
                //处理跨进程取消点赞缓存
                NewsMineUtils.removeUgcNewsWithCurrentTime(
                    AppContextProvider.getContext(),
                    TabType.LIKE,
                    it
                )
                ThumbNewsManager.getInstance().removeThumbNewsToOtherProcess(it.newsArticlrNo)
            }
        }
        return Bundle.EMPTY
    }

}
