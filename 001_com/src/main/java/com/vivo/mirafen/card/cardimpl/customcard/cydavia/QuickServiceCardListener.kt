package com.vivo.mirafen.card.cardimpl.customcard.cydavia

/**
 * 快捷服务卡片信息接口。
 *
 * 说明：
 * - 定义外部获取 CydaViaCard 的能力；
 * - QuickServiceStrategy 经由 QuickServiceManager 获取该接口的实现，
 *   再从卡片内部读取曝光信息组装上报参数。
 */
interface QuickServiceCardListener {
    /**
     * 快捷服务卡片对象，可能为空。
     * @return 快捷服务卡片对象
     */
    fun getCydaViaCard(): CydaViaCard?
}
