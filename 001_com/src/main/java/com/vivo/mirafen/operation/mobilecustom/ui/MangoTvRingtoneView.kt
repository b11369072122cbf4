/*
 * Card with an app title and three image buttons, each of which opens a web page. During
 * construction it inflates its own layout into itself, binds the title and the three images, and
 * hands its fixed entry list to updateEntry. All three image entries carry ids that getImageView
 * resolves, so the position fallback is never used.
 */
package com.vivo.mirafen.operation.mobilecustom.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.vivo.mirafen.widgetcard.R
import customization.CustomizationManager

class MangoTvRingtoneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsCardView(context, attrs, defStyleAttr) {
    private val titleText: TextView
    private val imageView1: ImageView
    private val imageView2: ImageView
    private val imageView3: ImageView

    /**
     * This list is declared above the init block, so Kotlin initialises it before updateEntry
     * reads it, and the title entry shows the target package's icon and label.
     */
    val MANGO_TV_RINGTONE = listOf(CardViewInfo(name = CustomizationManager.targetPackage, userPackage = true, viewId = R.id.title),
        CardViewInfo(
        drawableId = R.drawable.idol_video_ringtones, viewId = R.id.imageView1, url = "http://c.migu.cn/00h5nu"
        ),
        CardViewInfo(
            drawableId = R.drawable.idol_video_secretary, viewId = R.id.imageView2, url = "https://yyxx.10086.cn/activity/imgoxms/index.html"
        ),
        CardViewInfo(
            drawableId = R.drawable.idol_voice_call, viewId = R.id.imageView3, url = "https://dev.coc.10086.cn/coc3/gr/static-2c/rightsget/#/idolNotice?channelId=P00000053953"
        ))

    init {
        LayoutInflater.from(context).inflate(R.layout.operation_mango_tv_rington_view, this, true)
        titleText = findViewById(R.id.title)
        imageView1 = findViewById<ImageView>(R.id.imageView1)
        imageView2 = findViewById<ImageView>(R.id.imageView2)
        imageView3 = findViewById<ImageView>(R.id.imageView3)
        // A click on any image starts a VIEW intent for that entry's URL, and a failure is logged
        // instead of thrown.
        updateEntry(MANGO_TV_RINGTONE)
    }

    override fun getTitleView(): TextView {
        return titleText
    }

    /**
     * Any other id, including the title id, gives null, and updateEntry reaches the title through
     * getTitleView instead.
     */
    override fun getImageView(viewId: Int): ImageView? {
        if(viewId == R.id.imageView1) {
            return imageView1
        } else if(viewId == R.id.imageView2) {
            return imageView2
        } else if(viewId == R.id.imageView3) {
            return imageView3
        }

        return null
    }
}
