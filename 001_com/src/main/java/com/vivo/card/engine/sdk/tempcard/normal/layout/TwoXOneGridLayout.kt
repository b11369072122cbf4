/*
 * Places two horizontal grid buttons side by side and feeds each one its own entry from a list of
 * bundles. Both buttons are found in onFinishInflate, so setFlag, transformLayout and fillData
 * have an effect only after XML inflation with the two ids. transformLayout and fillData use the
 * same mapping: list entry 0 goes to the left button and entry 1 to the right. setFlag passes
 * derived prefixes to both buttons, and stateChange forwards flags 1 and 2 to them.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.btn.GridButtonWidgetHorizontal

@Keep
class TwoXOneGridLayout  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {

    val TAG = "2*1GridLayout"
    private var logFlag: String? = null

    // ui
    private var mGridBtnLeft: GridButtonWidgetHorizontal? = null
    private var mGridBtnRight: GridButtonWidgetHorizontal? = null

    /**
     * transformLayout overwrites this value, and getInt gives 0 when the key is missing, so the
     * initial 2 lasts only until that call.
     */
    private var mType = 2  // 布局类型 默认2类型


    @SuppressLint("NewApi")
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, "$logFlag" + "fillData $dataBundle")
        var list = dataBundle.getParcelableArrayList<Bundle>("lv.service.card.infoarea.main.gridlayout.data.list")
        // A one-entry list fills only the left button, and the right one keeps whatever it showed
        // before. Entries after index 1 are ignored, so a list of three uses only list[0] and
        // list[1].
        if (null != list && list.size > 0) {
            // 填充左侧按钮数据
            if (null != mGridBtnLeft) {
                mGridBtnLeft?.fillData(list[0])
            }
        }

        if (null != list && list.size > 1) {
            // 填充右侧按钮数据
            if (null != mGridBtnRight) {
                mGridBtnRight?.fillData(list[1])
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mGridBtnLeft = findViewById(R.id.grid_btn_left)
        mGridBtnRight = findViewById(R.id.grid_btn_right)
    }

    override fun setFlag(flag: String) {
        logFlag = flag
        // Prefixes are built from the new flag; for example, "card_" gives "card_gridBtnLeft_".
        // Before onFinishInflate the buttons are null and receive none.
        mGridBtnLeft?.setFlag("${flag}gridBtnLeft_")
        mGridBtnRight?.setFlag("${flag}gridBtnRight_")
    }


    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1 || stateFlag == 2) {
            mGridBtnLeft?.stateChange(stateFlag, exData)
            mGridBtnRight?.stateChange(stateFlag, exData)
        }
    }

    /**
     * 根据layout 装配左右按钮
     * @param layoutBundle 布局信息
     */
    @SuppressLint("NewApi")
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.gridlayout.layout.type")
        VivoLog.d(TAG, "$logFlag" + "transformLayout layoutBundle=$layoutBundle, mType=$mType")
        // 布局的值填充到view中
        var list = layoutBundle.getParcelableArrayList<Bundle>("lv.service.card.infoarea.main.gridlayout.layout.list")
        // A null or empty list leaves both buttons with their earlier layout.
        if (null != list && list.size > 0) {
            // 装配左侧按钮布局
            if (null != mGridBtnLeft) {
                mGridBtnLeft?.transformLayout(list[0],baseTemplate)
            }
        }

        if (null != list && list.size > 1) {
            // 装配右侧按钮布局
            if (null != mGridBtnRight) {
                mGridBtnRight?.transformLayout(list[1],baseTemplate)

            }
        }
    }

}
