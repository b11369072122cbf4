/*
 * Shows a collapsible prompt strip inside a hotel card that offers one of three TongCheng guides
 * (subscribe, authorization or install), chosen from login state, the "tongcheng" CP bind status
 * and saved close flags. updateTongChengGuide must run first: it stores the parent card that click
 * reporting dereferences, sets the title and sets status. The title text is the shared state:
 * onClick and the collapse animation's listeners compare it with the three guide strings to decide
 * where to jump and which close flag to save. Night mode swaps the close icon and separator, and
 * the icon is turned into a bitmap on a worker thread before display.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.hotel

import account.AccountLoginHelper
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import app.card.exposure.CardReporter
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.HotelCardInfo
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.TongChengGuideHelper
import com.vivo.mirafen.basemodules.util.BitmapUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import kotlin.jvm.JvmOverloads

/**
 * The JvmOverloads constructor provides the shorter signatures that layout inflation calls, and
 * all four arguments are forwarded to RelativeLayout.
 */
class TongChengGuideView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {
    private val TAG = "TongChengGuideView"
    private var mCloseBtn: ImageView? = null
    private var mTipsTitle: SmartTextView? = null
    private var mSeparateLine: View? = null
    private var mTipsIcon: ImageView? = null
    /**
     * Guide code written by updateTongChengGuide: "1" subscribe, "2" authorization, "3" install,
     * "0" none. onAnimationEnd also resets it to "0" when the strip finishes collapsing.
     */
    var status = "0"

    /**
     * Sends a click event that combines the parent card's type, token, status, list position,
     * private data and page status with the given button label, type code and package. It throws
     * if mParentView is still null, that is, before updateTongChengGuide has received a card.
     */
    private fun reportClick(button: String, type: String, packageName: String) {
        CardReporter.getInstance().reportCardEvent(
            mParentView!!.cardType,
            mParentView!!.token,
            mParentView!!.cardStatus,
            mParentView!!.listPos,
            mParentView!!.cardPrivateData,
            button,
            type,
            packageName,
            mParentView!!.pageStatus
        )
    }

    fun hideTongChengGuideAnim() {
        // The two control points define the easing curve used for the collapse.
        val bezierCurvePath = BezierCurvePath.createPath(
            PointF(0.2f, 0.15f),
            PointF(0f, 1f)
        )
        val pathInterpolator = PathInterpolator(bezierCurvePath)

        // Animates the layout height from the current height down to 0 over 350 ms. Each frame
        // writes layoutParams.height and requests layout so the enclosing card shrinks with it. If
        // the height is already 0, the animator runs 0 to 0 and still reaches onAnimationEnd.
        val valueAnimator = ValueAnimator.ofInt(height, 0)
        valueAnimator.duration = 350
        valueAnimator.interpolator = pathInterpolator
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            layoutParams.height = value
            requestLayout()
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
            }

            // Saves the same flag as onAnimationEnd for the current title, so a collapse that is
            // interrupted still counts as a dismissal.
            override fun onAnimationCancel(animation: Animator) {
                when {
                    TextUtils.equals(
                        mTipsTitle!!.text,
                        context.getString(R.string.tongcheng_guide_subscribe)
                    ) -> {
                        TongChengGuideHelper.markSettingUpgradeRedDotClicked(context)
                    }
                    TextUtils.equals(
                        mTipsTitle!!.text,
                        context.getString(R.string.tongcheng_guide_auth)
                    ) -> {
                        TongChengGuideHelper.saveAuthGuideCloseFlag(1, context)
                    }
                    TextUtils.equals(
                        mTipsTitle!!.text,
                        context.getString(R.string.tongcheng_guide_install)
                    ) -> {
                        TongChengGuideHelper.saveDownloadGuideCloseFlag(1, context)
                    }
                }
            }

