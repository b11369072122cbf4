/*
 * Binds one double-column feed card for an online video: cover and author images, title, uploader
 * name, like button, playlet label and cover description, an optional debug badge, and exposure
 * data for reporting. The constructor builds the Glide request options and card drawables once,
 * from the per-page double-column config chosen by mConfigKey. onBindItem reads the bound
 * KNNewsBaseViewInfo, loads the images, refreshes the like state, wires the video item view and
 * may start a background liked-state query. The cover retry state (loadFailCount, pendingReload)
 * is shared by the Glide failure listener, the attach listener and onViewRecycled, so a cover gets
 * one retry after its first failure until the holder is recycled.
 */
package com.quadedor.news.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quadedor.news.autoplay.dynamicpicture.KNNewsDoubleColumnVideoItemView
import com.quadedor.news.base.adapter.KNRecyclerViewHolder
import com.quadedor.news.base.config.StrategyConfigManager
import com.quadedor.news.base.data.KNNewsBaseViewInfo
import com.quadedor.news.base.font.KNFontTypeFaceUtils
import com.quadedor.news.base.report.KNNewsExposeReportItem
import com.quadedor.news.base.utils.AccessibilityUtils
import com.quadedor.news.base.utils.AccessibilityUtils2
import com.quadedor.news.base.utils.ClickThrottleUtils
import com.quadedor.news.base.utils.DeviceUtils
import com.quadedor.news.base.utils.KNDragDrops
import com.quadedor.news.base.utils.NightModeUtils2
import com.quadedor.news.base.utils.NumberFormatUtils
import com.quadedor.news.base.utils.ResourceUtils
import com.quadedor.news.base.utils.RoundedCornerUtils
import com.quadedor.news.base.utils.StringUtils2
import com.quadedor.news.base.utils.ToastUtils
import com.quadedor.news.base.utils.ViewUtils
import com.quadedor.news.base.view.KNCommonTextView
import com.quadedor.news.base.view.KNCoverImageView
import com.quadedor.news.base.view.KNSizeFrameLayout
import com.quadedor.news.bundle.R
import com.quadedor.news.dplinks.KNWarmUpManager
import com.quadedor.news.utils.CoverRatioUtils
import com.quadedor.news.utils.ImageLoadReporter
import com.quadedor.news.utils.PlaybackRestrictionPolicy
import com.quadedor.news.view.CornerDrawableHelper
import com.quadedor.news.view.PreloadCoverUtils
import news.callback.AdExposureReporter
import news.callback.ImageLoadListener
import app.preload.PlayerPreloader
import player2.PlayerBeanMapper
import statistics.LikeStatistics
import app.report.ExposeReportHelper
import app.report.NewsReportHelper
import kotlin.jvm.JvmField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.AdManager
import app.host.HostConfigHolder
import like.LikeManager
import uimode.UiModeUtils
import app.log4.NightModeHelper
import app.user.UserManager2
import news.content.ContentDataManager
import app.image.loader.ImageLoadCallback
import app.image.loader.ImageLoader

/**
 * mConfigKey selects the page's double-column style config and the page id and page type used in
 * reports; owner is the last fallback for the like query's coroutine scope; baseViewListener
 * receives the author-icon completion signal and debug-badge clicks.
 */
