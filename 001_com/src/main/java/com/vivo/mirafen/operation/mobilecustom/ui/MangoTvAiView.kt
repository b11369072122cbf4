/*
 * Card with an app title and two image buttons that open web pages. During construction it
 * inflates its layout into itself, binds the title and both images, and passes its fixed entry
 * list to updateEntry. Both image entries carry ids that getImageView resolves, so the position
 * fallback is never used.
 */
package com.vivo.mirafen.operation.mobilecustom.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.vivo.mirafen.widgetcard.R
import customization.CustomizationManager

class MangoTvAiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsCardView(context, attrs, defStyleAttr) {
    private val titleText: TextView
    private val imageView1: ImageView
    private val imageView2: ImageView

    /**
     * The title entry uses the customization target package as its name with userPackage set, so
     * the title shows that app's icon and label.
     */
    val MANGO_TV_AI = listOf(CardViewInfo(name = CustomizationManager.targetPackage, userPackage = true, viewId = R.id.title),
        CardViewInfo(
            drawableId = R.drawable.mango_enter_play, viewId = R.id.imageView1, url = "https://h5.mgtv.com/2025/mgcard-inplay-h5/index.html#/index?activityId=59bb1cc346262cd9&cxid=iqoo"
        ),
        CardViewInfo(
            drawableId = R.drawable.mango_chorus, viewId = R.id.imageView2, url = "https://app.mgtv.com/h/chorus/out?cxid=iqoo"
        ))

    init {
        LayoutInflater.from(context).inflate(R.layout.operation_mango_tv_ai_view, this, true)
        titleText = findViewById(R.id.title)
        imageView1 = findViewById(R.id.imageView1)
        imageView2 = findViewById(R.id.imageView2)
        // Runs after the property initialisers above, so the entry list and the bound views are
        // ready.
        updateEntry(MANGO_TV_AI)
    }

    override fun getTitleView(): TextView {
        return titleText
    }

    /**
     * Any other id, including the title id, gives null; the title is reached through getTitleView
     * instead.
     */
    override fun getImageView(viewId: Int): ImageView? {
        if(viewId == R.id.imageView1) {
            return imageView1
        } else if(viewId == R.id.imageView2) {
            return imageView2
        }

        return null
    }
}
