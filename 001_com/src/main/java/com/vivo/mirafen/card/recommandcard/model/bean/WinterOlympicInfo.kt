/*
 * Groups the card's data: three nullable lists, a nullable medal and highlights object, and an
 * article id defaulting to empty.
 */
package com.vivo.mirafen.card.recommandcard.model.bean

data class WinterOlympicInfo(
   val bottomButtons: ArrayList<WoBottomButton>?,
   val scheduleList: ArrayList<WoSchedule>?,
   val newsFlash: ArrayList<WoNewsFlash>?,
    val medal: WoMedal?,
    val highlights: WoHighLights?,
    val officialExpressId: String = ""//冬奥官方快报文章Id
)
