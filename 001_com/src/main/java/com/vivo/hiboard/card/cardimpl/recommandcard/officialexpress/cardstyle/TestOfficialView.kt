/*
 * Shows a single text taken from the bean's testObject as one style of official card.
 * onFinishInflate binds the TextView and setData fills it, so inflation has to finish before data
 * arrives. The lifecycle, scroll and mode callbacks only log or do nothing, and the status getters
 * return empty strings.
 */
package com.vivo.hiboard.card.cardimpl.recommandcard.officialexpress.cardstyle

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.log.AppLog
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OfficialExpressBean
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TestObject
import com.vivo.mirafen.card.cardimpl.recommandcard.officialexpress.baseview.BaseOfficialView
import com.vivo.hiboard.widgetcard.R
import app.viewclick.OpViewCallback

class TestOfficialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseOfficialView(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "TestOfficialView"
    }

    private lateinit var testStr: TextView
    private var mTestObject: TestObject? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // testStr is lateinit, so a setData call before this runs throws on the text assignment
        // whenever the bean carries a testObject.
        testStr = findViewById(R.id.tv_test_str)
    }

    override fun onNexFoldStateChanged(isFoldState: Boolean) {

    }

    override fun setData(officialExpressBean: OfficialExpressBean?, onOpViewCallback: OpViewCallback?) {
        // The field is overwritten even with null, and in that case the early return leaves the
        // previously shown text on screen.
        mTestObject = officialExpressBean?.testObject
        if (mTestObject == null) return
        testStr.text = mTestObject?.showStr

    }

    /**
     * Getters return empty strings rather than null, so callers reading card, page or private
     * status always get a non-null value.
     */
    override fun getCardStatus(): String {
        return ""
    }

    override fun getPageStatus(): String {
        return ""
    }

    override fun getCardPrivateData(): String {
        return ""
    }

    override fun cardExpose() {
        AppLog.debugLegacy(TAG, "cardExpose")
    }

    override fun moreClick() {
        AppLog.debugLegacy(TAG, "点击了忽略")
    }

    override fun onActivityLifecycleChange(lifecycleMode: Int) {
        AppLog.debugLegacy(TAG, "onActivityLifecycleChange")
    }

    override fun onMovingIn(inMode: Int) {
        AppLog.debugLegacy(TAG, "onMovingIn")
    }

    override fun onMovingOut(outMode: Int) {
        AppLog.debugLegacy(TAG, "outMode")
    }

    override fun onNightModeChange(isNightMode: Boolean) {
        AppLog.debugLegacy(TAG, "onNightModeChange")
    }

    override fun onRadiusChange(updateRadius: Int) {

    }

    override fun onRemoved(release: Boolean) {
        AppLog.debugLegacy(TAG, "onRemoved")
    }

    override fun onScheduleCardUpdateTime() {

    }

    override fun onScrollStart() {
        AppLog.debugLegacy(TAG, "onScrollStart")
    }

    override fun onScrollStop() {
        AppLog.debugLegacy(TAG, "onScrollStop")
    }

}
