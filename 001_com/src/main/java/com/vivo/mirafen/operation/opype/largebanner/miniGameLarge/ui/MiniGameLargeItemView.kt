/*
 * Shows one mini game in a large banner. The view is inflated from a layout; after inflation it
 * finds its icon, title and recommendation flag views and builds the icon request options once.
 * refreshItemView binds a game bean: it sets the title, loads the icon through the app's image
 * loader and shows or hides the recommendation flag. refreshIcon later reloads the icon from the
 * last bound bean, so it depends on refreshItemView having run.
 */
package com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import app.minigame.MiniGameLargeItemBean
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.operation.widget.ScanImageView
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.DarkIconTransformation
import com.vivo.mirafen.widgetcard.R
import image.loader2.LoadResultListener
import com.bumptech.glide.load.MultiTransformation

class MiniGameLargeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var mRecentPlayQuickGameItemBean: MiniGameLargeItemBean? = null
    private var mGameName: SmartTextView? = null

    // 推荐标识视图
    private var mGameRecommendFlag: ImageView? = null
    private var mPosition = -1
    var mGameIcon: ScanImageView? = null
    private var mIvOptions: RequestOptions? = null

    /**
     * Empty string until a bean is bound, or when the bound bean has no package name.
     */
    val packageName: String
        get() = mRecentPlayQuickGameItemBean?.gamePkgName ?: ""

    /**
     * Each call creates a new loader from the factory and applies the options built in
     * onFinishInflate; the listener only logs.
     */
    private fun loadIcon(itemBean: MiniGameLargeItemBean) {
        val iconUrl = itemBean.gameIconUrl
        
        // 使用ImageLoaderFactory加载图标
        val imageLoader = ImageLoaderFactory.createImageLoader(context)
        imageLoader
            .load(iconUrl)
            .apply(mIvOptions)
            .listener(ImageLoadListener())
            .intoImageView(mGameIcon)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Transformations run in order: DarkIconTransformation, then CenterCrop, then corners
        // rounded to 8 dp.
        val iconTransformList = MultiTransformation(
            DarkIconTransformation(),
            CenterCrop(),
            RoundedCorners(BaseUtils.dpToPx(context, 8f))
        )
        // RGB_565 stores no alpha and uses two bytes per pixel instead of four; the memory cache
        // stays enabled.
        mIvOptions = RequestOptions().transform(iconTransformList).placeholder(R.drawable.banner_default_drawable)
            .skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
        mGameIcon = findViewById(R.id.mini_game_large_icon)
        mGameName = findViewById(R.id.mini_game_large_title)
        mGameRecommendFlag = findViewById(R.id.mini_game_recommend_game_flag)
        // Initial title colour; a later refreshTextColor call replaces it.
        mGameName?.setTextColor(context.getColor(R.color.white_color))
    }

    fun refreshIcon() {
        // Does nothing before the first refreshItemView call.
        mRecentPlayQuickGameItemBean?.let {
            loadIcon(it)
        }
    }

    fun refreshItemView(miniGameLargeItemBean: MiniGameLargeItemBean) {
        mRecentPlayQuickGameItemBean = miniGameLargeItemBean
        mGameName?.text = miniGameLargeItemBean.gameName
        // Skips the icon load when the icon view was not found, but the bean is still stored
        // above.
        if (mGameIcon != null) {
            loadIcon(itemBean = miniGameLargeItemBean)
        }

        // 根据推荐标识控制视图显示与隐藏
        if (miniGameLargeItemBean.recommendFlag == 0) {
            mGameRecommendFlag?.visibility = GONE
        } else {
            mGameRecommendFlag?.visibility = VISIBLE
        }
    }

    /**
     * 根据夜间模式设置游戏标题的文字颜色
     */
    fun refreshTextColor() {
        // The light colour is used in night mode, otherwise the dark colour.
        if (NightModeManager.getInstance().isNightMode) {
            mGameName?.setTextColor(ContextCompat.getColor(context, R.color.color_E6FFFFFF))
        } else {
            mGameName?.setTextColor(ContextCompat.getColor(context, R.color.color_CC000000))
        }
    }

    fun setPosition(position: Int) {
        mPosition = position
    }

    companion object {
        const val TAG = "MiniGameLargeItemView"
    }

    /**
     * Logs success or failure under this view's tag without the URL or exception, and returns
     * false from both callbacks.
     */
    class ImageLoadListener : LoadResultListener {
        override fun onLoadingFailed(url: String?, e: Exception?): Boolean {
            AppLog.debugLegacy(TAG, "Image fail to load!")
            return false
        }

        override fun onLoadingSuccess(url: String?, resource: Any?): Boolean {
            AppLog.debugLegacy(TAG, "Image success in loading")
            return false
        }
    }
}
