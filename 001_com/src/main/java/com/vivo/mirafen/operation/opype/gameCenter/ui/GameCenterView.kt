/*
 * Drives a home-screen card that shows four game entries plus a title and a "see more" link, each
 * linked to a game-center presenter. init binds the child views, creates the presenter and sets up
 * the click handlers. After that, refreshCard stores the incoming bean and pushes its first four
 * games into the item views. Clicks on the link or on items go through the presenter and are then
 * reported by reportClick, sometimes from a worker thread. Night-mode changes, radius changes,
 * dark-icon events and app install changes only restyle or refresh the views already bound.
 */
package com.vivo.mirafen.operation.opype.gameCenter.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import event.DarkIconSwitchEvent
import app.threading.HeavyWorkerThread
import app.log.AppLog
import app.display3.ReflectUtils2
import com.torviria.core.utils.TorviRiaUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.gameCenter.model.GameCenterBean
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R
import gamecenter.GameCenterItemBean
import gamecenter2.GameCenterPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameCenterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    override fun onViewRecycled() {
    }

    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {
    }

    companion object {
        private const val TAG = "GameCenterView"
    }

    /**
     * Returns a fresh empty map on every call, so no duration fields are added for this card.
     */
    override fun getReportDurationMap(): HashMap<String, String> {
        return HashMap()
    }

    override fun reportItemMonitorExpose() {
    }

    /**
     * Filled in init; touching any of these before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGameCenterItemView1: GameCenterItemView
    private lateinit var mGameCenterItemView2: GameCenterItemView
    private lateinit var mGameCenterItemView3: GameCenterItemView
    private lateinit var mGameCenterItemView4: GameCenterItemView

    private var mGameCenterTitle: SmartTextView? = null
    private var mSeeMore: SmartTextView? = null
    private var mSeeMoreArrow: ImageView? = null
    /**
     * Holds the last bean accepted by refreshCard; it is the baseline for change detection and the
     * source of operationId and game data for reports.
     */
    private var mGameInfo: GameCenterBean? = null
    private var mPresenter: GameCenterPresenter? = null
    /**
     * List order matches data index 0 to 3; refreshCard relies on that index to pair games with
     * views.
     */
    private val mGameItemList = mutableListOf<GameCenterItemView>()


    /**
     * The same value is written as the type field of every click report built by reportClick.
     */
    override fun getReportType(): String = "16"

    /**
     * The presenter is created first, so the click handlers set up below always find it once init
     * has run.
     */
    override fun init() {
        mPresenter = GameCenterPresenter()
        mGameCenterTitle = findViewById(R.id.game_center_title)
        mSeeMore = findViewById(R.id.game_center_more)
        mSeeMoreArrow = findViewById(R.id.game_center_more_arrow)

        mGameCenterItemView1 = findViewById(R.id.game_item_1)
        mGameCenterItemView2 = findViewById(R.id.game_item_2)
        mGameCenterItemView3 = findViewById(R.id.game_item_3)
        mGameCenterItemView4 = findViewById(R.id.game_item_4)
        mGameItemList.add(mGameCenterItemView1)
        mGameItemList.add(mGameCenterItemView2)
        mGameItemList.add(mGameCenterItemView3)
        mGameItemList.add(mGameCenterItemView4)

        ReflectUtils2.setViewNightMode(mGameCenterTitle, 0)
        ReflectUtils2.setViewNightMode(mSeeMore, 0)
        ReflectUtils2.setViewNightMode(mSeeMoreArrow, 0)
        ReflectUtils2.setViewNightMode(this, 0)
        mGameCenterTitle?.typeface = FontUtils.getDefaultTypefaceWithWdth(60)
        mSeeMore?.typeface = FontUtils.getDefaultTypefaceWithWdth(60)
        // These positions 0 to 3 line up with the fixed position string "0|1|2|3" that
        // getExposedMap reports.
        mGameCenterItemView1.setPosition(0)
        mGameCenterItemView2.setPosition(1)
        mGameCenterItemView3.setPosition(2)
        mGameCenterItemView4.setPosition(3)
        refreshViewStyle(NightModeManager.getInstance().isNightMode)
        updateRadius(LauncherRadiusManager.getWidgetRadius())
        // Resolved once and captured by both listeners, so taps on the link text and on the arrow
        // report the same button name.
        val seeMore = context.getString(R.string.news_see_more)
        mSeeMore?.setOnClickListener {
            // mGameInfo is only set by refreshCard, so a tap before the first refresh is ignored.
            val gameInfo = mGameInfo ?: return@setOnClickListener
            mPresenter?.jumpToGameCenter(context, gameInfo)
            reportClickMore(seeMore)
        }
        // Repeats the link's action so the arrow and the text behave the same way.
        mSeeMoreArrow?.setOnClickListener {
            val gameInfo = mGameInfo ?: return@setOnClickListener
            mPresenter?.jumpToGameCenter(context, gameInfo)
            reportClickMore(seeMore)
        }
    }

    /**
     * Passes no game bean, so the report carries no app fields and no position.
     */
    private fun reportClickMore(btnName: String) {
        // The presenter check runs on a worker thread; jump type is "1" when it passes, "2" otherwise
        HeavyWorkerThread.getInstance().execute {
            // A null presenter counts as not installed, which gives jump type "2".
            val isInstalled = mPresenter?.isGameInstalled(context) ?: false
            if (isInstalled) {
                reportClick(buttonName = btnName, jumpType = "1")
            } else {
                reportClick(buttonName = btnName, jumpType = "2")
            }
        }
    }


    /**
     * When BaseUtils.isThrottled(500) returns true, the tap is dropped with only a debug log.
     * Otherwise the presenter opens the detail on the calling thread, and the report is built on a
     * worker thread with jump type "3" if the presenter says installed, else "2".
     */
    fun openGameDetail(gameItemBean: GameCenterItemBean, buttonName: String = "", position: Int = -1, isAutoDownload: Boolean = false) {
        if (BaseUtils.isThrottled(500)) {
            AppLog.debugLegacy(TAG, "openGameDetail, gameName = ${gameItemBean.name}")
            return
        }

        mPresenter?.openGameDetail(context, gameItemBean, isAutoDownload)
        HeavyWorkerThread.getInstance().execute {
            val isInstalled = mPresenter?.isGameInstalled(context) ?: false
            if (isInstalled) {
                reportClick(buttonName = buttonName, position = position, gameItemBean = gameItemBean, jumpType = "3")
            } else {
                reportClick(buttonName = buttonName, position = position, gameItemBean = gameItemBean, jumpType = "2")
            }
        }
    }

    /**
     * Has no throttle and reports at once on the caller's thread with jump type "6", whatever the
     * install state.
     */
    fun openGame(gameItemBean: GameCenterItemBean, buttonName: String = "", position: Int = -1) {
        mPresenter?.openGame(context, gameItemBean)
        reportClick(buttonName = buttonName, position = position, gameItemBean = gameItemBean, jumpType = "6")
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onNightModeChanged(isNightModeOn: Boolean) {
        super.onNightModeChanged(isNightModeOn)
        refreshViewStyle(isNightModeOn)
        mGameItemList.forEach { it.refreshViewStyle() }
    }

    /**
     * The cast throws if cardInfo is null or is not a GameCenterBean.
     */
    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
        val gameInfo = cardInfo as GameCenterBean
        val gameList = gameInfo.gameCenterList
        // Uses the list's equals. If no bean was stored yet and the new list is null, both sides
        // are null, so the method returns early and mGameInfo stays null.
        if (mGameInfo?.gameCenterList == gameList) {
            AppLog.debugLegacy(TAG, "refreshCard, data has not changed")
            return
        }
        this.mGameInfo = gameInfo
        AppLog.info(TAG, "refreshCard gameCenterList size: ${gameList?.size}, gameInfo: $mGameInfo")
        // The bean is stored even when it has fewer than four games, but then no item view is
        // updated and all of them keep their old content. For example, a list of 3 refreshes
        // nothing, and games past the fourth are never shown.
        if (!gameList.isNullOrEmpty() && gameList.size >= 4) {
            for (i in 0 until 4) {
                mGameItemList[i].refreshItemView(gameList[i], gameCenterView = this)
            }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal. Every item whose package matches pkg is
     * refreshed, so duplicate packages all update.
     */
    override fun onApplicationChanged(pkg: String, type: Int) {
        super.onApplicationChanged(pkg, type)
        mGameItemList.forEach { view ->
            AppLog.debugLegacy(TAG, "override onApplicationChanged pkg: $pkg, gamePkg: ${view.getPackageName()}")
            if (TextUtils.equals(pkg, view.getPackageName())) {
                view.refreshUI()
            }
        }
    }

    /**
     * Sets the colors, arrow drawable and background for one mode. The item views are restyled
     * separately by onNightModeChanged.
     */
    private fun refreshViewStyle(isNightModeOn: Boolean) {
        if (isNightModeOn) {
            mGameCenterTitle?.setTextColor(context.getColor(R.color.white_color))
            mSeeMore?.setTextColor(context.getColor(R.color.operation_game_center_see_more_night))
            mSeeMoreArrow?.setImageDrawable(context.getDrawable(R.drawable.operation_game_center_right_arrow_night))
            background = context.getDrawable(R.drawable.operation_game_center_bg_night)
        } else {
            mGameCenterTitle?.setTextColor(context.getColor(R.color.black_color))
            mSeeMore?.setTextColor(context.getColor(R.color.operation_game_center_see_more))
            mSeeMoreArrow?.setImageDrawable(context.getDrawable(R.drawable.operation_game_center_right_arrow))
            background = context.getDrawable(R.drawable.operation_game_center_bg)
        }
    }

    /**
     * With no bean stored, this returns an empty map. Otherwise each field is joined with a
     * trailing pipe: names A, B, C and D give "A|B|C|D|". If the list has fewer than four games,
     * those fields stay empty but the other keys are still set.
     */
    override fun getExposedMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (mGameInfo == null) {
            return map
        }

        val appName = StringBuilder()
        val appPkg = StringBuilder()
        val versionCode = StringBuilder()
        val buttonName = StringBuilder()
        var gameReferrer: CharSequence = ""

        val gameList = mGameInfo?.gameCenterList
        if (!gameList.isNullOrEmpty() && gameList.size >= 4) {
            for (i in 0 until 4) {
                appName.append(gameList[i].name).append("|")
                appPkg.append(gameList[i].pkgName).append("|")
                versionCode.append(gameList[i].versionCode).append("|")
                // Keeps the first non-empty referrer among the four games; later ones are ignored.
                if (TextUtils.isEmpty(gameReferrer) && gameList[i].gameReferrer.isNotEmpty()) {
                    gameReferrer = gameList[i].gameReferrer
                }
            }
            // Reads the labels the item views show right now, not values from the bean.
            buttonName.append(mGameCenterItemView1.getButtonName()).append("|")
            buttonName.append(mGameCenterItemView2.getButtonName()).append("|")
            buttonName.append(mGameCenterItemView3.getButtonName()).append("|")
            buttonName.append(mGameCenterItemView4.getButtonName()).append("|")
        } else {
            AppLog.debugLegacy(TAG, "GameCenterView getExposedMap. gameList is empty")
        }

        // The string template turns a null operationId into the text "null".
        map["type_id"] = "${mGameInfo?.operationId}"
        map["banner"] = context.getString(R.string.operation_game_center_title)
        map["button"] = buttonName.toString()
        map["app_name"] = appName.toString()
        map["app_pkg"] = appPkg.toString()
        map["app_version_code"] = versionCode.toString()
        map["game_referrer"] = gameReferrer.toString()
        map["position"] = "0|1|2|3"

        AppLog.debugLegacy(TAG, "GameCenterView getExposedMap map: $map")
        return map
    }


    /**
     * Adds the app fields and position only when a game bean is given. Callers invoke this from
     * the main thread or from the worker thread, so reportClickContent runs on either one.
     */
    private fun reportClick(buttonName: String = "", position: Int = -1, gameItemBean: GameCenterItemBean? = null, jumpType: String = "6") {
        val map = HashMap<String, String>()
        map["type"] = getReportType()
        map["type_id"] = "${mGameInfo?.operationId}"
        map["banner"] = context.getString(R.string.operation_game_center_title)
        map["button"] = buttonName
        map["jump_type"] = jumpType
        if (gameItemBean != null) {
            map["app_name"] = gameItemBean.name
            map["app_pkg"] = gameItemBean.pkgName
            map["app_version_code"] = gameItemBean.versionCode
            map["position"] = position.toString()
            map["game_referrer"] = gameItemBean.gameReferrer
        }
        AppLog.debugLegacy(TAG, "GameCenterView reportClick map: $map")
        reportClickContent(map)

    }

    /**
     * EventBus delivers this event on the main thread, so the icon refresh of all four items is
     * done there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        mGameCenterItemView1.refreshIcon()
        mGameCenterItemView2.refreshIcon()
        mGameCenterItemView3.refreshIcon()
        mGameCenterItemView4.refreshIcon()
    }

    /**
     * Applies the corner radius first and then restyles for the current night mode, which also
     * replaces the background drawable.
     */
    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        TorviRiaUtils.setViewRadius(this, radius)
        refreshViewStyle(NightModeManager.getInstance().isNightMode)
    }
}
