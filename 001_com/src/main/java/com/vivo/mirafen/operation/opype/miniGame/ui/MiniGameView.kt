/*
 * Shows a mini-game card in one of two layouts: a single large banner with a static image or
 * animated GIF, the game's name and description, and an open button; or a row of up to four game
 * items plus a "more" entry. init() finds the views and builds the image options once.
 * refreshCard() stores the MiniGameBean, chooses the layout with isMultiGameBanner(), records
 * bannerType and then applies the current corner radius. Clicks launch games through the
 * MiniGameLauncher and send click reports, and getExposedMap() builds exposure data and restarts
 * the GIF. Because mMiniGameBean is lateinit, refreshCard must run before any click, exposure
 * report or GIF fallback reads it.
 */
package com.vivo.mirafen.operation.opype.miniGame.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torviria.core.utils.SmoothCornerUtils
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.miniGame.model.MiniGameBean
import com.vivo.mirafen.ui.CardRadiusConfig
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.widgetcard.R
import app.event.FloatConfig
import event.DarkIconSwitchEvent
import app.game.card.GameCardInfo
import app.imageloader.ImageLoaderFactory
import game.minigame.MiniGameLauncher
import game.minigame.MiniGameLauncherImpl
import image.loader2.LoadResultListener
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MiniGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    // 布局样式类型
    private var bannerType = -1;

    // 素材布局
    private var mMaterialLayout: ViewGroup? = null;
    /**
     * Holds the single game's name and description; it gets a combined content description and is
     * one of the three click targets in the single layout.
     */
    private var mMaterialGameInfoContainer: LinearLayout? = null;
    private var mMaterialInfoLayout: View? = null;
    /**
     * Uses topDrawable as its background; onRadiusChange keeps that drawable's corner radius equal
     * to the card radius.
     */
    private var titleShadow: View? = null;
    private var mMaterialGameImageView: CustomRoundImageView? = null;
    private var mMaterialGameName: TextView? = null;
    private var mMaterialGameDesc: TextView? = null;
    private var mMaterialGameOpenBtn: TextView? = null;

    // 常态布局
    private var mNormalGameContainer: LinearLayout? = null;
    /**
     * The four item views are also added, in order, to mMultiGameItemViewList, so list index i
     * shows multiGameList[i]; these typed fields are read again by onDarkIconSwitchChange.
     */
    private var mNormalGameItem1: MiniGameMultiItemView? = null;
    private var mNormalGameItem2: MiniGameMultiItemView? = null;
    private var mNormalGameItem3: MiniGameMultiItemView? = null;
    private var mNormalGameItem4: MiniGameMultiItemView? = null;
    /**
     * Filled once in init with four views, and that size limits how many games refreshMultiNormal
     * shows.
     */
    private val mMultiGameItemViewList: MutableList<MiniGameMultiItemView> = ArrayList();
    private var mNormalGameItemMore: MiniGameMultiItemView? = null;
    /**
     * Center-crop with 9dp rounded corners in RGB_565; used both for the static banner and for the
     * GIF.
     */
    private lateinit var mOptions: RequestOptions;
    private lateinit var mIvOptions: RequestOptions;
    /**
     * Set when loadGif receives a GifDrawable; stopGifImage and playGifImage do nothing while it
     * is null.
     */
    private var gifDrawable: GifDrawable? = null;
    /**
     * Shadow drawables whose cornerRadius is changed in place; onRadiusChange reloads either one
     * if it is null.
     */
    private var topDrawable: Drawable? = null;
    private var bottomDrawable: Drawable? = null;
    /**
     * Last radius applied to the shadows. It starts at 0, so the first onRadiusChange with a
     * non-zero radius and a bound bean updates them.
     */
    private var nowRadius: Float = 0f
    /**
     * Created in init, and every click handler goes through it.
     */
    private lateinit var mPresenter: MiniGameLauncher;

    /**
     * 游戏卡片数据
     */
    private lateinit var mMiniGameBean: MiniGameBean;

    /**
     * 是否可见，可见面积大于30%
     */
    private fun isVisibleOnScreen(): Boolean {
        // getLocalVisibleRect returns false when no part of the view is visible; otherwise rect
        // receives the visible part.
        val rect = Rect()
        val isVisible = getLocalVisibleRect(rect)
        // Example: a 1000x400 view with 1000x150 visible gives 150000 / 400000 = 37.5%, which
        // passes; 1000x100 visible gives 25%, which fails.
        if (isVisible) {
            // 计算可见区域
            rect.intersect(0, 0, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context))

            // 计算可见区域的面积
            val visibleArea = (rect.width() * rect.height()).toDouble()

            // 计算控件的总面积
            val totalArea = (this.width * this.height).toDouble()

            // 计算可见区域占控件总面积的百分比
            val visiblePercentage = visibleArea / totalArea * 100

            AppLog.debugLegacy(TAG, "visibleArea: $visibleArea, viewArea: $totalArea, visiblePercentage: $visiblePercentage")
            // 判断可见百分比是否大于30%
            return visiblePercentage > 30
        }
        return false
    }

    override fun onViewRecycled() {
        AppLog.debugLegacy(TAG, "")
    }

    /**
     * Stops the GIF before the base class handles the move-out; getExposedMap starts it again on
     * the next exposure.
     */
    override fun moveOut() {
        stopGifImage();
        super.moveOut()
    }

    private fun stopGifImage() {
        gifDrawable?.takeIf { it.isRunning }?.run {
            stop()
        }
    }

    override fun reportItemMonitorExpose() {
        AppLog.debugLegacy(TAG, "reportItemMonitorExpose")
    }

    /**
     * Every later method reads the fields filled here. The !! on the four item views means the
     * layout must contain all four IDs, or init throws.
     */
    override fun init() {
        mPresenter = MiniGameLauncherImpl();
        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // image; RGB_565 uses two bytes per pixel and has no alpha.
        mOptions = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(BaseUtils.dpToPx(context, 9f)))
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565);
        mIvOptions = RequestOptions()
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565);

        // 设置标题和图标
        mTitleView.text = context.getString(R.string.operation_mini_game_banner_title)
        mIconView.setImageResource(R.drawable.operation_mini_game_title_icon)
        // Night mode picks the title colour here; refreshSingleMaterial switches it to white, and
        // refreshMultiNormal and onNightModeChanged set this colour again.
        mTitleView.setTextColor(if (NightModeManager.getInstance().isNightMode) context.getColor(R.color.color_E6FFFFFF) else context.getColor(R.color.black_color))

        //素材布局
        mMaterialLayout = this.findViewById(R.id.material_layout)
        mMaterialGameInfoContainer = mMaterialLayout?.findViewById(R.id.material_game_info_container)
        mMaterialInfoLayout = mMaterialLayout?.findViewById(R.id.game_item_layout)
        titleShadow = mMaterialLayout?.findViewById(R.id.title_shadow)
        // The cast uses as?, so a drawable that is not a GradientDrawable is still used as the
        // background, only without the radius change.
        topDrawable = ContextCompat.getDrawable(context,R.drawable.operation_op_ad_title_shadow)
        val topGradientDrawable = topDrawable as? GradientDrawable
        topGradientDrawable?.cornerRadius = CardRadiusConfig.getWidgetRadiusValue()
        titleShadow?.background = topDrawable
        mMaterialGameImageView = mMaterialLayout?.findViewById(R.id.game_material_image)
        mMaterialGameName = mMaterialLayout?.findViewById(R.id.game_title)
        mMaterialGameDesc = mMaterialLayout?.findViewById(R.id.game_remark)
        mMaterialGameOpenBtn = mMaterialLayout?.findViewById(R.id.quick_start)

        mMaterialGameOpenBtn?.setTextColor(context.getColor(R.color.mini_game_material_open_button_textcolor));
        mMaterialGameName?.typeface = FontUtils.getTypeface(75)
        mMaterialGameDesc?.typeface = FontUtils.getTypeface(55)
        mMaterialGameOpenBtn?.typeface = FontUtils.getTypeface(65)
        // Solid rounded background; getBannerBtnRadius() is taken in dp and converted to px.
        mMaterialGameOpenBtn?.background = ButtonBackgroundUtils.createSolidCornerDrawable(
            context.getColor(R.color.mini_game_material_open_button_bg), BaseUtils.dpToPx(context, getBannerBtnRadius().toFloat()).toFloat());
        ReflectUtils2.setNightMode(mMaterialGameOpenBtn, 0);
        // Shadow with radius 1, x offset 0 and y offset 1 in the shared shadow colour; the title
        // gets the same shadow in refreshSingleMaterial.
        mMaterialGameName?.setShadowLayer(1f, 0f, 1f, resources.getColor(R.color.operation_op_ad_text_shadow_color, null));
        mMaterialGameDesc?.setShadowLayer(1f, 0f, 1f, resources.getColor(R.color.operation_op_ad_text_shadow_color, null));

        // 常态布局
        mNormalGameContainer = findViewById(R.id.normal_game_container)
        // The background is chosen once, from the night mode at init time.
        val normalBg = ContextCompat.getDrawable(context, if (NightModeManager.getInstance().isNightMode) R.drawable.operation_mini_game_banner_bg_night else R.drawable.operation_mini_game_banner_bg)
        SmoothCornerUtils.y(mNormalGameContainer, CardRadiusConfig.getWidgetRadiusValue())
        mNormalGameContainer?.background = normalBg

        // 常态布局中多图样式
        mNormalGameItem1 = findViewById(R.id.normal_item_view1)
        mNormalGameItem2 = findViewById(R.id.normal_item_view2)
        mNormalGameItem3 = findViewById(R.id.normal_item_view3)
        mNormalGameItem4 = findViewById(R.id.normal_item_view4)
        mMultiGameItemViewList.add(mNormalGameItem1!!)
        mMultiGameItemViewList.add(mNormalGameItem2!!)
        mMultiGameItemViewList.add(mNormalGameItem3!!)
        mMultiGameItemViewList.add(mNormalGameItem4!!)
        // 常态布局中查看更多样式
        mNormalGameItemMore = findViewById(R.id.normal_item_view_more)
        // onNightModeChanged repeats this same call.
        mNormalGameItemMore?.setType(true)
        // Passes null item data with isClickMore true, so reportGameClick fills the app fields
        // from its "more" branch.
        mNormalGameItemMore?.setOnClickListener {
                mPresenter.openMiniGameCenter(context)
                reportGameClick(null, context.getString(R.string.more_games), true)
            }
    }

    override fun refreshCard(bean: ICardInfo?, extraInfo: Bundle?) {
        extraInfo?.getInt("refreshType")
        // Any other input, including null, is ignored, and the last shown layout stays.
        if (bean is MiniGameBean) {
            mMiniGameBean = bean
            // bannerType is set after the layout refresh, and onRadiusChange runs last so the
            // shadows and corners match the current radius for the chosen layout.
            if (mMiniGameBean.isMultiGameBanner()) {
                refreshMultiNormal()
                bannerType = TYPE_MULTI
            } else {
                refreshSingleMaterial()
                bannerType = TYPE_SINGLE
            }
            // Called directly with null; the method never reads its parameter.
            onRadiusChange(null)
        }
    }

    /**
     * 刷新 + 常态布局
     */
    private fun refreshMultiNormal() {
        // Only one of the two layouts is visible at a time; refreshSingleMaterial does the
        // reverse.
        mMaterialLayout?.visibility = View.GONE
        mNormalGameContainer?.visibility = View.VISIBLE
        mTitleView.setTextColor(if (NightModeManager.getInstance().isNightMode) context.getColor(R.color.color_E6FFFFFF) else context.getColor(R.color.black_color))
        ReflectUtils2.setNightMode(mTitleView, 0);
        ReflectUtils2.setNightMode(this, 0);
        ReflectUtils2.setNightMode(mNormalGameContainer, 0);
        // The widths are applied after layout, because setNormalGameItemParams posts its work.
        setNormalGameItemParams()
        // Games after the fourth are skipped. With fewer than four games, the item views with no
        // game are not touched here.
        mMiniGameBean.multiGameList.let {
            for (index in it.indices) {
                if (index < mMultiGameItemViewList.size) {
                    // Each element is cast to GameCardInfo, and an element of another type throws
                    // ClassCastException.
                    val gameCardInfo = it[index] as GameCardInfo
                    mMultiGameItemViewList[index].refreshView(gameCardInfo)
                    // The listener captures this game and index. For index 0 the report's banner
                    // is "1" and its position is 0.
                    mMultiGameItemViewList[index].setOnClickListener {
                        mPresenter.launchGame(context, gameCardInfo)
                        reportGameClick(gameCardInfo, (index+1).toString(), isClickMore = false, position = index)
                    }
                }
            }
        }
    }

    override fun onNightModeChanged(isNightModeOn: Boolean) {
        super.onNightModeChanged(isNightModeOn)
        mNormalGameItemMore?.setType(true)
        mTitleView.setTextColor(if (NightModeManager.getInstance().isNightMode) context.getColor(R.color.color_E6FFFFFF) else context.getColor(R.color.black_color))
        // Guards against a night-mode change that arrives before the first refreshCard.
        if (this::mMiniGameBean.isInitialized) {
            mMiniGameBean.multiGameList.let {
                for (index in it.indices) {
                    if (index < mMultiGameItemViewList.size) {
                        mMultiGameItemViewList[index].updateViewByNightMode();
                    }
                }
            }
        }
    }


    /**
     *  刷新 + 素材布局
     */
    private fun refreshSingleMaterial() {
        // Single layout: the title is white with a shadow and is hidden from accessibility
        // services, while the open button is announced as a Button.
        mMaterialLayout?.visibility = View.VISIBLE
        mNormalGameContainer?.visibility = View.GONE
        mTitleView.setTextColor(Color.WHITE)
        mTitleView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
        mTitleView.setShadowLayer(1f, 0f, 1f, resources.getColor(R.color.operation_op_ad_text_shadow_color, null))
        mMaterialGameOpenBtn?.text = context.getString(R.string.operation_mini_game_open_btn)
        mMaterialGameOpenBtn?.contentDescription = context.getString(R.string.operation_mini_game_open_btn)
        AccessibilityUtils.setAccessibilityClassName(mMaterialGameOpenBtn, Button::class.java.name, null)
        // If singleGameData is null, nothing below runs, and the texts, image and listeners from
        // the previous bind stay in place.
        mMiniGameBean.singleGameData?.let {singleGameCardInfo ->
            mMaterialGameName?.text = singleGameCardInfo.gameName
            mMaterialGameDesc?.text = singleGameCardInfo.recommendDesc
            AccessibilityUtils.setAccessibilityFocusable(mMaterialGameInfoContainer)
            // Example: name "Puzzle" and description "Quick fun" are read as "Puzzle-Quick fun".
            mMaterialGameInfoContainer?.contentDescription = singleGameCardInfo.gameName + "-" + singleGameCardInfo.recommendDesc

            // A non-blank gifUrl takes priority over bannerUrl. The bottom shadow is set here only
            // in the GIF case.
            if (!singleGameCardInfo.gifUrl.isNullOrBlank()) {//动图
                bottomDrawable = ContextCompat.getDrawable(context,
                    R.drawable.operation_mini_game_gif_bottom_shadow)
                val bottomGradientDrawable = bottomDrawable as? GradientDrawable
                bottomGradientDrawable?.cornerRadius = CardRadiusConfig.getWidgetRadiusValue()
                mMaterialInfoLayout?.background = bottomDrawable
                // If the GIF fails, loadGif falls back to bannerUrl.
                loadImage(singleGameCardInfo.gifUrl, mOptions, mMaterialGameImageView!!, true)
            } else {
                loadImage(singleGameCardInfo.bannerUrl, mOptions, mMaterialGameImageView!!)
            }

            // All three click targets launch the same game; only the banner value in the report
            // tells them apart.
            mMaterialGameOpenBtn?.setOnClickListener {
                mPresenter.launchGame(context, singleGameCardInfo)
                reportGameClick(mMiniGameBean.singleGameData, context.getString(R.string.button))
            }
            mMaterialGameInfoContainer?.setOnClickListener {
                mPresenter.launchGame(context, singleGameCardInfo)
                reportGameClick(mMiniGameBean.singleGameData, context.getString(R.string.title_block))
            }
            mMaterialGameImageView?.setOnClickListener {
                mPresenter.launchGame(context, singleGameCardInfo)
                // Uses the same gifUrl test as the load, so the report matches what was loaded.
                if (!singleGameCardInfo.gifUrl.isNullOrBlank()) {//动图
                    reportGameClick(mMiniGameBean.singleGameData, context.getString(R.string.dynamic_image))
                } else {
                    reportGameClick(mMiniGameBean.singleGameData, context.getString(R.string.static_image))
                }
            }
        }
    }

    /**
     * banner点击上报
     * @param itemData 游戏信息
     * @param bannerClickContent 点击控件
     */
    private fun reportGameClick(itemData: GameCardInfo?, bannerClickContent: String, isClickMore: Boolean = false, position: Int = -1) {
        val map = HashMap<String, String>()
        // The type comes from the bean, not from bannerType, so it is correct even before
        // bannerType is set.
        if (mMiniGameBean.isMultiGameBanner()) {
            map["type"] = TYPE_MULTI.toString()
        } else {
            map["type"] = TYPE_SINGLE.toString()
        }
        map["type_id"] = mMiniGameBean.operationId.toString()
        map["jump_type"] = "6"
        map["banner"] = bannerClickContent
        // For the "more" entry, app_pkg is either the installed package name or a fixed link
        // string, chosen by an install check.
        if (isClickMore) {
            map["app_name"] = context.getString(R.string.quick_mini_game)

            // 小游戏中心已安装则上报其包名，否则上报快游戏链接
            if (AppUtils2.isAppInstalled(context, "com.vivo.minigamecenter")) {
                map["app_pkg"] = "com.vivo.minigamecenter"
            } else {
                map["app_pkg"] = "hap://app/com.example.quickgamecenter?__SRC__={\"packageName\":\"com.example.launcher\",\"type\":\"carousel_card\",\"extra\": {\"source\":\"carousel_card\"}}"
            }
            // game_info is "ps^ecpm" for the "more" entry and "ps^ecpm^gameParams^position" for a
            // game item, for example "a^b^c^2".
            map["game_info"] = "${mMiniGameBean.cardPs}^${mMiniGameBean.cardEcpm}"
        } else {
            map["app_name"] = itemData?.gameName ?: ""
            map["app_pkg"] = itemData?.pkgName ?: ""
            map["game_info"] = "${mMiniGameBean.cardPs}^${mMiniGameBean.cardEcpm}^${itemData?.gameParams}^$position"
        }
        // The map is handed to the base class's reportClickContent.
        reportClickContent(map)
    }

    /**
     * 按间距计算多图部分每项的宽度
     */
    private fun setNormalGameItemParams() {
        // post defers the work until after layout, so measuredWidth is no longer 0.
        post {
            mNormalGameContainer?.let {
                // Four 3dp gaps and 20dp are taken off, and the rest is split five ways with
                // integer division. At density 3 a 1080px container gives (1080 - 36 - 60) / 5 =
                // 196px per item.
                val itemViewWidthPx = (it.measuredWidth - BaseUtils.dpToPx(context, 3f) * 4 - BaseUtils.dpToPx(context, 20f)) / 5
                // Sets the same width on the first five children, which must exist and use
                // LinearLayout.LayoutParams.
                for (i in 0 until 5) {
                    val childView: View = it.getChildAt(i)
                    val layoutParams = childView.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = itemViewWidthPx
                    // Assigning layoutParams again asks for a new layout, so the new width takes
                    // effect.
                    childView.layoutParams = layoutParams
                }
            }
        }
    }

    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {
        AppLog.debugLegacy(TAG, "onMoreItemClick")
    }

    /**
     * 播放gif动画
     */
    private fun playGifImage() {
        // Stopping first and then starting replays the GIF from its first frame.
        gifDrawable?.let {
            if(it.isRunning) {
                it.stop()
            }
            it.start();
        }
    }

    /**
     * Starts the GIF as a side effect, so each exposure report replays the animation.
     */
    override fun getExposedMap(): java.util.HashMap<String, String> {
        playGifImage();
        val map = HashMap<String, String>()
        var appName = "";
        var appPkg = "";
        if (bannerType == TYPE_SINGLE) {
            appName = mMiniGameBean.singleGameData.gameName;
            appPkg = mMiniGameBean.singleGameData.pkgName;
            // The banner label tells a static card from a dynamic one with the same gifUrl test
            // used to load the image.
            val bannerContent = if (mMiniGameBean.singleGameData.gifUrl.isNullOrBlank()) R.string.static_big_card else R.string.dynamic_big_card
            map["banner"] = context.getString(bannerContent);
        }
        if (bannerType == TYPE_MULTI) {
            val nameBuff = StringBuilder();
            val pkgBuff = StringBuilder();
            val gameInfo = StringBuilder();

            // With fewer than four games, the map is returned empty, without app_name, app_pkg or
            // type_id.
            if (mMiniGameBean.multiGameList.size < 4) return map;
            // Every field ends with "|", so four names give "A|B|C|D|", and game_info holds four
            // "ps^ecpm^params^i" parts with i from 0 to 3.
            for (i in 0..3) {
                val gameCardInfo = mMiniGameBean.multiGameList[i] as GameCardInfo
                nameBuff.append(gameCardInfo.gameName);
                nameBuff.append("|");
                pkgBuff.append(gameCardInfo.pkgName);
                pkgBuff.append("|");
                gameInfo.append("${mMiniGameBean.cardPs}^${mMiniGameBean.cardEcpm}^${gameCardInfo.gameParams}^$i");
                gameInfo.append("|");
            }
            appName = nameBuff.toString();
            appPkg = pkgBuff.toString();
            val tempValue = gameInfo.toString();
            map["game_info"] = tempValue
        }
        map["app_name"] = appName;
        map["app_pkg"] = appPkg;
        map["type_id"] = mMiniGameBean.operationId.toString()
        AppLog.debugLegacy(TAG, "exposed>> miniGame map: $map")
        return map
    }

    /**
     * Returns "10" or "11" after a refresh, and "-1" before one.
     */
    override fun getReportType(): String {
        return bannerType.toString();
    }

    override fun getReportDurationMap(): java.util.HashMap<String, String> {
        return HashMap();
    }

    /**
     * EventBus delivers this on the main thread; refreshCard also calls it directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadiusChange(myFloatConfig: FloatConfig?) {
        // The drawables are reloaded if missing, so the radius update below always has a drawable
        // to change.
        if(topDrawable == null) {
            topDrawable = ContextCompat.getDrawable(context, R.drawable.operation_op_ad_title_shadow)
        }
        if(bottomDrawable == null) {
            bottomDrawable = ContextCompat.getDrawable(context, R.drawable.operation_mini_game_gif_bottom_shadow)
        }
        val radius = CardRadiusConfig.getWidgetRadiusValue()
        // Runs only when the radius changed and a bean is bound. Example: nowRadius 0 and radius
        // 24 update the shadows and store 24, and a later call with 24 skips this block.
        if (radius != nowRadius && this::mMiniGameBean.isInitialized) {
            // 仅素材布局需要更新底部阴影和图片圆角
            if (!mMiniGameBean.isMultiGameBanner()) {
                val gifGradientDrawable = bottomDrawable as? GradientDrawable
                gifGradientDrawable?.cornerRadius = CardRadiusConfig.getWidgetRadiusValue()
                mMaterialInfoLayout?.background = bottomDrawable
                mMaterialGameImageView?.setCornerRadius(CardRadiusConfig.getWidgetRadiusValue().toInt())
            }
            val topGradientDrawable = topDrawable as? GradientDrawable
            topGradientDrawable?.cornerRadius = CardRadiusConfig.getWidgetRadiusValue()
            titleShadow?.background = topDrawable
            nowRadius = radius
        }
        // Runs on every call, even when the radius did not change.
        SmoothCornerUtils.y(mNormalGameContainer, CardRadiusConfig.getWidgetRadiusValue())
    }

    /**
     * 动图使用Glide加载，静态图使用imageloader加载
     */
    private fun loadImage(url: String?, options: RequestOptions, view: ImageView, isGif: Boolean = false) {
        // A null or blank url is only logged, and the view keeps its current image.
        if (!url.isNullOrBlank()) {
            if (isGif) {
                loadGif(url, options, view)
            } else {
                // Static images use the loader from ImageLoaderFactory with the same options; a
                // failure is reported through reportImageLoadFail.
                ImageLoaderFactory.createImageLoader(context)
                    .load(url)
                    .apply(options)
                    .listener(object : LoadResultListener {
                        override fun onLoadingFailed(url: String?, throwable: Exception?): Boolean {
                            AppLog.debugLegacy(TAG, "onLoadingFailed")
                            reportImageLoadFail()
                            return false
                        }

                        override fun onLoadingSuccess(url: String?, bitmap: Any?): Boolean {
                            AppLog.debugLegacy(TAG, "onLoadingSuccess")
                            return false
                        }
                    })
                    .intoImageView(view)

            }
        } else {
            AppLog.debugLegacy(TAG, "url is empty")
        }
    }

    private fun loadGif(url: String?, options: RequestOptions, view: ImageView) {
        Glide.with(context)
            .load(url)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    AppLog.debugLegacy(TAG, "load gif failed.")
                    // The fallback is posted to the main looper, so it starts after this callback
                    // returns.
                    Handler(Looper.getMainLooper()).post {
                        // 动图加载失败时改用静态图
                        loadImage(mMiniGameBean.singleGameData.bannerUrl, mOptions, view)
                    }
                    // Returning false lets Glide run its normal failure handling on the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only a GifDrawable is handled here; any other drawable returns false, and
                    // Glide shows it normally.
                    if (resource is GifDrawable) {
                        gifDrawable = resource;
                        // With a loop count of 1, each start plays the animation once;
                        // playGifImage replays it on each exposure.
                        gifDrawable!!.setLoopCount(1)
                        view.setImageDrawable(gifDrawable)
                        AppLog.debugLegacy(TAG, "load gif successfully.")
                        // Plays only when more than 30% of the card is visible; otherwise the
                        // first play waits for getExposedMap.
                        if (isVisibleOnScreen()) {
                            playGifImage()
                        }
                        // Returning true stops Glide from setting the resource itself, because the
                        // drawable was already set above.
                        return true
                    } else {
                        return false
                    }
                }
            })
            .into(view)
    }

    /**
     * Only the four game items reload their icons; the "more" entry is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        mNormalGameItem1?.loadIcon()
        mNormalGameItem2?.loadIcon()
        mNormalGameItem3?.loadIcon()
        mNormalGameItem4?.loadIcon()
    }

    companion object {
        const val TAG = "MiniGameView"
        /**
         * These values fill bannerType, the report "type" field and getReportType().
         */
        const val TYPE_SINGLE = 10
        const val TYPE_MULTI = 11
    }

}
