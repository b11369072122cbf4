/*
 * A card area with one line of text above two vertical grid buttons. It reads text from its own
 * bundle and hands per-button bundles to the two children by list position: index 0 goes to the
 * first button and index 1 to the second, and any later entries are ignored. transformLayout and
 * fillData both use this mapping, each with its own list key. stateChange with flag 1 or 2
 * re-renders the text and passes the same state on to both buttons, and setFlag gives each child a
 * prefix of its own for its logs.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorTextData
import com.vivo.card.engine.sdk.tempcard.normal.widget.btn.GridButtonWidgetVertical

/**
 * @Description:
 * 2*2按钮布局
 */
@Keep
class TwoXTwoGridLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0,
    defStyleRes: Int=0
)
    : LinearLayout(context,attrs,defStyleAttr,defStyleRes),ITransform {
    val TAG="2*2GridLayout"
    private var mTextView:TextView?=null

    private var mGridBtnFirst : GridButtonWidgetVertical?=null
    private var mGridBtnSecond : GridButtonWidgetVertical?=null

    private var mContent:CharSequence?=null

    private var mContentNight: CharSequence? = null

    private var mType:Int=1

    private var logFlag:String?=null


    override fun onFinishInflate(){
        super.onFinishInflate()
        mTextView=findViewById(R.id.grid_text_22)
        mGridBtnFirst=findViewById(R.id.grid_btn_first_22)
        mGridBtnSecond=findViewById(R.id.grid_btn_second_22)

    }

    override fun setFlag(flag: String) {
        this.logFlag=flag
        // For example, flag "card_" gives the children "card_gridBtnFirst_" and
        // "card_gridBtnSecond_".
        mGridBtnFirst?.setFlag("${flag}gridBtnFirst_")
        mGridBtnSecond?.setFlag("${flag}gridBtnSecond_")
    }

    @SuppressLint("NewApi")
    override fun fillData(dataBundle: Bundle) {
        VivoLog.i(TAG,"${logFlag}fillData dataBundle="+dataBundle)
        // Both texts are kept in fields so that updateContent can choose between them again when
        // the state changes.
        this.mContent=dataBundle.getCharSequence("lv.service.card.infoarea.main.gridlayout.data.content")
        this.mContentNight=dataBundle.getCharSequence("lv.service.card.infoarea.main.gridlayout.data.content.night")
        // The untyped getParcelableArrayList is used here because it exists on every API level.
        val mGridBtnList=dataBundle.getParcelableArrayList<Bundle>("lv.service.card.infoarea.main.gridlayout.data.list")
        val contentFamilyName = dataBundle.getString("lv.service.card.infoarea.main.gridlayout.data.content.familyName")
        TypefaceHelper.applyTypeface(contentFamilyName, mTextView)

        updateContent()

        // A null or empty list fills neither button, and a list of one fills only the first;
        // fillData is not called on a button that has no entry.
        if(mGridBtnList!=null&&mGridBtnList.size>0){
            mGridBtnFirst?.fillData(mGridBtnList[0])
        }
        if(mGridBtnList!=null&&mGridBtnList.size>1){
            mGridBtnSecond?.fillData(mGridBtnList[1])
        }
    }

    /**
     * Flags other than 1 and 2 do nothing, and they are not passed on to the buttons either.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {
        when(stateFlag){
            1,2->{
                updateContent()
                mGridBtnFirst?.stateChange(stateFlag,exData)
                mGridBtnSecond?.stateChange(stateFlag,exData)
            }
            else->{}
        }
    }
    @SuppressLint("NewApi")
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {

        mType=layoutBundle.getInt("lv.service.card.infoarea.main.gridlayout.layout.type")
        VivoLog.i(TAG,"${logFlag}transformLayout layoutBundle= $layoutBundle ,type=${mType}")
        // The layout list is separate from the data list but uses the same index mapping onto the
        // two buttons.
        val mGridBtnList=layoutBundle.getParcelableArrayList<Bundle>("lv.service.card.infoarea.main.gridlayout.layout.list")
        if(mGridBtnList!=null&&mGridBtnList.size>0){
            mGridBtnFirst?.transformLayout(mGridBtnList[0],baseTemplate)
        }
        if(mGridBtnList!=null&&mGridBtnList.size>1){
            mGridBtnSecond?.transformLayout(mGridBtnList[1],baseTemplate)
        }

    }

    /**
     * A null content hides the text view, and a later non-null content makes it visible again.
     */
    private fun fillTextData(textView: TextView?, content: CharSequence?) {
        if (content != null) {
            textView?.text = content
            textView?.visibility = View.VISIBLE
        } else {
            VivoLog.i(TAG, "${logFlag}fillTextData content is null")
            textView?.visibility = View.GONE
        }
    }

    /**
     * Color mode takes precedence and runs the day text through getColorTextData. In night mode
     * the night text is used as is, so a null night text hides the view rather than falling back
     * to the day text.
     */
    fun updateContent() {
        val isColorMode = StateChangedObserver.getInstance().checkColorMode()
        val isNightMode = StateChangedObserver.getInstance().isNightMode()
        if (isColorMode) {
            fillTextData(mTextView,getColorTextData(mContent))
        } else {
            if (isNightMode) {
                fillTextData(mTextView, mContentNight)
            } else {
                fillTextData(mTextView, mContent)
            }
        }
    }

}
