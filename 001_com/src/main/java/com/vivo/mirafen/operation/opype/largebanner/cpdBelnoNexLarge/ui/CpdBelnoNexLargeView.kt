/*
 * A large operation banner card that shows one featured app over a background picture, with four
 * more apps in a row below it, each with an install-or-open button. refreshCard stores the
 * CpdBelnoNexLargeBean, paints a bottom gradient from the bean's color, then binds the top item
 * and each bottom item view. Each binding loads images with Glide RequestOptions built in init,
 * checks install state on a worker thread, and posts back to the main thread to set the button
 * label and click listeners. Clicks go through clickInstall or clickOpenApp, which call the
 * presenter and then send monitor and click reports; the touch listener's last recorded location
 * is shared state read by the monitor report. init must run before refreshCard, because every
 * lateinit view, option set and the presenter are assigned there.
 */
package com.vivo.mirafen.operation.opype.largebanner.cpdBelnoNexLarge.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.util.AppUtils2
import event.DarkIconSwitchEvent
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.operation.AdFilterManager
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.largebanner.cpdBelnoNexLarge.model.CpdBelnoNexLargeBean
import com.vivo.mirafen.operation.utils.CustomGradientDrawable
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.operation.utils.OperationUtils
import com.vivo.mirafen.operation.widget.ScanImageView
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.DarkIconTransformation
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import belnonex.CpdBelnoNexItemBean
import app.imageloader.ImageLoaderFactory
import kotlin.jvm.JvmOverloads
import image.loader2.LoadResultListener
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import cynemex.CpdBelnoNexPresenter
import com.bumptech.glide.load.MultiTransformation
import app.icon.WorkerHandler

class CpdBelnoNexLargeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        /**
         * Log tag for this class's debug and info lines.
         */
        const val TAG = "CpdBelnoNexLargeView"
    }

    //顶部应用推荐的控件
    private lateinit var mTopBelnoNexContainer: View
    private lateinit var mTopBelnoNexIcon: ScanImageView
    private lateinit var mTopBelnoNexTitle: SmartTextView
    private lateinit var mTopBelnoNexSubtitle: SmartTextView
    private lateinit var mTopBelnoNexInstallBtn: SmartTextView
    /**
     * The install button's click listener is set on this container rather than on
     * mTopBelnoNexInstallBtn, so taps anywhere in the container count as button taps.
     */
    private lateinit var mTopBelnoNexInstallBtnContainer: ViewGroup

    //底部应用推荐的控件
    private lateinit var mBottomBelnoNexContainerFirst: CpdBelnoNexLargeItemView
    private lateinit var mBottomBelnoNexContainerSecond: CpdBelnoNexLargeItemView
    private lateinit var mBottomBelnoNexContainerThird: CpdBelnoNexLargeItemView
    private lateinit var mBottomBelnoNexContainerFourth: CpdBelnoNexLargeItemView
    /**
     * Filled in init in the order first, second, third, fourth. Index i pairs with
     * mBottomItemDataList[i] and is reported as position i+1, because position 0 belongs to the
     * top item.
     */
    private val mBottomViewList: MutableList<CpdBelnoNexLargeItemView> = mutableListOf()

    //root
    private lateinit var mBackgroundImageview: ImageView
    /**
     * Gets its gradient background in refreshCard, which fades from transparent into the card's
     * bottom color.
     */
    private lateinit var mBackgroundGradientMask:View

    //数据，presenter
    private var mCpdBelnoNexLargeBean: CpdBelnoNexLargeBean? = null
    /**
     * Center crop only, used for the full-bleed background picture.
     */
    private lateinit var mIvOptions: RequestOptions
    /**
     * Dark-icon transform, center crop and 8 dp rounded corners, used for every app icon, top and
     * bottom.
     */
    private lateinit var mIvOptionsWithCorner: RequestOptions
    /**
     * Handles the jump to the download detail and the app launch; the view itself never starts
     * activities.
     */
    private lateinit var mPresenter: CpdBelnoNexPresenter

    /**
     * JSON of the most recent ACTION_UP on any view wrapped in init. It is empty before the first
     * touch-up and whenever building the JSON fails, and it is read by reportMonitorClick.
     */
    private var mClickLocation = "";

    /**
     * Records x/y relative to the touched view and real_x/real_y in raw screen coordinates, e.g.
     * {"x":120,"y":40,"real_x":480,"real_y":1300}. The lambda returns false, so it does not claim
     * the event.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val mAdTouchListener = View.OnTouchListener { view: View?, motionEvent1: MotionEvent ->
        if (motionEvent1.action == MotionEvent.ACTION_UP) {
            val json = JSONObject()
            // Cleared first, so a failed JSON build leaves an empty location rather than the
            // previous touch.
            mClickLocation = ""
            try {
                json.put("x", motionEvent1.x.toInt())
                json.put("y", motionEvent1.y.toInt())
                json.put("real_x", motionEvent1.rawX.toInt())
                json.put("real_y", motionEvent1.rawY.toInt())
                mClickLocation = json.toString()
            } catch (e: JSONException) {
                AppLog.errorWithThrowable("BaseBelnoNexTemplate", "Package Macro parameters failed.", e)
            }
        }
        false
    }





    /**
     * Replaces the alpha byte of a parsed color string. Example: "#FF8800" with alpha 0.48 gives
     * 0.48*255 = 122.4, truncated to 122 (0x7A), so the result is 0x7AFF8800. Alpha outside 0..1
     * is clamped first. A string of any other length has its first character dropped and "#" put
     * in front; "#80FF0000" comes out unchanged and its own alpha is masked away. Color.parseColor
     * throws IllegalArgumentException for text it cannot parse.
     */
    private fun addAlphaToColor(color: String, alpha: Float): Int {
        var originColor = color
        if (originColor.length != 7) {
            originColor = "#" + originColor.substring(1)
        }
        // 检查值是否在范围内，如果超过范围就使用最大或最小值
        val alphaValue = alpha.coerceIn(0f, 1f)
        val newValue = (alphaValue * 255).toInt()
        return Color.parseColor(originColor) and 0x00FFFFFF or (newValue shl 24)
    }





    /**
     * The presenter jump comes first, then the monitor report, then the click report with
     * jump_type 3. The button taps pass getDetail=true, while the icon, title, subtitle and
     * background pass false.
     */
    private fun clickInstall(
        bean: CpdBelnoNexItemBean,
        position: Int,
        getDetail: Boolean,
        vCodeInfluence: String,
        itemArea: String
    ) {
        mPresenter.jumpToDownLoadDetail(context, getDetail, bean, position.toString())
        reportMonitorClick(bean, position)
        reportClick(vCodeInfluence, bean, position, 3, itemArea);
    }

    /**
     * Same reporting order as clickInstall, but it launches the package through the presenter and
     * reports jump_type 1.
     */
    private fun clickOpenApp(
        bean: CpdBelnoNexItemBean,
        position: Int,
        vCodeInfluence: String,
        itemArea: String
    ) {
        mPresenter.startActivity(context, bean.packageName)
        reportMonitorClick(bean, position)
        reportClick(vCodeInfluence, bean, position, 1, itemArea);
    }

    private fun loadImage(
        url: String,
        options: RequestOptions,
        imageView: ImageView
    ) {
        // Every failed load, whether background or icon, triggers reportImageLoadFail. Both
        // callbacks return false.
        ImageLoaderFactory.createImageLoader(context).load(url)
            .apply(options)
            .listener(object : LoadResultListener {
                override fun onLoadingFailed(url: String?, e: Exception?): Boolean {
                    reportImageLoadFail()
                    return false
                }

                override fun onLoadingSuccess(url: String?, resource: Any?): Boolean {
                    return false
                }

            })
            .intoImageView(imageView)
    }

    //刷新底部应用推荐item的布局
    private fun refreshBottomBelnoNexLayout(
        bean: CpdBelnoNexItemBean,
        view: CpdBelnoNexLargeItemView,
        postion:Int = 0
    ) {
        // Binds one bottom item. The label and listeners depend on install state, which arrives
        // later through the worker post. Until then the view keeps whatever text and listeners a
        // previous bind left on it. Callers pass positions 1 to 4; the default of 0 is never used
        // by the shown calls.
        val iconView = view.belnoNexIcon
        val titleView = view.belnoNexName
        val installView = view.belnoNexInstallBtn
        loadImage(bean.iconUrl, mIvOptionsWithCorner, iconView)
        // Makes accessibility services announce the label as a button.
        AccessibilityUtils.setAccessibilityClassName(installView, Button::class.java.name, null)
        ReflectUtils2.setNightMode(installView, 0)
        installView.typeface = FontUtils.getTypefaceByWeight(65)
        refreshInstallBtnTheme(installView)
        titleView.text = bean.appName
        refreshNameTheme(titleView)
        // The install check runs off the main thread. Only the result is posted back, because the
        // text and listeners must be changed on the main thread.
        WorkerHandler.getHandler().post {
            val isApkInstalled: Boolean = AppUtils2.isAppInstalled(context, bean.packageName)
            MainThreadUtils.post2 {
                // Region codes in the reports: button "5" when installed and "4" when not, icon
                // "1", title "6". Button taps report the button's own current label as the button
                // field.
                if (isApkInstalled) {
                    installView.text = resources.getString(R.string.open_link)
                    installView.setContentDescription(resources.getString(R.string.open_link))
                    installView.setOnClickListener {
                        clickOpenApp(
                            bean,
                            postion,
                            installView.text.toString(),
                            "5"
                        )
                    }
                    iconView.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_open
                        )
                        clickOpenApp(bean, postion, vCodeInfluence, "1")
                    }
                    titleView.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_open
                        )
                        clickOpenApp(bean, postion, vCodeInfluence, "6")
                    }
                } else {
                    installView.text = resources.getString(R.string.card_install_confirm)
                    installView.setContentDescription(
                        resources.getString(R.string.card_install_confirm)
                    )
                    // Only this path asks the presenter for the detail page (getDetail=true). Icon
                    // and title taps pass false.
                    installView.setOnClickListener {
                        clickInstall(bean, postion, true, installView.text.toString(), "4")
                    }
                    iconView.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_install
                        )
                        clickInstall(bean, postion, false, vCodeInfluence, "1")
                    }
                    titleView.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_install
                        )
                        clickInstall(bean, postion, false, vCodeInfluence, "6")
                    }
                }
            }
        }
    }

    /**
     * Shared by the top and bottom buttons. It gives white text on a translucent white rounded
     * background whose corner radius comes from getBannerBtnRadius, with night mode set to 0 on
     * the view.
     */
    private fun refreshInstallBtnTheme(installView: SmartTextView) {
        ReflectUtils2.setNightMode(installView, 0)
        installView.typeface = FontUtils.getTypefaceByWeight(65)
        installView.background =
            ButtonBackgroundUtils.createSolidCornerDrawable(
                context.getColor(R.color.color_33FFFFFF),
                getBannerBtnRadius()
            )
        installView.setTextColor(context.getColor(R.color.color_FFFFFF))
    }

    /**
     * Fixes app-name text to white at weight 65, with night mode set to 0. The top title calls
     * this after setting weight 60, so it ends at 65.
     */
    private fun refreshNameTheme(titleView: TextView) {
        ReflectUtils2.setNightMode(titleView, 0)
        titleView.typeface = FontUtils.getTypefaceByWeight(65)
        titleView.setTextColor(resources.getColor(R.color.white, null))
    }

    /**
     * Builds two RequestOptions sets that every later load reuses, looks up all child views, and
     * attaches the touch recorder. The recorder goes only on the background and the four bottom
     * items, so taps on the top icon, title or button record a location only if the wrapper on the
     * background sees them.
     */
    override fun init() {
        // Transformations run in the listed order: dark-icon handling, then center crop, then 8 dp
        // rounded corners.
        val transforms = MultiTransformation(
            DarkIconTransformation()
            , CenterCrop()
            , RoundedCorners(BaseUtils.dpToPx(context, 8.0f))
        )
        val diskCacheStrategy = DiskCacheStrategy.ALL
        // RGB_565 uses two bytes per pixel and drops alpha, which halves bitmap memory compared
        // with ARGB_8888.
        val decodeFormat = DecodeFormat.PREFER_RGB_565

        mIvOptionsWithCorner = RequestOptions()
            .transform(transforms)
            .skipMemoryCache(false)
            .diskCacheStrategy(diskCacheStrategy)
            .format(decodeFormat)
        mIvOptions = RequestOptions()
            .transform(CenterCrop())
            .skipMemoryCache(false)
            .diskCacheStrategy(diskCacheStrategy)
            .format(decodeFormat)
        mPresenter = CpdBelnoNexPresenter()
        mBackgroundImageview = findViewById(R.id.cpd_img_hot_app_large_picture)
        mBackgroundGradientMask = findViewById(R.id.cpd_hot_app_large_content_gradient_bg)
        mTopBelnoNexContainer = findViewById(R.id.cpd_top_hot_app_large_container)
        mTopBelnoNexIcon = findViewById(R.id.cpd_top_hot_app_large_icon)
        mTopBelnoNexTitle = findViewById(R.id.cpd_top_hot_app_large_title)
        mTopBelnoNexSubtitle = findViewById(R.id.cpd_top_hot_app_large_subtitle)
        mTopBelnoNexInstallBtn = findViewById(R.id.cpd_top_hot_app_large_install_text)
        mTopBelnoNexInstallBtnContainer = findViewById(R.id.install_btn_container)
        mBottomBelnoNexContainerFirst = findViewById(R.id.cpd_hot_app_large_item_first)
        mBottomBelnoNexContainerSecond = findViewById(R.id.cpd_hot_app_large_item_second)
        mBottomBelnoNexContainerThird = findViewById(R.id.cpd_hot_app_large_item_third)
        mBottomBelnoNexContainerFourth = findViewById(R.id.cpd_hot_app_large_item_fourth)
        mBackgroundImageview.addTouchWrapper(mAdTouchListener)
        mBottomBelnoNexContainerFirst.addTouchWrapper(mAdTouchListener)
        mBottomBelnoNexContainerSecond.addTouchWrapper(mAdTouchListener)
        mBottomBelnoNexContainerThird.addTouchWrapper(mAdTouchListener)
        mBottomBelnoNexContainerFourth.addTouchWrapper(mAdTouchListener)
        // This order fixes the pairing with mBottomItemDataList and the reported positions 1 to 4.
        mBottomViewList.add(mBottomBelnoNexContainerFirst)
        mBottomViewList.add(mBottomBelnoNexContainerSecond)
        mBottomViewList.add(mBottomBelnoNexContainerThird)
        mBottomViewList.add(mBottomBelnoNexContainerFourth)

        ReflectUtils2.setNightMode(mBackgroundImageview,0);
        ReflectUtils2.setNightMode(mTopBelnoNexIcon,0)
        ReflectUtils2.setNightMode(mTopBelnoNexTitle,0)
        ReflectUtils2.setNightMode(mTopBelnoNexSubtitle,0)


    }


    /**
     * Binds the featured item, always reported as position 0. Region codes: button container "5"
     * when installed and "4" when not, icon "1", title and subtitle "6", background "9".
     */
    private fun refreshTopBelnoNexLayout(bean: CpdBelnoNexItemBean) {
        loadImage(bean.backgroundUrl, mIvOptions, mBackgroundImageview)
        loadImage(bean.iconUrl, mIvOptionsWithCorner, mTopBelnoNexIcon)
        mTopBelnoNexTitle.text = bean.appName
        mTopBelnoNexSubtitle.text = bean.subtitle
        mTopBelnoNexTitle.typeface = FontUtils.getTypefaceByWeight(60)
        mTopBelnoNexSubtitle.typeface = FontUtils.getTypefaceByWeight(50)
        mTopBelnoNexSubtitle.setTextColor(resources.getColor(R.color.color_A6FFFFFF, null))
        ReflectUtils2.setNightMode(mTopBelnoNexSubtitle, 0)
        refreshInstallBtnTheme(mTopBelnoNexInstallBtn)
        refreshNameTheme(mTopBelnoNexTitle)
        // Same worker-check-then-main-post pattern as the bottom items. Listeners set by an
        // earlier bind stay active until this post runs.
        WorkerHandler.getHandler().post {
            val isApkInstalled: Boolean = AppUtils2.isAppInstalled(context, bean.packageName)
            MainThreadUtils.post2 {
                if (isApkInstalled) {
                    mTopBelnoNexInstallBtn.text = resources.getString(R.string.open_link)
                    mTopBelnoNexInstallBtn.setContentDescription(
                        resources.getString(R.string.open_link)
                    )
                    mTopBelnoNexInstallBtnContainer.setOnClickListener {
                        clickOpenApp(
                            bean,
                            0,
                            mTopBelnoNexInstallBtn.text.toString(),
                            "5"
                        )
                    }
                    // On the installed path the icon reports the button label as the button field.
                    // On the not-installed path it reports the install info-area string instead.
                    mTopBelnoNexIcon.setOnClickListener {
                        clickOpenApp(
                            bean,
                            0,
                            mTopBelnoNexInstallBtn.text.toString(),
                            "1"
                        )
                    }
                    mTopBelnoNexTitle.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_open
                        )
                        clickOpenApp(bean, 0, vCodeInfluence, "6")
                    }
                    mTopBelnoNexSubtitle.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_open
                        )
                        clickOpenApp(bean, 0, vCodeInfluence, "6")
                    }
                    mBackgroundImageview.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_open
                        )
                        clickOpenApp(bean, 0, vCodeInfluence, "9")
                    }
                } else {
                    mTopBelnoNexInstallBtn.text = resources.getString(R.string.card_install_confirm)
                    mTopBelnoNexInstallBtn.setContentDescription(
                        resources.getString(R.string.card_install_confirm)
                    )
                    mTopBelnoNexInstallBtnContainer.setOnClickListener {
                        clickInstall(bean, 0, true, mTopBelnoNexInstallBtn.text.toString(), "4")
                    }
                    mTopBelnoNexIcon.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_install
                        )
                        clickInstall(bean, 0, false, vCodeInfluence, "1")
                    }
                    mTopBelnoNexTitle.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_install
                        )
                        clickInstall(bean, 0, false, vCodeInfluence, "6")
                    }
                    mTopBelnoNexSubtitle.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_install
                        )
                        clickInstall(bean, 0, false, vCodeInfluence, "6")
                    }
                    mBackgroundImageview.setOnClickListener {
                        val vCodeInfluence = resources.getString(
                            R.string.vcode_event_string_hot_app_view_app_info_area_install
                        )
                        clickInstall(bean, 0, false, vCodeInfluence, "9")
                    }
                }
            }
        }
    }

    /**
     * Builds the click report map. type comes from getReportType ("20"). If no card bean is
     * stored, type_id becomes the literal text "null". With a null bean the app fields are left
     * out. The default region "6" is not used by the shown callers, which always pass one.
     */
    private fun reportClick(
        button: String,
        bean: CpdBelnoNexItemBean?,
        postion: Int,
        jumpType: Int,
        region: String = "6"
    ) {
        val maps: HashMap<String, String> = HashMap<String, String>()
        maps["type"] = getReportType()
        maps["type_id"] = mCpdBelnoNexLargeBean?.operationId.toString()
        maps["button"] = button
        maps["position"] = postion.toString()
        maps["jump_type"] = jumpType.toString()
        maps["region"] = region
        maps["banner"] = "appstore"

        bean?.let {
            maps["app_name"] = it.appName
            maps["app_version_code"] = it.versionCode.toString()
            maps["app_pkg"] = it.packageName
            maps["appid"] = it.appId
            maps["cp"] = it.cp.toString()
            maps["cpdps"] = it.cpdps
        }
        reportClickContent(maps)
    }

    /**
     * Reports the bean's clickMonitors on every click. For cp 41 it also sends a click monitor
     * carrying mClickLocation, but only the first time for each appId: after the report, the appId
     * is added to AdFilterManager's ignored view names, so later clicks on the same app skip that
     * step.
     */
    private fun reportMonitorClick(bean: CpdBelnoNexItemBean, position: Int) {
        val reportUtils = OperationReportUtils
        reportUtils.reportCpdMonitorEvents(context, bean.clickMonitors, false)
        val clickData = mClickLocation
        if (bean.cp == 41 && !AdFilterManager.getInstance()
                .isIgnoredViewName(bean.appId)
        ) {
            reportUtils.reportClickMonitorEventBelnoNex(
                context,
                clickData,
                bean.belnoNexMonitors,
                position,
                3,
                "35|1|48|10"
            )
            AdFilterManager.getInstance().addIgnoredViewName(bean.appId)
        }
    }

    /**
     * Flattens the top item followed by the bottom items into pipe-joined fields, each with a
     * trailing "|". Example: apps "A" and "B" give app_name "A|B|". Non-cp-41 items put " " in
     * adx_st_param so the slots stay aligned. cpdps becomes a JSON array of objects keyed by
     * index, e.g. [{"cpdps0":"x"},{"cpdps1":"y"}]. position is the fixed text "0|1|2|3|4", which
     * matches a top item plus four bottom items.
     */
    override fun getExposedMap(): HashMap<String, String> {
        val cpdBelnoNexLargeBean = mCpdBelnoNexLargeBean
        if (cpdBelnoNexLargeBean == null) {
            if (AppLog.logEnabled) {
                AppLog.debug(TAG, "getExposedMap mCpdBelnoNexLargeBean is null")
            }
            return HashMap()
        }

        val itemDataList: MutableList<CpdBelnoNexItemBean> = mutableListOf()
        // The !! throws NullPointerException if the stored bean has no top item.
        itemDataList.add(cpdBelnoNexLargeBean.mTopItemData!!)
        itemDataList.addAll(cpdBelnoNexLargeBean.mBottomItemDataList)

        val dataMap = HashMap<String, String>()
        val cpdpsArray = JSONArray()
        val appNameBuilder = StringBuilder()
        val packageNameBuilder = StringBuilder()
        val versionCodeNameBuilder = StringBuilder()
        val appIdBuilder = StringBuilder()
        val cpNameBuilder = StringBuilder()
        val adxParamsBuilder = StringBuilder()
        for ((index, item) in itemDataList.withIndex()) {
            appNameBuilder.append(item.appName)
            appNameBuilder.append("|")

            packageNameBuilder.append(item.packageName)
            packageNameBuilder.append("|")

            versionCodeNameBuilder.append(item.versionCode)
            versionCodeNameBuilder.append("|")

            appIdBuilder.append(item.appId)
            appIdBuilder.append("|")

            cpNameBuilder.append(item.cp)
            cpNameBuilder.append("|")

            val tencent = item.cp == 41
            adxParamsBuilder.append(if (tencent) item.adxStParam else " ")
            adxParamsBuilder.append("|")

            try {
                val cpsObject = JSONObject()
                cpsObject.put("cpdps$index", item.cpdps)
                cpdpsArray.put(cpsObject)
            } catch (e: JSONException) {
                AppLog.errorWithThrowable("CpdBelnoNexLargeView", "JSONException", e)
            }
        }

        dataMap["app_name"] = appNameBuilder.toString()
        dataMap["app_pkg"] = packageNameBuilder.toString()
        dataMap["app_version_code"] = versionCodeNameBuilder.toString()
        dataMap["position"] = "0|1|2|3|4"
        dataMap["appid"] = appIdBuilder.toString()
        dataMap["cp"] = cpNameBuilder.toString()
        dataMap["cpdps"] = cpdpsArray.toString()
        dataMap["adx_st_param"] = adxParamsBuilder.toString()
        dataMap["type_id"] = mCpdBelnoNexLargeBean?.operationId.toString()
        AppLog.debugLegacy(TAG, "getExposedMap, map:$dataMap")
        return dataMap
    }



    /**
     * Reports exposeMonitors for every item, with index 0 for the top item and 1 upward for the
     * bottom items. For cp 41 it also sends an expose monitor once per appId. Recording the appId
     * as an ignored target name is what stops repeats on later exposures.
     */
    override fun reportItemMonitorExpose() {
        val cpdBelnoNexLargeBean = mCpdBelnoNexLargeBean
        if (cpdBelnoNexLargeBean == null) {
            if (AppLog.logEnabled) {
                AppLog.debug(TAG, "reportItemMonitorExpose mCpdBelnoNexLargeBean is null")
            }
            return
        }

        val itemDataList: MutableList<CpdBelnoNexItemBean> = mutableListOf()
        itemDataList.add(cpdBelnoNexLargeBean.mTopItemData!!)
        itemDataList.addAll(cpdBelnoNexLargeBean.mBottomItemDataList)
        val size = itemDataList.size
        for (i in 0..<size) {
            val reportUtils = OperationReportUtils
            reportUtils.reportCpdMonitorEvents(this.context, itemDataList[i].exposeMonitors, false)
            if (itemDataList[i].cp == 41 && !AdFilterManager.getInstance()
                    .isIgnoredTargetName(itemDataList[i].appId)
            ) {
                reportUtils.reportBelnoNexExposeMonitor(
                    this.context,
                    reportUtils.buildExposeMacroJson(this),
                    itemDataList[i].belnoNexMonitors,
                    i,
                    2,
                    "35|1|48|7"
                )
                AdFilterManager.getInstance().addIgnoredTargetName(itemDataList[i].appId)
            }
        }
    }

    /**
     * Used as the "type" field in click reports.
     */
    override fun getReportType(): String {
        return "20"
    }

    override fun getReportDurationMap(): HashMap<String, String> {
        return HashMap<String, String>()
    }

    /**
     * Marks this card as a large banner for the base view's handling.
     */
    protected override fun isLargeBanner(): Boolean {
        return true
    }

    /**
     * The height is set to the card list width before the type check, so the card is sized even
     * when the data is not a CpdBelnoNexLargeBean; in that case nothing else is bound.
     */
    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
        layoutParams.height = OperationUtils.getCardListWidth()

        if (AppLog.logEnabled) {
            AppLog.debug(TAG, "refreshCard...... " + (cardInfo is CpdBelnoNexLargeBean))
        }

        if (cardInfo is CpdBelnoNexLargeBean) {
            mCpdBelnoNexLargeBean = cardInfo

            //底部渐变色填充
            val backgroundRgb = cardInfo.mBottomGroundRgb
            // Color stops: alpha 0 at 0%, alpha 0.48 at 10%, full color at 40% and below, running
            // top to bottom. For "#FF8800" the colors are 0x00FF8800, 0x7AFF8800 and 0xFFFF8800.
            val gradientDrawable = CustomGradientDrawable(
                intArrayOf(
                    addAlphaToColor(
                        backgroundRgb,
                        0f
                    ), addAlphaToColor(backgroundRgb, 0.48f), addAlphaToColor(backgroundRgb, 1.0f)
                ),
                floatArrayOf(0.0f, 0.1f, 0.4f),  // 起始：0%，中间：10%，结束：40%
                GradientDrawable.Orientation.TOP_BOTTOM
            )
            mBackgroundGradientMask.background = gradientDrawable

            //请求图片，绑定数据
            refreshTopBelnoNexLayout(cardInfo.mTopItemData!!)
            // The loop runs over the four bottom views and indexes mBottomItemDataList directly,
            // so a list shorter than four throws IndexOutOfBoundsException. Extra items beyond
            // four are not shown.
            for (i in 0..<mBottomViewList.size) {
                refreshBottomBelnoNexLayout(
                    cardInfo.mBottomItemDataList[i],
                    mBottomViewList[i],
                    i+1)
            }
        }
    }

    /**
     * The radius argument goes only to super. The call after it uses
     * LauncherRadiusManager.getWidgetRadius() instead.
     */
    protected override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        com.torviria.core.utils.SmoothCornerUtils.B(this, LauncherRadiusManager.getWidgetRadius())
    }



    /**
     * EventBus delivers this on the main thread. It reloads only the icons, which pass through
     * mIvOptionsWithCorner and so through DarkIconTransformation. The background picture is not
     * reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        AppLog.info(TAG, "onDarkIconSwitchChange")
        val operationBean = mCpdBelnoNexLargeBean
        if (operationBean == null) {
            return
        }

        //刷新一下顶部推荐应用图标
        if (operationBean.mTopItemData != null) {
            loadImage(operationBean.mTopItemData!!.iconUrl, mIvOptionsWithCorner, mTopBelnoNexIcon)
        }

        //刷新底部推荐应用图标
        if (operationBean.mBottomItemDataList.size < 4) {
            return
        }
        for (i in 0..<mBottomViewList.size) {
            loadImage(
                operationBean.mBottomItemDataList[i].iconUrl,
                mIvOptionsWithCorner,
                mBottomViewList[i].belnoNexIcon
            )
        }
    }

    /**
     * Intentionally empty: recycling keeps the bound data and listeners.
     */
    override fun onViewRecycled() {
    }

    /**
     * Rebinds any item whose package matches, so its button label and listeners switch between
     * install and open. Positions match refreshCard: 0 for the top item, index+1 for bottom items.
     * If several entries share the package, each is rebound.
     */
    override fun onApplicationChanged(pkg: String, type: Int) {
        if (AppLog.logEnabled) {
            AppLog.debug(TAG, "onApplicationChanged pkg:$pkg type:$type")
        }
        val bean = mCpdBelnoNexLargeBean
        if (bean == null) {
            return
        }
        if (TextUtils.equals(bean.mTopItemData?.packageName, pkg)) {
            refreshTopBelnoNexLayout(bean.mTopItemData!!)
        }
        for ((index, itemData) in bean.mBottomItemDataList.withIndex()) {
            if (TextUtils.equals(itemData.packageName, pkg)) {
                refreshBottomBelnoNexLayout(
                    itemData,
                    mBottomViewList[index],
                    index+1
                )
            }
        }
    }

    /**
     * No more-menu actions are handled by this card.
     */
    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {}


}
