/*
 * Binds HotSelectedInfo items into a multi-type list. Each title gets a coloured rounded tag, each
 * item loads its image, and video entries show a play count and duration. Item views keep their
 * left and right margins equal to the window insets. The constructor caches the content view's
 * latest insets. Each item view takes over an insets listener while it is attached.
 * applyWindowInsetsToItemView sets the margins from the cache on attach and again on later
 * dispatches.
 */
package com.vivo.mirafen.news.hotnews.hotselected

import android.app.Activity
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import app.imageloader.ImageLoaderFactory
import app.http.NetworkManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vivo.mirafen.news.R
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import com.vivo.hiboard.ui.widget.RoundedTagSpan
import com.vivo.mirafen.util.ImageTransformation
import timeformat.DurationUtils

/**
 * Type 0 uses the default layout and types 1 to 4 share one special layout. The type comes from
 * HotSelectedInfo.itemType, which reports 4 for any video item.
 */
class HotSelectedAdapter(activity: Activity): BaseMultiItemQuickAdapter<HotSelectedInfo, BaseViewHolder>() {
    private var mImageSpan: ImageSpan? = null
    /**
     * Mode 0 loads images only on Wi-Fi, and any other value, including the default 1, always
     * loads them.
     */
    var mPictureMode = 1
    private var mImageOptions: RequestOptions? = null
    /**
     * Stays null until the content view gets its first dispatch, so until then attached items keep
     * their margins until their own listener fires.
     */
    private var contentViewWindowInsets: WindowInsets? = null
    init {
        addItemType(0, R.layout.news_hot_view_select_default_item_layout)
        val specialItemLayout = R.layout.news_hot_view_selected_special_item_layout
        addItemType(1, specialItemLayout)
        addItemType(2, specialItemLayout)
        addItemType(3, specialItemLayout)
        addItemType(4, specialItemLayout)
        // Shared by every item image: the custom transformation, center-outside downsampling and
        // RGB_565 decoding, which saves memory at the cost of alpha and colour depth.
        mImageOptions = RequestOptions().transform(ImageTransformation())
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .skipMemoryCache(false)
                .format(DecodeFormat.PREFER_RGB_565)
        // Remember the content view's insets so item views can apply them once attached
        activity.findViewById<View>(android.R.id.content).setOnApplyWindowInsetsListener { v, insets ->
            contentViewWindowInsets = insets
            v.onApplyWindowInsets(insets)
        }
    }

    val onApplyWindowInsetsListener = View.OnApplyWindowInsetsListener { v, insets ->
        applyWindowInsetsToItemView(v, insets)
        v.onApplyWindowInsets(insets)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        val itemView = holder.itemView
        // Keep the item's side margins in line with the window insets
        fitSafeWindowInsets(itemView, parent)
        ViewNightChangeHelp(holder.itemView, R.drawable.news_mine_item_bg_selector)
        return holder
    }

