/*
 * Renders a news card: a banner image with a headline, rows that each hold an area title, two top
 * lines and two lower lines, and footers for the source and the update time. onFinishInflate must
 * run first to bind the views and create mViewItems; after that, init or refreshCard rebuilds the
 * rows from a FocusNewsInfo, keeps it in mFocusNewsInfo and sets the row click listeners. A click
 * on the banner or a row opens a link in a web view or as a deep link, then reports a click with
 * an area code. Each refresh ends with an exposure report.
 */
package com.vivo.mirafen.ui.card.dynamic

import android.content.Context
import android.graphics.Color
import android.icu.text.SimpleDateFormat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.mirafen.R
import com.vivo.mirafen.model.dynamic.bean.FocusNewsInfo
import com.vivo.mirafen.util.LogUtils
import jump.AppJumpHelper
import image.ImageLoader
import java.util.Date
import java.util.Locale

/**
 * @Desc :桌面分区头条
 */
class FocusNewsCard : BaseRecommandCard<FocusNewsInfo> {
    companion object {
        private const val TAG = "FocusNewsCard"

        /**
         * Both constants are 0, so closeRules and weatherDisplayBelow turn their parts on only
         * when they equal 0.
         */
        private const val SHOW_CONTENT = 0
        private const val SHOW_CLOSE_BTN = 0

        //0:webView;1:deepLink
        private const val JUMP_WEBVIEW = 0
        /**
         * Compared against connectionType for the banner and areaLinkType for the rows; any other
         * value opens nothing.
         */
        private const val JUMP_DEEPLINK = 1
    }

    /**
     * The shorter constructors fill in null attrs, then 0 for defStyleAttr and defStyleRes, and
     * all of them end in the four-argument super call.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context, attrs, defStyleAttr, 0
    )

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private var mFocusNewsInfo: FocusNewsInfo? = null
    private var mLinearItem: LinearLayout? = null
    private var mImgBanner: ImageView? = null
    private var mTvNewsTitle: TextView? = null
    /**
     * Holds one ViewHolder per row, kept in step with mItemViews and the children of mLinearItem.
     * It is created in onFinishInflate, so touching it earlier throws.
     */
    private lateinit var mViewItems: MutableList<ViewHolder>
    private val mItemViews = mutableListOf<View>()
    private var mLayoutContent: LinearLayout? = null
    private var mTvProvide: TextView? = null
    private var mTvTime: TextView? = null

    private val mOnClickListener: OnClickListener = OnClickListener { view ->
        when {
            // Only the banner uses this listener. Rows get their own listeners in refreshCard.
            view === mImgBanner -> {
                // With an empty connection nothing opens and no click is reported.
                if (!TextUtils.isEmpty(mFocusNewsInfo?.connection)) {
                    when (mFocusNewsInfo?.connectionType) {
                        JUMP_WEBVIEW -> AppJumpHelper.openWebView(
                            mContext, mFocusNewsInfo?.connection, mFocusNewsInfo?.filterAdUrls
                        )

                        JUMP_DEEPLINK -> {
                            // A deep link opens only when isAppInstalled returns true. The click
                            // below is reported either way.
                            if (AppJumpHelper.isAppInstalled(
                                    mContext, mFocusNewsInfo?.connection
                                )
                            ) {
                                AppJumpHelper.openDeepLink(
                                    mContext, mFocusNewsInfo?.connection
                                )
                            }
                        }
                    }
                    // Area 1 marks a banner click in the report.
                    reportClick(1)
                }
            }
        }
    }

    /**
     * Passes straight to refreshCard, so the same null rule applies.
     */
    override fun init(data: FocusNewsInfo?) {
        refreshCard(data)
    }

    override fun refreshCard(focusNewsInfo: FocusNewsInfo?) {
        LogUtils.d(TAG, "refreshcard $focusNewsInfo")
        // A non-null update drops every old row so the loops below rebuild them from scratch.
        focusNewsInfo?.apply {
            mFocusNewsInfo = focusNewsInfo
            setVisibility(View.VISIBLE)
            mLinearItem?.removeAllViews()
            mItemViews.clear()
            mViewItems.clear()
        }
        // The caller must pass non-null data, because the !! throws on null. With closeRules 0 the
        // more icon shows; any other value hides it.
        mCardTitleView.moreIv.visibility =
            if (focusNewsInfo!!.closeRules != SHOW_CLOSE_BTN) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(focusNewsInfo.cardName)) {
            mCardTitleView.setTitle(focusNewsInfo.cardName)
        }
        if (!TextUtils.isEmpty(focusNewsInfo.headLine)) {
            mTvNewsTitle?.text = focusNewsInfo.headLine
        }
        if (!TextUtils.isEmpty(focusNewsInfo.bannerImage)) {
            ImageLoader.with(mContext).load(focusNewsInfo.bannerImage).into(mImgBanner)
        }
        if (!TextUtils.isEmpty(focusNewsInfo.icon)) {
            ImageLoader.with(mContext).load(focusNewsInfo.icon).into(mCardTitleView.iconIv)
        }

