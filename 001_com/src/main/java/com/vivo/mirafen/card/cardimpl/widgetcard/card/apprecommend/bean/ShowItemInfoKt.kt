/*
 * Top-level helpers for ItemInfo and ServiceInfo: an identity test that ShowItemInfo.equals builds
 * on, and formatters for log strings, compiled into the ShowItemInfoKt class for Java callers.
 */
@file:JvmName("ShowItemInfoKt")

package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean

import android.text.TextUtils
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo
import com.vivo.assistant.vcorewdsdk.entity.ServiceInfo

/**
 * Unlike describeItemInfo, this also prints uniqueId.
 */
val itemInfoPrintFun: (ItemInfo) -> String = { itemInfo ->
    "{type = ${itemInfo.type}, packageName=${itemInfo.packageName}, uniqueId=${itemInfo.uniqueId}, userId=${itemInfo.userId}}"
}

/**
 * 工具类, 比较是否是同一个item
 *
 * @return       比较结果是否一致
 */
fun ItemInfo.isSameItem(other: ItemInfo): Boolean {
    // Two null package names compare equal through TextUtils.equals; uniqueId is not compared.
    return this.type == other.type &&
            TextUtils.equals(this.packageName, other.packageName) && this.userId == other.userId
}

fun ItemInfo.describeItemInfo(): String {
    return "{type=${this.type},packageName=${this.packageName},userId=${this.userId}}"
}

fun ServiceInfo.describeServiceInfo(): String {
    return "{type=${this.pkgName},packageName=${this.pkgName},serviceId=${this.serviceId}"
}

/** Log transform for item lists, e.g. itemInfoList.joinToString(", ", transform = itemInfoPrinter). */
val itemInfoPrinter: (ItemInfo) -> CharSequence = { it.describeItemInfo() }
