/*
 * Shows one shipment as a row inside an ExpressesMultiCard: it fills an inflated item layout from
 * an ExpressInfo and routes taps on that row. onFinishInflate binds the child views, wires their
 * click listeners and sets fonts. refreshViews then stores the shipment and its parent card,
 * applies day or night colours and decides which lines are visible. onClick reads that stored
 * state: the scan button opens a deeplink, the copy button copies the number, and any other tap
 * opens tracking through joviExpressHelper. Calls must come in this order: inflation, then
 * joviExpressHelper being set, then refreshViews, and only then a click.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.expresscard

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.card.exposure.CardReporter
import app.iot.camera.ExpressInfo
import com.vivo.hiboard.card.recommandcard.expresscard.ExpressesMultiCard
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.hiboard.basemodules.util.ToastHelper
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.ui.expandTouchArea
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha
import com.vivo.mirafen.util.FontUtils as FontUtils2
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import com.vivo.hiboard.widgetcard.databinding.JovicardExpressItemViewBinding

class ExpressSingleView : ClickableRelatvieLayoutAlpha, View.OnClickListener {
    val TAG = "jovicard_ExpressSingleView"
    /**
     * Set only by refreshViews, so reading expressInfo or handling a click before the first
     * refreshViews throws UninitializedPropertyAccessException.
     */
    private lateinit var mExpressInfo: ExpressInfo
    /**
     * Assigned in onFinishInflate, so every method that touches child views needs the view to have
     * been inflated from XML.
     */
    lateinit var viewBinding: JovicardExpressItemViewBinding
    /**
     * Receives each touch event before normal dispatch; null means no forwarding.
     */
    var listener: OnTouchEventListener? = null
    /**
     * Never assigned in this class; whoever owns the view must set it before a copy or a tap that
     * opens tracking.
     */
    lateinit var joviExpressHelper: ExpressHelper
    /**
     * Non-null and not lateinit, so each constructor must assign it from the "mainapp" service
     * lookup.
     */
    var mIMainAppModuleService: IMainAppModuleService
    /**
     * The parent card whose fields are copied into click reports; it is set together with
     * mExpressInfo in refreshViews.
     */
    lateinit var expressesMultiCard: ExpressesMultiCard

    constructor(context: Context?) : super(context, null, 0, 0) {
        mIMainAppModuleService =
            ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs, 0, 0) {
        mIMainAppModuleService =
            ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr, 0) {
        mIMainAppModuleService =
            ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService
    }

    /**
     * Fills the express_data_source_new string resource with the source name as its format
     * argument, giving the lead-in text of the update line.
     */
    private fun getDataRealSource(dataSource: String): String {
        return context.resources.getString(R.string.express_data_source_new, dataSource)
    }

    fun setOnItemTouchListener(listener: OnTouchEventListener) {
        this.listener = listener
    }

    /**
     * Marks this row as selected; resetBackground removes the marking again.
     */
    fun setSelectedBackground() {
        viewBinding.infoContainer.background =
            context.getDrawable(R.drawable.jovicard_item_selected_background)
    }

    val expressInfo: ExpressInfo
        get() = mExpressInfo

    /**
     * The listener only observes the event and has no effect on the returned value, so children
     * and click handling still get every event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (listener != null) {
            listener!!.onTouchEvent(ev!!)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onClick(v: View?) {
        // isDoing is set only by the scan and copy branches, so only those two taps produce a
        // report at the end.
        var isDoing = false
        var assistantCardClickPosition = ""
        var assistantCardClickOption = ""
        var sourcePkg = ""
        // The scan and copy buttons have their own ids; the company name, number, update layout
        // and the row itself all fall through to else.
        when (v?.id) {
            R.id.express_scan_code -> {
                // Each branch throttles on its own, so a second tap within 500 ms of the previous
                // one is dropped before anything runs.
                if (BaseUtils.isThrottled(500)) {
                    AppLog.debugLegacy(TAG, "onClick: click too fast!!!")
                    return
                }
                AppLog.debugLegacy(TAG, "onClick: scan")
                val waybillCode: String?
                waybillCode = if (TextUtils.isEmpty(mExpressInfo.realWaybillCode)) {
                    mExpressInfo.mailNo
                } else {
                    mExpressInfo.realWaybillCode
                }
                // The carrier code and the chosen waybill code are placed into the two %s slots in
                // order.
                val url =
                    "assistant://vivo.com/guide?to=expressscan&cpcode=%s&mailno=%s".format(
                        mExpressInfo.cpCode,
                        waybillCode
                    )
                mIMainAppModuleService.jumpToDeeplink4App(
                    url, "", context, "9001", false
                )
                // These option, position and source values are passed unchanged into the report
                // below.
                assistantCardClickOption = "5"
                assistantCardClickPosition = "2"
                sourcePkg = "com.vivo.assistant"
                isDoing = true
            }
            R.id.express_iv_clipdata -> {
                if (BaseUtils.isThrottled(500)) {
                    AppLog.debugLegacy(TAG, "onClick: click too fast!!!")
                    return
                }
                // Copies mailNo, not realWaybillCode, even when a real waybill code exists.
                joviExpressHelper.copyExpressNumber(context, mExpressInfo.mailNo)
                ToastHelper.showToast(context, R.string.jovicard_express_num_already_copy, Toast.LENGTH_SHORT)
                assistantCardClickOption = "11"
                assistantCardClickPosition = "4"
                sourcePkg = "com.vivo.assistant"
                isDoing = true
            }
            else -> {
                if (BaseUtils.isThrottled(500)) {
                    AppLog.debugLegacy(TAG, "onClick: jump to express app click too fast!!!")
                    return
                }
                // The assistant route is tried first. Otherwise the helper's version check picks
                // between the data-source jump and the plain app jump.
                if (BaseUtils.isExpressFunctionSupported()) {
                    joviExpressHelper.goToExpressAppByAssistant(mExpressInfo)
                } else {
                    if (joviExpressHelper.isAssistantNewVersion(mExpressInfo)) {
                        joviExpressHelper.jumpToExpressByDataSource(mExpressInfo)
                    } else {
                        joviExpressHelper.goToExpressApp(mExpressInfo)
                    }
                }
            }
        }
        // Taps that open tracking return here with isDoing false and are not reported.
        if (isDoing) {
            CardReporter.getInstance().reportCardEvent(
                expressesMultiCard.cardType,
                expressesMultiCard.token,
                expressesMultiCard.cardStatus,
                expressesMultiCard.getListOps(),
                expressesMultiCard.cardPrivateData,
                assistantCardClickOption,
                assistantCardClickPosition,
                sourcePkg,
                expressesMultiCard.pageStatus
            )
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Click alpha is turned off for the row itself; resetAlpha below still resets the scan
        // button's alpha.
        setClickAlphaEnable(false)
        this.setOnClickListener(this)
        // Binding must come first, because every later line in this method and in the rest of the
        // class reaches children through viewBinding.
        viewBinding = JovicardExpressItemViewBinding.bind(this)
        // On OS 15 and above, the scan icon is replaced by a vector drawable tinted with the
        // button blue. Older versions keep the icon from the layout.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            val scanDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_scan, null)
            scanDrawable?.setTint(BaseUtils.getButtonFillBlueColor(context))
            viewBinding.expressScanCode.setImageDrawable(scanDrawable)
        }
        viewBinding.expressScanCode.setOnClickListener(this)
        // The touch areas are widened after layout, when the child and parent sizes are known.
        // The scan button gets a 36dp touch area and the copy button 48dp.
        viewBinding.expressScanCode.post {
            expandTouchArea(
                viewBinding.expressStatusLayout,
                viewBinding.expressScanCode,
                36f
            )
        }
        // These children share this as their listener, and the else branch of onClick handles all
        // of them.
        viewBinding.expressCompanyName.setOnClickListener(this)
        viewBinding.expressNum.setOnClickListener(this)
        viewBinding.expressIvClipdata.post {
            expandTouchArea(
                viewBinding.constraintLayout,
                viewBinding.expressIvClipdata,
                48f
            )
        }
        viewBinding.expressIvClipdata.setOnClickListener(this)

        viewBinding.expressUpdateLayout.setOnClickListener(this)
        // The numbers passed to getDefaultTypefaceWithWdth differ per field. The status line gets
        // 60 with an extra argument, and the secondary lines get 50 or 40.
        viewBinding.expressStatus.typeface = FontUtils2.getDefaultTypefaceWithWdth(60, 2)
        viewBinding.expressIvClipdata.typeface = FontUtils2.getDefaultTypefaceWithWdth(50)
        // Below OS 14 the status text is forced to 20sp; newer versions keep the layout's size.
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            viewBinding.expressStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
        viewBinding.expressLogisticsDetail.typeface = FontUtils2.getDefaultTypefaceWithWdth(50)
        viewBinding.expressLocation.typeface = FontUtils2.getDefaultTypefaceWithWdth(50)
        viewBinding.expressCompanyName.typeface = FontUtils2.getDefaultTypefaceWithWdth(50)
        viewBinding.expressNum.typeface = FontUtils2.getDefaultTypefaceWithWdth(50)
        viewBinding.expressUpdateInfo.typeface = FontUtils2.getDefaultTypefaceWithWdth(40)
        viewBinding.expressTailNumber.typeface = FontUtils2.getDefaultTypefaceWithWdth(40)
        // Each text view and the separator get the same reflective setNightMode call with 0, so
        // their colours come only from refreshForNight.
        ReflectUtils2.setNightMode(viewBinding.expressStatus, 0)
        ReflectUtils2.setNightMode(viewBinding.expressLogisticsDetail, 0)
        ReflectUtils2.setNightMode(viewBinding.expressLocation, 0)
        ReflectUtils2.setNightMode(viewBinding.expressCompanyName, 0)
        ReflectUtils2.setNightMode(viewBinding.expressNum, 0)
        ReflectUtils2.setNightMode(viewBinding.expressUpdateInfo, 0)
        ReflectUtils2.setNightMode(viewBinding.expressTailNumber, 0)
        ReflectUtils2.setNightMode(viewBinding.expressIvClipdata, 0)
        ReflectUtils2.setNightMode(viewBinding.expressSeparateLine, 0)
    }

    /**
     * Colours are chosen from NightModeManager's current mode each time this runs. refreshViews
     * calls it on every bind, so a reused row takes on the mode that is in effect now.
     */
    fun refreshForNight() {
        if (NightModeManager.getInstance().isNightMode) {
            viewBinding.expressStatus.setTextColor(
                resources.getColor(R.color.color_E6FFFFFF)
            )
            viewBinding.expressLocation.setTextColor(
                context.getColor(R.color.second_level_color_night)
            )
            viewBinding.expressLogisticsDetail.setTextColor(
                context.getColor(R.color.second_level_color_night)
            )
            viewBinding.expressCompanyName.setTextColor(
                context.getColor(R.color.second_level_color_night)
            )
            viewBinding.expressNum.setTextColor(
                context.getColor(R.color.second_level_color_night)
            )
            viewBinding.expressUpdateInfo.setTextColor(
                context.getColor(R.color.color_second_level_text_night)
            )
            viewBinding.expressTailNumber.setTextColor(
                context.getColor(R.color.color_second_level_text_night)
            )
            // The copy button changes both its text colour and its rounded background, so its look
            // stays matched to the mode.
            viewBinding.expressIvClipdata.setTextColor(Color.WHITE)
            viewBinding.expressIvClipdata.background =
                context.getDrawable(R.drawable.round_rect_express_copy_bg_night)
            // The dotted separator drawable depends on both the mode and the OS version, giving
            // four possible drawables in all.
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                viewBinding.expressSeparateLine.background =
                    context.getDrawable(R.drawable.shape_dotted_line_26_white)
            } else {
                viewBinding.expressSeparateLine.background =
                    context.getDrawable(R.drawable.shape_dotted_line_dark)
            }
        } else {
            viewBinding.expressStatus.setTextColor(
                resources.getColor(R.color.first_level_color)
            )
            viewBinding.expressLocation.setTextColor(
                context.getColor(R.color.color_first_level_text)
            )
            viewBinding.expressLogisticsDetail.setTextColor(
                context.getColor(R.color.color_first_level_text)
            )
            viewBinding.expressCompanyName.setTextColor(
                context.getColor(R.color.color_first_level_text)
            )
            viewBinding.expressNum.setTextColor(
                context.getColor(R.color.color_first_level_text)
            )
            viewBinding.expressUpdateInfo.setTextColor(
                context.getColor(R.color.color_second_level_text)
            )
            viewBinding.expressTailNumber.setTextColor(
                context.getColor(R.color.color_second_level_text)
            )
            viewBinding.expressIvClipdata.setTextColor(
                context.getColor(R.color.color_first_level_text)
            )
            viewBinding.expressIvClipdata.background =
                context.getDrawable(R.drawable.round_rect_express_copy_bg)
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                viewBinding.expressSeparateLine.background =
                    context.getDrawable(R.drawable.shape_dotted_line_26000000)
            } else {
                viewBinding.expressSeparateLine.background =
                    context.getDrawable(R.drawable.shape_dotted_line)
            }
        }
    }

    /**
     * Must run after inflation. It overwrites the stored shipment and card each time, so the row
     * can be rebound to another item.
     */
    fun refreshViews(expressesCard: ExpressesMultiCard, expressInfo: ExpressInfo) {
        refreshForNight()
        mExpressInfo = expressInfo
        expressesMultiCard = expressesCard
        var `val` = expressInfo.status
        // The text is only assigned when it changed, which avoids needless text updates on
        // rebinds.
        if (!TextUtils.equals(`val`, viewBinding.expressStatus.text)) {
            viewBinding.expressStatus.text = `val`
        }
        // Type 0 and type 1 show the direction icon with different drawables; any other value
        // hides the icon.
        when (mExpressInfo.getExpType()) {
            0 -> {
                viewBinding.expressIvDirection.visibility = VISIBLE
                viewBinding.expressIvDirection
                    .setImageResource(R.drawable.jovicard_express_direction_receive)
            }
            1 -> {
                viewBinding.expressIvDirection.visibility = VISIBLE
                viewBinding.expressIvDirection
                    .setImageResource(R.drawable.jovicard_express_direction_send)
            }
            else -> viewBinding.expressIvDirection.visibility = GONE
        }
        if (isNeedScanView(expressInfo.codeState)) {
            viewBinding.expressScanCode.visibility = VISIBLE
        } else {
            viewBinding.expressScanCode.visibility = GONE
        }
        // From here on, `val` holds the logistics detail rather than the status, and the location
        // branch below depends on it.
        `val` = expressInfo.logisticsDetail
        if (TextUtils.isEmpty(`val`)) {
            viewBinding.expressLogisticsDetail.visibility = GONE
            viewBinding.expressLogisticsDetail.text = ""
        } else {
            viewBinding.expressLogisticsDetail.visibility = VISIBLE
            viewBinding.expressLogisticsDetail.text = `val`
        }
        val contentText = expressInfo.contentText
        if (!TextUtils.equals(contentText, viewBinding.expressCompanyName.text)) {
            viewBinding.expressCompanyName.text = contentText
        }
        // 获取到货时间
        val arriveTime: String? = expressInfo.arriveTime

        // For status codes 10, 9, 1, 7 and 8, the location line is hidden no matter what
        // arriveTime, cabinet or city hold.
        if ((expressInfo.statusInteger == 10 || expressInfo.statusInteger == 9
                    || expressInfo.statusInteger == 1
                    || expressInfo.statusInteger == 7 || expressInfo.statusInteger == 8)
        ) {
            viewBinding.expressLocation.text = ""
            viewBinding.expressLocation.visibility = GONE
        } else if (!TextUtils.isEmpty(arriveTime)) {
            viewBinding.expressLocation.text = arriveTime
            viewBinding.expressLocation.visibility = VISIBLE
        } else if (TextUtils.isEmpty(`val`)) {
            val cabinetPostion: String? = expressInfo.cabinetPosition
            val city: String? = expressInfo.city
            if (TextUtils.isEmpty(cabinetPostion) && TextUtils.isEmpty(city)) {
                viewBinding.expressLocation.text = ""
                viewBinding.expressLocation.visibility = GONE
            } else {
                // Cabinet position is preferred over city when both are present.
                if (!TextUtils.isEmpty(cabinetPostion)) {
                    viewBinding.expressLocation.visibility = VISIBLE
                    if (!TextUtils.equals(cabinetPostion, viewBinding.expressLocation.text)) {
                        viewBinding.expressLocation.text = cabinetPostion
                    }
                } else if (!TextUtils.isEmpty(city)) {
                    viewBinding.expressLocation.visibility = VISIBLE
                    if (!TextUtils.equals(city, viewBinding.expressLocation.text)) {
                        viewBinding.expressLocation.text = city
                    }
                } else {
                    viewBinding.expressLocation.text = ""
                    viewBinding.expressLocation.visibility = GONE
                }
            }
        } else {
            viewBinding.expressLocation.text = ""
            viewBinding.expressLocation.visibility = GONE
        }

        // The update line is the formatted source, two spaces, and the last modify time rendered
        // by TimeUtils in the fixed "Asia/Shanghai" zone.
        if (!TextUtils.isEmpty(expressInfo.dataSourceStr)) {
            val updateInfo =
                StringBuilder().append(
                    getDataRealSource(expressInfo.dataSourceStr)
                ).append("  ")
                    .append(
                        expressInfo.lastModifyTime?.toLong()
                            ?.let {
                                TimeUtils.getFilmDateString(
                                    context,
                                    it,
                                    "Asia/Shanghai"
                                )
                            }
                    ).toString()
            viewBinding.expressUpdateInfo.visibility = VISIBLE
            viewBinding.expressUpdateInfo.text = updateInfo
        } else {
            viewBinding.expressUpdateInfo.visibility = GONE
        }
        val tailNumber: String? = expressInfo.tailNumber
        // The check reads whatever text the update view holds now, not dataSourceStr. The tail
        // number is wrapped in full-width parentheses.
        if (!TextUtils.isEmpty(tailNumber) && viewBinding.expressUpdateInfo.text.isNotBlank()) {
            viewBinding.expressTailNumber.visibility = VISIBLE
            viewBinding.expressTailNumber.text = "（$tailNumber）"
        } else {
            viewBinding.expressTailNumber.visibility = GONE
            viewBinding.expressTailNumber.text = ""
        }
    }

    /**
     * Clears the texts for reuse but hides only the location. The visibility of the other lines is
     * left for the next refreshViews to decide.
     */
    fun reset() {
        viewBinding.expressStatus.text = ""
        viewBinding.expressLogisticsDetail.text = ""
        viewBinding.expressLocation.text = ""
        viewBinding.expressLocation.visibility = GONE
        viewBinding.expressCompanyName.text = ""
        viewBinding.expressUpdateInfo.text = ""
        viewBinding.expressTailNumber.text = ""
    }

    /**
     * Resets the scan button's alpha along with the row's own.
     */
    override fun resetAlpha() {
        super.resetAlpha()
        viewBinding.expressScanCode.resetAlpha()
    }

    /**
     * Undoes setSelectedBackground, and only writes when a background is present.
     */
    fun resetBackground() {
        if (viewBinding.infoContainer.background != null) {
            viewBinding.infoContainer.background = null
        }
    }

    /**
     * Implemented by the owner of the row to watch touches, as registered through
     * setOnItemTouchListener.
     */
    interface OnTouchEventListener {
        fun onTouchEvent(event: MotionEvent)
    }

    /**
     * Returns true only for code states 1 to 3; 0, negative values and anything above 3 hide the
     * scan button.
     */
    private fun isNeedScanView(state: Int): Boolean {
        // [1, 2, 3]
        return when (state) {
            0 -> false
            1 -> true
            2 -> true
            3 -> true
            else -> false
        }
    }
}
