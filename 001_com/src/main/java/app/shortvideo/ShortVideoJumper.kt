/*
 * Declares the navigation actions for short video screens: opening search, or opening a video from
 * a list item, a banner, or a recommendation that may be null.
 */
package app.shortvideo

import android.content.Context
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoItemBean
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoRecommendBean

interface ShortVideoJumper {
    fun jumpSearch(context: Context)
    fun jumpToVideoDetail(context: Context, shortVideoItemBean: ShortVideoItemBean)
    fun jumpToRecommendVideo(context: Context, shortVideoItemBean: ShortVideoRecommendBean?)
    fun jumpToBannerVideo(context: Context, shortVideoItemBean: ShortVideoItemBean)
}
