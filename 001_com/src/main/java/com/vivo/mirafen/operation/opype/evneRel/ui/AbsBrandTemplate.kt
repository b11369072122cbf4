/*
 * Provides the base for brand template views, each a ConstraintLayout that draws one EvneRelBean.
 * Subclasses supply the exposure map, report type, template type id, card background and monitor
 * exposure, and draw the bean in refreshViews. A container calls setHeadLine and then
 * refreshChild, which stores the beans and positions in protected fields before calling
 * refreshViews, so subclasses can read them while drawing. Shared Glide request options and a
 * table of colour pairs keyed by package name are also provided for subclasses.
 */
package com.vivo.mirafen.operation.opype.evneRel.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.operation.baseview.OperationCardHeadLine
import com.vivo.mirafen.operation.bean.BannerBean
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.util.ImageTransformation
import com.vivo.mirafen.utils.common.ReflectUtils2

abstract class AbsBrandTemplate @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(ctx,attrs,defStyleAttr,defStyleRes){

    protected var mOperationBean: OperationBean? = null
    protected var mBannerBean: BannerBean? = null
    protected var mEvneRelBean: EvneRelBean? = null
    protected var mHeadLine: OperationCardHeadLine? = null
    protected var mPositionInPager: Int = 0
    protected var mPositionInBanner : Int = 0
    /**
     * Glide options shared by subclasses: images are downsampled with CENTER_OUTSIDE, decoded as
     * RGB_565 where possible, and left in the memory cache.
     */
    protected val mIvOptions: RequestOptions = RequestOptions()
        .transform(ImageTransformation())
        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
        .skipMemoryCache(false)
        .format(DecodeFormat.PREFER_RGB_565)

    /**
     * Built from an auto-cloning copy, so adding rounded corners leaves mIvOptions unchanged. The
     * launcher widget radius is cut to an Int, so 24.7 becomes 24 pixels.
     */
    protected var mLauncherRadiusOptions: RequestOptions = mIvOptions.autoClone().transform(RoundedCorners(LauncherRadiusManager.getWidgetRadius().toInt()))

    /**
     * Used by the container as its exposure map, which makes it empty when no template is
     * attached.
     */
    abstract fun getExposedMap(): HashMap<String , String>

    abstract fun getReportType() : String

    /**
     * Must return one of the TYPE_BRAND_TEMPLATE_* values; the container compares it with the
     * resolved type to decide whether to replace this view.
     */
    abstract fun getTemplateType() : Int

    abstract fun updateCardBg(isNightModeOn: Boolean, radius: Float)

    abstract fun reportItemMonitorExpose()

    /**
     * The optional hooks below default to doing nothing, so subclasses override only the ones they
     * need.
     */
    open fun updateRadius(radius: Float){

    }

    open fun updateNightMode(isNightModeOn: Boolean){

    }

    open fun onViewRecycled(){

    }

    open fun onHeadLineSet(){

    }

    /**
     * Called by refreshChild only after every protected field has been set.
     */
    protected abstract fun refreshViews(bean: InnerBaseBean)

    companion object{
        const val TYPE_BRAND_TEMPLATE_ONE = 1
        const val TYPE_BRAND_TEMPLATE_TWO = 2
        const val TYPE_BRAND_TEMPLATE_THREE = 3
        // Each entry holds two colours parsed once when the class loads; a lookup with an unlisted
        // package returns null.
        val GRADIENT_COLOR_ARRAY : Map<String , Array<Int>> = mapOf(
            "com.taobao.taobao" to arrayOf(Color.parseColor("#FFF0E1"), Color.parseColor("#413C38")),  //淘宝
            "com.xingin.xhs" to arrayOf(Color.parseColor("#F9E3E5"),  Color.parseColor("#473D3D")),  //小红书
            "com.shizhuang.duapp" to arrayOf(Color.parseColor("#E9FCFC"), Color.parseColor("#333B3B")),  //得物
            "com.sina.weibo" to arrayOf(Color.parseColor("#FCF3DC"), Color.parseColor("#403E37")),  //微博
            "com.jingdong.app.mall" to arrayOf(Color.parseColor("#FFEAEA"), Color.parseColor("#3D3636")),  //京东
            "com.xunmeng.pinduoduo" to arrayOf(Color.parseColor("#FFEAEA"), Color.parseColor("#3D3636"))  //拼多多
        )
    }

    /**
     * Only EvneRelBean carries a dislike URL; any other bean, or null, is ignored without
     * reporting.
     */
    fun onMoreItemClick(config : String , bean : InnerBaseBean?){
        if(bean is EvneRelBean){
            OperationReportUtils.reportDislikes(bean.dislikeUrl , config)
        }
    }

    /**
     * Stores the headline and passes it with 0 to ReflectUtils2.setNightMode before onHeadLineSet
     * runs, so the hook sees mHeadLine already set.
     */
    fun setHeadLine(headLine: OperationCardHeadLine){
        mHeadLine = headLine
        mHeadLine?.apply {
            ReflectUtils2.setNightMode(this , 0)
        }
        onHeadLineSet()
    }

    /**
     * The order matters: the beans and both positions are assigned before refreshViews, so a
     * subclass reading them there gets the current values rather than the previous bean's.
     */
    fun refreshChild(innerBean : EvneRelBean ,bannerBean: BannerBean?, operationBean: OperationBean?, position: Int , relativePosition: Int,
                     refreshType: Int){
        mBannerBean = bannerBean
        mEvneRelBean = innerBean
        mOperationBean = operationBean
        mPositionInPager = position
        mPositionInBanner = relativePosition

        refreshViews(innerBean)
    }
}
