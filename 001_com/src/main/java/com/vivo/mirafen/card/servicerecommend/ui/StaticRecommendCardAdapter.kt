/*
 * Builds and binds view holders for recommended cards without being a RecyclerView.Adapter itself.
 * Cards come from MiraFenCardManager.createCard and are placed in a static_card_container. If
 * creation fails, an invalid_cardtype_layout view is used instead. When the item view is a
 * CustomDragWrapperView, it gets drag metadata, the service info for its card type and a
 * recommend-card flag, and the first card view nested inside it is flagged as well. On bind, a
 * wrapper whose card child has been taken out of it gets a newly created child before
 * MiraFenCardManager.bindCard runs. A scroll listener on the parent RecyclerView tracks whether
 * the list is moving.
 */
package com.vivo.mirafen.card.servicerecommend.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardFrameLayoutView
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CustomDragWrapperView
import com.vivo.mirafen.card.cardimpl.hybridcard.AbstractHybridCardView
import com.vivo.mirafen.card.cardimpl.plugincard.AbstractPluginCard
import com.vivo.mirafen.card.cardimpl.universalcard.AbstractAppletCardView
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.widgetcard.R
import app.log.AppLog

class StaticRecommendCardAdapter(parentRecyclerView: RecyclerView) {

    /**
     * 是否在滚动
     */
    private var isScrolling = false

    private val recyclerView: RecyclerView = parentRecyclerView

