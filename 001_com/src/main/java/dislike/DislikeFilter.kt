/*
 * Turns ad and news dislike reasons into ZalvaTraItem feedback entries for a menu, rewriting each
 * entry's display text by matching caller-supplied keyword strings. Ad reasons arrive through
 * setAdsDislikes and are split by level between the two ad builders, while news reasons arrive
 * through setDislikeV2 and feed buildNotLikeDislikes and buildNewsDiscomfortDislikes. Each builder
 * returns a fresh list but also records every item in the shared dislikeMap under its rewritten
 * text. The setters must therefore run before the builders, and the map keeps growing across
 * calls.
 */
package dislike

import android.content.Context
import com.quadedor.news.base.ad.KNAdsItem
import com.quadedor.news.base.data.KNOxygenDislikeReason
import com.quadedor.news.base.data.KNOxygenDislikeV2BO
import com.quadedor.news.bundle.R
import zalvatra.ZalvaTraItem

/**
 * 反馈菜单的筛选器
 */
class DislikeFilter(context: Context) {
    /**
     * Keyed by the rewritten feedbackItem, so two items with equal text overwrite each other and
     * the last one wins; nothing in this class removes entries.
     */
    val dislikeMap = HashMap<String, ZalvaTraItem>()

    /**
     * Null until setDislikeV2 runs; while null, buildNotLikeDislikes returns an empty list.
     */
    private var oxygenDislikes: List<KNOxygenDislikeReason>? = null

    /**
     * Null until setDislikeV2 runs; while null, buildNewsDiscomfortDislikes returns an empty list.
     */
    private var oxygenOtherDislikes: List<KNOxygenDislikeReason>? = null

    /**
     * Null until setAdsDislikes runs; while null, both ad builders return empty lists.
     */
    private var adsDislikes: List<KNAdsItem.Dislikes>? = null

    /**
     * Read only by replaceWithBlockWord for its fallback string resource.
     */
    private var context: Context

    fun setAdsDislikes(dislikes: List<KNAdsItem.Dislikes>) {
        adsDislikes = dislikes
    }

    /**
     * 创建广告相关负反馈值
     */
    fun buildDuplicateAdsDislikes(duplicateAds: String?, tooManyDuplicateAds: String?, duplicateAdsReplaced: String?,
                                  lowerQualityAds: String?, lowerQualityAdsReplaced: String?, blockWordKey: String?,
                                  noLikeAdKey: String?): ArrayList<ZalvaTraItem> {
        val otherDislikes = ArrayList<ZalvaTraItem>()
        if (adsDislikes != null) {
            val iterator: Iterator<KNAdsItem.Dislikes> = adsDislikes!!.iterator()
            while (iterator.hasNext()) {
                val dislikes = iterator.next()
                // Only level-1 ad reasons are handled here and level 2 is handled by
                // buildVulgarAdsDislikes, so reasons of any other level appear in neither list.
                if (dislikes.level == 1) {
                    val zalvaTraItem = ZalvaTraItem(dislikes.id.toLong(), dislikes.type, null, dislikes.name, dislikes.level)
                    val fillItem = dislikes.name
                    var result = dislikes.name
                    // Branches are tried in order and only the first match rewrites the name. A
                    // null key skips its branch, and a null replacement deletes the matched text,
                    // e.g. name "Duplicate ad" with duplicateAds "Duplicate" and a null
                    // replacement gives " ad".
                    if (duplicateAds != null && fillItem.contains(duplicateAds)) {
                        //内容重复
                        result = dislikes.name.replace(duplicateAds, duplicateAdsReplaced ?: "")
                    } else if (tooManyDuplicateAds != null && fillItem.contains(tooManyDuplicateAds)) {
                        result = dislikes.name.replace(tooManyDuplicateAds, duplicateAdsReplaced ?: "")
                    } else if (lowerQualityAds != null && fillItem.contains(lowerQualityAds)) {
                        //低质量内容
                        result = dislikes.name.replace(lowerQualityAds, lowerQualityAdsReplaced ?: "")
                    } else if (blockWordKey != null && fillItem.startsWith(blockWordKey)) {
                        //替换为屏蔽词
                        result = replaceWithBlockWord(fillItem, blockWordKey)
                    } else if (noLikeAdKey != null && fillItem.startsWith(noLikeAdKey)) {
                        // noLikeAdKey only selects this branch; the prefix placed in front still
                        // comes from blockWordKey, falling back to the string resource when that
                        // is null.
                        result = replaceWithBlockWord(fillItem, blockWordKey)
                    }
                    zalvaTraItem.feedbackItem = result
                    // Level-1 ad items get dislikeType 0, while buildVulgarAdsDislikes sets 4.
                    zalvaTraItem.dislikeType = 0
                    dislikeMap[zalvaTraItem.feedbackItem] = zalvaTraItem
                    otherDislikes.add(zalvaTraItem)
                }
            }
        }
        return otherDislikes
    }
    /**
     * 创建广告相关负反馈值(劣质广告)
     */
    fun buildVulgarAdsDislikes(vulgarPornographyAds: String?, pornographyVulgarAdsReplaced: String?): ArrayList<ZalvaTraItem> {
        val otherDislikes = ArrayList<ZalvaTraItem>()
        if (adsDislikes != null) {
            for (dislikes in adsDislikes!!) {
                if (dislikes.level == 2) {
                    val item = ZalvaTraItem(dislikes.id.toLong(), dislikes.type, null, dislikes.name, dislikes.level)
                    val result = if (vulgarPornographyAds != null && dislikes.name.contains(vulgarPornographyAds)) {
                        dislikes.name.replace(vulgarPornographyAds, pornographyVulgarAdsReplaced ?: "")
                    } else {
                        dislikes.name
                    }
                    item.feedbackItem = result
                    item.dislikeType = 4
                    dislikeMap[item.feedbackItem] = item
                    otherDislikes.add(item)
                }
            }
        }
        return otherDislikes
    }
    /**
     * Keeps only the second segment split on the full-width colon and prefixes the key, e.g.
     * "key：word" with blockWordKey "Block " gives "Block word"; "a：b：c" yields just "b", and text
     * without that colon is returned unchanged.
     */
    private fun replaceWithBlockWord(fillItem: String, blockWordKey: String?): String {
        var result = fillItem
        val tmpBlockWordKey: String = blockWordKey ?: context.getString(R.string.kn_news_ad_shield)
        val keys = fillItem.split("：")
        if (keys.size > 1) {
            result = tmpBlockWordKey + keys[1]
        }
        return result
    }

