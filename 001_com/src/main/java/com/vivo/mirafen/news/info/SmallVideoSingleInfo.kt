package com.vivo.mirafen.news.info

import kotlin.jvm.JvmField
import org.json.JSONObject

/**
 * One small video of a small-video group. mClickListPosition is the 0-based slot within the
 * group; the list-position report adds 1 to it.
 */
class SmallVideoSingleInfo(
    newsInfoObject: JSONObject?,
    requsetId: String?,
    fromSource: String?,
    packageName: String?,
    @JvmField var mClickListPosition: Int
) : NewsInfo(newsInfoObject, requsetId, fromSource, packageName)