        // Makes one row per title, so the titles list sets the base row count.
        val mTitlesSize = focusNewsInfo.titles.size
        for (index in 0 until mTitlesSize) {
            if (index >= mViewItems.size) {
                val inflate = LayoutInflater.from(mContext)
                    .inflate(R.layout.focus_news_view_item, this, false)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.weight = 1f
                inflate.layoutParams = layoutParams
                val viewHolder = ViewHolder(inflate)
                mLinearItem?.addView(inflate)
                mItemViews.add(inflate)
                mViewItems.add(viewHolder)
            }
            val title = focusNewsInfo.titles[index]
            mViewItems[index].tvArea?.text = title
        }

        val contentDocumentTopsSize = focusNewsInfo.contentDocumentTops.size
        for (index in 0 until contentDocumentTopsSize) {
            val topContent = focusNewsInfo.contentDocumentTops[index]
            // Each row holds two entries from each list. Entry i goes to row i/2: the first slot
            // for even i and the second for odd i. Example: 2 titles and 5 tops give 2 rows. Tops
            // 0 to 3 fill them, and top 4 hits 4 >= 2*2, so a third row is made and the value goes
            // in its first slot.
            if (index >= mViewItems.size * 2) {
                val inflate = LayoutInflater.from(mContext)
                    .inflate(R.layout.focus_news_view_item, this, false)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.weight = 1f
                inflate.layoutParams = layoutParams
                val viewHolder = ViewHolder(inflate)
                mLinearItem?.addView(inflate)
                mItemViews.add(inflate)
                mViewItems.add(viewHolder)
            }
            if (index % 2 == 0) {
                mViewItems[index / 2].tvTitle1?.text = topContent
            } else {
                mViewItems[index / 2].tvTitle2?.text = topContent
            }
        }

        val contentDocumentBelowsSize = focusNewsInfo.contentDocumentBelows.size
        for (index in 0 until contentDocumentBelowsSize) {
            val belowContent = focusNewsInfo.contentDocumentBelows[index]
            // Same pairing as the tops. An extra row is added only when the index reaches twice
            // the current row count.
            if (index >= mViewItems.size * 2) {
                val inflate = LayoutInflater.from(mContext)
                    .inflate(R.layout.focus_news_view_item, this, false)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.weight = 1f
                inflate.layoutParams = layoutParams
                val viewHolder = ViewHolder(inflate)
                mLinearItem?.addView(inflate)
                mItemViews.add(inflate)
                mViewItems.add(viewHolder)
            }
            if (index % 2 == 0) {
                mViewItems[index / 2].tvContent1?.text = belowContent
            } else {
                mViewItems[index / 2].tvContent2?.text = belowContent
            }
        }

        // Color.parseColor throws on a string it cannot read. The catch logs the error and skips
        // the rest of the colors, but text already set stays.
        try {
            val documentColorsSize = focusNewsInfo.documentColors.size
            for (index in 0 until documentColorsSize) {
                val documentColors = focusNewsInfo.documentColors[index]
                // Colors only recolor the top lines of rows that already exist. Colors past twice
                // the row count are skipped, and no rows are made for them.
                if (index >= mViewItems.size * 2) continue
                if (index % 2 == 0) {
                    mViewItems[index / 2].tvTitle1?.setTextColor(Color.parseColor(documentColors))
                } else {
                    mViewItems[index / 2].tvTitle2?.setTextColor(Color.parseColor(documentColors))
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "set textColor error:${e.message}")
        }

        // An empty staticsBy hides the source footer. Otherwise it shows the localized label, a
        // colon and the value.
        if (TextUtils.isEmpty(focusNewsInfo.staticsBy)) {
            mTvProvide?.visibility = View.GONE
        } else {
            mTvProvide?.visibility = View.VISIBLE
            val statics_by = this.resources.getString(R.string.provided_by)
            val text = "$statics_by: ${focusNewsInfo.staticsBy}"
            mTvProvide?.text = text
        }

        // updateTime is taken as epoch milliseconds by Date(long) and shown as month/day
        // hour:minute. Zero or a negative value hides the time footer.
        val formatter = SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH)
        if (focusNewsInfo.updateTime > 0) {
            val updateTime =
                formatter.format(Date(focusNewsInfo.updateTime))
            mTvTime?.visibility = View.VISIBLE
            val statics_by = this.resources.getString(R.string.update_time)
            val text = "$statics_by: $updateTime"
            mTvTime?.text = text
        } else {
            mTvTime?.visibility = View.GONE
        }

