/*
 * A card header that inflates its own layout and hands out its icon, title and more-settings views
 * for callers to fill. The constructor looks up the three children once. Each getter returns the
 * instance stored at construction, so the layout must contain all three ids because the fields are
 * non-null.
 */
package com.vivo.mirafen.operation.baseview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.torviria.core.utils.VDensityUtils
import com.vivo.mirafen.operation.widget.RoundedImageView
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha
import com.vivo.mirafen.widgetcard.R

class OperationCardHeadLine @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0) : RelativeLayout(ctx, attrs, defStyleAttr, defStyleRes) {

    private var mHeadLineIcon: RoundedImageView
    private var mHeadLineTitle: TextView
    private var mHeadLineMore: ClickableImageViewAlpha

    init {
        // Passing true attaches the inflated root to this view, so the findViewById calls below
        // can find the children.
        LayoutInflater.from(context).inflate(R.layout.operation_card_headline_view, this, true)
        mHeadLineIcon =
            findViewById(R.id.card_headline_icon)
        mHeadLineTitle =
            findViewById(R.id.card_headline_title)
        mHeadLineMore =
            findViewById(R.id.card_more_setting_headline)
        // Rounds the icon corners by 4, passed through VDensityUtils.a first.
        mHeadLineIcon.setCornerRadius(VDensityUtils.a(4F).toFloat())
    }

    fun getIconView(): RoundedImageView {
        return mHeadLineIcon
    }

    fun getMoreView(): ClickableImageViewAlpha {
        return mHeadLineMore
    }

    fun getTitleView(): TextView {
        return mHeadLineTitle
    }

}
