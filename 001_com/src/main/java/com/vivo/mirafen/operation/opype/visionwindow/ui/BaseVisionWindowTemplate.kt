/*
 * Serves as the base layout for vision window templates. `refreshView` stores the
 * `VisionWindowBean`, and the click handlers read that bean to build JSON extension parameters.
 * The handlers then hand the click to the parent `VisionWindowContainer`. Function clicks also
 * manage red dots: the clicked content ids go into `OperationUtils` (RB for partner 2, LTT
 * otherwise), a `PositionHolder` event is posted, and `refreshRedDot` re-checks that record
 * through `getIdClicked` to hide the dot. Subclasses share the prebuilt image options, `loadImage`
 * and two helpers that crop, halve and stack-blur part of a bitmap. `refreshView` must run before
 * any click or red-dot refresh, because those read the stored bean.
 */
package com.vivo.mirafen.operation.opype.visionwindow.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.common.widget.BlurRenderView
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.opype.visionwindow.model.WindowBannerConfig
import com.vivo.mirafen.operation.utils.OperationUtils
import com.vivo.mirafen.operation.utils.PositionHolder
import com.vivo.mirafen.widgetcard.R

import eventbus.EventBus2

import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import image.loader2.LoadResultListener

import org.json.JSONArray
import org.json.JSONObject

/**
 * Description: 运营视窗功能模板ui基类
 */
