/*
 * Shows up to four columns of text pairs, each a main line over a description line, with divider
 * views whose background colour follows the display mode. onFinishInflate looks up the column
 * containers, text views and dividers. fillData then reads the day, night and font lists and the
 * click data from a Bundle, caps text widths by column count, and calls updateContent.
 * updateContent checks colour mode first, then night mode, then falls back to the day texts; it
 * fills as many columns as the main list has entries and hides the rest. The lists are kept in
 * fields so stateChange can rerun updateContent for flags 1 and 2 without a new bundle, so
 * fillData must run before such a refresh can show anything.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.dynamiccard.resolver.PropertyHelper
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorTextData
import com.vivo.framework.themeicon.ThemeIconManager

/**
 * @class FourXTwoMulticolSubLayout
 * @brief 通用卡片4*2多列小布局
 * @details 通用卡片4*2多列小布局
 */
@Keep
class FourXTwoMulticolSubLayout : LinearLayout, ITransform {

    /**
     * The flag is put in front of every log message of this view; before setFlag is called, the
     * string template prints it as "null".
     */
    override fun setFlag(flag: String){
        logFlag = flag
    }

    /**
     * Log tag shared by every VivoLog call in this class.
     */
    private val TAG = "4*2MulticolSubLayout"

    private var logFlag:String? = null

    /**
     * Text views found in onFinishInflate; entry i of a main or description list goes to column i
     * + 1, in the order first, second, third, forth.
     */
    private var mFirstMain: TextView? = null
    private var mFirstDesc: TextView? = null
    private var mSecondMain: TextView? = null
    private var mSecondDesc: TextView? = null
    private var mThirdMain: TextView? = null
    private var mThirdDesc: TextView? = null
    private var mForthMain: TextView? = null
    private var mForthDesc: TextView? = null

    /**
     * Column containers; these are the only views whose visibility this class changes.
     */
    private var mFirstArea:LinearLayout?=null
    private var mSecondArea:LinearLayout?=null
    private var mThirdArea:LinearLayout?=null
    private var mForthArea:LinearLayout?=null

    /**
     * Only the background colour of the dividers is changed here, never their visibility; divider
     * n is recoloured when the column count is at least n + 1.
     */
    private var mDivider1:View? = null
    private var mDivider2:View? = null
    private var mDivider3:View? = null

    /**
     * Highest column count that makes columns visible in updateContent; a list with more entries
     * only logs an error.
     */
    private val MAX_COLUMNS: Int = 4

