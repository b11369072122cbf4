/*
 * Vertical LinearLayout that shows two grids of news-category chips, "hot" and "more", and saves
 * the chosen set. onFinishInflate inflates the inner layout and starts checkLocalSavePref on an IO
 * thread. That method reads the saved comma-separated string, builds beans from two string arrays
 * with the saved ones marked selected, and posts an Adapter to each RecyclerView. Meanwhile
 * onFinishInflate sets up the grid managers, spacing, corners, colours and margins. Each tap
 * updates selectedPrefBeans and reports its size through selectChangedCallback. saveReport writes
 * the selection locally, posts it with device identifiers to a server and sends analytics events;
 * saveReporting blocks overlapping calls.
 */
package com.vivo.hiboard.news.newspreference

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.display3.dimenToPixelSize
import app.event.AppletHiddenState
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import app.threading.ExecutorHelper
import com.torviria.core.utils.TorviRiaUtils
import com.torviria.core.utils.DensityUtils2
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.hiboard.adapter.divider.DividerBuilder
import com.vivo.mirafen.basemodules.bigdata.DataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.ktx.inflate3
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsPreferenceChooseInnerLayoutBinding
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import eventbus.EventBus2

/**
 * Shared by every ItemViewHolder in both grids. A holder that follows a header sets it to its own
 * position + 3, and each row compares its position against it to choose its top margin. Nothing in
 * this file resets it.
 */
internal var endMarginPosition = 0

class NewsPrefChooseLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val TAG = "NewsPrefChooseFragment"
        /**
         * Three columns per grid row. Header rows (type 1) take all three through the
         * SpanSizeLookup below.
         */
        const val SPAN_COUNT = 3

        /**
         * Shared by all instances. While it is true, ItemViewHolder.adaptSplitScreen stops
         * resizing chip text.
         */
        var isSaveFinished = false
    }

    private val viewBinding by LifecycleOwnerViewBindingProperty { layout: NewsPrefChooseLayout -> NewsPreferenceChooseInnerLayoutBinding.bind(layout) }

    /**
     * Filled once by initPrefBeans on the IO thread. Each list is then handed by reference to its
     * Adapter.
     */
    private val hotNewsPrefBeans = ArrayList<NewsPrefBean>()
    private val moreNewsPrefBeans = ArrayList<NewsPrefBean>()

    /**
     * Holds the chosen beans from both grids. As a set, adding a bean that is already in it leaves
     * one entry, so restored and tapped selections don't double-count.
     */
    private val selectedPrefBeans = hashSetOf<NewsPrefBean>()

    /**
     * Titles parsed from the saved string. It stays null when nothing is saved or the saved string
     * is empty. reportSaveNewsPref later removes the newly chosen titles from it.
     */
    private var localSelectedPrefSet: MutableSet<String>? = null

    /**
     * True from the start of saveReport until either network callback runs.
     */
    private var saveReporting = false

    /**
     * Comes from the cardMode attribute and defaults to true. It is passed to each Adapter and
     * holder and chooses the styling branch in onFinishInflate.
     */
    private var isCardMode = true

    init {
        orientation = VERTICAL

        // The attribute is read first and the TypedArray is recycled afterwards, as Android
        // requires.
        context.obtainStyledAttributes(attrs, R.styleable.NewsPrefChooseLayout).let {
            isCardMode = it.getBoolean(R.styleable.NewsPrefChooseLayout_cardMode, true)
            it.recycle()
        }
    }

    /**
     * Each string becomes a bean of type 0 appended to the hot list. If the string is among the
     * saved titles, the bean is marked selected and added to selectedPrefBeans. Because every bean
     * here is type 0, Adapter builds only ItemViewHolders for these grids.
     */
    private val hotEachAction: (String) -> Unit = { prefStr: String ->
            NewsPrefBean(prefStr, 0).let { it ->
                hotNewsPrefBeans.add(it)
                if (localSelectedPrefSet?.contains(prefStr) == true) {
                    it.isSelected = true
                    selectedPrefBeans.add(it)
                }
        }
    }

    /**
     * Same steps as hotEachAction, but the beans go into the "more" list.
     */
    private val moreEachAction: (String) -> Unit = { prefStr: String ->
            NewsPrefBean(prefStr, 0).let { it ->
                moreNewsPrefBeans.add(it)
                if (localSelectedPrefSet?.contains(prefStr) == true) {
                    it.isSelected = true
                    selectedPrefBeans.add(it)
                }
        }
    }

    private fun checkLocalSavePref() {
        // Reading preferences and building beans run on an IO executor. The adapters are attached
        // inside post, so the RecyclerViews are only touched on the UI thread, after
        // onFinishInflate has set their layout managers.
        ExecutorHelper.io({
            SharedPreferenceUtils.getSettingString(context, "news_pref_choose")?.let {
                if (it.isNotEmpty()) {
                    // For example, "a,b" becomes {a, b}. A missing or empty setting leaves the set
                    // null, so no bean starts selected.
                    localSelectedPrefSet = it.split(",".toRegex()).toMutableSet()
                }
            }

            // This must come after parsing, or the saved titles would not be marked selected.
            initPrefBeans()


            viewBinding.recyclerHotTag.let { cm ->
                AppLog.debugLegacy(TAG, "recyclerHotTag checkLocalSavePref: ${hotNewsPrefBeans.size}")
                cm.post {
                    AppLog.debugLegacy(TAG, "recyclerHotTag checkLocalSavePref: post ${hotNewsPrefBeans.size}")
                    cm.adapter = Adapter(hotNewsPrefBeans, isCardMode).apply {
                        setOnItemClickListener { view, position ->
                            if (view.isSelected) {
                                // The holder has already toggled the view, so isSelected here is
                                // the new state and decides between add and remove.
                                selectedPrefBeans.add(getItem(position))
                            } else {
                                selectedPrefBeans.remove(getItem(position))
                            }
                            selectChangedCallback?.onSelectChanged(selectedPrefBeans.size)
                        }
                    }
                    // Reports the restored count as soon as the adapter is attached. Because both
                    // grids do this, the callback fires once per grid with the same total.
                    selectChangedCallback?.onSelectChanged(selectedPrefBeans.size)

                }
            }

            viewBinding.recyclerMore.let { cm ->
                AppLog.debugLegacy(TAG, "recyclerMore checkLocalSavePref: ${moreNewsPrefBeans.size}")
                cm.post {
                    AppLog.debugLegacy(TAG, "recyclerMore checkLocalSavePref: post ${moreNewsPrefBeans.size}")
                    cm.adapter = Adapter(moreNewsPrefBeans, isCardMode).apply {
                        setOnItemClickListener { view, position ->
                            if (view.isSelected) {
                                selectedPrefBeans.add(getItem(position))
                            } else {
                                selectedPrefBeans.remove(getItem(position))
                            }
                            selectChangedCallback?.onSelectChanged(selectedPrefBeans.size)
                        }
                    }

                    selectChangedCallback?.onSelectChanged(selectedPrefBeans.size)
                }
            }
        }, "checkLocalSavePref")
    }

    /**
     * 初始化偏好选择bean列表
     */
    private fun initPrefBeans() {

        // Hot titles are built before "more" titles. The list order follows each string array's
        // order.
        context.resources.getStringArray(R.array.news_pref_choose_hot).forEach(hotEachAction)

        context.resources.getStringArray(R.array.news_pref_choose_more).forEach(moreEachAction)


    }


    /**
     * chooseIds holds the chosen titles joined by "|". With an activity, it sends the chosen
     * titles plus category_del, the previously saved titles that are no longer chosen. For
     * example, saved {a, b} and chosen "b|c" give del "a". Without an activity, it sends a checked
     * event with button "2" instead.
     */
    private fun reportSaveNewsPref(chooseIds: String) {
        var map = HashMap<String, String>()
        map["category"] = chooseIds

        val activity = context.findActivity()

        if (activity != null) {
            // This mutates localSelectedPrefSet itself, so afterwards it holds only the dropped
            // titles.
            localSelectedPrefSet?.removeAll(chooseIds.split("|"))
            // With nothing saved before, the set is null and category_del is sent empty.
            val del = localSelectedPrefSet?.joinToString("|") { it } ?: ""
            map["category_del"] = del
            DataReporter.getInstance()
                .reportEntrance(0,
                    0,
                    "033|002|01|035", map)

            AppLog.debugLegacy(TAG, "add: ${map["category"]}; del: ${map["category_del"]}")

        } else {
            map["button"] = "2"

            DataReporter.getInstance()
                .reportChecked(
                    0,
                    0,
                    "032|001|01|035", map)
        }
    }

    /**
     * Colours are re-resolved from resources so the current day or night variant applies. It is
     * called after inflation and on every night-mode change.
     */
    private fun setTextColor() {
        viewBinding.prefTitle.setTextColor(ContextCompat.getColor(context, R.color.news_report_feedback_add_photo_color))
        viewBinding.prefDesc.setTextColor(ContextCompat.getColor(context, R.color.news_tc_66000000_66ffffff))
        viewBinding.hotTitle.setTextColor(ContextCompat.getColor(context, R.color.news_card_managermant_sub_title_text_color))
        viewBinding.moreTitle.setTextColor(ContextCompat.getColor(context, R.color.news_card_managermant_sub_title_text_color))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The inner layout must be attached to this view before viewBinding binds to it and before
        // checkLocalSavePref runs.
        inflate3(R.layout.news_preference_choose_inner_layout, true)

        checkLocalSavePref()

        viewBinding.recyclerHotTag.let { cm ->
            val gridLayoutManager = GridLayoutManager(cm.context, SPAN_COUNT)
            // Header rows (type 1) span the full row; everything else takes one column. The
            // adapter is read lazily because it is only attached later by the posted task. A null
            // adapter gives span 1.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (cm.adapter?.getItemViewType(position) == 1) {
                        gridLayoutManager.spanCount
                    } else {
                        1
                    }
                }
            }
            cm.layoutManager = gridLayoutManager
            cm.addItemDecoration(DividerBuilder(cm.context)
                .setSpacing(12f)
                .build())
        }

        viewBinding.recyclerMore.let { cm ->
            val gridLayoutManager = GridLayoutManager(cm.context, SPAN_COUNT)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (cm.adapter?.getItemViewType(position) == 1) {
                        gridLayoutManager.spanCount
                    } else {
                        1
                    }
                }
            }
            cm.layoutManager = gridLayoutManager
            cm.addItemDecoration(DividerBuilder(cm.context)
                .setSpacing(12f)
                .build())
        }

        // On ROM 15 or later in card mode, both containers get rounded corners and a card
        // background: white by day, the night card colour at night. The grids get 14 dp horizontal
        // and 16 dp vertical padding, and hotTitle gets a 16 dp top margin.
        if (SystemPropertyUtil2.isRomVersionAtLeast15() && isCardMode) {
            TorviRiaUtils.setCornerRadius(viewBinding.hotTagContainer, ButtonBackgroundUtils.getCardCornerRadius(context))
            TorviRiaUtils.setCornerRadius(viewBinding.moreContainer, ButtonBackgroundUtils.getCardCornerRadius(context))

            val backgroundColor = if (NightModeManager.getInstance().isNightMode()) {
                context.getColor(R.color.color_night_card_OS50)
            } else {
                Color.WHITE
            }

            viewBinding.hotTagContainer.setBackgroundColor(backgroundColor)
            viewBinding.moreContainer.setBackgroundColor(backgroundColor)

            val paddingVertical = DensityUtils2.dp2px(16f)
            val paddingHorizontal = DensityUtils2.dp2px(14f)

            viewBinding.recyclerHotTag.setPadding(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal,
                paddingVertical
            )
            viewBinding.recyclerMore.setPadding(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal,
                paddingVertical
            )

            val layoutParams = viewBinding.hotTitle.layoutParams as LayoutParams
            layoutParams.topMargin = DensityUtils2.dp2px(16f)
            val inner =
                ScreenUtils.isInnerScreenByFoldable(resources.getConfiguration())
            // Edge indent support is turned on everywhere except the inner screen of a foldable.
            setContainerEdgeMargin(!inner, isSupportOS50 = true)

        } else {
            // With default arguments this takes the plain branch: dimen-based margins with no
            // forced relayout.
            setContainerEdgeMargin()

            if (!isCardMode){
                FontSizeUtils.limitFontSize(
                    context, viewBinding.prefTitle,
                    5
                )

                FontSizeUtils.limitFontSize(
                    context, viewBinding.prefDesc,
                    5
                )

                FontSizeUtils.limitFontSize(
                    context, viewBinding.hotTitle,
                    5
                )

                FontSizeUtils.limitFontSize(
                    context, viewBinding.moreTitle,
                    5
                )
            }
        }

        ReflectUtils2.setNightMode(viewBinding.prefTitle, 0)
        ReflectUtils2.setNightMode(viewBinding.prefDesc, 0)
        ReflectUtils2.setNightMode(viewBinding.hotTitle, 0)
        ReflectUtils2.setNightMode(viewBinding.moreTitle, 0)

        setTextColor()

        // Only night-mode changes are handled. Configuration changes here do nothing, because the
        // chips size themselves.
        ConfigurationObserver.create(
            this,
            object : ConfigurationCallback {
                override fun onConfigurationChanged(newConfig: Configuration) {
                }

                override fun onNightModeChanged() {
                    setTextColor()
                }
            })
    }

    /**
     * Called after each tap and once per grid after its adapter is attached. It must be set before
     * those posted tasks run to receive the initial counts.
     */
    var selectChangedCallback: NewsPrefSelectChangedCallback? = null

    fun saveReport() {
        // A second call while a post is still running returns without saving or reporting.
        if (saveReporting) return

        saveReporting = true

        // Titles are joined in the set's iteration order, which need not match the display order.
        val categoryStr = selectedPrefBeans.joinToString(",") { it.title }
        // The local write happens before the network post, so the selection is kept even if the
        // upload fails.
        BaseUtils.writeMiraFenSettingString(context,
            "news_pref_choose",
            categoryStr)

        val map = hashMapOf<String, Any>()
        map["categoryStr"] = categoryStr
        map["imei"] = SystemPropertyUtil2.getImei(context)
        map["oaid"] = SystemPropertyUtil2.getOaid(context)
        map["vaid"] = SystemPropertyUtil2.getVaid(context)

        AppLog.debugLegacy(TAG, "report feedback news, and categoryStr = $categoryStr")

        HttpUtils2.postJsonMap("https://smart-feeds.example/articlecore/recommend/prefer",
            object : RequestCallback2 {
                // On failure it shows a network toast and clears the flag, so the user can tap
                // save again. There is no automatic retry.
                override fun onError(meg: String?, obj: Any?) {
                    ToastUtils.showToastText(context,
                        context.getString(R.string.network_abnormal_check_connections),
                        Toast.LENGTH_SHORT)
                    saveReporting = false
                }

                override fun onSusscess(data: String?, type: Int, obj: Any?) {
                    // A default AppletHiddenState is posted on the event bus after a successful
                    // upload.
                    EventBus2.getDefault().post(AppletHiddenState())
                    ToastUtils.showToastText(context,
                        context.getString(R.string.news_pref_save_success),
                        Toast.LENGTH_SHORT)

                    saveReporting = false
                }

            }, map, null)

        // The analytics report runs right away and does not wait for the network result. Commas
        // become pipes, so "a,b" becomes "a|b".
        reportSaveNewsPref(categoryStr.replace(",", "|"))
    }

    /**
     * Sets the containers' side margins and the section titles' padding. With isSupportOS50 and
     * indent support, margins are zeroed and titles get 4 dp side padding. With isSupportOS50 and
     * no indent, margins become 20 dp and titles get the dimen padding. Without isSupportOS50,
     * both margins and the titles' side padding use the dimen, and vertical padding is kept. The
     * params are changed in place; they are reassigned, forcing a relayout, only when
     * requestLayout is true in the isSupportOS50 branches.
     */
    fun setContainerEdgeMargin(
        isSystemIndentSupport: Boolean = false,
        requestLayout: Boolean = false,
        isSupportOS50: Boolean = false
    ) {
        if (isSupportOS50){
            val paddingVertical = DensityUtils2.dp2px(14f)
            val paddingBottom = DensityUtils2.dp2px(11f)
            val layoutParams = viewBinding.hotTagContainer.layoutParams as LayoutParams
            val layoutParams1 = viewBinding.moreContainer.layoutParams as LayoutParams
            if (isSystemIndentSupport) {
                val paddingHorizontal = DensityUtils2.dp2px(4f)
                viewBinding.hotTitle.setPadding(
                    paddingHorizontal,
                    paddingVertical,
                    paddingHorizontal,
                    paddingBottom
                )
                viewBinding.moreTitle.setPadding(
                    paddingHorizontal,
                    paddingVertical,
                    paddingHorizontal,
                    paddingBottom
                )
                // If either margin is positive, both are cleared. Margins that are already 0 on
                // both sides are left untouched.
                if (layoutParams.marginStart > 0 || layoutParams.marginEnd > 0) {
                    layoutParams.marginStart = 0
                    layoutParams.marginEnd = 0
                    if (requestLayout) {
                        viewBinding.hotTagContainer.layoutParams = layoutParams
                    }
                }
                if (layoutParams1.marginStart > 0 || layoutParams1.marginEnd > 0) {
                    layoutParams1.marginStart = 0
                    layoutParams1.marginEnd = 0
                    if (requestLayout) {
                        viewBinding.moreContainer.layoutParams = layoutParams1
                    }
                }
            } else {
                val paddingHorizontal = dimenToPixelSize(
                    context,
                    R.dimen.news_size_between_content_and_edge
                )
                viewBinding.hotTitle.setPadding(
                    paddingHorizontal,
                    paddingVertical,
                    paddingHorizontal,
                    paddingBottom
                )
                viewBinding.moreTitle.setPadding(
                    paddingHorizontal,
                    paddingVertical,
                    paddingHorizontal,
                    paddingBottom
                )
                val marginHorizontal = DensityUtils2.dp2px(20f)
                // Both margins become 20 dp only if either one is 0. For example, existing margins
                // of 16 and 16 dp are kept as they are.
                if (layoutParams.marginStart == 0 || layoutParams.marginEnd == 0) {
                    layoutParams.marginStart = marginHorizontal
                    layoutParams.marginEnd = marginHorizontal
                    if (requestLayout) {
                        viewBinding.hotTagContainer.layoutParams = layoutParams
                    }
                }

                if (layoutParams1.marginStart == 0 || layoutParams1.marginEnd == 0) {
                    layoutParams1.marginStart = marginHorizontal
                    layoutParams1.marginEnd = marginHorizontal
                    if (requestLayout) {
                        viewBinding.moreContainer.layoutParams = layoutParams1
                    }
                }
            }
        } else {
            val dimenToPixelSize = dimenToPixelSize(
                context,
                R.dimen.news_size_between_content_and_edge
            )
            val layoutParams = viewBinding.hotTagContainer.layoutParams as LayoutParams
            layoutParams.marginStart = dimenToPixelSize
            layoutParams.marginEnd = dimenToPixelSize
            val layoutParams1 = viewBinding.moreContainer.layoutParams as LayoutParams
            layoutParams1.marginStart = dimenToPixelSize
            layoutParams1.marginEnd = dimenToPixelSize

            viewBinding.hotTitle.setPadding(
                dimenToPixelSize,
                viewBinding.hotTitle.paddingTop,
                dimenToPixelSize,
                viewBinding.hotTitle.paddingBottom
            )

            viewBinding.moreTitle.setPadding(
                dimenToPixelSize,
                viewBinding.moreTitle.paddingTop,
                dimenToPixelSize,
                viewBinding.moreTitle.paddingBottom
            )
        }
    }
}