        if (focusNewsInfo.weatherDisplayBelow == SHOW_CONTENT) {
            mLayoutContent?.visibility = View.VISIBLE
        } else {
            mLayoutContent?.visibility = View.GONE
        }

        // With exactly one area link, every row opens that link. Otherwise each row opens the link
        // at its own index, and rows past the list or with an empty link do nothing.
        mItemViews.forEachIndexed { index, itemView ->
            itemView.setOnClickListener(if (mFocusNewsInfo?.areaLinks == null || mFocusNewsInfo?.areaLinks?.size != 1) {
                // The listener reads mFocusNewsInfo when clicked, so it uses the data of the
                // latest refresh.
                OnClickListener { view ->
                    mFocusNewsInfo?.let { info ->
                        if (index < info.areaLinks.size && !TextUtils.isEmpty(
                                info.areaLinks[index]
                            )
                        ) {
                            when (info.areaLinkType) {
                                JUMP_WEBVIEW -> AppJumpHelper.openWebView(
                                    mContext, info.areaLinks[index],
                                    info.filterAdUrls
                                )

                                JUMP_DEEPLINK -> {
                                    if (AppJumpHelper.isAppInstalled(
                                            mContext, info.areaLinks[index]
                                        )
                                    ) {
                                        AppJumpHelper.openDeepLink(
                                            mContext, info.areaLinks[index]
                                        )
                                    }
                                }
                            }
                            // Area 2 marks a row click. It is sent only when the row had a link.
                            reportClick(2)
                        }
                    }
                }
            } else {
                // Every row shares areaLinks[0] here, so all rows lead to the same place.
                OnClickListener { view ->
                    mFocusNewsInfo?.let { info ->
                        when (info.areaLinkType) {
                            JUMP_WEBVIEW -> AppJumpHelper.openWebView(
                                mContext, info.areaLinks[0], info.filterAdUrls
                            )

                            JUMP_DEEPLINK -> {
                                if (AppJumpHelper.isAppInstalled(mContext, info.areaLinks[0])) {
                                    AppJumpHelper.openDeepLink(mContext, info.areaLinks[0])
                                }
                            }
                        }
                        reportClick(2)
                    }
                }
            })
        }
        // Sent on every refresh with non-null data, including repeated refreshes.
        reportExpose()
    }

    /**
     * Area codes are 1 for the banner, 2 for a row and 3 for an ignored card. The source is sent
     * as 1 when mFromType is 0 and 2 otherwise. Nothing is sent before data is set.
     */
    private fun reportClick(area: Int) {
        mFocusNewsInfo?.let {
            report.ReportManager.getInstance().reportFocusNewsClick(
                area, it.id, if (mFromType == 0) 1 else 2
            )
        }
    }

    private fun reportExpose() {
        mFocusNewsInfo?.let {
            // Maps closeRules 0, where the more icon is visible, to 1 and any other value to 0.
            val closeRules =
                if (it.closeRules == SHOW_CLOSE_BTN) 1 else SHOW_CLOSE_BTN
            report.ReportManager.getInstance().reportFocusNewsExpose(
                closeRules, it.id, if (mFromType == 0) 1 else 2
            )
        }
    }

    /**
     * Reports ignoring the card as a click with area 3, after the base class has handled it.
     */
    override fun onCardIgnore() {
        super.onCardIgnore()
        reportClick(3)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mCardTitleView.titleTv.setTextColor(-0x1)
        mCardTitleView.moreIv.setImageResource(R.drawable.icon_card_title_more_white_selector)
        // The views are looked up here once, so refreshCard only sets data on them.
        mLinearItem = findViewById(R.id.linear_item)
        mViewItems = ArrayList()
        mImgBanner = findViewById(R.id.img_banner)
        mTvNewsTitle = findViewById(R.id.tv_news_title)
        mLayoutContent = findViewById(R.id.layout_content)
        mTvProvide = findViewById(R.id.tv_provide)
        mTvTime = findViewById(R.id.tv_time)
        // Only the banner gets mOnClickListener. Rows get their listeners when they are built.
        mImgBanner?.setOnClickListener(mOnClickListener)
    }

    /**
     * Looks up the five text views of one row. Any id missing from the layout leaves its field
     * null, and the safe calls in refreshCard then skip that text.
     */
    class ViewHolder(view: View) {
        companion object {}

        val tvArea: TextView? = view.findViewById(R.id.tv_area)
        val tvTitle1: TextView? = view.findViewById(R.id.tv_title1)
        val tvTitle2: TextView? = view.findViewById(R.id.tv_title2)
        val tvContent1: TextView? = view.findViewById(R.id.tv_content1)
        val tvContent2: TextView? = view.findViewById(R.id.tv_content2)
    }
}
