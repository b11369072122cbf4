/*
 * Decodes preload payloads and converts them into video info objects. transformToJsonObject reads
 * the "newsinfo" query parameter, Base64-decodes it as URL-safe, unpadded and unwrapped, and
 * parses the UTF-8 text as JSON, which parseVideoInfo then maps onto a VideoInfo. The two
 * transformToFindVideoInfo overloads build a FindVideoInfo from either a Bundle of string extras
 * or a KNNewsBaseViewInfo. Both map itemType 1, 8 and 10 to newsBody 2, 0 and 10, and leave
 * newsBody untouched for any other type. Decoding and parsing failures are logged and returned as
 * null.
 */
package com.vivo.mirafen.news.boostlink

import android.net.Uri
import android.os.Bundle
import android.util.Base64
import app.log.AppLog
import com.quadedor.news.base.data.KNNewsBaseViewInfo
import com.vivo.mirafen.news.info.FindVideoInfo
import com.vivo.mirafen.news.video.info.VideoInfo
import org.json.JSONObject

/**
 * Returns null when the parameter is missing or empty, or when decoding or JSON parsing throws.
 * For example, a parameter holding the URL-safe Base64 of {"articleNo":"a1"} yields a JSONObject
 * with that key.
 */
fun transformToJsonObject(uri: Uri): JSONObject? {
    return try {
        val encodedContent = uri.getQueryParameter("newsinfo")
        if (!encodedContent.isNullOrEmpty()) {
            val decodeContent = Base64.decode(encodedContent, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
            JSONObject(decodeContent.toString(Charsets.UTF_8))
        } else {
            null
        }
    } catch (e: Exception) {
        AppLog.errorWithThrowable("BoostLinkPreloadAction", "transformToJsonObject error", e)
        null
    }
}

fun parseVideoInfo(json: JSONObject): VideoInfo? {
    return try {
        VideoInfo().apply {
            videoId = json.optString("articleNo")
            // getString(0) throws when "images" is present but empty, and the catch then turns the
            // whole VideoInfo into null.
            defaultImageUrl = json.optJSONArray("images")?.getString(0)
            source = json.optString("source").trim()
            // recSource falls back to 99 when the key is absent or not numeric.
            recSource = json.optInt("recSource", 99)
        }
    } catch (e: Exception) {
        AppLog.errorWithThrowable("BoostLinkPreloadAction", "parseVideoInfo error", e)
        null
    }
}

fun transformToFindVideoInfo(extras: Bundle?): FindVideoInfo? {
    return extras?.let {
        val videoInfo = FindVideoInfo()
        videoInfo.apply {
            // return@let null makes the whole function return null when "newsId" is absent, while
            // the check at the end rejects an id that is present but empty.
            newsArticlrNo = it.getString("newsId") ?: return@let null
            newsTitle = it.getString("newsTitle", "")
            newsFirstIconUrl = it.getString("newsFirstIconUrl", "")
            newsFrom = it.getString("newsFrom", "")
            // Counts arrive as strings, so a missing or non-numeric value such as "12k" becomes 0.
            likedCount = it.getString("likeCount")?.toLongOrNull() ?: 0L
            // Only the exact string "1" counts as liked, and a missing key reads as "0".
            isLiked = it.getString("likeStatus", "0") == "1"
            commentsnum = it.getString("commentsNum")?.toLongOrNull() ?: 0L
            source = it.getString("source", "")
            itemType = it.getString("itemType")?.toIntOrNull() ?: 0
            when (itemType) {
                1 -> {
                    newsBody = 2
                }

                8 -> {
                    // For itemType 8 a missing newsOriginalUrl rejects the whole item, whereas the
                    // other overload falls back to an empty string.
                    newsOriginalUrl = it.getString("newsOriginalUrl") ?: return@let null
                    newsBody = 0
                }

                10 -> {
                    newsBody = 10
                }
            }
        }
        if (videoInfo.newsArticlrNo.isNullOrEmpty()) null else videoInfo
    }
}

fun transformToFindVideoInfo(knNewsInfo: KNNewsBaseViewInfo?): FindVideoInfo? {
    // Returns null unless the online video has a video id. There is no empty-id check, so an empty
    // id still produces an object, and likedCount and isLiked are never set here.
    return knNewsInfo?.onlineVideo?.videoId?.let {
        val videoInfo = FindVideoInfo()
        videoInfo.apply {
            newsArticlrNo = it
            newsTitle = knNewsInfo.title
            newsFirstIconUrl = knNewsInfo.coverUrl
            newsFrom = knNewsInfo.uploadName
            commentsnum = knNewsInfo.onlineVideo?.basic?.commentCount?.toLong() ?: 0L
            source = knNewsInfo.onlineVideo?.basic?.source ?: ""
            itemType = knNewsInfo.onlineVideo?.type ?: 0
            when (itemType) {
                1 -> {
                    newsBody = 2
                }

                8 -> {
                    newsOriginalUrl = knNewsInfo.onlineVideo?.basic?.originUrl ?: ""
                    newsBody = 0
                }

                10 -> {
                    newsBody = 10
                }
            }
        }
        videoInfo
    }
}