    init {
        parentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Set to true while the user drags or the list settles after a fling, and back to
                // false once the state becomes idle.
                isScrolling = (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING)
            }
        })
    }

    /**
     * 逐层查找，把找到的第一个卡片View标记为推荐卡
     */
    private fun markRecommendCard(wrapperView: CustomDragWrapperView) {
        // The search runs breadth-first over the wrapper's descendants, one level at a time. The
        // wrapper itself is not tested.
        val childList = mutableListOf<View>()
        childList.addAll(wrapperView.children)
        while (childList.isNotEmpty()) {
            val nextList = mutableListOf<View>()
            childList.forEach {
                // Within a level, siblings are tested in child order against the five card types.
                // The first match is flagged and the method returns, so at most one view is
                // marked. For example, wrapper → FrameLayout → AbstractPluginCard flags the plugin
                // card in the second round.
                if (it is AbstractHybridCardView) {
                    it.isRecommendCard = true
                    return
                }
                if (it is AbstractPluginCard) {
                    it.isRecommendCard = true
                    return
                }
                if (it is AbstractCardLinearLayoutView) {
                    it.isRecommendCard = true
                    return
                }
                if (it is AbstractCardFrameLayoutView) {
                    it.isRecommendCard = true
                    return
                }
                if (it is AbstractAppletCardView) {
                    it.isRecommendCard = true
                    return
                }
                //如果该View是一个ViewGroup，把它的所有children加入下一轮的集合，替换childList（拍扁它
                if (it is ViewGroup) {
                    nextList.addAll(it.children)
                }
            }
            childList.clear()
            childList.addAll(nextList)
        }
    }

    private fun setupWidgetCardInfo(customItemView: CustomDragWrapperView, info : CardInfo) {
        val itemView = customItemView
        // Both the wrapper and the nested card view receive the recommend flag. The service info
        // is looked up again from the card type on every call.
        itemView.isRecommendCard = true
        itemView.recommendServiceInfo = RecommendServiceManager.findCardByType(info.getType())
        markRecommendCard(itemView)
        // Each call replaces the drag info with a new object holding fixed values: a 4×2 span, a
        // 1.1 scale, no preview bitmap and position row 0, column 0. The card type is carried as
        // text in componentNameStr.
        val mWidgetCardInfo = WidgetCardInfo()
        mWidgetCardInfo.widgetId = -1000001
        mWidgetCardInfo.currentPage = 0
        mWidgetCardInfo.componentNameStr = info.getType().toString()
        mWidgetCardInfo.spanX = 4
        mWidgetCardInfo.spanY = 2
        mWidgetCardInfo.previewWidth = 0
        mWidgetCardInfo.previewHeight = 480
        mWidgetCardInfo.startDragPointX = 0.0f
        mWidgetCardInfo.startDragPointY = 0.0f
        mWidgetCardInfo.scale = 1.1f
        mWidgetCardInfo.blurOutlineSize = 0
        mWidgetCardInfo.preview = null
        mWidgetCardInfo.isTemp = false
        mWidgetCardInfo.row = 0
        mWidgetCardInfo.column = 0
        itemView.mWidgetCardInfo = mWidgetCardInfo // 拖拽信息
    }

    /**
     * 绑定ViewHolder，实现复用
     */
    fun bindViewHolder(holder: RecyclerView.ViewHolder, cardInfo: CardInfo, position: Int) {
        AppLog.debugLegacy("StaticRecommendCardAdapter", "onBindViewHolder ${holder.itemView.hashCode()} ${holder.itemView.javaClass.simpleName}")
        //检查childView是否仍在wrapperView中，不在则重新创建并添加
        holder.itemView.let {
            if (it is CustomDragWrapperView) {
                val dragWrapperView = it
                AppLog.debugLegacy("StaticRecommendCardAdapter", "dragWrapperView.childV = ${dragWrapperView.getChildView()?.hashCode() ?: 0} cc=${dragWrapperView.childCount}")
                // A missing child counts as lost too. If getChildView() returns null, contains is
                // false, so the card is recreated.
                if (!dragWrapperView.children.contains(dragWrapperView.getChildView())) {
                    AppLog.debugLegacy("StaticRecommendCardAdapter", "onBindViewHolder, childView is null,use cache or recreate")
                    // If createCard returns null or something that is not a View, the invalid-card
                    // layout is inflated instead without being attached, so addView below attaches
                    // it.
                    val childView = MiraFenCardManager.createCard(dragWrapperView, cardInfo) as? View
                        ?: LayoutInflater.from(WidgetCardApplication.getInstance()).inflate(R.layout.invalid_cardtype_layout, dragWrapperView, false)
                    //先从原父View中移除，再重新添加
                    (childView.parent as? ViewGroup)?.removeView(childView)
                    AppLog.debugLegacy("StaticRecommendCardAdapter", "onBindViewHolder addView ${childView.hashCode()}")
                    dragWrapperView.addView(childView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    // This step runs again so that the new child is flagged and the wrapper's drag
                    // info is rebuilt for this cardInfo.
                    setupWidgetCardInfo(dragWrapperView, cardInfo)
                }
            }
        }
        // Binding happens for every holder, whether or not its child was recreated above.
        MiraFenCardManager.bindCard(holder, cardInfo, position)
    }

    /**
     * 创建View并且返回ViewHolder
     */
    fun createViewHolder(parent: ViewGroup, info: CardInfo, position: Int): RecyclerView.ViewHolder {
        // 卡片创建失败时cardView为null，这里返回错误卡片
        val cardView = MiraFenCardManager.createCard(parent, info)
        // When creation fails, the inflated error view itself becomes the item view, with no
        // static container around it.
        val itemView: View = if (cardView == null) {
            LayoutInflater.from(WidgetCardApplication.getInstance()).inflate(R.layout.invalid_cardtype_layout, parent, false)
        } else {
            //推荐卡片，使用独立的容器布局
            val staticCardContainer = LayoutInflater.from(WidgetCardApplication.getInstance()).inflate(R.layout.static_card_container, parent, false) as ViewGroup
            // This cast throws if createCard returns a non-null object that is not a View.
            val cardItemView = cardView as View
            //ViewParent可能是之前CardView的Container，先移除掉
            (cardItemView.parent as? ViewGroup)?.removeView(cardItemView)
            staticCardContainer.addView(cardItemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            staticCardContainer
        }
        //返回一个特殊的ViewHolder，只需要baseCardView即可
        val viewHolder: RecyclerView.ViewHolder = StaticCardViewHolder(itemView)
        // 拖拽测量必要信息
        if (itemView is CustomDragWrapperView) {
            setupWidgetCardInfo(itemView, info)
        }
        AppLog.debugLegacy("StaticRecommendCardAdapter", "onCreateViewHolder ${viewHolder.itemView?.hashCode()}")
        return viewHolder
    }

    // 空实现
    fun bindServiceInfo(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo) {
    }

    companion object
}
