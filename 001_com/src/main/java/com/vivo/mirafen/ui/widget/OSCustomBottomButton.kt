/*
 * Shows a row of equal-width text buttons built from OSCardBtnInfo entries and reports taps to a
 * single listener, together with the card type. showBtnView inflates one TextView per entry into
 * the inner row, stores the entry as the view's tag and colors the text by night mode and the
 * white-text flag. updateViewTextWitId later finds a button through that tag. The view registers
 * itself on EventBus2 at construction, so AppletCardSlotQ events can recolor the buttons, and it
 * stays registered until unRegisterEventBuns is called. Touch events are also handed to an
 * optional listener before normal dispatch.
 */
package com.vivo.mirafen.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import app.event.AppletCardSlotQ
import app.log.AppLog

import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.common.R
import com.vivo.mirafen.news.model.OSCardBtnInfo
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.ReflectUtils2

import eventbus.EventBus2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OSCustomBottomButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "jovicard_OSCustomBottomButton"
    }

    /**
     * This is the inner row that holds one TextView per button, found by id in the layout that
     * init inflates into this view.
     */
    private var mllCardBtnLayout: LinearLayout
    private var mLayoutInflater: LayoutInflater? = null
    private var mBtnBarActionListener: OnBtnClickListener? = null
    private var mType: String? = null
    /**
     * When true, day mode leaves button text white (as set by setBtnStyle) instead of switching it
     * to color_CC000000.
     */
    private var mWhiterFlag :Boolean = false
    private var touchListener:OnTouchEventListener? = null
    init {
        AppLog.debugLegacy(TAG, "init")
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bottomBtnLayout: View? = mLayoutInflater?.inflate(R.layout.os_custom_bottom_btn_layout, this, true)
        mllCardBtnLayout = bottomBtnLayout?.findViewById<LinearLayout>(R.id.os_ll_card_btn_layout)!!
        EventBus2.getDefault().register(this)
    }

    interface OnBtnClickListener {
        fun btnClick(v: View?, cardType: String?, btnId: Int, btnName: String?)
    }

    interface OnTouchEventListener{
       fun onTouchEvent(e: MotionEvent?)
    }

    private fun getItemTextView(info: OSCardBtnInfo, btnCounts: Int): View? {
        // The item is inflated with a null parent, so its layout attributes from XML are dropped.
        // showBtnView's addView supplies LinearLayout params, which setViewMarginStart then edits.
        val itemTextView = mLayoutInflater?.inflate(R.layout.os_custom_bottom_btn_textview, null)
        val textView:TextView = itemTextView as TextView
        setBtnValue(info, textView)
        setBtnStyle(textView)
        textView.typeface = FontUtils.getFallbackTypefaceByWdth(70)
        return textView
    }

    private fun setBtnStyle(textView:TextView?) {
        if (textView != null && mWhiterFlag) {
            textView.setTextColor(resources.getColor(R.color.color_FFFFFF))
        }
    }

    private fun setBtnValue(info: OSCardBtnInfo?, textView: TextView?) {
        if (info==null||textView==null) {
            return
        }
        textView.text = info.name
        // The lambda captures this info's id and name, so later text changes made by
        // updateViewTextWitId do not change the btnName passed to the listener.
        textView.setOnClickListener { view -> setViewListen(view, info.id, info.name) }
        AccessibilityUtils.setAccessibilityClassName(textView, Button::class.java.getName(), null);
    }

    private fun setViewListen(v: View?, btnId: Int, btnName: String?) {
        val btnBarActionListener = mBtnBarActionListener
        // Taps that FastClickUtils reports as rapid for this view id are dropped before the
        // listener sees them.
        if (v != null && FastClickUtils.isRapidClickOnButton(v.id)) {
            return
        }
        if (btnBarActionListener != null) {
            // mType is read at click time, so a setCardType call made after the buttons are built
            // still changes the type that is reported.
            btnBarActionListener.btnClick(v, mType, btnId, btnName)
        }
    }

    private fun setViewMarginStart(textView: View?, index: Int) {
        if (textView == null) {
            return
        }
        // The cast needs the view to be already added to a LinearLayout; showBtnView calls this
        // right after addView.
        val layoutParams: LinearLayout.LayoutParams = textView.layoutParams as LinearLayout.LayoutParams
        // Zero width with weight 1 splits the row evenly. For example, three buttons each take a
        // third of the width, and every button after the first gets a 2dp start margin as a gap.
        layoutParams.weight = 1f
        layoutParams.width = 0
        layoutParams.height = BaseUtils.dpToPx(context, 48f)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.setMargins(if (index > 0) BaseUtils.dpToPx(context, 2f) else 0, 0, 0, 0)
        textView.layoutParams = layoutParams
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The listener only observes the event; dispatch always continues to super, whatever the
        // listener does.
        if (touchListener!=null){
            touchListener?.onTouchEvent(event)
        }
        return super.dispatchTouchEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(message: AppletCardSlotQ?) {
        // The event payload is ignored. The current mode is read from NightModeManager each time
        // an AppletCardSlotQ event arrives on the main thread.
        val isNightMode = NightModeManager.getInstance().isNightMode
        val childCount = mllCardBtnLayout.childCount
        for (i in 0..childCount) {
            val textView = mllCardBtnLayout.getChildAt(i) as? TextView
            // Night mode forces white text. Day mode restores the dark color only when the
            // white-text flag is off, and otherwise leaves the text as it is.
            if (isNightMode) {
                textView?.setTextColor(Color.WHITE)
            } else if (!mWhiterFlag) {
                textView?.setTextColor(context.resources.getColor(R.color.color_CC000000, null))
            }
        }
    }

    fun removeAllViewsRoot(){
        if (mllCardBtnLayout!=null){
            AppLog.debugLegacy(TAG,"removeAllViewsRoot")
            mllCardBtnLayout.removeAllViews();
        }
    }

    fun setBtnBarActionListener(btnBarActionListener: OnBtnClickListener?) {
        mBtnBarActionListener = btnBarActionListener
    }

    fun setCardType(type: String?) {
        mType = type
    }

    fun setISTextColorWhite(whiterFlag: Boolean) {
        mWhiterFlag = whiterFlag
    }

    fun setOnViewTouchListener(touchListener: OnTouchEventListener){
        this.touchListener = touchListener
    }

    fun showBtnView(btnlist: List<OSCardBtnInfo>?) {
        // A null or empty list leaves the current buttons and visibility untouched.
        if (btnlist == null || btnlist.isEmpty()) {
            AppLog.error(TAG, "not need update bottom button")
            return
        }
        AppLog.debugLegacy(TAG, "showBtnView: $btnlist")
        if (mllCardBtnLayout != null) {
            mllCardBtnLayout.visibility = View.VISIBLE
        }
        if (mllCardBtnLayout != null) {
            // Old buttons are removed first, so repeated calls replace the row rather than append
            // to it.
            mllCardBtnLayout.removeAllViews()
        }
        val btnCounts = btnlist.size
        for (i in btnlist.indices) {
            val btnInfo = btnlist[i]
            val btn = getItemTextView(btnInfo,btnCounts)
            val textView = btn as TextView
            FontSizeUtils.limitFontSize(context, textView, 5);
            ReflectUtils2.setNightMode(textView, 0)
            // updateViewTextWitId matches buttons by the id in this tag.
            textView.tag = btnInfo
            mllCardBtnLayout.addView(textView)
            setViewMarginStart(textView, i)
            // These are the same color rules as onNightModeChange, applied at build time.
            if (NightModeManager.getInstance().isNightMode) {
                textView.setTextColor(Color.WHITE);
            } else if (!mWhiterFlag) {
                textView.setTextColor(context.resources.getColor(R.color.color_CC000000, null))
            }
        }
    }

    fun unRegisterEventBuns() {
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    fun updateBg4NightMode(night: Boolean, textView: TextView) {
        textView.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.round_both_end_bg_btn_bg_night, null))
    }

    fun updateViewTextWitId(btnId: Int, text: String) {
        // The scan stops at the first child whose tagged id matches. Its text and accessibility
        // class are reset only when the new text differs.
        for (i in 0 until mllCardBtnLayout.childCount) {
            if (mllCardBtnLayout.getChildAt(i) != null && mllCardBtnLayout.getChildAt(i).getTag() is OSCardBtnInfo) {
                val btnInfo = mllCardBtnLayout.getChildAt(i).getTag() as OSCardBtnInfo
                if (btnInfo.id == btnId) {
                    val textView = mllCardBtnLayout.getChildAt(i) as TextView

                    if (!TextUtils.equals(textView.text, text)) {
                        textView.text = text
                        AccessibilityUtils.setAccessibilityClassName(textView, Button::class.java.getName(), null);
                    }
                    return
                }
            }
        }
    }
}