abstract class BaseVisionWindowTemplate(context: Context, attrs: AttributeSet? = null,
                                        defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Indexed by function position in `clickFunction` when the bean's showType is not 4. Each
     * entry must contain a view with id `function_dot`, because `refreshRedDot` looks it up
     * without a null check.
     */
    protected var mFunctionContainerArray: MutableList<ViewGroup> = ArrayList()
    /**
     * Center-crops and then rounds corners with an 8dp radius converted to pixels, decoding in
     * RGB_565.
     */
    protected var mOptions: RequestOptions
    protected var mNoCornerOptions: RequestOptions
    protected var mBlurOptions: RequestOptions
    /**
     * Only compared with 2 here: when it is 2, `clickFunction` leaves the "dot" field out of its
     * JSON. Recording and refresh branch on the bean's own showType instead.
     */
    var showType: Int = -1 // 当前 模板 显示类型

    /**
     * Set true only by `refreshRedDot` when it shows the dot. It is reset to false by
     * `refreshView` and after a red-dot function click.
     */
    var mIsShowRedDot: Boolean = false

    protected var mVisionWindowBean: VisionWindowBean? = null

    init {
        val radius = BaseUtils.dpToPx(context, 8F)
        mOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(radius)).skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
        mNoCornerOptions = RequestOptions().skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
        // Unlike the other two options, this one asks for ARGB_8888 decoding.
        mBlurOptions = RequestOptions().skipMemoryCache(false).format(DecodeFormat.PREFER_ARGB_8888)
    }

    companion object {
        const val TAG = "BaseVisionWindowTemplate"
    }

    /**
     * Reports a failed load to the container only while the template sits directly under a
     * `VisionWindowContainer`. Both callbacks return false.
     */
    class ImageLoadListener(private val url: String, private val template: BaseVisionWindowTemplate) : LoadResultListener {

        override fun onLoadingFailed(model: String?, e: Exception?): Boolean {
            AppLog.debugLegacy(TAG, "loadImage failed, url:$url,  e:$e")
            template.getVisionWindowContainer()?.reportImageLoadFail()
            return false
        }

        override fun onLoadingSuccess(model: String?, target: Any?): Boolean {
            return false
        }
    }

    /**
     * 模板被点击，默认直接进入，子类自己按需重写
     */
    open fun clickContent(position: Int) {
        // Does nothing when no bean is stored or `checkValid` fails. Otherwise it sends
        // `{"content":[item]}` to the container. For example, position 1 with a blank `tagUrl`
        // yields label "0" and position 1.
        mVisionWindowBean?.let {
            if (it.checkValid()) {
                val bean = it.windowContentBeanList[position]
                val jContentArray = JSONArray()
                val jsonObject = JSONObject()
                jsonObject.put("contentId", bean.contentId)
                jsonObject.put("contentType", bean.contentType)
                jsonObject.put("alg_id", bean.algId)
                jsonObject.put("deeplink", bean.deeplink)
                jsonObject.put("label", if (bean.tagUrl.isBlank()) "0" else "1")
                jsonObject.put("position", position)
                jContentArray.put(jsonObject)
                val extensionParam = JSONObject().apply {
                    put("content", jContentArray)
                }
                // 进入容器点击内容的方法
                getVisionWindowContainer()?.clickContentItem(bean, extensionParam)
            }
        }

    }

    /**
     * 模板被点击，默认直接进入，子类自己按需重写
     */
    open fun clickFunction(position: Int, isHintSearch: Boolean = false, button: String = "") {
        // `position` indexes `windowBannerConfigList`. The "dot" value is computed before the
        // click is recorded, so it reflects the dot as shown just before this click.
        mVisionWindowBean?.let {
            if (it.checkValid()) {
                val bean = it.windowBannerConfigList[position]
                val jsonObject = JSONObject()
                // 显示类型不为2时，增加dot字段
                if (showType != 2) {
                    // 判断是否有小红点&&是否已被点击--展现的小红点
                    if (bean.showRedDot && !getIdClicked(it)) {
                        //点击时判断是否有小红点 有则置为1 无则置为0
                        jsonObject.put("dot", 1)
                    } else {
                        jsonObject.put("dot", 0)
                    }
                }
                // 进入容器点击方法
                if (isHintSearch && !bean.wordDeeplink.isBlank()) {
                    // The extra `true` flag is passed only for a hint-search click whose config
                    // has a non-blank `wordDeeplink`.
                    getVisionWindowContainer()?.clickFunctionItem(bean, jsonObject, button, true)
                } else {
                    getVisionWindowContainer()?.clickFunctionItem(bean, jsonObject, button)
                }
                // 点击之后更新容器小圆点显示&&记录被点击
                if (bean.showRedDot) {
                    if (it.showType != 4) {
                        if (it.partner == 2) {
                            //点击 小红点 导航记录 rb
                            OperationUtils.setShowRedDotClickedIdRB(it.windowContentBeanList[0].contentId)
                        } else {
                            //点击 小红点 导航记录 ltt
                            OperationUtils.setShowRedDotClickedIdLTT(it.windowContentBeanList[0].contentId)
                        }
                    } else {
                        if (it.windowContentBeanList.size >= 3) {
                            val idList = arrayListOf<String>()
                            idList.add(it.windowContentBeanList[0].contentId)
                            idList.add(it.windowContentBeanList[1].contentId)
                            idList.add(it.windowContentBeanList[2].contentId)
                            if (it.partner == 2) {
                                //rb 记录
                                OperationUtils.setShowRedDotClickedIdRBList(idList)
                            } else {
                                //ltt 记录
                                OperationUtils.setShowRedDotClickedIdLTTList(idList)
                            }
                        }

                    }
                    // Falls back to -1 when there is no container parent.
                    val currentPosition = getVisionWindowContainer()?.getCurrentPosition() ?: -1
                    //点击更新小红点
                    EventBus2.getDefault().post(PositionHolder(currentPosition))
                    // 刷新位置，三导航显示位置不一样
                    if (it.showType != 4) {
                        // Runs after the click was recorded, so `getIdClicked` now finds the id
                        // and the dot is hidden. For showType 4 the dot is searched for in the
                        // whole template rather than in one function container.
                        refreshRedDot(mFunctionContainerArray[position], bean)
                    } else {
                        refreshRedDot(this, bean)
                    }
                    mIsShowRedDot = false
                }
            }
        }

    }

    /**
     * Only partners 2 and 9 can return true. For showType other than 4, the stored single id must
     * equal the first content id. For showType 4, any overlap between the stored list and the
     * first three ids counts. Fewer than three items gives false.
     */
    private fun getIdClicked(bean: VisionWindowBean): Boolean {
        if (bean.showType != 4) {
            if (bean.partner == 2 && OperationUtils.getShowRedDotClickedIdRB() == bean.windowContentBeanList[0].contentId) {
                return true
            }
            if (bean.partner == 9 && OperationUtils.getShowRedDotClickedIdLTT() == bean.windowContentBeanList[0].contentId) {
                return true
            }
        } else {
            if (bean.windowContentBeanList.size >= 3) {
                val idList = arrayListOf<String>()
                idList.add(bean.windowContentBeanList[0].contentId)
                idList.add(bean.windowContentBeanList[1].contentId)
                idList.add(bean.windowContentBeanList[2].contentId)
                if (bean.partner == 2 && !OperationUtils.getShowRedDotClickedIdRBList().intersect(idList).isNullOrEmpty()) {
                    return true
                }
                if (bean.partner == 9 && !OperationUtils.getShowRedDotClickedIdLTTList().intersect(idList).isNullOrEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only a direct parent counts. Otherwise null is returned and callers silently skip container
     * calls.
     */
    protected fun getVisionWindowContainer(): VisionWindowContainer? {
        val view: ViewParent? = parent
        if (view is VisionWindowContainer) {
            return view
        }
        return null
    }

    /**
     * Attaches an `ImageLoadListener` so that failures are reported to the container.
     */
    protected fun loadImage(url: String, options: RequestOptions, view: ImageView) {
        ImageLoaderFactory.createImageLoader(context)
                .load(url)
                .apply(options)
                .listener(ImageLoadListener(url, this))
                .intoImageView(view)
    }

    /**
     * Overrides should call this so that the bean used by the click and red-dot logic is stored.
     */
    open fun refreshView(bean: VisionWindowBean) {
        this.mVisionWindowBean = bean
        mIsShowRedDot = false
    }

    /**
     * 实现对应的窗口圆角大小的动态替换方法
     * @param radius 变更的圆角大小
     */
    abstract fun updateRadius(radius: Float)


    /**
     * 模板高斯模糊
     * 裁剪出button所在背景位置的bitmap ,并进行缩小，缩小到原来1/4 减小计算量
     * @param originImage  原图
     * @param blurRadius  高斯模糊的模糊半径
     * @param clipWidth    裁剪的宽度
     * @param clipHeight   裁剪的高度
     * @return result Bitmap
     */
    protected fun blurBitmap(originImage: Bitmap, blurRadius: Int, clipWidth: Int, clipHeight: Int): Bitmap {
        // Crops a region anchored at the top-right corner, with the clip size clamped to the
        // image. It halves each axis, then blurs the result. Example: 1080x600 with clip 400x300
        // gives x=680 and a 400x300 region, returning roughly 200x150.
        AppLog.debugLegacy(TAG, "originImage size:" + originImage.byteCount / 1024f / 1024f + "MB  ,width：" + originImage.width + "，height：" + originImage.height)
        val width = originImage.width
        val height = originImage.height
        val matrix = Matrix()
        var validWidth = clipWidth
        var validHeight = clipHeight
        if (validWidth > width) {
            validWidth = width
        }
        if (validHeight > height) {
            validHeight = height
        }
        val startPointX = width - validWidth

        matrix.setScale(0.5f, 0.5f)
        // Because of the scale matrix this produces a separate bitmap, so the blur below alters
        // the crop and not `originImage`.
        val bitmap = Bitmap.createBitmap(originImage, startPointX, 0, validWidth, validHeight, matrix, true)
        AppLog.debugLegacy(TAG, "cropBitmap size:" + bitmap.byteCount / 1024f / 1024f + "MB  ,width：" + bitmap.width + "，height：" + bitmap.height)
        BlurRenderView.doStackBlur(bitmap, bitmap.width, bitmap.height, blurRadius, 1f)
        return bitmap
    }

    /**
     * 模板高斯模糊
     * 裁剪出 需要模糊位置和宽度百分比一样的bitmap ,并进行缩小，缩小到原来1/4 减小计算量
     * @param originImage     原图
     * @param blurRadius      高斯模糊的模糊半径
     * @param widthPercent    裁剪的宽度 占原图宽度的比例
     * @param heightPercent   裁剪的高度 占原图宽度的比例
     * @return result Bitmap
     */
    protected fun blurBitmapPercent(originImage: Bitmap, blurRadius: Int, widthPercent: Float, heightPercent: Float): Bitmap {
        // Both percentages are fractions of the image width; only the height is clamped. Example:
        // width 1000, height 500, 0.4 and 0.3 give a 400x300 region at x=600 and a roughly 200x150
        // result. With heightPercent 0.8, 800 is clamped to 500.
        AppLog.debugLegacy(TAG, "originImage size:" + originImage.byteCount / 1024f / 1024f + "MB  ,width：" + originImage.width + "，height：" + originImage.height)
        val width = originImage.width
        val height = originImage.height

        var validWidth = width * widthPercent
        var validHeight = width * heightPercent

        // The width is not clamped, so `widthPercent` must stay within 0 to 1 for the region to
        // fit inside the bitmap.
        val startPointX = width - validWidth
        val matrix = Matrix()

        if (validHeight > height) {
            validHeight = height.toFloat()
        }

        matrix.setScale(0.5f, 0.5f)
        // The float offsets and sizes are truncated toward zero.
        val bitmap = Bitmap.createBitmap(originImage, startPointX.toInt(), 0, validWidth.toInt(), validHeight.toInt(), matrix, true)
        AppLog.debugLegacy(TAG, "matrix size:" + bitmap.byteCount / 1024f / 1024f + "MB  ,width：" + bitmap.width + "，height：" + bitmap.height)
        BlurRenderView.doStackBlur(bitmap, bitmap.width, bitmap.height, blurRadius, 1f)
        return bitmap
    }

    /**
     * 刷新小红点
     */
    protected fun refreshRedDot(container: ViewGroup, bean: WindowBannerConfig) {
        // Requires `mVisionWindowBean` to be set, or the `!!` throws. The dot shows only when the
        // config wants one and no click is recorded. Hiding the dot does not clear
        // `mIsShowRedDot`.
        val dotView: View = container.findViewById(R.id.function_dot)
        AppLog.debugLegacy(TAG, "refreshRedDot, getIdClicked:${getIdClicked(mVisionWindowBean!!)}  showRedDot:${bean.showRedDot}  value:${bean.value}")
        if (bean.showRedDot && !getIdClicked(mVisionWindowBean!!)) {
            dotView.visibility = VISIBLE
            mIsShowRedDot = true
        } else {
            dotView.visibility = GONE
        }
    }
}
