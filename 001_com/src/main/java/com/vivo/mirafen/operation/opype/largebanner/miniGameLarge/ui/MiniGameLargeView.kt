/*
 * Builds and drives a home-screen card with two areas: a carousel of recommended mini games (a
 * large picture, a title and up to three selectable icons) and a fixed row of four recently played
 * games. `refreshCard` binds a `MiniGameLargeBean` and starts a timer on `mHandler`. The timer's
 * `task` then calls `switchRecommendGame` to move the selection, and
 * `mRecommendGameCurrentItemIndex` and `mLastRecommendGameSlideCount` link that carousel to the
 * click and exposure reports. Lifecycle callbacks and EventBus messages call `startAutoPlay` or
 * `stopAutoPlay`, which add or remove the pending `task`. `onViewRecycled` clears the bound data
 * and index so the next `refreshCard` rebinds from the first game.
 */
package com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.api.INewsModuleService
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.model.MiniGameLargeBean
import com.vivo.mirafen.operation.utils.CustomGradientDrawable
import com.vivo.mirafen.operation.utils.OperationAnimationHelper
import com.vivo.mirafen.operation.utils.OperationUtils
import com.vivo.mirafen.operation.utils.StrokeIconLoader
import com.vivo.mirafen.operation.widget.ScanImageView
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.banner.SafeHandler
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R

import event.DarkIconSwitchEvent
import app.event.AppletDetailState
import event.MiniGameLargeCarouselEndMsg
import event.MiniGameLargeViewAttachMsg
import event.ScrollStartMessage
import eventbus.EventBus2
import app.imageloader.ImageLoaderFactory
import image.loader2.LoadResultListener
import app.log.AppLog
import app.minigame.MiniGameLargeItemBean
import minigame.MiniGameLargeLauncher
import app.display3.ReflectUtils2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 小游戏大卡
 */
class MiniGameLargeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    BaseOperationView(
        context, attrs, defStyleAttr, defStyleRes
    ) {
    /**
     * Shows the current recommended game's picture over a gradient built from that game's colour;
     * `switchToData` swaps both together, and its `bigImageClickListener` opens the selected game.
     */
    private var mImageViewContainer: MaskedImageView? = null

    private var mRecommendQuickGameLargePcitureDefault: ImageView? = null // 推荐快游戏大卡通栏封面默认占位图

    private var mMiniGameLargeContentGradientBgDefault: ImageView? = null; // 快游戏大卡通栏封面渐变默认占位图

    private var mRecommendQuickGameTitle: SmartTextView? = null // 推荐快游戏标题

    private var mRecommendQuickGameLargeTitleAreaContainer: RelativeLayout? = null // 推荐快游戏标题与立即开玩按钮父容器

    private var mRecommendQuickGamePlayNowButton: SmartTextView? = null // 立即开玩按钮

    private var mPresenter: MiniGameLargeLauncher? = null

    private lateinit var mRecommendQuickGameIcon1: ImageView // 推荐小游戏图标1

    private lateinit var mRecommendQuickGameIcon2: ImageView // 推荐小游戏图标2

    private lateinit var mRecommendQuickGameIcon3: ImageView // 推荐小游戏图标3

    private lateinit var mSeparate: ImageView

    /**
     * Holds the three recommendation icons in on-screen order, so list position n shows
     * recommended game n; games after the third get no icon.
     */
    private val mRecommendQuickGameIconList: MutableList<ImageView> =
        ArrayList<ImageView>() // 推荐小游戏图标集合

    private var mRecentPlayQuickGameTitle: SmartTextView? = null // 最近小游戏标题

    private var mRecentPlayQuickGameTitleAreaContainer: RelativeLayout? = null // 最近小游戏标题与更多按钮父容器

    private var mRecentPlayQuickGameMoreGameTitle: SmartTextView? = null // 更多游戏标题

    private var mRecentPlayQuickGameMoreGameArrow: ImageView? =
        null // 更多游戏图标

    private lateinit var mMiniGameLargeItemView1: MiniGameLargeItemView // 最近玩快游戏项1

    private lateinit var mMiniGameLargeItemView2: MiniGameLargeItemView // 最近玩快游戏项2

    private lateinit var mMiniGameLargeItemView3: MiniGameLargeItemView // 最近玩快游戏项3

    private lateinit var mMiniGameLargeItemView4: MiniGameLargeItemView // 最近玩快游戏项4

    /**
     * Holds the four recent-play item views in order, so element n is bound to
     * `recentPlayQuickGameList[n]` and reports position n.
     */
    private val mRecentPlayQuickGameList: MutableList<MiniGameLargeItemView> =
        ArrayList()

    /**
     * Glide options set once in `init`: centre-crop, memory and full disk caching, and RGB_565
     * decoding, which uses 2 bytes per pixel instead of 4.
     */
    private lateinit var mIvOptions: RequestOptions
    private var mNewsModuleService: INewsModuleService? = null

    /**
     * Last bound bean; `refreshCard` compares against it to skip identical data, and
     * `onViewRecycled` sets it to null so the next bind is not skipped.
     */
    private var mMiniGameLargeInfo: MiniGameLargeBean? = null // 小游戏大卡信息

    /**
     * Selected position in `recommendQuickGameList`; click handlers use it only after checking it
     * is below the list size, and `refreshCard` resets it to 0 when it falls outside a shorter
     * list.
     */
    private var mRecommendGameCurrentItemIndex: Int = 0; // 推荐快游戏当前显示项索引

    private var mLastRecommendGameSlideCount : Int = 0 //当前曝光周期内推荐快游戏的切换次数（用于上报 game_material_cnt）

    /**
     * Length in milliseconds of the title cross-fade and the icon alpha animations in
     * `switchRecommendGame`.
     */
    private val mAnimationDuration: Long = 250

    /**
     * Delay between carousel steps; `init` replaces it with the news service's value in seconds
     * times 1000, so a service value of 5 gives 5000 ms.
     */
    private var mIntervalTime: Long =
        3 * 1000L // 推荐快游戏轮播时间(单位：ms)

    // 是否正在进行自动轮播
    private var isAutoPlaying = false

    /**
     * Runs `task` on the main looper, so carousel switches touch views on the UI thread; every
     * schedule first removes any pending `task` so only one chain runs.
     */
    private val mHandler: SafeHandler = SafeHandler(context.getMainLooper())


    /**
     * Sent as the "type" field of every click report built by `reportClick`.
     */
    override fun getReportType(): String {
        return "19"
    }

    /**
     * Returns `hex` as an ARGB int with its alpha byte replaced by `alpha` clamped to 0..1. Any
     * alpha already in the parsed colour is masked off by the `0x00FFFFFF` AND. For example,
     * "#FF8800" with 0.48 gives 0.48 * 255 = 122.4, truncated to 122 (0x7A), so the result is
     * 0x7AFF8800. `Color.parseColor` throws `IllegalArgumentException` for a string it cannot
     * parse.
     */
    private fun addAlphaToColor(hex: String, alpha: Float): Int {
        val rgb: Int
        if (hex.length != 7) {
            val substring: String = hex.substring(1)
            rgb = Color.parseColor("#$substring")
        } else {
            rgb = Color.parseColor(hex)
        }
        // Values outside 0..1 are clamped first, so the shift into the top byte gets at most 0xFF.
        val alphaInt: Int = (alpha.coerceIn(0f, 1f) * 255).toInt()
        return (rgb and 0x00FFFFFF) or (alphaInt shl 24)
    }

    /**
     * Builds the vertical backdrop for the big picture from one hex colour: fully transparent at
     * the top, 48% opaque, then fully opaque. The stops 0, 0.1 and 0.4 mean the colour is solid
     * from 40% of the height down.
     */
    private fun getGradientDrawable(colorStr: String): CustomGradientDrawable {
        // 创建3层渐变色（带透明度）
        val colors = intArrayOf(
            addAlphaToColor(colorStr, 0f),
            addAlphaToColor(colorStr, 0.48f),
            addAlphaToColor(colorStr, 1.0f)
        )
        // 透明度分布（从透明到不透明）
        val alphaStops = floatArrayOf(
            0.0f,
            0.1f,
            0.4f
        )
        val gradientDrawable =
            CustomGradientDrawable(colors,alphaStops, GradientDrawable.Orientation.TOP_BOTTOM)
        return gradientDrawable
    }

    /**
     * No duration fields are reported for this card.
     */
    override fun getReportDurationMap(): HashMap<String, String> {
        return HashMap()
    }

    /**
     * Builds the exposure record. Each field is a '|'-terminated list with one entry per reported
     * game: every recommended game first, then the first four recent games. With two recommended
     * and four recent games, "position" becomes "0|1|0|1|2|3|". The method returns an empty map
     * when nothing is bound.
     */
    override fun getExposedMap(): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        if (mMiniGameLargeInfo == null) {
            return hashMap
        }
        val appName = StringBuilder()
        val from = StringBuilder()
        val appPkg = StringBuilder()
        val position = StringBuilder()
        val gamePosition = StringBuilder()
        val gameps = StringBuilder()

        val recommendGameList: List<MiniGameLargeItemBean>? =
            mMiniGameLargeInfo?.recommendQuickGameList
        // Recommended games are added only while the selected index is valid. In that case
        // "exp_position" and the slide count are also added; otherwise neither key is present.
        if (recommendGameList?.isNotEmpty() == true && mRecommendGameCurrentItemIndex < recommendGameList.size) { // 数据不为空且索引有效
            val itemCount = recommendGameList.size
            for (index in 0 until itemCount) {
                val itemBean = recommendGameList[index]
                appName.append(itemBean.gameName).append("|")
                appPkg.append(itemBean.gamePkgName).append("|")
                position.append(index).append("|")
                gamePosition.append(RECOMMEND_GAME_FLAG).append("|")
                gameps.append(itemBean.gameps).append("|")
                // For recommended games, `intervene` alone decides between the operation and
                // recommendation sources.
                if (itemBean.intervene) {
                    from.append(GAME_FROM_OPERATION).append("|")
                } else {
                    from.append(GAME_FROM_RECOMMEND).append("|")
                }
            }
            // "exp_position" is the selected recommended game, and "game_material_cnt" is how many
            // carousel switches happened since the last exposure report.
            hashMap.put("exp_position",mRecommendGameCurrentItemIndex.toString())
            hashMap.put("game_material_cnt", mLastRecommendGameSlideCount.toString())
        } else {
            if (AppLog.isDebug) {
                AppLog.v(
                    "MiniGameLargeView",
                    "reportRecommendGameExposeMap MiniGameLargeView getExposedMap. recommendGameList is empty"
                )
            }
        }

        val recentPlayGameList: List<MiniGameLargeItemBean>? =
            mMiniGameLargeInfo?.recentPlayQuickGameList
        // The recent-play half is reported only when at least four games exist, and only the first
        // four, matching the four item views. A shorter list adds nothing.
        if (recentPlayGameList?.isNotEmpty() == true && recentPlayGameList.size >= 4) {
            for (index in 0..3) {
                appName.append(recentPlayGameList[index].gameName).append("|")
                appPkg.append(recentPlayGameList[index].gamePkgName).append("|")
                position.append(index).append("|")
                gamePosition.append(RECENT_PLAY_GAME_FLAG).append("|")
                gameps.append(recentPlayGameList[index].gameps).append("|")
                // For recent games, `recommendFlag == 0` wins over `intervene`, so such a game is
                // reported as history even if `intervene` is set. The same order is used in
                // `reportClick`.
                if (recentPlayGameList[index].recommendFlag == 0) {
                    from.append(GAME_FROM_HISTROY).append("|")
                } else if (recentPlayGameList[index].intervene) {
                    from.append(GAME_FROM_OPERATION).append("|")
                } else {
                    from.append(GAME_FROM_RECOMMEND).append("|")
                }
            }
        } else {
            AppLog.d(
                "MiniGameLargeView",
                "MiniGameLargeView getExposedMap. recentPlayQuickGameList is empty"
            )
        }
        // "type_id" and the six joined lists are always written, as empty strings when neither
        // half qualified.
        hashMap.put("type_id", mMiniGameLargeInfo?.operationId.toString())
        hashMap.put("app_name", appName.toString())
        hashMap.put("app_pkg", appPkg.toString())
        hashMap.put("position", position.toString())
        hashMap.put("from", from.toString())
        hashMap.put("game_position", gamePosition.toString())
        hashMap.put("gameps", gameps.toString())
        AppLog.d(
            "MiniGameLargeView",
            "GameCenterView getExposedMap map: $hashMap"
        )
        // Resets after building the map, so each exposure report counts only the switches made
        // since the previous one.
        mLastRecommendGameSlideCount = 0;
        return hashMap
    }

    /**
     * Sends one click report. With the defaults (index -1, no item), as used for the placeholder
     * and "more" clicks, only "type" and "type_id" are filled. With an item, its name, package,
     * position and source are added, and `isRecommendArea` chooses which source rules and
     * `game_position` flag apply.
     */
    private fun reportClick(index: Int = -1, item: MiniGameLargeItemBean? = null, isRecommendArea: Boolean) {
        val messageMap: HashMap<String, String> = HashMap<String, String>()
        messageMap.put("type", getReportType())
        messageMap.put("type_id", mMiniGameLargeInfo?.operationId.toString())
        item?.let {
            messageMap.put("app_name", it.gameName)
            messageMap.put("app_pkg", it.gamePkgName)
            messageMap.put("position", index.toString())
            messageMap.put("gameps", it.gameps)
            // The recommendation area uses only `intervene` to pick the source; the recent area
            // below checks `recommendFlag` first.
            if (isRecommendArea) {
                messageMap.put("game_position", RECOMMEND_GAME_FLAG.toString())
                if (it.intervene) {
                    messageMap.put("from", GAME_FROM_OPERATION.toString())
                } else {
                    messageMap.put("from", GAME_FROM_RECOMMEND.toString())
                }
            } else {
                messageMap.put("game_position", RECENT_PLAY_GAME_FLAG.toString())
                if (it.recommendFlag == 0) {
                    messageMap.put("from", GAME_FROM_HISTROY.toString())
                } else if (it.intervene) {
                    messageMap.put("from", GAME_FROM_OPERATION.toString())
                } else {
                    messageMap.put("from", GAME_FROM_RECOMMEND.toString())
                }
            }
        }
        AppLog.d(
            "MiniGameLargeView",
            "MiniGameLargeView reportClick map: $messageMap"
        )
        reportClickContent(messageMap)
    }

    override fun reportItemMonitorExpose() {
    }

    /**
     * Binds child views, reads the carousel interval and wires listeners. The icon and item lists
     * are filled in on-screen order here, and later code relies on that order for index mapping.
     */
    override fun init() {
        mPresenter = MiniGameLargeLauncher()
        mNewsModuleService =
            ServiceManager2.getInstance()
                .getService("newsService") as INewsModuleService?
        if (mNewsModuleService != null) {
            // The service value is in seconds; without the service the 3000 ms default stays.
            mIntervalTime = mNewsModuleService!!.getMiniGameLargeCarouselIntervalTime() * 1000L
        }

        mRecommendQuickGameLargePcitureDefault =
            findViewById<ImageView?>(R.id.recommend_quick_game_large_picture_default)
        mMiniGameLargeContentGradientBgDefault =
            findViewById<ImageView?>(R.id.mini_game_large_content_gradient_bg_default)
        mImageViewContainer = findViewById<MaskedImageView?>(R.id.mini_game_large_content_gradient_container)
        mRecommendQuickGameTitle = findViewById<SmartTextView?>(R.id.recommend_quick_game_title)
        mRecommendQuickGameLargeTitleAreaContainer =
            findViewById<RelativeLayout?>(R.id.recommend_quick_game_large_title_area_container)
        mRecommendQuickGamePlayNowButton =
            findViewById<SmartTextView?>(R.id.recommend_quick_game_play_now_button)
        mRecommendQuickGameIcon1 = findViewById<ImageView>(R.id.recommend_quick_game_icon_first)
        mRecommendQuickGameIcon2 = findViewById<ImageView>(R.id.recommend_quick_game_icon_second)
        mRecommendQuickGameIcon3 = findViewById<ImageView>(R.id.recommend_quick_game_icon_thrid)
        mSeparate = findViewById<ImageView>(R.id.mini_game_large_separate)
        // The order of these adds fixes icon n to recommended game n in `refreshCard`,
        // `switchRecommendGame` and `onDarkIconSwitchChange`.
        mRecommendQuickGameIconList.add(mRecommendQuickGameIcon1)
        mRecommendQuickGameIconList.add(mRecommendQuickGameIcon2)
        mRecommendQuickGameIconList.add(mRecommendQuickGameIcon3)

        mRecentPlayQuickGameTitle = findViewById<SmartTextView?>(R.id.recent_play_quick_game_title)
        mRecentPlayQuickGameTitleAreaContainer =
            findViewById<RelativeLayout?>(R.id.recent_play_quick_game_title_area_container)
        mRecentPlayQuickGameMoreGameTitle =
            findViewById<SmartTextView?>(R.id.recent_play_quick_game_more_game_title)
        mRecentPlayQuickGameMoreGameArrow =
            findViewById<ImageView?>(R.id.recent_play_quick_game_more_game_icon)

        mMiniGameLargeItemView1 =
            findViewById<MiniGameLargeItemView>(R.id.recent_play_mini_game_large_item_first)
        mMiniGameLargeItemView2 =
            findViewById<MiniGameLargeItemView>(R.id.recent_play_mini_game_large_item_second)
        mMiniGameLargeItemView3 =
            findViewById<MiniGameLargeItemView>(R.id.recent_play_mini_game_large_item_third)
        mMiniGameLargeItemView4 =
            findViewById<MiniGameLargeItemView>(R.id.recent_play_mini_game_large_item_fourth)

        // Element n of this list receives `recentPlayQuickGameList[n]` in `refreshCard`, so this
        // order must match `setPosition` below.
        mRecentPlayQuickGameList.add(mMiniGameLargeItemView1)
        mRecentPlayQuickGameList.add(mMiniGameLargeItemView2)
        mRecentPlayQuickGameList.add(mMiniGameLargeItemView3)
        mRecentPlayQuickGameList.add(mMiniGameLargeItemView4)

        mMiniGameLargeItemView1.setPosition(0)
        mMiniGameLargeItemView2.setPosition(1)
        mMiniGameLargeItemView3.setPosition(2)
        mMiniGameLargeItemView4.setPosition(3)

        // Passes these views to `ReflectUtils2.setViewNightMode` with mode 0. Their night and day
        // colours are then set explicitly here and in `refreshViewStyle`.
        ReflectUtils2.setViewNightMode(mRecentPlayQuickGameTitle, 0)
        ReflectUtils2.setViewNightMode(mRecentPlayQuickGameMoreGameTitle, 0)
        ReflectUtils2.setViewNightMode(mRecentPlayQuickGameMoreGameArrow, 0)
        ReflectUtils2.setViewNightMode(this, 0)
        ReflectUtils2.setViewNightMode(mSeparate, 0)
        mSeparate.setBackgroundColor(context.getResources().getColor(R.color.color_26FFFFFF))

        // Draws the "more" arrow as a font symbol. If that returns null, the drawable set in the
        // layout is kept and marked auto-mirrored so it flips in right-to-left layouts.
        // `refreshViewStyle` repeats the same fallback with day or night colours.
        val setSymbolImageDrawable = FontSymbolHelper.setSymbolImage(
            mRecentPlayQuickGameMoreGameArrow,
            FontSymbolHelper.symbolCodeExtraA,
            resources.getColor(R.color.color_73FFFFFF),
            500, 13,
            R.drawable.operation_game_center_right_arrow_night
        )
        if (setSymbolImageDrawable != null) {
            FontSymbolHelper.setSymbolAnimationEnabled(setSymbolImageDrawable, true)
        } else {
            val d = mRecentPlayQuickGameMoreGameArrow?.getDrawable()
            d?.isAutoMirrored = true
        }
        // Weights 60 and 70 make the recommendation title heavier than the recent-play titles.
        mRecentPlayQuickGameTitle?.typeface = FontUtils.getTypefaceByWeight(60)
        mRecentPlayQuickGameMoreGameTitle?.typeface = FontUtils.getTypefaceByWeight(60)
        mRecommendQuickGameTitle?.typeface = FontUtils.getTypefaceByWeight(70)

        // Applies the launcher's current widget corner radius when the view is first set up.
        updateRadius(LauncherRadiusManager.getWidgetRadius())

        //设置大图都可以点击 跳转
        mImageViewContainer?.bigImageClickListener = View.OnClickListener { view ->
            if (mRecommendGameCurrentItemIndex < (mMiniGameLargeInfo?.recommendQuickGameList?.size
                    ?: 0)
            ) {
                // 对于有效数据才能进行处理
                if (mPresenter != null) {
                    // The `!!` is reached only after the index check above has passed against a
                    // non-null list, so the list is non-null here.
                    mPresenter!!.openMiniGame(
                        context,
                        mMiniGameLargeInfo?.recommendQuickGameList!!
                            .get(mRecommendGameCurrentItemIndex)
                    )
                }
                reportClick(
                    mRecommendGameCurrentItemIndex,
                    mMiniGameLargeInfo?.recommendQuickGameList!!
                        .get(mRecommendGameCurrentItemIndex),
                    true
                )
            }
        }

        // One shared listener serves three views and tells them apart by identity; see
        // `mOnClickListener`.
        mRecommendQuickGameLargeTitleAreaContainer?.setOnClickListener(mOnClickListener)
        mRecentPlayQuickGameTitleAreaContainer?.setOnClickListener(mOnClickListener)
        mRecommendQuickGameLargePcitureDefault?.setOnClickListener(mOnClickListener)
        // This is the only assignment of `mIvOptions`, so it must run before any read of that
        // field.
        mIvOptions = RequestOptions()
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop())
            .skipMemoryCache(false)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_RGB_565)
    }

    /**
     * Loads `url` into `imageView` with the given options through `ImageLoaderFactory`; only the
     * failure callback does work, reporting via `reportImageLoadFail`.
     */
    private fun loadImage(url: String?, options: RequestOptions, imageView: ImageView) {
        ImageLoaderFactory.createImageLoader(context).load(url)
            .apply(options)
            .listener(object : LoadResultListener {
                override fun onLoadingFailed(url: String?, resource: Exception?): Boolean {
                    reportImageLoadFail()
                    return false
                }

                override fun onLoadingSuccess(url: String?, resource: Any?): Boolean {
                    return false
                }
            })
            .intoImageView(imageView)
    }

    /**
     * Alpha of an unselected recommendation icon; the selected icon uses the end value of 1.0.
     */
    private val mRecommendGameIconAnimationStartAlpha = 0.8f;
    private val mRecommendGameIconAnimationEndAlpha = 1.0f;


    /**
     * Binds a card bean. The recommendation area shows the game at the current index, or the
     * placeholders when the list is empty. The recent row is rebound only when there are at least
     * four games. Finally the carousel timer is restarted whether or not auto-play is currently
     * on.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
        val layoutParams = layoutParams
        // Sets the card's height equal to the card list width.
        layoutParams.height = OperationUtils.getCardListWidth()

        // The cast expects a non-null `MiniGameLargeBean`; a null or a different `ICardInfo` type
        // throws here.
        val miniGameLargeInfo: MiniGameLargeBean = cardInfo as MiniGameLargeBean
        // Compares with `==` (`equals`), so a bean equal to the bound one returns early. In that
        // case the views, icons and timer are left untouched.
        if (mMiniGameLargeInfo != null && mMiniGameLargeInfo == miniGameLargeInfo) {
            AppLog.d(
                TAG,
                "refreshCard, data has not changed"
            )
            return
        }
        mMiniGameLargeInfo = miniGameLargeInfo

        val recommendGameList: List<MiniGameLargeItemBean>? =
            mMiniGameLargeInfo?.recommendQuickGameList

        AppLog.i(
            TAG,
            "refreshCard recommendGameList size: " + recommendGameList?.size + ", mMiniGameLargeInfo: " + mMiniGameLargeInfo
        )
        if (recommendGameList?.isNotEmpty() == true && recommendGameList.size >= 1) {
            // Keeps the index valid when the new list is shorter; for example, a stored index of 3
            // with a two-game list becomes 0.
            if (mRecommendGameCurrentItemIndex >= recommendGameList.size) {
                mRecommendGameCurrentItemIndex = 0;
            }
            // A missing colour falls back to "#FFFFFF", so the gradient then fades to opaque
            // white.
            val currGameInfo = recommendGameList[mRecommendGameCurrentItemIndex]
            val color: String? = currGameInfo.color
            val newbackground: CustomGradientDrawable =
                getGradientDrawable(color ?: "#FFFFFF")

            mImageViewContainer?.switchToData(currGameInfo.pictureUrl, newbackground)

            mRecommendQuickGameTitle?.visibility = View.VISIBLE
            mRecommendQuickGamePlayNowButton?.visibility = View.VISIBLE
            mRecommendQuickGameTitle?.text=currGameInfo.gameName

            // Only as many icons as games are shown: with two games, icons 0 and 1 are visible and
            // icon 2 is GONE. Each visible icon gets a click listener bound to its own index.
            val totalItemCount = mRecommendQuickGameIconList.size
            for (index in 0 until totalItemCount) {
                var iconView = mRecommendQuickGameIconList[index]
                if (index < recommendGameList.size) {
                    iconView.visibility = View.VISIBLE
                    val gameIcon = recommendGameList[index]
                    StrokeIconLoader.loadIconWithStroke(iconView, gameIcon.gameIconUrl, (mRecommendGameCurrentItemIndex == index), fitDarkIcon = true)
                    setRecommendGameIconClickListener(iconView, gameIcon, index)
                    // The selected icon gets the stroke and full alpha, the others 0.8.
                    // `switchRecommendGame` later animates between these two values.
                    iconView.alpha = if (mRecommendGameCurrentItemIndex == index ) mRecommendGameIconAnimationEndAlpha else mRecommendGameIconAnimationStartAlpha;
                } else {
                    iconView.visibility = View.GONE
                }
            }

            // 设置默认占位图不可见
            mRecommendQuickGameLargePcitureDefault?.visibility = View.GONE
            // With data present, both placeholders are hidden so the picture and gradient show
            // through.
            mMiniGameLargeContentGradientBgDefault?.visibility = View.GONE
        } else {
            // 设置快游戏推荐区域所有控件不可见
            val totalItemCount = mRecommendQuickGameIconList.size
            // An empty or missing list hides all icons, shows the placeholders in the current day
            // or night style and hides the title and button.
            for (index in 0 until totalItemCount) {
                mRecommendQuickGameIconList[index].visibility = View.GONE
            }

            refreshViewStyle()

            // 只设置推荐区域标题与立即开玩按钮不可见，保留背景
            mRecommendQuickGameTitle?.visibility = View.GONE
            mRecommendQuickGamePlayNowButton?.visibility = View.GONE
        }

        val recentPlayGameList: List<MiniGameLargeItemBean>? =
            mMiniGameLargeInfo?.recentPlayQuickGameList

        AppLog.i(
            TAG,
            "refreshCard recentPlayGameList size: " + recentPlayGameList?.size
        )
        // Fewer than four recent games skips this block entirely, so the item views keep whatever
        // they showed and listened to before.
        if (recentPlayGameList?.isNotEmpty() == true && recentPlayGameList.size >= 4) {
            for (index in 0..3) {
                val gameInfo = recentPlayGameList[index]
                mRecentPlayQuickGameList[index].refreshItemView(gameInfo)
                // Each listener captures its own `gameInfo` and `index`, so a later rebind
                // replaces it instead of reading shared state.
                mRecentPlayQuickGameList[index].setOnClickListener(View.OnClickListener { v: View? ->
                    if (mPresenter != null) {
                        mPresenter!!.openMiniGame(context, gameInfo)
                    }
                    reportClick(index, gameInfo, false)
                })
            }
        }
        // Removing before posting keeps exactly one pending `task`, so repeated `refreshCard`
        // calls do not speed up the carousel.
        mHandler.removeCallbacks(this.task)
        mHandler.postDelayed(task, mIntervalTime)
    }

    /**
     * Shows both placeholders and colours the placeholder, recent-row text, separator and arrow.
     * The two branches differ only in drawables and colours, and both end by asking each recent
     * item to refresh its text colour.
     */
    private fun refreshViewStyle() {
        // 设置快游戏推荐默认封面占位背景可见
        mRecommendQuickGameLargePcitureDefault?.visibility = View.VISIBLE
        mMiniGameLargeContentGradientBgDefault?.visibility = View.VISIBLE
        // Reads the current mode from `NightModeManager` instead of taking a parameter, so it can
        // be called from both `refreshCard` and `onNightModeChanged`.
        if (NightModeManager.getInstance().isNightMode()) {
            mRecommendQuickGameLargePcitureDefault?.setImageDrawable(context.getDrawable(R.drawable.mini_game_large_no_recommend_night))
            mMiniGameLargeContentGradientBgDefault?.setBackgroundColor(context.getColor(R.color.color_night_card_OS50))
            val setSymbolImageDrawable = FontSymbolHelper.setSymbolImage(
                mRecentPlayQuickGameMoreGameArrow,
                FontSymbolHelper.symbolCodeExtraA, resources.getColor(R.color.color_73FFFFFF),
                500, 13, R.drawable.operation_game_center_right_arrow_night
            )
            mRecentPlayQuickGameMoreGameTitle?.setTextColor(
                context.getResources().getColor(R.color.color_A6FFFFFF)
            )
            mRecentPlayQuickGameTitle?.setTextColor(
                context.getResources().getColor(R.color.color_E6FFFFFF)
            )
            mSeparate.setBackgroundColor(context.getResources().getColor(R.color.color_26FFFFFF))
            if (setSymbolImageDrawable != null) {
                FontSymbolHelper.setSymbolAnimationEnabled(setSymbolImageDrawable, true)
            } else {
                val d = mRecentPlayQuickGameMoreGameArrow?.getDrawable()
                d?.isAutoMirrored = true
            }
            // Both branches end by letting each recent item reapply its own text colours.
            for (index in 0 until mRecentPlayQuickGameList.size) {
                mRecentPlayQuickGameList[index].refreshTextColor()
            }
        } else {
            mRecommendQuickGameLargePcitureDefault?.setImageDrawable(context.getDrawable(R.drawable.mini_game_large_no_recommend))
            mMiniGameLargeContentGradientBgDefault?.setBackgroundColor(context.getColor(R.color.os_2_mirafen_main_bg_color))
            val setSymbolImageDrawable = FontSymbolHelper.setSymbolImage(
                mRecentPlayQuickGameMoreGameArrow,
                FontSymbolHelper.symbolCodeExtraA, resources.getColor(R.color.color_59000000),
                500, 13, R.drawable.operation_game_center_right_arrow
            )
            mRecentPlayQuickGameMoreGameTitle?.setTextColor(
                context.getResources().getColor(R.color.color_59000000)
            )
            mRecentPlayQuickGameTitle?.setTextColor(
                context.getResources().getColor(R.color.black)
            )
            mSeparate.setBackgroundColor(context.getResources().getColor(R.color.color_26000000))
            if (setSymbolImageDrawable != null) {
                FontSymbolHelper.setSymbolAnimationEnabled(setSymbolImageDrawable, true)
            } else {
                val d = mRecentPlayQuickGameMoreGameArrow?.getDrawable()
                d?.isAutoMirrored = true
            }
            for (index in 0 until mRecentPlayQuickGameList.size) {
                mRecentPlayQuickGameList[index].refreshTextColor()
            }
        }
    }

    /**
     * Shared click handler. The recommendation title area opens the selected game and reports it.
     * The placeholder picture and the recent-play title area both call `jumpToMiniGame` with the
     * whole bean and send an item-less report.
     */
    private val mOnClickListener: View.OnClickListener =
        View.OnClickListener { view ->
            val isRecommendGame = (view == mRecommendQuickGameLargeTitleAreaContainer)

            // The size check treats a null list as size 0, so a click with no data does nothing.
            if (isRecommendGame) {
                if (mRecommendGameCurrentItemIndex < (mMiniGameLargeInfo?.recommendQuickGameList?.size
                        ?: 0)
                ) {
                    // 对于有效数据才能进行处理
                    if (mPresenter != null) {
                        mPresenter!!.openMiniGame(
                            context,
                            mMiniGameLargeInfo?.recommendQuickGameList!!
                                .get(mRecommendGameCurrentItemIndex)
                        )
                    }
                    reportClick(
                        mRecommendGameCurrentItemIndex,
                        mMiniGameLargeInfo?.recommendQuickGameList!!
                            .get(mRecommendGameCurrentItemIndex),
                        true
                    )
                }
            } else if (view == mRecommendQuickGameLargePcitureDefault) {
                // The placeholder is visible only when there are no recommendations, so it opens
                // the general destination instead of a specific game.
                if (mPresenter != null) {
                    mPresenter!!.jumpToMiniGame(context, mMiniGameLargeInfo)
                }
                reportClick(-1, null, false)
            } else if (view == mRecentPlayQuickGameTitleAreaContainer) {
                if (mPresenter != null) {
                    mPresenter!!.jumpToMiniGame(context, mMiniGameLargeInfo)
                }
                reportClick(-1, null, false)
            }
        }

    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {}

    /**
     * Cancels pending image loads on the placeholder, the three icons and each recent item's icon,
     * so a reused view does not receive stale images. It then clears the index and the bound bean
     * so the next `refreshCard` is not skipped as unchanged and starts at the first game.
     */
    override fun onViewRecycled() {
        if (mRecommendQuickGameLargePcitureDefault != null) {
            Glide.with(mRecommendQuickGameLargePcitureDefault!!)
                .clear(mRecommendQuickGameLargePcitureDefault!!)
        }
        if (mMiniGameLargeContentGradientBgDefault != null) {
            mMiniGameLargeContentGradientBgDefault!!.setImageDrawable(null)
        }
        for (index in 0 until mRecommendQuickGameIconList.size) {
            Glide.with(mRecommendQuickGameIconList[index]).clear(mRecommendQuickGameIconList[index])
        }
        for (index in 0 until mRecentPlayQuickGameList.size) {
            val gameIcon: ScanImageView? = mRecentPlayQuickGameList[index].mGameIcon
            if (gameIcon != null) {
                Glide.with(gameIcon).clear(gameIcon)
            }
        }
        mRecommendGameCurrentItemIndex = 0
        mMiniGameLargeInfo = null
    }

    override fun isLargeBanner(): Boolean {
        return true
    }

    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        com.torviria.core.utils.SmoothCornerUtils.B(this, radius)
    }

    /**
     * Entering view resumes the carousel; `startAutoPlay` ignores this while already playing or
     * detached.
     */
    override fun onMoveIn() {
        AppLog.d(
            TAG,
            "onMoveIn isAttachedToWindow : " + this.isAttachedToWindow()
        )
        startAutoPlay()
        super.onMoveIn()
    }

    override fun moveOut() {
        AppLog.d(
            TAG,
            "moveOut"
        )
        stopAutoPlay()
        super.moveOut()
    }

    /**
     * The paired callbacks stop the carousel on move-out, invisibility, detachment, the operation
     * window showing, a scroll start or a pinned drag. They start it again on move-in, exposure,
     * window dismissal or an unpinned drag.
     */
    override fun itemInVisible() {
        AppLog.d(
            TAG,
            "itemInVisible"
        )
        stopAutoPlay()
        super.itemInVisible()
    }

    override fun itemExposed(from: String) {
        AppLog.d(
            TAG,
            "itemExposed"
        )
        startAutoPlay()
        super.itemExposed(from)
    }

    /**
     * Removes the pending task before the base detach, so no switch runs against a detached view.
     */
    override fun onDetachedFromWindow() {
        AppLog.d(
            TAG,
            "onDetachedFromWindow"
        )
        stopAutoPlay()
        super.onDetachedFromWindow()
    }

    /**
     * The check runs in a posted `Runnable`, after the current attach pass, and the message is
     * sent only when there are more than one recommended game, the case where the carousel can
     * run.
     */
    override fun onAttachedToWindow() {
        if (AppLog.isDebug) {
            AppLog.v(
                TAG,
                "onAttachedToWindow"
            )
        }
        this.post(Runnable {
            if (mMiniGameLargeInfo != null && mMiniGameLargeInfo?.recommendQuickGameList != null) {
                if (mMiniGameLargeInfo?.recommendQuickGameList!!.size > 1) {
                    if (AppLog.isDebug) {
                        AppLog.v(
                            TAG,
                            "onAttachedToWindow send MiniGameLargeViewAttachMsg"
                        )
                    }
                    EventBus2.getDefault().post(MiniGameLargeViewAttachMsg())
                }
            }
        })
        super.onAttachedToWindow()
    }

    /**
     * The `isAutoPlaying` guard keeps repeated start calls from resetting the countdown. The
     * attachment check keeps a detached view from scheduling switches.
     */
    private fun startAutoPlay() {
        AppLog.d(TAG, "start auto play isPlaying:$isAutoPlaying")
        if (!isAutoPlaying && this.isAttachedToWindow) {
            isAutoPlaying = true
            mHandler.removeCallbacks(this.task)
            mHandler.postDelayed(task, mIntervalTime)
        }
    }

    /**
     * Clearing the flag and removing `task` stops the chain, because `task` only reposts itself
     * from inside `run`.
     */
    private fun stopAutoPlay() {
        AppLog.d(TAG, "stop auto play isPlaying:$isAutoPlaying")
        isAutoPlaying = false
        mHandler.removeCallbacks(this.task)
    }

    /**
     * Resumes the carousel after the operation window closes, mirroring the stop in
     * `showOpAbilityWindow`.
     */
    override fun onOpWindowDismiss() {
        AppLog.d(
            TAG,
            "onOpWindowDismiss"
        )
        startAutoPlay()
        super.onOpWindowDismiss()
    }

    /**
     * Pauses the carousel while the operation window is shown.
     */
    override fun showOpAbilityWindow(
        view: View,
        offsetY: Int,
        isCardAnchor: Boolean
    ) {
        AppLog.d(
            TAG,
            "showOpAbilityWindow"
        )
        stopAutoPlay()
        super.showOpAbilityWindow(view, offsetY, isCardAnchor)
    }

    /**
     * `run` does not read `isAutoPlaying`; the chain stops only through `removeCallbacks` or when
     * it reaches the last item.
     */
    private val task: Runnable = object : Runnable {
        override fun run() {
            val recommendGameList: List<MiniGameLargeItemBean>? =
                mMiniGameLargeInfo?.recommendQuickGameList
            // Advances with wraparound and reschedules itself until the last item is shown. With 0
            // or 1 game the chain stops and is not reposted.
            if (recommendGameList != null && recommendGameList.size > 1) {
                // 切换数据并通知更新
                mRecommendGameCurrentItemIndex =
                    (mRecommendGameCurrentItemIndex + 1) % recommendGameList.size
                switchRecommendGame(mRecommendGameCurrentItemIndex)
                if (mRecommendGameCurrentItemIndex != recommendGameList.size - 1) {
                    mHandler.postDelayed(this, mIntervalTime)
                }
            }
        }
    }

    /**
     * Moves the recommendation area to `index`. It cross-fades the title, swaps the picture and
     * gradient, animates the icon alphas, moves the stroke and counts one slide. Reaching the last
     * game also stops auto-play and posts `MiniGameLargeCarouselEndMsg`.
     */
    private fun switchRecommendGame(index: Int) {
        AppLog.d(TAG, "switchRecommendGame $index")
        val tvTitle = mRecommendQuickGameTitle
        val imageViewContainer = mImageViewContainer
        // Returns without any change if a required view was not found in `init`.
        if (mRecommendQuickGameLargePcitureDefault == null || mMiniGameLargeContentGradientBgDefault == null || tvTitle == null || imageViewContainer == null) {
            return
        }
        val recommendGameList: List<MiniGameLargeItemBean>? =
            mMiniGameLargeInfo?.recommendQuickGameList
        // Lists of zero or one game are ignored, as is an out-of-range `index`, so the slide
        // counter only counts real switches.
        if (recommendGameList != null && recommendGameList.size > 1 && index < recommendGameList.size) {
            // This reads the field, not `index`. `task` sets the field before calling, while an
            // icon click sets it after the call, so for clicks the test sees the previous
            // selection.
            val lastItemIndex = (mRecommendGameCurrentItemIndex == recommendGameList.size - 1)
            // 是最后一次轮播则停止自动轮播
            if (lastItemIndex) {
                stopAutoPlay()
                EventBus2.getDefault().post(MiniGameLargeCarouselEndMsg())
            }
            val currGameInfo = recommendGameList[index]
            // Cancels any running cross-fade before starting a new one, so quick switches do not
            // overlap title animations.
            OperationAnimationHelper.cancelCrossFadeAnimation();
            
            //设置渐变色
            val color: String? = currGameInfo.color
            val newbackground: CustomGradientDrawable =
                getGradientDrawable(color ?: "#FFFFFF")

            OperationAnimationHelper.animateTextCrossFade(tvTitle, currGameInfo.gameName, mAnimationDuration)

            imageViewContainer.switchToData(currGameInfo.pictureUrl, newbackground)

            // 更改icon选中状态
            val totalItemCount = mRecommendQuickGameIconList.size
            // Each icon pairs `fromAlpha` and `toAlpha` by whether it is the target. Icons whose
            // alpha already equals `fromAlpha` are skipped. For a switch from game 0 to game 1,
            // icons 0 and 1 animate and icon 2, already at 0.8, does not.
            for (iconIndex in 0 until totalItemCount) {
                var iconView = mRecommendQuickGameIconList[iconIndex]
                var fromAlpha: Float;
                var toAlpha: Float;

                if (index == iconIndex) {
                    fromAlpha = mRecommendGameIconAnimationEndAlpha;
                    toAlpha = mRecommendGameIconAnimationStartAlpha;
                }else {
                    fromAlpha = mRecommendGameIconAnimationStartAlpha;
                    toAlpha = mRecommendGameIconAnimationEndAlpha;
                }

                if (iconView.alpha != fromAlpha) {
                    OperationAnimationHelper.animateAlphaForImage(iconView, mAnimationDuration, toAlpha, fromAlpha);
                }
                // Only the target icon keeps its stroke; the others have theirs hidden.
                StrokeIconLoader.setStrokeVisible(iconView, (index == iconIndex));
            }
            
            // Counted here for every completed switch, automatic or clicked; `getExposedMap`
            // reports and resets it.
            mLastRecommendGameSlideCount++;
        }
    }

    /**
     * 推荐游戏图标点击：已选中则打开游戏，否则切换到该游戏
     *
     * @param item the game item
     */
    private fun setRecommendGameIconClickListener(
        iconView: ImageView,
        item: MiniGameLargeItemBean,
        index: Int
    ) {
        AppLog.d(
            TAG,
            "setRecommendGameIconClickListener$index"
        )
        // A click on the selected icon opens and reports that game. A click on any other icon only
        // switches to it and restarts the full interval, so the next automatic step does not fire
        // early.
        iconView.setOnClickListener({
            //判断 如果已经是current index 则直接走新的推荐游戏点击逻辑  否则不需要上报，
            if (mRecommendGameCurrentItemIndex == index) {
                if (mPresenter != null) {
                    mPresenter!!.openMiniGame(context, item)
                }
                reportClick(index, item, true)
            } else {
                // `switchRecommendGame` runs before the index is updated, so its last-item check
                // still compares against the previously selected game.
                switchRecommendGame(index)
                mRecommendGameCurrentItemIndex = index
                // 切换之后取消轮播消息队列之中的消息，重新开始计时
                mHandler.removeCallbacks(task)
                mHandler.postDelayed(task, mIntervalTime)
            }
        })
    }

    /**
     * Reapplies placeholder styling when the recommendation list is empty. Otherwise, including
     * when the list is null, it hides both placeholders, which are not meant to show while
     * recommendations are displayed.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onNightModeChanged(isNightModeOn: Boolean) {
        super.onNightModeChanged(isNightModeOn)
        val recommendGameList: List<MiniGameLargeItemBean>? =
            mMiniGameLargeInfo?.recommendQuickGameList
        // `isEmpty() == true` is false for a null list, so a missing list goes to the hiding
        // branch below.
        if (recommendGameList?.isEmpty() == true) {
            refreshViewStyle()
            return
        }
        // 推荐区域展示的时候是没有默认占位图的
        mRecommendQuickGameLargePcitureDefault?.visibility = View.GONE
        mMiniGameLargeContentGradientBgDefault?.visibility = View.GONE
    }

    /**
     * Because the subscription is sticky, a `ScrollStartMessage` posted before this view
     * subscribed is still delivered on registration, which stops the carousel.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onScrollStartMessage(message: ScrollStartMessage) {
        AppLog.d(
            TAG,
            "onScrollStartMessage"
        )
        stopAutoPlay()
    }

    // 监听卡片拖拽状态消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetDragStateMessage(message: AppletDetailState) {
        // A pinned state pauses the carousel while the card is being dragged; the unpinned state
        // resumes it through the usual attachment and already-playing checks.
        AppLog.d(
            TAG,
            "onWidgetDragStateMessage:" + message.isPinned
        )
        if (message.isPinned) {
            stopAutoPlay()
        } else {
            startAutoPlay()
        }
    }

    /**
     * Reloads all four recent-play icons, then the recommendation icons with the stroke on the
     * selected game. The loop returns early when there is no list or when `index` passes the list
     * size, so with two games only icons 0 and 1 are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        mMiniGameLargeItemView1.refreshIcon()
        mMiniGameLargeItemView2.refreshIcon()
        mMiniGameLargeItemView3.refreshIcon()
        mMiniGameLargeItemView4.refreshIcon()
        for (index in 0 until mRecommendQuickGameIconList.size) {
            val iconView = mRecommendQuickGameIconList[index]
            if (mMiniGameLargeInfo == null || mMiniGameLargeInfo!!.recommendQuickGameList == null) {
                return
            }
            if (index >= mMiniGameLargeInfo!!.recommendQuickGameList!!.size) {
                return
            }
            val gameIcon = mMiniGameLargeInfo!!.recommendQuickGameList!![index]

            StrokeIconLoader.loadIconWithStroke(iconView, gameIcon.gameIconUrl, (mRecommendGameCurrentItemIndex == index), fitDarkIcon = true)
        }
    }

    /**
     * The flags are written as "game_position" and the GAME_FROM_ values as "from" in both the
     * exposure and click reports, so changing them changes the reported data.
     */
    companion object {
        private const val TAG: String = "MiniGameLargeView"

        private const val RECOMMEND_GAME_FLAG: Int = 1

        private const val RECENT_PLAY_GAME_FLAG: Int = 2

        private const val GAME_FROM_OPERATION = 0; // 运营

        private const val GAME_FROM_RECOMMEND = 1; // 推荐

        private const val GAME_FROM_HISTROY = 2; // 历史
    }
}
