/*
 * Holds the data of one recommend card as mutable properties that start as null or 0, and gives
 * the card value equality. equals and hashCode walk the same 27 properties in the same order and
 * leave out requestId, so two beans that differ only in requestId compare equal and hash alike. A
 * property added to one method's list must be added to the other as well, or equal beans could
 * hash differently.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.recommendcard

import com.vivo.mirafen.basemvvm.BaseBean

class RecommendCardFYBean: BaseBean() {
    var apkName: String? = null
    var buttonText: String? = null
    var cardName: String? = null
    var cardRemark: String? = null
    var cardSize = 0
    var cardType = 0
    var clkClose = 0
    var downloadUrl: String? = null
    var exposeCount = 0
    var iconUrl: String? = null
    var id = 0
    var isPrivacy = 0
    /**
     * Heights are kept as text, so equality compares the strings exactly: "10" and "10.0" count as
     * different.
     */
    var maxHeight: String? = null
    var minEngineVersion = 0
    var minHeight: String? = null
    var minPlatformVersion = 0
    var opBgUrl: String? = null
    var opId = 0
    var opType = 0
    var refreshDuration = 0
    var refreshDurationWifi = 0
    /**
     * Read by neither equals nor hashCode, so changing it never changes equality or the hash.
     */
    var requestId: String? = null
    var rpkName: String? = null
    var showCount = 0
    var typeId = 0
    var typeName: String? = null
    var versionCode = 0
    var versionName: String? = null
    /**
     * Returns true at once for the same reference. Otherwise it needs the exact same runtime
     * class, so null, another type or a subclass instance gives false. It then returns false at
     * the first property that differs. super.equals is not called, so only the properties listed
     * here count.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The class check above ensures this cast succeeds, and it lets the lines below read
        // other's properties directly.
        other as RecommendCardFYBean
        if (id != other.id) return false
        if (cardName != other.cardName) return false
        if (cardRemark != other.cardRemark) return false
        if (versionCode != other.versionCode) return false
        if (versionName != other.versionName) return false
        if (typeId != other.typeId) return false
        if (typeName != other.typeName) return false
        if (iconUrl != other.iconUrl) return false
        if (cardSize != other.cardSize) return false
        if (rpkName != other.rpkName) return false
        if (apkName != other.apkName) return false
        if (showCount != other.showCount) return false
        if (minEngineVersion != other.minEngineVersion) return false
        if (refreshDuration != other.refreshDuration) return false
        if (minHeight != other.minHeight) return false
        if (maxHeight != other.maxHeight) return false
        if (cardType != other.cardType) return false
        if (isPrivacy != other.isPrivacy) return false
        if (refreshDurationWifi != other.refreshDurationWifi) return false
        if (downloadUrl != other.downloadUrl) return false
        if (opId != other.opId) return false
        if (opType != other.opType) return false
        if (opBgUrl != other.opBgUrl) return false
        if (exposeCount != other.exposeCount) return false
        if (clkClose != other.clkClose) return false
        if (buttonText != other.buttonText) return false
        if (minPlatformVersion != other.minPlatformVersion) return false
        return true
    }

    /**
     * Folds each property into an Int as result = 31 * result + value. A null String adds 0, and
     * Int arithmetic wraps silently on overflow. Example: with id = 2 and every other property 0
     * or null, result is 2 at the start, 62 after cardName and 1922 after cardRemark.
     */
    override fun hashCode(): Int {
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
