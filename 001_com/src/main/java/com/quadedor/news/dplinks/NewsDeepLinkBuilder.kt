package com.quadedor.news.dplinks

import android.content.Intent
import android.net.Uri
import android.util.Base64
import app.log4.AppContextHolder
import com.quadedor.news.base.data.CategoryCardDTO
import com.quadedor.news.base.data.KNNewsBaseViewInfo
import com.quadedor.news.base.utils.JsonUtils2

class NewsDeepLinkBuilder() {

    /**
     * Holds every parameter until toUri serialises it; putting a key twice keeps only the last
     * value.
     */
    private val params = mutableMapOf<String, Any?>()

    fun put(key: String, value: Any?): NewsDeepLinkBuilder {
        params[key] = value
        return this
    }

    /**
     * Adds the full card set when newsInfo is non-null, then calls toUri(null) so no preload
     * subset is added; a null card yields a URI holding only earlier puts.
     */
    fun toCardIntent(newsInfo: CategoryCardDTO?): Intent {
        newsInfo?.apply {
            addCardParams(this)
        }
        val uri = toUri(null)
        return Intent().apply {
            data = uri
            action = Intent.ACTION_VIEW
            addCategory(Intent.CATEGORY_DEFAULT)
        }
    }

    /**
     * Like toCardIntent, but reads the full set from a KNNewsBaseViewInfo.
     */
    fun toInfoIntent(newsInfo: KNNewsBaseViewInfo?): Intent {
        newsInfo?.apply {
            addInfoParams(this)
        }
        val uri = toUri(null)
        return Intent().apply {
            data = uri
            action = Intent.ACTION_VIEW
            addCategory(Intent.CATEGORY_DEFAULT)
        }
    }

    /**
     * A non-null newsInfo adds only the preload subset, on top of entries already in the map.
     */
    fun toUri(newsInfo: KNNewsBaseViewInfo?): Uri {
        newsInfo?.apply {
            addInfoParams(this, true)
        }

        // json -> bytes -> base64
        val json = JsonUtils2.toJson(params)
        // URL_SAFE swaps + and / for - and _, NO_WRAP drops line breaks and NO_PADDING drops
        // trailing = signs.
        val base64 = Base64.encode(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

        // come_from is the running app's own package name.
        return Uri.Builder()
            .scheme("hiboardnews")
            .authority("externaldetails")
            .path("/params")
            .appendQueryParameter("newsinfo", String(base64))
            .appendQueryParameter("come_from", AppContextHolder.getAppContext().packageName)
            .build()
    }

    @JvmOverloads
    fun addCardParams(carouselInfoBO: CategoryCardDTO, forPreload: Boolean = false): NewsDeepLinkBuilder {
        // The preload subset keeps only link, id and source, plus cover image and video flag when
        // type is 1.
        if (forPreload) {
            put("originalUrl", carouselInfoBO.videoBO.basic.originUrl)
            put("articleNo", carouselInfoBO.videoBO.videoId)
            put("source", carouselInfoBO.videoBO.basic.source)
            if (carouselInfoBO.videoBO.type == 1) {
                put("images", arrayOf(carouselInfoBO.cover))
                put("video", true)
            }
        } else {
            put("originalUrl", carouselInfoBO.videoBO.basic.originUrl)
            put("articleNo", carouselInfoBO.videoBO.videoId)
            put("title", carouselInfoBO.coverTitle)
            put("source", carouselInfoBO.videoBO.basic.source)
            put("sourceType", carouselInfoBO.videoBO.basic.sourceType)
            put("images", arrayOf(carouselInfoBO.cover))
            put("thumbsup", carouselInfoBO.videoBO.basic.likedCount)
            put("commentNum", carouselInfoBO.videoBO.basic.commentCount)
            put("itemType", carouselInfoBO.videoBO.type)
            put("algId", carouselInfoBO.videoBO.algId)
            put("reqId", carouselInfoBO.videoBO.ugcReqId)
            // getOrNull(0) gives null for an empty or missing category list, and the key is still
            // put with a null value.
            put("newsTopCat", carouselInfoBO.videoBO.cateResult?.topCategory?.getOrNull(0)?.name)
            put("newsSubCat", carouselInfoBO.videoBO.cateResult?.subCategory?.getOrNull(0)?.name)
            // Author fields are added only when a user is present; otherwise those keys stay
            // absent.
            carouselInfoBO.videoBO.user?.let {
                put("authorId", it.userId)
                put("avatarUrl", carouselInfoBO.videoBO.userIconUrl)
                put("isSubscribe", carouselInfoBO.videoBO.followed)
                put("userHome", it.userHome)
            }

            // Type 1 adds video=true and showType 2; any other type, for example 0, gives showType
            // 1 with no video key.
            if (carouselInfoBO.videoBO.type == 1) {
                put("video", true)
                put("showType", 2)
            } else {
                put("showType", 1)
            }
            put("sensitiveLevel", carouselInfoBO.videoBO.sensitiveLevel)
        }

        return this
    }

    @JvmOverloads
    fun addInfoParams(newsInfo: KNNewsBaseViewInfo, forPreload: Boolean = false): NewsDeepLinkBuilder {
        if (forPreload) {
            put("originalUrl", newsInfo.onlineVideo.basic.originUrl)
            put("articleNo", newsInfo.onlineVideo.videoId)
            put("source", newsInfo.onlineVideo.basic.source)
            if (newsInfo.onlineVideo.type == 1) {
                put("images", arrayOf(newsInfo.coverUrl))
                put("video", true)
            }
        } else {
            put("originalUrl", newsInfo.onlineVideo.basic.originUrl)
            put("articleNo", newsInfo.onlineVideo.videoId)
            put("title", newsInfo.title)
            put("from", newsInfo.uploadName)
            put("source", newsInfo.onlineVideo.basic.source)
            put("sourceType", newsInfo.onlineVideo.basic.sourceType)
            put("images", arrayOf(newsInfo.coverUrl))
            put("thumbsup", newsInfo.onlineVideo.basic.likedCount)
            put("commentNum", newsInfo.onlineVideo.basic.commentCount)
            put("itemType", newsInfo.onlineVideo.type)
            put("algId", newsInfo.onlineVideo.algId)
            put("reqId", newsInfo.onlineVideo.ugcReqId)
            put("newsTopCat", newsInfo.onlineVideo.cateResult?.topCategory?.getOrNull(0)?.name)
            put("newsSubCat", newsInfo.onlineVideo.cateResult?.subCategory?.getOrNull(0)?.name)
            newsInfo.onlineVideo.user?.let {
                put("authorId", it.userId)
                put("avatarUrl", newsInfo.onlineVideo.userIconUrl)
                put("isSubscribe", newsInfo.onlineVideo.followed)
                put("userHome", it.userHome)
            }

            if (newsInfo.onlineVideo.type == 1) {
                put("video", true)
                put("showType", 2)
            } else {
                put("showType", 1)
            }
            put("sensitiveLevel", newsInfo.onlineVideo.sensitiveLevel)
        }

        return this
    }

    companion object {
        /**
         * Checks scheme, host and path only, ignoring the query, so every URI from toUri matches
         * and null returns false.
         */
        fun isNewsDetailUri(dpUri: Uri?): Boolean {
            return dpUri != null &&
                    "hiboardnews" == dpUri.scheme &&
                    "externaldetails" == dpUri.host &&
                    "/params" == dpUri.path
        }
    }
}
