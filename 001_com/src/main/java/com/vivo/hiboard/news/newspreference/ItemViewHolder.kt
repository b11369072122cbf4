/*
 * Renders one selectable preference chip and keeps its look in step with its bean's selection,
 * night mode, split-screen width and accessibility. Construction registers a configuration
 * observer and applies colours. Outside card mode it also caps the title's font size. onBindData
 * copies the title and selection into the state button and sets a top margin for the first row
 * after a header, using the file-level endMarginPosition that all holders share. It then installs
 * an accessibility delegate and sizes the text. onItemClick flips the bean's selection and
 * animates the button; Adapter then passes the tap on to NewsPrefChooseLayout.
 */
package com.vivo.hiboard.news.newspreference

import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.basemodules.util.ThemeManager2
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.ktx.getRootView
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsPreferenceChooseItemBinding
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.utils.common.DeviceStateUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils
import listener.OnItemClickCallback

internal class ItemViewHolder(parent: ViewGroup, list: List<NewsPrefBean>, isCardMode: Boolean) :
    RecyclerViewHolder<NewsPrefBean>(parent, R.layout.news_preference_choose_item),
    OnItemClickCallback {
    private val viewBinding: NewsPreferenceChooseItemBinding by LifecycleOwnerViewBindingProperty { holder: ItemViewHolder ->
        NewsPreferenceChooseItemBinding.bind(
            holder.getRootView()
        )
    }
    /**
     * This is the same list the adapter holds. It is read only to check whether the previous row
     * is a header (type 1).
     */
    private val mDataList = list

    init {
        // The observer is tied to itemView. A configuration change only re-runs text sizing; a
        // night-mode change re-applies the colours and selection state.
        ConfigurationObserver.create(itemView, object : ConfigurationCallback {
            override fun onConfigurationChanged(newConfig: Configuration) {
                adaptSplitScreen()
            }

            override fun onNightModeChanged() {
                setItemStateAndColor()
                viewBinding.tvTitle.setStateDefaultSelected(itemView.isSelected)
                // itemView.tag is set only for the row at layout position 1, so this delayed reset
                // runs only for that row, in night mode, while it is unselected. It fires 50 ms
                // after the default state above is applied.
                if (ThemeManager2.getInstance().isNightMode && !itemView.isSelected && itemView.tag != null) {
                    itemView.postDelayed({ viewBinding.tvTitle.stateButtonResetAnim() }, 50)
                }
            }
        })
        setItemStateAndColor()
        // The button itself is not clickable, so taps fall through to itemView, where Adapter
        // installs the listener.
        viewBinding.tvTitle.isClickable = false
        if (!isCardMode) {
            FontSizeUtils.limitFontSize(itemView.context, viewBinding.tvTitle.buttonTextView, 5)
        }
    }

    fun adaptSplitScreen() {
        // Once the layout's shared isSaveFinished flag is true, the text keeps whatever size it
        // already has.
        if (NewsPrefChooseLayout.isSaveFinished) {
            return
        }
        // The work is posted, so the density, font level and window width are read on the UI
        // thread after the current pass.
        viewBinding.tvTitle.post {
            val context = viewBinding.tvTitle.context
            val density = DeviceStateUtils.getDensityIndex(context)
            val fontLevel = FontSizeUtils.getSystemLevel(context)
            val isSplitMode = VivoActivitySplitUtils.isBreakMode(context.findActivity())
            val widthPixels = context.resources.displayMetrics.run { widthPixels }
            val realScreenWidth = ScreenUtils.getScreenWidth(context)
            // Shrink the text for the largest font levels when the split window is narrow
            if (((density == 3 && fontLevel == 7) || (density == 3 && fontLevel == 6)) &&
                widthPixels * 2 < realScreenWidth && isSplitMode
            ) {
                // For example, at density 3 and font level 6 in split mode, a 500 px window on a
                // 1080 px screen gives 1000 < 1080, so the text becomes 8sp. Otherwise it uses
                // 13sp.
                viewBinding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
            } else {
                viewBinding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
        // data is the bean last bound here. Flipping its isSelected changes the shared list entry,
        // so a later rebind shows the same state.
        val newsPrefBean = data
        newsPrefBean.isSelected = !newsPrefBean.isSelected
        itemView.apply {
            // Adapter's outer listener reads this view's isSelected to add or remove the bean from
            // the layout's selected set.
            isSelected = newsPrefBean.isSelected
            if (isSelected) {
                viewBinding.tvTitle.stateButtonClickAnim()
            } else {
                viewBinding.tvTitle.stateButtonResetAnim()
            }
        }
    }

    /**
     * Passes four colours to the state button: a fixed gray, the system colour, then two that swap
     * with night mode (white or black, and a night text colour or white). It runs at construction
     * and on each night-mode change.
     */
    fun setItemStateAndColor() {
        val isNightModeStyle = ThemeManager2.getInstance().isNightMode
        viewBinding.tvTitle.setStateButtonColor(
            itemView.context.resources.getColor(R.color.torviria_button_fill_gray_color_rom13_0, null),
            NewsBackgroundButtonUtils.getSystemColor(itemView.context),
            itemView.context.resources.getColor(
                if (isNightModeStyle) R.color.news_white_color else R.color.news_black_color,
                null
            ),
            itemView.context.resources.getColor(
                if (isNightModeStyle) R.color.news_night_normal_text_color else R.color.news_white_color,
                null
            )
        )
    }

    override fun onBindData(data: NewsPrefBean) {
        viewBinding.apply {
            // In night mode, the unselected row at position 1 also gets a reset animation. It is
            // posted, so it runs after the selected state set below.
            if (ThemeManager2.getInstance().isNightMode &&
                layoutPosition == 1 && !data.isSelected
            ) {
                root.post {
                    tvTitle.stateButtonResetAnim()
                }
            }
            if (layoutPosition == 1) {
                // The tag marks position 1 for the night-mode check in the observer above.
                root.tag = layoutPosition
            }
            root.contentDescription = data.title
            root.isSelected = data.isSelected
            tvTitle.setStateDefaultSelected(data.isSelected)
            tvTitle.text = data.title
            root.apply {
                // When this item directly follows a header, endMarginPosition becomes its position
                // + 3, which covers one full row of SPAN_COUNT 3. For example, a header at 2 and
                // an item at 3 give 6, so positions 3 to 5 get the negative margin and position 6
                // onward gets 0. Because the variable is file-level, the last value set applies
                // across both grids.
                if (data.type == 0 &&
                    layoutPosition > 0 &&
                    mDataList[layoutPosition - 1].type == 1) {
                    endMarginPosition = layoutPosition + 3
                }

                if (layoutPosition < endMarginPosition) {
                    (viewBinding.root.layoutParams as GridLayoutManager.LayoutParams).apply {
                        topMargin =
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                -12f,
                                context.resources.displayMetrics
                            ).toInt()
                        // Reassigning layoutParams makes the view apply the changed margin on its
                        // next layout.
                        viewBinding.root.layoutParams = this
                    }
                } else {
                    (viewBinding.root.layoutParams as GridLayoutManager.LayoutParams).apply {
                        topMargin = 0
                        viewBinding.root.layoutParams = this
                    }
                }
                val selectTips = root.context.getString(R.string.talkback_news_mode_select)
                val unselectTips = root.context.getString(R.string.talkback_news_mode_unselect)
                // Announce the item to screen readers as a selectable button
                root.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                root.isFocusable = true
                root.accessibilityDelegate = object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfo
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.apply {
                            // The node is reported as not selected, so the state is spoken only
                            // through the select or unselect text that prefixes the description
                            // below.
                            isSelected = false
                            // Reporting the Button class makes screen readers announce the chip as
                            // a button.
                            className = Button::class.java.name
                            addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
                            isClickable = true
                            contentDescription =
                                "${if (data.isSelected) selectTips else unselectTips}, ${data.title}"
                        }
                    }
                }
            }
            // Runs on every bind, because a recycled holder may still carry the other text size.
            adaptSplitScreen()
        }
    }
}
