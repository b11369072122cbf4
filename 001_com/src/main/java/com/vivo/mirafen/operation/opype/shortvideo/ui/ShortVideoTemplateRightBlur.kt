/*
 * Shows a short-video card with a large image on the left, a blurred copy of the same image on the
 * right, a title, and three entries: hot list, recommend and search. The lateinit views are bound
 * in onFinishInflate, so it must run before refreshView or updateRadius. refreshView stores the
 * bean, then loads the left image through the app image loader and the right image through Glide
 * with a blur transform. Every click handler reads the first item of the stored bean. Recommend
 * clicks also step through the recommend list using the index kept in TemplateSlideRegistry.
 */
package com.vivo.mirafen.operation.opype.shortvideo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.imageloader.ImageLoaderFactory
import app.log.AppLog

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoBean
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoRecommendBean
import com.vivo.mirafen.operation.utils.TemplateSlideRegistry
import com.vivo.mirafen.operation.widget.VisionWindowBgTransform
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R

import image.loader2.LoadResultListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ShortVideoTemplateRightBlur @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseShortVideoTemplate(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var mRightBlurLayout: LinearLayout

    private lateinit var mLeftBgImg: CustomRoundImageView

    private lateinit var mRightBlurBgImage: CustomRoundImageView

    private lateinit var mTitle: TextView

    private lateinit var mHotList: ViewGroup

    private lateinit var mRecommend: ViewGroup

    private lateinit var mSearch: ViewGroup

    /**
     * Holds the URL last passed to refreshBlurImage, so repeated refreshes with the same picture
     * do not start a new blurred load.
     */
    private var lastLoadUrl = ""

    /**
     * Decodes the error drawable and blurs it on the Default dispatcher, suspending the caller
     * until it finishes. Every call builds a new scope and decodes the resource again; nothing is
     * cached.
     */
    private suspend fun getErrorImage(): Bitmap {
        return CoroutineScope(Dispatchers.Default).async {
            val originBitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.operation_short_video_error
            )
            blurBitmapPercent(
                originBitmap,
                30,
                0.23636363f,
                0.11060606f
            )
        }.await()
    }

    /**
     * Returns recommend entries round-robin. For example, with three entries and index 2, it
     * returns entry 2 and stores (2 + 1) % 3 = 0. An index left out of range by a shorter list is
     * reset to 0 first. The result is null when no bean is set or the list is empty.
     */
    private fun getRecommendVideoData(): ShortVideoRecommendBean? {
        mShortVideoBean?.apply {
            if (shortVideoRecommendList.isEmpty()) {
                AppLog.debugLegacy(TAG, "shortVideoRecommendList is empty")
                return null
            }
            val templateList = shortVideoRecommendList
            // TemplateSlideRegistry is referenced as an object, so the index is shared by
            // everything that uses it, not kept per view.
            val registry = TemplateSlideRegistry
            if (templateList.getOrNull(registry.currentTemplateIndex) == null) {
                registry.currentTemplateIndex = 0
            }
            val bean = templateList[registry.currentTemplateIndex]
            registry.currentTemplateIndex = (registry.currentTemplateIndex + 1) % templateList.size
            return bean
        }
        return null
    }

    private fun loadBackgroundImage(
        url: String,
        options: RequestOptions,
        view: ImageView
    ) {
        // The left image falls back to the unblurred error drawable. A failed load is reported to
        // the container, if one is set.
        ImageLoaderFactory.createImageLoader(context)
            .load(url)
            .error(R.drawable.operation_short_video_error)
            .apply(options)
            .listener(object : LoadResultListener {
                override fun onLoadingFailed(imageUrl: String?, e: Exception?): Boolean {
                    shortVideoContainer?.reportImageLoadFail()
                    return false
                }

                override fun onLoadingSuccess(imageUrl: String?, result: Any?): Boolean {
                    return false
                }
            })
            .intoImageView(view)
    }

    private fun refreshBlurImage(url: String) {
        // The check runs before the coroutine launches, so a second call with the same URL returns
        // at once even while the first load is still pending.
        if (lastLoadUrl == url) return
        lastLoadUrl = url
        CoroutineScope(Dispatchers.Main).launch {
            // Glide is only called after the blurred error bitmap is ready, so each load waits for
            // that background decode.
            val errorBitmap = getErrorImage()
            Glide.with(context)
                .load(url)
                .apply(mBlurOptions)
                .error(errorBitmap)
                .transform(
                    VisionWindowBgTransform(30, 0.23636363f, 0.10909091f)
                )
                .into(mRightBlurBgImage)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Each of the three entries contains its own titleView and iconView, so those ids are
        // looked up inside the entry's group rather than on the whole card.
        mRightBlurLayout = findViewById(R.id.right_blur_layout)
        mLeftBgImg = findViewById(R.id.left_bg_img)
        mRightBlurBgImage = findViewById(R.id.right_blur_bg_img)
        mTitle = findViewById(R.id.tv_video_title)
        mHotList = findViewById(R.id.hot_list)
        mRecommend = findViewById(R.id.recommend)
        mSearch = findViewById(R.id.search)
        val hotTitle = mHotList.findViewById<SmartTextView>(R.id.titleView)
        val hotIcon = mHotList.findViewById<ImageView>(R.id.iconView)
        val recommendTitle = mRecommend.findViewById<SmartTextView>(R.id.titleView)
        val recommendIcon = mRecommend.findViewById<ImageView>(R.id.iconView)
        val searchTitle = mSearch.findViewById<SmartTextView>(R.id.titleView)
        val searchIcon = mSearch.findViewById<ImageView>(R.id.iconView)
        hotTitle.setTypeface(FontUtils.getDefaultTypeface(50))
        recommendTitle.setTypeface(FontUtils.getDefaultTypeface(50))
        searchTitle.setTypeface(FontUtils.getDefaultTypeface(50))
        hotTitle.text = context.getString(R.string.operation_short_video_hot_ranks)
        hotIcon.setImageDrawable(context.getDrawable(R.drawable.operation_video_hot_list))
        recommendTitle.text = context.getString(R.string.operation_short_video_recommend)
        recommendIcon.setImageDrawable(context.getDrawable(R.drawable.operation_video_recommend))
        searchTitle.text = context.getString(R.string.operation_short_video_search)
        searchIcon.setImageDrawable(context.getDrawable(R.drawable.operation_video_search))
        // 单击事件
        mLeftBgImg.apply {
            setOnClickListener {
                // Every click handler uses the first item of shortVideoItemList; while no bean
                // with items has been set, the click is ignored.
                val item = mShortVideoBean?.shortVideoItemList?.firstOrNull() ?: return@setOnClickListener
                shortVideoContainer?.clickLeftBackgroundImage(item)
            }
        }
        mHotList.apply {
            setOnClickListener {
                val item = mShortVideoBean?.shortVideoItemList?.firstOrNull() ?: return@setOnClickListener
                shortVideoContainer?.clickVideoHotList(item)
            }
        }

        mRecommend.apply {
            setOnClickListener {
                val item = mShortVideoBean?.shortVideoItemList?.firstOrNull() ?: return@setOnClickListener
                // Each recommend click advances the shared rotation index, so successive clicks
                // pass successive entries.
                shortVideoContainer?.clickVideoRecommend(
                    item,
                    getRecommendVideoData()
                )
            }
        }

        mSearch.apply {
            setOnClickListener {
                val item = mShortVideoBean?.shortVideoItemList?.firstOrNull() ?: return@setOnClickListener
                shortVideoContainer?.clickVideoSearch(item)
            }
        }
        // Applies the launcher's current widget radius once at inflate. Later changes arrive
        // through updateRadius.
        updateRadius(LauncherRadiusManager.getWidgetRadius())
        AppLog.debugLegacy(TAG, "shortVideoTemplateRightBlur onFinishInflate")
    }

    override fun refreshView(shortVideoBean: ShortVideoBean) {
        // The bean is stored even when its item list is empty. The click handlers then find no
        // first item and do nothing, and the views keep their previous content.
        mShortVideoBean = shortVideoBean
        val videoItemList = shortVideoBean.shortVideoItemList
        if (videoItemList.size > 0) {
            val shortVideoItemBean = videoItemList[0]
            // The title comes from the first item, but both images use the bean-level
            // finalShowBigPic.
            mTitle.text = shortVideoItemBean.rankTitle
            val bigPic = shortVideoBean.finalShowBigPic
            loadBackgroundImage(bigPic, mNoCornerOptions, mLeftBgImg)
            refreshBlurImage(shortVideoBean.finalShowBigPic)
        }
    }

    /**
     * Rounds all four corners of the blurred image with the same radius, truncated to Int, e.g.
     * 12.7 becomes 12.
     */
    override fun updateRadius(radius: Float) {
        mRightBlurBgImage.setCornerRadius(radius.toInt(), radius.toInt(),
            radius.toInt(), radius.toInt())
        val drawable = ContextCompat.getDrawable(context,
            R.drawable.operation_short_video_item_shadow_bottom) as GradientDrawable
        // GradientDrawable reads the pairs as top-left, top-right, bottom-right, bottom-left, so
        // only the title's bottom-left corner is rounded.
        drawable.cornerRadii = floatArrayOf(
            0f, 0f,
            0f, 0f,
            0f, 0f,
            radius, radius
        )
        mTitle.background = drawable
        // The foreground is reshaped only when it is a GradientDrawable. A null foreground or any
        // other drawable type is left unchanged.
        val fg: Drawable? = mRightBlurBgImage.foreground
        if (fg != null) {
            val radiusArray = floatArrayOf(
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
            )
            (fg as? GradientDrawable)?.let {
                it.cornerRadii = radiusArray
                mRightBlurBgImage.foreground = it
            }
        }
    }

    /**
     * Night mode changes nothing in this template.
     */
    override fun updateNight(isNightModeOn: Boolean) {
    }

    companion object {
        /**
         * Tag for this class's debug log lines.
         */
        const val TAG = "ShortVideoTemplateRightBlur"
    }

}
