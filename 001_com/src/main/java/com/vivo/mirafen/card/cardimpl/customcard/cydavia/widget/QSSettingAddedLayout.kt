/*
 * Shows the grid of added quick-service entries on a settings page, and an empty panel with an add
 * button when there is nothing to show. A presenter created in onFinishInflate supplies data to
 * refreshAddedLayout. That method drops type -1 entries, pads the list to nine cells with filler
 * entries, assigns each entry a grid cell, and then either rebuilds the grid or fades cells in and
 * out. The page state in mCurrentState, set by refresh(state, from), setState or
 * setEmptyEditState, decides filler types, icon locations and which view state (finish, edit or
 * empty) the area moves to. mCurrentTopViewState keeps the last applied view state so
 * doStateChangeAnim can pick a transition, and icon drag events pass through to an outer drag
 * listener.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import app.display3.ReflectUtils2
import app.log.AppLog
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VDensityUtils
import com.torviria.widget.tipspopupwindow.VTipsPopupWindow
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaRecommendManger
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceBusinessReportUtils
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.widgetcard.R

/**
 * 快应用设置页已添加区域
 */
class QSSettingAddedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CydaViaIconView.ItemDragListener {
    private val TAG = "QSSettingAddedLayout"
    /**
     * Callback contract for the hosting page. onAnimatingChanged(true) comes when a state
     * transition starts, and false when its animation or delay ends; onStateChanged reports
     * mCurrentState at that same end.
     */
    interface OnStateListener {
        fun onStateChanged(state: Int)
        fun onAddClicked()
        fun onItemCountChanged(size: Int)
        fun onAddedFullChanged(addedFull: Boolean)
        fun onAnimatingChanged(isAnimating: Boolean)
    }
    /**
     * VIEW_STATE_UNINIT is only the starting value of mCurrentTopViewState, so the first
     * transition never matches one of the six animated pairs and is applied at once.
     */
    companion object {
        private const val VIEW_STATE_FINISH = 0
        private const val VIEW_STATE_EDIT = 1
        private const val VIEW_STATE_EMPTY = 2
        private const val VIEW_STATE_UNINIT = -1

        /**
         * Shared by every instance; initMaxCount reads it before each grid rebuild. A negative
         * value gives a 4-by-3 grid, and zero or more gives a 5-by-2 grid.
         */
        var initGap = 0
    }

    /**
     * Page state, compared against the view-state constants. It starts at 1, so initView at
     * inflation picks the edit-style icon location and hides the drag tip.
     */
    private var mCurrentState = VIEW_STATE_EDIT
    /**
     * Last view state applied by doStateChangeAnim or setEmptyEditState; the next transition uses
     * it as its old state.
     */
    private var mCurrentTopViewState = VIEW_STATE_UNINIT
    private var onItemChangeListener: CydaViaIconView.ItemDragListener? = null
    private var onStateListener: OnStateListener? = null
    private lateinit var mAddedLayout: CydaViaLayout
    /**
     * Filled on the first refreshAddedLayout call only, while isInited is still false.
     */
    private val mAddedQSListOriginal: ArrayList<CydaViaInfo> = ArrayList() //原始快应用列表 已添加
    private lateinit var mAnimArea:View
    private lateinit var mTopContentArea:View
    private lateinit var mDragTip:TextView
    private lateinit var mTitle:TextView
    private lateinit var mTitleAreaLayout:View
    /**
     * Created in onFinishInflate. Safe calls before then do nothing, but the copyList call in
     * refreshAddedLayout uses !! and needs it to exist.
     */
    private var mPresenter:SettingAddedPresenter? = null
    /**
     * Set to true at the end of the first refreshAddedLayout, after which mAddedQSListOriginal is
     * no longer replaced.
     */
    private var isInited = false
    /**
     * Compared with "Layout_in_list" to decide whether game entries are reported, and written to
     * the logs.
     */
    var flag = "Layout_in_list"
    /**
     * Bezier easing curves: one for the drag tip fades, one for the height animators, and one for
     * the alpha fades and animator sets.
     */
    private val helpIvAlphaAnimPath = BezierCurvePath.createPath(PointF(0.250f, 0.100f), PointF(0.250f, 1.000f))
    private val heightAnimPathInterpolator = PathInterpolator(BezierCurvePath.createPath(PointF(0.270f, 0.400f), PointF(0.200f, 1.000f)))
    private val alphaAnimPathInterpolator = PathInterpolator(BezierCurvePath.createPath(PointF(0.250f, 0.100f), PointF(0.250f, 0.100f)))
    private lateinit var mEmptyLayout: View
    private lateinit var addDescription:TextView
    var recommendSwitchState = false
    /**
     * True from the start of a state transition until its end callback or delayed runnable runs.
     */
    private var mIsAnimating = false
    /**
     * Screen position that updateHelpPopLocation reads to place the tip popup.
     */
    private val mHelpPopLocation = IntArray(2)
    private var mCydaViaHelpTipPopup: VTipsPopupWindow? = null

    /**
     * 获取当前State
     * @return 当前状态
     */
    val currentState: Int
        get() = mCurrentState

    val addedLayout: CydaViaLayout
        get() = mAddedLayout

    /**
     * 判断原始数据和解析后的数据校验容器状态
     * @param originList 未解析的原始数据
     * @param resolvedList 解析后的数据
     * @return 状态值
     */
    private fun defineViewState(originList: List<CydaViaInfo>, resolvedList: List<CydaViaInfo>): Int {
        return if (resolvedList.isNotEmpty()) {
            // mCurrentState holds the page state set through refresh(state, from): 1 normal, 2
            // manage. Manage (2, EMPTY's value) shows the edit view, normal the finished one.
            if (mCurrentState == VIEW_STATE_EMPTY) VIEW_STATE_EDIT else VIEW_STATE_FINISH
        } else {
            VIEW_STATE_EMPTY
        }
    }

