/*
 * Drives the long-press highlight for a card. A bitmap copy of the card is placed over the
 * original inside a popup layout added to a container, and a mask sits behind it. When
 * hasWorkspace() is false, initPopupLayout inflates that layout into the view's root view and
 * caches its views in the singleton's shared fields. createPopupLayoutAndAnim positions the copy,
 * hides the original and calls startLocationAnim; the step that method posts calls
 * translationYAnim and maskShowAlphaAnim and passes popupOffset to onStep1End. maskHideNoAnim
 * empties the container and shows the original again, and releaseScaleView animates the copy back
 * to scale 1.
 */
package com.vivo.mirafen.basemodules.animation

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.log.AppLog
import app.observe.registry.ObserverRegistry
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.util.BaseHighLightHelper
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils
import com.vivo.mirafen.basemodules.util.applyCardBlur
import com.vivo.mirafen.basemodules.util.applyCardBlurStyle
import com.vivo.mirafen.common.R
import com.vivo.mirafen.ktx.clearMaterial
import com.vivo.mirafen.ktx.enableMaterialG2Style
import com.vivo.mirafen.ktx.getLocationIgnoringScale
import com.vivo.mirafen.ktx.setMaterialCornerRadius
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.utils.common.VibrateUtils

/**
 * @Description : 高亮遮罩helper类
 */
@SuppressLint("StaticFieldLeak")
object HighLightHelper : BaseHighLightHelper() {
    private const val TAG = "HighLightHelper"

    /**
     * This calls showMaskBgView on HeavyWorkerThread. It snapshots the view into bitmap only when
     * recyclerView is non-null with scroll state 0, so createPopupLayoutAndAnim can reuse that
     * snapshot.
     */
    fun onWidgetClick(widgetView: View?) {
        HeavyWorkerThread.getInstance().execute { showMaskBgView() }
        widgetView?.apply {
            recyclerView?.let {
                if (it.scrollState == 0) {
                    bitmap = getViewBitmap(this)
                }
            }
        }
    }

    /**
     * 创建背景高亮
     */
    fun createPopupLayoutAndAnim(
        locationView: View,
        size: Int = 8,
        isExecuteScale: Boolean = true,
        needBlur: Boolean = false,
        isQs: Boolean = false,
        onStep1End: (Int) -> Unit
    ) {
        // If the layout is missing, it is built first, and building it also shows the mask.
        // Otherwise the mask is shown only when maskAnimator is still null.
        if (!hasWorkspace()) {
            initPopupLayout(locationView)
        } else {
            if (null == maskAnimator) {
                showMaskBgView()
            }
        }
        // The onWidgetClick snapshot is reused unless it is missing or recycled.
        if (null == bitmap || bitmap!!.isRecycled) {
            bitmap = getViewBitmap(locationView)
        }

        // The copy takes the original's current scale, so swapping them is not visible.
        scaleImg.apply {
            alpha = 1f
            scaleX = locationView.scaleX
            scaleY = locationView.scaleY
            visibility = View.VISIBLE
        }

        // 参考点需要scale之前确定
        locationView.apply {
            scaleX = 1f
            scaleY = 1f
        }

        // locX and locY are the card's top-left at scale 1, and the same point is used for both
        // scaleImg and the anchor.
        val location = IntArray(2)
        locationView.getLocationIgnoringScale(location)
        val locX = location[0]
        val locY = location[1]
        AppLog.debugLegacy(
            TAG, "createPopupLayoutAndAnim:location = [$locX, $locY] ," +
                "bitmap size =[${bitmap?.width}, ${bitmap?.height}], " +
                "workspace size = [${workspace.width}, ${workspace.height}], " +
                "locationViewSize = [${locationView.width}, ${locationView.height}], " +
                "scale = ${locationView.scaleX}"
        )
        // A negative x returns before the container is touched. The original stays visible, but
        // its scale has already been reset to 1.
        if (locX < 0) { //判断location
            return
        }
        AppLog.debugLegacy(TAG, "popup layout not null, remove!")
        // This clears any earlier popup and drops a pending removeCardRunnable from handler before
        // the new popup is added.
        getFakeViewContainer()?.removeAllViews()
        handler.removeCallbacks(removeCardRunnable)
        // QS cards use applyCardBlurStyle with 2 when isSupportUpslideBack() is true, otherwise 1;
        // other cards use applyCardBlur. Without blur, any material on scaleImg is cleared.
        if (needBlur) {
            val applyBlurView = scaleImg
            if (!isQs) {
                applyCardBlur(scaleImg)
            } else {
                applyCardBlurStyle(
                    scaleImg,
                    if (SystemPropertyUtil2.isSupportUpslideBack()) 2 else 1
                )
            }
            applyBlurView.setMaterialCornerRadius(LauncherRadiusManager.getWidgetRadius())
            applyBlurView.enableMaterialG2Style(SystemPropertyUtil2.isSupportG2())
        } else {
            scaleImg.clearMaterial()
        }
        // The mask stays transparent until the posted step in startLocationAnim calls
        // maskShowAlphaAnim.
        maskBgView.alpha = 0f
        scaleImg.setImageBitmap(bitmap)
        // The anchor takes the bitmap's width and height, so it covers the same area as the copy.
        val params = RelativeLayout.LayoutParams(bitmap!!.width, bitmap!!.height)
        maskBgViewAnchor.layoutParams = params
        scaleImg.apply {
            val radius = LauncherRadiusManager.getWidgetRadius().toInt()
            setCornerRadius(radius, radius, radius, radius)
            x = locX.toFloat()
            y = locY.toFloat()
        }
        maskBgViewAnchor.apply {
            x = locX.toFloat()
            y = locY.toFloat()
        }
        popupLayout.requestFocus()
        popupLayout.requestLayout()
        getFakeViewContainer()?.addView(popupLayout)
        // The original stays invisible while the copy stands in. anchorView lets maskHideNoAnim
        // make it visible again.
        locationView.visibility = View.INVISIBLE //隐藏原有view
        baseTranslationY = scaleImg.translationY
        // popupOffset is derived from the card's top y and is later passed to onStep1End.
        popupOffset = calculateTranslationY(locY, locationView)
        anchorView = locationView
        startLocationAnim(scaleImg, size, isExecuteScale, onStep1End)
    }

