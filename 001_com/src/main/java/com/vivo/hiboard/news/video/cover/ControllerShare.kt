/*
 * Shows a sliding panel of share targets over a video player container and runs the chosen share
 * for the current news item. The panel view is inflated once, lazily; show() plays sideAnimator
 * forward, which attaches the view to the container as it starts, and dismiss() plays it backward.
 * The end of each backward run decides what comes next: either the panel is refilled with the
 * wider list of send apps and shown again, or it is reset to the front list and detached. Item
 * taps in the nested ViewHolder read the news item from the shared GroupValue, then either trigger
 * that switch or hand the share off and dismiss.
 */
package com.vivo.hiboard.news.video.cover

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display3.floatDpToPx
import app.view.listeners.ViewAttachStateAdapter
import model.GlideCacheKey
import com.kk.taurus.playerbase.receiver.GroupValue
import com.vivo.hiboard.adapter.RecyclerAdapter
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.hiboard.adapter.divider.DividerBuilder
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.ktx.DualBooleanState
import com.vivo.mirafen.ktx.findActivityOfView
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsPlayerFullScreenShareLayoutBinding
import com.vivo.mirafen.news.databinding.NewsShareItemBinding
import com.vivo.mirafen.news.glide.GlideHelper
import com.vivo.hiboard.news.share.ShareUtils
import com.vivo.mirafen.news.video.share.AppInfo
import com.vivo.mirafen.news.video.share.FrontAppInfo
import com.vivo.mirafen.news.video.share.SendAppInfo
import com.vivo.mirafen.news.video.share.Shares
import com.vivo.mirafen.utils.common.AccessibilityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.OnItemClickListener
import com.vivo.mirafen.news.video.cover.NewsInfoWrapper

/**
 * groupValue must hold the news item under "news_info", or item taps do nothing.
 */
class ControllerShare constructor(private val container: ViewGroup, private val groupValue: GroupValue) {
    /**
     * Fetched once at construction; it is the panel's first content and the list it returns to
     * after the send list.
     */
    private val frontAppInfoList: List<FrontAppInfo> = Shares.getShareAppInfo()

