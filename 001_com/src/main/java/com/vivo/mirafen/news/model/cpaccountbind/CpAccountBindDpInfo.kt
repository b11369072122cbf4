/*
 * Derives a jump type, and for one id a jump package name, from cpId once, when the object is
 * built.
 */
package com.vivo.mirafen.news.model.cpaccountbind

class CpAccountBindDpInfo(
    var cpId: String
) {
    companion object {
        const val JUMP_TYPE_APK = 1
        const val JUMP_TYPE_RPK = 2
        const val JUMP_TYPE_MINI_PROGRAM = 3
    }

    var jumpType = 0
    var jumpPkgName: String = ""

    init {
        buildData()
    }

    private fun buildData() {
        // Unlisted ids leave jumpType at 0 and jumpPkgName unset. Later changes to cpId are never
        // re-evaluated.
        when (cpId) {
            "ant_forest" -> {
                jumpType = JUMP_TYPE_APK
            }
            "tongcheng" -> {
                jumpType = JUMP_TYPE_RPK
                jumpPkgName = "com.tongcheng.quickapp"
            }
            "norsabex" -> {
                jumpType = JUMP_TYPE_MINI_PROGRAM
            }
        }
    }
}
