/*
 * Binds hot-list entries into row views and keeps each row's left and right margins matched to the
 * window's cutout or stable insets. The init block caches the activity content view's latest
 * WindowInsets in a field shared by all rows. Each newly created row gets an attach listener that
 * installs the per-row insets listener and immediately applies the cached insets, so rows attached
 * after the last inset dispatch still get correct margins. convert fills in the title, rank, heat
 * text and tag icons, then loads the thumbnail through Glide with the options built in init,
 * unless picture mode is 0 and the network is not Wi-Fi.
 */
package com.vivo.hiboard.news.hotnews.hotlist

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.news.R
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.ImageTransformation
import com.bumptech.glide.Glide
import app.http.NetworkManager

class HotListNewsAdapter(activity: Activity, layoutResId: Int) :
    BaseQuickAdapter<HotListInfo, BaseViewHolder>(layoutResId) {
    private var mImageOptions: RequestOptions? = null
    var mPictureMode = 1
    // 记录内容视图的窗口安全区数据
    private var contentViewWindowInsets: WindowInsets? = null
    /**
     * From API 30 it uses display-cutout insets ignoring visibility, so the margins stay the same
     * when the system bars hide; older versions use the stable insets. Layout is requested only
     * when a margin actually changes, which avoids a relayout on every dispatch. The cast requires
     * the row's layout params to be MarginLayoutParams, otherwise it throws ClassCastException.
     */
    private fun applyWindowInsetsToItemView(v: View, insets: WindowInsets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val cutout = insets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            if (params.leftMargin != cutout.left || params.rightMargin != cutout.right) {
                params.leftMargin = cutout.left
                params.rightMargin = cutout.right
                v.requestLayout()
            }
        } else {
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            if (params.leftMargin != insets.stableInsetLeft || params.rightMargin != insets.stableInsetRight) {
                params.leftMargin = insets.stableInsetLeft
                params.rightMargin = insets.stableInsetRight
                v.requestLayout()
            }
        }
    }

    /**
     * The attach listener is added once per created view, so it stays in place across recycling
     * and re-attachment.
     */
    fun fitSafeWindowInsets(itemView: View, parent: ViewGroup) {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.setOnApplyWindowInsetsListener(onApplyWindowInsetsListener)
                if (contentViewWindowInsets != null) {
                    // The cached content insets cover rows attached after the last dispatch, which
                    // would otherwise keep stale margins until the next inset change.
                    applyWindowInsetsToItemView(v, contentViewWindowInsets!!)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Clearing the listener stops a detached row from reacting to inset dispatches
                // while it is off screen.
                v.setOnApplyWindowInsetsListener(null)
            }
        })
    }

    val onApplyWindowInsetsListener: View.OnApplyWindowInsetsListener =
        View.OnApplyWindowInsetsListener { v, insets ->
            applyWindowInsetsToItemView(v, insets)
            // Forwarding to the view's own onApplyWindowInsets keeps the default inset handling
            // and returns its result to the dispatcher.
            v.onApplyWindowInsets(insets)
        }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val itemView = viewHolder.itemView
        fitSafeWindowInsets(itemView, parent)
        return viewHolder
    }

    override fun convert(helper: BaseViewHolder, item: HotListInfo) {
        val tvTitle = helper.getView<TextView>(R.id.news_tv_item_title)
        val tvIndex = helper.getView<TextView>(R.id.news_tv_item_index)
        val mTvItemSpecialImg = helper.getView<ImageView>(R.id.news_tv_item_special_img)
        val tvHotIndex = helper.getView<TextView>(R.id.news_tv_item_hots)
        tvTitle.typeface = FontUtils.getFallbackTypefaceByWdth(40)
        tvHotIndex.typeface = FontUtils.getFallbackTypefaceByWdth(40)
        helper.setText(R.id.news_tv_item_hots, item.scoreText)
        var start: SpannableString = SpannableString("")
        var bitmap: Drawable? = null
        // Only positions 1 to 3 get a rank drawable. For example, position 2 shows the second icon
        // over the text "2", while position 4 shows plain "4".
        bitmap = when (helper.position) {
            1 -> {
                this.context.resources.getDrawable(R.drawable.news_host_list_first, null)
            }

            2 -> {
                this.context.resources.getDrawable(R.drawable.news_host_list_second, null)
            }

            3 -> {
                this.context.resources.getDrawable(R.drawable.news_host_list_third, null)
            }

            else -> {
                null
            }
        }
        // ImageSpan draws the drawable within its bounds, so without this the icon would have zero
        // size.
        bitmap?.setBounds(0, 0, bitmap.minimumWidth, bitmap.minimumHeight)
        // 空串上的INCLUSIVE_INCLUSIVE图片span会随后追加的序号扩展，前三名以图标代替序号
        bitmap?.let {
            start.setSpan(ImageSpan(it, ImageSpan.ALIGN_CENTER), 0, start.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(start).append(helper.position.toString())
        tvIndex.includeFontPadding = false
        tvIndex.text = spannableStringBuilder
        var drawableRight: Drawable? = null
        // Tag "2" and tag "1" each pick a trailing title icon. Tag "5" instead shows the separate
        // special image view. A null or any other tag leaves the title without an icon.
        item.tag?.let {
            if (it == "2") {
                drawableRight = this.context.resources.getDrawable(R.drawable.news_host_list_news, null)
            } else if (it == "1") {
                drawableRight = this.context.resources.getDrawable(R.drawable.news_host_list_hot, null)
            }
        }
        if (TextUtils.equals("5", item.tag)) {
            mTvItemSpecialImg.setVisibility(View.VISIBLE)
        } else {
            mTvItemSpecialImg.setVisibility(View.GONE)
        }
        drawableRight?.setBounds(0, 0, drawableRight!!.minimumWidth, drawableRight!!.minimumHeight)
        tvTitle.text = item.name
        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
            null,
            drawableRight,
            null)
        tvTitle.includeFontPadding = false
        tvTitle.compoundDrawablePadding = BaseUtils.dpToPx(this.context, 4f)
        val img: ImageView = helper.getView(R.id.news_tv_item_img)
        // Mode 0 off Wi-Fi shows the bundled placeholder and skips the download. The forced unwrap
        // relies on init having built mImageOptions.
        if (mPictureMode == 0 && !NetworkManager.getInstance().isWifi) {
            img.setImageResource(R.drawable.news_item_default_image)
        } else {
            Glide.with(this.context).asBitmap().load(item.imageUrl).apply(mImageOptions!!)
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(img)
        }
    }

    init {
        mImageOptions = RequestOptions()
            .transform(ImageTransformation())
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565)
        // This replaces any listener already set on the content view, and every dispatch
        // overwrites the single cached insets value that all rows read.
        activity.findViewById<View>(android.R.id.content).setOnApplyWindowInsetsListener(View.OnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
            contentViewWindowInsets = insets
            v.onApplyWindowInsets(insets)
        })
    }
}
