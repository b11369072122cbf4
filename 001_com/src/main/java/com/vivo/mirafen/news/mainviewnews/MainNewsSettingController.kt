/*
 * Keeps in-memory copies of news-related settings that are stored as ints in the
 * "mirafen_setting_prefs" preferences: the news switch, picture mode and personalized
 * recommendation. Video autoplay is pushed straight into VideoPlayerManager instead of being kept
 * here. The object's init runs on first access: it reads every value, mirrors the news switch into
 * MiraFenSetting, and then subscribes to the "setting" service so that each change notification
 * rereads everything. newsChangedListener is called only when the news switch actually flips.
 */
package com.vivo.mirafen.news.mainviewnews

import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.model.MiraFenSetting
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.settings.api.ISettingModuleService

import app.log.AppLog

/**
 * 资讯相关设置项的读取与变更监听
 */
object MainNewsSettingController {
    private const val TAG = "NewsSettingControl"

    /**
     * 是否开启主界面新闻
     */
    var isNewsOpened = true
        /**
         * The JVM name is changed so this getter does not clash with the isNewsOpened() function
         * below, which would otherwise compile to the same signature.
         */
        @JvmName("isNewsOpenedValue") get
        private set

    /** Same value as [isNewsOpened], for callers that use the call form. */
    fun isNewsOpened(): Boolean = isNewsOpened

    /**
     * 图片获取模式
     */
    var pictureMode = 1
        /**
         * Renamed for the same reason: without it the getter would share the JVM signature
         * getPictureMode() with the function below.
         */
        @JvmName("pictureModeValue") get
        private set

    /** Same value as [pictureMode], for callers that use the call form. */
    fun getPictureMode(): Int = pictureMode

    /**
     * 是否展示了个性化推荐
     */
    var isPersonRecommendOpened = true
        /**
         * Renamed so it does not clash with the isPersonRecommendOpened() function below.
         */
        @JvmName("isPersonRecommendOpenedValue") get
        private set

    /** Same value as [isPersonRecommendOpened], for callers that use the call form. */
    fun isPersonRecommendOpened(): Boolean = isPersonRecommendOpened

    /**
     * 设置中资讯开关发生改变
     */
    var newsChangedListener: NewsChangedListener? = null

    /**
     * Values are loaded before the listener is registered, so the fields already hold stored
     * values by the time a change callback can fire.
     */
    init {
        initSettingValue()
        registerSettingObserver()
    }

    /**
     * Booleans are stored as ints; only a value equal to MiraFenSettingProvider.BOOLEAN_TRUE reads
     * as true, and any other stored int reads as false.
     */
    private fun getBooleanPreference(key: String): Boolean =
            getIntPreference(key) == MiraFenSettingProvider.BOOLEAN_TRUE

    private fun getIntPreference(key: String): Int = PrefsUtils.getIntPreference(
            AppContextHolder.getContext(),
            "mirafen_setting_prefs", key)

    private fun initSettingValue() {
        // The news switch is mirrored into MiraFenSetting so both places read the same value at
        // startup.
        isNewsOpened = getBooleanPreference("news_switch_state")

        MiraFenSetting.mIsOpenNews = isNewsOpened

        // 设置页视频自动播放开关
        val autoPlayVideo = getBooleanPreference("news_video_auto_play_switch")

        // Autoplay has no field here; each read is pushed straight to VideoPlayerManager.
        VideoPlayerManager.getInstance().setIsAutoPlay(autoPlayVideo)

        pictureMode = getIntPreference("no_picture_mode")

        isPersonRecommendOpened = getBooleanPreference("personal_person_recommend_state")

        AppLog.debugLegacy(TAG, "initSettingValue, isNewsOpen: $isNewsOpened, autoPlayVideo:$autoPlayVideo, pictureMode: $pictureMode, personRecommend: $isPersonRecommendOpened, newsStateType: ${NewsStateType.getNewsStateType()}")
    }

    private fun registerSettingObserver() {
        // If the service lookup returns null, no listener is registered and later setting changes
        // are not picked up.
        val mSettingService: ISettingModuleService? = ServiceManager2.getInstance().getService("setting") as ISettingModuleService?
        AppLog.debugLegacy(TAG, "registerSettingObserver: $mSettingService")
        mSettingService?.registerSerringValueChangeListener {
            updateSettingValue()
        }
    }

    private fun updateSettingValue() {
        // 资讯总开关
        val newsOpened = getBooleanPreference("news_switch_state")

        AppLog.debugLegacy(TAG, "updateSettingValue old isNewsOpen = $isNewsOpened; new isNewsOpen = $newsOpened")

        // MiraFenSetting is written on every update, while the field and the listener change only
        // on a real flip. For example, a stored change from true to false calls
        // newsSwitchChanged(false) once, and a repeat notification with false calls nothing.
        MiraFenSetting.mIsOpenNews = newsOpened

        if (isNewsOpened != newsOpened) {
            isNewsOpened = newsOpened
            newsChangedListener?.newsSwitchChanged(newsOpened)
        }

        // 设置页视频自动播放开关
        val autoPlayVideo = getBooleanPreference("news_video_auto_play_switch")

        VideoPlayerManager.getInstance().setIsAutoPlay(autoPlayVideo)

        // 图片获取模式
        pictureMode = getIntPreference("no_picture_mode")

        // 个性化推荐开关
        isPersonRecommendOpened = getBooleanPreference("personal_person_recommend_state")

        AppLog.debugLegacy(TAG, "updateSettingValue, isNewsOpen: $isNewsOpened, autoPlayVideo:$autoPlayVideo, pictureMode: $pictureMode, personRecommend: $isPersonRecommendOpened, newsStateType: ${NewsStateType.getNewsStateType()}")
    }

    /**
     * Receives the new news-switch value each time updateSettingValue sees it change.
     */
    interface NewsChangedListener {
        fun newsSwitchChanged(isNewsOpened: Boolean)
    }
}
