/*
 * Shows one text value from an OfficialExpressBean's test object in a card built on
 * BaseOfficialView. onFinishInflate binds the tv_test_str TextView into testStr, and setData later
 * copies showStr into it. setData must therefore run only after inflation has finished. Most of
 * the lifecycle, scroll, exposure and night-mode callbacks only write a log line under TAG.
 */
package com.vivo.hiboard.card.recommandcard.officialexpress.cardstyle

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.vivo.hiboard.R
import com.vivo.mirafen.card.recommandcard.model.bean.OfficialExpressBean
import com.vivo.mirafen.card.recommandcard.model.bean.TestObject
import com.vivo.hiboard.card.recommandcard.officialexpress.baseview.BaseOfficialView
import app.viewclick.OpViewCallback
import com.vivo.hiboard.utils.log.HiLogger

class TestOfficialView : BaseOfficialView {

    //写构造方法
    constructor(context: Context) : this(context, null) {}
    /**
     * Each shorter constructor delegates downward, filling in a null attrs and 0 for defStyleAttr
     * and defStyleRes, so every path ends in the four-argument super call.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {}

    companion object {
        private const val TAG = "TestOfficialView"
    }

    /**
     * Holds the test object from the bean given to the latest setData call. It is null when that
     * bean or its testObject was null.
     */
    private var mTestObject: TestObject? = null
    /**
     * Assigned only in onFinishInflate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var testStr: TextView

    override fun setData(bean: OfficialExpressBean?, callback: OpViewCallback?) {
        mTestObject = bean?.testObject
        // On a null test object the method returns before touching testStr, so the view keeps
        // whatever text it showed before.
        if (mTestObject == null) {
            return
        }
        testStr.text = mTestObject?.showStr
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // 找到布局中的控件
        testStr = findViewById(R.id.tv_test_str)
    }


    override fun onNexFoldStateChanged(isFoldState: Boolean) { //Nex大小屏变化回调接口
    }

    override fun onMovingIn(inMode: Int) {
        HiLogger.log(TAG, "onMovingIn")
    }

    override fun onMovingOut(outMode: Int) {
        HiLogger.log(TAG, "outMode")
    }

    override fun onScrollStart() {
        HiLogger.log(TAG, "onScrollStart")
    }

    override fun onScrollStop() {
        HiLogger.log(TAG, "onScrollStop")
    }

    override fun onActivityLifecycleChange(lifecycleMode: Int) {
        HiLogger.log(TAG, "onActivityLifecycleChange")
    }

    override fun getCardPrivateData(): String {
        return ""
    }

    override fun getCardStatus(): String {
        return ""
    }

    override fun getPageStatus(): String {
        return ""
    }

    override fun cardExpose() {
        HiLogger.log(TAG, "cardExpose")
    }

    override fun onRemoved(release: Boolean) {
        HiLogger.log(TAG, "onRemoved")
    }

    override fun moreClick() {
        HiLogger.log(TAG, "点击了忽略")
    }

    override fun onNightModeChange(isNightMode: Boolean) {
        HiLogger.log(TAG, "onNightModeChange")
    }
}
