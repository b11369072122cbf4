/*
 * Shows one game tile inside a multi-game banner, either an icon with name and play-count text or
 * a fixed "more" entry. onFinishInflate must run first because it binds the lateinit views and
 * builds the image request options that loadIcon and the setters rely on. refreshView stores the
 * GameCardInfo, fills the texts and loads the icon only when the icon string is not blank. Text
 * colours follow NightModeManager's current mode and are applied again after inflation and after
 * each icon load request.
 */
package com.vivo.mirafen.operation.opype.miniGame.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.DarkIconTransformation
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import app.game.card.GameCardInfo
import app.imageloader.ImageLoaderFactory
import image.loader2.LoadResultListener
import app.log.AppLog
import com.bumptech.glide.load.MultiTransformation

/**
 * Single-game sub-card in multi-game banner.
 */
class MiniGameMultiItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val TAG = "MiniGameMultiItemView"
    private lateinit var gameIcon: CustomRoundImageView
    private lateinit var gameName: TextView
    /**
     * Set only through setType; true turns the tile into the "more" entry.
     */
    private var isMore = false
    private lateinit var gameDesc: TextView

    private lateinit var mIvOptions: RequestOptions
    /**
     * Kept by refreshView so that loadIcon can request the same icon again later.
     */
    private var gameItemBean: GameCardInfo? = null

    /**
     * Does nothing until refreshView has supplied a bean with a non-null icon. Both listener
     * callbacks only log and return false.
     */
    fun loadIcon() {
        if (gameItemBean != null && gameItemBean!!.icon != null) {
            ImageLoaderFactory.createImageLoader(context).load(gameItemBean?.icon)
                .apply(mIvOptions)
                .listener(object : LoadResultListener {
                    override fun onLoadingSuccess(imageUrl: String?, image: Any?): Boolean {
                        AppLog.d(TAG, "Image success in loading")
                        return false
                    }

                    override fun onLoadingFailed(imageUrl: String?, e: Exception?): Boolean {
                        AppLog.d(TAG, "Image fail to load!")
                        return false
                    }
                })
                .intoImageView(gameIcon)
            updateViewByNightMode()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The dark icon transformation runs first, then centre crop, then 9dp rounded corners.
        // Decoding prefers RGB_565, which has no alpha channel.
        mIvOptions = RequestOptions().transform(MultiTransformation(DarkIconTransformation(),CenterCrop(),
            RoundedCorners(BaseUtils.dpToPx(context, 9.0f)))).skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565)
        gameIcon = findViewById(R.id.mini_game_icon)
        gameName = findViewById(R.id.normal_game_name)
        gameDesc = findViewById(R.id.normal_game_desc)
        ReflectUtils2.setNightMode(gameIcon, 0)
        ReflectUtils2.setNightMode(gameName, 0)
        ReflectUtils2.setNightMode(gameDesc, 0)
        gameName.typeface = FontUtils.getDefaultTypefaceWithWdth(65)
        gameDesc.typeface = FontUtils.getDefaultTypefaceWithWdth(55)
        // Accessibility services announce the tile with Button's class name, so it reads as a
        // tappable item.
        AccessibilityUtils.setAccessibilityClassName(this, Button::class.java.name, null)
        updateViewByNightMode()
    }
     fun refreshView(itemBean: GameCardInfo) {
         this.gameItemBean = itemBean
         gameName.text = itemBean.gameName
         gameDesc.text = itemBean.playCountDesc
         // The spoken description joins the name and the play count with a full-width comma.
         contentDescription = itemBean.gameName + "，" + itemBean.playCountDesc
         itemBean.icon?.let {
             if (it.isNotBlank()) {
                 loadIcon()
             }
         }
     }

    fun setDesc(desc: String) {
        gameDesc.text = desc
    }

    fun setName(name: String) {
        gameName.text = name
    }

    fun setType(isMore: Boolean) {
        this.isMore = isMore
        if (this.isMore) {
            // Passing false only records the flag and leaves the current text, icon and colours
            // untouched. The name colours here match those in updateViewByNightMode.
            contentDescription = context.getString(R.string.operation_mini_game_more)
            gameName.text = context.getString(R.string.operation_mini_game_more)
            if (NightModeManager.getInstance().isNightMode) {
                gameIcon.setBackgroundResource(R.drawable.quick_services_icon_night_bg)
                gameIcon.setImageResource(R.drawable.qs_icon_manage_night)
                gameName.setTextColor(resources.getColor(R.color.color_E6FFFFFF))
            } else {
                gameName.setTextColor(resources.getColor(R.color.color_E6000000))
                gameIcon.setBackgroundResource(R.drawable.quick_services_icon_bg)
                gameIcon.setImageResource(R.drawable.qs_icon_manage)
            }
        }
    }

    fun updateViewByNightMode() {
        // Reads the mode at call time, so a later mode change shows only when this method is
        // called again.
        val isNightMode = NightModeManager.getInstance().isNightMode
        if (isNightMode) {
            gameName.setTextColor(resources.getColor(R.color.color_E6FFFFFF))
            gameDesc.setTextColor(resources.getColor(R.color.color_A6FFFFFF))
        } else {
            gameName.setTextColor(resources.getColor(R.color.color_E6000000))
            gameDesc.setTextColor(resources.getColor(R.color.color_78000000))
        }
    }
}
