/*
 * Base view for short-video cards that holds the shared image-loading options and the title,
 * tag-icon, blur and click helpers that subclasses use. Subclasses implement refreshView,
 * updateNight and updateRadius. They call setVideoTitle to show a title with its tag icon,
 * loadImage to fetch pictures with one of the three option sets, and jumpToVideoSdk to hand a
 * tapped item to the parent container. The container is found only when this view's direct parent
 * is a ShortVideoContainer.
 */
package com.vivo.mirafen.operation.opype.shortvideo.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.common.widget.BlurRenderView
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoBean
import com.vivo.mirafen.operation.widget.CenteredImageSpan
import com.vivo.mirafen.widgetcard.R

import app.log.AppLog
import app.imageloader.ImageLoaderFactory
import image.loader2.LoadResultListener

abstract class BaseShortVideoTemplate constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    protected var mShortVideoBean: ShortVideoBean? = null
    /**
     * Only read for log output in the code shown here; -1 until something assigns it.
     */
    var showType: Int = -1
    protected var mOptions: RequestOptions
    protected var mNoCornerOptions: RequestOptions
    protected var mBlurOptions: RequestOptions

    init {
        // Center-crops and then rounds corners by 8dp. RGB_565 drops alpha and uses half the
        // memory of ARGB_8888.
        mOptions = RequestOptions()
            .transform(
                CenterCrop(),
                RoundedCorners(
                    BaseUtils.dpToPx(
                        getContext(),
                        8f
                    )
                )
            )
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565) as RequestOptions

        mNoCornerOptions = RequestOptions()
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565) as RequestOptions

        // Keeps ARGB_8888 and adds no transform, so images fetched for blurring keep full colour
        // depth.
        mBlurOptions = RequestOptions()
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_ARGB_8888) as RequestOptions
    }

    /**
     * 如果行间漏标签，剩余文字后挪一位，继续判断是否需要漏重新绘制
     * @param tv: 视频标题
     * @param text: 调整后的标题
     * @param preIndex: 标题调整位置
     * @param tag: 标签类型
     */
    private fun againHandleText(tv: TextView, text: String, preIndex: Int, tag: String) {
        val againEllipsisCount = if (tv.getLayout() == null) 0 else tv.getLayout().getEllipsisCount(tv.getLineCount() - 1)
        if (againEllipsisCount > 0) {
            // 如果处理后，还是只能显示默认的字节数，字节数减一再次处理。 调整位置后+1
            val againText0 = text.substring(0, text.length - preIndex - 1)
            val againText1 = "$againText0…"
            // 处理后，增加标签图片
            val sb1 = "$againText1 $tag"
            val spannable1 = SpannableString(sb1)
            val endIndex = spannable1.length
            spannable1.setSpan(
                CenteredImageSpan(context, getDrawableId(tag)),
                endIndex - 1,
                endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            tv.setText(spannable1)
            againHandleText(tv, text, preIndex + 1, tag)
            AppLog.debugLegacy(TAG, "againHandleText, againEllipsisCount > 0, againEllipsisCount:" + againEllipsisCount + " count:" + preIndex
                    + " \nagainText0:" + text + "  \nagainText2:" + sb1
            )
        }
    }

    private fun checkTitleContent(tv: TextView, text: String, tag: String) {
        // Waits 100ms after the title is set, then checks that the view still starts with the
        // first three characters of the title. If not, it sets the title again with isNeedCheck
        // false so the check cannot repeat forever. For title "ab" the prefix is "ab"; for an
        // empty title the prefix is empty, so only an empty view triggers the retry.
        tv.postDelayed(Runnable {
            val tvContent = tv.getText()
            val preContent = text.substring(0, text.length.coerceAtMost(3))
            if (tvContent.length == 0 || !tvContent.toString().startsWith(preContent)) {
                AppLog.debugLegacy(TAG, "checkTitleContent tvContent: " + tvContent + " preContent: " + preContent)
                setVideoTitle(tv, text, tag, false)
            }
        }, 100L)
    }

    private fun getDrawableId(tag: String?): Int {
        // Matches the tag against localized string resources; any tag that matches none of them
        // falls back to the "new" label icon.
        if (tag == resources.getString(R.string.video_boom_tag)) {
            return R.drawable.operation_video_label_boom
        } else if (tag == resources.getString(R.string.video_hot_tag)) {
            return R.drawable.operation_video_label_hot
        } else if (tag == resources.getString(R.string.video_new_tag)) {
            return R.drawable.operation_video_label_new
        } else if (tag == resources.getString(R.string.video_warm_tag)) {
            return R.drawable.operation_video_label_warm
        } else {
            return R.drawable.operation_video_label_new
        }
    }

    private fun setDrawableWithSize(tv: TextView, id: Int) {
        var drawable = ContextCompat.getDrawable(getContext(), id)
        if (drawable != null) {
            // setCompoundDrawablesRelative draws with the bounds already on the drawable, so the
            // icon is fixed at 14dp square here; if the drawable cannot be loaded, nothing is set.
            drawable.setBounds(0, 0, BaseUtils.dpToPx(getContext(), 14f), BaseUtils.dpToPx(getContext(), 14f))
            tv.setCompoundDrawablesRelative(null, null, drawable, null)
            tv.setCompoundDrawablePadding(BaseUtils.dpToPx(getContext(), 2f))
        }
    }

    /**
     * 对Bitmap进行百分比裁剪并缩放10倍，高斯模糊
     */
    protected fun blurBitmapPercent(
        originImage: Bitmap,
        blurRadius: Int,
        widthPercent: Float,
        heightPercent: Float
    ): Bitmap {
        AppLog.debugLegacy(TAG, "originImage size:" + originImage.byteCount / 1024.0f / 1024.0f
                + "MB  ,width：" + originImage.getWidth() + "，height：" + originImage.getHeight()
        )

        val originWidth = originImage.width
        val originHeight = originImage.height

        // Crops from the right edge and top, where the crop height is derived from the width. For
        // a 1000x800 image with widthPercent 0.5 and heightPercent 0.6, the crop is 500x600
        // starting at x=500, y=0. If the height were 400, the crop height would clamp to 400.
        var widthB = (originWidth * widthPercent)
        var heightB = (originWidth * heightPercent)

        if (heightB > originHeight) {
            heightB = originHeight.toFloat()
        }

        // Shrinking to a tenth per side cuts the pixel count a hundredfold before the stack blur
        // runs; the 500x600 crop above becomes 50x60. Filtering is on so the downscale is
        // smoothed.
        val scale = 0.1f
        val matrix = Matrix()
        matrix.setScale(scale, scale)

        //缩放切割bitmap
        val outputBitmap = Bitmap.createBitmap(
            originImage,
            (originWidth - widthB).toInt(),
            0,
            widthB.toInt(),
            heightB.toInt(),
            matrix,
            true
        )

        AppLog.debugLegacy(TAG, "matrix size:" + outputBitmap.byteCount / 1024.0f / 1024.0f
                + "MB  ,width：" + outputBitmap.getWidth()
                + "，height：" + outputBitmap.getHeight()
        )

        // The scaled crop is handed to doStackBlur with its own size and the caller's radius, and
        // that same bitmap object is returned.
        BlurRenderView.doStackBlur(
            outputBitmap,
            outputBitmap.width,
            outputBitmap.height,
            blurRadius,
            1.0f
        )

        return outputBitmap
    }

    abstract fun refreshView(shortVideoBean: ShortVideoBean)

    abstract fun updateNight(isNightModeOn: Boolean)

    abstract fun updateRadius(radius: Float)

    protected val shortVideoContainer: ShortVideoContainer?
        get() {
            // Returns null whenever the parent is absent or of another type, so the click and
            // failure-report paths silently do nothing in that case.
            if (getParent() is ShortVideoContainer) {
                return getParent() as ShortVideoContainer
            }
            return null
        }

    protected fun jumpToVideoSdk(position: Int) {
        val list = if (mShortVideoBean != null) mShortVideoBean!!.shortVideoItemList else null
        // Returns early when there is no bean or item list, or when position is not below the list
        // size. For a list of 3, position 3 is refused.
        if (list == null || list.size <= position) {
            AppLog.debugLegacy(TAG, "jumpToVideoSdk error, return. showType:" + showType + "  position:" + position)
            return
        }
        AppLog.debugLegacy(TAG, "jumpToVideoSdk, showType:" + showType + "  position:" + position)
        val container = shortVideoContainer
        container?.clickVideoItem(list.get(position))
    }

    protected fun loadImage(url: String, options: RequestOptions, view: ImageView) {
        ImageLoaderFactory.createImageLoader(getContext())
            .load(url)
            .apply(options)
            .listener(object : LoadResultListener {
                override fun onLoadingFailed(s: String?, e: Exception?): Boolean {
                    val shortVideoContainer: BaseOperationView? = this@BaseShortVideoTemplate.shortVideoContainer
                    shortVideoContainer?.reportImageLoadFail()
                    return false
                }

                override fun onLoadingSuccess(s: String?, o: Any?): Boolean {
                    return false
                }
            })
            .intoImageView(view)
    }

    /**
     * 设置视频标题及标签
     */
    protected fun setVideoTitle(textView: TextView, title: String, tag: String, isNeedCheck: Boolean = true) {
        AppLog.debugLegacy(TAG, "setVideoTitle, showType:" + showType + "  title:" + title + "  tag:" + tag)
        textView.setText(title)
        // A blank tag leaves the view's existing compound drawables untouched. A non-blank tag
        // first clears them and then sets one end icon chosen by getDrawableId.
        if (!tag.isBlank()) {
            textView.setCompoundDrawablesRelative(null, null, null, null)
            setDrawableWithSize(textView, getDrawableId(tag))
        }
        if (isNeedCheck) {
            checkTitleContent(textView, title, tag)
        }
    }

    companion object {
        const val TAG = "BaseShortVideoTemplate"
    }
}
