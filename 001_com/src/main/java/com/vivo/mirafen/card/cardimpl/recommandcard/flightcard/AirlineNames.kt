/*
 * Gives each airline a getter, reached through one lazily created shared instance, that returns
 * the matching MiraFenUIUtils name constant unchanged. Nothing is stored here, so every call reads
 * the SDK constant directly. Because the constructor is private, instance is the only way to reach
 * the getters, as in AirlineNames.instance.airChina().
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.flightcard

import com.norsabex.flightsdk.business.mirafen.MiraFenUIUtils

/**
 * The airline names a flight card's company field carries, as the flight SDK spells them; getAirlineLogo matches
 * them exactly to pick a logo.
 */
class AirlineNames private constructor() {
    /**
     * The companion holds only the shared instance, and the getters are instance methods, so Java
     * callers reach them through AirlineNames.Companion.getInstance().
     */
    companion object {
        /**
         * by lazy defaults to synchronized initialisation, so the object is built once, on first
         * access, even when callers race.
         */
        val instance: AirlineNames by lazy { AirlineNames() }
    }

    /**
     * Each getter is a bare expression body with no caching or mapping. The results are plain
     * Strings rather than an enum, so callers compare them with equals against the company text. A
     * new airline needs both a constant in MiraFenUIUtils and a getter of the same form here.
     */
    fun airChina(): String = MiraFenUIUtils.COMPANY_AIR_CHINA
    fun capitalAirlines(): String = MiraFenUIUtils.COMPANY_CAPITAL_AIRLINES
    fun chengduAirlines(): String = MiraFenUIUtils.COMPANY_CHENGDU_AIRLINES
    fun easternAirlines(): String = MiraFenUIUtils.COMPANY_EASTERN_AIRLINES
    fun hainanAirlines(): String = MiraFenUIUtils.COMPANY_HAINAN_AIRLINES
    fun hebeiAirlines(): String = MiraFenUIUtils.COMPANY_HEBEI_AIRLINES
    fun juneyaoAirlines(): String = MiraFenUIUtils.COMPANY_JUNEYAO_AIRLINES
    fun kunmingAirlines(): String = MiraFenUIUtils.COMPANY_KUNMING_AIRLINES
    fun luckyAirlines(): String = MiraFenUIUtils.COMPANY_LUCKY_AIRLINES
    fun shandongAirlines(): String = MiraFenUIUtils.COMPANY_SHANDONG_AIRLINES
    fun shanghaiAirlines(): String = MiraFenUIUtils.COMPANY_SHANGHAI_AIRLINES
    fun shenzhenAirlines(): String = MiraFenUIUtils.COMPANY_SHENZHEN_AIRLINES
    fun sichuanAirlines(): String = MiraFenUIUtils.COMPANY_SICHUAN_AIRLINES
    fun southernAirlines(): String = MiraFenUIUtils.COMPANY_SOUTHERN_AIRLINES
    fun springAirlines(): String = MiraFenUIUtils.COMPANY_SPRING_AIRLINES
    fun tianjinAirlines(): String = MiraFenUIUtils.COMPANY_TIANJIN_AIRLINES
    fun xiamenAirlines(): String = MiraFenUIUtils.COMPANY_XIAMEN_AIRLINES
    fun okayAirlines(): String = MiraFenUIUtils.COMPANY_OKAY_AIRLINES
    fun fuzhouAirlines(): String = MiraFenUIUtils.COMPANY_FUZHOU_AIRLINES
    fun chinaExpressAirlines(): String = MiraFenUIUtils.COMPANY_CHINA_EXPRESS_AIRLINES
    fun nineAirlines(): String = MiraFenUIUtils.COMPANY_NINE_AIRLINES
    fun chinaUnitedAirlines(): String = MiraFenUIUtils.COMPANY_CHINA_UNITED_AIRLINES
    fun westernAirlines(): String = MiraFenUIUtils.COMPANY_WESTERN_AIRLINES
    fun joyAirlines(): String = MiraFenUIUtils.COMPANY_JOY_AIRLINES
    fun loongAirlines(): String = MiraFenUIUtils.COMPANY_LOONG_AIRLINES
    fun emiratesAirlines(): String = MiraFenUIUtils.COMPANY_EMIRATES_AIRLINES
    fun qantasAirways(): String = MiraFenUIUtils.COMPANY_QANTAS_AIRWAYS
    fun deltaAirlines(): String = MiraFenUIUtils.COMPANY_DELTA_AIRINES
    fun koreanAirlines(): String = MiraFenUIUtils.COMPANY_KOREAN_AIRLINES
    fun hansaAirlines(): String = MiraFenUIUtils.COMPANY_HANSA_AIRLINES
    fun airFrance(): String = MiraFenUIUtils.COMPANY_AIR_FRANCE
    fun cathayPacificAirways(): String = MiraFenUIUtils.COMPANY_CATHAY_PACIFIC_AIRWAYS
    fun klm(): String = MiraFenUIUtils.COMPANY_KLM
    fun airCanada(): String = MiraFenUIUtils.COMPANY_AIR_CANADA
    fun mas(): String = MiraFenUIUtils.COMPANY_MAS
    fun americanAirlines(): String = MiraFenUIUtils.COMPANY_AMERICAN_AIRLINES
    fun unitedAirlines(): String = MiraFenUIUtils.COMPANY_UNITED_AIRLINES
    fun allNipponAirways(): String = MiraFenUIUtils.COMPANY_ALL_NIPPON_AIRWAYS
    fun japanAirlines(): String = MiraFenUIUtils.COMPANY_JAPAN_AIRLINES
    fun thaiAirways(): String = MiraFenUIUtils.COMPANY_THAI_AIRWAYS
    fun hongKongAirlines(): String = MiraFenUIUtils.COMPANY_HONG_KONG_AIRLINES
    fun singaporeAirlines(): String = MiraFenUIUtils.COMPANY_SINGAPORE_AIRLINES
    fun airAsia(): String = MiraFenUIUtils.COMPANY_AIR_ASIA
    fun britishAirways(): String = MiraFenUIUtils.COMPANY_BRITISH_AIRWAYS
}
