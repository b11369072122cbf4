/*
 * Renders promoted apps from a SspBelnoNexBean in one of three layouts: a full-image material
 * banner, two list rows, or four bidding cells. refreshCard passes a new bean to updateCard, which
 * copies the items, stores the chosen layout in mBannerType and calls refreshMaterial,
 * refreshNormal or refreshBiddingSSPList. Those methods load images, colour the views and bind
 * taps that launch an installed app or open its download detail through BelnoNexPresenter. The
 * exposure, duration and click reports read mBannerType, mSspBelnoNexItemList and mButtonNames, so
 * they describe the last refresh. init must run before refreshCard, because it assigns the
 * lateinit views, presenter and image options.
 */
package com.vivo.mirafen.operation.opype.sspBelnoNex.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.CompatibleUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.sspBelnoNex.model.SspBelnoNexBean
import com.vivo.mirafen.operation.opype.sspBelnoNex.model.SspBelnoNexItemBean
import com.vivo.mirafen.operation.utils.CpdIconPlayManager
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.operation.widget.ScanImageView
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.DarkIconTransformation
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R
import event.DarkIconSwitchEvent
import app.log.AppLog
import belnonex.BelnoNexPresenter
import image.loader2.LoadResultListener
import app.imageloader.ImageLoaderFactory
import com.bumptech.glide.load.MultiTransformation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.annotations.NotNull
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class SspBelnoNexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    private val TAG = "SspBelnoNexView"
    /**
     * Created in init. Every click listener built below and the colour check in setMaterialView
     * call into it, so a tap or image callback reaching it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: BelnoNexPresenter
    /**
     * mOptions carries the dark-icon, centre-crop and 9 dp rounded-corner transformations and is
     * used for app icons. mIvOptions has no transformation and is used for the large material
     * image, so that picture is neither cropped nor rounded by the loader.
     */
    private lateinit var mOptions: RequestOptions
    private lateinit var mIvOptions: RequestOptions
    private var mSspBelnoNexBean: SspBelnoNexBean? = null
    private var mMaterialBean: SspBelnoNexItemBean? = null
    /**
     * Snapshot of the current bean's items, rebuilt by updateCard. Slot 0 feeds the material
     * layout, slots 0 and 1 the list rows, and slots 0 to 3 the bidding cells.
     * onApplicationChanged flips isInstalled on these same item objects.
     */
    private val mSspBelnoNexItemList: MutableList<SspBelnoNexItemBean> = ArrayList()
    /**
     * Install-button texts recorded by the refresh methods with add(index, text), which inserts
     * rather than replaces. Each pass inserts in ascending order from 0, so the latest pass's
     * texts sit at the front, where reportItemExpose reads them. Example: the list holds open,
     * install; a second pass inserting install at 0 and open at 1 gives install, open, open,
     * install.
     */
    private val mButtonNames: MutableList<String> = ArrayList()
    /**
     * Holds -1 until updateCard first picks a layout. While it is -1, getReportType returns an
     * empty string and hasItemsForBannerType returns true. The per-style report and recycle
     * branches match nothing, but reportItemExposed still sends reportItemExpose with empty id
     * fields.
     */
    private var mBannerType = -1
    /**
     * JSON with the local and raw coordinates of the last ACTION_UP, written by mAdTouchListener.
     * The click listeners pass it to reportClickMonitorEventSsp. It is reset to an empty string at
     * the start of each ACTION_UP, so a failed JSON build leaves it empty rather than stale.
     */
    private var mClickLocation = ""
    /**
     * Layout ids stored in mBannerType. reportItemExposed sends their decimal strings as the style
     * argument of reportBannerExposure, where the bidding list reports under STYLE_LIST's value
     * rather than its own.
     */
    private val STYLE_LIST = 1
    private val STYLE_MATERIAL = 2
    private val STYLE_BIDDING_SSP_LIST = 3
    /**
     * The two normal-list rows and their icon views, looked up in init. refreshNormal shows them,
     * and the material and bidding paths hide them.
     */
    private lateinit var mFirstAppLayout: View
    private lateinit var mFirstAppLayoutIV: ScanImageView
    private lateinit var mSecondAppLayout: View
    private lateinit var mSecondAppLayoutIV: ScanImageView
    private lateinit var mMaterialLayout: ViewGroup
    /**
     * Holds the four bidding cells. Each cell's app_icon ScanImageView is looked up once in init
     * and reused on every refresh.
     */
    private lateinit var clBiddingSSP: ConstraintLayout
    private lateinit var clBiddingSSPItemFirst: LinearLayout
    private lateinit var clBiddingSSPItemSecond: LinearLayout
    private lateinit var clBiddingSSPItemThird: LinearLayout
    private lateinit var clBiddingSSPItemFourth: LinearLayout
    private lateinit var clBiddingSSPItemFirstIV: ScanImageView
    private lateinit var clBiddingSSPItemSecondIV: ScanImageView
    private lateinit var clBiddingSSPItemThirdIV: ScanImageView
    private lateinit var clBiddingSSPItemFourthIV: ScanImageView
    private lateinit var mMaterialImg: CustomRoundImageView
    private lateinit var mForegroundIv: ImageView
    private lateinit var mMaterialIcon: ImageView
    private lateinit var mMaterialTitle: TextView
    private lateinit var mMaterialRemark: TextView
    private lateinit var mMaterialAppLayout: ViewGroup
    private lateinit var mMaterialInstall: TextView
    /**
     * Gradient stops last painted behind the material app row by setMaterialView: transparent,
     * then buttonColor at alpha 230, then opaque buttonColor.
     */
    private lateinit var mBottomMaskColor: IntArray
    /**
     * Pixel height of the headline area, set in init as the sum of two dimensions. getIconExposed
     * treats an icon whose window Y is not greater than this value as not exposed.
     */
    private var mHeadlineHeight = 0
    /**
     * Set by updateCard. While it is true, onNightModeChanged skips the full refresh; the material
     * colours set by setMaterialView come from the item's button colour, not from night mode.
     */
    private var isMaterialStyle = false
    private var isBiddingListStyle = false
    /**
     * The icon view that refreshItems assigns for the slot equal to dynamicIconIndex; playIconAnim
     * starts its GIF or scan animation. Only refreshItems sets it, so the bidding layout does not
     * change it.
     */
    private var mPlayAnimImageView: ScanImageView? = null

    /**
     * Returns true when BaseUtils.getExposePercent reports at least percentHeight of the view
     * visible and the view's window Y is greater than mHeadlineHeight. A null view gives false.
     * With the default 1.0 the icon must be fully visible. Example: with mHeadlineHeight 300, a
     * fully visible icon at y 250 returns false, and one at y 420 returns true.
     */
    private fun getIconExposed(iconView: View?, percentHeight: Float = 1.0f): Boolean {
        if (iconView == null) {
            return false
        }
        val percent = BaseUtils.getExposePercent(iconView)
        val y = BaseUtils.getViewWindowY(iconView)
        val isExposed = percent >= percentHeight && y != 0
        AppLog.debugLegacy("BaseOperationView", "isExposed，percent:$percent  percentHeight:$percentHeight y:$y  isExposed:$isExposed")

        return percent >= percentHeight && y > mHeadlineHeight
    }

    /**
     * 判断是否为横着的信息流样式
     *
     * @param list list
     * @return 是否为横着的信息流样式
     */
    private fun isBiddingListStyle(list: List<SspBelnoNexItemBean>): Boolean {
        // Needs more than three items and a set isBiddingSSPListAd flag. Four items with the flag
        // returns true; three items returns false, and updateCard then falls back to the two-row
        // list. The !! throws if the bean exists but its flag is null.
        if (list.size > 3 && mSspBelnoNexBean != null && mSspBelnoNexBean?.isBiddingSSPListAd!!) {
            return true
        }
        return false
    }

    /**
     * 判断是否为素材样式，满足以下条件：
     * 1.素材开关打开
     * 2.带图标的url有值
     * 3.带图标的尺寸为(1032*480)
     *
     * @return 是否为全素材样式
     */
    private fun isMaterialStyle(bean: SspBelnoNexItemBean): Boolean {
        AppLog.debugLegacy(TAG, "materialEnabled: ${mSspBelnoNexBean?.materialEnabled} ")
        // The !! means a null mSspBelnoNexBean or a null materialEnabled throws here rather than
        // falling back to the list style.
        if (!mSspBelnoNexBean?.materialEnabled!!) {
            return false
        }
        if (bean.iconImage == null || bean.iconImage!!.isBlank()) {
            AppLog.debugLegacy(TAG, "iconImage is empty")
            return false
        }

        // TextUtils.equals returns false rather than throwing for a null standardDimensions. The
        // match is exact text, so a value such as 1032x480, or one with spaces, fails and the list
        // styles are used.
        if (TextUtils.equals("1032*480", bean.standardDimensions)) {
            return true
        }
        AppLog.debugLegacy(TAG, "wrong size")
        return false
    }

    /**
     * 加载图片
     */
    private fun loadImage(
        t: String?,
        options: RequestOptions,
        s: ImageView,
        isGif: Boolean = false,
        forceRefresh: Boolean = false
    ) {
        // A null or blank URL returns without touching the view, so the view keeps whatever image
        // and tag it already had.
        if (t == null || t.isBlank()) {
            return
        }

        // The view's tag holds the URL of the last successful load, and a repeat of that URL is
        // skipped unless forceRefresh is set. The tag is written only on success, so a failed URL
        // is tried again on the next refresh. onViewRecycled nulls the tag so that a reused view
        // reloads.
        val lastImageUrl = if (s.tag is String) s.tag as String else null
        if (t == lastImageUrl && !forceRefresh) {
            AppLog.debugLegacy(TAG, "loadImage, url:$t  lastImageUrl:$lastImageUrl  same, return.")
            return
        }

        // GIF icons go straight through Glide so the result can be checked for a GifDrawable,
        // which playIconAnim needs in order to start it. Static images go through the image loader
        // factory instead.
        if (isGif) {
            Glide.with(context).load(t).apply(options).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    reportImageLoadFail()
                    AppLog.debugLegacy(TAG, "load gif failed.")
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true tells Glide the listener has already set the drawable, so
                    // Glide does not set it again. A non-GIF result returns false and lets Glide
                    // place it, but the tag is not updated, so the next non-forced call with this
                    // URL loads again.
                    if (resource is GifDrawable) {
                        s.setImageDrawable(resource)
                        s.tag = t
                        AppLog.debugLegacy(TAG, "load bitmap failed.")
                        return true
                    } else {
                        return false
                    }
                }
            }).into(s)
        } else {
            ImageLoaderFactory.createImageLoader(context).load(t)
                    .apply(options).listener(object : LoadResultListener{
                    override fun onLoadingFailed(p0: String?, p1: Exception?): Boolean {
                       reportImageLoadFail()
                       return false
                    }

                    override fun onLoadingSuccess(p0: String?, p1: Any?): Boolean {
                        // The URL is recorded only after a success. That way a later identical
                        // call is skipped only once this URL has actually loaded.
                        s.tag = t
                        return false
                    }
                }).intoImageView(s)
        }
    }

    /**
     * 主动播放图标动画
     */
    private fun playIconAnim(from: String) {
        // Needs an animation view, a bean with an sspControlBean, and a dynamicIconIndex inside
        // the item list; otherwise it returns before reporting anything. Example: dynamicIconIndex
        // 2 with a two-item list fails the indices check.
        if (mPlayAnimImageView == null || mSspBelnoNexBean == null || mSspBelnoNexBean!!.sspControlBean == null ||
            mSspBelnoNexBean!!.dynamicIconIndex !in mSspBelnoNexItemList.indices) {
            AppLog.debugLegacy("BaseOperationView", "playIconAnim, exit null object, return.")
            return
        }

        // An icon that is not fully exposed stops here, except when the call comes from
        // onPageSelected. Both flags are cleared so that the next exposure reports again and may
        // replay the animation.
        if (!getIconExposed(
                mPlayAnimImageView!!
            ) && from != "onPageSelected"
        ) {
            AppLog.debugLegacy("BaseOperationView", "playIconAnim, icon not exposed, return.")
            mIconExposedReport = false
            mIconPlayedAnim = false
            return
        }

        // canIconPlay decides from the control bean's dynamicCount and dynamicInterval. Its result
        // feeds both the effect field of the exposure report and whether an animation starts
        // below.
        val iconCanPlay = CpdIconPlayManager.canIconPlay(
            mSspBelnoNexBean!!.sspControlBean!!.dynamicCount,
            mSspBelnoNexBean!!.sspControlBean!!.dynamicInterval
        )
        AppLog.debugLegacy("BaseOperationView", "playIconAnim, iconCanPlay:$iconCanPlay")

        // The icon exposure is reported once per exposure period. mIconExposedReport stays true
        // until the visibility check above clears it, so repeated itemExposed calls while the icon
        // stays in view send a single report.
        if (!mIconExposedReport) {
            reportIconExposed(
                mSspBelnoNexItemList[mSspBelnoNexBean!!.dynamicIconIndex],
                mSspBelnoNexBean!!.dynamicIconIndex, iconCanPlay
            )
            mIconExposedReport = true
            mIconPlayedAnim = iconCanPlay
        }

        // Type 0 plays the GIF loaded by loadImage for one loop; type 1 runs the ScanImageView
        // scan; other types play nothing. Both start 1200 ms later through postDelayed. If the
        // drawable is not yet a GifDrawable by then, the ?. calls do nothing.
        if (iconCanPlay) {
            when (mSspBelnoNexBean!!.dynamicIconType) {
                0 -> {
                    AppLog.debugLegacy("BaseOperationView", "playIconAnim, play gif")
                    postDelayed({
                        val drawable = mPlayAnimImageView!!.drawable
                        val gifDrawable = if (drawable is GifDrawable) drawable else null
                        gifDrawable?.setLoopCount(1)
                        gifDrawable?.start()
                    }, 1200)
                }
                1 -> {
                    AppLog.debugLegacy("BaseOperationView", "playIconAnim, play scan")
                    postDelayed({
                        mPlayAnimImageView!!.startAnim()
                    }, 1200)
                }
            }
        }
    }

    /**
     * 刷新应用数据（横着的信息流样式）
     *
     * @param bean     应用数据
     * @param view     应用数据展示的view
     * @param position 位置
     */
    private fun refreshBiddingListItems(
        bean: SspBelnoNexItemBean,
        view: View,
        iconImageView: ScanImageView,
        position: Int
    ) {
        // 加载应用图标
        loadImage(bean.icon, mOptions, iconImageView)
        // 刷新应用名称
        val title = view.findViewById<View>(R.id.app_title) as TextView
        // Bidding cells load only the static icon, with no GIF slot and no animation view. The
        // name takes its colours from refreshNameTheme and the button from refreshInstallBtnTheme,
        // neither of which splits on the new and old styles.
        title.text = bean.cnName
        refreshNameTheme(title)
        // 刷新安装按钮
        val btn = view.findViewById<View>(R.id.install_text) as ClickableTextViewAlpha
        // Reports the text view to accessibility services with the Button class name, so screen
        // readers announce it as a button.
        AccessibilityUtils.setAccessibilityClassName(btn, Button::class.java.name, null)
        refreshInstallBtnTheme(btn, bean)
        // An installed app shows the open_link text and launches on any tap; otherwise the cell
        // shows card_install_confirm and opens the download detail. Three listeners are set on
        // each pass (button, icon and whole cell), replacing those from the previous pass.
        // reportBannerClick gets list marker "1" and click type 2 for the button or 1 for the icon
        // or cell.
        if (bean.isInstalled) {
            // 已安装
            btn.text = resources.getString(R.string.open_link)
            btn.contentDescription = resources.getString(R.string.open_link)
            // 安装按钮点击
            btn.setOnClickListener {
                // reportClickMonitorEventSsp reads mClickLocation at tap time, with arguments 3,
                // the slot and 2. bean.monitorUrls must be non-null, or the !! throws when the tap
                // happens.
                mPresenter.launchBelnoNex(context, bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 2
                )
                reportClick(btn.text.toString(), bean)
            }
            // 图标点击
            iconImageView.setOnClickListener {
                mPresenter.launchBelnoNex(context, bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
            }
            // 整个item点击
            view.setOnClickListener {
                mPresenter.launchBelnoNex(context, bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
            }
        } else {
            // 未安装
            btn.text = resources.getString(R.string.card_install_confirm)
            btn.contentDescription = resources.getString(R.string.card_install_confirm)
            // 安装按钮点击
            btn.setOnClickListener {
                    // In this layout jumpToDownloadDetail gets true for the button, icon and cell
                    // alike. In refreshItems, only the install button passes true.
                    mPresenter.jumpToDownloadDetail(context, true, bean)
                    mPresenter.reportBannerClick(
                        bean, "1",
                        positionInBanner + 1, 2
                    )
                    reportClick(btn.text.toString(), bean)
                    OperationReportUtils.reportClickMonitorEventSsp(
                        context,
                        mClickLocation,
                        bean.monitorUrls!!,
                        3,
                        position,
                        2
                    )
                }
            // 图标点击
            iconImageView.setOnClickListener {
                mPresenter.jumpToDownloadDetail(context, true, bean)
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
            }
            // 整个item点击
            view.setOnClickListener {
                mPresenter.jumpToDownloadDetail(context, true, bean)
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
            }
        }
        // Inserts at index position. refreshBiddingSSPList and onApplicationChanged call this for
        // slots 0 to 3 in order, so the list is long enough for each index and the four newest
        // texts end up at indices 0 to 3.
        mButtonNames.add(position, btn.text.toString())
    }

    private fun refreshBiddingSSPList(list: List<SspBelnoNexItemBean>) {
        // isBiddingListStyle already requires more than three items, so this guard repeats that
        // rule for the four indexed reads below.
        if (list.size < 4) {
            AppLog.debugLegacy("BaseOperationView", "refreshBiddingSSPList, list size < 4, return!")
            return
        }
        // The list rows and the material layout are hidden so that only the four-cell strip shows.
        mFirstAppLayout.visibility = GONE
        mSecondAppLayout.visibility = GONE
        mMaterialLayout.visibility = GONE
        clBiddingSSP.visibility = VISIBLE
        // The title colour follows the card background. In the new style, a white-background card
        // uses a night or day headline colour, other cards use white, and both get a shadow. In
        // the old style the title uses the headline colour with no shadow, and the more icon
        // switches with night mode.
        if (CompatibleUtils.isNewStyle(BaseModuleApplication.getApplication())) {
            ReflectUtils2.setNightMode(mTitleView, 0)
            if (isWhiteBgFor7x) {
                if (NightModeManager.getInstance().isNightModeOn()) {
                    mTitleView.setTextColor(context.getColor(R.color.color_FFFFFF))
                } else {
                    mTitleView.setTextColor(
                        context.getColor(
                            R.color.card_headline_setting_text_color
                        )
                    )
                }
            } else {
                mTitleView.setTextColor(context.getColor(R.color.white_color))
            }
            mTitleView.setShadowLayer(
                1f,
                0f,
                1f,
                resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
            )
        } else {
            ReflectUtils2.setNightMode(
                mTitleView,
                10
            )
            mTitleView.setTextColor(context.getColor(R.color.card_headline_title_text_color))
            mTitleView.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
            mMoreView.setImageResource(if (NightModeManager.getInstance().isNightModeOn()) R.drawable.card_title_more_icon_white else R.drawable.card_title_more_icon)
        }
        refreshBiddingListItems(
            list[0], clBiddingSSPItemFirst,
            clBiddingSSPItemFirstIV, 0
        )
        refreshBiddingListItems(
            list[1], clBiddingSSPItemSecond,
            clBiddingSSPItemSecondIV, 1
        )
        refreshBiddingListItems(
            list[2], clBiddingSSPItemThird,
            clBiddingSSPItemThirdIV, 2
        )
        refreshBiddingListItems(
            list[3], clBiddingSSPItemFourth,
            clBiddingSSPItemFourthIV, 3
        )
    }

    /**
     * Colours are chosen in layers, with later layers overriding earlier ones: first a base from
     * the install state and night mode, then (old style only) the isBlueBgFor6x colours, then in
     * both styles the isWhiteBgFor7x colours. Example: old style, installed, night on, both flags
     * set. The 6x night open colour is replaced by the 7x open colour, and then by the
     * white-background night pair, which is what gets applied.
     */
    private fun refreshInstallBtn(installView: ClickableTextViewAlpha, bean: SspBelnoNexItemBean) {
        var bg: GradientDrawable
        var color: Int

        // New style: the install state picks the 7x open or install colours. Only the install
        // background has a night variant; the text colours do not change with night mode.
        if (CompatibleUtils.isNewStyle(BaseModuleApplication.getApplication())) {
            if (bean.isInstalled) {
                bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                    context.getColor(R.color.normal_cpd_app_open_button_bg_7x),
                    context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                        .toFloat()
                )
                color = context.getColor(R.color.normal_cpd_app_open_button_text_7x)
            } else {
                if (NightModeManager.getInstance().isNightModeOn()) {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.normal_cpd_app_install_button_bg_7x_night),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                } else {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.normal_cpd_app_install_button_bg_7x),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                }
                color = context.getColor(R.color.normal_cpd_app_install_button_text_7x)
            }
            if (isWhiteBgFor7x) {
                if (NightModeManager.getInstance().isNightModeOn()) {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.color_26FFFFFF),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                    color = context.getColor(R.color.color_CCFFFFFF)
                } else {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.hot_app_install_bg),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                    color = context.getColor(R.color.color_FF0F77FF)
                }
            }
            installView.background = bg
            installView.setTextColor(color)
        } else {
            if (bean.isInstalled) {
                if (NightModeManager.getInstance().isNightModeOn()) {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.normal_cpd_app_open_button_bg_6x_night),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                } else {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.normal_cpd_app_open_button_bg_6x),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                }
                color = context.getColor(R.color.normal_cpd_app_open_button_text_6x)
                if (isBlueBgFor6x) {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.normal_cpd_app_open_button_bg_7x),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                    color = context.getColor(R.color.normal_cpd_app_open_button_text_7x)
                }
            } else {
                if (NightModeManager.getInstance().isNightModeOn()) {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.normal_cpd_app_install_button_bg_6x_night),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                } else {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.normal_cpd_app_install_button_bg_6x),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                }
                color = if (NightModeManager.getInstance().isNightModeOn()) {
                    context.getColor(R.color.normal_cpd_app_install_button_text_6x_night)
                } else {
                    context.getColor(R.color.normal_cpd_app_install_button_text_6x)
                }
                if (isBlueBgFor6x) {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.normal_cpd_app_install_button_bg_7x),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                    color = context.getColor(R.color.normal_cpd_app_install_button_text_7x)
                }
            }
            if (isWhiteBgFor7x) {
                if (NightModeManager.getInstance().isNightModeOn()) {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.color_26FFFFFF),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                    color = context.getColor(R.color.color_CCFFFFFF)
                } else {
                    bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                        context.getColor(R.color.hot_app_install_bg),
                        context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                            .toFloat()
                    )
                    color = context.getColor(R.color.color_FF0F77FF)
                }
            }
            installView.background = bg
            installView.setTextColor(color)
        }
    }

    private fun refreshInstallBtnTheme(
        installView: ClickableTextViewAlpha,
        bean: SspBelnoNexItemBean
    ) {
        // Unlike refreshInstallBtn, this ignores the new and old style split and isBlueBgFor6x. It
        // uses a 12 dp corner for the base colours and switches to the small_btn_corner_fos9
        // radius only for the white-background override.
        installView.typeface = FontUtils.getTypeface(65)
        val radius = BaseUtils.dpToPx(context, 12F).toFloat()
        var bg: Drawable
        var color: Int
        if (bean.isInstalled) {
            bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                context.getColor(R.color.normal_cpd_app_open_button_bg_7x),
                radius
            )
            color = context.getColor(R.color.normal_cpd_app_open_button_text_7x)
        } else {
            if (NightModeManager.getInstance().isNightModeOn()) {
                bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                    context.getColor(R.color.normal_cpd_app_install_button_bg_7x_night),
                    radius
                )
            } else {
                bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                    context.getColor(R.color.normal_cpd_app_install_button_bg_7x),
                    radius
                )
            }
            color = context.getColor(R.color.normal_cpd_app_install_button_text_7x)
        }
        if (isWhiteBgFor7x) {
            if (NightModeManager.getInstance().isNightModeOn()) {
                bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                    context.getColor(R.color.color_26FFFFFF),
                    context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                        .toFloat()
                )
                color = context.getColor(R.color.color_CCFFFFFF)
            } else {
                bg = ButtonBackgroundUtils.createSolidCornerDrawable(
                    context.getColor(R.color.hot_app_install_bg),
                    context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                        .toFloat()
                )
                color = context.getColor(R.color.color_FF0F77FF)
            }
        }
        installView.background = bg
        installView.setTextColor(color)
    }

    /**
     * Colours the classify tags and the remark for the card style, then shows either three
     * classify tags or the remark. textColor and bgColor are assigned on every branch; bgColor is
     * used only for the tag strokes.
     */
    private fun refreshIntro(
        remarkView: TextView,
        classifyLayout: LinearLayout,
        bean: SspBelnoNexItemBean
    ) {
        val text1 = classifyLayout.findViewById<View>(R.id.classify_text1) as TextView
        val text2 = classifyLayout.findViewById<View>(R.id.classify_text2) as TextView
        val text3 = classifyLayout.findViewById<View>(R.id.classify_text3) as TextView
        val textColor: Int
        val bgColor: Int

        if (CompatibleUtils.isNewStyle(BaseModuleApplication.getApplication())) {
            if (isWhiteBgFor7x) {
                if (NightModeManager.getInstance().isNightModeOn()) {
                    textColor = resources.getColor(
                        R.color.normal_cpd_classify_text_color_7x_white_bg_night,
                        null
                    )
                    bgColor =
                        resources.getColor(R.color.normal_cpd_classify_bg_color_6x_night, null)
                } else {
                    textColor =
                        resources.getColor(R.color.normal_cpd_classify_text_color_7x_white_bg, null)
                    bgColor = resources.getColor(R.color.normal_cpd_classify_bg_color_6x, null)
                }
            } else {
                textColor = resources.getColor(R.color.normal_cpd_classify_text_color_7x, null)
                bgColor = resources.getColor(R.color.normal_cpd_classify_bg_color_7x, null)
            }
            remarkView.setShadowLayer(
                1f,
                0f,
                1f,
                resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
            )
        } else {
            if (isBlueBgFor6x) {
                textColor = resources.getColor(R.color.normal_cpd_classify_text_color_7x, null)
                bgColor = resources.getColor(R.color.normal_cpd_classify_bg_color_6x, null)
            } else {
                if (NightModeManager.getInstance().isNightModeOn()) {
                    textColor =
                        resources.getColor(R.color.normal_cpd_classify_text_color_6x_night, null)
                    bgColor =
                        resources.getColor(R.color.normal_cpd_classify_bg_color_6x_night, null)
                } else {
                    textColor = resources.getColor(R.color.normal_cpd_classify_text_color_6x, null)
                    bgColor = resources.getColor(R.color.normal_cpd_classify_bg_color_6x, null)
                }
            }
            remarkView.setShadowLayer(
                0f,
                0f,
                1f,
                resources.getColor(R.color.transparent_color, null)
            )
        }

        // Tags need showClassify and more than two entries. With exactly two entries the remark is
        // shown instead, and entries after the third are ignored.
        if (bean.showClassify && bean.classifyList.size > 2) {
            remarkView.visibility = GONE
            classifyLayout.visibility = VISIBLE
            text1.text = bean.classifyList[0]
            text2.text = bean.classifyList[1]
            text3.text = bean.classifyList[2]

            // Each tag gets its own stroke drawable with the same corner, colour and stroke width.
            val textBg1 = ButtonBackgroundUtils.createStrokeDrawable(
                resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_corner)
                    .toFloat(),
                bgColor,
                resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_stroke)
            )
            val textBg2 = ButtonBackgroundUtils.createStrokeDrawable(
                resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_corner)
                    .toFloat(),
                bgColor,
                resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_stroke)
            )
            val textBg3 = ButtonBackgroundUtils.createStrokeDrawable(
                resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_corner)
                    .toFloat(),
                bgColor,
                resources.getDimensionPixelOffset(R.dimen.hot_app_item_classify_bg_stroke)
            )

            text1.setTextColor(textColor)
            text2.setTextColor(textColor)
            text3.setTextColor(textColor)
            text1.background = textBg1
            text2.background = textBg2
            text3.background = textBg3

            // 第三个分类的文字被全部省略时，隐藏第三个分类
            text3.post {
                if (text3.layout != null && bean.classifyList[2].length == text3.layout.getEllipsisCount(0)) {
                    text3.visibility = GONE
                } else {
                    text3.visibility = VISIBLE
                }
            }
        } else {
            remarkView.visibility = VISIBLE
            classifyLayout.visibility = GONE
            remarkView.setTextColor(textColor)
            remarkView.text = bean.appRemark
        }
    }

    /**
     * 刷新应用数据
     *
     * @param bean     应用数据
     * @param view     应用数据展示的view
     * @param position 位置
     */
    private fun refreshItems(
        bean: SspBelnoNexItemBean,
        view: View,
        iconImageView: ScanImageView,
        position: Int
    ) {
        // 加载应用图标
        val isGif = mSspBelnoNexBean != null &&
            mSspBelnoNexBean!!.dynamicIconType == 0 &&
            mSspBelnoNexBean!!.dynamicIconIndex == position &&
            !bean.dynamicIcon.isNullOrBlank()
        // The GIF icon is used only for the slot at dynamicIconIndex, when dynamicIconType is 0
        // and the item has a non-blank dynamicIcon; otherwise the static icon is used. Example:
        // index 1, type 0 — row 0 loads icon and row 1 loads dynamicIcon. The !! needs the chosen
        // URL non-null, even though loadImage itself accepts null.
        val iconUrl = (if (isGif) bean.dynamicIcon else bean.icon)!!

        loadImage(iconUrl, mOptions, iconImageView, isGif)

        // 记录需要播放动画的图标
        if (mSspBelnoNexBean != null && mSspBelnoNexBean!!.dynamicIconIndex == position) {
            // Remembered for playIconAnim, including when the type is 1 and the static icon gets
            // the scan animation.
            mPlayAnimImageView = iconImageView
        }

        // 刷新应用名称
        val title = view.findViewById<View>(R.id.app_title) as TextView
        // The title, both label layouts, the remark, the classify strip and the button each get
        // setNightMode with 0 before refreshTitle, refreshLabel, refreshIntro and
        // refreshInstallBtn set their colours.
        ReflectUtils2.setNightMode(title, 0)
        title.text = bean.cnName
        title.typeface = FontUtils.getTypeface(
            65
        )
        refreshTitle(title)
        val labelWithIconLayout =
            view.findViewById<View>(R.id.label_with_icon_layout) as FrameLayout
        val labelNoIconLayout = view.findViewById<View>(R.id.label_no_icon_layout) as FrameLayout
        ReflectUtils2.setNightMode(labelWithIconLayout, 0)
        ReflectUtils2.setNightMode(labelNoIconLayout, 0)
        refreshLabel(labelWithIconLayout, labelNoIconLayout, bean)
        // 刷新应用简介/分类
        val remark = view.findViewById<View>(R.id.app_remark) as TextView
        val classifyLayout = view.findViewById<View>(R.id.classify_layout) as LinearLayout
        ReflectUtils2.setNightMode(remark, 0)
        ReflectUtils2.setNightMode(classifyLayout, 0)
        refreshIntro(remark, classifyLayout, bean)
        // In right-to-left layouts the remark is aligned to END; the title's gravity is left as it
        // is here.
        if (BaseUtils.isRtlLayout(context)) {
            remark.gravity = Gravity.END
        }
        // 刷新安装按钮
        val btn = view.findViewById<View>(R.id.install_text) as ClickableTextViewAlpha
        ReflectUtils2.setNightMode(btn, 0)
        btn.typeface = FontUtils.getTypeface(
            65
        )
        AccessibilityUtils.setAccessibilityClassName(btn, Button::class.java.name, null)
        refreshInstallBtn(btn, bean)
        // Six listeners are set per row: button, icon, both label layouts, the classify strip and
        // the whole row, replacing those of the last pass. The button passes 2 to
        // reportBannerClick and its own text to reportClick; the others pass 1 and img. btnText is
        // captured when the listener is created, so the reported text matches this pass.
        if (bean.isInstalled) {
            // 已安装
            val btnText = resources.getString(R.string.open_link)
            btn.text = btnText
            btn.contentDescription = resources.getString(R.string.open_link)
            // 安装按钮点击
            btn.setOnClickListener {
                    mPresenter.launchBelnoNex(context, bean)
                    OperationReportUtils.reportClickMonitorEventSsp(
                        context,
                        mClickLocation,
                        bean.monitorUrls!!,
                        3,
                        position,
                        2
                    )
                    mPresenter.reportBannerClick(
                        bean, "1",
                        positionInBanner + 1, 2
                    )
                    reportClick(btnText, bean)
                }
            // 图标点击
            iconImageView.setOnClickListener {
                mPresenter.launchBelnoNex(context, bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
            }
            // 标签点击
            labelNoIconLayout.setOnClickListener {
                    mPresenter.launchBelnoNex(context, bean)
                    mPresenter.reportBannerClick(
                        bean, "1",
                        positionInBanner + 1, 1
                    )
                    OperationReportUtils.reportClickMonitorEventSsp(
                        context,
                        mClickLocation,
                        bean.monitorUrls!!,
                        3, position,
                        2
                    )
                    reportClick("img", bean)
                }
            labelWithIconLayout.setOnClickListener {
                    mPresenter.launchBelnoNex(context, bean)
                    OperationReportUtils.reportClickMonitorEventSsp(
                        context,
                        mClickLocation,
                        bean.monitorUrls!!,
                        3,
                        position,
                        2
                    )
                    mPresenter.reportBannerClick(
                        bean, "1",
                        positionInBanner + 1, 1
                    )
                    reportClick("img", bean)
                }
            // 简介点击
            classifyLayout.setOnClickListener {
                    mPresenter.launchBelnoNex(context, bean)
                    OperationReportUtils.reportClickMonitorEventSsp(
                        context,
                        mClickLocation,
                        bean.monitorUrls!!,
                        3,
                        position,
                        2
                    )
                    mPresenter.reportBannerClick(
                        bean, "1",
                        positionInBanner + 1, 1
                    )
                    reportClick("img", bean)
                }
            // 整个item点击
            view.setOnClickListener {
                mPresenter.launchBelnoNex(context, bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
            }
        } else {
            // 未安装
            val btnText = resources.getString(R.string.card_install_confirm)
            btn.text = btnText
            btn.contentDescription = resources.getString(R.string.card_install_confirm)
            // 安装按钮点击
            btn.setOnClickListener {
                mPresenter.jumpToDownloadDetail(context, true, bean)
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 2
                )
                reportClick(btnText, bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
            }
            // 图标点击
            iconImageView.setOnClickListener {
                // Only the install button passes true to jumpToDownloadDetail. The icon, labels,
                // classify strip and row pass false.
                mPresenter.jumpToDownloadDetail(context, false, bean)
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
            }
            // 标签点击
            labelNoIconLayout.setOnClickListener {
                mPresenter.jumpToDownloadDetail(context, false, bean)
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
            }
            labelWithIconLayout.setOnClickListener {
                mPresenter.jumpToDownloadDetail(context, false, bean)
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
            }
            // 简介点击
            classifyLayout.setOnClickListener {
                mPresenter.jumpToDownloadDetail(context, false, bean)
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
            }
            // 整个item点击
            view.setOnClickListener {
                mPresenter.jumpToDownloadDetail(context, false, bean)
                mPresenter.reportBannerClick(
                    bean, "1",
                    positionInBanner + 1, 1
                )
                reportClick("img", bean)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    bean.monitorUrls!!,
                    3,
                    position,
                    2
                )
            }
        }

        // Row 0 inserts at index 0 and row 1 at index 1, so after refreshNormal's two calls the
        // newest pair leads the list.
        if (position == 0) mButtonNames.add(0, btn.text.toString()) else mButtonNames.add(
            1,
            btn.text.toString()
        )
    }

    /**
     * 刷新素材应用数据
     *
     * @param b 应用item bean
     */
    private fun refreshMaterial(b: SspBelnoNexItemBean) {
        mMaterialBean = b
        // Hides both list rows and the bidding strip so that only the material container shows.
        mFirstAppLayout.visibility = GONE
        mSecondAppLayout.visibility = GONE
        clBiddingSSP.visibility = GONE
        mMaterialLayout.visibility = VISIBLE
        // 背景点击
        mMaterialLayout.setOnClickListener {
                // A tap on the background reports first, with style "2", click type 1 and monitor
                // arguments 3, 0, 1. It then launches an installed app, or opens the download
                // detail with false.
                reportClick("img", b)
                mPresenter.reportBannerClick(
                    b, "2",
                    positionInBanner + 1, 1
                )
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    b.monitorUrls!!,
                    3,
                    0,
                    1
                )
                if (b.isInstalled) {
                    mPresenter.launchBelnoNex(context, b)
                } else {
                    mPresenter.jumpToDownloadDetail(context, false, b)
                }
            }
        // 加载应用图标
        loadImage(b.icon, mOptions, mMaterialIcon)
        // 刷新应用名称
        mMaterialTitle.text = b.cnName
        // 刷新应用简介
        mMaterialRemark.text = b.appRemark
        // 刷新安装按钮
        if (b.isInstalled) {
            // 已安装
            mMaterialInstall.text = resources.getString(R.string.open_link)
            mMaterialInstall.contentDescription = resources.getString(R.string.open_link)
            // 安装按钮点击
            mMaterialInstall.setOnClickListener {
                // The install button reports click type 2 and its own text. In the uninstalled
                // branch it passes true to jumpToDownloadDetail, unlike the background tap.
                mPresenter.launchBelnoNex(context, b)
                OperationReportUtils.reportClickMonitorEventSsp(
                    context,
                    mClickLocation,
                    b.monitorUrls!!,
                    3,
                    0,
                    1
                )
                mPresenter.reportBannerClick(
                    b, "2",
                    positionInBanner + 1, 2
                )
                reportClick(mMaterialInstall.text.toString(), b)
            }
        } else {
            // 未安装
            mMaterialInstall.text = resources.getString(R.string.card_install_confirm)
            mMaterialInstall.contentDescription = resources.getString(R.string.card_install_confirm)
            // 安装按钮点击
            mMaterialInstall.setOnClickListener {
                    mPresenter.jumpToDownloadDetail(context, true, b)
                    mPresenter.reportBannerClick(
                        b, "2",
                        positionInBanner + 1, 2
                    )
                    reportClick(mMaterialInstall.text.toString(), b)
                    OperationReportUtils.reportClickMonitorEventSsp(
                        context,
                        mClickLocation,
                        b.monitorUrls!!,
                        3,
                        0,
                        1
                    )
                }
        }
        // 设置背景
        ImageLoaderFactory.createImageLoader(context).load(b.iconImage).apply(mIvOptions)
            .listener(object : LoadResultListener {
                override fun onLoadingFailed(p0: String?, p1: Exception?): Boolean {
                    // A failed background load still calls setMaterialView, with a null bitmap,
                    // which falls back to a fixed button colour. The title, text and button
                    // colours are therefore set either way.
                    reportImageLoadFail()
                    setMaterialView(b, null)
                    return false
                }

                override fun onLoadingSuccess(p0: String?, p1: Any?): Boolean {
                    // The cast expects the loader to pass a Bitmap on success; any other type
                    // throws ClassCastException.
                    setMaterialView(b, p1 as Bitmap)
                    return false
                }
            }).intoImageView(mMaterialImg)

        // The material layout inserts its single text at index 0, the only index reportItemExpose
        // reads for this style.
        mButtonNames.add(0, mMaterialInstall.text.toString())
    }

    /**
     * 刷新应用名称
     *
     * @param titleView 应用名view
     */
    private fun refreshNameTheme(titleView: TextView) {
        // Colours a bidding cell's name: the night or day 7x name colour, or the white-background
        // pair when isWhiteBgFor7x. The shadow is applied in every case, and there is no old-style
        // branch.
        titleView.typeface = FontUtils.getTypeface(65)
        var textColor7x = resources.getColor(R.color.normal_cpd_app_name_color_7x, null)

        textColor7x = if (NightModeManager.getInstance().isNightModeOn()) {
            resources.getColor(R.color.normal_cpd_app_name_color_7x_night, null)
        } else {
            resources.getColor(R.color.normal_cpd_app_name_color_7x, null)
        }
        var color = textColor7x
        if (isWhiteBgFor7x) {
            color = if (NightModeManager.getInstance().isNightModeOn()) {
                resources.getColor(R.color.color_FFFFFF, null)
            } else {
                resources.getColor(R.color.normal_cpd_app_name_color_7x_white_bg, null)
            }
        }

        titleView.setTextColor(color)
        titleView.setShadowLayer(
            1f,
            0f,
            1f,
            resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
        )
    }

    /**
     * 刷新应用标签
     *
     * @param labelWithIconLayout 带图标的标签
     * @param labelNoIconLayout 不带图标的标签
     * @param bean 应用item bean
     */
    private fun refreshLabel(
        labelWithIconLayout: FrameLayout,
        labelNoIconLayout: FrameLayout,
        bean: SspBelnoNexItemBean
    ) {
        // labelType selects the label. Types 0 and 1 use the layout with an icon (rank_list and
        // aurora_award images); 2 and 3 use the plain layout (high_download and high_score
        // colours); any other value hides both. Night mode has separate 7x and 6x colour sets,
        // while day mode uses one set for both styles.
        val imageView = labelWithIconLayout.findViewById<View>(R.id.label_icon_img) as ImageView
        val textWithIcon =
            labelWithIconLayout.findViewById<View>(R.id.label_with_icon_text) as TextView
        val textNoIcon = labelNoIconLayout.findViewById<View>(R.id.label_no_icon_text) as TextView

        textWithIcon.typeface = FontUtils.getTypeface(40)

        val bgCorner =
            resources.getDimensionPixelOffset(R.dimen.hot_app_item_label_bg_corner).toFloat()
        val bgStroke = resources.getDimensionPixelOffset(R.dimen.hot_app_item_label_bg_stroke)

        when (bean.labelType) {
            0 -> {
                labelWithIconLayout.visibility = VISIBLE
                labelNoIconLayout.visibility = GONE
                imageView.setImageResource(
                    if (NightModeManager.getInstance().isNightModeOn())
                        R.drawable.rank_list_icon_night else R.drawable.rank_list_icon
                )
                if (NightModeManager.getInstance().isNightModeOn()) {
                    if (CompatibleUtils.isNewStyle(BaseModuleApplication.getApplication())) {
                        textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                            bgCorner,
                            resources.getColor(
                                R.color.normal_cpd_label_rank_list_bg_color_night_7x,
                                null
                            ),
                            resources.getColor(R.color.normal_cpd_label_rank_list_bg_stroke_color, null),
                            bgStroke
                        )
                        textWithIcon.setTextColor(
                            resources.getColor(
                                R.color.normal_cpd_label_rank_list_text_color,
                                null
                            )
                        )
                    } else {
                        textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                            bgCorner,
                            resources.getColor(
                                R.color.normal_cpd_label_rank_list_bg_color_night_6x,
                                null
                            ),
                            resources.getColor(
                                R.color.normal_cpd_label_rank_list_bg_stroke_color_night_6x,
                                null
                            ),
                            bgStroke
                        )
                        textWithIcon.setTextColor(
                            resources.getColor(
                                R.color.normal_cpd_label_rank_list_text_color_night_6x,
                                null
                            )
                        )
                    }
                } else {
                    textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                        bgCorner,
                        resources.getColor(R.color.normal_cpd_label_rank_list_bg_color, null),
                        resources.getColor(R.color.normal_cpd_label_rank_list_bg_stroke_color, null),
                        bgStroke
                    )
                    textWithIcon.setTextColor(
                        resources.getColor(
                            R.color.normal_cpd_label_rank_list_text_color,
                            null
                        )
                    )
                }
                textWithIcon.text = bean.label
            }
            1 -> {
                labelWithIconLayout.visibility = VISIBLE
                labelNoIconLayout.visibility = GONE
                imageView.setImageResource(
                    if (NightModeManager.getInstance().isNightModeOn())
                        R.drawable.aurora_award_icon_night else R.drawable.aurora_award_icon
                )
                if (NightModeManager.getInstance().isNightModeOn()) {
                    if (CompatibleUtils.isNewStyle(BaseModuleApplication.getApplication())) {
                        textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                            bgCorner,
                            resources.getColor(
                                R.color.normal_cpd_label_aurora_award_bg_color_night_7x,
                                null
                            ),
                            resources.getColor(
                                R.color.normal_cpd_label_aurora_award_bg_stroke_color,
                                null
                            ),
                            bgStroke
                        )
                        textWithIcon.setTextColor(
                            resources.getColor(
                                R.color.normal_cpd_label_aurora_award_text_color,
                                null
                            )
                        )
                    } else {
                        textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                            bgCorner,
                            resources.getColor(
                                R.color.normal_cpd_label_aurora_award_bg_color_night_6x,
                                null
                            ),
                            resources.getColor(
                                R.color.normal_cpd_label_aurora_award_bg_stroke_color_night_6x,
                                null
                            ),
                            bgStroke
                        )
                        textWithIcon.setTextColor(
                            resources.getColor(
                                R.color.normal_cpd_label_aurora_award_text_color_night_6x,
                                null
                            )
                        )
                    }
                } else {
                    textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                        bgCorner,
                        resources.getColor(R.color.normal_cpd_label_aurora_award_bg_color, null),
                        resources.getColor(
                            R.color.normal_cpd_label_aurora_award_bg_stroke_color,
                            null
                        ),
                        bgStroke
                    )
                    textWithIcon.setTextColor(
                        resources.getColor(
                            R.color.normal_cpd_label_aurora_award_text_color,
                            null
                        )
                    )
                }
                textWithIcon.text = bean.label
            }
            2 -> {
                labelWithIconLayout.visibility = GONE
                labelNoIconLayout.visibility = VISIBLE
                if (NightModeManager.getInstance().isNightModeOn()) {
                    if (CompatibleUtils.isNewStyle(BaseModuleApplication.getApplication())) {
                        textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                            bgCorner,
                            resources.getColor(
                                R.color.normal_cpd_label_high_download_bg_color_night_7x,
                                null
                            ),
                            resources.getColor(
                                R.color.normal_cpd_label_high_download_bg_stroke_color,
                                null
                            ),
                            bgStroke
                        )
                        textNoIcon.setTextColor(
                            resources.getColor(
                                R.color.normal_cpd_label_high_download_text_color,
                                null
                            )
                        )
                    } else {
                        textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                            bgCorner,
                            resources.getColor(
                                R.color.normal_cpd_label_high_download_bg_color_night_6x,
                                null
                            ),
                            resources.getColor(
                                R.color.normal_cpd_label_high_download_bg_stroke_color_night_6x,
                                null
                            ),
                            bgStroke
                        )
                        textNoIcon.setTextColor(
                            resources.getColor(
                                R.color.normal_cpd_label_high_download_text_color_night_6x,
                                null
                            )
                        )
                    }
                } else {
                    textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                        bgCorner,
                        resources.getColor(R.color.normal_cpd_label_high_download_bg_color, null),
                        resources.getColor(
                            R.color.normal_cpd_label_high_download_bg_stroke_color,
                            null
                        ),
                        bgStroke
                    )
                    textNoIcon.setTextColor(
                        resources.getColor(
                            R.color.normal_cpd_label_high_download_text_color,
                            null
                        )
                    )
                }
                textNoIcon.text = bean.label
            }
            3 -> {
                labelWithIconLayout.visibility = GONE
                labelNoIconLayout.visibility = VISIBLE
                if (NightModeManager.getInstance().isNightModeOn()) {
                    if (CompatibleUtils.isNewStyle(BaseModuleApplication.getApplication())) {
                        textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                            bgCorner,
                            resources.getColor(
                                R.color.normal_cpd_label_high_score_bg_color_night_7x,
                                null
                            ),
                            resources.getColor(
                                R.color.normal_cpd_label_high_score_bg_stroke_color,
                                null
                            ),
                            bgStroke
                        )
                        textNoIcon.setTextColor(
                            resources.getColor(
                                R.color.normal_cpd_label_high_score_text_color,
                                null
                            )
                        )
                    } else {
                        textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                            bgCorner,
                            resources.getColor(
                                R.color.normal_cpd_label_high_score_bg_color_night_6x,
                                null
                            ),
                            resources.getColor(
                                R.color.normal_cpd_label_high_score_bg_stroke_color_night_6x,
                                null
                            ),
                            bgStroke
                        )
                        textNoIcon.setTextColor(
                            resources.getColor(
                                R.color.normal_cpd_label_high_score_text_color_night_6x,
                                null
                            )
                        )
                    }
                } else {
                    textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(
                        bgCorner,
                        resources.getColor(R.color.normal_cpd_label_high_score_bg_color, null),
                        resources.getColor(
                            R.color.normal_cpd_label_high_score_bg_stroke_color,
                            null
                        ),
                        bgStroke
                    )
                    textNoIcon.setTextColor(
                        resources.getColor(
                            R.color.normal_cpd_label_high_score_text_color,
                            null
                        )
                    )
                }
                textNoIcon.text = bean.label
            }
            else -> {
                labelWithIconLayout.visibility = GONE
                labelNoIconLayout.visibility = GONE
            }
        }
    }

    /**
     * Colours a normal-list row title. The new style uses the 7x name colours with a shadow,
     * overridden by the white-background pair. The old style uses the 6x colours, replaced by the
     * 7x ones when isBlueBgFor6x, with a zero-radius transparent shadow.
     */
    private fun refreshTitle(titleView: TextView) {
        if (CompatibleUtils.isNewStyle(BaseModuleApplication.getApplication())) {
            val colorNormal = if (NightModeManager.getInstance().isNightModeOn()) {
                resources.getColor(R.color.normal_cpd_app_name_color_7x_night, null)
            } else {
                resources.getColor(R.color.normal_cpd_app_name_color_7x, null)
            }
            var colorTitle = colorNormal
            if (isWhiteBgFor7x) {
                if (NightModeManager.getInstance().isNightModeOn()) {
                    colorTitle = resources.getColor(R.color.color_FFFFFF, null)
                } else {
                    colorTitle = resources.getColor(
                        R.color.normal_cpd_app_name_color_7x_white_bg,
                        null
                    )
                }
            }
            titleView.setTextColor(colorTitle)
            titleView.setShadowLayer(
                1f,
                0f,
                1f,
                resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
            )
        } else {
            var textColor6x = if (NightModeManager.getInstance().isNightModeOn()) {
                resources.getColor(R.color.normal_cpd_app_name_color_6x_night, null)
            } else {
                resources.getColor(R.color.normal_cpd_app_name_color_6x, null)
            }

            if (isBlueBgFor6x) {
                textColor6x = if (NightModeManager.getInstance().isNightModeOn()) {
                    resources.getColor(R.color.normal_cpd_app_name_color_7x_night, null)
                } else {
                    resources.getColor(R.color.normal_cpd_app_name_color_7x, null)
                }
            }
            titleView.setTextColor(textColor6x)
            titleView.setShadowLayer(
                0f,
                0f,
                1f,
                resources.getColor(R.color.transparent_color, null)
            )
        }
    }

    /**
     * 普通样式刷新
     *
     * @param list showList
     */
    private fun refreshNormal(list: List<SspBelnoNexItemBean>) {
        // Needs two items; items after the second are not shown in this layout. The title styling
        // matches refreshBiddingSSPList.
        if (list.size < 2) {
            AppLog.debugLegacy("BaseOperationView", "refreshNormal, list size < 2, return!")
            return
        }
        mFirstAppLayout.visibility = VISIBLE
        mSecondAppLayout.visibility = VISIBLE
        mMaterialLayout.visibility = GONE
        clBiddingSSP.visibility = GONE
        if (CompatibleUtils.isNewStyle(BaseModuleApplication.getApplication())) {
            ReflectUtils2.setNightMode(mTitleView, 0)
            if (isWhiteBgFor7x) {
                if (NightModeManager.getInstance().isNightModeOn()) {
                    mTitleView.setTextColor(context.getColor(R.color.color_FFFFFF))
                } else {
                    mTitleView.setTextColor(
                        context.getColor(
                            R.color.card_headline_setting_text_color
                        )
                    )
                }
            } else {
                mTitleView.setTextColor(context.getColor(R.color.white_color))
            }
            mTitleView.setShadowLayer(
                1f,
                0f,
                1f,
                resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
            )
        } else {
            ReflectUtils2.setNightMode(
                mTitleView,
                10
            )
            mTitleView.setTextColor(context.getColor(R.color.card_headline_title_text_color))
            mTitleView.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
            mMoreView.setImageResource(
                if (NightModeManager.getInstance().isNightModeOn()) R.drawable.card_title_more_icon_white
                else R.drawable.card_title_more_icon
            )
        }
        refreshItems(list[0], mFirstAppLayout, mFirstAppLayoutIV, 0)
        refreshItems(list[1], mSecondAppLayout, mSecondAppLayoutIV, 1)
    }

    /**
     * Records the tap position before the click listener runs. A click is dispatched on ACTION_UP
     * after the touch listener, and returning false leaves the event unconsumed. Example: a tap at
     * 40.8, 12.2 inside the row and 200.5, 900.9 on screen stores x 40, y 12, real_x 200, real_y
     * 900.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val mAdTouchListener = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            mClickLocation = ""
            val locationDesc = JSONObject()
            try {
                locationDesc.put("x", event.x.toInt())
                locationDesc.put("y", event.y.toInt())
                locationDesc.put("real_x", event.rawX.toInt())
                locationDesc.put("real_y", event.rawY.toInt())
                mClickLocation = locationDesc.toString()
            } catch (e: JSONException) {
                AppLog.errorWithThrowable("BaseOperationView", "Package Macro parameters failed.", e)
            }
        }
        false
    }

    /**
     * Builds a click event for reportClickContent from the item's four ad ids and the button text,
     * with is_dint, jump_type and ad_type fixed. toString on a null value gives the text null
     * rather than throwing; for example, a missing bean sends type_id null.
     */
    private fun reportClick(button: String, bean: SspBelnoNexItemBean) {
        val map = HashMap<String, String>()
        map["type"] = getReportType()
        map["type_id"] = mSspBelnoNexBean?.operationId.toString()
        map["button"] = button
        map["ad_uuid"] = bean.adUUID.toString()
        map["ad_token"] = bean.adToken.toString()
        map["ad_pstuuid"] = bean.adPstUUID.toString()
        map["ad_muuid"] = bean.adMUuid.toString()
        map["is_dint"] = "0"
        map["jump_type"] = "1"
        map["ad_type"] = "1"
        reportClickContent(map)
    }

    private fun reportIconExposed(
        bean: SspBelnoNexItemBean,
        position: Int,
        iconCanPlay: Boolean
    ) {
        // Sent by playIconAnim once per exposure period. pos is positionInBanner plus one, so
        // position 0 sends "1". position is the icon's slot, and effect records whether
        // canIconPlay allowed the animation.
        val map = HashMap<String, String>()
        map["operation_id"] = mOperationBean?.operationId.toString()
        map["type_id"] = mSspBelnoNexBean?.operationId.toString()
        map["pos"] = (positionInBanner + 1).toString()
        map["type"] = "2"
        map["app_name"] = bean.cnName
        map["app_version_code"] = bean.versionCode.toString()
        map["app_pkg"] = bean.packageName
        map["position"] = position.toString()
        map["appid"] = bean.appId.toString()
        map["label"] = bean.labelType.toString()
        map["introduction"] = if (bean.showClassify) "1" else "0"
        map["effect"] = if (iconCanPlay) "1" else "0"
        VivoDataReporter.getInstance().reportEntrance(
            0, 0,
            "35|1|51|7", map
        )
    }

    /**
     * 上报广告组件曝光
     *
     * @param beanList list
     */
    private fun reportItemExpose(beanList: List<SspBelnoNexItemBean>) {
        // Joins the ids and button texts of the shown items with | in slot order. Example: list
        // style with adUUIDs u1 and u2 and texts A and B sends ad_uuid u1|u2 and button A|B.
        // Material sends one value with no separator. For mBannerType -1 the ids stay empty and no
        // button key is added.
        val map = HashMap<String, String>()
        var adUUID = ""
        var adToken = ""
        var adPstUUID = ""
        var adMUuid = ""

        if (mBannerType == STYLE_MATERIAL) {
            adUUID = beanList[0].adUUID.toString()
            adToken = beanList[0].adToken.toString()
            adPstUUID = beanList[0].adPstUUID.toString()
            adMUuid = beanList[0].adMUuid.toString()
            map["button"] = mButtonNames[0]
        }
        if (mBannerType == STYLE_LIST) {
            adUUID = beanList[0].adUUID.toString() + "|" + beanList[1].adUUID.toString()
            adToken =
                beanList[0].adToken.toString() + "|" + beanList[1].adToken.toString()
            adPstUUID =
                beanList[0].adPstUUID.toString() + "|" + beanList[1].adPstUUID.toString()
            adMUuid =
                beanList[0].adMUuid.toString() + "|" + beanList[1].adMUuid.toString()
            map["button"] =
                mButtonNames[0] + "|" + mButtonNames[1]
        }
        if (mBannerType == STYLE_BIDDING_SSP_LIST) {
            adUUID = beanList[0].adUUID.toString() + "|" + beanList[1].adUUID.toString() +
                    "|" + beanList[2].adUUID.toString() + "|" + beanList[3].adUUID.toString()
            adToken =
                beanList[0].adToken.toString() + "|" + beanList[1].adToken.toString() +
                        "|" + beanList[2].adToken.toString() + "|" + beanList[3].adToken.toString()
            adPstUUID =
                beanList[0].adPstUUID.toString() + "|" + beanList[1].adPstUUID.toString() +
                        "|" + beanList[2].adPstUUID.toString() + "|" + beanList[3].adPstUUID.toString()
            adMUuid =
                beanList[0].adMUuid.toString() + "|" + beanList[1].adMUuid.toString() +
                        "|" + beanList[2].adMUuid.toString() + "|" + beanList[3].adMUuid.toString()
            map["button"] =
                mButtonNames[0] + "|" + mButtonNames[1] + "|" + mButtonNames[2] + "|" + mButtonNames[3]
        }
        map["type"] =
            getReportType()
        map["operation_id"] = mOperationBean?.operationId.toString()
        map["pos"] = (positionInBanner + 1).toString()
        map["type_id"] = mSspBelnoNexBean?.operationId.toString()
        map["ad_uuid"] = adUUID
        map["ad_token"] = adToken
        map["ad_pstuuid"] = adPstUUID
        map["ad_muuid"] = adMUuid
        map["is_dint"] = "0"
        map["request_id"] = mOperationBean?.requestId ?: ""
        map["ad_type"] = "1"
        map["template_size"] = "4*2"
        VivoDataReporter.getInstance().reportEntrance(
            0,
            0,
            "35|1|48|7",
            map
        )
    }

    /**
     * 设置素材样式View
     *
     * @param bitmap bitmap
     * @param b      应用item bean
     */
    private fun setMaterialView(b: SspBelnoNexItemBean, bitmap: Bitmap?) {
        // A missing buttonColor is derived once and written back into b, so later calls for the
        // same item reuse it. From a bitmap it passes these numbers to getAverageBrightness; for a
        // 1032×480 image they are 688, 0, 344 and 120. Without a bitmap, a fixed colour string is
        // used.
        if (b.buttonColor == null || b.buttonColor!!.isBlank()) {
            if (bitmap != null) {
                b.buttonColor = BaseUtils.getBottomBtnColor(
                    BaseUtils.getAverageBrightness(
                        bitmap,
                        (bitmap.width / 3) * 2,
                        0,
                        bitmap.width / 3,
                        bitmap.height / 4
                    )
                )
            } else {
                b.buttonColor = "#CC888888"
            }
        }
        // Color.parseColor needs a parseable buttonColor; a malformed value on the item throws
        // IllegalArgumentException. The gradient runs top to bottom, from transparent through
        // alpha 230 to opaque, behind the app row, with square corners.
        val colors = intArrayOf(
            context.getColor(R.color.transparent_color),
            ColorUtils.setAlphaComponent(
                Color.parseColor(b.buttonColor),
                230
            ),
            Color.parseColor(b.buttonColor)
        )

        val radius = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        // 绘制底部遮罩背景
        mMaterialAppLayout.background =
            ButtonBackgroundUtils.createGradientDrawable(colors, radius, GradientDrawable.Orientation.TOP_BOTTOM)
        mBottomMaskColor = colors

        // When isColorDark returns true, the light-theme set is applied to the card title, more
        // icon, app name, remark and button: black title, no shadow, white button text. Otherwise
        // the title is white, the texts take the dark-theme colours with a shadow, and the button
        // text is a fixed colour.
        ReflectUtils2.setNightMode(mTitleView, 0)
        // 绘制应用文字、按钮等
        if (mPresenter.isColorDark(b.buttonColor)) {
            AppLog.debugLegacy(TAG, "light theme")
            mTitleView.setTextColor(context.getColor(R.color.black_color))
            mTitleView.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
            mMoreView.setImageResource(R.drawable.card_title_more_icon)
            mMaterialTitle.setTextColor(context.getColor(R.color.cpd_app_name_color_in_light_theme))
            mMaterialTitle.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
            mMaterialRemark.setTextColor(context.getColor(R.color.cpd_app_remark_color_in_light_theme))
            mMaterialRemark.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
            mMaterialInstall.background = ButtonBackgroundUtils.createSolidCornerDrawable(
                context.getColor(
                    R.color.cpd_app_install_bg_color_in_light_theme
                ), context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9).toFloat()
            )
            mMaterialInstall.setTextColor(context.getColor(R.color.white_color))
        } else {
            AppLog.debugLegacy(TAG, "dark theme")
            mTitleView.setTextColor(context.getColor(R.color.white_color))
            mTitleView.setShadowLayer(
                1f,
                0f,
                1f,
                resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
            )
            mMoreView.setImageResource(R.drawable.card_title_more_icon_white)
            mMaterialTitle.setTextColor(context.getColor(R.color.cpd_app_name_color_in_dark_theme))
            mMaterialTitle.setShadowLayer(
                1f,
                0f,
                1f,
                resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
            )
            mMaterialRemark.setTextColor(context.getColor(R.color.cpd_app_remark_color_in_dark_theme))
            mMaterialRemark.setShadowLayer(
                1f,
                0f,
                1f,
                resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
            )
            mMaterialInstall.background =
                ButtonBackgroundUtils.createSolidCornerDrawable(
                    context.getColor(R.color.cpd_app_install_bg_color_in_dark_theme),
                    context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9)
                        .toFloat()
                )
            mMaterialInstall.setTextColor(Color.parseColor("#CC5F5F5F"))
        }
    }

    private fun updateCard() {
        if (mSspBelnoNexBean != null) {
            // addAll copies references, so the items are the bean's own objects and the
            // isInstalled changes from onApplicationChanged also appear on the bean. A null bean
            // leaves everything untouched.
            mSspBelnoNexItemList.clear()
            mSspBelnoNexItemList.addAll(mSspBelnoNexBean!!.belnoNexItemList)
            // An empty list returns before a style is chosen, leaving mBannerType and the views
            // from the previous bean.
            if (mSspBelnoNexItemList.size < 1) {
                AppLog.debugLegacy(TAG, "refreshViews showList size < 1, return!")
                return
            }

            // The style is chosen from the first item only. Material style wins over every other
            // style. The bidding check below uses isBiddingListStyle, so a bidding bean with
            // fewer than four items falls back to the normal list style.
            isMaterialStyle = isMaterialStyle(mSspBelnoNexItemList[0])
            isBiddingListStyle = isBiddingListStyle(mSspBelnoNexItemList)
            if (isMaterialStyle) {
                mBannerType = STYLE_MATERIAL
                AppLog.debugLegacy(TAG, "refreshMaterial")
                refreshMaterial(mSspBelnoNexItemList[0])
            } else if (isBiddingListStyle) {
                AppLog.debugLegacy(TAG, "refreshBiddingSSPList")
                mBannerType = STYLE_BIDDING_SSP_LIST
                refreshBiddingSSPList(mSspBelnoNexItemList)
            } else {
                AppLog.debugLegacy(TAG, "refreshNormal")
                mBannerType = STYLE_LIST
                refreshNormal(mSspBelnoNexItemList)
            }
            // The background is set after the style is known, because updateCardBg branches on
            // mBannerType.
            updateCardBg(NightModeManager.getInstance().isNightModeOn(), LauncherRadiusManager.getWidgetRadius())
        }
    }

    override fun init() {
        // Must run before refreshCard. It creates the presenter and image options and assigns the
        // lateinit view fields that every refresh path reads.
        mPresenter = BelnoNexPresenter()

        // 图标变换：深色图标处理及圆角
        val multiTransformation = MultiTransformation(
            DarkIconTransformation(),
            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
            RoundedCorners(BaseUtils.dpToPx(context, 9.0f))
        )
        // The icon transformations run in order: dark-icon handling, centre crop, then 9 dp
        // corners. PREFER_RGB_565 asks Glide for 16-bit bitmaps where the image allows it, and
        // skipMemoryCache(false) keeps the memory cache on.
        mOptions = RequestOptions().transform(multiTransformation)
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565)
        mIvOptions = RequestOptions().skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565)

        mTitleView.text = resources.getString(R.string.operation_popular_app_title)
        mIconView.setImageResource(R.drawable.operation_hot_app_icon)


        mFirstAppLayout = findViewById(R.id.app_item_first)
        mFirstAppLayoutIV = mFirstAppLayout.findViewById<View>(R.id.app_icon) as ScanImageView
        mSecondAppLayout = findViewById(R.id.app_item_second)
        mSecondAppLayoutIV = mSecondAppLayout.findViewById<View>(R.id.app_icon) as ScanImageView
        mMaterialLayout = findViewById<View>(R.id.material_layout) as ViewGroup
        clBiddingSSP = findViewById<View>(R.id.clBiddingSSP) as ConstraintLayout
        ReflectUtils2.setNightMode(clBiddingSSP, 0)
        clBiddingSSPItemFirst =
            clBiddingSSP.findViewById<View>(R.id.bidding_app_item_first) as LinearLayout
        clBiddingSSPItemSecond =
            clBiddingSSP.findViewById<View>(R.id.bidding_app_item_second) as LinearLayout
        clBiddingSSPItemThird =
            clBiddingSSP.findViewById<View>(R.id.bidding_app_item_third) as LinearLayout
        clBiddingSSPItemFourth =
            clBiddingSSP.findViewById<View>(R.id.bidding_app_item_fourth) as LinearLayout
        clBiddingSSPItemFirstIV =
            clBiddingSSPItemFirst.findViewById<View>(R.id.app_icon) as ScanImageView
        clBiddingSSPItemSecondIV =
            clBiddingSSPItemSecond.findViewById<View>(R.id.app_icon) as ScanImageView
        clBiddingSSPItemThirdIV =
            clBiddingSSPItemThird.findViewById<View>(R.id.app_icon) as ScanImageView
        clBiddingSSPItemFourthIV =
            clBiddingSSPItemFourth.findViewById<View>(R.id.app_icon) as ScanImageView

        ReflectUtils2.setNightMode(mMaterialLayout, 0)
        mMaterialImg = mMaterialLayout.findViewById<View>(R.id.material_image) as CustomRoundImageView
        mForegroundIv = mMaterialLayout.findViewById<View>(R.id.title_shadow) as ImageView

        mMaterialIcon = mMaterialLayout.findViewById<View>(R.id.app_icon) as ImageView
        mMaterialTitle = mMaterialLayout.findViewById<View>(R.id.app_title) as TextView
        mMaterialAppLayout = mMaterialLayout.findViewById<View>(R.id.app_item_layout) as ViewGroup
        mMaterialTitle.typeface =
            FontUtils.getTypeface(65)
        mMaterialRemark = mMaterialLayout.findViewById<View>(R.id.app_remark) as TextView
        mMaterialInstall = mMaterialLayout.findViewById<View>(R.id.install_text) as TextView
        mMaterialInstall.typeface =
            FontUtils.getTypeface(65)
        ReflectUtils2.setNightMode(mTitleView, 0)
        AccessibilityUtils.setAccessibilityClassName(mMaterialInstall, Button::class.java.name, null)
        // Only the two normal-list rows get the touch wrapper that fills mClickLocation.
        mFirstAppLayout.addTouchWrapper(mAdTouchListener)
        mSecondAppLayout.addTouchWrapper(mAdTouchListener)
        if (BaseUtils.isRtlLayout(context)) {
            mMaterialTitle.gravity = Gravity.END
            mMaterialRemark.gravity = Gravity.END
        }
        // getIconExposed compares icon window Y against this sum. An icon at or above it counts as
        // not exposed.
        mHeadlineHeight =
            (resources.getDimensionPixelSize(R.dimen.main_view_news_title_layout_height_OS3)
                + resources.getDimensionPixelSize(R.dimen.service_list_padding_top))
    }

    override fun itemExposed(from: String) {
        // from is passed through so that playIconAnim can skip its visibility check for
        // onPageSelected.
        playIconAnim(from)
    }

    @NotNull
    override fun getExposedMap(): HashMap<String, String> {
        return HashMap()
    }

    @NotNull
    override fun getReportType(): String {
        // Material reports 8, both list layouts report 9, and no style yet reports an empty
        // string. reportClick and reportItemExpose put this value in their type field.
        return if (mBannerType == STYLE_MATERIAL) {
            "8"
        } else if (mBannerType == STYLE_LIST || mBannerType == STYLE_BIDDING_SSP_LIST) {
            "9"
        } else {
            ""
        }
    }

    @NotNull
    override fun getReportDurationMap(): HashMap<String, String> {
        val map = HashMap<String, String>()

        // Returns an empty map when the list is too short for the current style. Otherwise it
        // returns the same |-joined id strings as reportItemExpose, without button texts. With
        // mBannerType -1 the map holds four empty values.
        if (mBannerType == STYLE_MATERIAL && mSspBelnoNexItemList.size < 1) {
            return map
        }

        if (mBannerType == STYLE_LIST && mSspBelnoNexItemList.size < 2) {
            return map
        }

        if (mBannerType == STYLE_BIDDING_SSP_LIST && mSspBelnoNexItemList.size < 4) {
            return map
        }

        var adUUID = ""
        var adToken = ""
        var adPstUUID = ""
        var adMUuid = ""
        if (mBannerType == STYLE_MATERIAL) {
            adUUID = mSspBelnoNexItemList[0].adUUID.toString()
            adToken = mSspBelnoNexItemList[0].adToken.toString()
            adPstUUID = mSspBelnoNexItemList[0].adPstUUID.toString()
            adMUuid = mSspBelnoNexItemList[0].adMUuid.toString()
        }
        if (mBannerType == STYLE_LIST) {
            adUUID =
                mSspBelnoNexItemList[0].adUUID.toString() + "|" + mSspBelnoNexItemList[1].adUUID.toString()
            adToken =
                mSspBelnoNexItemList[0].adToken.toString() + "|" + mSspBelnoNexItemList[1].adToken.toString()
            adPstUUID =
                mSspBelnoNexItemList[0].adPstUUID.toString() + "|" + mSspBelnoNexItemList[1].adPstUUID.toString()
            adMUuid =
                mSspBelnoNexItemList[0].adMUuid.toString() + "|" + mSspBelnoNexItemList[1].adMUuid.toString()
        }
        if (mBannerType == STYLE_BIDDING_SSP_LIST) {
            adUUID =
                mSspBelnoNexItemList[0].adUUID.toString() + "|" + mSspBelnoNexItemList[1].adUUID.toString() +
                        "|" + mSspBelnoNexItemList[2].adUUID.toString() + "|" + mSspBelnoNexItemList[3].adUUID.toString()
            adToken =
                mSspBelnoNexItemList[0].adToken.toString() + "|" + mSspBelnoNexItemList[1].adToken.toString() +
                        "|" + mSspBelnoNexItemList[2].adToken.toString() + "|" + mSspBelnoNexItemList[3].adToken.toString()
            adPstUUID =
                mSspBelnoNexItemList[0].adPstUUID.toString() + "|" + mSspBelnoNexItemList[1].adPstUUID.toString() +
                        "|" + mSspBelnoNexItemList[2].adPstUUID.toString() + "|" + mSspBelnoNexItemList[3].adPstUUID.toString()
            adMUuid =
                mSspBelnoNexItemList[0].adMUuid.toString() + "|" + mSspBelnoNexItemList[1].adMUuid.toString() +
                        "|" + mSspBelnoNexItemList[2].adMUuid.toString() + "|" + mSspBelnoNexItemList[3].adMUuid.toString()
        }
        map["ad_uuid"] = adUUID
        map["ad_token"] = adToken
        map["ad_pstuuid"] = adPstUUID
        map["ad_muuid"] = adMUuid
        return map
    }

    override fun onViewRecycled() {
        AppLog.debugLegacy(TAG, "onViewRecycled mBannerType: $mBannerType")
        // Only the views of the current style are cleared. Nulling each tag matters: loadImage
        // skips a URL equal to the tag, so without this a rebound view could keep a cleared image.
        if (mBannerType == STYLE_MATERIAL) {
            Glide.with(mMaterialIcon).clear(mMaterialIcon)
            mMaterialIcon.tag = null
            Glide.with(mMaterialImg).clear(mMaterialImg)
            mMaterialImg.tag = null
        }

        if (mBannerType == STYLE_LIST) {
            Glide.with(mFirstAppLayoutIV).clear(mFirstAppLayoutIV)
            mFirstAppLayoutIV.tag = null

            Glide.with(mSecondAppLayoutIV).clear(mSecondAppLayoutIV)
            mSecondAppLayoutIV.tag = null
        }

        if (mBannerType == STYLE_BIDDING_SSP_LIST) {
            Glide.with(clBiddingSSPItemFirstIV).clear(clBiddingSSPItemFirstIV)
            clBiddingSSPItemFirstIV.tag = null

            Glide.with(clBiddingSSPItemSecondIV).clear(clBiddingSSPItemSecondIV)
            clBiddingSSPItemSecondIV.tag = null

            Glide.with(clBiddingSSPItemThirdIV).clear(clBiddingSSPItemThirdIV)
            clBiddingSSPItemThirdIV.tag = null

            Glide.with(clBiddingSSPItemFourthIV).clear(clBiddingSSPItemFourthIV)
            clBiddingSSPItemFourthIV.tag = null
        }
    }

    override fun refreshCard(bean: ICardInfo?, extraInfo: Bundle?) {
        // Beans of any other type are ignored, leaving the card as it was.
        if (bean !is SspBelnoNexBean) {
            return
        }
        // A bean with the same hash as the current one is treated as the same card. Only the
        // images are reloaded, so the click listeners, texts and mButtonNames from the last full
        // refresh stay in place. A bean with a different hash replaces mSspBelnoNexBean and runs the
        // full updateCard pass.
        if (mSspBelnoNexBean != null && bean.hashCode() == mSspBelnoNexBean.hashCode()) {
            updateCardImage()
            return
        } else {
            mSspBelnoNexBean = bean
            updateCard()
        }
    }

    override fun updateCardBg(isNightModeOn: Boolean, radius: Float) {
        com.torviria.core.utils.SmoothCornerUtils.y(this, radius)
        // The list layouts in the new style get their own card drawables. The material layout and
        // the old style fall to the else branch. Each getDrawable result is cast to
        // GradientDrawable, so these resources must inflate to that type or the cast throws.
        if ((mBannerType == STYLE_LIST || mBannerType == STYLE_BIDDING_SSP_LIST) &&
            CompatibleUtils.isNewStyle(BaseModuleApplication.getApplication())
        ) {
            AppLog.debugLegacy("BaseOperationView", "updateCardBg, new bg")
            val drawable: GradientDrawable
            if (isWhiteBgFor7x) {
                ReflectUtils2.setNightMode(this, 0)
                if (NightModeManager.getInstance().isNightModeOn()) {
                    mTitleView.setTextColor(context.getColor(R.color.color_FFFFFF))
                    // A white-background night card picks the os5 drawable when
                    // SystemPropertyUtil2 reports a ROM version of at least 15.
                    drawable = if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.operation_hot_app_card_bg_white_night_os5
                        ) as GradientDrawable
                    } else {
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.operation_hot_app_card_bg_white_night
                        ) as GradientDrawable
                    }
                } else {
                    mTitleView.setTextColor(
                        context.getColor(
                            R.color.card_headline_setting_text_color
                        )
                    )
                    drawable = ContextCompat.getDrawable(
                        context, R.drawable.operation_hot_app_card_bg_white
                    ) as GradientDrawable
                }
            } else {
                drawable =
                    ContextCompat.getDrawable(context, R.drawable.operation_hot_app_card_bg) as GradientDrawable
            }
            background = drawable
        } else {
            // Reached for the material style or the old style. With isBlueBgFor6x the
            // operation_hot_app_card_bg drawable is used, as for the new-style list cards;
            // otherwise the base class sets the background.
            if (isBlueBgFor6x) {
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.operation_hot_app_card_bg) as GradientDrawable
                background = drawable
            } else {
                AppLog.debugLegacy("BaseOperationView", "updateCardBg, old bg")
                super.updateCardBg(isNightModeOn, radius)
            }
        }
    }

    override fun onNightModeChanged(isNightModeOn: Boolean) {
        super.onNightModeChanged(isNightModeOn)
        // Non-material cards re-run updateCard so that every colour chosen from night mode is
        // recomputed. This also rebinds the listeners and inserts another set of button texts.
        // Icons whose URLs have not changed are skipped by loadImage's tag check.
        if (!isMaterialStyle) {
            updateCard()
        }
    }

    override fun onApplicationChanged(pkg: String, type: Int) {
        AppLog.debugLegacy("BaseOperationView", "onApplicationChanged pkg:$pkg type:$type")

        // These checks return when the list is shorter than the current style needs, which keeps
        // the indexed reads below inside the list.
        if (mBannerType == STYLE_MATERIAL && mSspBelnoNexItemList.size < 1) {
            AppLog.debugLegacy("BaseOperationView", "onApplicationChanged, showAppItemList < 1, return. size: ${mSspBelnoNexItemList.size}")
            return
        }

        if (mBannerType == STYLE_LIST && mSspBelnoNexItemList.size < 2) {
            AppLog.debugLegacy("BaseOperationView", "onApplicationChanged, showAppItemList < 2, return. size: ${mSspBelnoNexItemList.size}")
            return
        }

        if (mBannerType == STYLE_BIDDING_SSP_LIST && mSspBelnoNexItemList.size < 4) {
            AppLog.debugLegacy("BaseOperationView", "onApplicationChanged, showAppItemList < 4, return. size: ${mSspBelnoNexItemList.size}")
            return
        }

        val size = mSspBelnoNexItemList.size
        // Only the first item with a matching package is handled. Type 0 marks it installed, type
        // 2 not installed, and other types leave the flag but still redraw. The redraw covers the
        // current style's slots, rebuilding button texts, listeners and mButtonNames. Example: a
        // bidding list where slot 2 matches with type 2 — slot 2 switches to card_install_confirm
        // and all four cells are rebound.
        for (i in 0 until size) {
            if (pkg == mSspBelnoNexItemList[i].packageName) {
                when (type) {
                    0 -> mSspBelnoNexItemList[i].isInstalled = true
                    2 -> mSspBelnoNexItemList[i].isInstalled = false
                    else -> {
                    }
                }
                AppLog.debugLegacy("BaseOperationView", "contain app changed, i: $i ,bean: ${mSspBelnoNexItemList[i].toString()}")
                if (mBannerType == STYLE_MATERIAL) {
                    refreshMaterial(mSspBelnoNexItemList[0])
                } else if (mBannerType == STYLE_LIST) {
                    refreshItems(
                        mSspBelnoNexItemList[0],
                        mFirstAppLayout, mFirstAppLayoutIV, 0
                    )
                    refreshItems(
                        mSspBelnoNexItemList[1],
                        mSecondAppLayout, mSecondAppLayoutIV, 1
                    )
                } else if (mBannerType == STYLE_BIDDING_SSP_LIST) {
                    refreshBiddingListItems(
                        mSspBelnoNexItemList[0],
                        clBiddingSSPItemFirst, clBiddingSSPItemFirstIV, 0
                    )
                    refreshBiddingListItems(
                        mSspBelnoNexItemList[1],
                        clBiddingSSPItemSecond, clBiddingSSPItemSecondIV, 1
                    )
                    refreshBiddingListItems(
                        mSspBelnoNexItemList[2],
                        clBiddingSSPItemThird, clBiddingSSPItemThirdIV, 2
                    )
                    refreshBiddingListItems(
                        mSspBelnoNexItemList[3],
                        clBiddingSSPItemFourth, clBiddingSSPItemFourthIV, 3
                    )
                }
                return
            }
        }
        AppLog.debugLegacy("BaseOperationView", "not contain change app, return!")
    }


    /**
     * Runs on the main thread through EventBus. It reloads images only, with a forced refresh, and
     * leaves texts and listeners as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        updateCardImage()
    }

    /**
     * 更新卡片图片
     */
    private fun updateCardImage() {
        AppLog.debugLegacy(TAG, "updateCardImage mBannerType: $mBannerType")
        // Reloads the images of the current style with forceRefresh, because the URLs have not
        // changed and loadImage would otherwise skip them at the tag check. Each branch first
        // checks that the list holds enough items for its slots.
        if (mBannerType == STYLE_MATERIAL && mSspBelnoNexItemList.size >= 1) {
            val b = mSspBelnoNexItemList[0]
            loadImage(b.icon, mOptions, mMaterialIcon, false, true)

            // The material background reloads too and runs setMaterialView again. The buttonColor
            // stored on the item earlier is reused, so the mask and text colours come out as
            // before.
            ImageLoaderFactory.createImageLoader(context).load(b.iconImage).apply(mIvOptions)
                .listener(object : LoadResultListener {
                    override fun onLoadingFailed(p0: String?, p1: Exception?): Boolean {
                        reportImageLoadFail()
                        setMaterialView(b, null)
                        return false
                    }

                    override fun onLoadingSuccess(p0: String?, p1: Any?): Boolean {
                        setMaterialView(b, p1 as Bitmap)
                        return false
                    }
            }).intoImageView(mMaterialImg)
        }

        if (mBannerType == STYLE_LIST && mSspBelnoNexItemList.size >= 2) {
            val bean = mSspBelnoNexItemList[0]
            // Uses the same GIF choice as refreshItems, applied to slots 0 and 1.
            val isGif = mSspBelnoNexBean != null &&
                mSspBelnoNexBean!!.dynamicIconType == 0 &&
                mSspBelnoNexBean!!.dynamicIconIndex == 0 &&
                !bean.dynamicIcon.isNullOrBlank()
            val iconUrl = (if (isGif) bean.dynamicIcon else bean.icon)!!
            loadImage(iconUrl, mOptions, mFirstAppLayoutIV, isGif, true)

            val bean1 = mSspBelnoNexItemList[1]
            val isGif1 = mSspBelnoNexBean != null &&
                    mSspBelnoNexBean!!.dynamicIconType == 0 &&
                    mSspBelnoNexBean!!.dynamicIconIndex == 1 &&
                    !bean1.dynamicIcon.isNullOrBlank()
            val iconUrl1 = (if (isGif1) bean1.dynamicIcon else bean1.icon)!!
            loadImage(iconUrl1, mOptions, mSecondAppLayoutIV, isGif1, true)
        }

        if (mBannerType == STYLE_BIDDING_SSP_LIST && mSspBelnoNexItemList.size >= 4) {
            val item0 = mSspBelnoNexItemList[0]
            // Bidding cells reload only the static icon, as refreshBiddingListItems does.
            loadImage(item0.icon, mOptions, clBiddingSSPItemFirstIV, false, true)

            val item1 = mSspBelnoNexItemList[1]
            loadImage(item1.icon, mOptions, clBiddingSSPItemSecondIV, false, true)

            val item2 = mSspBelnoNexItemList[2]
            loadImage(item2.icon, mOptions, clBiddingSSPItemThirdIV, false, true)

            val item3 = mSspBelnoNexItemList[3]
            loadImage(item3.icon, mOptions, clBiddingSSPItemFourthIV, false, true)
        }
    }

    override fun reportItemExposed(from: String, refreshType: Int) {
        AppLog.debugLegacy(TAG, "mBannerType: $mBannerType")

        // hasItemsForBannerType guards the indexed reads below; with too few items, nothing is
        // sent.
        if (!hasItemsForBannerType()) {
            return
        }

        if (mBannerType == STYLE_MATERIAL) {
            mPresenter.reportBannerExposure(
                mSspBelnoNexItemList[0], mBannerType.toString(),
                positionInBanner + 1
            )
        }

        if (mBannerType == STYLE_LIST) {
            mPresenter.reportBannerExposure(
                mSspBelnoNexItemList[0], mBannerType.toString(),
                positionInBanner + 1
            )
            mPresenter.reportBannerExposure(
                mSspBelnoNexItemList[1], mBannerType.toString(),
                positionInBanner + 1
            )
        }

        if (mBannerType == STYLE_BIDDING_SSP_LIST) {
            // The bidding list reports each of its four items with STYLE_LIST's value, the same
            // style string the two-row list sends.
            mPresenter.reportBannerExposure(
                mSspBelnoNexItemList[0],
                STYLE_LIST.toString(),
                positionInBanner + 1
            )
            mPresenter.reportBannerExposure(
                mSspBelnoNexItemList[1],
                STYLE_LIST.toString(),
                positionInBanner + 1
            )
            mPresenter.reportBannerExposure(
                mSspBelnoNexItemList[2],
                STYLE_LIST.toString(),
                positionInBanner + 1
            )
            mPresenter.reportBannerExposure(
                mSspBelnoNexItemList[3],
                STYLE_LIST.toString(),
                positionInBanner + 1
            )
        }

        // After the per-item presenter reports, one combined exposure with the joined ids goes out
        // through reportItemExpose.
        reportItemExpose(mSspBelnoNexItemList)
    }

    /**
     * Whether the item list holds every item the current style reports: one for material, two
     * for the list and four for the bidding list.
     */
    private fun hasItemsForBannerType(): Boolean {
        return when (mBannerType) {
            STYLE_MATERIAL -> mSspBelnoNexItemList.size >= 1
            STYLE_LIST -> mSspBelnoNexItemList.size >= 2
            STYLE_BIDDING_SSP_LIST -> mSspBelnoNexItemList.size >= 4
            else -> true
        }
    }

    override fun reportItemMonitorExpose() {
        if (!hasItemsForBannerType()) {
            return
        }
        // Sends each shown item's monitor URLs with arguments 2, its slot, and a style value: 1
        // for material and 2 for both list layouts, matching what the click listeners pass to
        // reportClickMonitorEventSsp. buildExposeMacroJson is called once per item, and
        // monitorUrls must be non-null or the !! throws.
        if (mBannerType == STYLE_MATERIAL) {
            OperationReportUtils.reportSspExposure(
                context,
                OperationReportUtils.buildExposeMacroJson(this),
                mSspBelnoNexItemList[0].monitorUrls!!,
                2, 0,
                1
            )
        }

        if (mBannerType == STYLE_LIST) {
            OperationReportUtils.reportSspExposure(
                context,
                OperationReportUtils.buildExposeMacroJson(this),
                mSspBelnoNexItemList[0].monitorUrls!!,
                2, 0,
                2
            )
            OperationReportUtils.reportSspExposure(context,
                OperationReportUtils.buildExposeMacroJson(this),
                mSspBelnoNexItemList[1].monitorUrls!!,
                2, 1,
                2
            )
        }

        if (mBannerType == STYLE_BIDDING_SSP_LIST) {
            OperationReportUtils.reportSspExposure(
                context,
                OperationReportUtils.buildExposeMacroJson(this),
                mSspBelnoNexItemList[0].monitorUrls!!,
                2, 0,
                2
            )
            OperationReportUtils.reportSspExposure(
                context,
                OperationReportUtils.buildExposeMacroJson(this),
                mSspBelnoNexItemList[1].monitorUrls!!,
                2, 1,
                2
            )
            OperationReportUtils.reportSspExposure(
                context,
                OperationReportUtils.buildExposeMacroJson(this),
                mSspBelnoNexItemList[2].monitorUrls!!,
                2, 2,
                2
            )
            OperationReportUtils.reportSspExposure(
                context,
                OperationReportUtils.buildExposeMacroJson(this),
                mSspBelnoNexItemList[3].monitorUrls!!,
                2, 3,
                2
            )
        }
    }

    /**
     * The more-menu item does nothing for this card.
     */
    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {}
}
