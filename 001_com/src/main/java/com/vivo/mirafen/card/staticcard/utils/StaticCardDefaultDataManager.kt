/*
 * Builds default data for static cards from the JSON string held by MirafenDefaultData, through a
 * single shared instance. The string is parsed into defaultStaticCardInfos on first use,
 * perCardInfo takes its per_card_info object, and each public list is built from one array on
 * first read and then kept. The world clock, countdown day and words lists read perCardInfo, while
 * preInstallCards reads the top-level pre_install_cards array and drops the card types
 * isCardTypeEnabled rejects. Titles of words and pre-install cards are names looked up as string
 * resources.
 */
package com.vivo.mirafen.card.staticcard.utils

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayInfo
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayUtils
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.WorldClockCard
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.LexiconInfo
import com.vivo.mirafen.utils.common.ScreenUtils
import defaults.MirafenDefaultData
import app.log.AppLog
import org.json.JSONObject

/**
 * The constructor is private; the only instance is the one Holder creates.
 */
class StaticCardDefaultDataManager private constructor() {
    companion object {
        private const val TAG = "TAG_StaticCardDefaultDataManager"

        val instance: StaticCardDefaultDataManager
            get() = Holder.instance
    }

    /**
     * Parsed once on first use; an empty staticCard or unparsable JSON gives an empty object
     * so every list below comes out empty.
     */
    private val defaultStaticCardInfos: JSONObject by lazy {
        if (TextUtils.isEmpty(MirafenDefaultData.getInstance().staticCard)) {
            JSONObject()
        } else try {
            JSONObject(MirafenDefaultData.getInstance().staticCard)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * A missing or non-object per_card_info gives an empty object, so the three per-card lists
     * come out empty while preInstallCards still reads the top level.
     */
    private val perCardInfo: JSONObject by lazy {
        defaultStaticCardInfos.optJSONObject("per_card_info") ?: JSONObject()
    }

    // world clock card default data
    val worldClockInfos: MutableList<WorldClockCard.WorldClockInfo> by lazy {
        // The same mutable list is returned on every read, so a change made by one caller is seen
        // by all later callers.
        val retList = mutableListOf<WorldClockCard.WorldClockInfo>()
        try {
            // A missing array returns the empty list. Missing fields fall back to an empty string
            // from optString and 0 from optInt, so an entry without cellX gets cellX 0.
            val arr = perCardInfo.optJSONArray("world_clock_card") ?: return@lazy retList
            for (i in 0 until arr.length()) {
                // getJSONObject throws on an element that is not an object; the catch below then
                // keeps the entries already added and drops the rest.
                val info = arr.getJSONObject(i)
                val orderName = info.optString("orderName")
                val cityName = info.optString("cityName")
                val timeZone = info.optString("timezone")
                val cellXStart = info.optInt("cellX")
                val cellYStart = info.optInt("cellY")
                val worldClockInfo = WorldClockCard.WorldClockInfo().apply {
                    this.orderName = orderName
                    this.cityName = cityName
                    this.timeZone = timeZone
                    this.cellX = cellXStart
                    this.cellY = cellYStart
                }
                retList.add(worldClockInfo)
                AppLog.d(TAG, worldClockInfo.toString())
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "parse pre world clock info error: ${e.message}")
        }
        retList
    }

    // countdown day card default data
    val countdownDayInfos: MutableList<CountdownDayInfo> by lazy {
        val retList = mutableListOf<CountdownDayInfo>()
        try {
            val arr = perCardInfo.optJSONArray("countdown_day_card") ?: return@lazy retList
            for (i in 0 until arr.length()) {
                val info = arr.getJSONObject(i)

                val name = info.optString("name")
                val type = info.optString("type")
                val calendarType = info.optString("calendarType")
                val repeatMode = info.optInt("repeatMode")
                val year = info.optInt("year")
                val month = info.optInt("month")
                val day = info.optInt("day")

                val countdownDayInfo = CountdownDayInfo().apply {
                    this.name = name
                    this.type = type
                    this.calendarType = calendarType
                    this.repeatMode = repeatMode
                    // isChinese is read after calendarType and the other fields are set; it picks
                    // lunar or solar conversion of year, month and day into nextTime.
                    if (this.isChinese) {
                        this.nextTime = CountdownDayUtils.LunarCalendar.lunarToMillis(
                            year,
                            month,
                            day,
                        )
                    } else {
                        this.nextTime = CountdownDayUtils.SolarCalendar.toMillis(
                            year,
                            month,
                            day,
                        )
                    }
                }
                retList.add(countdownDayInfo)
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "parse pre countdown day info error: ${e.message}")
        }
        retList
    }

    // words card default data
    val wordsInfos: MutableList<LexiconInfo> by lazy {
        val context = BaseModuleApplication.getApplication()
        val retList = mutableListOf<LexiconInfo>()
        try {
            val arr = perCardInfo.optJSONArray("words_card") ?: return@lazy retList
            for (i in 0 until arr.length()) {
                // optJSONObject gives null for a non-object element, and the call on it below then
                // ends parsing through the catch, keeping the earlier entries.
                val info = arr.optJSONObject(i)

                // A title whose string resource cannot be found comes out as an empty string.
                val title = getStaticCardString(context, info.optString("title"))
                val orderName = info.optInt("order")
                val version = info.optInt("version")
                val type = info.optInt("type")
                val url = info.optString("url")

                val wordsInfo = LexiconInfo().apply {
                    this.title = title
                    this.order = orderName
                    this.version = version
                    this.type = type
                    this.url = url
                }
                retList.add(wordsInfo)
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "parse pre words info error: ${e.message}")
        }
        retList
    }

    // 预装通用卡片
    val preInstallCards: MutableList<CardInfo> by lazy {
        val retList: MutableList<CardInfo> = ArrayList()
        try {
            // This array sits at the top level of the JSON, beside per_card_info rather than
            // inside it.
            val arr = defaultStaticCardInfos.optJSONArray("pre_install_cards") ?: return@lazy retList
            for (i in 0 until arr.length()) {
                val info = arr.getJSONObject(i)
                val context = BaseModuleApplication.getApplication()

                val title = getStaticCardString(context, info.optString("title"))
                val order = info.optInt("order")
                val type = info.optInt("type")
                val enable = info.optInt("enable")
                val rpkName = info.optString("rpkName")
                val addVersion = info.optInt("addVersion")
                val cardStyle = info.optInt("cardStyle")
                val packageName = info.optString("packageName")
                val hybridPath = info.optString("hybridPath")

                // Logged before the type filter, so skipped cards still appear in the log.
                AppLog.d(TAG, "title: $title, order: $order, type: $type")

                // Skipped entries are not added, so the list can be shorter than the array.
                if (!isCardTypeEnabled(type)) {
                    continue
                }

                val cardInfo = CardInfo().apply {
                    this.title = title
                    this.order = order
                    this.type = type
                    this.enabled = enable
                    this.rpkName = rpkName
                    this.addVersion = addVersion
                    this.cardStyle = cardStyle
                    this.packageName = packageName
                    this.hybridPath = hybridPath
                }
                retList.add(cardInfo)
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "parse pre install cards error: ${e.message}")
        }
        retList
    }

    private fun getStaticCardString(context: Context, resStrName: String): String {
        val resources = context.resources
        // With null type and package, getIdentifier needs the resolved name in the full
        // package:type/entry form and returns 0 when nothing matches; getString(0) then throws
        // NotFoundException and an empty string is returned.
        val resId = resources.getIdentifier(BaseUtils.resolveResourceName(context, resStrName), null, null)
        return try {
            resources.getString(resId)
        } catch (e: Resources.NotFoundException) {
            ""
        }
    }

    /**
     * 判断是否加载该类型的卡片
     *
     * @param cardType 卡片类型
     * @return true-加载卡片，false-过滤不加载
     */
    private fun isCardTypeEnabled(cardType: Int): Boolean {
        // Type 14 is kept only when ScreenUtils reports a foldable device; every other type is
        // kept.
        return when (cardType) {
            14 -> ScreenUtils.isFoldableDevice()
            else -> true
        }
    }

    /**
     * A nested object, so the instance is created when instance is first read, with JVM class
     * initialization guarding the creation.
     */
    private object Holder {
        val instance = StaticCardDefaultDataManager()
    }
}
