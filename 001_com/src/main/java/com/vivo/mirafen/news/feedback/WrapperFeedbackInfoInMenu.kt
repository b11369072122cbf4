/*
 * Turns a list of feedback entries into the strings shown in menus. Two methods build the ad menus
 * by filtering entries by level, and a third builds the news menu from all entries. Each method
 * rewrites matched item text, either by substituting a replacement the caller passes in or by
 * reshaping colon-separated text. It then returns the strings in list order. Every string shown is
 * also put into feedBackMaps with its entry id, so a tapped string can be mapped back to its id.
 * All three methods share that map and nothing clears it, so later calls add to or overwrite
 * earlier entries.
 */
package com.vivo.mirafen.news.feedback

import android.content.Context
import android.text.TextUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.FeedBackInfo

class WrapperFeedbackInfoInMenu(private var context: Context,
        private var feedbackItems: ArrayList<FeedBackInfo>) {
    /**
     * Keyed by the exact displayed string, so two entries that end up with the same text keep only
     * the last id written. The key type allows null because the news method can store a null
     * author replacement.
     */
    val feedBackMaps: HashMap<String?, String> = HashMap()

    companion object {
        private const val AD_LEVEL_FEEDBACK = 2
        private const val AD_LEVEL_NOT_INTERESTED = 1
    }

    /**
     * Only level-1 entries are used, and for each one the first matching rule in order wins. Both
     * duplicate markers swap in duplicateAdsReplaced, and the low-quality marker swaps in
     * lowerQualityAdsReplaced. The two prefix keys go through getColonSeparatedBlockText, and
     * unmatched items pass through unchanged. A null marker disables its rule, and a null
     * replacement means the marker is replaced with an empty string.
     */
    fun getAdsNoInterestedWords(duplicateAds: String?, tooManyDuplicateAds: String?,
            duplicateAdsReplaced: String?, lowerQualityAds: String?, lowerQualityAdsReplaced: String?,
            blockWordKey: String?, noLikeAdKey: String?): ArrayList<String> {
        val adsNoInterestedStringList = ArrayList<String>()
        for (info in feedbackItems) {
            if (info.level == AD_LEVEL_NOT_INTERESTED) {
                if (duplicateAds != null && info.item.contains(duplicateAds)) {
                    // replace swaps every occurrence of the marker in the item, not just the
                    // first.
                    val finalString = info.item.replace(duplicateAds, duplicateAdsReplaced ?: "")
                    adsNoInterestedStringList.add(finalString)
                    feedBackMaps[finalString] = info.id
                } else if (tooManyDuplicateAds != null && info.item.contains(tooManyDuplicateAds)) {
                    val finalString = info.item.replace(tooManyDuplicateAds, duplicateAdsReplaced ?: "")
                    adsNoInterestedStringList.add(finalString)
                    feedBackMaps[finalString] = info.id
                } else if (lowerQualityAds != null && info.item.contains(lowerQualityAds)) {
                    val finalString = info.item.replace(lowerQualityAds, lowerQualityAdsReplaced ?: "")
                    adsNoInterestedStringList.add(finalString)
                    feedBackMaps[finalString] = info.id
                } else if (blockWordKey != null && info.item.startsWith(blockWordKey)) {
                    val result = getColonSeparatedBlockText(info.item, blockWordKey)
                    adsNoInterestedStringList.add(result)
                    feedBackMaps[result] = info.id
                } else if (noLikeAdKey != null && info.item.startsWith(noLikeAdKey)) {
                    val result = getColonSeparatedBlockText(info.item, blockWordKey)
                    adsNoInterestedStringList.add(result)
                    feedBackMaps[result] = info.id
                } else {
                    adsNoInterestedStringList.add(info.item)
                    feedBackMaps[info.item] = info.id
                }
            }
        }
        return adsNoInterestedStringList
    }

    /**
     * Keeps only the text between the first and second full-width colon and puts the prefix before
     * it. For example, "A：B" with prefix "P" gives "PB". With no full-width colon, the item is
     * returned as is. A null prefix falls back to the news_ad_shield string resource.
     */
    private fun getColonSeparatedBlockText(infoItem : String, prefix : String?) : String {
        val prefixStr = prefix ?: context.getString(R.string.news_ad_shield)
        val splitText = infoItem.split("：")
        return if (splitText.size > 1) { //表示包含"："
            prefixStr + splitText[1]
        } else {
            infoItem
        }
    }

    /**
     * Same pattern as the not-interested list, but for level-2 entries and with a single
     * substitution rule.
     */
    fun getAdsFeedbackList(vulgarPornographyAds: String?, pornographyVulgarAdsReplaced: String?): ArrayList<String> {
        val adsFeedbackStringList = ArrayList<String>()
        for (info in feedbackItems) {
            if (info.level == AD_LEVEL_FEEDBACK) {
                if (vulgarPornographyAds != null && info.item.contains(vulgarPornographyAds)) {
                    val finalString = info.item.replace(vulgarPornographyAds, pornographyVulgarAdsReplaced ?: "")
                    adsFeedbackStringList.add(finalString)
                    feedBackMaps[finalString] = info.id
                } else {
                    adsFeedbackStringList.add(info.item)
                    feedBackMaps[info.item] = info.id
                }
            }
        }
        return adsFeedbackStringList
    }

    /**
     * Unlike the ad methods, this one ignores level. Entries containing blockWordKey are kept as
     * is, and entries starting with notLikeSeeKey get that key swapped for blockWordKey. An entry
     * starting with blackAuthorKey only records notLikeAuthorReplaced in feedBackMaps. The result
     * is ordered: the content replacement, then the author replacement, then at most two
     * block-word entries.
     */
    fun getNewsNoInterestedWords(notLikeContentReplaced: String?,
            notLikeAuthorReplaced: String?, blockWordKey: String?, notLikeSeeKey: String?,
            blackAuthorKey: String?): ArrayList<String> {

        val followTypeList = ArrayList<String>()
        var authorRepalceStr: String? = null
        for (info in feedbackItems) {
            if (blockWordKey != null && info.item.contains(blockWordKey)) {
                followTypeList.add(info.item)
                feedBackMaps[info.item] = info.id
            } else if (notLikeSeeKey != null && info.item.startsWith(notLikeSeeKey)) {
                val finalString = info.item.replace(notLikeSeeKey, blockWordKey?: "")
                followTypeList.add(finalString)
                feedBackMaps[finalString] = info.id
            } else if (blackAuthorKey != null && info.item.startsWith(blackAuthorKey)) {
                authorRepalceStr = notLikeAuthorReplaced
                feedBackMaps[authorRepalceStr] = info.id
            }
        }

        val noInterestedStringList = ArrayList<String>()

        // Added only when non-null; this string gets no feedBackMaps entry.
        notLikeContentReplaced?.let {
            noInterestedStringList.add(notLikeContentReplaced)
        }

        val originAuthorRepalce = notLikeAuthorReplaced
        var finalAuthorReplace = authorRepalceStr

        if (TextUtils.isEmpty(finalAuthorReplace)) {
            finalAuthorReplace = originAuthorRepalce
        }
        // This is null only when notLikeAuthorReplaced is null, so the author line is shown even
        // when no entry matched blackAuthorKey.
        finalAuthorReplace?.let {
            noInterestedStringList.add(finalAuthorReplace)
        }

        //只显示两个屏蔽词
        var shieldCount = 0
        // Entries past the first two stay in feedBackMaps but are not shown; for example, three
        // matches append only the first two.
        followTypeList.forEach {
            if (shieldCount < 2) {
                shieldCount++
                noInterestedStringList.add(it)
            }
        }

        return noInterestedStringList
    }

}
