/*
 * Gives the data keys for the multi-column help area: a main content list and a description
 * content list. Each list is paired with .night and .familyName keys made by suffixing the base
 * key. Click data reuses the shared lv.service.card.clickData string.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

const val HELPAREA_MULTICOL_DATA_MAINCONTENTLIST_NIGHT = "lv.service.card.helparea.multicol.data.mainContentList.night"

const val HELPAREA_MULTICOL_DATA_MAINCONTENTLIST = "lv.service.card.helparea.multicol.data.mainContentList"

const val HELPAREA_MULTICOL_DATA_DESCCONTENTLIST = "lv.service.card.helparea.multicol.data.descContentList"

const val HELPAREA_MULTICOL_DATA_CLICKDATA = "lv.service.card.clickData"

const val HELPAREA_MULTICOL_DATA_MAINCONTENTLIST_FAMILYNAME = "lv.service.card.helparea.multicol.data.mainContentList.familyName"

const val HELPAREA_MULTICOL_DATA_DESCCONTENTLIST_FAMILYNAME = "lv.service.card.helparea.multicol.data.descContentList.familyName"

const val HELPAREA_MULTICOL_DATA_DESCCONTENTLIST_NIGHT = "lv.service.card.helparea.multicol.data.descContentList.night"
