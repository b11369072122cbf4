/*
 * Drives a card area made of one text header and four vertical grid buttons, all found by id in
 * onFinishInflate. transformLayout and fillData each read a list of Bundles and hand entry i to
 * button i. The header text is kept in two fields, one for day and one for night, so updateContent
 * can swap them later without new data. stateChange reruns that swap and forwards the same flag to
 * every button, and setFlag builds a log prefix for each button. Every call to a child goes
 * through a nullable reference, so a call made before inflation finishes reaches no child.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.widget.btn.GridButtonWidgetVertical

@Keep
class FourXTwoGridLayout : LinearLayout, ITransform {

    /**
     * Each shorter constructor forwards null attributes and zero style values until the
     * four-argument LinearLayout constructor is reached.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    val TAG = "4*2GridLayout"
    private var mType: Int = 1

    private var mTextView: TextView? = null //文字类型header
    /**
     * Holds the day-mode header text from the last fillData, so updateContent can show it again
     * after a mode switch without new data.
     */
    private var mContent: CharSequence? = null
    /**
     * Holds the night-mode text. If it is null in night mode, the header is hidden even when the
     * day text is set.
     */
    private var mContentNight: CharSequence? = null
    /**
     * Each of the four buttons maps to one list position, from entry 0 to entry 3, and stays null
     * until onFinishInflate finds it.
     */
    private var mGridBtnFirst: GridButtonWidgetVertical? = null
    private var mGridBtnSecond: GridButtonWidgetVertical? = null
    private var mGridBtnThird: GridButtonWidgetVertical? = null
    private var mGridBtnFourth: GridButtonWidgetVertical? = null

    /**
     * Prefixes every log line here and is set by setFlag. Until then, the string template prints
     * the text null before each message.
     */
    private var logFlag: String? = null

    /**
     * Non-null content, even an empty sequence, sets the text and makes the view visible. Null
     * hides the view with GONE, so it takes no space, and leaves the old text in place.
     */
    private fun fillTextData(view: TextView?, content: CharSequence?) {
        if (content != null) {
            view?.text = content
            view?.visibility = VISIBLE
        } else {
            VivoLog.i(TAG, "${logFlag}fillTextData content is null")
            view?.visibility = GONE
        }
    }

    /**
     * Stores both header texts, applies the font family to the header, shows the text for the
     * current mode, then fills the buttons from the list. A two-entry list fills only the first
     * and second buttons, so the third and fourth keep their previous data. Entries after the
     * fourth are ignored, and a missing list fills no button.
     */
    @SuppressLint("NewApi")
    override fun fillData(dataBundle: Bundle) {
        VivoLog.i(TAG, "${logFlag}fillData $dataBundle")
        mContent =
            dataBundle.getCharSequence("lv.service.card.infoarea.main.gridlayout.data.content")
        mContentNight =
            dataBundle.getCharSequence("lv.service.card.infoarea.main.gridlayout.data.content.night")
        val familyName = dataBundle.getString("lv.service.card.infoarea.main.gridlayout.data.content.familyName")
        TypefaceHelper.applyTypeface(familyName, mTextView)

        updateContent()

        val list = dataBundle.getParcelableArrayList<Bundle>(
            "lv.service.card.infoarea.main.gridlayout.data.list"
        )
        if (list != null && list.size > 0) {
            mGridBtnFirst?.let {
                val bundle = list[0]
                it.fillData(bundle)
            }
        }
        if (list != null && list.size > 1) {
            mGridBtnSecond?.let {
                val bundle = list[1]
                it.fillData(bundle)
            }
        }
        if (list != null && list.size > 2) {
            mGridBtnThird?.let {
                val bundle = list[2]
                it.fillData(bundle)
            }
        }
        if (list != null && list.size > 3) {
            mGridBtnFourth?.let {
                val bundle = list[3]
                it.fillData(bundle)
            }
        }
    }

    override fun setProtVersion(version: Int) {
        super.setProtVersion(version)
    }

    /**
     * Each child button gets this prefix plus its own suffix, so the call must come after
     * onFinishInflate or the buttons are still null and miss it. For example, the flag card1_
     * gives the first button the prefix card1_gridBtnFirst_.
     */
    override fun setFlag(flag: String) {
        logFlag = flag
        mGridBtnFirst?.setFlag("${flag}gridBtnFirst_")
        mGridBtnSecond?.setFlag("${flag}gridBtnSecond_")
        mGridBtnThird?.setFlag("${flag}gridBtnThird_")
        mGridBtnFourth?.setFlag("${flag}gridBtnFourth_")
    }

    override fun fillBackground(bundle: Bundle?) {
        super.fillBackground(bundle)
    }

    /**
     * Looks up the header and buttons by id once inflation is done. Every other method reaches its
     * children only through these references.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mTextView = findViewById(R.id.grid_text_42)
        mGridBtnFirst = findViewById(R.id.grid_btn_first)
        mGridBtnSecond = findViewById(R.id.grid_btn_second)
        mGridBtnThird = findViewById(R.id.grid_btn_third)
        mGridBtnFourth = findViewById(R.id.grid_btn_fourth)
    }

    /**
     * Uses the same position mapping as fillData, but for layout Bundles: entry 0 goes to the
     * first button, and a shorter list leaves the later buttons unchanged. The same template is
     * passed to every button.
     */
    @SuppressLint("NewApi")
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, "${logFlag}transformLayout $layoutBundle")
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.gridlayout.layout.type")
        val list = layoutBundle.getParcelableArrayList<Bundle>(
            "lv.service.card.infoarea.main.gridlayout.layout.list"
        )
        if (list != null && list.size > 0) {
            mGridBtnFirst?.let {
                val bundle = list[0]
                it.transformLayout(bundle, baseTemplate)
            }
        }
        if (list != null && list.size > 1) {
            mGridBtnSecond?.let {
                val bundle = list[1]
                it.transformLayout(bundle, baseTemplate)
            }
        }
        if (list != null && list.size > 2) {
            mGridBtnThird?.let {
                val bundle = list[2]
                it.transformLayout(bundle, baseTemplate)
            }
        }
        if (list != null && list.size > 3) {
            mGridBtnFourth?.let {
                val bundle = list[3]
                it.transformLayout(bundle, baseTemplate)
            }
        }
    }

    /**
     * Only flags 1 and 2 do anything. For them, the header text is chosen again for the current
     * mode, and the same flag and extra data go to all four buttons.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        if (stateFlag == 1 || stateFlag == 2) {
            updateContent()
            mGridBtnFirst?.stateChange(stateFlag, exData)
            mGridBtnSecond?.stateChange(stateFlag, exData)
            mGridBtnThird?.stateChange(stateFlag, exData)
            mGridBtnFourth?.stateChange(stateFlag, exData)
        }
    }

    /**
     * Picks the night or day text from the current mode. A null text for that mode hides the
     * header, and a non-null text makes it visible again.
     */
    fun updateContent() {
        if (StateChangedObserver.getInstance().isNightMode()) {
            fillTextData(mTextView, mContentNight)
        } else {
            fillTextData(mTextView, mContent)
        }
    }
}