class KNNewsVideoViewHolder(
    parent: ViewGroup,
    private val mConfigKey: Int,
    private val owner: LifecycleOwner,
    private val baseViewListener: AdExposureReporter
) : KNRecyclerViewHolder<KNNewsBaseViewInfo>(parent, R.layout.kn_news_double_image_text_layout) {
    /**
     * Root item view that receives the video container, the cover, the exposure view and the
     * exposure data in bindVideoViews and onBindItem.
     */
    private var videoItemView: KNNewsDoubleColumnVideoItemView =
        itemView.findViewById(R.id.kn_news_image_txt_type_root)
    private val titleView: TextView = itemView.findViewById(R.id.kn_news_title)
    @JvmField
    var coverImage: KNCoverImageView = itemView.findViewById(R.id.kn_news_image_cover)
    private val videoFlag: ImageView = itemView.findViewById(R.id.kn_news_video_flag)
    /**
     * Inflated lazily by inflateDebugStub; debugHr stays null until then.
     */
    private val debugStub: ViewStub = itemView.findViewById(R.id.kn_stub_debug_flag)
    private var debugHr: View? = null
    private val userNameView: TextView = itemView.findViewById(R.id.kn_news_user_name)
    private val likeView: KNCommonTextView = itemView.findViewById(R.id.kn_news_like_icon)
    @JvmField
    var feedbackIcon: ImageView = itemView.findViewById(R.id.kn_news_feedback)
    private val authorIcon: ImageView = itemView.findViewById(R.id.kn_news_author_icon)
    private val picMask: View = itemView.findViewById(R.id.kn_news_pic_mask)
    private val labelView: TextView = itemView.findViewById(R.id.kn_news_label)
    private val coverDesView: TextView = itemView.findViewById(R.id.kn_news_cover_des)
    private val topLayout: KNSizeFrameLayout = itemView.findViewById(R.id.kn_double_top_layout)
    private val videoContainer: ViewGroup =
        itemView.findViewById(R.id.kn_double_column_video_container)
    /**
     * Set on the first successful author-icon load and not cleared anywhere in this class, so
     * onImgLoadingComplete fires at most once for this holder.
     */
    private var userIconLoaded = false
    private val realRoot: ViewGroup = itemView.findViewById(R.id.kn_double_column_real_root)
    /**
     * Assigned in init before any image load can use it; it serves as both the Glide placeholder
     * and the error drawable.
     */
    private var defaultDrawable: Drawable
    /**
     * Base options downsample with CENTER_OUTSIDE and decode as RGB_565, which takes 2 bytes per
     * pixel instead of the 4 of ARGB_8888; init adds the placeholder, the error drawable and the
     * page config's options on top.
     */
    private var imageOptions: RequestOptions =
        RequestOptions().downsample(DownsampleStrategy.CENTER_OUTSIDE).format(DecodeFormat.PREFER_RGB_565)

    // lazyLoad 图片加载失败重试逻辑
    // 图片加载失败次数
    private var loadFailCount: Int = 0
    // 是否需要重新加载
    private var pendingReload: Boolean = false

    init {
        // Registered once in init and kept for the holder's lifetime, so it acts on whatever item
        // is bound when the attach state changes.
        itemView.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // A retry that is still pending when the view is reattached, with the switch still
                // on, is run here; the flag is cleared first so one failure cannot trigger two
                // reloads.
                if (StrategyConfigManager.getInstance().isImageLoadSpeedSwitch() && pendingReload) {
                    pendingReload = false
                    loadImages()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (StrategyConfigManager.getInstance().isImageLoadSpeedSwitch() && pendingReload) {
                    // A pending retry clears both image targets on detach, so the reload on
                    // reattach starts from an empty view.
                    clearImages()
                }
                // A preload size of zero or less turns off player warming for this item.
                if (StrategyConfigManager.getInstance().getDoubleColumnPreloadSize() <= 0) {
                    return
                }
                // Reads the item bound at detach time; with no item or no online video, null is
                // cast and passed to the preloader.
                val info = data
                val onlineVideo = info?.onlineVideo
                val playerBeanObject = if (info != null && onlineVideo != null) {
                    // The lambda maps the online video to a simple player bean;
                    // createPlayerBeanObjectIfEmpty decides whether to use it.
                    onlineVideo.createPlayerBeanObjectIfEmpty {
                        PlayerBeanMapper.toSimplePlayerBean(
                            info.onlineVideo
                        )
                    }
                } else {
                    null
                }
                PlayerPreloader.preload(PlayerBeanMapper.castPlayerBean(playerBeanObject))
            }
        })

        //设置背景
        val context = itemView.context
        val cardBgColor = R.color.kn_news_item_card_bg
        // The card root gets a background built from the card color, then corner radius level 2.
        realRoot.background =
            CornerDrawableHelper.createImageDrawable(context, cardBgColor, 240, 0f)
        RoundedCornerUtils.setCornerRadiusLevel(realRoot, 2)
        // The config is read once here because mConfigKey never changes; only the night-mode
        // callback reads it again, for the icon scale.
        val doubleColumnStyleConfig = AdManager.getInstance().getDoubleColumnConfig(mConfigKey)
        val clickAnimationSwitch =
            StrategyConfigManager.getInstance().isDoubleColumnClickAnimationSwitch()
        val strokeWidth = doubleColumnStyleConfig.strokeWidth
        coverImage.foreground =
            CornerDrawableHelper.createCornerDrawable(
                context,
                15,
                0F
            )
        // 图片占位及加载失败时使用的背景
        defaultDrawable = CornerDrawableHelper.createImageBackground(
            context,
            if (clickAnimationSwitch) R.color.kn_news_item_card_bg_v1 else cardBgColor,
            15,
            0F,
            strokeWidth
        )
        // Placeholder and error are set before the config options are applied, so any option the
        // config also sets wins, since a later Glide apply overrides the fields it sets.
        imageOptions = imageOptions.placeholder(defaultDrawable).error(defaultDrawable)
        val imageRequestOptions = doubleColumnStyleConfig.imageRequestOptions
        if (imageRequestOptions != null) {
            imageOptions = imageOptions.apply(imageRequestOptions)
        }
        // The like icon is scaled by the config's iconScale; registerNightModeListener repeats
        // this call when the theme changes.
        likeView.setCompoundDrawablesRelativeWithScale(
            ResourceUtils.getDrawableSafe(R.drawable.kn_news_selector_item_liked),
            null,
            null,
            null,
            doubleColumnStyleConfig.iconScale
        )

        KNFontTypeFaceUtils.setFontWeight(
            titleView,
            KNFontTypeFaceUtils.FontWeight.REGULAR_400
        )
        KNFontTypeFaceUtils.setFontWeight(
            userNameView,
            KNFontTypeFaceUtils.FontWeight.REGULAR_400
        )
        KNFontTypeFaceUtils.setFontWeight(
            likeView,
            KNFontTypeFaceUtils.FontWeight.REGULAR_400
        )
        KNDragDrops.fitDragAndDrop(coverImage)
        AccessibilityUtils.setViewType4Talkback(
            likeView,
            Button::class.java.name,
            null
        )
        // Night mode is turned off once for these four views; labelView is handled on each playlet
        // bind instead.
        NightModeUtils2.disableNightMode(videoFlag)
        NightModeUtils2.disableNightMode(titleView)
        NightModeUtils2.disableNightMode(userNameView)
        NightModeUtils2.disableNightMode(likeView)
        registerNightModeListener()
    }

    /**
     * Reports the like click with the already toggled likeStatus, because onLikeAction calls it
     * after toggleLike; it does nothing when there is no data or no online video.
     */
    private fun reportVideoInfo() {
        val dataItem = data ?: return

        val videoItem = dataItem.onlineVideo ?: return

        NewsReportHelper.reportLikeClick(
            videoItem.videoId,
            dataItem.likeStatus,
            NewsReportHelper.getOnlineContentType(dataItem),
            AdManager.getInstance().getPageId(this.mConfigKey),
            videoItem.ugcReqId,
            videoItem.algId,
            AdManager.getInstance().getPageType(this.mConfigKey),
            videoItem.hostSource
        )
    }

    /**
     * Reads the bound item and skips the cover completely in no-picture mode; the author icon is
     * then set to the default resource in the branch at the end.
     */
    private fun loadImages() {
        val dataItem = this.data ?: return
        if (!HostConfigHolder.getHostConfig().isNoPictureMode) {
            dataItem.coverUrlAppend = dataItem.coverUrl

            ImageLoadReporter.reportImageLoad(
                dataItem,
                "1",
                AdManager.getInstance().getPageId(this.mConfigKey)
            )

            // An empty cover URL starts no Glide request at all.
            if (!TextUtils.isEmpty(dataItem.coverUrl)) {
                // 判断是否开启图片加载兜底功能
                var imgPriority = Priority.NORMAL
                val isImageLoadSpeedSwitch =
                    StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()
                // With the switch on, the priority comes from the position: 0 or 1 gives
                // IMMEDIATE, 2 or 3 gives HIGH, 4 or 5 gives NORMAL, and any other position,
                // including a negative one, keeps the IMMEDIATE default. For example, position 3
                // gives HIGH and position 8 gives IMMEDIATE. With the switch off, every item loads
                // at NORMAL.
                if (isImageLoadSpeedSwitch) {
                    // 开始兜底功能，默认优先级都改成IMMEDIATE
                    imgPriority = Priority.IMMEDIATE
                    val mPos = position
                    if(mPos in  0..1){
                        // 首刷优先加载
                        imgPriority = Priority.IMMEDIATE
                    }else if(mPos in 2..3){
                        // 其次加载
                        imgPriority = Priority.HIGH
                    }else if(mPos in 4..5){
                        imgPriority = Priority.NORMAL
                    }
                }
                var builder: RequestBuilder<Bitmap> =
                    Glide.with(coverImage.context).asBitmap()
                    .load(dataItem.coverUrl)
                    .apply(imageOptions)
                    .priority(imgPriority)

                // 未开启兜底功能时使用渐显动画
                if(!isImageLoadSpeedSwitch) {
                    builder = builder.transition(BitmapTransitionOptions.withCrossFade())
                }

                val imgWidth: Int = coverImage.measuredWidth
                val imgHeight: Int = coverImage.measuredHeight
                // Measured sizes are 0 before the first layout, so the override is skipped and
                // Glide sizes the request from the target view; after a layout, the exact cover
                // size is requested and recorded.
                if (imgWidth > 0 && imgHeight > 0) {
                    // 记录封面宽度
                    PreloadCoverUtils.setCoverWidth(imgWidth)
                    builder = builder.override(imgWidth, imgHeight)
                }
                // 设置监听
                if(isImageLoadSpeedSwitch){
                    // 首次加载失败时重新加载
                    builder.listener(object : ImageLoadListener<Bitmap>(dataItem.coverUrl) {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // 仅第一次失败需要重新加载
                            this@KNNewsVideoViewHolder.pendingReload = (0 == this@KNNewsVideoViewHolder.loadFailCount)
                            // 失败次数加一
                            this@KNNewsVideoViewHolder.loadFailCount =
                                 this@KNNewsVideoViewHolder.loadFailCount + 1
                            // The switch is checked again because it may have changed since the
                            // request was built; if it is now off, pendingReload stays true and
                            // the attach listener handles it later only when the switch is back
                            // on.
                            if (StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()) {
                                if (this@KNNewsVideoViewHolder.pendingReload) {
                                    this@KNNewsVideoViewHolder.pendingReload = false
                                    // 执行图片重新加载方法
                                    this@KNNewsVideoViewHolder.itemView.post {
                                        this@KNNewsVideoViewHolder.loadImages()
                                    }
                                }
                            }
                            // Returning false leaves Glide's normal failure handling in place, so
                            // the target still shows the error drawable.
                            return false
                        }
                    }).into(coverImage)
                }else{
                    // 未开启兜底功能
                    builder.listener(ImageLoadListener<Bitmap>(dataItem.coverUrl))
                        .into(coverImage)
                }

            }
        }

        // The author icon is loaded only when the URL is non-empty and no-picture mode is off;
        // otherwise the default user icon is set.
        if (!TextUtils.isEmpty(dataItem.userIcon) && !HostConfigHolder.getHostConfig()
                .isNoPictureMode
        ) {
            ImageLoader.getInstance().loadWithCallback(
                authorIcon.context,
                null,
                dataItem.userIcon,
                authorIcon,
                UserManager2.getAvatarOptions(),
                object : ImageLoadCallback {
                    // Of the three callbacks, only the success callback does anything.
                    override fun onLoadCancel(
                        url: String,
                        view: ImageView
                    ) {
                    }

                    override fun onLoadSuccess(
                        url: String,
                        view: ImageView,
                        drawable: Drawable
                    ) {
                        if (!userIconLoaded) {
                            userIconLoaded = true
                            baseViewListener.onImgLoadingComplete()
                        }
                    }

                    override fun onLoadError(
                        url: String,
                        view: ImageView,
                        message: String?
                    ) {
                    }

                }
            )
        } else {
            authorIcon.setImageResource(R.drawable.kn_base_default_user_icon)
        }
    }

    private fun registerNightModeListener() {
        // The selector drawable is fetched again on a theme change so it is resolved for the new
        // mode, with the icon scale re-read from the page config.
        NightModeHelper.observeNightMode(
            itemView,
            object : NightModeHelper.ThemeChangeCallback {
                override fun onNightModeChanged(isNightMode: Boolean) {
                    likeView.setCompoundDrawablesRelativeWithScale(
                        ResourceUtils.getDrawableSafe(R.drawable.kn_news_selector_item_liked),
                        null,
                        null,
                        null,
                        AdManager.getInstance()
                            .getDoubleColumnConfig(mConfigKey).iconScale
                    )
                }
            })
    }

    private fun inflateDebugStub(viewInfo: KNNewsBaseViewInfo, position: Int) {
        // Once the stub is inflated, its parent is null. Later binds skip inflation and only
        // replace the click listener with the current bind's viewInfo and position.
        if (debugStub.parent != null) {
            // ViewStub.inflate throws once the stub has left its parent, so the parent check is
            // also what keeps this to a single inflation.
            debugHr = debugStub.inflate()
            debugHr?.visibility = View.VISIBLE
        }
        debugHr?.setOnClickListener { v ->
            onDebugIconClick(viewInfo, position, v)
        }
    }

    private fun onDebugIconClick(viewInfo: KNNewsBaseViewInfo, position: Int, v: View?) {
        // Rapid clicks are dropped by the shared throttle; the rest are forwarded with the
        // viewInfo and position captured at the last bind.
        if (ClickThrottleUtils.isClickTooFast()) {
            return
        }

        baseViewListener.onDebugIconClick(viewInfo, position)
    }

    private fun onLikeClick(viewInfo: KNNewsBaseViewInfo, v: View?) {
        // Uses the same throttle as the debug badge, so a click too soon after any throttled click
        // is ignored.
        if (ClickThrottleUtils.isClickTooFast()) {
            return
        }
        onLikeAction(viewInfo)
    }

    /**
     * With forbidLike equal to 1 the icon is dimmed to 0.3 alpha, shows the generic like label,
     * may show a toast, and returns before isSelected is updated. Otherwise the icon is selected
     * when likeStatus is 1, and the text is likeNum when the liked count is above 0, or the
     * generic label at 0. The talkback texts are set first in both cases.
     */
    private fun updateLikeState(showForbidToast: Boolean) {
        val viewInfo = this.data ?: return
        if (viewInfo.onlineVideo == null) {
            return
        }
        val forbidLike = viewInfo.onlineVideo.forbidLike
        val forbidLikeStatus = forbidLike == 1
        val likeCount = if (forbidLikeStatus) {
            ResourceUtils.getStringSafe(R.string.kn_base_like)
        } else {
            viewInfo.likeNum
        }
        val likeCountContentDescription: String = ResourceUtils.getStringFormatSafe(
            R.string.kn_base_like_num_talk_back,
            AccessibilityUtils2.replaceWanUnit(likeCount)
        )
        // Only a likeStatus of exactly 1 counts as liked; any other value gets the not-liked hint.
        val likeStatusContentDescription: String = if (viewInfo.likeStatus == 1) {
            ResourceUtils.getStringSafe(R.string.kn_base_like_talk_back_hint)
        } else {
            ResourceUtils.getStringSafe(R.string.kn_base_un_like_talk_back_hint)
        }
        AccessibilityUtils2.setAccessibilityTexts(
            likeView, likeCountContentDescription,
            likeStatusContentDescription
        )
        if (forbidLikeStatus) {
            ViewUtils.setViewAlpha(likeView, 0.3f)
            ViewUtils.setTextSafe(likeView, ResourceUtils.getStringSafe(R.string.kn_base_like))
            if (showForbidToast) {
                ToastUtils.showResToast(R.string.kn_news_find_double_forbid_like_toast)
            }
            return
        }
        likeView.isSelected = viewInfo.likeStatus == 1
        val showLikeCount = viewInfo.onlineVideo.getLikedCount() > 0
        val name = if (showLikeCount) {
            viewInfo.likeNum
        } else {
            ResourceUtils.getStringSafe(R.string.kn_base_like)
        }
        likeView.text = name
        likeView.alpha = 1f
    }

    /**
     * Flips likeStatus (1 becomes 0, any other value becomes 1), copies it to the video, and moves
     * the video's liked count by one in the same direction. For example, status 0 with count 5
     * becomes status 1 with count 6, and likeNum becomes the formatted 6.
     */
    private fun toggleLike() {
        val dataItem = data ?: return

        val videoItem = dataItem.onlineVideo ?: return

        dataItem.likeStatus = if (dataItem.likeStatus == 1) 0 else 1
        videoItem.likeStatus = dataItem.likeStatus
        var newLikeNum: Int = videoItem.getLikedCount()
        if (dataItem.likeStatus == 1) {
            newLikeNum += 1
        } else {
            newLikeNum -= 1
        }
        dataItem.likeNum = NumberFormatUtils.formatCount(newLikeNum)
        videoItem.setLikedCount(newLikeNum)
    }

    /**
     * Gives topLayout the same video aspect ratio that onBindItem sets on coverImage.
     */
    private fun updateRatio(viewInfo: KNNewsBaseViewInfo?) {
        if (viewInfo == null) return
        val ratio = CoverRatioUtils.getVideoAspectRatio(viewInfo.onlineVideo)
        topLayout.setRatioW2H(ratio)
    }

    /**
     * Runs on every bind, so the item view always points at this holder's container, cover and top
     * layout.
     */
    private fun bindVideoViews() {
        videoItemView.setVideoContainer(videoContainer)
        videoItemView.setVideoImgCover(coverImage)
        videoItemView.mExposureView = topLayout
        videoItemView.setPageHashCode(this.mConfigKey)
        videoItemView.removeView()
    }

    private fun clearImages() {
        // Clearing is skipped on low-end devices; it is called on recycle and on a detach with a
        // retry pending.
        if (!DeviceUtils.isLowEndDevice(itemView.context)) {
            val rm = Glide.with(itemView.context)
            rm.clear(coverImage)
            rm.clear(this.authorIcon)
        }
    }

    /**
     * Tries the view-tree lifecycle owner first, then the hosting activity if it is a
     * ComponentActivity, and finally the owner passed to the constructor.
     */
    private fun findLifecycleOwner(): LifecycleOwner {
        var owner2 = itemView.findViewTreeLifecycleOwner()
        if (owner2 == null) {
            val ac = UiModeUtils.findActivity(itemView.context)
            owner2 = ac as? ComponentActivity ?: owner
        }
        return owner2
    }

    /**
     * toggleLike runs first so every later step sees the new status and count; updateLikeState is
     * passed true so a forbidden like shows its toast.
     */
    private fun onLikeAction(viewInfo: KNNewsBaseViewInfo) {
        toggleLike()
        LikeStatistics.reportLikeState(viewInfo.likeStatus == 1, viewInfo)
        updateLikeState(true)
        LikeManager.getInstance().onLikeClicked(viewInfo)
        reportVideoInfo()
        KNWarmUpManager.getInstance().syncLikeState(viewInfo)
        viewInfo.onlineVideo?.let { onlineVideo ->
            ContentDataManager.getInstance().updateLike(
                onlineVideo.videoId,
                onlineVideo.getLikedCount(),
                viewInfo.likeStatus
            )
        }

    }

    override fun onBindItem(viewInfo: KNNewsBaseViewInfo?, position: Int) {
        // A null item or an item without an online video returns at once, leaving the views from
        // the previous bind in place.
        if (viewInfo == null) return
        if (viewInfo.onlineVideo == null) return

        coverImage.setNoPicMode(
            HostConfigHolder.getHostConfig().isNoPictureMode,
            0f
        )
        // The ratio is set before loadImages, which takes the cover's measured size from the last
        // layout pass to decide on a size override.
        val v = CoverRatioUtils.getVideoAspectRatio(
            viewInfo.onlineVideo
        )
        coverImage.setRatioW2H(v)

        loadImages()

        // The video flag shows only for online-video types 1 and 9.
        if (viewInfo.onlineVideo.type == 1 || viewInfo.onlineVideo.type == 9) {
            videoFlag.visibility = View.VISIBLE
        } else {
            videoFlag.visibility = View.GONE
        }
        if (!PlaybackRestrictionPolicy.isPlaybackRestricted()) {
            // The debug badge is prepared only when playback is not restricted, and is posted so
            // inflation happens after this bind returns.
            debugStub.post { inflateDebugStub(viewInfo, position) }
        }
        if (viewInfo.onlineVideo.isOriginPlaylet()) {
            picMask.setVisibility(View.VISIBLE)
            // The label comes from the strategy config, falls back to a string resource, and is
            // hidden if both are empty; the cover description is hidden when empty.
            var label: String? = StrategyConfigManager.getInstance().getPlayLetLabel()
            if (TextUtils.isEmpty(label)) {
                label =
                    ResourceUtils.getStringSafe(R.string.kn_news_playlet_label)
            }
            if (StringUtils2.isEmpty(label)) {
                labelView.setVisibility(View.GONE)
            } else {
                labelView.setVisibility(View.VISIBLE)
                labelView.setText(label)
            }
            val coverDes: String? = viewInfo.onlineVideo.getCoverDes()
            if (StringUtils2.isEmpty(coverDes)) {
                coverDesView.setVisibility(View.GONE)
            } else {
                coverDesView.setVisibility(View.VISIBLE)
                coverDesView.setText(coverDes)
            }
            NightModeUtils2.disableNightMode(labelView)
        } else {
            // For non-playlet items the mask, label and description are all hidden, because a
            // recycled holder may still show them from an earlier playlet.
            picMask.setVisibility(View.GONE)
            labelView.setVisibility(View.GONE)
            coverDesView.setVisibility(View.GONE)
        }

        val title = StringUtils2.formatTitle(viewInfo.title)
        // An empty formatted title hides the view, but the text is still set so nothing stale
        // remains.
        if (TextUtils.isEmpty(title)) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
        }
        titleView.text = title
        userNameView.text = viewInfo.uploadName
        bindVideoViews()
        updateLikeState(false)
        updateRatio(viewInfo)
        // The talkback description for the whole card combines the formatted title and the
        // uploader name.
        AccessibilityUtils2.setAccessibilityDescription(
            videoItemView,
            ResourceUtils.getStringFormatSafe(
                R.string.kn_base_view_talk_back,
                title,
                viewInfo.uploadName
            )
        )
        // Basic exposure data is bound right away; the layout listener below may replace it with
        // an item that also carries the measured sizes.
        videoItemView.bindExposeData(
            ExposeReportHelper.createExposeReportItem(
                viewInfo,
                AdManager.getInstance().getPageId(this.mConfigKey)
            )
        )
        // A one-shot listener removes itself on its first call, so each bind measures once. The
        // root height is the cover height plus the title height plus the dimen; for example, a
        // cover of 300 px, a title of 60 px and a dimen of 21 px give 381.
        videoItemView.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    videoItemView.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this)
                    val coverWidth = coverImage.measuredWidth
                    val coverHeight = coverImage.measuredHeight
                    val rootWidth = videoItemView.measuredWidth
                    val rootHeight: Int =
                        coverHeight + titleView.measuredHeight + ResourceUtils.getDimenPixelSize(
                            R.dimen.kn_common_dimen_dp_7
                        )
                    val coverInfo: String =
                        (ExposeReportHelper.coverWidthKey + coverWidth + ExposeReportHelper.coverHeightKey
                                + coverHeight + ExposeReportHelper.rootWidthKey + rootWidth + ExposeReportHelper.rootHeightKey + rootHeight)
                    val item: KNNewsExposeReportItem? =
                        ExposeReportHelper.fillCoverSize(
                            viewInfo,
                            coverInfo,
                            coverWidth,
                            coverHeight,
                            rootWidth,
                            rootHeight
                        )
                    // If fillCoverSize returns null, the exposure data bound earlier stays.
                    if (item != null) {
                        videoItemView.bindExposeData(item)
                    }
                }
            })
        // The click listener is replaced on each bind so it captures the current viewInfo.
        likeView.setOnClickListener { v -> onLikeClick(viewInfo, v) }
        // The flag lives on the data item, so the query runs at most once per item even if it is
        // rebound to other holders.
        if (!viewInfo.likeHasQueried) {
            viewInfo.likeHasQueried = true
            findLifecycleOwner().lifecycleScope
                .launch {
                    val isLiked = withContext(Dispatchers.IO) {
                        HostConfigHolder.getHostConfig()
                            .queryNewsInLiked(viewInfo)
                    }
                    val newStatus = if (isLiked) 1 else 0
                    // Both statuses are normalized to 0 or 1, so a stored value other than 1
                    // together with a false query result changes nothing.
                    val currentStatus = if (viewInfo.likeStatus == 1) 1 else 0
                    if (newStatus != currentStatus) {
                        viewInfo.likeStatus = newStatus
                        viewInfo.onlineVideo.likeStatus = newStatus
                        // The UI is refreshed only if this holder still shows the same item and
                        // still has a layout position; the data item is updated either way.
                        if (viewInfo == this@KNNewsVideoViewHolder.data && getLayoutPosition() != RecyclerView.NO_POSITION) {
                            updateLikeState(false)
                        }
                    }
                }
        }
    }

    /**
     * Resetting the retry state here lets the next item get its own single retry, and clearImages
     * frees the image targets unless the device is low-end.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        this.pendingReload = false
        this.loadFailCount = 0
        clearImages()
    }
}
