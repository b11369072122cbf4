/*
 * A card area that shows one line of text and one icon, with the icon placed either above the text
 * or to its left. The host sets the placement with transformLayout, then fillData stores the day
 * text, night text, image bundle and click data and renders them at once. stateChange with flag 1
 * or 2 renders again from the stored fields, so the fields hold the last filled values between
 * calls. Because fillData calls updateIcon, transformLayout must run first; otherwise the type is
 * still 0 and no icon is loaded until a later state change.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.vivo.card.engine.core.StateChangedObserver
import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.ImageHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.helper.TypefaceHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate
import com.vivo.card.engine.sdk.tempcard.normal.util.getColorTextData

/**
 * @Description:
 * 2*2空白区域布局
 */
@Keep
class TwoXTwoEmptyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0,
    defStyleRes: Int=0)
    : LinearLayout(context,attrs,defStyleAttr,defStyleRes),ITransform {
    /**
     * Log tag; every log line also carries the logFlag prefix set through setFlag.
     */
    private val TAG="2*2EmptyLayout"
    private var logFlag:String?=null
    private var mTopIconView:ImageView?=null
    private var mLeftIconView:ImageView?=null
    private var mContentView:TextView?=null

    private var mContent: CharSequence? = null

    private var mContentNight: CharSequence?=null

    private var mImageData: Bundle? = null

    // 1: icon on top, 2: icon on the left
    private var mType: Int = 0
    /**
     * The child lookups need this view to be inflated from XML that holds these ids; if any id is
     * missing, the field stays null and the safe calls below do nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mTopIconView=findViewById(R.id.emptylayout_topicon)
        mLeftIconView=findViewById(R.id.emptylayout_lefticon)
        mContentView=findViewById(R.id.emptylayout_content)
    }

    override fun setFlag(flag: String) {
        this.logFlag=flag

    }

    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG,"${logFlag}fillData dataBundle: $dataBundle")
        // The day and night texts are kept in fields rather than only shown, so stateChange can
        // pick between them again later.
        mContent = dataBundle.getCharSequence("lv.service.card.infoarea.main.emptylayout.data.content")
        mContentNight = dataBundle.getCharSequence("lv.service.card.infoarea.main.emptylayout.data.content.night")
        val contentFamilyName = dataBundle.getString("lv.service.card.infoarea.main.emptylayout.data.content.familyName")
        TypefaceHelper.applyTypeface(contentFamilyName, mContentView)

        updateContent()

        // The image bundle is also kept in a field so that updateIcon can load it again on a state
        // change.
        mImageData = dataBundle.getBundle("lv.service.card.imageData")
        updateIcon()

        val clickBundle: Bundle? = dataBundle.getBundle("lv.service.card.clickData")
        // Without click data the listener from an earlier fill is removed.
        if(clickBundle!=null){
            setOnClickListener {
                VivoLog.d(TAG, "${logFlag}clicked")
                JumpHelper.handleJump(context, clickBundle, it)
            }
        }else{
            VivoLog.i(TAG,"${logFlag}fillData clickData is null")
            setOnClickListener(null)
            // Setting a non-null listener makes the view clickable, but clearing it does not undo
            // that, so clickability is reset here.
            isClickable = false
        }
    }

    /**
     * A null content hides the view, and a later non-null content shows it again.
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
     * Only flags 1 and 2 re-render; any other flag is ignored.
     */
    override fun stateChange(stateFlag: Int, exData: Bundle?) {

        when(stateFlag){
            1,2->{
                updateContent()
                updateIcon()
            }
            else->{}
        }
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, "${logFlag}transformLayout,  layoutBundle: $layoutBundle")
        // getInt returns 0 when the key is absent, which sends updateIcon to its error branch.
        mType = layoutBundle.getInt("lv.service.card.infoarea.main.emptylayout.layout.type")
    }

    /**
     * Color mode wins over night mode and always uses the day text through getColorTextData. In
     * night mode, a null night text falls back to the day text: for example, night text null and
     * day text "A" shows "A".
     */
    fun updateContent(){
        val isColorMode= StateChangedObserver.getInstance().checkColorMode()
        val isNightMode=StateChangedObserver.getInstance().isNightMode()
        if(isColorMode){
            fillTextData(mContentView,getColorTextData(mContent))
        }else{
            if(isNightMode&&mContentNight!=null){
                fillTextData(mContentView,mContentNight)
            }else{
                fillTextData(mContentView,mContent)
            }
        }
    }

    /**
     * Only the unused icon is hidden; the chosen icon view's handling is left to ImageHelper. For
     * example, type 1 hides the left icon and loads into the top icon. Type 0, or any other value,
     * leaves both views as they were.
     */
    fun updateIcon() {
        when (mType) {
            1 -> {
                mLeftIconView?.visibility = View.GONE
                ImageHelper.loadImageData(context, mTopIconView, mImageData)
            }
            2 -> {
                mTopIconView?.visibility = View.GONE
                ImageHelper.loadImageData(context, mLeftIconView, mImageData)
            }
            else ->
                VivoLog.e(TAG, "${logFlag}fillData error type=$mType")
        }
    }
}
