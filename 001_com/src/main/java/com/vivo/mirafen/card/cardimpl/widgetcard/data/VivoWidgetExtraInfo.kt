/*
 * Carries a desktop widget's extension flags and host-app data as mutable fields with defaults, so
 * a caller can set only the values it knows. Equality, hashing and toString all cover every one of
 * the seventeen fields, so two instances match only when each field matches. Because every field
 * is a var, changing one after the object is placed in a hash-based set or map changes its hash
 * under it.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data

/**
 * 桌面widget的扩展信息。
 */
class VivoWidgetExtraInfo(
    var type: String? = null,
    var uiVersion: Float = 0f,
    var disable: Int = 0,
    var runningVersion: Int = 1,
    var size: String = "",
    var adapterFeature: Int = 1,
    var supportSWAdapter: Boolean = true,
    var slideMode: Int = 0,
    var hostAppPackageName: String = "",
    var hostAppVersionCode: Int = Int.MAX_VALUE,
    var linkUnInstall: Boolean = false,
    var supportNightMode: Boolean = false,
    var supportVivoNightMode: Boolean = false,
    var supportRadiusChange: Boolean = false,
    var isSupportRealTimeBlur: Boolean = false,
    var isSupportMaterial: Boolean = false,
    var isVivoWidget: Boolean = false
) {
    /**
     * Both flags must be set, so with the defaults this returns false because isVivoWidget starts
     * false.
     */
    fun isVivoWidgetSupportingMaterial(): Boolean {
        return isVivoWidget && isSupportMaterial
    }
    override fun toString(): String {
        return "VivoWidgetExtraInfo(type=$type, uiVersion=$uiVersion, disable=$disable, runningVersion=$runningVersion, size=$size, adapterFeature=$adapterFeature, supportSWAdapter=$supportSWAdapter, slideMode=$slideMode, hostAppPackageName=$hostAppPackageName, hostAppVersionCode=$hostAppVersionCode, linkUnInstall=$linkUnInstall, supportNightMode=$supportNightMode, supportVivoNightMode=$supportVivoNightMode, supportRadiusChange=$supportRadiusChange, isSupportRealTimeBlur=$isSupportRealTimeBlur, isSupportMaterial=$isSupportMaterial, isVivoWidget=$isVivoWidget)"
    }

    /**
     * Fields are compared in the same order that hashCode mixes them, and a field added to the
     * constructor has to be added to equals, hashCode and toString together to keep equal objects
     * at equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VivoWidgetExtraInfo) return false

        if (type != other.type) return false
        // Using compareTo rather than == on the Float makes NaN equal to NaN and keeps 0.0f apart
        // from -0.0f, which agrees with how Float.hashCode treats those values.
        if (uiVersion.compareTo(other.uiVersion) != 0) return false
        if (disable != other.disable) return false
        if (runningVersion != other.runningVersion) return false
        if (size != other.size) return false
        if (adapterFeature != other.adapterFeature) return false
        if (supportSWAdapter != other.supportSWAdapter) return false
        if (slideMode != other.slideMode) return false
        if (hostAppPackageName != other.hostAppPackageName) return false
        if (hostAppVersionCode != other.hostAppVersionCode) return false
        if (linkUnInstall != other.linkUnInstall) return false
        if (supportNightMode != other.supportNightMode) return false
        if (supportVivoNightMode != other.supportVivoNightMode) return false
        if (supportRadiusChange != other.supportRadiusChange) return false
        if (isSupportRealTimeBlur != other.isSupportRealTimeBlur) return false
        if (isSupportMaterial != other.isSupportMaterial) return false
        if (isVivoWidget != other.isVivoWidget) return false

        return true
    }

    override fun hashCode(): Int {
        // A null type starts the hash at 0. Each later field multiplies the running value by 31
        // before adding its own hash, so field order affects the result, and the next step is 31*0
        // plus the uiVersion hash.
        var result = type?.hashCode() ?: 0
        result = 31 * result + uiVersion.hashCode()
        result = 31 * result + disable.hashCode()
        result = 31 * result + runningVersion.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + adapterFeature.hashCode()
        result = 31 * result + supportSWAdapter.hashCode()
        result = 31 * result + slideMode.hashCode()
        result = 31 * result + hostAppPackageName.hashCode()
        result = 31 * result + hostAppVersionCode.hashCode()
        result = 31 * result + linkUnInstall.hashCode()
        result = 31 * result + supportNightMode.hashCode()
        result = 31 * result + supportVivoNightMode.hashCode()
        result = 31 * result + supportRadiusChange.hashCode()
        result = 31 * result + isSupportRealTimeBlur.hashCode()
        result = 31 * result + isSupportMaterial.hashCode()
        result = 31 * result + isVivoWidget.hashCode()
        return result
    }
}
