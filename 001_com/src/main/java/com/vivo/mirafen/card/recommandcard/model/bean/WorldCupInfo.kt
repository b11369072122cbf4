/*
 * Bundles bottom buttons, match schedule and highlights; each list is nullable and has no default.
 */
package com.vivo.mirafen.card.recommandcard.model.bean

import java.util.ArrayList

data class WorldCupInfo (
 val bottomButtons: ArrayList<WoBottomButton>?,
 val scheduleList: ArrayList<WoSchedule>?,
 val highlights: ArrayList<WoHighLights>?
)
