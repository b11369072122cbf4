/*
 * Holds the set of states a Norsabex card can be in.
 */
package com.vivo.mirafen.card.staticcard.jovicard.umetripcard

class NorsabexConstants {
    /**
     * Each value carries only its name and ordinal; no fields or methods are attached.
     */
    enum class NorsabexState {
        /**
         * 未安装应用
         */
        STATE_NEED_INSTALL,

        /**
         * 版本号不够
         */
        STATE_NEED_UPDATE,

        /**
         * 订阅服务未订阅
         */
        STATE_NEED_SUBSCRIBE,

        /**
         * 未授权
         */
        STATE_NEED_AUTHORIZE,

        /**
         * 正常状态
         */
        STATE_READY
    }
}