            // After the collapse, the view becomes GONE and the saved flag depends on the title:
            // subscribe marks the setting-upgrade red dot clicked, authorization saves auth close
            // flag 1, and install saves download close flag 1. Any other title, such as the empty
            // one set by updateTongChengGuide, saves nothing.
            override fun onAnimationEnd(animation: Animator) {
                visibility = GONE
                status = "0"

                when {
                    TextUtils.equals(
                        mTipsTitle!!.text,
                        context.getString(R.string.tongcheng_guide_subscribe)
                    ) -> {
                        TongChengGuideHelper.markSettingUpgradeRedDotClicked(context)
                    }
                    TextUtils.equals(
                        mTipsTitle!!.text,
                        context.getString(R.string.tongcheng_guide_auth)
                    ) -> {
                        TongChengGuideHelper.saveAuthGuideCloseFlag(1, context)
                    }
                    TextUtils.equals(
                        mTipsTitle!!.text,
                        context.getString(R.string.tongcheng_guide_install)
                    ) -> {
                        TongChengGuideHelper.saveDownloadGuideCloseFlag(1, context)
                    }
                }
            }
        })
        valueAnimator.start()
    }

    /**
     * Reloads the icon on every attach, so a view that was detached and reattached picks up the
     * current resources.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onDarkenSwitchChange()
    }

    /**
     * Because onFinishInflate registers this listener on the whole strip as well, every click that
     * is not on the close button lands in the else branch. Logged-out users are sent to login with
     * type "4". Logged-in users are routed by the current title.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tongcheng_guide_close) {
            AppLog.debugLegacy(TAG, "onClick: close ")
            // 点击删除
            hideTongChengGuideAnim()
            reportClick(resources.getString(R.string.cp_tips_click_delete), "4", "")
        } else {
            if (AccountManager.getInstance().isLogin()) {
                when {
                    TextUtils.equals(
                        mTipsTitle!!.text,
                        context.getString(R.string.tongcheng_guide_subscribe)
                    ) -> {
                        reportClick(
                            resources.getString(R.string.cp_tips_click_other),
                            "2",
                            "com.vivo.mirafen"
                        )
                        // The subscribe guide opens the bind page through the application context
                        // rather than the view's context.
                        TongChengGuideHelper.jumpToBindGuoTiePage(
                            BaseModuleApplication.getApplication(),
                            true
                        )
                    }
                    TextUtils.equals(
                        mTipsTitle!!.text,
                        context.getString(R.string.tongcheng_guide_auth)
                    ) -> {
                        // 授权引导
                        reportClick(
                            resources.getString(R.string.cp_tips_click_other),
                            "2",
                            "com.vivo.assistant"
                        )
                        TongChengGuideHelper.jumpToAssistantAuthPage(context)
                    }
                    else -> {
                        // This branch handles any title other than subscribe or authorization,
                        // which includes the install prompt.
                        reportClick(
                            resources.getString(R.string.cp_tips_click_other),
                            "2",
                            "com.evmerel.appstore"
                        )
                        // The callback passed here collapses the strip, which also saves the
                        // download close flag.
                        TongChengGuideHelper.jumpToDownloadTongCheng(context) {
                            hideTongChengGuideAnim()
                        }
                    }
                }
            } else {
                reportClick(resources.getString(R.string.cp_tips_click_other), "4", "dialog")
                AccountLoginHelper.toLogin(BaseModuleApplication.getApplication())
            }
        }
    }

    /**
     * Returns early until onFinishInflate has found the icon view. Otherwise it loads the icon
     * drawable with 6 dp rounded corners, converted to pixels for the icon's context, into a
     * DrawableIconTarget.
     */
    fun onDarkenSwitchChange() {
        if (mTipsIcon == null) {
            return
        }
        Glide.with(mTipsIcon!!.context).load(R.drawable.tongcheng_icon)
            .apply(
                RequestOptions()
                    .transform(
                        RoundedCorners(
                            BaseUtils.dpToPx(
                                mTipsIcon!!.context,
                                6f
                            )
                        )
                    )
            )
            .into(DrawableIconTarget(mTipsIcon!!))

    }

    /**
     * Looks up the child views by id and applies ReflectUtils2.setNightMode with 0 to the
     * separator and close button. The close button and the strip itself share this as their click
     * listener.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mCloseBtn = findViewById(R.id.tongcheng_guide_close)
        mTipsTitle = findViewById(R.id.tongcheng_guide_title)
        mSeparateLine = findViewById(R.id.tongcheng_separate_line)
        mTipsIcon = findViewById(R.id.tongcheng_guide_icon)
        ReflectUtils2.setNightMode(mSeparateLine, 0)
        ReflectUtils2.setNightMode(mCloseBtn, 0)
        mCloseBtn?.setOnClickListener(this)
        setOnClickListener(this)
    }

    /**
     * Chooses the close icon and the dotted separator for day or night, with a separate pair of
     * separator drawables when isOsAtLeast15 is true. It needs onFinishInflate to have run,
     * because the views are dereferenced with !!.
     */
    fun updateNight(isNight: Boolean) {
        if (isNight) {
            mCloseBtn!!.setImageResource(R.drawable.news_search_card_delete_icon_night)

            mSeparateLine!!.background = ResourcesCompat
                .getDrawable(
                    resources, if (SystemPropertyUtil2.isOsAtLeast15())
                        R.drawable.shape_dotted_line_26_white
                    else
                        R.drawable.shape_dotted_line_dark, null
                )
        } else {
            mCloseBtn!!.setImageResource(R.drawable.news_search_card_delete_icon)
            mSeparateLine!!.background = ResourcesCompat
                .getDrawable(
                    resources,
                    if (SystemPropertyUtil2.isOsAtLeast15())
                        R.drawable.shape_dotted_line_26000000
                    else
                        R.drawable.shape_dotted_line, null
                )
        }
    }

    /**
     * Must be set before updateTongChengGuide for the authorization guide to be possible, because
     * a null value fails that branch.
     */
    var hotelInfo: HotelCardInfo? = null
    private var mParentView: HotelCard? = null

    /**
     * For logged-in users the first match wins, in the order subscribe, authorization, install,
     * then hide. For logged-out users only the subscribe close flag is checked. It never sets
     * visibility or height back, and it finishes by applying the current night styling.
     */
    fun updateTongChengGuide(parentView: HotelCard?) {
        mParentView = parentView
        val cpAccountBindStatusInfo =
            CpAccountBindManager.getInstance()
                .getCpAccountBindStatusInfo("tongcheng")
        AppLog.debugLegacy(TAG, "updateTongChengGuide, info:$cpAccountBindStatusInfo")
        if (AccountManager.getInstance().isLogin) {
            AppLog.debugLegacy(TAG, "login account")
            // Subscribe needs both an unclosed subscribe guide and permission from the bind
            // status.
            if (!TongChengGuideHelper.isSubscribeGuideClosed(context) && cpAccountBindStatusInfo.getTongChengSubscribeGuideCanShow()) {
                AppLog.debugLegacy(TAG, "subscribe guide show")
                mTipsTitle!!.text = context.getString(R.string.tongcheng_guide_subscribe)
                status = "1"

            } else if (cpAccountBindStatusInfo.getTongChengAuthGuideCanShow()
                && !TongChengGuideHelper.isAuthGuideClosed(context) && hotelInfo != null && !hotelInfo!!.isTongChengNetHotelOrder
            ) {
                // Reached only when the bind status allows authorization, the auth guide has not
                // been closed, and hotelInfo is non-null with isTongChengNetHotelOrder false.
                AppLog.debugLegacy(TAG, "bind guide show")
                mTipsTitle!!.text = context.getString(R.string.tongcheng_guide_auth)
                status = "2"

            } else if (cpAccountBindStatusInfo.getInstallCanShow(
                    context,
                    "com.tongcheng.android"
                ) && !TongChengGuideHelper.isDownloadGuideClosed(context) && System.currentTimeMillis() - TongChengGuideHelper.getBindGuideTime(
                    context
                ) > HotelCard.TONGCHENG_GUIDE_GAP.toLong()
            ) {
                // Install needs "com.tongcheng.android" to pass getInstallCanShow, an unclosed
                // download guide, and more than HotelCard.TONGCHENG_GUIDE_GAP milliseconds since
                // getBindGuideTime. For example, with a bind guide time 1000 ms ago and a larger
                // gap, this branch fails and the strip hides.
                AppLog.debugLegacy(TAG, "install guide show")
                mTipsTitle!!.text = context.getString(R.string.tongcheng_guide_install)
                status = "3"
            } else {
                AppLog.debugLegacy(TAG, "NOT NEED SHOW GUIDE")
                // Hiding runs the collapse animation even if the view is already hidden. The title
                // is cleared first so that its end handler sets no close flag.
                mTipsTitle!!.text = ""
                hideTongChengGuideAnim()
                status = "0"
            }
        } else {
            AppLog.debugLegacy(TAG, "not login")
            if (!TongChengGuideHelper.isSubscribeGuideClosed(context)) {
                AppLog.debugLegacy(TAG, "subscribe guide show")
                mTipsTitle!!.text = context.getString(R.string.tongcheng_guide_subscribe)
                status = "1"

            } else {
                AppLog.debugLegacy(TAG, "NOT NEED SHOW GUIDE")
                // The title is cleared before hiding, as in the logged-in branch, so the collapse
                // saves no close flag.
                mTipsTitle!!.text = ""
                hideTongChengGuideAnim()
                status = "0"
            }
        }
        updateNight(NightModeManager.getInstance().isNightMode)
    }

    /**
     * Replaces Glide's usual direct drawable assignment: setResource hands the drawable to
     * HeavyWorkerThread, and the image is set later from a post on the view's thread.
     */
    class DrawableIconTarget(private val imageView: ImageView) :
        ImageViewTarget<Drawable>(imageView) {
        override fun setResource(resource: Drawable?) {
            // 在后台线程转换位图，再回到视图线程显示
            HeavyWorkerThread.getInstance().post {
                convertAndShow(resource, imageView)
            }
        }

        /**
         * The helpers take the ImageView as a parameter, so the posted work needs nothing from the
         * target except the view captured in setResource.
         */
        private companion object {
            fun convertAndShow(drawable: Drawable?, checkImageView: ImageView) {
                // If drawableToBitmap returns null, nothing is shown and the view keeps its
                // previous image.
                val bitmap: Bitmap = com.vivo.mirafen.utils.common.drawableToBitmap(drawable, checkImageView.context) ?: return
                // Posting to the ImageView returns the bitmap to the view's thread, since
                // setImageBitmap must not run on the worker thread.
                checkImageView.post {
                    applyBitmap(checkImageView, bitmap)
                }
            }

            fun applyBitmap(checkImageView: ImageView, bitmap: Bitmap) {
                checkImageView.setImageBitmap(bitmap)
            }
        }
    }
}
