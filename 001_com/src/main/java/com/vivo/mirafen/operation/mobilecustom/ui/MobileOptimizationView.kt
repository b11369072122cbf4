/*
 * Card with a title and five image slots, inflated from one layout whose views are bound once in
 * init. Through the AbsCardView overrides, a view id can be turned into this card's title TextView
 * or one of its ImageViews, or null. Assigning type picks one of two built-in CardViewInfo lists
 * and hands it to updateEntry. Each entry targets a slot by viewId, and its list position does not
 * matter. The setter must only run after construction, because both lists are initialized after
 * the init block.
 */
package com.vivo.mirafen.operation.mobilecustom.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.vivo.mirafen.widgetcard.R
import customization.CustomizationManager

class MobileOptimizationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbsCardView(context, attrs, defStyleAttr) {

    private val titleText: TextView
    private val imageView1: ImageView
    private val imageView2: ImageView
    private val imageView3: ImageView
    private val imageView4: ImageView
    private val imageView5: ImageView

    /**
     * The initializer writes the backing field without calling the setter, so no entries load
     * until type is assigned. Values other than 0 and 1 are stored but load nothing.
     */
    var type = 0
        set(value) {
            field = value
            when (field) {
                0 -> updateEntry(MOBILE_OPERATION)
                1 -> updateEntry(MANGO_TV_CLUB)
            }
        }

    /**
     * Inflating with attachToRoot true makes the layout children of this view, so the findViewById
     * calls below resolve right away.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.operation_mobile_optimization_view, this, true)
        titleText = findViewById(R.id.title)
        imageView1 = findViewById(R.id.imageView1)
        imageView2 = findViewById(R.id.imageView2)
        imageView3 = findViewById(R.id.imageView3)
        imageView4 = findViewById(R.id.imageView4)
        imageView5 = findViewById(R.id.imageView5)
    }

    fun setTitle(text: String) {
        titleText.text = text
    }

    /**
     * The icon goes in the left slot, and 0 in the other three slots means no drawable there.
     */
    fun setTitleIcon(iconId: Int) {
        titleText.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
    }

    override fun getTitleView(): TextView {
        return titleText;
    }

    /**
     * Any id outside the five image ids returns null, including R.id.title, which getTitleView
     * serves instead.
     */
    override fun getImageView(viewId: Int): ImageView? {
        return when (viewId) {
            R.id.imageView1 -> imageView1
            R.id.imageView2 -> imageView2
            R.id.imageView3 -> imageView3
            R.id.imageView4 -> imageView4
            R.id.imageView5 -> imageView5
            else -> null
        }
    }

    /**
     * Only the five images change, and the title keeps its state.
     */
    fun setAllImagesEnabled(enabled: Boolean) {
        imageView1.isEnabled = enabled
        imageView2.isEnabled = enabled
        imageView3.isEnabled = enabled
        imageView4.isEnabled = enabled
        imageView5.isEnabled = enabled
    }

    /**
     * The first entry puts a drawable on R.id.title. The others each pair one drawable and link
     * with one image slot.
     */
    val MOBILE_OPERATION: List<CardViewInfo> = listOf(
        CardViewInfo(
            drawableId = R.drawable.mobile_title, viewId = R.id.title),
            CardViewInfo(drawableId = R.drawable.mobile_phone_peripherals, viewId = R.id.imageView1, url = "https://rights.carrier.example/portal/#/MicroPage?id=967205031230636032&chancode=123123"),
            CardViewInfo(drawableId = R.drawable.size_of_chage, viewId = R.id.imageView2, url = "https://rights.carrier.example/portal/#/service/ServiceDetail?name=brookenScreen&chancode=123123"),
            CardViewInfo(drawableId = R.drawable.phon_charging, viewId = R.id.imageView3, url = "https://rights.carrier.example/portal/#/MicroPage?id=967204839812624384&chancode=123123"),
            CardViewInfo(drawableId = R.drawable.trade_in, viewId = R.id.imageView4, url = "https://rights.carrier.example/portal/#/service/recycling/RecyclingBusinessView/RecyclingSelect?chancode=123123"),
            CardViewInfo(drawableId = R.drawable.mobile_repair, viewId = R.id.imageView5, url = "https://rights.carrier.example/portal/#/service/ServiceDetail?name=freeRepair&chancode=123123")
    )

    /**
     * The title entry has no drawable and instead takes its name from
     * CustomizationManager.targetPackage, read once when this view is built. The image links match
     * MOBILE_OPERATION slot for slot, and only the drawables differ.
     */
    val MANGO_TV_CLUB: List<CardViewInfo> = listOf(
        CardViewInfo(name = CustomizationManager.targetPackage, viewId = R.id.title, userPackage = true),
            CardViewInfo(drawableId = R.drawable.mango_card_club, viewId = R.id.imageView1, url = "https://rights.carrier.example/portal/#/MicroPage?id=967205031230636032&chancode=123123"),
            CardViewInfo(drawableId = R.drawable.super_blind_box, viewId = R.id.imageView2, url = "https://rights.carrier.example/portal/#/service/ServiceDetail?name=brookenScreen&chancode=123123"),
            CardViewInfo(drawableId = R.drawable.super_scene, viewId = R.id.imageView3, url = "https://rights.carrier.example/portal/#/MicroPage?id=967204839812624384&chancode=123123"),
            CardViewInfo(drawableId = R.drawable.super_app, viewId = R.id.imageView4, url = "https://rights.carrier.example/portal/#/service/recycling/RecyclingBusinessView/RecyclingSelect?chancode=123123"),
            CardViewInfo(drawableId = R.drawable.super_content, viewId = R.id.imageView5, url = "https://rights.carrier.example/portal/#/service/ServiceDetail?name=freeRepair&chancode=123123")
    )
}