    /**
     * Inflated with attachToRoot false, so the root stays detached until the animator adds it.
     */
    private val viewBinding: NewsPlayerFullScreenShareLayoutBinding by lazy {
        NewsPlayerFullScreenShareLayoutBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        ).apply {
            // Only touches that no child view consumes reach here; returning true consumes them,
            // and a finger lift on empty panel area dismisses.
            root.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    dismiss()
                }
                true
            }
            // Covers the panel being torn down along with its container; when the animator itself
            // removes the root, isShow is already false, so this dismiss does nothing.
            root.addOnAttachStateChangeListener(object : ViewAttachStateAdapter() {
                override fun onViewDetachedFromWindow(v: View) {
                    dismiss()
                }
            })
            // Three-column grid of the front list, with 16 spacing between cells.
            recyclerView.run {
                layoutManager = GridLayoutManager(container.context, 3)
                adapter = Adapter(frontAppInfoList)
                addItemDecoration(
                    DividerBuilder(container.context)
                        .spacing(16F)
                        .build()
                )
            }

            // Overscroll starts off, matching the front-list state that setData restores.
            scrollLayout.run {
                setBottomOverScrollEnable(false)
                setTopOverScrollEnable(false)

            }
        }
    }
    /**
     * Flipped as soon as an animation starts rather than when it ends, so repeated show or dismiss
     * calls start or reverse the animator only once per change.
     */
    private var isShow = false
    /**
     * Tracks whether the panel lists the front apps or the wider send list; a tap sets it pending,
     * and the end of the backward slide applies it.
     */
    private val isMoreShare = DualBooleanState(false)

    /**
     * Slides the share layout in from an offset equal to its layout width; for example, a width of
     * 300 px starts at translationX 300 and ends at 0 over 350 ms.
     */
    private val sideAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            viewBinding.newsShareLayout, View.TRANSLATION_X,
            viewBinding.newsShareLayout.layoutParams.width.toFloat(), 0f
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The root is added only when it has no parent, so starting again while still
                    // attached does not add it twice.
                    if (viewBinding.root.parent == null) {
                        container.addView(viewBinding.root)
                    }
                }

                // Only the end of a backward (dismiss) run acts; a finished forward run needs
                // nothing.
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    if (isReverse) {
                        // Reached after a tap on share type 6: the panel has slid out, so it is
                        // refilled with the send list and slid back in, and show() runs because
                        // dismiss already cleared isShow.
                        if (isMoreShare.isChangePending(true)) {
                            isMoreShare.setBoth(true)

                            // Apps already offered in the front list are dropped, so none appears
                            // twice.
                            val sendAppInfo = Shares.getSendAppInfo(container.context, "text/plain")
                                .filter {
                                    !frontPackages.contains(it.packageName)
                                }

                            setData(sendAppInfo)
                            show()
                        } else {
                            // A plain dismiss from the send list resets the content to the front
                            // list, so the next show starts there.
                            if (isMoreShare.current) {
                                isMoreShare.setBoth(false)
                                setData(frontAppInfoList)
                            }

                            if (viewBinding.root.parent != null) {
                                container.removeView(viewBinding.root)
                            }
                        }
                    }
                }
            })
            interpolator =
                PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
            duration = 350
        }
    }

    /**
     * Holds the non-empty package names of the front apps; TextUtils.isEmpty also skips null
     * names.
     */
    private val frontPackages: Set<String> by lazy {
        HashSet<String>().apply {
            frontAppInfoList.forEach {
                if (!TextUtils.isEmpty(it.packageName)) {
                    add(it.packageName)
                }
            }
        }
    }

    /**
     * Captures the layout's constraints when it is first read, which happens in setData before any
     * changed set is applied, so it holds the inflated front layout.
     */
    private val frontConstraintSet: ConstraintSet by lazy {
        ConstraintSet().apply {
            clone(viewBinding.newsShareLayout)
        }
    }

    /**
     * Rebuilds the constraints, overscroll and title for the current mode, then swaps in a fresh
     * adapter for list.
     */
    private fun setData(list: List<AppInfo>) {
        with(viewBinding) {
            if (isMoreShare.current) {
                // In send-list mode the scroll area stretches to its constraints and the title
                // loses its bottom link, so the longer list can scroll, with overscroll on.
                val cs = ConstraintSet().apply {
                    clone(frontConstraintSet)
                    constrainHeight(R.id.scroll_layout, ConstraintSet.MATCH_CONSTRAINT)
                    clear(R.id.share_title, ConstraintSet.BOTTOM)
                }
                cs.applyTo(newsShareLayout)

                scrollLayout.run {
                    setBottomOverScrollEnable(true)
                    setTopOverScrollEnable(true)
                }
            } else {
                scrollLayout.run {
                    setBottomOverScrollEnable(false)
                    setTopOverScrollEnable(false)
                }

                frontConstraintSet.applyTo(newsShareLayout)
            }

            // A new adapter on each call makes every row rebind, picking up the mode-dependent
            // padding.
            recyclerView.adapter = Adapter(list)
            shareTitle.setText(if (isMoreShare.current) R.string.share_more_title else R.string.share_text)
        }
    }

    /**
     * Does nothing when already hidden; the view is detached only once the backward run ends.
     */
    fun dismiss() {
        if (isShow) {
            sideAnimator.reverse()
            isShow = false
        }
    }

    fun show() {
        if (!isShow) {
            sideAnimator.start()
            isShow = true
        }
    }

    /**
     * Every row uses the same holder type.
     */
    inner class Adapter(list: List<AppInfo>) : RecyclerAdapter<AppInfo>(list) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(parent)
        }
    }

    inner class ViewHolder constructor(
        parent: ViewGroup
    ) : RecyclerViewHolder<AppInfo>(parent, R.layout.news_share_item), OnItemClickListener {

        private val viewBinding by viewBindings(NewsShareItemBinding::bind)

        /**
         * Uses the processed app icon when one is returned, otherwise the raw icon from data.
         */
        private fun getIconDrawable(data: AppInfo): Drawable? {
            return AppUtils2.getProcessedAppIconFromDrawable(
                itemView.context,
                data.appIcon,
                false,
                false
            )
                ?: data.appIcon
        }

        /**
         * Draws names in white and labels every row as a Button for accessibility services.
         */
        init {
            viewBinding.appName.setTextColor(Color.WHITE)
            AccessibilityUtils.setAccessibilityClassName(itemView, Button::class.java.name, null)
        }

        /**
         * When groupValue holds no news item, the tap does nothing, not even a dismiss.
         */
        override fun onItemClick(itemView: View, position: Int) {
            val appInfo = data
            groupValue.get<NewsInfoWrapper?>("news_info")
                ?.newsInfo?.also {
                    if (appInfo is FrontAppInfo) {
                        // share type 6 switches to the full list of apps
                        if (appInfo.shareType == 6) {
                            isMoreShare.setPending(true)
                            dismiss()
                        } else {
                            // Local path of the cover image in Glide's disk cache; it is null when
                            // the URL, the cache or the cached file is missing.
                            val newsFirstIconUrl =
                                it.newsFirstIconUrl?.let { GlideHelper.diskCache?.get(GlideCacheKey(it))?.absolutePath }

                            // Rewrites the show flag in the shared link from 0 to 1; a link
                            // without that text passes unchanged.
                            val newsOriginalUrl =
                                it.newsOriginalUrl?.replace(
                                    "vivo_video_show=0",
                                    "vivo_video_show=1"
                                )
                            // The news title is passed for two consecutive parameters.
                            ShareUtils.handleShareAction(
                                appInfo.shareType,
                                itemView.findActivityOfView(),
                                it.newsArticlrNo,
                                it.isVideo,
                                it.source,
                                newsOriginalUrl,
                                newsFirstIconUrl,
                                it.newsTitle,
                                it.newsTitle,
                                it.recSource.toString(),
                                it.category.toString(),
                                it.touTiaoReqIdForReport,
                                ""
                            )
                            dismiss()
                        }
                    } else if (appInfo is SendAppInfo) {
                        val newsOriginalUrl =
                            it.newsOriginalUrl?.replace("vivo_video_show=0", "vivo_video_show=1")
                        // Here the activity is asserted non-null, and a missing news URL skips
                        // the share.
                        if (newsOriginalUrl != null) {
                            appInfo.sendIntent(itemView.findActivityOfView()!!, newsOriginalUrl, it.newsTitle)
                        }
                        dismiss()
                    }
                }
        }

        override fun onBindData(data: AppInfo) {
            with(viewBinding) {
                // Bottom padding is 0 in the send list and 11 dp in the front list.
                itemView.setPadding(
                    itemView.paddingStart,
                    itemView.paddingTop,
                    itemView.paddingEnd,
                    if (isMoreShare.current) 0 else floatDpToPx(itemView.context, 11f)
                )
                appName.text = data.appName
                itemView.contentDescription = data.appName
                // The icon is fetched on the IO dispatcher, and only the view update returns to
                // the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    val appIconDrawable = withContext(Dispatchers.IO) {
                        getIconDrawable(data)
                    }
                    // Skips the result if the holder is no longer bound to a position, or is bound
                    // to another app, by the time the icon is ready.
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION && this@ViewHolder.data === data) {
                        appIcon.background = null
                        appIcon.setImageDrawable(appIconDrawable)
                    }
                }
            }
        }
    }
}
