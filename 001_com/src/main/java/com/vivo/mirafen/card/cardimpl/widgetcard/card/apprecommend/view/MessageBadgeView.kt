/*
 * A badge view for an item. It inflates its layout into itself and, on refresh, shows either a
 * plain red dot or an image of the message count, never both.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.AppLog
import com.vivo.mirafen.widgetcard.R

class MessageBadgeView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr, defStyleRes) {

    private lateinit var redDot: ImageView
    private lateinit var messageNum: ImageView

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.message_bridge, this)
        // With the !!, inflation fails at once with an exception if the layout lacks either id.
        redDot = findViewById(R.id.red_dot)!!
        messageNum = findViewById(R.id.message_num)!!
    }

    fun refreshMsg(msgStyle: Int, msgNum: Int) {
        AppLog.debugLegacy(TAG, "refresh msg, msgStyle = $")
        // Only style 1 selects the red dot. Every other value, including 0 or a negative, shows
        // the count badge. For example, style 2 with msgNum 5 draws a badge for 5, widened to
        // Long.
        when (msgStyle) {
            1 -> {
                redDot.visibility = View.VISIBLE
                messageNum.visibility = View.GONE
            }
            else -> {
                redDot.visibility = View.GONE
                messageNum.visibility = View.VISIBLE
                messageNum.setImageDrawable(BadgeUtils.createBadgeDrawable(msgNum.toLong(), context))
            }
        }
    }

    companion object {
        private const val TAG = "MessageBadgeView"
    }
}
