/*
 * Builds, on every call, the list of widget provider components to hide by applying fixed rules to
 * the apps installed on the device. Each rule does one of three things: lists a component
 * outright, compares an installed app's version code with a threshold, or reads a boolean opt-in
 * flag from application or receiver meta-data and lists the component when that flag is false. A
 * few rules also depend on a secure setting and on the current user id. All rules run inside one
 * outer try, so an exception that escapes an inner catch stops the rules after it, and the entries
 * collected so far are returned. The WidgetBlackList object exposes the same function under a
 * class name.
 */
package com.vivo.mirafen.widgetcard.utils

import android.content.ComponentName
import android.content.pm.PackageManager
import android.provider.Settings
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.utils.common.ReflectUtils2
import copilot.CopilotHelper
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppUtils2 as AppUtils

private const val TAG = "WidgetBlackList"

/**
 * 要过滤的卡片
 */
fun getBlackList() : List<ComponentName> {
    // A new list is built on each call and nothing is cached, so every call queries the package
    // manager and settings again and reflects apps installed or updated since the previous call.
    val blackList = ArrayList<ComponentName>()
    val context = WidgetCardApplication.getInstance()
    val packageManager = WidgetCardApplication.getInstance().packageManager
    // An exception that reaches this outer try skips every later rule. Examples are a null from
    // unflattenFromString that !! turns into a NullPointerException, or a failure in a version
    // lookup. The catch below only logs it.
    try {
        // Listed unconditionally, whatever the device, app versions or user.
        blackList.add(
            ComponentName.unflattenFromString("com.sina.news.vivo.widget/com.sina.news.vivo.widget.modules.appwidget.receiver.MatchWidgetProvider")!!
        )

        // 紧急SOS
        // 小图，低版本隐藏卡片
        val smallSosWidget = ComponentName.unflattenFromString("com.vivo" +
            ".sosappwidget/com.vivo.sosappwidget.widget.SosAppWidget")!!
        // Version gate: the widget is hidden only while its own package reports a version code
        // below the threshold.
        val sosVersionCode: Int = AppUtils.getVersionCode(context, smallSosWidget.packageName)
        // Example: 1301069 adds the widget, while 1301070 or higher leaves it out of the list.
        if (sosVersionCode < 1301070) {
            blackList.add(
                smallSosWidget
            )
        }

        // 桌面贴纸卡片
        val textPictureWidget = ComponentName.unflattenFromString("com.vivo.desktopstickers/com.vivo.desktopstickers.widgetprovider.TextPictureWidgetProvider_2X2")!!
        // Both components belong to the same package, so one check below decides them together.
        val countDownWidget = ComponentName.unflattenFromString("com.vivo.desktopstickers/com.vivo.desktopstickers.widgetprovider.CountDownWidgetProvider_2X2")!!
        try {
            // The flag is read from application-level meta-data, so one value in this package
            // covers both widgets.
            val packageInfo = packageManager.getApplicationInfo(textPictureWidget.packageName, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            // A missing flag counts as false, so the widget stays hidden unless the provider app
            // opts in with is_support_mirafen=true in its application meta-data.
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            // Opting out, or leaving the flag unset, hides the two widgets as a pair; neither can
            // be shown without the other.
            if (!isSupportMirafen) {
                blackList.add(textPictureWidget)
                blackList.add(countDownWidget)
            }
        } catch (e: Exception) {
            // Reached when the package is not installed, because getApplicationInfo then throws
            // NameNotFoundException. Also reached when the application has no meta-data bundle,
            // because calling getBoolean on that null throws. Both cases hide the widgets in the
            // same way as an opt-out.
            blackList.add(textPictureWidget)
            blackList.add(countDownWidget)
        }
        // 热榜卡片，低版本隐藏
        val douyinWidget = ComponentName.unflattenFromString("com.kaixinkan.ugc.video.atom/com.kaixinkan.ugc.video.atom.widget.hotrank.HotRankWidgetProvider")!!
        val douyinWidgetVersion: Int = AppUtils.getVersionCode(context, douyinWidget.packageName)
        // Example: 68999 hides this widget; 69000 keeps it visible.
        if (douyinWidgetVersion < 69000) {
            blackList.add(douyinWidget)
        }
        // 欧姆龙卡片，低版本过滤
        val omronWidget = ComponentName.unflattenFromString("cn.com.omronhealthcare.omronplus.vivo/cn.com.omronhealthcare.omronplus.vivo.NewAppWidget")!!
        val omronVersion = AppUtils.getVersionCode(context, omronWidget.packageName)
        // This comparison is inclusive, so a version code of exactly 12006 still hides the widget,
        // and 12007 is the first that shows it.
        if (omronVersion <= 12006) {
            blackList.add(omronWidget)
        }
        // iReader卡片，低版本隐藏
        val iReaderWidget = ComponentName.unflattenFromString("com.chaozh.iReader.widget/com.chaozh.iReader.widget.CustomWidget")!!
        val iReaderVersion = AppUtils.getVersionCode(context, iReaderWidget.packageName)
        // Any version code of 5 or lower hides this widget.
        if (iReaderVersion < 6) {
            blackList.add(iReaderWidget)
        }
        // 腾讯视频卡片，低版本隐藏
        val tencentVideoWidget = ComponentName.unflattenFromString("com.tencent.qqlive.widget/com.tencent.qqlive.widget.widget22.Video221Widget")!!
        // The version is read from a package other than the widget's own, so this widget's
        // visibility follows that other app's version code.
        val tencentVideoVersion = AppUtils.getVersionCode(context, "com.tencent.qqlive")
        if (tencentVideoVersion < 27038) {
            blackList.add(tencentVideoWidget)
        }
        // 健康打标接口卡片隐藏
        val vibrationMotorWidget = ComponentName.unflattenFromString("com.vivo.healthwidget/com.vivo.healthwidget.mark.HealthMarkWidget")!!
        try {
            // getReceiverInfo reads meta-data declared on this receiver component itself, so each
            // provider in a package opts in on its own. A receiver that is not found throws and is
            // hidden by the catch.
            val packageInfo = packageManager.getReceiverInfo(vibrationMotorWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(vibrationMotorWidget)
            }
        } catch (e: Exception) {
            blackList.add(vibrationMotorWidget)
        }

        // 噪音监测
        val noiseWidget = ComponentName.unflattenFromString("com.vivo.healthwidget/com.vivo.healthwidget.noise.NoiseWidget")!!
        // Same receiver-level check as above, for a different provider in the same package; its
        // result does not depend on the neighbouring receivers.
        try {
            val packageInfo = packageManager.getReceiverInfo(noiseWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(noiseWidget)
            }
        } catch (e: Exception) {
            blackList.add(noiseWidget)
        }
        // 睡眠日记
        val sleepWidget = ComponentName.unflattenFromString("com.vivo.healthwidget/com.vivo.healthwidget.sleep.SleepWidget")!!
        // Again a per-receiver flag, independent of the two health providers checked above.
        try {
            val packageInfo = packageManager.getReceiverInfo(sleepWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(sleepWidget)
            }
        } catch (e: Exception) {
            blackList.add(sleepWidget)
        }

        // 低版本隐藏vivo游戏-游戏空间卡片
        val gameCard = ComponentName.unflattenFromString("com.vivo.game.card/com.vivo.game.card.biz.gamespace.GameSpaceWidgetProvider")!!
        val gameCardVersionCode = AppUtils.getVersionCode(WidgetCardApplication.getInstance(), gameCard.packageName)
        // Unlike the other version gates, this range starts at 1, so a version code of 0 or less
        // does not hide the widget. Only 1 through 10089 hide it: 10089 is listed, 10090 is not.
        if (gameCardVersionCode in 1..10089) {
            blackList.add(gameCard)
        }

        // 相册接口卡片隐藏
        val galleryWidget = ComponentName.unflattenFromString("com.vivo.widget.gallery/com.vivo.widget.gallery.GalleryAppWidget")!!
        try {
            // Application-level flag, so every widget of this package would follow this one value.
            val packageInfo = packageManager.getApplicationInfo(galleryWidget.packageName, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(galleryWidget)
            }
        } catch (e: Exception) {
            blackList.add(galleryWidget)
        }
        // 电池单接口卡片隐藏
        val whiteDeviceWidget = ComponentName.unflattenFromString("com.vivo.devicepower/com.vivo.devicepower.widget.WhiteDevicePowerWidget")!!
        val darkDeviceWidget = ComponentName.unflattenFromString("com.vivo.devicepower/com.vivo.devicepower.widget.DarkDevicePowerWidget")!!
        // The white and dark variants share one application flag and one catch, so they are always
        // hidden or kept together.
        try {
            val packageInfo = packageManager.getApplicationInfo(whiteDeviceWidget.packageName, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(whiteDeviceWidget)
                blackList.add(darkDeviceWidget)
            }
        } catch (e: Exception) {
            blackList.add(whiteDeviceWidget)
            blackList.add(darkDeviceWidget)
        }
        // 录音单接口卡片隐藏
        val recorderWidget = ComponentName.unflattenFromString("com.android" +
            ".bbksoundrecorder/com.vivo.recorderwidget.RecordControlWidget")!!
        // Like the pair above, both recorder variants are decided by a single application-level
        // lookup on their shared package.
        val recorderWidgetBlack = ComponentName.unflattenFromString("com.android" +
            ".bbksoundrecorder/com.vivo.recorderwidget.RecordControlWidgetBlack")!!
        try {
            val packageInfo = packageManager.getApplicationInfo(recorderWidget.packageName, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(recorderWidget)
                blackList.add(recorderWidgetBlack)
            }
        } catch (e: Exception) {
            blackList.add(recorderWidget)
            blackList.add(recorderWidgetBlack)
        }
        // notes格式化卡片隐藏
        val notesWidget = ComponentName.unflattenFromString("com.android.notes/com.android.notes.appwidget.formatwidget.FormatWidgetProvider")!!
        try {
            // Per-receiver check: this notes provider opts in separately from the other notes
            // providers listed outright below.
            val packageInfo = packageManager.getReceiverInfo(notesWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(notesWidget)
            }
        } catch (e: Exception) {
            blackList.add(notesWidget)
        }
        // notes展示卡片隐藏
        blackList.add(
            ComponentName.unflattenFromString("com.android.notes/com.android.notes.appwidget.ExhibitionAppWidgetProvider")!!
        )
        // notes shorthand 2*2卡片隐藏
        blackList.add(
            ComponentName.unflattenFromString("com.android.notes/com.android.notes.appwidget.Shorthand2x2AppWidgetProvider")!!
        )
        // notes快捷入口卡片隐藏
        val notesFastWidget = ComponentName.unflattenFromString("com.android.notes/com.android.notes.appwidget.FastEntranceAppWidgetProvider")!!
        try {
            val packageInfo = packageManager.getReceiverInfo(notesFastWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(notesFastWidget)
            }
        } catch (e: Exception) {
            blackList.add(notesFastWidget)
        }
        blackList.add(notesFastWidget)
        // 倒计时天接口卡片隐藏
        val timerDayWidget = ComponentName.unflattenFromString("com.vivo.countdownwidget/com.vivo.countdownwidget.countdownwidget.CountdownWidgetProvider")!!
        // The day and night variants are separate receivers, so each reads its own meta-data and
        // they can be shown or hidden independently. The paired widgets that share an application
        // flag cannot.
        try {
            val packageInfo = packageManager.getReceiverInfo(timerDayWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(timerDayWidget)
            }
        } catch (e: Exception) {
            blackList.add(timerDayWidget)
        }
        val timerDayWidgetNight = ComponentName.unflattenFromString("com.vivo.countdownwidget/com.vivo.countdownwidget.countdownwidget.CountdownWidgetProviderNight")!!
        // Checked on its own, so a failure here lists only the night variant.
        try {
            val packageInfo = packageManager.getReceiverInfo(timerDayWidgetNight, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(timerDayWidgetNight)
            }
        } catch (e: Exception) {
            blackList.add(timerDayWidgetNight)
        }
        // 数字模拟时钟
        val timerWidget = ComponentName.unflattenFromString("com.vivo.timerwidget/com.vivo.timerwidget.digitalanalogtimewidget.DigitalAnalogWidgetProvider")!!
        // Each clock provider below reads its own receiver flag, so opting in one of them does not
        // affect the rest of the same package.
        try {
            val packageInfo = packageManager.getReceiverInfo(timerWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(timerWidget)
            }
        } catch (e: Exception) {
            blackList.add(timerWidget)
        }
        // 时间暗影卡片隐藏
        val timerShadowWidget = ComponentName.unflattenFromString("com.vivo.timerwidget/com.vivo.timerwidget.timeshadowwidget.TimeShadowWidgetProvider")!!
        try {
            val packageInfo = packageManager.getReceiverInfo(timerShadowWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(timerShadowWidget)
            }
        } catch (e: Exception) {
            blackList.add(timerShadowWidget)
        }
        // 时间透视卡片隐藏
        val timeWeatherWidget = ComponentName.unflattenFromString("com.vivo.timerwidget/com.vivo.timerwidget.timeperspectivewidget.TimePerspectiveWidgetProvider")!!
        try {
            val packageInfo = packageManager.getReceiverInfo(timeWeatherWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(timeWeatherWidget)
            }
        } catch (e: Exception) {
            blackList.add(timeWeatherWidget)
        }
        // 模拟世界时钟接口卡片隐藏
        val timeAnalogWidget = ComponentName.unflattenFromString("com.vivo.timerwidget/com.vivo.timerwidget.analogworldclockwidget.AnalogWorldClockWidgetProvider")!!
        try {
            val packageInfo = packageManager.getReceiverInfo(timeAnalogWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(timeAnalogWidget)
            }
        } catch (e: Exception) {
            blackList.add(timeAnalogWidget)
        }
        // 数字世界时钟接口卡片隐藏
        val timeDigitalWidget = ComponentName.unflattenFromString("com.vivo.timerwidget/com.vivo.timerwidget.digitalworldclockwidget.DigitalWorldClockWidgetProvider")!!
        try {
            val packageInfo = packageManager.getReceiverInfo(timeDigitalWidget, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(timeDigitalWidget)
            }
        } catch (e: Exception) {
            blackList.add(timeDigitalWidget)
        }
        // 时间天气卡片隐藏
        val timeWeather4Widget = ComponentName.unflattenFromString("com.vivo.timerwidget/com.vivo.timerwidget.timeweatherwidget.TimeWeather4X1Provider")!!
        // Listed outright, with no version or flag check.
        blackList.add(timeWeather4Widget)
        val timeWeatherHorizontalWidget =
            ComponentName.unflattenFromString("com.vivo.timerwidget/com.vivo.timerwidget.timeweatherwidget.TimeWeatherHorizontalWidgetProvider")!!
        // Also listed unconditionally, like its 4x1 sibling above.
        blackList.add(timeWeatherHorizontalWidget)

        // One version lookup on this package governs both components inside. Below 12010501 both
        // are hidden; at or above it, this rule lists neither.
        if (AppUtils.getVersionCode(context, "com.vivo.hybrid") < 12010501) {
            // 快卡接口卡片隐藏
            val atomic22Widget = ComponentName.unflattenFromString("com.vivo.hybrid/com.vivo.hybrid.main.appwidget.AtomicAppWidget22")!!
            blackList.add(atomic22Widget)
            // 长图atom
            val atomic42Widget = ComponentName.unflattenFromString("com.vivo.hybrid/com.vivo.hybrid.main.appwidget.AtomicAppWidget42")!!
            blackList.add(atomic42Widget)
        }
        // FamilyCare接口卡片隐藏
        val familyCareWidget = ComponentName.unflattenFromString("com.vivo.familycare.widget/com.vivo.familycare.widget.atomwidget.FamilyCareWidget22")!!
        try {
            // Application-level flag for this package, with the same failure handling as the other
            // application checks.
            val packageInfo = packageManager.getApplicationInfo(familyCareWidget.packageName, PackageManager.GET_META_DATA)
            val bundle = packageInfo.metaData
            val isSupportMirafen = bundle.getBoolean("is_support_mirafen", false)
            if (!isSupportMirafen) {
                blackList.add(familyCareWidget)
            }
        } catch (e: Exception) {
            blackList.add(familyCareWidget)
        }
        // 百度、点评接口卡片隐藏
        val bgActivityFeatureVersion =
            Settings.Secure.getInt(context.contentResolver, "bg_activity_feature_version", -1)
        var isPostOs4 = true
        // Example: -1, 0 or 1 make isPostOs4 false, so the checks below run. A value of 2 or
        // higher skips them, and this function then never lists these providers.
        if (bgActivityFeatureVersion <= 1) {
            isPostOs4 = false
        }
        AppLog.d(TAG, "bgActivityFeatureVersion = $bgActivityFeatureVersion")
        if (!isPostOs4) {
            val baiduMaterialWidgetA = ComponentName.unflattenFromString("com.baidu.searchbox/com.baidu" +
                ".searchbox.widget.feedwidget.FeedWidgetSmall")!!
            try {
                // Receiver-level meta-data again, so each of the five providers in this block
                // decides for itself, and a failure lists only that provider.
                val packageInfo = packageManager.getReceiverInfo(baiduMaterialWidgetA, PackageManager.GET_META_DATA)
                val bundle = packageInfo.metaData
                // These third-party providers use a different key, is_support_vivo_mirafen, read
                // from receiver meta-data.
                val isSupportMirafen = bundle.getBoolean("is_support_vivo_mirafen", false)
                if (!isSupportMirafen) {
                    blackList.add(baiduMaterialWidgetA)
                }
            } catch (e: Exception) {
                blackList.add(baiduMaterialWidgetA)
            }
            val baiduMaterialWidgetC = ComponentName.unflattenFromString("com.dianping" +
                ".v1/com.dianping.desktopwidgets.strategy.StrategyProviderSmall")!!
            // The two providers of the same package are looked up separately, so one can be
            // visible while the other is hidden.
            try {
                val packageInfo = packageManager.getReceiverInfo(baiduMaterialWidgetC, PackageManager.GET_META_DATA)
                val bundle = packageInfo.metaData
                val isSupportMirafen = bundle.getBoolean("is_support_vivo_mirafen", false)
                if (!isSupportMirafen) {
                    blackList.add(baiduMaterialWidgetC)
                }
            } catch (e: Exception) {
                blackList.add(baiduMaterialWidgetC)
            }
            val baiduMaterialWidgetB = ComponentName.unflattenFromString("com.dianping" +
                ".v1/com.dianping.desktopwidgets.strategy.StrategyProviderBig")!!
            try {
                val packageInfo = packageManager.getReceiverInfo(baiduMaterialWidgetB, PackageManager.GET_META_DATA)
                val bundle = packageInfo.metaData
                val isSupportMirafen = bundle.getBoolean("is_support_vivo_mirafen", false)
                if (!isSupportMirafen) {
                    blackList.add(baiduMaterialWidgetB)
                }
            } catch (e: Exception) {
                blackList.add(baiduMaterialWidgetB)
            }
            val baiduMaterialWidgetD = ComponentName.unflattenFromString("com.dianping" +
                ".v1/com.dianping.desktopwidgets.calendar.CalendarProviderSmall")!!
            // Each remaining provider repeats the per-receiver lookup, with its own catch.
            try {
                val packageInfo = packageManager.getReceiverInfo(baiduMaterialWidgetD, PackageManager.GET_META_DATA)
                val bundle = packageInfo.metaData
                val isSupportMirafen = bundle.getBoolean("is_support_vivo_mirafen", false)
                if (!isSupportMirafen) {
                    blackList.add(baiduMaterialWidgetD)
                }
            } catch (e: Exception) {
                blackList.add(baiduMaterialWidgetD)
            }
            val baiduMaterialWidgetE = ComponentName.unflattenFromString("com.dianping" +
                ".v1/com.dianping.desktopwidgets.signreward.SignRewardProvider")!!
            try {
                val packageInfo = packageManager.getReceiverInfo(baiduMaterialWidgetE, PackageManager.GET_META_DATA)
                val bundle = packageInfo.metaData
                val isSupportMirafen = bundle.getBoolean("is_support_vivo_mirafen", false)
                if (!isSupportMirafen) {
                    blackList.add(baiduMaterialWidgetE)
                }
            } catch (e: Exception) {
                blackList.add(baiduMaterialWidgetE)
            }
        }

        // 有道词典接口卡片隐藏
        val dictWidget = ComponentName.unflattenFromString("com.youdao.dict.widget.vivo/com" +
            ".youdao.dict.widget.vivo.book.BookWidgetProvider")!!
        // Listed outright on every device.
        blackList.add(dictWidget)

        // Only user id 0 counts as the main user. Any other id makes both rules below hide their
        // widgets.
        val isMainUser = ReflectUtils2.getCurrentUserId() == 0
        // 1. 不支持copilot，或者当前用户非机主空间时，隐藏copilot卡片
        val copilotWidgetComponent = ComponentName.unflattenFromString("com.vivo.launchercopilot/com.vivo.launchercopilot.CopilotWidgetProvider")!!
        // Hidden when either the support check fails or the user is not 0; the widget stays
        // visible only when both pass.
        if (!CopilotHelper.isSupported(context) || !isMainUser) {
            blackList.add(copilotWidgetComponent)
        }

        // 2. 排除极启（极简模式）卡片，当前用户非机主空间时，隐藏极启卡片
        val launchCopilotWidgetCompName = ComponentName.unflattenFromString("com.evmerel.launcher2/com.evmerel.launcher2.suggestwidget.SuggestWidgetProvider")!!
        // This widget depends only on the user, not on the support check above.
        if (!isMainUser) {
            blackList.add(launchCopilotWidgetCompName)
        }
    } catch (e: Exception) {
        // The error is logged and not rethrown, so callers always receive a list, possibly cut
        // short at the rule that failed.
        AppLog.e(TAG, "get mirafen widget balck list error: $e")
    }
    // Entries appear in the order the rules ran, and entries added before a failure stay in the
    // list.
    return blackList
}

/**
 * Entry for callers that name the list through WidgetBlackList, from Kotlin and Java alike.
 */
object WidgetBlackList {
    @JvmStatic
    fun getBlackList(): List<ComponentName> = com.vivo.mirafen.widgetcard.utils.getBlackList()
}