    fun buildNotLikeDislikes(notLikeContentReplaced: String?, notLikeAuthorReplaced: String?, notLikeContentKey: String?,
                             notLikeAuthorKey: String?, blockWordKey: String?): ArrayList<ZalvaTraItem> {
        val contExDislikes = ArrayList<ZalvaTraItem>()
        if (oxygenDislikes != null) {
            val iterator: Iterator<KNOxygenDislikeReason> = oxygenDislikes!!.iterator()
            while (iterator.hasNext()) {
                val reason = iterator.next()
                val zalvaTraItem = ZalvaTraItem(reason.id, reason.reportType, reason.iaiWord, reason.keyWord, 0)
                // Checked in order: a '#'-prefixed keyword has every '#' replaced by blockWordKey,
                // then a content-key match swaps in the whole content replacement, then an
                // author-key match does the same; otherwise the keyword stays.
                val result: String? = if (blockWordKey != null && reason.keyWord != null && reason.keyWord.startsWith("#")) {
                    //替换掉#为“屏蔽词”
                    reason.keyWord.replace("#", blockWordKey)
                } else if (notLikeContentKey != null && notLikeContentReplaced != null && reason.keyWord != null && reason.keyWord.contains(notLikeContentKey)) {
                    notLikeContentReplaced
                } else if (notLikeAuthorKey != null && notLikeAuthorReplaced != null && reason.keyWord != null && reason.keyWord.contains(notLikeAuthorKey)) {
                    notLikeAuthorReplaced
                } else {
                    reason.keyWord
                }
                // A null keyword becomes "", so all such items share one dislikeMap key.
                zalvaTraItem.feedbackItem = result ?: ""
                dislikeMap[zalvaTraItem.feedbackItem] = zalvaTraItem
                contExDislikes.add(zalvaTraItem)
            }
        }
        return contExDislikes
    }
    /**
     * 创建其他负反馈值
     */
    fun buildNewsDiscomfortDislikes(newsDiscomfortKey: String?): ArrayList<ZalvaTraItem> {
        val contExDislikes = ArrayList<ZalvaTraItem>()
        if (oxygenOtherDislikes != null) {
            val iterator: Iterator<KNOxygenDislikeReason> = oxygenOtherDislikes!!.iterator()
            while (iterator.hasNext()) {
                val reason = iterator.next()
                val zalvaTraItem = ZalvaTraItem(reason.id, reason.reportType, reason.iaiWord, reason.keyWord, 3)
                val card = zalvaTraItem.keyWord
                // When the keyword contains the key, the key plus a following "/" is removed, e.g.
                // key "Discomfort" and keyword "Discomfort/Violence" give "Violence"; a keyword
                // holding the key without the slash stays unchanged.
                val result: String? = if (newsDiscomfortKey != null && card != null && card.contains(newsDiscomfortKey)) {
                    //需要把 "/"去掉
                    reason.keyWord.replace("$newsDiscomfortKey/", "")
                } else {
                    reason.keyWord
                }
                zalvaTraItem.feedbackItem = result ?: ""
                dislikeMap[zalvaTraItem.feedbackItem] = zalvaTraItem
                contExDislikes.add(zalvaTraItem)
            }
        }
        return contExDislikes
    }

    /**
     * Replaces both news reason lists together; items already placed in dislikeMap stay.
     */
    fun setDislikeV2(dislikeV2BO: KNOxygenDislikeV2BO) {
        oxygenDislikes = dislikeV2BO.disLikeList
        oxygenOtherDislikes = dislikeV2BO.disLikeOtherList
    }

    init {
        this.context = context
    }

    companion object
}
