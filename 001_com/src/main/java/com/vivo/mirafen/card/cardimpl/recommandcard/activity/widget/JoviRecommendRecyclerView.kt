/*
 * A RecyclerView that reports which item positions are visible to its adapter each time scrolling
 * comes to rest, but only when the adapter is a JoviRecommendAdapter. The constructor also reads a
 * corner radius and a start margin and builds two paints: one that erases what it covers and one
 * that draws normally.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.activity.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.hiboard.card.cardimpl.recommandcard.activity.adapter.JoviRecommendAdapter
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.widgetcard.R

class JoviRecommendRecyclerView : RecyclerView {
    private var mClipPath: Path? = null
    private var mClipRadius = LauncherRadiusManager.getWidgetRadius()
    private var mClipMarginLeft = 0f
    private var mPaint: Paint
    private var mOriginPaint: Paint

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // getDimension returns the margin already converted to pixels, as a float.
        mClipMarginLeft = context.resources.getDimension(R.dimen.card_list_margin_start)
        // Paint that erases the destination where it draws
        mPaint = Paint().also {
            it.color = Color.WHITE
            it.isAntiAlias = true
            it.style = Paint.Style.FILL
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }
        mOriginPaint = Paint().also {
            it.xfermode = null
        }
    }

    /**
     * Requires a LinearLayoutManager, since the cast throws for any other manager; with no visible
     * items both positions come back as RecyclerView.NO_POSITION (-1) and are passed on unchanged.
     */
    fun expose() {
        val firstVisibleItem = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (adapter is JoviRecommendAdapter) {
            val adapter = adapter as JoviRecommendAdapter
            adapter.reportExposure(firstVisibleItem, lastVisibleItem)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            // Reporting only on idle sends one exposure range after each scroll settles, not one
            // per frame.
            SCROLL_STATE_IDLE -> expose()
        }
    }

    companion object {
        private const val TAG = "JoviRecommendRecyclerVi"
    }
}