    private fun fitSafeWindowInsets(itemView: View, parent: ViewGroup) {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener is set on attach and removed on detach, so only attached views
                // react to inset changes. The cached insets cover dispatches the view missed while
                // it was detached.
                v.setOnApplyWindowInsetsListener(this@HotSelectedAdapter.onApplyWindowInsetsListener)
                if (contentViewWindowInsets != null) {
                    applyWindowInsetsToItemView(v, contentViewWindowInsets!!)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.setOnApplyWindowInsetsListener(null)
            }
        })
    }

    private fun applyWindowInsetsToItemView(v: View, insets: WindowInsets) {
        // From API 30 the system window insets are used, and earlier releases use the stable
        // insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val systemWindowInsets = insets.systemWindowInsets
            // The cast requires margin layout params, which RecyclerView item views carry, and
            // otherwise throws ClassCastException.
            val lp = v.layoutParams as ViewGroup.MarginLayoutParams
            // Layout is requested only when a margin changes. For example, a left inset of 48 px
            // and a right inset of 0 give leftMargin 48 and rightMargin 0.
            if (lp.leftMargin != systemWindowInsets.left || lp.rightMargin != systemWindowInsets.right) {
                lp.leftMargin = systemWindowInsets.left
                lp.rightMargin = systemWindowInsets.right
                v.requestLayout()
            }
        } else {
            val lp = v.layoutParams as ViewGroup.MarginLayoutParams
            if (lp.leftMargin != insets.stableInsetLeft || lp.rightMargin != insets.stableInsetRight) {
                lp.leftMargin = insets.stableInsetLeft
                lp.rightMargin = insets.stableInsetRight
                v.requestLayout()
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: HotSelectedInfo) {
        bindDefaultItem(helper, item)
    }

    private fun bindDefaultItem(helper: BaseViewHolder, item: HotSelectedInfo) {
        // The defaults are a fixed time string and the source name, and album items (type 3)
        // replace both.
        var time = context.resources.getString(R.string.time_passed)
        var from = item.from
        var roundedTagSpan: RoundedTagSpan? = null
        when (item.type) {
            1, 2 -> {
                if (TextUtils.isEmpty(item.tag)) {
                    // The default tag is written back into the item, so later binds of the same
                    // item see it as already tagged.
                    item.tag = context.resources.getString(R.string.news_hot_selected_topic)
                }
                roundedTagSpan = getTopicTag(R.color.vivo_blue)
            }
            3 -> {
                if (TextUtils.isEmpty(item.tag)) {
                    item.tag = context.resources.getString(R.string.news_hot_selected_album)
                }
                roundedTagSpan = getTopicTag(R.color.vivo_orange)
                // Albums show a video count in the time slot, so videoCount 12 is passed as "12"
                // into the count string.
                time = context.getString(R.string.news_album_count, "" + item.videoCount)
                from = item.topicTitle
            }
            // Types 0 and 4 get a span only when the item already has a tag, and other types get
            // none.
            0, 4 -> if (!TextUtils.isEmpty(item.tag)) {
                roundedTagSpan =  getTopicTag(R.color.vivo_blue)
            }
        }

        val content: SpannableString?
        if (!TextUtils.isEmpty(item.tag)) {
            // The tag is put in front of the title and the span covers only its characters. Tag
            // "Hot" and title "News" give "HotNews" with the span on indices 0 to 3.
            content = SpannableString(item.tag + item.title)
            content.setSpan(roundedTagSpan, 0, item.tag.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        } else {
            content = SpannableString(item.title)
        }
        helper.setText(R.id.news_tv_item_title, content)
        helper.setText(R.id.news_tv_item_posttime, time)
        helper.setText(R.id.news_tv_item_from, from)
        val iconView = helper.getView<ImageView>(R.id.news_tv_item_img)
        // In picture mode 0 images are only loaded over Wi-Fi
        if (mPictureMode == 0 && !NetworkManager.getInstance().isWifi) {
            iconView.setImageResource(R.drawable.news_item_default_image)
        } else {
            ImageLoaderFactory.createImageLoader(context)
                    .load(item.imageUrl)
                    .apply(mImageOptions)
                    .transform(BitmapTransitionOptions.withCrossFade())
                    .into(iconView)
        }
        // video icon
        val playView = helper.getView<ImageView>(R.id.news_iv_item_play)
        val videoInfo = helper.getView<TextView>(R.id.news_item_video_info)
        // Album items (type 3) show the play icon and video info even when video is false.
        if (item.video || item.type == 3) {
            playView.setVisibility(View.VISIBLE)
            // The duration is taken as seconds and scaled to milliseconds, so 95 becomes 95000.
            val duration = DurationUtils.formatDuration((item.videoDuration * 1000).toLong())
            val videoCount = context.getString(R.string.news_video_played_count, NewsUtils.getCommentsNum(context, item.videoPlayCounts))
            // The line is the formatted play count, a space, then the formatted duration text.
            videoInfo.text = videoCount + " " + DurationUtils.formatDurationText(duration, (item.videoDuration * 1000).toLong())
            videoInfo.setVisibility(View.VISIBLE)
        } else {
            playView.setVisibility(View.GONE)
            videoInfo.setVisibility(View.GONE)
        }

    }

    /**
     * Builds a new span on every bind, with white text at size 10, small paddings, corner radius 2
     * and the passed colour resource as fill.
     */
    private fun getTopicTag(bgColor: Int): RoundedTagSpan {
        val toppicBuilder = RoundedTagSpan.Builder(context)
        toppicBuilder.setTextLeftPadding(3.0f)
        toppicBuilder.setTextRightPadding(3.0f)
        toppicBuilder.setTextTopPadding(1.5f)
        toppicBuilder.setTextBottomPadding(1.5f)
        toppicBuilder.setMarginEnd(4.0f)
        toppicBuilder.setCornerRadius(2.0f)
        toppicBuilder.setTextColor(R.color.white_color)
        toppicBuilder.setTextSize(10.0f)
        toppicBuilder.setFillColor(bgColor)
        return RoundedTagSpan(toppicBuilder)
    }
}
