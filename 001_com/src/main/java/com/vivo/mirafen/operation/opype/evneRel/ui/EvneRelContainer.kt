/*
 * Hosts at most one brand template child inside an operation card and forwards card events to it.
 * On refreshCard, an EvneRelBean's fileFlag selects a template type. checkBrandTemplate builds a
 * new child only when that type differs from the current one, then refreshChild passes the beans
 * and positions. Most hooks reach the child through a null-safe call, so only their superclass
 * part runs while no child exists. Duration reporting reads ad fields straight from the inner
 * bean.
 */
package com.vivo.mirafen.operation.opype.evneRel.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import app.log.AppLog
import evnerel.EvneRelReporter
import com.vivo.mirafen.card.ICardInfo
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean

class EvneRelContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseOperationView(context , attrs , defStyleAttr , defStyleRes){

    companion object{
        private const val TAG = "EvneRelContainer"
        /**
         * Maps fileFlag to a template: 41 gives three, 73 gives two, and 1 or 67 give one. Any
         * other value, such as 0, gives -1, which leaves the card with no template.
         */
        fun resolveTemplateType(evneRelBean : EvneRelBean): Int {
            return when{
                evneRelBean.fileFlag == 41 ->{
                    AbsBrandTemplate.TYPE_BRAND_TEMPLATE_THREE
                }
                evneRelBean.fileFlag == 73 ->{
                    AbsBrandTemplate.TYPE_BRAND_TEMPLATE_TWO
                }
                evneRelBean.fileFlag == 1 || evneRelBean.fileFlag == 67 ->{
                    AbsBrandTemplate.TYPE_BRAND_TEMPLATE_ONE
                }
                else ->{
                    -1
                }
            }
        }
    }

    /**
     * Null before the first valid refresh, or after a bean whose fileFlag resolves to no template.
     */
    private var mCurrentBranchChild: AbsBrandTemplate? = null

    override fun getReportType(): String {
        return "2"
    }

    override fun isLargeBanner(): Boolean {
        // False when there is no banner bean.
        return mBannerBean?.isLargeBanner() ?: false
    }

    override fun getExposedMap(): HashMap<String, String> {
        return mCurrentBranchChild?.getExposedMap() ?: HashMap()
    }

    /**
     * Absent values become empty strings. ad_muuid prefers the uuid from materialsV2 and falls
     * back to the uuid from materials when materialsV2 or its uuid is null.
     */
    override fun getReportDurationMap(): HashMap<String, String> {
        val result :  HashMap<String , String> = HashMap()
        val bean = mInnerBean as? EvneRelBean
        result["ad_uuid"] = bean?.adUuid ?: ""
        result["ad_token"] = bean?.token ?: ""
        result["ad_pstuuid"] = bean?.positionId ?: ""
        result["ad_muuid"] = bean?.materialsV2?.uuid ?: (bean?.materials?.uuid ?: "")
        return result
    }

    override fun init() {

    }

    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {
        mCurrentBranchChild?.onMoreItemClick(config , bean)
    }

    override fun onNightModeChanged(isNightModeOn : Boolean) {
        super.onNightModeChanged(isNightModeOn)
        mCurrentBranchChild?.updateNightMode(isNightModeOn)
    }

    override fun onViewRecycled() {
        mCurrentBranchChild?.onViewRecycled()
    }

    override fun refreshCard(bean: ICardInfo?, extraInfo: Bundle?) {
        // Stays 0 without extras; Bundle.getInt also returns 0 when the key is absent.
        var refreshType = 0
        extraInfo?.apply {
            refreshType = this.getInt("refreshType")
        }

        // Any other bean type logs an error and keeps the current child and its views unchanged.
        if (bean is EvneRelBean){
            checkBrandTemplate(bean)
            mCurrentBranchChild?.refreshChild(bean , mBannerBean , mOperationBean , this.positionInPager ,
                this.positionInBanner , refreshType)
        }else{
            AppLog.error(TAG, "refresh views with invalid data")
        }
    }

    /**
     * The child is rebuilt when none exists or its template type differs, so repeated refreshes of
     * the same type reuse one view.
     */
    private fun checkBrandTemplate(evneRelBean: EvneRelBean){
        val newTemplateType = resolveTemplateType(evneRelBean)
        if(mCurrentBranchChild == null || mCurrentBranchChild == null || mCurrentBranchChild?.getTemplateType() != newTemplateType){
            // The old child is removed first so that only one template is ever attached.
            mCurrentBranchChild?.apply {
                this@EvneRelContainer.removeView(this)
            }
            mCurrentBranchChild = when(newTemplateType){
                AbsBrandTemplate.TYPE_BRAND_TEMPLATE_ONE ->{
                    EvneRelTemplateOne(context)
                }
                AbsBrandTemplate.TYPE_BRAND_TEMPLATE_TWO ->{
                    EvneRelTemplateTwo(context)
                }
                AbsBrandTemplate.TYPE_BRAND_TEMPLATE_THREE ->{
                    EvneRelTemplateThree(context)
                }
                else -> {
                    // An unresolved type leaves the field null, so later delegations are skipped
                    // and nothing is added.
                    null
                }
            }

            mCurrentBranchChild?.apply {
                // The headline is handed over before the view is attached. Index 0 makes it the
                // first child, drawn beneath the container's other children.
                this.setHeadLine(mHeadline)
                this@EvneRelContainer.addView(this , 0)
            }
        }
    }

    override fun reportItemExposed(from : String , refreshType: Int) {
        // The base exposure report runs first, whatever the bean type.
        super.reportItemExposed(from , refreshType)
        (mInnerBean as? EvneRelBean)?.run {
            // The exposure is reported only when the inner bean is a EvneRelBean, using the card's
            // position within the banner.
            EvneRelReporter.reportExposure(mInnerBean as EvneRelBean, positionInBanner)
        }
    }

    override fun reportItemMonitorExpose() {
        mCurrentBranchChild?.reportItemMonitorExpose()
    }

    override fun updateCardBg(isNightModeOn: Boolean, radius: Float) {
        mCurrentBranchChild?.updateCardBg(isNightModeOn , radius)
    }

    override fun updateRadius(radius: Float) {
        // The container's own radius is updated before the current child's.
        super.updateRadius(radius)
        mCurrentBranchChild?.updateRadius(radius)

    }
}
