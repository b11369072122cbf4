/*
 * Holds one recommended-card record: display text, version and size limits, refresh intervals,
 * download and icon links, and operation fields. Its fields are filled in from outside. equals and
 * hashCode both cover the same 27 declared fields and leave out requestId. So two beans that
 * differ only in requestId count as equal and hash the same, and a request id can change without
 * changing the bean's identity in hashed collections. Neither method calls the BaseBean versions.
 */
package com.vivo.mirafen.card.recommandcard.operationcard.opType.recommendcard

import com.vivo.mirafen.basemvvm.BaseBean

class RecommendCardFYBean : BaseBean() {
    /**
     * Left out of both equals and hashCode on purpose, so a record fetched again under a new
     * request id still matches the old one.
     */
    var requestId: String? = null; /*请求ID*/
    var id: Int = 0    /*任务唯一标识*/
    var cardName: String? = null   /*卡片名*/
    var cardRemark: String? = null /*卡片描述*/
    var versionCode: Int = 0   /*卡片版本号*/
    var versionName: String? = null    /*卡片版本名*/
    var typeId: Int = 0   /*卡片分类id*/
    var typeName: String? = null   /*卡片分类名*/
    var iconUrl: String? = null    /*图标URL*/
    var cardSize: Int = 0  /*卡片大小*/
    var rpkName: String? = null    /*RPK名*/
    var apkName: String? = null   /*APK名*/
    var showCount: Int = 0  /*卡片展示次数*/
    var minPlatformVersion: Int = 0  /*最小平台版本*/
    var minEngineVersion: Int = 0  /*最小引擎版本*/
    var refreshDuration: Int = 0   /*卡片刷新时长（分钟）*/
    var minHeight: String? = null   /*最小高度*/
    var maxHeight: String? = null  /*最大高度*/
    var cardType: Int = 0   /*卡片类型 1.平台提供，2：三方开发*/
    var isPrivacy: Int = 0   /*卡片是否需要隐私授权*/
    var refreshDurationWifi: Int = 0   /*Wi-Fi下刷新时长*/
    var downloadUrl: String? = null  /*卡片下载地址*/
    var opId: Int = 0  /*运营id*/
    var opType: Int = 0    /*运营类型*/
    var opBgUrl: String? = null    /*运营背景url*/
    var exposeCount: Int = 0   /*曝光次数*/
    var clkClose: Int = 0  /*0：点击卡片时卡片消失；1：不消失*/
    var buttonText: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so a subclass instance never equals this one. A null other
        // gives a null class, which differs from javaClass, so null returns false.
        if (other?.javaClass != javaClass) return false

        // The cast is safe because the class check above has passed, and it lets the code read
        // other's fields directly.
        other as RecommendCardFYBean

        // The ints are compared by value and the nullable strings with ==, which is null-safe in
        // Kotlin. Two null cardName values count as equal.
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
        // minPlatformVersion is checked last but still counts. If a field is added to equals, add
        // it to hashCode too, or equal beans may hash differently.
        if (minPlatformVersion != other.minPlatformVersion) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from id, then for each field multiplies by 31 and adds that field's value. A null
        // string adds 0. For example, id = 2 with a null cardName gives 2 * 31 + 0 = 62 after the
        // second step. Int overflow wraps silently, which is harmless for hashing.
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
        // Covers the same fields as equals, so beans that compare equal always produce the same
        // hash.
        result = 31 * result + minPlatformVersion
        return result
    }
}
