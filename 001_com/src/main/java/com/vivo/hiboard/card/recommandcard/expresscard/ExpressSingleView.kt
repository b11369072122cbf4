/*
 * Shows one parcel entry of the express card and handles taps on it. onFinishInflate sends clicks
 * from the row and four child views to onClick. refreshViews must run before any click, because it
 * sets mExpressInfo and expressesMultiCard, and the owner must assign joviExpressHelper. Scan and
 * copy taps report a card event through CardReporter with codes specific to each action, while
 * other taps only navigate. reset blanks the texts, so a reused row shows nothing stale until the
 * next refreshViews.
 */
package com.vivo.hiboard.card.recommandcard.expresscard

import com.vivo.mirafen.card.cardimpl.recommandcard.expresscard.ExpressHelper
import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.vivo.hiboard.R
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import app.iot.camera.ExpressInfo
import app.card.exposure.CardReporter
import com.vivo.mirafen.frameapi.frame.ServiceManager2 as FrameServiceManager
import com.vivo.hiboard.typography.TextPaintUtils
import com.vivo.hiboard.common.log.HiLogger
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha
import com.vivo.mirafen.util.ClickableTextViewBG
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha

class ExpressSingleView : ClickableRelatvieLayoutAlpha, View.OnClickListener {
    val TAG = "jovicard_ExpressSingleView"

    private lateinit var mExpressInfo: ExpressInfo
    /**
     * Never assigned here. The owner must set it before the first tap that copies or navigates, or
     * the lateinit access throws.
     */
    lateinit var joviExpressHelper: ExpressHelper
    lateinit var expressesMultiCard: ExpressesMultiCard
    /**
     * Resolved once per view at construction. The cast throws if the "mainapp" lookup returns a
     * different type.
     */
    var mIMainAppModuleService: IMainAppModuleService = FrameServiceManager.getInstance().findService("mainapp") as IMainAppModuleService

