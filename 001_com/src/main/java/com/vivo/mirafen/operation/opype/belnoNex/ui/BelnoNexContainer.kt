/*
 * A home-screen operation card that shows a list of app items through one of five swappable
 * template layouts and reports their exposures and clicks. refreshCard stores the bean and its
 * item list, then picks a style from the first item. inflateTemplateView puts the matching
 * template in as the first child, the template draws the bean, and updateCardBg paints the card.
 * From then on, the template's showType decides the background, the report fields and how many
 * items get monitor reports. Icon animation needs setPlayAnimImageView to have been called. It is
 * driven by itemExposed, and moveOut resets its two report flags.
 */
package com.vivo.mirafen.operation.opype.belnoNex.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import event.DarkIconSwitchEvent
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ThemeManager2
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.operation.AdFilterManager
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import com.vivo.mirafen.operation.utils.CpdIconPlayManager
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.operation.widget.ScanImageView
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import app.log.AppLog
import belnonex.jump.BelnoNexNavigator
import belnonex.jump.BelnoNexPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds at most one template child, always at index 0. Every override reads the shared bean, list
 * and template fields set by refreshCard and inflateTemplateView.
 */
class BelnoNexContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Last bean accepted by refreshCard; null until then. updateCardBg (type 1),
     * onNightModeChanged, onApplicationChanged and systemRadiusChange skip their work while it is
     * null.
     */
    private var mBelnoNexBean: BelnoNexBean? = null
    /**
     * Current template child, or null before the first refresh with a non-empty list.
     */
    private var mBelnoNexTemplate: BaseBelnoNexTemplate? = null
    /**
     * Items from the bean's showItemList. reportItemMonitorExpose reads the first 1 to 4 entries
     * depending on showType, so the list must hold at least that many.
     */
    private var mShowAppList: List<BelnoNexItemBean> = ArrayList()
    /**
     * Stays null until setPlayAnimImageView is called; playIconAnim returns early while it is
     * null.
     */
    private var mPlayAnimImageView: ScanImageView? = null
    /**
     * Assigned in init(); the click methods throw if they are called before init has run.
     */
    private lateinit var mPresenter: BelnoNexNavigator
    /**
     * Title layout height plus top padding, in pixels. getIconExposed counts the icon as exposed
     * only when its window y is below this offset.
     */
    private var mHeadlineHeight = 0

    /**
     * With no template, or showType 0, 2 or 4, the base background is used. Type 1 uses it only
     * once a bean is stored. Type 3 takes the template's own drawable, falling back to the
     * built-in one. Any other showType leaves the current background untouched.
     */
    override fun updateCardBg(isNightModeOn: Boolean, radius: Float) {
        when(mBelnoNexTemplate?.showType) {
            null, 0, 2, 4 -> {
                super.updateCardBg(isNightModeOn, radius)
            }
            1 -> {
                if (mBelnoNexBean != null) {
                    super.updateCardBg(isNightModeOn, radius)
                }
            }
            3 -> {
                // The safe cast yields null when the template is not a BelnoNexTemplateThird; a
                // null drawable from getBgDrawable also leads to the fallback.
                val bg = (mBelnoNexTemplate as? BelnoNexTemplateThird)?.getBgDrawable(radius)
                if (bg == null) {
                    updateBlueBg(isNightModeOn, radius)
                } else {
                    background = bg
                }
            }
            else -> {}
        }
    }

    /**
     * At night the resource must be a LayerDrawable whose layers are all GradientDrawables, and
     * each layer gets the radius. By day it must be a single GradientDrawable. Any other resource
     * shape makes the casts throw ClassCastException.
     */
    private fun updateBlueBg(isNightModeOn: Boolean, radius: Float) {
        val bg: Drawable
        if (isNightModeOn) {
            bg = ContextCompat.getDrawable(context, R.drawable.operation_hot_app_card_bg_night)!!
            bg as LayerDrawable
            for (i in 0 until bg.numberOfLayers) {
                val layer = bg.getDrawable(i)
                layer as GradientDrawable
                layer.cornerRadius = radius
            }
            background = bg
        } else {
            bg = ContextCompat.getDrawable(context, R.drawable.operation_hot_app_card_bg)!!
            bg as GradientDrawable
            bg.cornerRadius = radius
            background = bg
        }
    }

    /**
     * Creates the presenter used by the click methods, sets the fixed title and icon, and caches
     * the headline offset used by the exposure check.
     */
    override fun init() {
        mPresenter = BelnoNexPresenter()
        mTitleView.text = resources.getString(R.string.operation_popular_app_title)
        mIconView.setImageResource(R.drawable.operation_hot_app_icon)
        ReflectUtils2.setNightMode(mTitleView, 0)
        mHeadlineHeight = resources.getDimensionPixelSize(R.dimen.main_view_news_title_layout_height_OS3) +
                resources.getDimensionPixelSize(R.dimen.service_list_padding_top)
    }

    /**
     * Returns "4" only for showType 0. Any other type, and a missing template, gives "3".
     */
    override fun getReportType(): String {
        return if (mBelnoNexTemplate?.showType == 0) {
            "4"
        } else {
            "3"
        }
    }
    /**
     * type_id is built with toString on a nullable value, so it becomes the text "null" when no
     * bean is stored. The template adds its own fields to the map after cpd_type.
     */
    override fun getExposedMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["type_id"] = mBelnoNexBean?.operationId.toString()
        if (mBelnoNexTemplate == null) {
            AppLog.debugLegacy("BaseOperationView", "getExposedMap, mBelnoNexTemplate is null, return.")
            return map
        }
        map["cpd_type"] = mBelnoNexTemplate!!.showType.toString()
        return mBelnoNexTemplate!!.getExposedMap(map)
    }

    /**
     * Returns an empty map while no template exists; otherwise the template fills it after
     * cpd_type.
     */
    override fun getReportDurationMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (mBelnoNexTemplate == null) {
            AppLog.debugLegacy("BaseOperationView", "getReportDurationMap, mBelnoNexTemplate is null, return.")
            return map
        }
        map["cpd_type"] = mBelnoNexTemplate!!.showType.toString()
        return mBelnoNexTemplate!!.getReportDurationMap(map)
    }

    /**
     * Type 1 redraws and, when the template's bgType is 1, re-applies that title theme because its
     * colours depend on night mode. Type 0 is left as is. Every other type only redraws.
     */
    override fun onNightModeChanged(isNightModeOn: Boolean) {
        super.onNightModeChanged(isNightModeOn)
        if (mBelnoNexTemplate == null) {
            return
        }
        when (mBelnoNexTemplate!!.showType) {
            1 -> {
                if (mBelnoNexBean != null) {
                    mBelnoNexTemplate!!.refreshView(mBelnoNexBean!!)
                    if (mBelnoNexTemplate!!.getBgType() == 1) {
                        refreshTitleTheme(1)
                    }
                }
            }
            0 -> {
                AppLog.debugLegacy("BaseOperationView", "updateNightState, current is material, do nothing.")
            }
            else -> {
                if (mBelnoNexBean != null) {
                    mBelnoNexTemplate!!.refreshView(mBelnoNexBean!!)
                }
            }
        }
    }

    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {
    }

    /**
     * Clearing both flags lets the next exposure report the icon again and decide afresh whether
     * it may play.
     */
    override fun moveOut() {
        mIconExposedReport = false
        mIconPlayedAnim = false
        mPlayAnimImageView?.stopAnim()
    }

    /**
     * Only the first item whose packageName equals pkg is updated. Type 0 sets isInstalled true
     * and type 2 sets it false; any other type changes no flag but still redraws. For example, pkg
     * matching index 1 with type 0 marks item 1 installed, refreshes the template and returns.
     */
    override fun onApplicationChanged(pkg: String, type: Int) {
        AppLog.debugLegacy("BaseOperationView", "onApplicationChanged pkg:$pkg type:$type")
        if (mBelnoNexTemplate == null || !mBelnoNexTemplate!!.checkValid()) {
            AppLog.debugLegacy("BaseOperationView", "reportItemMonitorExpose, template not valid, return.")
            return
        }
        for (i in mShowAppList.indices) {
            if (pkg == mShowAppList[i].packageName) {
                when (type) {
                    0 -> mShowAppList[i].isInstalled = true
                    2 -> mShowAppList[i].isInstalled = false
                }
                AppLog.debugLegacy("BaseOperationView", "contain app changed, i:$i ,bean:${mShowAppList[i]}")
                val bean = mBelnoNexBean
                if (bean != null) {
                    mBelnoNexTemplate?.refreshView(bean)
                }
                return
            }
        }
        AppLog.debugLegacy("BaseOperationView", "not contain change app, return!")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restoring images here pairs with recycleImage in onDetachedFromWindow and
        // onViewRecycled.
        mBelnoNexTemplate?.restoreImage()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mBelnoNexTemplate?.recycleImage()
    }

    override fun onViewRecycled() {
        mBelnoNexTemplate?.recycleImage()
    }

    /**
     * Runs on the main thread, per ThreadMode.MAIN, so the template may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        mBelnoNexTemplate?.onDarkIconSwitchChange()
    }
    /**
     * Rebuilds the card from the stored bean so that templates and background pick up the new
     * radius; nothing happens before the first bean arrives.
     */
    override fun systemRadiusChange() {
        super.systemRadiusChange()
        val bean = mBelnoNexBean ?: return
        val extraInfo = Bundle()
        extraInfo.putInt("refreshType", 0)
        refreshCard(bean, extraInfo)
    }

    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        mBelnoNexTemplate?.updateRadius(radius)
    }

    /**
     * A bean of any other type is ignored and the previous state is kept. run is inline, so the
     * return inside it leaves refreshCard: with an empty list, the bean and list are stored but
     * the template and background stay unchanged.
     */
    override fun refreshCard(bean: ICardInfo?, extraInfo: Bundle?) {
        extraInfo?.getInt("refreshType")
        if (bean !is BelnoNexBean) return
        mBelnoNexBean = bean
        AppLog.debugLegacy("BaseOperationView", "refreshViews list size:" + mBelnoNexBean?.belnoNexItemList?.size)

        mBelnoNexBean?.run {
            mShowAppList = showItemList
            if (mShowAppList.size < 1) {
                AppLog.debugLegacy("BaseOperationView", "refreshViews showList size < 1, return!")
                return
            }

            // A first item with both iconImage and buttonColor non-blank forces style 0, the
            // material template. Otherwise the configured style is used. For example, a blank
            // iconImage with cpdConfigBean.showStyle 3 yields 3.
            val showStyle = mShowAppList[0].let {
                if (it.iconImage.isNullOrBlank() || it.buttonColor.isNullOrBlank()) {
                    mBelnoNexBean!!.cpdConfigBean.showStyle
                } else {
                    0
                }
            }
            inflateTemplateView(showStyle)
            mBelnoNexTemplate?.refreshView(mBelnoNexBean!!)
            // The background is applied after the template is inflated because updateCardBg
            // branches on the new template's showType.
            updateCardBg(ThemeManager2.getInstance().isNightMode, LauncherRadiusManager.getWidgetRadius())
        }
    }

    /**
     * The template is kept when its showType already equals the requested one. Otherwise the old
     * child is removed before the new one is added, so only one template is ever attached.
     */
    private fun inflateTemplateView(showType: Int) {
        AppLog.debugLegacy("BaseOperationView", "inflateTemplateView, showType:$showType")
        if (mBelnoNexTemplate != null && mBelnoNexTemplate!!.showType == showType) {
            AppLog.debugLegacy("BaseOperationView", "hot app template has inflate, return.")
            return
        }
        if (mBelnoNexTemplate != null) {
            removeView(mBelnoNexTemplate)
        }

        // Inflating with attachToRoot false returns the layout root itself, which the cast needs.
        // Any unknown type falls back to the first template layout.
        mBelnoNexTemplate = when (showType) {
            0 -> {
                LayoutInflater.from(context).inflate(R.layout.operation_item_cpd_ad_material, this, false)
                        as BelnoNexTemplateMaterial
            }
            1 -> {
                LayoutInflater.from(context).inflate(R.layout.operation_item_cpd_ad_template_first, this, false)
                as BelnoNexTemplateFirst
            }
            2 -> {
                LayoutInflater.from(context).inflate(R.layout.operation_item_cpd_ad_template_second, this, false)
                as BelnoNexTemplateSecond
            }
            3 -> {
                LayoutInflater.from(context).inflate(R.layout.operation_item_cpd_ad_template_third, this, false)
                as BelnoNexTemplateThird
            }
            4 -> {
                LayoutInflater.from(context).inflate(R.layout.operation_item_cpd_ad_template_fourth, this, false)
                as BelnoNexTemplateFour
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.operation_item_cpd_ad_template_first, this, false)
                    as BelnoNexTemplateFirst
            }
        }
        // Index 0 places the template before the container's other children in drawing order.
        addView(mBelnoNexTemplate, 0)
    }

    override fun itemExposed(from: String) {
        playIconAnim(from)
    }

    /**
     * Runs only when the image view, bean and control bean all exist. An icon that is not fully
     * exposed stops here and clears the flags, unless the call comes from onPageSelected. The
     * exposure report is sent once per cycle, and the flags stay set until moveOut or a failed
     * check. Animation starts 1200 ms later: type 1 scans, type 0 plays a GIF, and other types
     * play nothing.
     */
    private fun playIconAnim(from: String) {
        AppLog.debugLegacy("BaseOperationView", "playIconAnim, from:" + from + "  positionInPager:" + positionInPager +
                "  isExposed:" + getIconExposed(mPlayAnimImageView) +
                "  showType:" + mBelnoNexTemplate?.showType)
        if (mPlayAnimImageView == null || mBelnoNexBean == null || mBelnoNexBean?.cpdControlBean == null) {
            AppLog.debugLegacy("BaseOperationView", "playIconAnim, exit null object, return.")
            return
        }
        if (!getIconExposed(mPlayAnimImageView) && from != "onPageSelected") {
            AppLog.debugLegacy("BaseOperationView", "playIconAnim, icon not exposed, return.")
            mIconExposedReport = false
            mIconPlayedAnim = false
            return
        }
        val iconCanPlay =
            CpdIconPlayManager.canIconPlay(mBelnoNexBean!!.cpdControlBean!!.dynamicCount, mBelnoNexBean!!.cpdControlBean!!.dynamicInterval)
        AppLog.debugLegacy("BaseOperationView", "playIconAnim, iconCanPlay:$iconCanPlay")
        if (!mIconExposedReport) {
            // dynamicIconIndex must be a valid index into mShowAppList.
            reportIconExposed(mShowAppList[mBelnoNexBean!!.dynamicIconIndex], mBelnoNexBean!!.dynamicIconIndex, iconCanPlay)
            mIconExposedReport = true
            // Records whether this exposure allowed playback; reportClick uses it for its effect
            // field.
            mIconPlayedAnim = iconCanPlay
        }
        if (!iconCanPlay) {
            return
        }
        when (mBelnoNexBean!!.dynamicIconType) {
            1 -> {
                AppLog.debugLegacy("BaseOperationView", "playIconAnim, play scan")
                postDelayed({
                    mPlayAnimImageView!!.startAnim()
                }, 1200)
            }
            0 -> {
                AppLog.debugLegacy("BaseOperationView", "playIconAnim, play gif")
                postDelayed({
                    //限制GIF播放次数,并启动播放
                    val drawable = mPlayAnimImageView!!.drawable
                    if (drawable is GifDrawable) {
                        // A loop count of 1 plays the GIF a single time before it stops.
                        drawable.setLoopCount(1)
                        drawable.start()
                    }
                }, 1200)
            }
        }
    }

    /**
     * showType 0 reports item 0, type 1 reports items 0–1, types 2 and 3 report items 0–2, and
     * type 4 reports items 0–3. viewMonitorUrls are sent on every call. For cp 41 items, the ADX
     * expose is sent only while the token is not yet in AdFilterManager's ignored set, and adding
     * the token stops repeats.
     */
    override fun reportItemMonitorExpose() {
        if (mBelnoNexTemplate == null || !mBelnoNexTemplate!!.checkValid()) {
            AppLog.debugLegacy("BaseOperationView", "reportItemMonitorExpose, template not valid, return.")
            return
        }
        when (mBelnoNexTemplate!!.showType) {
            0 -> {
                OperationReportUtils.reportCpdMonitorEvents(context, mShowAppList[0].viewMonitorUrls, false)
                if (mShowAppList[0].cp == 41 &&
                    !AdFilterManager.getInstance().isIgnoredTabName(mShowAppList[0].token)) {
                    OperationReportUtils.reportBelnoNexExposeMonitor(context, OperationReportUtils.buildExposeMacroJson(this), mShowAppList[0].adxMonitorUrls,
                        0, 2, "35|1|48|7")
                    AdFilterManager.getInstance().addIgnoredTabName(mShowAppList[0].token)
                }
            }
            2,
            3 -> {
                for (i in 0 until 3) {
                    OperationReportUtils.reportCpdMonitorEvents(context, mShowAppList[i].viewMonitorUrls, false)
                    if (mShowAppList[i].cp == 41 &&
                        !AdFilterManager.getInstance().isIgnoredTabName(mShowAppList[i].token)) {
                        OperationReportUtils.reportBelnoNexExposeMonitor(context, OperationReportUtils.buildExposeMacroJson(this), mShowAppList[i].adxMonitorUrls,
                            i, 2, "35|1|48|7")
                        AdFilterManager.getInstance().addIgnoredTabName(mShowAppList[i].token)
                    }
                }
            }
            1 -> {
                for (i in 0 until 2) {
                    OperationReportUtils.reportCpdMonitorEvents(context, mShowAppList[i].viewMonitorUrls, false)
                    if (mShowAppList[i].cp == 41 &&
                        !AdFilterManager.getInstance().isIgnoredTabName(mShowAppList[i].token)) {
                        OperationReportUtils.reportBelnoNexExposeMonitor(context, OperationReportUtils.buildExposeMacroJson(this), mShowAppList[i].adxMonitorUrls,
                            i, 2, "35|1|48|7")
                        AdFilterManager.getInstance().addIgnoredTabName(mShowAppList[i].token)
                    }
                }
            }
            4 -> {
                for (i in 0 until 4) {
                    OperationReportUtils.reportCpdMonitorEvents(context, mShowAppList[i].viewMonitorUrls, false)
                    if (mShowAppList[i].cp == 41 &&
                        !AdFilterManager.getInstance().isIgnoredTabName(mShowAppList[i].token)) {
                        OperationReportUtils.reportBelnoNexExposeMonitor(context, OperationReportUtils.buildExposeMacroJson(this), mShowAppList[i].adxMonitorUrls,
                            i, 2, "35|1|48|7")
                        AdFilterManager.getInstance().addIgnoredTabName(mShowAppList[i].token)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * pos is one-based (positionInBanner 0 gives "1"). adx_st_param holds adxStParam for cp 41 and
     * a single space otherwise, and the non-null assertion throws if a cp 41 item lacks it.
     */
    private fun reportIconExposed(
        bean: BelnoNexItemBean,
        position: Int,
        iconCanPlay: Boolean
    ) {
        val map = HashMap<String, String>()
        map["operation_id"] = mOperationBean?.operationId.toString()
        map["type_id"] = mBelnoNexBean?.operationId.toString()
        map["pos"] = (positionInBanner + 1).toString()
        map["type"] = getReportType()
        map["app_name"] = bean.cnName
        map["app_version_code"] = bean.versionCode.toString()
        map["app_pkg"] = bean.packageName
        map["position"] = position.toString()
        map["appid"] = bean.appId
        map["cp"] = bean.cp.toString()
        map["cpdps"] = bean.cpdps
        map["adx_st_param"] = (if (bean.cp == 41) bean.adxStParam else " ")!!
        mBelnoNexTemplate?.let {
            map["cpd_type"] = it.showType.toString()
        }
        // Label, introduction and effect vary by template. Type 3 reports a label only for
        // position 0, and type 0 never reports effect. With no template or an unknown type, these
        // three keys are left out.
        when (mBelnoNexTemplate?.showType) {
            0 -> {
                map["label"] = "-1"
                map["introduction"] = "0"
                map["effect"] = "0"
            }
            1 -> {
                map["label"] = bean.labelType.toString()
                map["introduction"] = if (bean.showClassify) "1" else "0"
                map["effect"] = if (iconCanPlay) "1" else "0"
            }
            3 -> {
                map["label"] = if (position == 0) bean.labelType.toString() else "-1"
                map["introduction"] = "0"
                map["effect"] = if (iconCanPlay) "1" else "0"
            }
            4,
            2 -> {
                map["label"] = "-1"
                map["introduction"] = "0"
                map["effect"] = if (iconCanPlay) "1" else "0"
            }
            else -> {}
        }
        VivoDataReporter.getInstance().reportEntrance(
            0,
            0, "35|1|51|7", map
        )
    }

    /**
     * percentHeight 1.0 by default means the view must be fully visible. Both tests must pass:
     * percent at least percentHeight, and window y strictly greater than mHeadlineHeight.
     */
    private fun getIconExposed(view: View?, percentHeight: Float = 1.0f): Boolean
    {
        view ?: return false
        val percent = BaseUtils.getExposePercent(view)
        val y = BaseUtils.getViewWindowY(view)
        AppLog.debugLegacy("BaseOperationView","isExposed，percent:$percent  percentHeight:$percentHeight" +
                " y:$y  isExposed:${percent >= percentHeight && y != 0}")
        return if (percent >= percentHeight && y > mHeadlineHeight) {
            true
        } else {
            false
        }
    }

    fun setPlayAnimImageView(view: ScanImageView) {
        mPlayAnimImageView = view
    }

    /**
     * bgType 0 gives white text with a shadow and a white more-icon. Type 1 uses the headline
     * colour and picks the more-icon by night mode. Type 2 gives black text with no shadow. Any
     * other value changes nothing.
     */
    fun refreshTitleTheme(bgType: Int) {
        when (bgType) {
            0 -> {
                ReflectUtils2.setNightMode(mTitleView, 0)
                mTitleView.setTextColor(context.getColor(R.color.white_color))
                mTitleView.setShadowLayer(1f, 0f, 1f, context.resources.getColor(R.color.operation_op_ad_text_shadow_color, null))
                mMoreView.setImageResource(R.drawable.card_title_more_icon_white)
            }
            1 -> {
                ReflectUtils2.setNightMode(mTitleView, 10)
                mTitleView.setTextColor(context.getColor(R.color.card_headline_title_text_color))
                mTitleView.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
                mMoreView.setImageResource(
                    if (ThemeManager2.getInstance().isNightMode()) R.drawable.card_title_more_icon_white
                    else R.drawable.card_title_more_icon
                )
            }
            2 -> {
                ReflectUtils2.setNightMode(mTitleView, 0)
                mTitleView.setTextColor(context.getColor(R.color.black_color))
                mTitleView.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
                mMoreView.setImageResource(R.drawable.card_title_more_icon)
            }
        }
    }

    /**
     * Chooses text colour and more-icon from the current night mode instead of a template
     * background type.
     */
    fun refreshTitleThemeWithNormalBg() {
        ReflectUtils2.setNightMode(mTitleView, 0)
        if (ThemeManager2.getInstance().isNightMode()) {
            mTitleView.setTextColor(context.getColor(R.color.color_E6FFFFFF))
            mMoreView.setImageResource(R.drawable.card_title_more_icon_white)
        } else {
            mTitleView.setTextColor(context.getColor(R.color.black_color))
            mMoreView.setImageResource(R.drawable.card_title_more_icon)
        }
    }

    /**
     * monitorUrls are reported on every click. For cp 41 items, the ADX click link goes out once
     * per token, gated by AdFilterManager's ignored action set. location falls back to an empty
     * string when there is no template.
     */
    private fun reportMonitorClick(bean: BelnoNexItemBean, position: Int) {
        OperationReportUtils.reportCpdMonitorEvents(context, bean.monitorUrls, false)
        val location = mBelnoNexTemplate?.mClickLocation ?: ""
        if (bean.cp == 41 &&
            !AdFilterManager.getInstance().isIgnoredActionName(bean.token)) {
            // 上报ADX点击监控链接
            OperationReportUtils.reportClickMonitorEventBelnoNex(context, location, bean.adxMonitorUrls, position, 3, "35|1|48|10")
            AdFilterManager.getInstance().addIgnoredActionName(bean.token)
        }
    }

    /**
     * Navigation happens first, then the monitor and click reports for the same item and position.
     */
    fun clickInstall(bean: BelnoNexItemBean, position: Int, autoDownload: Boolean, button: String, region: String) {
        mPresenter.jumpToDownloadDetail(context,
            autoDownload, bean, position.toString()
        )
        reportMonitorClick(bean, position)
        reportClick(button, bean, position, region = region)
    }

    /**
     * Launches by package name, then sends the same two reports as the other click paths.
     */
    fun clickOpenApp(bean: BelnoNexItemBean, position: Int, button: String, region: String) {
        mPresenter.launchApp(context, bean.packageName)
        reportMonitorClick(bean, position)
        reportClick(button, bean, position, region = region)
    }

    /**
     * Opens the item's web page, then sends the same monitor and click reports.
     */
    fun clickOpenWeb(bean: BelnoNexItemBean, position: Int, button: String, region: String) {
        mPresenter.jumpToWebPage(context,
            bean, position.toString()
        )
        reportMonitorClick(bean, position)
        reportClick(button, bean, position, region = region)
    }

    /**
     * region defaults to "6". banner is added only when jumpType is not blank, and the three click
     * methods here pass none. effect reflects mIconPlayedAnim from the last exposure report, not
     * the current playback.
     */
    private fun reportClick(button: String, bean: BelnoNexItemBean?, position: Int, jumpType: String = "", region: String = "6") {
        val map = HashMap<String, String>()
        map["type"] = getReportType()
        map["type_id"] = mBelnoNexBean?.operationId.toString()
        map["button"] = button
        if (jumpType.isNotBlank()) {
            map["banner"] = jumpType
        }

        bean?.apply {
            map["app_name"] = cnName
            map["app_version_code"] = versionCode.toString()
            map["app_pkg"] = packageName
            map["position"] = position.toString()
            map["appid"] = appId
            map["cp"] = cp.toString()
            map["cpdps"] = cpdps

            mBelnoNexTemplate?.let {
                when (it.showType) {
                    1 -> {
                        map["label"] = labelType.toString()
                        map["introduction"] = if (showClassify) "1" else "0"
                        map["effect"] = if (mIconPlayedAnim) "1" else "0"
                        map["region"] = region
                    }
                    3 -> {
                        map["label"] = if (position == 0) labelType.toString() else "-1"
                        map["introduction"] = "0"
                        map["effect"] = if (mIconPlayedAnim) "1" else "0"
                        map["region"] = region
                    }
                    0 -> {
                        map["label"] = "-1"
                        map["introduction"] = "0"
                        map["effect"] = "0"
                        map["region"] = region
                    }
                    4,
                    2 -> {
                        map["label"] = "-1"
                        map["introduction"] = "0"
                        map["effect"] = if (mIconPlayedAnim) "1" else "0"
                        map["region"] = region
                    }
                }
            }
        }
        // cpd_type is added outside the bean block, so it is present even when bean is null, as
        // long as a template exists.
        mBelnoNexTemplate?.let {
            map["cpd_type"] = it.showType.toString()
        }
        reportClickContent(map)
    }
}