    /**
     * 取消背景高亮的执行
     *
     */
    fun hideLocationView(locationView: View) {
        // Only the copy is removed from layout. The mask, the container and anchorView are left as
        // they are, so the original stays hidden.
        locationView.visibility = View.INVISIBLE
        scaleImg.visibility = View.GONE
    }

    /**
     * 创建背景高亮的布局
     */
    override fun initPopupLayout(view: View) {
        // If the layout already exists, only a posted clear of the container runs and the cached
        // views are kept.
        if (hasWorkspace()) {
            AppLog.debugLegacy(TAG, "initPopupLayout hasWorkspace() return")
            getFakeViewContainer()?.post { getFakeViewContainer()?.removeAllViews() }
            return
        }
        val vg = view.rootView as ViewGroup
        workspace = vg
        AppLog.debugLegacy(TAG, "root view:" + workspace)

        // The layout is inflated without being attached; createPopupLayoutAndAnim adds it to the
        // fake view container.
        val popupLayout = LayoutInflater.from(view.context).inflate(
            R.layout.mask_popup_layout, workspace, false
        )
        this.popupLayout = popupLayout

        val popupParent = popupLayout.findViewById<View>(R.id.icon_parent)
        scaleImageParent = popupParent

        // topLimit is the title height plus the list's top padding. It becomes the icon parent's
        // top padding and the top of scaleImg and the anchor.
        topLimit = (
            (view.resources.getDimensionPixelSize(R.dimen.main_view_news_title_layout_height_OS3)
                + view.resources.getDimensionPixelSize(R.dimen.service_list_padding_top))
        )
        margin = (
            view.resources.getDimensionPixelSize(R.dimen.high_light_card_translation_offset)
        )
        scaleImageParent.setPadding(
            popupLayout.paddingStart, topLimit,
            popupLayout.paddingEnd, popupLayout.paddingBottom
        )

        val scaleImgView: CustomRoundImageView =
            popupLayout.findViewById(R.id.popup_icon)
        scaleImg = scaleImgView
        scaleImg.setIsOutline(false)
        val maskBgViewAnchorView: CustomRoundImageView =
            popupLayout.findViewById(R.id.mask_bg_anchor)
        maskBgViewAnchor = maskBgViewAnchorView
        scaleImg.top = topLimit
        maskBgViewAnchor.top = topLimit
        ReflectUtils2.setNightMode(scaleImg, 0)
        val maskBgView = popupLayout.findViewById<View>(R.id.mask_bg)
        this.maskBgView = maskBgView
        // Building the layout always ends by showing the mask.
        showMaskBgView()
    }

