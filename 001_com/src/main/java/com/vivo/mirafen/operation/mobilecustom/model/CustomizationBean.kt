/*
 * Holds card lists for four sections, plus three model id constants. clear() empties each list in
 * place and keeps the same list objects.
 */
package com.vivo.mirafen.operation.mobilecustom.model

import com.vivo.mirafen.operation.bean.BannerBean
import com.vivo.mirafen.operation.mobilecustom.ui.CardViewInfo

data class CustomizationBean(
    val mobileOperation: MutableList<CardViewInfo> = mutableListOf(),
    val mangoTvAi: MutableList<CardViewInfo> = mutableListOf(),
    val mangoTvClub: MutableList<CardViewInfo> = mutableListOf(),
    val mangoTvRingtone: MutableList<CardViewInfo> = mutableListOf()
) : BannerBean() {
    fun clear() {
        mobileOperation.clear()
        mangoTvAi.clear()
        mangoTvClub.clear()
        mangoTvRingtone.clear()
    }
}

/**
 * These three ids are sent as modelIds by CustomizationModel.getParams.
 */
@JvmField
val MANGO_TV_CLUB_MODEL = "cc100873f505ccc6"
@JvmField
val MANGO_TV_RINGTONE_MODEL = "0a5566a8a3fff756"
@JvmField
val MANGO_TV_AI_MOEL = "077fd9851c62e219"
