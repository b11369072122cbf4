/*
 * Shows one entry of a game-center card as an icon, a name label and an install/open button, and
 * sends clicks back to the owning GameCenterView. onFinishInflate must run first: it finds the
 * child views and builds the image request options. refreshItemView then stores the item and its
 * owner, loads the icon and calls refreshUI. refreshUI checks on a worker thread whether the
 * package is installed. Back on the main thread it sets the button label and the click handlers,
 * then the colours via refreshViewStyle. mIsGameInstalled carries the result of the check from the
 * worker to the styling code.
 */
package com.vivo.mirafen.operation.opype.gameCenter.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.log.AppLog
import app.imageloader.ImageLoaderFactory
import app.threading.HeavyWorkerThread
import app.display3.ReflectUtils2
import app.util.AppUtils2
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.torviria.core.utils.DensityUtils2
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.DarkIconTransformation
import com.vivo.mirafen.widgetcard.R
import gamecenter.GameCenterItemBean
import image.loader2.LoadResultListener
import com.bumptech.glide.load.MultiTransformation

class GameCenterItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var mGameIcon: CustomRoundImageView? = null
    private var mGameName: SmartTextView? = null
    private var mInstallBtn: SmartTextView? = null
    private var mGameCenterItemBean: GameCenterItemBean? = null
    private var mGameCenterView: GameCenterView? = null
    /**
     * Stays -1 until setPosition is called and is passed unchanged to the owner's callbacks, so
     * clicks before that report -1.
     */
    private var mPosition = -1
    /**
     * Built once in onFinishInflate and reused by every icon load of this view.
     */
    private var mIvOptions: RequestOptions? = null
    /**
     * Written on the worker thread in refreshUI and read on the main thread by the posted block
     * and refreshViewStyle. It stays false until the first check completes, so earlier styling
     * uses the not-installed look.
     */
    private var mIsGameInstalled = false

    /**
     * Only logs the load outcome and returns false from both callbacks.
     */
    private class ImageLoadListener : LoadResultListener{
        override fun onLoadingSuccess(url: String?,result: Any?): Boolean {
            AppLog.debugLegacy(TAG, "Image success in loading")
            return false
        }

        override fun onLoadingFailed(url: String?, exception: Exception?): Boolean {
            AppLog.debugLegacy(TAG, "Image fail to load!")
            return false
        }
    }

    /**
     * Starts an asynchronous load of the item's icon into mGameIcon; callers check that mGameIcon
     * exists first.
     */
    private fun loadIcon(gameCenterItemBean: GameCenterItemBean) {
        ImageLoaderFactory.createImageLoader(context)
            .load(gameCenterItemBean.iconUrl)
            .apply(mIvOptions)
            .listener(ImageLoadListener())
            .intoImageView(
                mGameIcon
            )
    }

    fun getButtonName(): String {
        // When mInstallBtn is null the safe call yields null, and toString turns that into the
        // text "null", not an empty string.
        return mInstallBtn?.text.toString()
    }

    fun getPackageName(): String {
        return mGameCenterItemBean?.pkgName ?: ""
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The transforms apply in order: dark-icon handling, then centre crop, then 8dp rounded
        // corners, so the rounding is cut from the cropped image.
        val bitmapTransformation: MultiTransformation<Bitmap> = MultiTransformation(
            DarkIconTransformation(),
            CenterCrop(),
            RoundedCorners(
                BaseUtils.dpToPx(
                    context,
                    8f
                )
            )
        )
        mIvOptions = RequestOptions()
            .transform(bitmapTransformation)
            .placeholder(R.drawable.banner_default_drawable)
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565)
        mGameIcon = findViewById(R.id.game_icon)
        mGameName = findViewById(R.id.game_name)
        mInstallBtn = findViewById(R.id.game_install_btn)
        ReflectUtils2.setViewNightMode(mInstallBtn, View.SCROLL_AXIS_NONE)
        ReflectUtils2.setViewNightMode(mGameName, View.SCROLL_AXIS_NONE)
    }

    /**
     * Does nothing until refreshItemView has stored an item; reloads the icon with the current
     * options.
     */
    fun refreshIcon() {
        if (mGameCenterItemBean != null && mGameIcon != null) {
            loadIcon(
                mGameCenterItemBean!!
            )
        }
    }

    fun refreshItemView(
        gameCenterItemBean: GameCenterItemBean,
        gameCenterView: GameCenterView
    ) {
        mGameCenterItemBean = gameCenterItemBean
        mGameCenterView = gameCenterView
        mGameName?.text = gameCenterItemBean.name
        if (mGameIcon != null) {
            loadIcon(gameCenterItemBean)
        }
        refreshUI()
    }

    fun refreshUI() {
        if (mGameCenterItemBean == null) {
            AppLog.debugLegacy(TAG, "mGameCenterItemBean is null")
            return
        }
        if (mGameCenterView == null) {
            AppLog.debugLegacy(TAG, "mGameCenterView is null")
            return
        }
        // The installed check runs off the main thread. The view changes are posted back to the
        // main thread because views may only be touched there.
        HeavyWorkerThread.getInstance().execute {
            mIsGameInstalled = AppUtils2.isAppInstalled(
                context,
                mGameCenterItemBean?.pkgName
            )
            MainThreadUtils.post2 {
                // Installed: the button shows the open label, and both the button and the icon
                // call openGame. The button passes its label, while the icon passes an empty
                // string.
                if (mIsGameInstalled) {
                    if (mInstallBtn != null) {
                        val openBtnStr = context
                            .getString(R.string.action_open)
                        mInstallBtn!!.text = openBtnStr
                        mInstallBtn!!.setOnClickListener {
                            if (mGameCenterView != null) {
                                mGameCenterView!!.openGame(
                                    mGameCenterItemBean!!,
                                    openBtnStr,
                                    mPosition
                                )
                            }
                        }
                    }
                    // The listeners read the fields when clicked, not when set, so a later
                    // refreshItemView changes what an existing listener opens.
                    mGameIcon?.setOnClickListener {
                        if (mGameCenterView != null) {
                            mGameCenterView!!.openGame(
                                mGameCenterItemBean!!,
                                "",
                                mPosition
                            )
                        }
                    }
                } else {
                    // Not installed: both the button and the icon call openGameDetail. The button
                    // passes the install label and true; the icon passes an empty label and false.
                    if (mInstallBtn != null) {
                        val installBtnStr = context
                            .getString(R.string.card_install_confirm)
                        mInstallBtn!!.text = installBtnStr
                        mInstallBtn!!.setOnClickListener {
                            if (mGameCenterView != null) {
                                mGameCenterView!!.openGameDetail(
                                    mGameCenterItemBean!!,
                                    installBtnStr,
                                    mPosition,
                                    true
                                )
                            }
                        }
                    }
                    mGameIcon?.setOnClickListener {
                        if (mGameCenterView != null) {
                            mGameCenterView!!.openGameDetail(
                                mGameCenterItemBean!!,
                                "",
                                mPosition,
                                false
                            )
                        }
                    }
                }
                // Called after mIsGameInstalled and the label are set, so the colours match the
                // chosen state.
                refreshViewStyle()
            }
        }
    }

    /**
     * Sets the name colour from night mode, then picks one of three button looks. Installed at
     * night: translucent solid fill with white text. Installed in day mode: 1.5dp stroke in the
     * stroke colour, with text in that colour. Not installed: solid stroke-colour fill with white
     * text, whatever the mode.
     */
    fun refreshViewStyle() {
        val nightMode = NightModeManager.getInstance().isNightMode
        if (nightMode) {
            mGameName?.setTextColor(context.getColor(R.color.white_color))
        } else {
            mGameName?.setTextColor(context.getColor(R.color.black_color))
        }
        if (mIsGameInstalled) {
            if (nightMode) {
                if (mInstallBtn != null) {
                    //暗色样式
                    val fillColor = context.getColor(R.color.color_1FFFFFFF)
                    // The corner radius comes from the owner's getBannerBtnRadius; with no owner
                    // set it falls back to 12dp converted to pixels.
                    mInstallBtn!!.setBackground(
                        ButtonBackgroundUtils.createSolidCornerDrawable(
                            fillColor,
                            if (mGameCenterView == null) DensityUtils2.dpToPx(12F).toFloat() else mGameCenterView!!.getBannerBtnRadius()
                        )
                    )
                    mInstallBtn!!.setTextColor(context.getColor(R.color.white_color))
                }
            } else {
                if (mInstallBtn != null) {
                    //亮色样式
                    val widthBorder = DensityUtils2.dpToPx(1.5f)
                    val colorBorder = context.getColor(R.color.count_down_page_btn_stroke_color)
                    mInstallBtn!!.setBackground(
                        ButtonBackgroundUtils.createStrokeDrawable(
                            if (mGameCenterView == null) DensityUtils2.dpToPx(12F).toFloat() else mGameCenterView!!.getBannerBtnRadius(),
                            colorBorder,
                            widthBorder
                        )
                    )
                    mInstallBtn!!.setTextColor(colorBorder)
                }
            }
        } else {
            if (mInstallBtn != null) {
                val fillColor = context.getColor(R.color.count_down_page_btn_stroke_color)
                mInstallBtn!!.setBackground(
                    ButtonBackgroundUtils.createSolidCornerDrawable(
                        fillColor,
                        if (mGameCenterView == null) DensityUtils2.dpToPx(12F).toFloat() else mGameCenterView!!.getBannerBtnRadius()
                    )
                )
                mInstallBtn!!.setTextColor(context.getColor(R.color.white_color))
            }
        }
    }

    /**
     * Must be set before clicks to report the right index; refresh calls do not change it.
     */
    fun setPosition(position: Int) {
        mPosition = position
    }

    companion object {
        const val TAG = "GameCenterItemView"
    }
}
