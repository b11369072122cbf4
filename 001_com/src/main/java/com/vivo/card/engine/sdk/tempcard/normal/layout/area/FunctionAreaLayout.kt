/*
 * Builds a card's function area from a layout bundle as one capsule button, one to three icon
 * buttons, or one switch button. transformLayout reads the area type and the per-button layout
 * bundles, inflates the matching widgets, adds them as children and hands each widget its own
 * bundle. fillData later passes data bundles to those same widgets, and stateChange forwards state
 * flags to every widget that exists. setFlag and setTempType must run before transformLayout,
 * because the flag prefixes the children's flags and the template type decides which children are
 * hidden. transformLayout must run before fillData, which only reaches widgets that
 * transformLayout created.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout.area

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.btn.CapsuleButtonWidget
import com.vivo.card.engine.sdk.tempcard.normal.widget.btn.IconButtonWidget
import com.vivo.card.engine.sdk.tempcard.normal.widget.btn.SwitchButtonWidget

/**
 * 功能区  （CapsuleButtonWidget、IconButtonWidget、SwitchButtonWidget选其一）
 */
@Keep
class FunctionAreaLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0,
                                                   defStyleRes: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {
    private val TAG = "FunctionAreaLayout"

    /**
     * Template type from setTempType, read only in transformLayout; value 3 hides the capsule
     * button or the second and third icon buttons.
     */
    private var mTempType = 1       // 模板类型
    /**
     * Cap on icon buttons and on the list entries read by both transformLayout and fillData; a
     * longer list is cut to its first three entries.
     */
    private val MAX_NUM = 3           // 功能区按钮类控件最大数量

    private var capBtn: CapsuleButtonWidget? = null    // 胶囊按钮
    private var iconBtn1: IconButtonWidget? = null     // 图标按钮
    private var iconBtn2: IconButtonWidget? = null     // 图标按钮
    private var iconBtn3: IconButtonWidget? = null     // 图标按钮
    private var switchBtn: SwitchButtonWidget? = null  // 开关按钮
    /**
     * Prefix for log lines and for the children's flags; until setFlag is called it is null, and
     * string templates print it as the text null.
     */
    private var logFlag: String? = null

    /**
     * Area type read in transformLayout and reused by fillData to pick the receiving widget when
     * the data list has one entry; the default 1 holds until transformLayout runs.
     */
    private var mType = 1           // 1：胶囊  2：图标 3：开关

    /**
     * One wrap-content params object that is assigned to every child this layout adds.
     */
    private val itemParams = LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun setFlag(flag: String) {
        logFlag = flag
    }

    fun setTempType(type: Int) {
        this.mTempType = type
    }

    @SuppressLint("NewApi")
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        // Bundle.getInt returns 0 when the key is missing, which falls to the else branch, logs an
        // error and adds no child.
        mType = layoutBundle.getInt("lv.service.card.funcarea.layout.type")
        var layout = layoutBundle.getParcelableArrayList<Bundle>("lv.service.card.funcarea.layout.list")

        VivoLog.d(TAG, "${logFlag}transformLayout mTempType=$mTempType, mType=$mType, layout=$layout")
        when (mType) {
            1 -> {
                // Inflated without a parent so the widget can take itemParams and be added below;
                // the cast throws if the inflated root is not this widget class.
                capBtn = LayoutInflater.from(context).inflate(R.layout.lv_service_card_capsulebtn, null) as CapsuleButtonWidget?
                capBtn?.setFlag("${logFlag}capBtn_")
                capBtn?.layoutParams = itemParams
                addView(capBtn)
                // Only template type 3 hides the capsule; any other type logs an error and leaves
                // it shown.
                if (mTempType == 3) {
                    capBtn?.visibility = View.GONE
                } else {
                    VivoLog.e(TAG, "${logFlag}transformLayout error mTempType=$mTempType")
                }

                // Only the first list entry is passed to the capsule; a missing list skips this
                // step.
                layout?.let {
                    layout[0]?.let { bundle ->
                        capBtn?.transformLayout(bundle, baseTemplate)
                    }
                }
            }
            2 -> {
                // Example: a list of five bundles becomes a new ArrayList holding the first three,
                // so at most three icon buttons are built.
                if (layout != null && layout.size > MAX_NUM) {
                    layout = ArrayList(layout.subList(0, MAX_NUM))
                }
                layout?.let {
                    // The number of icon buttons created equals the list size; an empty list adds
                    // none.
                    when (layout.size) {
                        1 -> {
                            iconBtn1 = LayoutInflater.from(context).inflate(R.layout.lv_service_card_iconbtn, null) as IconButtonWidget?
                            iconBtn1?.layoutParams = itemParams
                            addView(iconBtn1)
                        }
                        2 -> {
                            iconBtn1 = LayoutInflater.from(context).inflate(R.layout.lv_service_card_iconbtn, null) as IconButtonWidget?
                            iconBtn2 = LayoutInflater.from(context).inflate(R.layout.lv_service_card_iconbtn, null) as IconButtonWidget?
                            iconBtn1?.layoutParams = itemParams
                            iconBtn2?.layoutParams = itemParams
                            addView(iconBtn1)
                            addView(iconBtn2)
                        }
                        3 -> {
                            iconBtn1 = LayoutInflater.from(context).inflate(R.layout.lv_service_card_iconbtn, null) as IconButtonWidget?
                            iconBtn2 = LayoutInflater.from(context).inflate(R.layout.lv_service_card_iconbtn, null) as IconButtonWidget?
                            iconBtn3 = LayoutInflater.from(context).inflate(R.layout.lv_service_card_iconbtn, null) as IconButtonWidget?
                            iconBtn1?.layoutParams = itemParams
                            iconBtn2?.layoutParams = itemParams
                            iconBtn3?.layoutParams = itemParams
                            addView(iconBtn1)
                            addView(iconBtn2)
                            addView(iconBtn3)
                        }
                    }
                }
                // Flags are set after creation so each button's logs carry the area prefix plus
                // its own slot name.
                iconBtn1?.setFlag("${logFlag}iconBtn1_")
                iconBtn2?.setFlag("${logFlag}iconBtn2_")
                iconBtn3?.setFlag("${logFlag}iconBtn3_")

                // Template types 1 and 2 keep every created icon button visible; type 3 leaves
                // only the first one shown.
                when (mTempType) {
                    1 -> {

                    }
                    2 -> {

                    }
                    3 -> {
                        iconBtn2?.visibility = View.GONE
                        iconBtn3?.visibility = View.GONE
                    }
                    else -> {
                        VivoLog.e(TAG, "${logFlag}transformLayout error mTempType=$mTempType")
                    }
                }

                // Each created button receives its matching list entry and unused slots are
                // hidden; example: two entries configure buttons 1 and 2 and hide button 3 if it
                // exists.
                layout?.let {
                    when (layout.size) {
                        1 -> {
                            iconBtn1?.transformLayout(layout[0], baseTemplate)
                            iconBtn2?.visibility = View.GONE
                            iconBtn3?.visibility = View.GONE
                        }
                        2 -> {
                            iconBtn1?.transformLayout(layout[0], baseTemplate)
                            iconBtn2?.transformLayout(layout[1], baseTemplate)
                            iconBtn3?.visibility = View.GONE
                        }
                        3 -> {
                            iconBtn1?.transformLayout(layout[0], baseTemplate)
                            iconBtn2?.transformLayout(layout[1], baseTemplate)
                            iconBtn3?.transformLayout(layout[2], baseTemplate)
                        }
                    }
                }
            }
            3 -> {
                // 开关
                switchBtn = LayoutInflater.from(context).inflate(R.layout.lv_service_card_switchbtn, null) as SwitchButtonWidget?
                switchBtn?.setFlag("${logFlag}switchBtn_")
                switchBtn?.layoutParams = itemParams
                // The switch receives the whole area bundle rather than a list entry, and it is
                // configured before it is added as a child.
                switchBtn?.transformLayout(layoutBundle, baseTemplate)
                VivoLog.d(TAG, "switch button refresh")
                addView(switchBtn)
            }
            else -> {
                // 暂不处理
                VivoLog.e(TAG, "${logFlag}transformLayout error mType=$mType")
            }
        }
    }

    @SuppressLint("NewApi")
    override fun fillData(dataBundle: Bundle) {
        // Same three-entry cap as transformLayout, so entry i goes to icon button i+1.
        var data = dataBundle.getParcelableArrayList<Bundle>("lv.service.card.funcarea.data.list")

        if (data != null && data.size > MAX_NUM) {
            data = ArrayList(data.subList(0, MAX_NUM))
        }
        VivoLog.d(TAG, "${logFlag}fillData data=$data")
        data?.let {
            // With one entry the stored mType picks the widget that receives it; with two or three
            // entries only icon buttons are filled, and safe calls skip any widget that
            // transformLayout did not create.
            when (data.size) {
                1 -> {
                    when (mType) {
                        1 -> {
                            val button = data[0]
                            capBtn?.fillData(button)
                        }
                        2 -> {

                            iconBtn1?.fillData(data[0])
                        }
                        3 -> {
                            val buttonSwitch = data[0]
                            switchBtn?.fillData(buttonSwitch)
                        }
                        else -> {
                            // 暂不处理
                        }
                    }
                }
                2 -> {
                    iconBtn1?.fillData(data[0])
                    iconBtn2?.fillData(data[1])
                }
                3 -> {
                    iconBtn1?.fillData(data[0])
                    iconBtn2?.fillData(data[1])
                    iconBtn3?.fillData(data[2])
                }
            }
        }
    }

    // 布局变化
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        // Flags 1 and 2 go to all five widget fields, skipping nulls; any other flag is ignored.
        when (stateFlag) {
            1, 2 -> {
                capBtn?.stateChange(stateFlag, exData)
                iconBtn1?.stateChange(stateFlag, exData)
                iconBtn2?.stateChange(stateFlag, exData)
                iconBtn3?.stateChange(stateFlag, exData)
                switchBtn?.stateChange(stateFlag, exData)
            }
        }
    }

}