    private var mMainContents: ArrayList<CharSequence>? = null // 上栏文本
    /**
     * The night lists are read only when night mode is on and colour mode is off; in colour mode
     * the day lists are converted instead.
     */
    private var mMainContentsNight: ArrayList<CharSequence>? = null // 上栏文本夜晚模式
    private var mDescContents: ArrayList<CharSequence>? = null // 下栏文本
    private var mDescContentsNight: ArrayList<CharSequence>? = null //下栏文本夜晚模式

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
    }

    /**
     * Only flags 1 and 2 trigger a refresh, and it reuses the lists stored by the last fillData;
     * before any fillData the main list is null, so the refresh only logs an error.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1 || stateFlag == 2) {
            updateContent()
        }
    }

    /**
     * @class FourXTwoMulticolSubLayout
     * @brief 通用卡片4*2多列小布局
     * @param context 上下文
     */
    constructor(context: Context) : this(context, null) {

    }

    /**
     * @class FourXTwoMulticolSubLayout
     * @brief 通用卡片4*2多列小布局
     * @param context 上下文
     * @param attrs 属性
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    /**
     * @class FourXTwoMulticolSubLayout
     * @brief 通用卡片4*2多列小布局
     * @param context 上下文
     * @param attrs 属性
     * @param defStyleAttr 样式属性
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    ) {

    }

    /**
     * @class FourXTwoMulticolSubLayout
     * @brief 通用卡片4*2多列小布局
     * @param context 上下文
     * @param attrs 属性
     * @param defStyleAttr 样式属性
     * @param defStyleRes 样式资源
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {

    }

    /**
     * @brief view加载完毕后执行此方法
     */
    override fun onFinishInflate() {
        // super runs first so the inflated children exist when they are looked up; a missing id
        // leaves its field null, and every later ?. call on it does nothing.
        super.onFinishInflate()

        // fillData and updateContent go only through these fields, so this lookup has to happen
        // before data is filled in.
        mFirstArea = this.findViewById(R.id.multicol_sublayout_first)
        mFirstMain = this.findViewById(R.id.multicol_sublayout_first_main)
        mFirstDesc = this.findViewById(R.id.multicol_sublayout_first_desc)

        mSecondArea = this.findViewById(R.id.multicol_sublayout_second)
        mSecondMain = this.findViewById(R.id.multicol_sublayout_second_main)
        mSecondDesc = this.findViewById(R.id.multicol_sublayout_second_desc)

        mDivider1 = this.findViewById(R.id.divider1)

        mThirdArea = this.findViewById(R.id.multicol_sublayout_third)
        mThirdMain = this.findViewById(R.id.multicol_sublayout_third_main)
        mThirdDesc = this.findViewById(R.id.multicol_sublayout_third_desc)

        mDivider2 = this.findViewById(R.id.divider2)

        mForthArea = this.findViewById(R.id.multicol_sublayout_forth)
        mForthMain = this.findViewById(R.id.multicol_sublayout_forth_main)
        mForthDesc = this.findViewById(R.id.multicol_sublayout_forth_desc)

        mDivider3 = this.findViewById(R.id.divider3)


    }

    /**
     * 加载完毕后，填充数据显示
     *
     * @param dataBundle 数据包
     */
    override fun fillData(dataBundle: Bundle) {
        // 获取主栏文本
        VivoLog.d(TAG, "${logFlag}fillData dataBundle=${dataBundle}")

        // The size of this list sets both the max widths below and the number of visible columns
        // in updateContent; the description lists are never used to count columns.
        mMainContents = dataBundle.getCharSequenceArrayList("lv.service.card.helparea.multicol.data.mainContentList")

        // A missing list gives a null size, which matches no number and goes to the else branch.
        when (mMainContents?.size) {
            // Counts 0 and 1 leave any max width from an earlier fillData unchanged.
            0 -> {
            }

            1 -> {
            }

            2 -> {
                // With two columns, both columns get the same cap, 130 passed through
                // PropertyHelper.dip2px, for the main and the description text.
                mFirstMain?.setMaxWidth(PropertyHelper.dip2px(context, 130f))
                mFirstDesc?.setMaxWidth(PropertyHelper.dip2px(context, 130f))
                mSecondMain?.setMaxWidth(PropertyHelper.dip2px(context, 130f))
                mSecondDesc?.setMaxWidth(PropertyHelper.dip2px(context, 130f))
            }

            3 -> {
                // With three columns the caps shrink from left to right, 100, then 80, then 50
                // before conversion, so the first column keeps the most room.
                mFirstMain?.setMaxWidth(PropertyHelper.dip2px(context, 100f))
                mFirstDesc?.setMaxWidth(PropertyHelper.dip2px(context, 100f))
                mSecondMain?.setMaxWidth(PropertyHelper.dip2px(context, 80f))
                mSecondDesc?.setMaxWidth(PropertyHelper.dip2px(context, 80f))
                mThirdMain?.setMaxWidth(PropertyHelper.dip2px(context, 50f))
                mThirdDesc?.setMaxWidth(PropertyHelper.dip2px(context, 50f))

            }

            // Four columns use the same three caps as three; the fourth column's text views get no
            // max width in this branch.
            4 -> {
               mFirstMain?.setMaxWidth(PropertyHelper.dip2px(context, 100f))
                mFirstDesc?.setMaxWidth(PropertyHelper.dip2px(context, 100f))
                mSecondMain?.setMaxWidth(PropertyHelper.dip2px(context, 80f))
                mSecondDesc?.setMaxWidth(PropertyHelper.dip2px(context, 80f))
                mThirdMain?.setMaxWidth(PropertyHelper.dip2px(context, 50f))
                mThirdDesc?.setMaxWidth(PropertyHelper.dip2px(context, 50f))

            }
            else -> {
                // Reached for a null list or more than four entries; nothing is capped, and the
                // method goes on to updateContent and the fonts anyway.
                VivoLog.e(TAG, "${logFlag}fillData error ${mMainContents?.size}")
            }
        }

        // The text lists are stored in fields so updateContent can run again from stateChange; the
        // font names are kept only for this call.
        mMainContentsNight =
            dataBundle.getCharSequenceArrayList("lv.service.card.helparea.multicol.data.mainContentList.night")
        val mMainContentsFamilyName = dataBundle.getStringArrayList("lv.service.card.helparea.multicol.data.mainContentList.familyName")

        mDescContents = dataBundle.getCharSequenceArrayList("lv.service.card.helparea.multicol.data.descContentList")
        mDescContentsNight =
            dataBundle.getCharSequenceArrayList("lv.service.card.helparea.multicol.data.descContentList.night")
        val mDescContentsFamilyName = dataBundle.getStringArrayList("lv.service.card.helparea.multicol.data.descContentList.familyName")

        VivoLog.d(TAG, "${logFlag}fillData mainContents=${mMainContents}, descContents=${mDescContents}")

        // updateContent runs before the fonts and the click handler are set, and none of them
        // depend on each other's result.
        updateContent()

        // Font entry i is applied to column i + 1 whether or not that column is visible; with two
        // entries, only the first and second main texts change font, the others keep their
        // previous typeface, and entries past the fourth are ignored.
        if (mMainContentsFamilyName != null && mMainContentsFamilyName.size >= 1) // 主标题的字体
        {
            TypefaceHelper.applyTypeface(mMainContentsFamilyName[0], mFirstMain)
        }

        if (mMainContentsFamilyName != null && mMainContentsFamilyName.size >= 2) {
            TypefaceHelper.applyTypeface(mMainContentsFamilyName[1], mSecondMain)
        }

        if (mMainContentsFamilyName != null && mMainContentsFamilyName.size >= 3) {
            TypefaceHelper.applyTypeface(mMainContentsFamilyName[2], mThirdMain)
        }

        if (mMainContentsFamilyName != null && mMainContentsFamilyName.size >= 4) {
            TypefaceHelper.applyTypeface(mMainContentsFamilyName[3], mForthMain)
        }

        // The description fonts follow the same index-to-column rule, independent of the main font
        // list's length.
        if (mDescContentsFamilyName != null && mDescContentsFamilyName.size >= 1) // 描述文本的字体
        {
            TypefaceHelper.applyTypeface(mDescContentsFamilyName[0], mFirstDesc)
        }

        if (mDescContentsFamilyName != null && mDescContentsFamilyName.size >= 2) {
            TypefaceHelper.applyTypeface(mDescContentsFamilyName[1], mSecondDesc)
        }

        if (mDescContentsFamilyName != null && mDescContentsFamilyName.size >= 3) {
            TypefaceHelper.applyTypeface(mDescContentsFamilyName[2], mThirdDesc)
        }

        if (mDescContentsFamilyName != null && mDescContentsFamilyName.size >= 4) {
            TypefaceHelper.applyTypeface(mDescContentsFamilyName[3], mForthDesc)
        }

        // 设置点击事件
        val jumpData = dataBundle.getBundle("lv.service.card.clickData")
        // The click listener is set only when the bundle carries click data. Without it, a
        // listener from an earlier fillData is removed.
        if (jumpData != null) {
            // The lambda captures the jumpData of this call, so a later fillData replaces the
            // handler together with its data.
            this.setOnClickListener { view ->
                VivoLog.d(TAG, "${logFlag}clicked")
                JumpHelper.handleJump(context, jumpData, view)
            }
        } else {
            VivoLog.e(TAG, "${logFlag}fillData no click data")
            this.setOnClickListener(null)
            // setOnClickListener marks the view clickable even when given null, so clickable is
            // switched off again afterwards.
            this.isClickable = false
        }
    }

    /**
     * 根据日夜间状态，主题景深状态，更新ui展示
     */
    fun updateContent() {

        // Each field is read once into a local val so the null and size checks below smart-cast; a
        // var property could not be smart-cast.
        val mainContents = mMainContents
        val mainContentsNight = mMainContentsNight
        val descContents = mDescContents
        val descContentsNight = mDescContentsNight

        val textCount = mainContents?.size
        // Both modes are read fresh on every call, so a refresh after a state change picks up the
        // new values.
        val isNightMode = StateChangedObserver.getInstance().isNightMode()
        val isColorMode = StateChangedObserver.getInstance().checkColorMode()

        VivoLog.e(TAG, "${logFlag}updateContent length=${textCount}, isNightMode=${isNightMode}")

        // Showing every column first lets a rise in count undo earlier hiding; for example, after
        // a call with two entries hid the third and fourth columns, a call with four entries shows
        // all four again.
        if (textCount != null && textCount in 1..MAX_COLUMNS) {
            mFirstArea?.visibility = View.VISIBLE
            mSecondArea?.visibility = View.VISIBLE
            mThirdArea?.visibility = View.VISIBLE
            mForthArea?.visibility = View.VISIBLE
        }

        // A null count or a count above four goes to the else branch, which changes no text and no
        // visibility, so the views keep what the previous call left.
        when (textCount) {
            // With an empty list every column is hidden. Other counts show every column first and
            // then hide only the columns past the count.
            0 -> {
                // 控制各水平View的显隐
                mFirstArea?.visibility = View.GONE
                mSecondArea?.visibility = View.GONE
                mThirdArea?.visibility = View.GONE
                mForthArea?.visibility = View.GONE
            }

            // Colour mode is checked before night mode, so with both on, the day text converted by
            // getColorTextData is shown and the night list is not used.
            1 -> {
                if (isColorMode) {

                    if (mainContents != null && mainContents.size >= 1) {

                        mFirstMain?.text = mainContents[0].getColorTextData()
                    }

                } else if (isNightMode) {

                    // A night list shorter than the count skips the assignment, so the column
                    // keeps its text from the previous update.
                    if (mainContentsNight != null && mainContentsNight.size >= 1) {

                        mFirstMain?.text = mainContentsNight[0]
                    }

                } else {

                    if (mainContents != null && mainContents.size >= 1) {

                        mFirstMain?.text = mainContents[0]
                    }
                }


                // The description text is chosen separately with the same mode order, and its
                // lists are only checked against the count; a shorter description list leaves the
                // old descriptions in place even when the main texts change.
                if (isColorMode) {

                    if ((descContents != null && descContents.size >= 1)) {
                        mFirstDesc?.text = descContents[0].getColorTextData()

                    }

                } else if (isNightMode) {

                    if (descContentsNight != null && descContentsNight.size >= 1) {

                        mFirstDesc?.text = descContentsNight[0]
                    }

                } else {

                    if ((descContents != null && descContents.size >= 1)) {
                        mFirstDesc?.text = descContents[0]

                    }

                }


                // 控制各水平View的显隐
                mSecondArea?.visibility = View.GONE
                mThirdArea?.visibility = View.GONE
                mForthArea?.visibility = View.GONE
            }

            // Two columns: the first two are filled, divider1 is recoloured, and columns three and
            // four are hidden.
            2 -> {


                if (isColorMode) {

                    if (mainContents != null && mainContents.size >= 2) {

                        mFirstMain?.text = mainContents[0].getColorTextData()
                        mSecondMain?.text = mainContents[1].getColorTextData()
                        // In colour mode the divider takes the theme icon foreground colour; night
                        // mode uses white and day mode black.
                        mDivider1?.setBackgroundColor(
                            ThemeIconManager.getInstance().getIconForeColor()
                        )
                    }

                } else if (isNightMode) {

                    // The divider is recoloured only inside this check, so a short night list
                    // leaves both the texts and divider1 in their previous colours.
                    if (mainContentsNight != null && mainContentsNight.size >= 2) {

                        mFirstMain?.text =
                            mainContentsNight[0]
                        mSecondMain?.text = mainContentsNight[1]
                        mDivider1?.setBackgroundColor(Color.WHITE)
                    }

                } else {

                    if (mainContents != null && mainContents.size >= 2) {

                        mFirstMain?.text = mainContents[0]
                        mSecondMain?.text = mainContents[1]
                        mDivider1?.setBackgroundColor(Color.BLACK)
                    }
                }


                if (isColorMode) {
                    if (descContents != null && descContents.size >= 2) {


                        mFirstDesc?.text = descContents[0].getColorTextData()
                        mSecondDesc?.text = descContents[1].getColorTextData()

                    }

                } else if (isNightMode) {
                    if (descContentsNight != null && descContentsNight.size >= 2) {

                        mFirstDesc?.text =
                            descContentsNight[0]
                        mSecondDesc?.text = descContentsNight[1]

                    }

                } else {
                    if (descContents != null && descContents.size >= 2) {

                        mFirstDesc?.text = descContents[0]
                        mSecondDesc?.text = descContents[1]
                    }


                }

                // 控制各水平View的显隐
                mThirdArea?.visibility = View.GONE
                mForthArea?.visibility = View.GONE
            }

            // Three columns: divider1 and divider2 are recoloured together with the texts, and
            // only the fourth column is hidden.
            3 -> {


                if (isColorMode) {

                    if (mainContents != null && mainContents.size >= 3) {

                        mFirstMain?.text = mainContents[0].getColorTextData()
                        mSecondMain?.text = mainContents[1].getColorTextData()

                        mThirdMain?.text = mainContents[2].getColorTextData()

                        mDivider1?.setBackgroundColor(
                            ThemeIconManager.getInstance().getIconForeColor()
                        )
                        mDivider2?.setBackgroundColor(
                            ThemeIconManager.getInstance().getIconForeColor()
                        )

                    }

                } else if (isNightMode) {

                    // Example: night mode, colour mode off, and three night entries; the first
                    // three columns get the night texts, divider1 and divider2 turn white, and the
                    // fourth area is hidden.
                    if (mainContentsNight != null && mainContentsNight.size >= 3) {

                        mFirstMain?.text =
                            mainContentsNight[0]
                        mSecondMain?.text = mainContentsNight[1]

                        mThirdMain?.text = mainContentsNight[2]
                        mDivider1?.setBackgroundColor(Color.WHITE)
                        mDivider2?.setBackgroundColor(Color.WHITE)

                    }

                } else {

                    if (mainContents != null && mainContents.size >= 3) {

                        mFirstMain?.text = mainContents[0]
                        mSecondMain?.text = mainContents[1]

                        mThirdMain?.text = mainContents[2]

                        mDivider1?.setBackgroundColor(Color.BLACK)
                        mDivider2?.setBackgroundColor(Color.BLACK)
                    }
                }


                if (isColorMode) {
                    if (descContents != null && descContents.size >= 3) {


                        mFirstDesc?.text = descContents[0].getColorTextData()
                        mSecondDesc?.text = descContents[1].getColorTextData()

                        mThirdDesc?.text = descContents[2].getColorTextData()
                    }

                } else if (isNightMode) {
                    if (descContentsNight != null && descContentsNight.size >= 3) {

                        mFirstDesc?.text =
                            descContentsNight[0]
                        mSecondDesc?.text = descContentsNight[1]

                        mThirdDesc?.text = descContentsNight[2]
                    }

                } else {

                    if (descContents != null && descContents.size >= 3) {

                        mFirstDesc?.text = descContents[0]
                        mSecondDesc?.text = descContents[1]

                        mThirdDesc?.text = descContents[2]
                    }


                }

                // 控制各水平View的显隐

                mForthArea?.visibility = View.GONE
            }

            // Four columns hide nothing; every area stays visible from the earlier step, and all
            // three dividers are recoloured.
            4  -> {


                if (isColorMode) {

                    if (mainContents != null && mainContents.size >= 4) {

                        mFirstMain?.text = mainContents[0].getColorTextData()
                        mSecondMain?.text = mainContents[1].getColorTextData()

                        mThirdMain?.text = mainContents[2].getColorTextData()

                        mForthMain?.text = mainContents[3].getColorTextData()

                        mDivider1?.setBackgroundColor(
                            ThemeIconManager.getInstance().getIconForeColor()
                        )
                        mDivider2?.setBackgroundColor(
                            ThemeIconManager.getInstance().getIconForeColor()
                        )
                        mDivider3?.setBackgroundColor(
                            ThemeIconManager.getInstance().getIconForeColor()
                        )

                    }

                } else if (isNightMode) {

                    // All four night entries are required; with only three, no night text or
                    // divider colour changes for this count.
                    if (mainContentsNight != null && mainContentsNight.size >= 4) {

                        mFirstMain?.text =
                            mainContentsNight[0]
                        mSecondMain?.text = mainContentsNight[1]

                        mThirdMain?.text = mainContentsNight[2]

                        mForthMain?.text = mainContentsNight[3]

                        mDivider1?.setBackgroundColor(Color.WHITE)
                        mDivider2?.setBackgroundColor(Color.WHITE)
                        mDivider3?.setBackgroundColor(Color.WHITE)

                    }

                } else {

                    if (mainContents != null && mainContents.size >= 4) {

                        mFirstMain?.text = mainContents[0]
                        mSecondMain?.text = mainContents[1]

                        mThirdMain?.text = mainContents[2]

                        mForthMain?.text = mainContents[3]

                        mDivider1?.setBackgroundColor(Color.BLACK)
                        mDivider2?.setBackgroundColor(Color.BLACK)
                        mDivider3?.setBackgroundColor(Color.BLACK)
                    }
                }


                if (isColorMode) {
                    if (descContents != null && descContents.size >= 4) {


                        mFirstDesc?.text = descContents[0].getColorTextData()
                        mSecondDesc?.text = descContents[1].getColorTextData()

                        mThirdDesc?.text = descContents[2].getColorTextData()
                        mForthDesc?.text = descContents[3].getColorTextData()

                    }

                } else if (isNightMode) {
                    // The night descriptions also need four entries; otherwise all four
                    // descriptions keep their earlier text, while the main texts may still have
                    // changed above.
                    if (descContentsNight != null && descContentsNight.size >= 4) {

                        mFirstDesc?.text =
                            descContentsNight[0]
                        mSecondDesc?.text = descContentsNight[1]

                        mThirdDesc?.text = descContentsNight[2]
                        mForthDesc?.text = descContentsNight[3]

                    }

                } else {

                    if (descContents != null && descContents.size >= 4) {

                        mFirstDesc?.text = descContents[0]
                        mSecondDesc?.text = descContents[1]

                        mThirdDesc?.text = descContents[2]
                        mForthDesc?.text = descContents[3]

                    }


                }

            }

            else ->
            {
                // Example: a main list of five entries lands here, so the columns keep the
                // visibility and text they had before.
                VivoLog.e(TAG, "${logFlag}fillData error ${textCount}")
            }
        }
    }
}