    /**
     * Order matters here. The presenter must exist before initData asks it to refresh, and
     * initView must bind the child views before fillEmptyView fills the grid with placeholders.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        AppLog.debugLegacy(TAG, "onFinishInflate")
        mPresenter = SettingAddedPresenter(this)
        initView()
        fillEmptyView()
        initData("onFinishInflate")
    }

    /**
     * Passes true to the presenter only when called from onFinishInflate; any other source passes
     * false.
     */
    private fun initData(from: String = "") {
        AppLog.debugLegacy(TAG, "initData from = $from, hashCode: ${this.hashCode()},state:$mCurrentState")
        mPresenter?.refresh(from == "onFinishInflate")
    }

    /**
     * Builds a placeholder grid of nine type -2 entries before real data arrives. Each loop pass
     * rebuilds the grid from the growing list, so the last pass leaves nine placeholder cells.
     */
    private fun fillEmptyView() {
        val emptyInfoList: ArrayList<CydaViaInfo> = ArrayList()
        for (i in 1..9) {
            val info = CydaViaInfo()
            info.type = -2
            emptyInfoList.add(info)
            refreshWithoutAnim(emptyInfoList)
        }
    }

    /**
     * Every lookup below uses !!, so a missing id in the inflated layout throws here.
     */
    private fun initView() {
        mTitleAreaLayout = findViewById(R.id.added_txt_container)!!
        mDragTip = findViewById(R.id.quick_services_drag)!!
        mTitle = findViewById(R.id.quick_services_resident_text)!!
        // A failure here only logs and keeps the default font; the typeface calls further down are
        // not wrapped this way.
        try {
            mDragTip.typeface = FontUtils.getDefaultTypefaceWithWdth(55)
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable(TAG, "onFinishInflate: e = ", e)
        }

        ReflectUtils2.setViewNightMode(mDragTip, 0)
        ReflectUtils2.setViewNightMode(this, 0)
        mAddedLayout = findViewById(R.id.quick_services_already_added)!!
        recommendSwitchState = CydaViaRecommendManger.isRecommendSwitchOn()
        mAddedLayout.setFrom(CydaViaLayout.FROM_ADDED)
        mTopContentArea = findViewById(R.id.top_content_area)!!
        mAnimArea = findViewById(R.id.qs_anim_container)!!
        mEmptyLayout = findViewById(R.id.qs_empty_area)!!
        addDescription = findViewById(R.id.qs_empty_add_description)!!
        ReflectUtils2.setViewNightMode(addDescription, 0)
        addDescription.typeface = FontUtils.getDefaultTypefaceWithWdth(60)
        val addButton = findViewById<TextView>(R.id.qs_empty_to_add_text)!!
        addButton.setText(R.string.verb_add)
        addButton.typeface = FontUtils.getDefaultTypefaceWithWdth(65)
        addButton.background = ButtonBackgroundUtils.createSolidCornerDrawable(
            context.getColor(R.color.qsseting_add_button_bg_color),
            resources.getDimensionPixelOffset(R.dimen.emphasize_button_corner_os_2).toFloat()
        )
        addButton.setOnClickListener {
            if (!BaseUtils.isThrottled(400)) { // 防止短时间内重复点击
                onStateListener?.onAddClicked()
            }
        }

        // Spoken description for the empty panel, joining the no-services text and the add-icon
        // text.
        val emptyTips = context.getString(R.string.no_added_services) + ", " + context.getString(R.string.quick_service_icon_add)
        // The empty panel is two grid rows plus one row gap tall; cells of 200 px with a 30 px gap
        // give 430 px.
        val tempHeight = mAddedLayout.cellHeight * 2 + mAddedLayout.heightGap
        mEmptyLayout!!.layoutParams.height = tempHeight
        mEmptyLayout!!.setContentDescription(emptyTips)
        // Makes the empty panel act as a clickable button for accessibility services. The action
        // id it adds is the same one it handles, and handling it clicks the add button, so the
        // same 400 ms throttle applies.
        mEmptyLayout!!.setAccessibilityDelegate(object : AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(16)
                info.className = Button::class.java.name
                info.isClickable = true
            }

            override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                if (action == 16) {
                    addButton.performClick()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        })

