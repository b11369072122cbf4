/*
 * Sizes the news feed views to the current screen, reading every view from OriginMainViewManager
 * and writing mMainViewRightPadding back to it for the other views to use. Card margin and card
 * padding are first split into a workspace width and a right spacer width. The content width then
 * comes from the inner screen width. On the main screen the full-screen layout fills the content
 * width with square corners and no margins. Otherwise it is inset, gets rounded top corners, a
 * 39dp top margin and a bottom margin equal to the nav bar height. The result is then passed to
 * the nested parent, the secondary title bar, the service feed tag and the workspace width.
 */
package com.vivo.mirafen.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vivo.mirafen.R
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.utils.common.ScreenUtils
import app.display3.getInnerScreenWidth
import display.dimenToPixelSize
import kotlin.math.min
import app.log.AppLog

internal fun setMainViewPadding(rightPadding: Int) {
    if (OriginMainViewManager.newsToolBarView == null || OriginMainViewManager.mFullScreenLayout == null || OriginMainViewManager.newsTitleLayout == null) {
        AppLog.e("OriginMainViewManager", "setMainViewPadding view is not initialize, return")
        return
    }
    val workspace = OriginMainViewManager.getWorkspace()
    if (workspace == null) {
        return
    }
    val context = OriginMainViewManager.context
    var screenWidth = BaseUtils.getCardMarginSize(context)
    val paddingSize = BaseUtils.getCardPaddingSize(context)
    val rightViewWidth: Int
    var leftPadding: Int
    // Example: margin 1200 and padding 1000 give leftPadding 0, spacer 200 and width 1000. Margin
    // 1000 and padding 1200 give spacer 200 and leftPadding 200, and the width stays 1000.
    if (paddingSize < screenWidth) {
        leftPadding = 0
        rightViewWidth = screenWidth - paddingSize
        screenWidth = paddingSize
    } else {
        rightViewWidth = paddingSize - screenWidth
        leftPadding = rightViewWidth
    }
    val rightView = OriginMainViewManager.rightPaddingView
    rightView?.layoutParams?.width = rightViewWidth
    // Used only as the bottom margin in the inset, non-main-screen branch; it is 0 when the nav
    // bar is off.
    val naviBarHeight =
        if (NavBarManager.getInstance(context).isNavBarOn()) NavBarManager.getInstance(context)
            .cachedNavBarHeight
        else 0
    // On the main screen the right spacer is hidden and leftPadding is reset, so the tag set later
    // holds 0.
    if (ScreenUtils.isMainScreen(context)) {
        screenWidth = min(screenWidth, screenWidth)
        rightView?.visibility = View.GONE
        leftPadding = 0
    } else {
        rightView?.visibility = View.VISIBLE
    }
    workspace.mMirafenContentWidth = getInnerScreenWidth(context, true)
    // This is the workspace width left over after the content width and the caller's rightPadding,
    // e.g. 1000 - 900 - 40 = 60. It goes negative when those two exceed the width.
    OriginMainViewManager.mMainViewRightPadding = screenWidth - workspace.mMirafenContentWidth - rightPadding
    val contentMargin: Int = dimenToPixelSize(context, 2131165513)
    AppLog.d("OriginMainViewManager", "setMainViewPadstart screenWidth：$screenWidth")
    AppLog.d(
        "OriginMainViewManager",
        "setMainViewPadstart mMirafenContentWidth：" + workspace.mMirafenContentWidth
    )
    AppLog.d(
        "OriginMainViewManager",
        "setMainViewPadstart smallestScreenWidthDp：" + context.resources.configuration.smallestScreenWidthDp
    )
    val params: ViewGroup.LayoutParams = OriginMainViewManager.newsTitleLayout!!.layoutParams
    params.width = workspace.mMirafenContentWidth
    OriginMainViewManager.newsTitleLayout!!.layoutParams = params
    if (OriginMainViewManager.mServiceFeedTitleBlurView != null) {
        OriginMainViewManager.mServiceFeedTitleBlurView!!.layoutParams.also {
            it.width = workspace.mMirafenContentWidth
            OriginMainViewManager.mServiceFeedTitleBlurView!!.layoutParams = it
        }
    }
    val fullLayoutParam =
        OriginMainViewManager.mFullScreenLayout!!.layoutParams as FrameLayout.LayoutParams
    val toolBarParam: ViewGroup.MarginLayoutParams =
        OriginMainViewManager.newsToolBarView!!.layoutParams as FrameLayout.LayoutParams
    OriginMainViewManager.newsTitleLayout!!.checkFoldableChange(true)
    OriginMainViewManager.nestedParent!!.checkFoldableChange()
    val curCornerRadius: Int
    if (ScreenUtils.isMainScreen(context)) {
        curCornerRadius = 0
        fullLayoutParam.apply {
            width = workspace.mMirafenContentWidth
            marginStart = 0
            topMargin = 0
            bottomMargin = 0
        }
        toolBarParam.marginEnd = OriginMainViewManager.mMainViewRightPadding
        OriginMainViewManager.newsTitleLayout!!.viewBinding.newsNewsTitleContent.setPadding(
            0,
            0,
            0,
            0
        )
    } else {
        curCornerRadius =
            dimenToPixelSize(context, com.vivo.mirafen.news.R.dimen.main_view_news_feed_radius)
        fullLayoutParam.apply {
            // The content margin is taken off both sides, so the layout stays centred within the
            // content width.
            width = workspace.mMirafenContentWidth - contentMargin * 2
            marginStart = contentMargin
            topMargin = BaseUtils.dpToPx(context, 39f)
            bottomMargin = naviBarHeight
        }
        // The toolbar end margin gets an extra 22dp on top of the shared right padding only in the
        // inset case.
        toolBarParam.marginEnd =
            OriginMainViewManager.mMainViewRightPadding + BaseUtils.dpToPx(context, 22f)
        OriginMainViewManager.newsTitleLayout!!.viewBinding.newsNewsTitleContent.setPadding(
            contentMargin,
            0,
            contentMargin,
            0
        )
    }
    // GradientDrawable reads radii as x/y pairs from top-left clockwise, so only the top corners
    // are rounded and the bottom ones stay square.
    val drawable = OriginMainViewManager.mFullScreenLayout!!.background
    if (drawable is GradientDrawable) {
        drawable.cornerRadii =
            floatArrayOf(
                curCornerRadius.toFloat(),
                curCornerRadius.toFloat(),
                curCornerRadius.toFloat(),
                curCornerRadius.toFloat(),
                0f,
                0f,
                0f,
                0f
            )
    }

    // Reassigning the layout params makes the views pick up the changed widths and margins on the
    // next layout.
    OriginMainViewManager.mFullScreenLayout!!.layoutParams = fullLayoutParam
    OriginMainViewManager.newsToolBarView!!.layoutParams = toolBarParam
    AppLog.d(
        "OriginMainViewManager",
        "setMainViewPadstart mMainViewRightPadding：" + OriginMainViewManager.mMainViewRightPadding
    )
    OriginMainViewManager.nestedParent!!.updateMainViePadding(OriginMainViewManager.mMainViewRightPadding)
    OriginMainViewManager.getWorkspace()!!.findViewById<View>(R.id.secondary_page_title_bar_view)?.let {
        (it.layoutParams as ViewGroup.MarginLayoutParams).marginEnd =
            OriginMainViewManager.mMainViewRightPadding
    }

    // The service feed carries leftPadding under tag_padding for code that reads the tag.
    OriginMainViewManager.mServiceFeed!!.setTag(R.id.tag_padding, leftPadding)
    OriginMainViewManager.getWorkspace()?.apply {
        layoutParams?.width = screenWidth
    }

    (workspace.findViewById<View>(R.id.rl_content_and_service_title_layout) as? MirafenNavBarClipWrapper)?.let {
        // Posting runs the re-clip after the queued layout pass has applied the new sizes.
        it.post {
            it.reClipNavBar()
        }
    }
}
