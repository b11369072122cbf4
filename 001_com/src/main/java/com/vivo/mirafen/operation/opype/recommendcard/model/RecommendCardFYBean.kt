/*
 * Holds the data for one recommend card as mutable properties that default to 0 or null, so an
 * instance can be built empty and filled in field by field. equals and hashCode both read the same
 * twenty-seven fields in the same order, and both leave out requestId. So two beans that differ
 * only in requestId are equal and hash alike, which keeps the pair consistent for sets and map
 * keys. Every property is a var, so changing a bean while it sits in a hash-based collection
 * changes its hash and can make the entry impossible to find.
 */
package com.vivo.mirafen.operation.opype.recommendcard.model

import com.vivo.mirafen.basemvvm.BaseBean

class RecommendCardFYBean : BaseBean() {
    var id = 0
    var cardName: String? = null
    var cardRemark: String? = null
    var versionCode = 0
    var versionName: String? = null
    var typeId = 0
    var typeName: String? = null
    var iconUrl: String? = null
    var cardSize = 0
    var rpkName: String? = null
    var apkName: String? = null
    var showCount = 0
    var minEngineVersion = 0
    var refreshDuration = 0
    var minHeight: String? = null
    var maxHeight: String? = null
    var cardType = 0
    var isPrivacy = 0
    var refreshDurationWifi = 0
    var downloadUrl: String? = null
    var opId = 0
    var opType = 0
    var opBgUrl: String? = null
    var exposeCount = 0
    var clkClose = 0
    var buttonText: String? = null
    var minPlatformVersion = 0
    /**
     * equals and hashCode never read this field, so it can change without affecting equality or
     * the hash.
     */
    var requestId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Compares runtime classes instead of using is, so a subclass instance never equals a
        // plain RecommendCardFYBean; a null other gives a null class and also fails here.
        if (javaClass != other?.javaClass)
            return false
        // The cast smart-casts other for the rest of the method, so the later checks read its
        // fields directly.
        if (id != (other as RecommendCardFYBean).id)
            return false
        // Nullable strings compare with ==, so two nulls match and a null never matches a non-null
        // value.
        if (cardName != other.cardName)
            return false
        if (cardRemark != other.cardRemark)
            return false
        if (versionCode != other.versionCode)
            return false
        if (versionName != other.versionName)
            return false
        if (typeId != other.typeId)
            return false
        if (typeName != other.typeName)
            return false
        if (iconUrl != other.iconUrl)
            return false
        if (cardSize != other.cardSize)
            return false
        if (rpkName != other.rpkName)
            return false
        if (apkName != other.apkName)
            return false
        if (showCount != other.showCount)
            return false
        if (minEngineVersion != other.minEngineVersion)
            return false
        if (refreshDuration != other.refreshDuration)
            return false
        if (minHeight != other.minHeight)
            return false
        if (maxHeight != other.maxHeight)
            return false
        if (cardType != other.cardType)
            return false
        if (isPrivacy != other.isPrivacy)
            return false
        if (refreshDurationWifi != other.refreshDurationWifi)
            return false
        if (downloadUrl != other.downloadUrl)
            return false
        if (opId != other.opId)
            return false
        if (opType != other.opType)
            return false
        if (opBgUrl != other.opBgUrl)
            return false
        if (exposeCount != other.exposeCount)
            return false
        if (clkClose != other.clkClose)
            return false
        if (buttonText != other.buttonText)
            return false
        if (minPlatformVersion != other.minPlatformVersion)
            return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from id and folds in each field with a multiplier of 31, with nulls adding 0; for
        // id 1 and a null cardName the next line gives 31 * 1 + 0 = 31. Int arithmetic wraps
        // silently on overflow, which is acceptable for a hash.
        var result = id
        result = 31 * result + (cardName?.hashCode() ?: 0)
        result = 31 * result + (cardRemark?.hashCode() ?: 0)
        result = 31 * result + versionCode
        result = 31 * result + (versionName?.hashCode() ?: 0)
        result = 31 * result + typeId
        result = 31 * result + (typeName?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + cardSize
        result = 31 * result + (rpkName?.hashCode() ?: 0)
        result = 31 * result + (apkName?.hashCode() ?: 0)
        result = 31 * result + showCount
        result = 31 * result + minEngineVersion
        result = 31 * result + refreshDuration
        result = 31 * result + (minHeight?.hashCode() ?: 0)
        result = 31 * result + (maxHeight?.hashCode() ?: 0)
        result = 31 * result + cardType
        result = 31 * result + isPrivacy
        result = 31 * result + refreshDurationWifi
        result = 31 * result + (downloadUrl?.hashCode() ?: 0)
        result = 31 * result + opId
        result = 31 * result + opType
        result = 31 * result + (opBgUrl?.hashCode() ?: 0)
        result = 31 * result + exposeCount
        result = 31 * result + clkClose
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        result = 31 * result + minPlatformVersion
        return result
    }
}