        // Uses the page state at inflation time. Page state 1 gives icon location 5 with the drag
        // tip hidden; anything else gives location 1 with the tip shown.
        if (mCurrentState == VIEW_STATE_EDIT) {
            mAddedLayout.setLocation(5)
            mDragTip.visibility = View.GONE
        } else {
            mAddedLayout.setLocation(1)
            mDragTip.visibility = View.VISIBLE
        }
        // Applies text colors and backgrounds for the current night mode.
        onNightModeChanged()
    }

    /**
     * Takes the oldest pre-inflated view from mIconViewCache if there is one, otherwise inflates
     * one synchronously without attaching it. Either way it binds the info, sets grid params from
     * the info's cellX and cellY, registers this layout as drag listener and sets the icon
     * location. The caller must add the returned view to mAddedLayout.
     */
    private fun getNewIconView(newItemInfo: CydaViaInfo): CydaViaIconView {
        val newItemView: CydaViaIconView
        if (mIconViewCache.isNotEmpty()) {
            newItemView = mIconViewCache.removeAt(0)
        } else {
            newItemView = LayoutInflater.from(context).inflate(R.layout.quick_services_icon_in_setting_added, mAddedLayout,false) as CydaViaIconView
        }

        val layoutParams: QSLayoutParams = QSLayoutParams(newItemInfo.cellX, newItemInfo.cellY)
        ReflectUtils2.setViewNightMode(newItemView.getTitleView(), 0)
        newItemView.setViewColor()
        newItemView.setQSInfo(newItemInfo)
        newItemView.setIconType()
        newItemView.layoutParams = layoutParams
        newItemView.setOnItemDragListener(this)
        refreshIconLocation(newItemInfo, newItemView)
        return newItemView
    }

    /**
     * Filled by the async callbacks of preCreateIconView and drained from the front by
     * getNewIconView.
     */
    private val mIconViewCache: MutableList<CydaViaIconView> = ArrayList()

    /**
     * Requests one async inflation for each slot missing below nine, counted at call time. Each
     * view is appended later in the inflater's main-thread callback, so the cache may still be
     * short if a refresh runs right after this call.
     */
    fun preCreateIconView() {
        for (i in 9 - mIconViewCache.size downTo 1) {
            val asyncLayoutInflater = AsyncLayoutInflater(context)
            asyncLayoutInflater.inflate(R.layout.quick_services_icon_in_setting_added, mAddedLayout) { view, resid, parent ->
                mIconViewCache.add(view as CydaViaIconView)
            }
        }
    }

    /**
     * 用新的快应用列表刷新已添加区域，并根据数据切换容器状态
     * @param refreshInfoList 新的快应用列表
     * @param fromFinishInflate 是否来自onFinishInflate的首次加载
     */
    fun refreshAddedLayout(refreshInfoList: List<CydaViaInfo>, fromFinishInflate: Boolean) {
        // Game entries (recommendItemType 4) are reported only for the in-list instance, and never
        // on the load that comes from inflation.
        if (TextUtils.equals(flag, "Layout_in_list") && !fromFinishInflate) {
            for (info in refreshInfoList) {
                if (info.recommendItemType == 4) {
                    val requestId = CydaViaRecommendManger.getRequestId()
                    val referrer = info.gameReferrer
                    QuickServiceBusinessReportUtils.reportGameFill(requestId, referrer, flag)
                }
            }
        }

        AppLog.debugLegacy(TAG, "refreshAddedLayout, fromFinishInflate: $fromFinishInflate" +
                ", refreshInfoList size = ${refreshInfoList.size}, state:$mCurrentState" +
                ", flag: $flag , isInited:$isInited")
        // Works on a copy, so removals and padding do not touch the caller's list. The entries
        // themselves are shared and get new cellX and cellY values below.
        val addedItemInfoList: ArrayList<CydaViaInfo> = ArrayList(refreshInfoList)
        // 校正数据，去除管理按钮，去除推荐和游戏，并生成原始列表用于记录
        checkMangerInfo(addedItemInfoList)
        // Only non-recommended entries go here; their count drives the full check and the
        // first-time snapshot.
        val cydaViaInfoList: ArrayList<CydaViaInfo> = ArrayList()
        for (info in addedItemInfoList) {
            if (!info.isRecommendInfo) {
                cydaViaInfoList.add(info)
            }
        }
        // The snapshot is taken only once, through the presenter's copyList.
        if (!isInited) {
            mAddedQSListOriginal.clear()
            mAddedQSListOriginal.addAll(mPresenter!!.copyList(cydaViaInfoList))
        }

        //处理预加载List
        val preLoadList: ArrayList<CydaViaInfo> = ArrayList(addedItemInfoList)
        checkEmptyInfo(preLoadList)
        AppLog.info(TAG, "refreshAddedLayout_MAX_WIDTH_ITEM_COUNT: ${CydaViaLayout.MAX_WIDTH_ITEM_COUNT}" )
        // An animated diff needs existing cells to compare against. The first load and any call
        // from inflation therefore rebuild the grid instead.
        if (mAddedLayout.childItemViewList.isNotEmpty() && !fromFinishInflate) {
            refreshWithAnim(preLoadList)
        }else {
            refreshWithoutAnim(preLoadList)
        }

        // Re-applies colors to every cell, reused ones included.
        for (view in mAddedLayout.childItemViewList) {
            view.setViewColor()
        }
        //状态转换动画
        val currentState = defineViewState(addedItemInfoList, preLoadList)
        // Clears any minimum height before the transition so the area can shrink to its content.
        setMinimumHeight(0)
        // Runs the transition from the last applied view state; doStateChangeAnim records the new
        // one at once, before any animation ends.
        doStateChangeAnim(mCurrentTopViewState, currentState)

        mAddedCount = cydaViaInfoList.size
        // The flag passed is true only when the count is exactly 9, so listeners get "not full"
        // for any count below 9, including zero.
        onStateListener?.onAddedFullChanged(mAddedCount == 9)
        // Reports the size of the incoming list before any filtering, so type -1 and recommended
        // entries are counted. Nine added entries plus two recommended ones report 11, while
        // mAddedCount is 9.
        onStateListener?.onItemCountChanged(refreshInfoList.size)

        isInited = true
    }
    /**
     * 根据间距初始化最大行列数
     */
    private fun initMaxCount() {
        AppLog.info(TAG, "QSSettingAddedLayout_gap: $initGap")
        if (initGap < 0) {
            CydaViaLayout.MAX_WIDTH_ITEM_COUNT = 4
            CydaViaLayout.MAX_HEIGHT_ITEM_COUNT = 3
        } else {
            CydaViaLayout.MAX_WIDTH_ITEM_COUNT = 5
            CydaViaLayout.MAX_HEIGHT_ITEM_COUNT = 2
        }
    }
    /**
     * 设置区域最小高度
     */
    private fun setViewHeight() {
        // Sums the measured heights of the title area, the recommend area (always 0 here) and the
        // grid.
        setMinimumHeight(getTitleAreaHeight() + getRecommendAreaHeight() + getAddedLayHeight())
    }

    /**
     * Measures at the current width with no height limit to get the natural height. A view that
     * has not been laid out yet has width 0.
     */
    private fun getAddedLayHeight(): Int {
        val width = mAddedLayout.width
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        mAddedLayout.measure(widthMeasureSpec, heightMeasureSpec)
        return mAddedLayout.measuredHeight
    }

    /**
     * Same measuring as getAddedLayHeight, applied to the empty panel. The state animations use
     * these two heights as their start and end values.
     */
    private fun getEmptyLayoutHeight(): Int {
        val width = mEmptyLayout!!.width
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        mEmptyLayout!!.measure(widthMeasureSpec, heightMeasureSpec)
        return mEmptyLayout!!.measuredHeight
    }

    private fun getTitleAreaHeight(): Int {
        val width = mTitleAreaLayout!!.width
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        mTitleAreaLayout!!.measure(widthMeasureSpec, heightMeasureSpec)
        return mTitleAreaLayout!!.measuredHeight
    }

    private fun getRecommendAreaHeight(): Int {
        return 0
    }
    /**
     * 过滤管理按钮
     */
    private fun removeManageInfo(originalInfoList: List<CydaViaInfo>): List<CydaViaInfo> {
        val validInfoList: MutableList<CydaViaInfo> = ArrayList(originalInfoList)
        val iterator = validInfoList.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            if (info.type == -1) {
                iterator.remove()
            }
        }
        return validInfoList
    }
    /**
     * 去除管理按钮
     */
    private fun checkMangerInfo(newInfoList: ArrayList<CydaViaInfo>) {
        val iterator: MutableIterator<CydaViaInfo> = newInfoList.iterator()
        while (iterator.hasNext()) {
            val newInfo = iterator.next()
            if (newInfo.type == -1) {
                iterator.remove()
            }
        }
    }
    /**
     * 根据数据类型和当前状态刷新图标的iconLocation
     * @param itemInfo 数据实体类
     * @param itemView 要修改iconLocation的view
     */
    private fun refreshIconLocation(itemInfo: CydaViaInfo, itemView: CydaViaIconView) {
        val originIconLocation = itemView.iconLocation
        val newLocation: Int
        // Filler types get fixed locations whatever the state: -2 gives 3 and -3 gives 7. Real
        // entries get 5 (11 if recommended) when page state is 1, and 1 (12 if recommended)
        // otherwise.
        newLocation = if (itemInfo.type == -2) {
            3
        }else if (itemInfo.type == -3) {
            7
        }else {
            when {
                mCurrentState == VIEW_STATE_EDIT -> {
                    if (itemInfo.isRecommendInfo) 11 else 5
                }
                else -> if (itemInfo.isRecommendInfo) 12 else 1
            }
        }
        // The two-argument call with true is made only when the view already had a location other
        // than -1 and that location changes. A location of -1, or an unchanged one, uses the
        // one-argument call.
        if (originIconLocation != -1 && originIconLocation != newLocation) {
            itemView.setIconLocation(newLocation, true)
        } else {
            itemView.setIconLocation(newLocation)
        }
    }
    /**
     * 用空位补足列表，使已添加区域达到显示9格的条件
     * @param newInfoList 预处理显示的集合
     */
    private fun checkEmptyInfo(newInfoList: ArrayList<CydaViaInfo>) {
        if (newInfoList.isEmpty() && mCurrentState == QSSettingAddedLayout.VIEW_STATE_EDIT) {
            // 编辑状态下列表为空时不补空位
            return
        }
        val count: Int = newInfoList.size
        var first = true
        for (i in count..8) {
            val info = CydaViaInfo()
            info.type = if (first && mCurrentState == QSSettingAddedLayout.VIEW_STATE_EDIT) -3 else -2
            newInfoList.add(info)
            first = false
        }
    }
    /**
     * 通过快应用info的位置在容器中查找对应的view
     * @param viewList 当前已添加的快应用集合
     * @param cellX 快应用位置cellX
     * @param cellY 快应用位置cellY
     * @return 对应位置的快应用view
     */
    private fun getItemViewByPosition(viewList: ArrayList<CydaViaIconView>, cellX: Int, cellY: Int): CydaViaIconView? {
        for (cydaViaView in viewList) {
            val param = cydaViaView.layoutParams
            if (param is QSLayoutParams) {
                val itemCellX = param.cellX
                val itemCellY = param.cellY
                if (cellX == itemCellX && cellY == itemCellY) {
                    return cydaViaView
                }
            }
        }
        return null
    }
    /**
     * 刷新已添加区域的图标信息
     * @param newItemInfoList 新信息列表
     */
    private fun refreshWithAnim(newItemInfoList: List<CydaViaInfo>) {
        //初始化最大行列数
        initMaxCount()
        //获取当前图标View列表
        val currentItemViewList = ArrayList(mAddedLayout.childItemViewList)
        for (i in newItemInfoList.indices) {
            val newItemInfo = newItemInfoList[i]
            //根据列表位置计算行列
            newItemInfo.cellX = i % CydaViaLayout.MAX_WIDTH_ITEM_COUNT
            newItemInfo.cellY = i / CydaViaLayout.MAX_WIDTH_ITEM_COUNT

            //得到当前行列对应的view
            val oldItemView = getItemViewByPosition(currentItemViewList, newItemInfo.cellX, newItemInfo.cellY)
            if (oldItemView != null) {
                val oldItemInfo = oldItemView.itemInfo
                //数据不同
                if (!newItemInfo.equalsAll(oldItemInfo)) {
                    //add一个新的显示
                    doAddAnim(getNewIconView(newItemInfo))
                    //删除旧
                    doRemoveAnim(oldItemView)
                    currentItemViewList.remove(oldItemView)
                }else {
                    // Same data, so the existing view is kept and rebound with no fade.
                    oldItemView.setQSInfo(newItemInfo)
                    refreshIconLocation(newItemInfo, oldItemView)
                    currentItemViewList.remove(oldItemView)
                }
            }else {
                // No view sits at this cell, for example when the old grid had fewer cells, so a
                // new one simply fades in.
                doAddAnim(getNewIconView(newItemInfo))
            }
        }
        // Leftover cells, for example when the grid shrinks, fade out and are removed when their
        // fade ends.
        for (view in currentItemViewList) {
            doRemoveAnim(view!!)
        }
    }

    /**
     * 不带动画的全量刷新
     */
    private fun refreshWithoutAnim(newItemInfoList: List<CydaViaInfo>) {
        //初始化最大行列数
        initMaxCount()
        // Clears every child and builds one view per entry in list order, with no fade, taking
        // cached views before inflating new ones.
        mAddedLayout.removeAllViews()
        for (i in newItemInfoList.indices) {
            val newItemInfo = newItemInfoList[i]
            //根据列表位置计算行列
            newItemInfo.cellX = i % CydaViaLayout.MAX_WIDTH_ITEM_COUNT
            newItemInfo.cellY = i / CydaViaLayout.MAX_WIDTH_ITEM_COUNT

            //创建当前行列对应的view
            val newItemView = getNewIconView(newItemInfo)
            // Uses the QSLayoutParams set in getNewIconView so the grid places the view at its
            // cell.
            mAddedLayout.addView(newItemView, newItemView.layoutParams)
        }
    }

    /**
     * 子项添加动画
     * @param newView 要添加的view
     */
    private fun doAddAnim(newView: View) {
        //从无到有，透明度变化
        val alphaOut = ObjectAnimator.ofFloat(newView, "alpha", 0f, 1.0f)
        alphaOut.duration = 300
        alphaOut.interpolator = alphaAnimPathInterpolator
        alphaOut.addListener(object : AnimatorListenerAdapter() {})
        // The view joins the grid before its fade from 0 to 1 starts, so it takes its place at
        // once.
        mAddedLayout.addView(newView, newView.layoutParams)
        alphaOut.start()
    }
    /**
     * 子项删除动画
     * @param s 要删除的view
     */
    private fun doRemoveAnim(s: View) {
        //从有到无，透明度变化
        val alphaOut = ObjectAnimator.ofFloat(s, "alpha", s.alpha, 0.0f)
        alphaOut.duration = 300
        alphaOut.interpolator = alphaAnimPathInterpolator
        alphaOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mAddedLayout.removeView(s)
            }
        })
        alphaOut.start()
    }

    /**
     * CydaViaIconView回调
     */
    override fun onItemDragStart(dragView: View?, info: CydaViaInfo?) {
        // Icon views created here report drag events to this layout; each event is forwarded to
        // the outer listener if one is set, and dropped otherwise.
        if (onItemChangeListener != null) {
            onItemChangeListener!!.onItemDragStart(dragView, info)
        }
    }

    override fun removeSelfFromAddedArea(view: View?, info: CydaViaInfo?) {
        if (onItemChangeListener != null) {
            onItemChangeListener!!.removeSelfFromAddedArea(view, info)
        }
    }

    override fun addSelfToAddedArea(view: View?, info: CydaViaInfo?) {
        if (onItemChangeListener != null) {
            onItemChangeListener!!.addSelfToAddedArea(view, info)
        }
    }

    fun setOnItemChangeListener(listener: CydaViaIconView.ItemDragListener) {
        onItemChangeListener = listener
    }

    fun setOnStateListener(listener: OnStateListener?) {
        onStateListener = listener
    }

    fun setState(state: Int) {
        // Changes the page state without refreshing; the new value is used by the next refresh,
        // filler build or icon location update.
        mCurrentState = state
    }

    /**
     * Shows the empty state at once, without animation, and records it as applied.
     */
    fun setEmptyEditState() {
        // Sets both the page state and the applied view state to EMPTY. The next doStateChangeAnim
        // then starts from EMPTY, and page state 2 makes a later non-empty refresh resolve to
        // EDIT.
        mCurrentState = VIEW_STATE_EMPTY
        mAddedLayout.visibility = GONE
        mAddedLayout.alpha = 1.0f
        mEmptyLayout.visibility = VISIBLE
        mEmptyLayout.alpha = 1.0f
        mCurrentTopViewState = VIEW_STATE_EMPTY
    }

    fun refresh(preAddSet: HashSet<CydaViaInfo>) {
        // Does nothing before onFinishInflate has created the presenter.
        mPresenter?.refreshWithPreAdded(preAddSet)
    }

    /**
     * Count of non-recommended entries from the last refreshAddedLayout, used for the full check.
     */
    private var mAddedCount = 0

    /**
     * Empty to finish: the grid fades in while the empty panel fades out, and the animation
     * container's height moves from the empty panel's measured height to the grid's. When the
     * height animator ends, the empty panel is hidden and listeners hear the new state.
     */
    private fun doEmptyState2FinishAnim() {
        mAddedLayout!!.visibility = VISIBLE
        mAddedLayout!!.alpha = 0f
        val finish2EditStateAlphaAnim = ObjectAnimator.ofFloat(mAddedLayout, "alpha", 0f, 1.0f)
        mEmptyLayout!!.visibility = VISIBLE
        mEmptyLayout!!.alpha = 1.0f
        val finish2EmptyStateAlphaAnim = ObjectAnimator.ofFloat(mEmptyLayout, "alpha", 1.0f, 0f)
        // Both containers are set to wrap content first. The update listener then gives the
        // animation container a pixel height on each frame, and the last value stays after the
        // animation ends.
        mAnimArea.layoutParams.height = LayoutParams.WRAP_CONTENT
        mTopContentArea.layoutParams.height = LayoutParams.WRAP_CONTENT

        val finish2EmptyHeightAnim = ValueAnimator.ofInt(getEmptyLayoutHeight(), getAddedLayHeight())
        finish2EmptyHeightAnim.addUpdateListener(AnimatorUpdateListener { animation ->
            val param = mAnimArea.layoutParams
            param.height = animation.animatedValue as Int
            mAnimArea.requestLayout()
        })
        finish2EmptyHeightAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mEmptyLayout!!.visibility = GONE
                onStateListener?.onStateChanged(mCurrentState)
                mIsAnimating = false
                onStateListener?.onAnimatingChanged(false)
            }
        })
        finish2EmptyHeightAnim.interpolator = heightAnimPathInterpolator
        finish2EmptyHeightAnim.duration = 400

        // All three animators start together; the busy flag and its callback follow start().
        val animSet = AnimatorSet()
        animSet.playTogether(finish2EditStateAlphaAnim, finish2EmptyStateAlphaAnim, finish2EmptyHeightAnim)
        animSet.duration = 300
        animSet.interpolator = alphaAnimPathInterpolator
        animSet.start()
        mIsAnimating = true
        onStateListener?.onAnimatingChanged(true)
    }

    /**
     * Finish to empty, the reverse of doEmptyState2FinishAnim. The grid fades out and the empty
     * panel fades in while the container height goes from the grid's height to the empty panel's,
     * and the grid is hidden at the end.
     */
    private fun doFinish2EmptyStateAnim() {
        mAddedLayout!!.visibility = VISIBLE
        mAddedLayout!!.alpha = 1.0f
        val mAddedLayoutFadeOut = ObjectAnimator.ofFloat(mAddedLayout, "alpha", 1.0f, 0f) //1.隐藏已添加区域
        mEmptyLayout!!.visibility = VISIBLE
        mEmptyLayout!!.alpha = 0f
        val mEmptyLayoutFadeIn = ObjectAnimator.ofFloat(mEmptyLayout, "alpha", 0f, 1.0f) //2.显示空状态区域

        mAnimArea.layoutParams.height = LayoutParams.WRAP_CONTENT
        mTopContentArea.layoutParams.height = LayoutParams.WRAP_CONTENT
        val emptyHeightAnim = ValueAnimator.ofInt(getAddedLayHeight(), getEmptyLayoutHeight())
        emptyHeightAnim.addUpdateListener(AnimatorUpdateListener { animation ->
            val param = mAnimArea.layoutParams
            param.height = animation.animatedValue as Int
            mAnimArea.requestLayout()
        })
        emptyHeightAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mAddedLayout!!.visibility = GONE
                // Unlike doEmptyState2FinishAnim, this clears the busy flag before reporting the
                // state.
                mIsAnimating = false
                onStateListener?.onAnimatingChanged(false)
                onStateListener?.onStateChanged(mCurrentState)
            }
        })
        emptyHeightAnim.interpolator = heightAnimPathInterpolator
        emptyHeightAnim.duration = 400

        val animSet = AnimatorSet()
        animSet.playTogether(mAddedLayoutFadeOut, mEmptyLayoutFadeIn, emptyHeightAnim)
        animSet.duration = 300
        animSet.interpolator = alphaAnimPathInterpolator
        animSet.start()
        mIsAnimating = true
        onStateListener?.onAnimatingChanged(true)
    }

    /**
     * Empty to edit is a 300 ms cross-fade only, with no height animation, and ends with the empty
     * panel hidden.
     */
    private fun doEmptyState2EditStateAnim() {
        mEmptyLayout!!.visibility = VISIBLE
        mEmptyLayout!!.alpha = 1.0f
        val empty2EditStateAlphaAnim = ObjectAnimator.ofFloat(mEmptyLayout, "alpha", 1.0f, 0f)
        mAddedLayout!!.visibility = VISIBLE
        mAddedLayout!!.alpha = 0f
        val addedLayoutFadeIn = ObjectAnimator.ofFloat(mAddedLayout, "alpha", 0f, 1.0f)
        val animSet2 = AnimatorSet()
        animSet2.duration = 300
        animSet2.interpolator = alphaAnimPathInterpolator
        animSet2.playTogether(empty2EditStateAlphaAnim, addedLayoutFadeIn)
        animSet2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mEmptyLayout!!.visibility = GONE
                mIsAnimating = false
                onStateListener?.onAnimatingChanged(false)
                onStateListener?.onStateChanged(mCurrentState)
            }
        })
        animSet2.start()
        mIsAnimating = true
        onStateListener?.onAnimatingChanged(true)
    }

    /**
     * Picks one of six animated transitions by old and new view state. Any other pair, such as a
     * repeated state or the first call from VIEW_STATE_UNINIT, sets visibility and alpha at once
     * with no listener callbacks. Example: UNINIT to EMPTY hides the grid and shows the empty
     * panel immediately.
     */
    private fun doStateChangeAnim(oldState: Int, newState: Int) {
        AppLog.debugLegacy(TAG, "doStateChangeAnim oldState:$oldState newState:$newState, hashCode: ${this.hashCode()}, flag:$flag")
        if (oldState == VIEW_STATE_EMPTY && newState == VIEW_STATE_FINISH) { //空白 -> 普通
            doEmptyState2FinishAnim()
        } else if (oldState == VIEW_STATE_FINISH && newState == VIEW_STATE_EMPTY) { //普通 -> 空白
            doFinish2EmptyStateAnim()
        } else if (oldState == VIEW_STATE_EDIT && newState == VIEW_STATE_EMPTY) { //编辑 -> 空白
            doEditState2EmptyStateAnim()
        } else if (oldState == VIEW_STATE_EMPTY && newState == VIEW_STATE_EDIT) { //空白 -> 编辑
            doEmptyState2EditStateAnim()
        } else if (oldState == VIEW_STATE_EDIT && newState == VIEW_STATE_FINISH) { //编辑 -> 普通
            doEditState2FinishStateAnim()
        } else if (oldState == VIEW_STATE_FINISH && newState == VIEW_STATE_EDIT) { //普通 -> 编辑
            doFinishState2EditStateAnim()
        } else if (newState == VIEW_STATE_EDIT) {
            mAddedLayout.visibility = VISIBLE
            mAddedLayout.alpha = 1.0f
            mEmptyLayout!!.visibility = GONE
            mEmptyLayout!!.alpha = 1.0f
        } else if (newState == VIEW_STATE_EMPTY) {
            mAddedLayout.visibility = GONE
            mAddedLayout.alpha = 1.0f
            mEmptyLayout!!.visibility = VISIBLE
            mEmptyLayout!!.alpha = 1.0f
        } else {
            mAddedLayout.visibility = VISIBLE
            mAddedLayout.alpha = 1.0f
            mEmptyLayout!!.visibility = GONE
            mEmptyLayout!!.alpha = 1.0f
        }
        // Recorded at once rather than when the animation ends, so a refresh during an animation
        // starts from the new state.
        mCurrentTopViewState = newState
    }

    /**
     * Finish to edit only makes sure the grid is shown. It holds the busy flag for 400 ms through
     * a runnable posted on the grid, which then reports the state.
     */
    private fun doFinishState2EditStateAnim() {
        mEmptyLayout!!.visibility = GONE
        mAddedLayout.visibility = VISIBLE
        mAddedLayout.alpha = 1.0f
        mAddedLayout.postDelayed({
            mIsAnimating = false
            onStateListener?.onAnimatingChanged(false)
            onStateListener?.onStateChanged(mCurrentState)
        }, 400)
        mIsAnimating = true
        onStateListener?.onAnimatingChanged(true)
    }

    /**
     * Same as doFinishState2EditStateAnim in the other direction; the delayed runnable also
     * re-hides the empty panel and resets its alpha.
     */
    private fun doEditState2FinishStateAnim() {
        mEmptyLayout!!.visibility = GONE
        mAddedLayout.visibility = VISIBLE
        mAddedLayout.alpha = 1.0f
        mAddedLayout.postDelayed({
                mEmptyLayout!!.visibility = GONE
                mEmptyLayout!!.alpha = 1.0f
                mIsAnimating = false
                onStateListener?.onAnimatingChanged(false)
                onStateListener?.onStateChanged(mCurrentState)
        }, 400)
        mIsAnimating = true
        onStateListener?.onAnimatingChanged(true)
    }

    /**
     * Edit to empty: a 300 ms cross-fade, after which the grid is hidden with its alpha reset to
     * 1, so it shows fully when made visible again.
     */
    private fun doEditState2EmptyStateAnim() {
        mAddedLayout.visibility = VISIBLE
        mAddedLayout.alpha = 1.0f
        val finish2EditStateAlphaAnim = ObjectAnimator.ofFloat(mAddedLayout, "alpha", 1.0f, 0.0f)

        mEmptyLayout!!.visibility = VISIBLE
        mEmptyLayout!!.alpha = 0.0f
        val finish2EmptyStateAlphaAnim = ObjectAnimator.ofFloat(mEmptyLayout, "alpha", 0.0f, 1.0f)

        val animSet = AnimatorSet()
        animSet.duration = 300
        animSet.interpolator = alphaAnimPathInterpolator
        animSet.playTogether(finish2EmptyStateAlphaAnim, finish2EditStateAlphaAnim)
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mAddedLayout.visibility = GONE
                mAddedLayout.alpha = 1.0f
                mIsAnimating = false
                onStateListener?.onAnimatingChanged(false)
                onStateListener?.onStateChanged(mCurrentState)
            }
        })
        animSet.start()
        mIsAnimating = true
        onStateListener?.onAnimatingChanged(true)
    }

    /**
     * 显示拖动提示
     */
    private fun doHideQsHelpIvAnim() {
        // Fades from the current alpha to 1 over 400 ms; refresh calls this for any page state
        // other than 1.
        mDragTip.visibility = VISIBLE
        val dragTipAlphaShowAnim = ObjectAnimator.ofFloat(mDragTip, "alpha", mDragTip.alpha, 1.0f)
        dragTipAlphaShowAnim.interpolator = PathInterpolator(helpIvAlphaAnimPath)
        dragTipAlphaShowAnim.duration = 400
        val set = AnimatorSet()
        set.playTogether(dragTipAlphaShowAnim)
        set.start()
    }

    /**
     * 隐藏拖动提示
     */
    private fun doShowQsHelpIvAnim() {
        // Fades from the current alpha to 0 and then hides the tip; refresh calls this when the
        // page state is 1.
        val dragTipAlphaHideAnim = ObjectAnimator.ofFloat(mDragTip, "alpha", mDragTip.alpha, 0.0f)
        dragTipAlphaHideAnim.interpolator = PathInterpolator(helpIvAlphaAnimPath)
        dragTipAlphaHideAnim.duration = 400
        dragTipAlphaHideAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mDragTip.visibility = GONE
            }
        })
        val dragSet = AnimatorSet()
        dragSet.playTogether(dragTipAlphaHideAnim)
        dragSet.start()
    }

    val itemCount:Int
        get() = mAddedLayout.itemCount


    /**
     * Builds a new rounded card background for the top content area. It is white by day and a
     * night color in night mode, with the theme icon size as corner radius in both cases. Only the
     * night card color and the light page background depend on the ROM check; the night page
     * background is black either way.
     */
    fun onNightModeChanged() {
        var isNightMode =  NightModeManager.getInstance().isNightMode()
        val backgroundDrawable = VRoundedCornerDrawable()
        backgroundDrawable.color = Color.WHITE
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            if (isNightMode) {
                backgroundDrawable.color = context.getColor(R.color.color_night_card_OS50)
            }
            backgroundDrawable.setCornerRadius(BaseUtils.getThemeIconSize())
        } else {
            if (isNightMode) {
                backgroundDrawable.color = context.getColor(R.color.color_popup_window_background_night)
            }
            backgroundDrawable.setCornerRadius(BaseUtils.getThemeIconSize())
        }
        if (isNightMode) {
            mDragTip.setTextColor(context.getColor(R.color.quick_services_drag_color_night))
            mTitle.setTextColor(context.getColor(R.color.white_color))
            addDescription.setTextColor(context.getColor(R.color.qssetting_empty_tips_color_night))
            setBackgroundColor(Color.BLACK)
        } else {
            mDragTip.setTextColor(context.getColor(R.color.quick_services_drag_color))
            mTitle.setTextColor(context.getColor(R.color.black_color))
            addDescription.setTextColor(context.getColor(R.color.qssetting_empty_tips_color))
            if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
                setBackgroundColor(this.resources.getColor(R.color.color_F2F2F5, null))
            } else {
                setBackgroundColor(this.resources.getColor(R.color.color_F8F8F8, null))
            }
        }
        mTopContentArea.background = backgroundDrawable
    }

    /**
     * 展示快应用页面修改按钮帮助提示
     */
    fun showContentHelpPop() {
        AppLog.debugLegacy(TAG, "show quick services content help pop")
        // A new popup is built on every call and kept in mCydaViaHelpTipPopup, where
        // updateHelpPopLocation reads it.
        mCydaViaHelpTipPopup = VTipsPopupWindow(context, BaseUtils.dpToPx(context, 167f))
        mCydaViaHelpTipPopup?.createCloseTips(context.getString(R.string.recomemend_services_modify_help_new))
        mCydaViaHelpTipPopup?.setArrowGravity(Gravity.TOP or Gravity.END)
        mCydaViaHelpTipPopup?.setOutsideTouchable(true)
        mCydaViaHelpTipPopup?.setFocusable(false)
        // If the new popup reports it is showing, it is dismissed and the has-shown flag is not
        // written.
        if (mCydaViaHelpTipPopup?.isShowing == true) {
            AppLog.debugLegacy(TAG, "mCydaViaHelpTipPopup isShowing, dismiss")
            mCydaViaHelpTipPopup?.dismiss()
            return
        }
        PrefsUtils.putBooleanPreference(context, "mirafen_setting_prefs",
            "has_shown_qs_content_help_pop", true)
    }

    /**
     * 更新帮助提示tip弹窗位置
     */
    fun updateHelpPopLocation() {
        // Does nothing when no popup exists or it is not showing; otherwise it moves the popup to
        // mHelpPopLocation with the vertical offset added below.
        var helpPop = mCydaViaHelpTipPopup
        if (helpPop == null || !helpPop.isShowing) {
            return
        }
        val globalX = mHelpPopLocation[0]
        val globalY: Int = mHelpPopLocation[1] + VDensityUtils.a(10f)
        // 刷新tip弹窗位置信息
        helpPop.update(globalX, globalY, -1, -1, true)
    }

    /**
     * Stores the page state, hides the drag tip for state 1 or shows it for any other, then asks
     * the presenter to refresh. The stored state is what checkEmptyInfo, refreshIconLocation and
     * defineViewState read on the next refreshAddedLayout; for example, state 2 with entries
     * loaded resolves to EDIT.
     */
    fun refresh(state: Int, from: String) {
        AppLog.debugLegacy(TAG, "setState: state = $state, from: $from, flag: $flag")
        mCurrentState = state
        if (state == QSSettingAddedLayout.VIEW_STATE_EDIT) {
            doShowQsHelpIvAnim()
        } else {
            doHideQsHelpIvAnim()
        }
        initData(from)
    }
}