    constructor(context: Context?) : super(context,null,0,0)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs,0,0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle,0)

    /**
     * TOKEN and sOps2 start with the scan branch's codes, "5" and "2". The copy branch overwrites
     * them with "11" and "4". sStatus is the same for both.
     */
    override fun onClick(v: View?) {
        var isDataResult = false
        var TOKEN = "5"
        var sOps2 = "2"
        val sStatus = "com.vivo.assistant"
        when(v?.id){
            R.id.express_scan_code -> { // 扫码位置
                // A second tap within 500 ms returns early, so it neither acts nor reports.
                if(BaseUtils.isFastClick(500)){
                    HiLogger.logMessage(TAG,"onClick: click too fast!!!")
                    return
                }
                HiLogger.logMessage(TAG,"onClick: scan")
                // The carrier code and mail number of the bound parcel fill the two query
                // parameters.
                val url = java.lang.String.format("assistant://vivo.com/guide?to=expressscan&cpcode=%s&mailno=%s", mExpressInfo.cpCode, mExpressInfo.mailNo)
                mIMainAppModuleService.jumpToDeeplink4App(url,"",context,"9001", false)
                isDataResult = true
            }
            // Four separate views share the copy action. Each one copies the mail number and shows
            // a confirmation toast.
            R.id.express_company_name, R.id.express_num, R.id.express_iv_clipdata, R.id.express_update_layout ->{
                if(BaseUtils.isFastClick(500)){
                    HiLogger.logMessage(TAG,"onClick: click too fast!!!")
                    return
                }
                joviExpressHelper.copyExpressNumber(context,mExpressInfo.mailNo)
                ToastUtils.showToast(context,R.string.jovicard_express_num_already_copy, Toast.LENGTH_SHORT)
                TOKEN = "11"
                sOps2 = "4"
                isDataResult = true
            }
            else ->{
                // Falls back to goToExpressApp when the helper says the source app cannot be opened.
                if(joviExpressHelper.isAssistantNewVersion(mExpressInfo)){
                    joviExpressHelper.jumpToExpressByDataSource(mExpressInfo)
                }else{
                    joviExpressHelper.goToExpressApp(mExpressInfo)
                }
            }
        }
        // Only the scan and copy branches set isDataResult. Taps on the row itself, or on any
        // other view, navigate without reporting.
        if(isDataResult){
            CardReporter.getInstance().reportCardEvent(expressesMultiCard.cardType, expressesMultiCard.token, expressesMultiCard.cardStatus, expressesMultiCard.getListOps(), expressesMultiCard.cardPrivateData, TOKEN, sOps2, sStatus, expressesMultiCard.pageStatus);
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Registering the row itself sends taps outside the listed children to the else branch of
        // onClick. Each !! throws if the inflated layout lacks that id.
        setOnClickListener(this)
        findViewById<ClickableImageViewAlpha>(R.id.express_scan_code)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.express_company_name)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.express_num)!!.setOnClickListener(this)
        findViewById<ClickableTextViewBG>(R.id.express_iv_clipdata)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.express_update_layout)!!.setOnClickListener(this)
        // Only the status text gets the adjusted font weight, and it is set once per inflation.
        val textview = findViewById<TextView>(R.id.express_status)!!
        val textPaint: TextPaint = textview.paint
        TextPaintUtils.setFontWeight(textPaint, 75, 2)
    }

    /**
     * Binds every visible field from expressInfo and sets each view's visibility explicitly, so
     * the method can rebind a row after reset or after another parcel. Status and company text are
     * replaced only when they differ from what is shown.
     */
    fun refreshViews(expressesCard: ExpressesMultiCard, expressInfo: ExpressInfo){
        mExpressInfo = expressInfo
        expressesMultiCard = expressesCard
        var expressStatus : CharSequence? = expressInfo.status
        if(!TextUtils.equals(expressStatus, findViewById<TextView>(R.id.express_status)!!.text)){
            findViewById<TextView>(R.id.express_status)!!.setText(expressStatus)
        }
        // Any expType other than 0 or 1 hides the direction icon.
        when(mExpressInfo.expType){
            0 -> { //收件
                findViewById<ClickableImageViewAlpha>(R.id.express_iv_direction)!!.visibility = View.VISIBLE
                findViewById<ClickableImageViewAlpha>(R.id.express_iv_direction)!!.setImageResource(R.drawable.jovicard_express_direction_receive)
            }
            1 -> {  //发件
                findViewById<ClickableImageViewAlpha>(R.id.express_iv_direction)!!.visibility = View.VISIBLE
                findViewById<ClickableImageViewAlpha>(R.id.express_iv_direction)!!.setImageResource(R.drawable.jovicard_express_direction_send)
            }
            else -> {
                findViewById<ClickableImageViewAlpha>(R.id.express_iv_direction)!!.visibility = View.GONE
            }
        }
        // The scan button is shown only for codeState 1, 2 or 3.
        var codeState : Boolean = isNeedScanView(expressInfo.codeState)
        if(codeState){
            findViewById<ClickableImageViewAlpha>(R.id.express_scan_code)!!.visibility = View.VISIBLE
        }else{
            findViewById<ClickableImageViewAlpha>(R.id.express_scan_code)!!.visibility = View.GONE
        }

        // A null or empty detail hides the line and clears its text.
        var logisticsDetail : CharSequence? = expressInfo.logisticsDetail
        if(TextUtils.isEmpty(logisticsDetail)){
            findViewById<TextView>(R.id.express_logistics_detail)!!.visibility = View.GONE
            findViewById<TextView>(R.id.express_logistics_detail)!!.setText("")
        }else{
            findViewById<TextView>(R.id.express_logistics_detail)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.express_logistics_detail)!!.setText(logisticsDetail)
        }

        var companyName : CharSequence? = expressInfo.company
        if(!TextUtils.equals(companyName, findViewById<TextView>(R.id.express_company_name)!!.text)){
            findViewById<TextView>(R.id.express_company_name)!!.setText(companyName)
        }

        // Location priority: arriveTime, then cabinetPosition, then city. The fallbacks are used
        // only when arriveTime is empty and no logistics detail is shown. For example, an empty
        // arriveTime, empty detail and a cabinetPosition of "A3" show "A3".
        var newLocation : String? = expressInfo.arriveTime
        // These statusInteger values hide the location outright, even when newLocation is present.
        if(expressInfo.statusInteger == 10 || expressInfo.statusInteger == 9 || expressInfo.statusInteger == 1 || expressInfo.statusInteger == 7 || expressInfo.statusInteger == 8) {
            findViewById<TextView>(R.id.express_location)!!.setText("")
            findViewById<TextView>(R.id.express_location)!!.setVisibility(View.GONE)
        }else if(!TextUtils.isEmpty(newLocation)){
            findViewById<TextView>(R.id.express_location)!!.setText(newLocation)
            findViewById<TextView>(R.id.express_location)!!.setVisibility(View.VISIBLE)
        }else{
            if(TextUtils.isEmpty(logisticsDetail)){
                var signeraddress = expressInfo.cabinetPosition
                var asignaddress = expressInfo.city
                if(!TextUtils.isEmpty(signeraddress)){
                    findViewById<TextView>(R.id.express_location)!!.setVisibility(View.VISIBLE)
                    if(!TextUtils.equals(signeraddress, findViewById<TextView>(R.id.express_location)!!.text)){
                        findViewById<TextView>(R.id.express_location).setText(signeraddress)
                    }
                }else if(!TextUtils.isEmpty(asignaddress)){
                    findViewById<TextView>(R.id.express_location)!!.setVisibility(View.VISIBLE)
                    if(!TextUtils.equals(asignaddress, findViewById<TextView>(R.id.express_location)!!.text)){
                        findViewById<TextView>(R.id.express_location).setText(asignaddress)
                    }
                }else{
                    findViewById<TextView>(R.id.express_location)!!.setText("")
                    findViewById<TextView>(R.id.express_location)!!.setVisibility(View.GONE)
                }
            }else{
                findViewById<TextView>(R.id.express_location)!!.setText("")
                findViewById<TextView>(R.id.express_location)!!.setVisibility(View.GONE)
            }
        }

        // The update line appears only when a data source string is present. It reads as the
        // source prefix, the source, two spaces, then the formatted modification time.
        if(!TextUtils.isEmpty(expressInfo.dataSourceStr)){
            var time : String? = null
            val updateTime = expressInfo.lastModifyTime
            if(updateTime != null){
                // lastModifyTime must parse as a Long, or parseLong throws NumberFormatException
                // and the bind stops at this point.
                time = TimeUtils.getFilmDateString(context, java.lang.Long.parseLong(updateTime), "Asia/Shanghai")
            }
            var updateInfo = getDataRealSource(expressInfo.dataSourceStr) + "  " + time
            findViewById<TextView>(R.id.express_update_info)!!.setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.express_update_info)!!.setText(updateInfo)
        }else{
            findViewById<TextView>(R.id.express_update_info)!!.setVisibility(View.GONE)
        }

        // Depends on the update-info text set just above, so this block must stay after it. The
        // tail number is shown in full-width parentheses only when both that text and tailNumber
        // are present.
        var tailNumber : String? =  expressInfo.tailNumber
        if(!TextUtils.isEmpty(tailNumber) && !findViewById<TextView>(R.id.express_update_info)!!.text.isBlank()){
            findViewById<TextView>(R.id.express_tail_number)!!.setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.express_tail_number)!!.setText("（" + tailNumber + "）")
        }else{
            findViewById<TextView>(R.id.express_tail_number)!!.setVisibility(View.GONE)
            findViewById<TextView>(R.id.express_tail_number)!!.setText("")
        }
    }

    /**
     * Clears the texts and hides only the location line. Other visibilities stay as they were
     * until refreshViews sets them again.
     */
    fun reset(){
        findViewById<TextView>(R.id.express_status)!!.setText("")
        findViewById<TextView>(R.id.express_logistics_detail)!!.setText("")
        findViewById<TextView>(R.id.express_location)!!.setText("")
        findViewById<TextView>(R.id.express_location)!!.setVisibility(View.GONE)
        findViewById<TextView>(R.id.express_company_name)!!.setText("")
        findViewById<TextView>(R.id.express_update_info)!!.setText("")
        findViewById<TextView>(R.id.express_tail_number)!!.setText("")
    }

    /**
     * Prepends the localized source label to the raw source string.
     */
    private fun getDataRealSource(dataSource: String) :String{
        return context.resources.getString(R.string.express_data_source) + dataSource
    }

    /**
     * Values 1 to 3 need the scan button. Zero, negative and all other values do not.
     */
    private fun isNeedScanView(codeState: Int): Boolean{
        if(codeState == 0){
            return false
        }
        if(codeState == 1 || codeState == 2 || codeState == 3){
            return true
        }
        return false
    }

 }