    /**
     * 移除背景高亮布局
     */
    override fun maskHideNoAnim() {
        // Resets popupOffset, empties the container and restores anchorView's visibility. Any
        // exception is logged, not rethrown.
        AppLog.debugLegacy(TAG, "maskHideNoAnim: removeAllView")
        try {
            popupOffset = 0
            getFakeViewContainer()?.removeAllViews()
            anchorView?.apply {
                if (visibility != View.VISIBLE) {
                    this.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable("BaseHighLightHelper", "maskHideNoAnim: e =", e)
        }
    }

    /**
     * 执行释放动画
     * @param view 动画执行view
     * @param size 阻尼值
     * @param animEnd 动画执行完毕后回调
     */
    fun releaseScaleView(view: View, size: Int, animEnd: () -> Unit) {
        AppLog.debugLegacy(TAG, "releaseScaleView")
        // The layout is built if needed, so scaleImg exists before it is read.
        if (!hasWorkspace()) {
            initPopupLayout(view)
        }
        // At exactly 1.0 nothing is animated and animEnd is never called, so callers get no
        // completion in that case.
        if (scaleImg.scaleX == 1.0f) {
            AppLog.debugLegacy(TAG, "scale is 1.0f, return!")
            return
        }
        // When longClickScaleAnim exists and its m() returns true, j() is called on it before the
        // release starts.
        if (null != longClickScaleAnim && longClickScaleAnim!!.m()) {
            AppLog.debugLegacy(TAG, "releaseScaleView, cancel long click scale anim.")
            longClickScaleAnim?.j()
        }
        // Both axes target 1 with 150 and getPressedAlpha(size). p gets -1 when the copy is larger
        // than 1, else 0. The SCALE_X end handler sets the bitmap again and then calls animEnd.
        ObserverRegistry.getOrCreate(scaleImg)
            .f(View.SCALE_X, 1F, 150f,
                ViewAnimationUtils.getPressedAlpha(size))
            .p(if (scaleImg.scaleX > 1.0f) -1f else 0f)
            .f(View.SCALE_Y, 1F, 150f,
                ViewAnimationUtils.getPressedAlpha(size))
            .p(if (scaleImg.scaleX > 1.0f) -1f else 0f)
            .d(View.SCALE_X) { _, _, _, _ ->
                AppLog.debugLegacy(TAG, "releaseScaleView end!")
                scaleImg.setImageBitmap(bitmap)
                animEnd()
            }.s()
    }

    /**
     * 执行放大动画，并执行震动
     */
    private fun startLocationAnim(
        scaleAnimView: View, size: Int, isExecuteScale: Boolean, onStep1End: (Int) -> Unit
    ) {
        // While longClickScaleAnim's m() returns true, this returns early, so neither the posted
        // step nor the vibration runs.
        if (null != longClickScaleAnim && longClickScaleAnim!!.m()) {
            AppLog.debugLegacy(TAG, "startLocationAnim mLongClickScaleAnim is running, return")
            return
        }
        // With isExecuteScale, both axes target 1.05; otherwise the copy keeps the scale taken
        // from the original.
        if (isExecuteScale) {
            longClickScaleAnim = ObserverRegistry.getOrCreate(scaleAnimView)
                .g(View.SCALE_X, 1.05f, 0.3f, 0f)
                .g(View.SCALE_Y, 1.05f, 0.3f, 0f)
                .d(View.SCALE_X) { _, _, _, _ ->
                    AppLog.debugLegacy(TAG, "startLocationAnim mLongClickScaleAnim end")
                }
            longClickScaleAnim?.s()
        }
        // Posting runs the translation, mask fade and callback on a later pass of the workspace's
        // queue. If hideAnimating is true by then, only the vibration runs.
        workspace.post {
            AppLog.debugLegacy(
                TAG, "post delay runnable, hideAnimRunning:$hideAnimating")
            if (!hideAnimating) {
                translationYAnim()
                maskShowAlphaAnim()
                onStep1End.invoke(popupOffset)
            }
            VibrateUtils.vibratePro(scaleAnimView.context)
        }
    }
}
