/*
 * Supplies the pages of a ViewPager2 banner from a list of InnerBaseBean items. With more than one
 * item the page count is Int.MAX_VALUE, so the pager can scroll without end, and each page index
 * is folded back onto the list by a modulo. Each item's view type packs its TemplateSlideRegistry
 * template index into bits 16 and up and a card id into the low bits, and onCreateViewHolder and
 * onBindViewHolder unpack it to choose a layout and a binder. Most layouts inflate asynchronously
 * inside a BaseWrapperView, so binding is queued as a Runnable on that wrapper, while the
 * universal card is inflated and bound at once. Every inflated BaseOperationView is registered
 * with the owning BannerContainer, and binders read bannerBean, operationBean and refreshType as
 * last set by setData.
 */
package com.vivo.hiboard.operation.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.vivo.hiboard.adapter.FeedBindable
import com.vivo.mirafen.operation.BannerContainer
import com.vivo.mirafen.operation.baseview.AnimationListener
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.baseview.BaseWrapperView
import com.vivo.mirafen.operation.bean.BannerBean
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.mirafen.operation.opype.biddingAd.model.BiddingAdBean
import com.vivo.mirafen.operation.opype.biddingAd.ui.BiddingAdCommonContainer
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.opype.evneRel.ui.EvneRelContainer
import com.vivo.mirafen.operation.opype.gameCenter.model.GameCenterBean
import com.vivo.mirafen.operation.opype.gameCenter.ui.GameCenterView
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexBean
import com.vivo.mirafen.operation.opype.belnoNex.ui.BelnoNexContainer
import com.vivo.mirafen.operation.opype.largebanner.cpdBelnoNexLarge.model.CpdBelnoNexLargeBean
import com.vivo.mirafen.operation.opype.largebanner.cpdBelnoNexLarge.ui.CpdBelnoNexLargeView
import com.vivo.mirafen.operation.opype.largebanner.belnoNexLarge.model.BelnoNexLargeBean
import com.vivo.mirafen.operation.opype.largebanner.belnoNexLarge.ui.BelnoNexLargeView
import com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.model.MiniGameLargeBean
import com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.ui.MiniGameLargeView
import com.vivo.mirafen.operation.opype.largebanner.newsLarge.model.NewsLargeItemBean
import com.vivo.mirafen.operation.opype.largebanner.newsLarge.ui.NewsLargeView
import com.vivo.mirafen.operation.opype.miniGame.model.MiniGameBean
import com.vivo.mirafen.operation.opype.miniGame.ui.MiniGameView
import com.vivo.mirafen.operation.opype.news.model.OperationNews
import com.vivo.hiboard.operation.opype.morningnews.ui.MorningNewsView
import com.vivo.mirafen.operation.opype.news.ui.NightNewsView
import com.vivo.mirafen.operation.opype.news.ui.RealtimeNewsView
import com.vivo.mirafen.operation.opype.operationAd.model.OperationAdBean
import com.vivo.mirafen.operation.opype.operationAd.ui.OperationAdView
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoBean
import com.vivo.mirafen.operation.opype.shortvideo.ui.ShortVideoContainer
import com.vivo.mirafen.operation.opype.sspBelnoNex.model.SspBelnoNexBean
import com.vivo.mirafen.operation.opype.sspBelnoNex.ui.SspBelnoNexView
import com.vivo.mirafen.operation.opype.universal.model.UniversalBean
import com.vivo.mirafen.operation.opype.universal.ui.UniversalContainer
import com.vivo.mirafen.operation.opype.visionwindow.model.VisionWindowBean
import com.vivo.mirafen.operation.opype.visionwindow.ui.VisionWindowContainer
import com.vivo.mirafen.operation.utils.TemplateSlideRegistry
import com.vivo.hiboard.widgetcard.R

import app.log.AppLog

/**
 * The no-arg primary constructor leaves context, container and callback null; in that state
 * talkback descriptions come out null and inflated cards are not registered with any container.
 */
class BannerAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own copy of the cards; every page position is mapped onto it through
     * getRealPosition.
     */
    private var items: MutableList<InnerBaseBean> = ArrayList()
    /**
     * Passed unchanged into every refreshViews call, so a change only shows on the next bind.
     */
    private var refreshType: Int = 0
    private var bannerContainer: BannerContainer? = null
    private var context: Context? = null
    /**
     * While true, getItemCount keeps returning Int.MAX_VALUE even for a single item; it is set in
     * refreshItems and cleared only by scrollToStart.
     */
    private var singleItemMode = false
    /**
     * Both beans are set only by setData and handed to every card's refreshViews; they stay null
     * until then.
     */
    private var bannerBean: BannerBean? = null
    private var operationBean: OperationBean? = null
    /**
     * Forwarded to each card's refreshViews along with the beans.
     */
    private var opAbilityCallback: AnimationListener? = null

    /**
     * context is only used to resolve talkback strings, and bannerContainer receives each inflated
     * card through getContainer.
     */
    constructor(context: Context, bannerContainer: BannerContainer, opAbilityWindowChangeCallback: AnimationListener?) : this() {
        this.context = context
        this.bannerContainer = bannerContainer
        this.opAbilityCallback = opAbilityWindowChangeCallback
    }

    /**
     * Linear scan that returns the first UniversalBean whose universalCardId matches, or null if
     * none does; onCreateViewHolder uses it to rebuild a universal card from the id packed in its
     * view type.
     */
    private fun findUniversalBean(cardId: Int): UniversalBean? {
        for (bean in items) {
            if (bean is UniversalBean && bean.universalCardId == cardId) {
                return bean
            }
        }
        return null
    }

    /**
     * Builds the talkback text from the name, a 1-based index and the total; with 3 items and
     * position 7, getRealPosition gives 1, so the index shown is 2 of 3.
     */
    private fun setItemDescription(view: View, name: String, position: Int) {
        view.contentDescription = context?.getString(
            R.string.talkback_banner,
            name,
            getRealPosition(position) + 1,
            items.size
        )
    }

    /**
     * Replaces the cards after one was dropped at position. When only one remains, the page count
     * is kept at Int.MAX_VALUE for now and lowered to 1 by scrollToStart after a 400 ms delay.
     */
    fun refreshItems(list: List<InnerBaseBean>, position: Int, viewPager: ViewPager2) {
        // Setting the flag before the list changes keeps getItemCount from falling from
        // Int.MAX_VALUE to 1 inside this call.
        if (list.size == 1) {
            singleItemMode = true
        }
        // Copying into a fresh ArrayList means later changes to the caller's list do not reach the
        // adapter.
        items.clear()
        items = ArrayList()
        items.addAll(list)
        // Only the single page at position is reported as removed, although the whole list was
        // replaced.
        notifyItemRemoved(position)

        // The delayed step runs on the pager's message queue, after this call returns and the
        // removal has been reported.
        if (list.size == 1) {
            viewPager.postDelayed({
                scrollToStart(viewPager, this)
            }, 400)
        }
    }

    /**
     * Full reload: stores the shared beans and refreshType read by every binder, copies the list
     * and redraws all pages; singleItemMode is left as it was.
     */
    fun setData(list: List<InnerBaseBean>, bannerBean: BannerBean, operationBean: OperationBean, refreshType: Int) {
        this.refreshType = refreshType
        this.bannerBean = bannerBean
        this.operationBean = operationBean
        items.clear()
        items = ArrayList()
        items.addAll(list)
        AppLog.debugLegacy("BannerAdapter", "list " + list.size + " " + list)
        // notifyDataSetChanged rebinds every page, so every binder picks up the new beans and
        // refreshType.
        notifyDataSetChanged()
    }

    fun setRefreshType(refreshType: Int) {
        this.refreshType = refreshType
    }

    /**
     * With 0 or 1 items and no pending single-item switch, the real size is returned; otherwise
     * Int.MAX_VALUE lets the pager wrap. For example, 3 items give Int.MAX_VALUE pages, and page
     * 1000 shows item 1000 mod 3 = 1.
     */
    override fun getItemCount(): Int {
        return if (items.size <= 1 && !singleItemMode) {
            items.size
        } else {
            Int.MAX_VALUE
        }
    }

    /**
     * Returns -1 when the position has no item, and onCreateViewHolder then takes its fallback
     * branch.
     */
    override fun getItemViewType(position: Int): Int {
        if (items.size <= getRealPosition(position)) {
            AppLog.info("BannerAdapter", "invalid position = $position")
            return -1
        }
        val bean = items[getRealPosition(position)]
        // A template name missing from the registry gives -1 here; -1 shl 16 is 0xFFFF0000, and
        // or-ing it with -1 yields -1, whose upper part masks to 255 and hits the else branches.
        val index = TemplateSlideRegistry.templateIndexMap.get(bean.templateName) ?: -1
        // Upper part is the template index and must match one of the TYPE_ constants. Universal
        // cards put their universalCardId in the low bits, so each id gets its own view type and
        // holders are not shared across ids; other cards repeat the index. Index 3 gives 0x30003 =
        // 196611, and universal index 8 with id 5 gives 0x80005 = 524293. Only the low eight bits
        // are read back as cardId, so ids above 255 do not survive the round trip.
        return ((index shl 16) or when (bean) {
            is UniversalBean -> bean.universalCardId
            else -> index
        })
    }

    /**
     * Adding itemCount before the modulo keeps the result in range for positions down to
     * -itemCount. An empty list returns 0 so the callers' size checks reject the position instead
     * of dividing by zero.
     */
    fun getRealPosition(position: Int): Int {
        val itemCount = items.size
        if (itemCount == 0) {
            return 0
        }
        // With 4 items, position 9 gives (9 + 4) % 4 = 1.
        return (position + itemCount) % itemCount
    }

    /**
     * Decodes the card type from the view type and sends the bean to the binder for that layout.
     * Binding of wrapped layouts is deferred until asynchronous inflation finishes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items.size <= getRealPosition(position)) {
            return
        }
        val bean = items[getRealPosition(position)]
        // Equal to getRealPosition for non-negative positions; the earlier size check rules out an
        // empty list, so the modulo cannot divide by zero.
        val realPosition = position % items.size
        // Same unpacking as onCreateViewHolder: for 0x80005, cardType is 8 and cardId is 5.
        val cardType = (getItemViewType(position) shr 16) and 0x000000FF
        val cardId = 0x000000FF and getItemViewType(position)
        AppLog.debugLegacy("BannerAdapter", "onBindViewHolder position:" + position + ", viewType:" +
            getItemViewType(position) + " realCardType: " + cardType + " realCardId:" + cardId)
        when (cardType) {
            // waitBindViewHolder receives the same layout id that onCreateViewHolder passed to
            // inflateViewAsync for this type, and the runnable casts the wrapper's first child.
            // Changing a layout in one method means changing it in the other as well.
            TYPE_OPERATION_AD -> {
                val runnable = Runnable { bindOperationAd(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_operation_ad, runnable)
            }
            TYPE_HOT_APP -> {
                val runnable = Runnable { bindBelnoNex(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_cpd_ad, runnable)
            }
            // Both type numbers use the same layout and binder. Either one must map to a
            // EvneRelBean.
            TYPE_BRAND_AD, TYPE_BRAND_AD_CONTAINER -> {
                val runnable = Runnable { bindEvneRel(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_brand_ad_container, runnable)
            }
            TYPE_MORNING_NEWS -> {
                val runnable = Runnable { bindMorningNews(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_morning_news, runnable)
            }
            TYPE_NIGHT_NEWS -> {
                val runnable = Runnable { bindNightNews(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_night_news, runnable)
            }
            TYPE_REALTIME_NEWS -> {
                val runnable = Runnable { bindRealtimeNews(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_realtime_news, runnable)
            }
            TYPE_SSP_AD -> {
                val runnable = Runnable { bindSspBelnoNex(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_ssp_ad, runnable)
            }
            TYPE_MINI_GAME -> {
                val runnable = Runnable { bindMiniGame(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_mini_game, runnable)
            }
            // The universal item view is the UniversalContainer itself, built synchronously in
            // onCreateViewHolder, so it is bound directly with no wrapper and no talkback
            // description.
            TYPE_UNIVERSAL_AD -> {
                (holder.itemView as UniversalContainer).refreshViews(
                    (bean as UniversalBean), bannerBean, operationBean, position, realPosition, refreshType, opAbilityCallback)
            }
            TYPE_SHORT_VIDEO -> {
                val runnable = Runnable { bindShortVideo(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_short_video, runnable)
            }
            TYPE_VISION_WINDOW -> {
                val runnable = Runnable { bindVisionWindow(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_vision_window, runnable)
            }
            TYPE_BIDDING_AD -> {
                val runnable = Runnable { bindBiddingAd(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_item_bidding_ad, runnable)
                AppLog.debugLegacy("BannerAdapter", "onBindViewHolder: error viewType:" + bean)
            }

            TYPE_GAME_CENTER -> {
                val runnable = Runnable { bindGameCenter(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_game_center_layout, runnable)
            }
            TYPE_NEWS_LARGE -> {
                val runnable = Runnable { bindNewsLarge(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_news_large_layout, runnable)
            }
            TYPE_HOT_APP_LARGE -> {
                val runnable = Runnable { bindBelnoNexLarge(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_hot_app_large_layout, runnable)
            }
            TYPE_MINI_GAME_LARGE -> {
                val runnable = Runnable { bindMiniGameLarge(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_mini_game_large_layout, runnable)
            }
            TYPE_CPD_HOT_APP_LARGE -> {
                val runnable = Runnable { bindCpdBelnoNexLarge(holder, bean, this, position, realPosition) }
                (holder.itemView as BaseWrapperView).waitBindViewHolder(R.layout.operation_hot_app_large_cpd_layout, runnable)
            }
            else -> {
                // A type with no branch is only logged, so the fallback view from
                // onCreateViewHolder stays unbound.
                AppLog.debugLegacy("BannerAdapter", "onBindViewHolder: error viewType:" + bean)
            }
        }
    }


    /**
     * Turns the packed view type into a holder. Wrapped types get an empty BaseWrapperView whose
     * layout is inflated asynchronously, and b1 registers the result with the container once it
     * exists.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cardType = (viewType shr 16) and 0x000000FF
        val cardId = viewType and 0x000000FF
        AppLog.debugLegacy("BannerAdapter", "onCreateViewHolder viewType:" + viewType + ", cardType: " + cardType + "  cardId: " + cardId)

        // Shared by every asynchronous branch; only views that are BaseOperationView instances are
        // handed to the container, and nothing happens if the adapter has no container.
        val b1 = object : BaseWrapperView.InflateCallback {
            override fun onInflated(view: View) {
                if (view is BaseOperationView) {
                    getContainer(this@BannerAdapter)?.addChildBannerCard(view)
                }
            }
        }
        // The branches here mirror those in onBindViewHolder one for one, and the two must stay in
        // step.
        when (cardType) {
            TYPE_OPERATION_AD -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_operation_ad, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_HOT_APP -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_cpd_ad, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_BRAND_AD, TYPE_BRAND_AD_CONTAINER -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_brand_ad_container, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_MORNING_NEWS -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_morning_news, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_NIGHT_NEWS -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_night_news, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_REALTIME_NEWS -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_realtime_news, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_SSP_AD -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_ssp_ad, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_MINI_GAME -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_mini_game, view, b1)
                return CommonViewHolder(view)
            }
            // Inflated synchronously and not wrapped, so the bind step can cast itemView straight
            // to UniversalContainer.
            TYPE_UNIVERSAL_AD -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.operation_item_universal_ad,
                    parent, false)
                // The bean is found by the id in the low bits; if none matches, the container is
                // returned without its operation view and is not registered.
                findUniversalBean(cardId)?.let {
                    (view as UniversalContainer).createOperationView(it)
                    getContainer(this@BannerAdapter)?.addChildBannerCard(view)
                }
                return CommonViewHolder(view)
            }
            TYPE_SHORT_VIDEO -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_short_video, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_VISION_WINDOW -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_vision_window, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_BIDDING_AD -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_bidding_ad, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_GAME_CENTER -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_game_center_layout, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_NEWS_LARGE -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_news_large_layout, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_HOT_APP_LARGE -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_hot_app_large_layout, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_MINI_GAME_LARGE -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_mini_game_large_layout, view, b1)
                return CommonViewHolder(view)
            }
            TYPE_CPD_HOT_APP_LARGE -> {
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_hot_app_large_cpd_layout, view, b1)
                return CommonViewHolder(view)
            }
            else -> {
                // Unknown types, including -1, still get a holder with the brand-ad container
                // layout so creation never fails; onBindViewHolder's else branch never binds it.
                val view = BaseWrapperView(parent.context)
                view.inflateViewAsync(R.layout.operation_item_brand_ad_container, view, b1)
                AppLog.info("BannerAdapter", "onCreateViewHolder, get invalid viewtype = $viewType")
                return CommonViewHolder(view)
            }
        }
    }

    /**
     * The onViewRecycled overridden here comes from FeedBindable, since RecyclerView.ViewHolder
     * declares no such method.
     */
    class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), FeedBindable {
        // 还原缩放
        override fun onViewRecycled() {
            val itemView = this.itemView
            itemView.scaleX = 1.0f
            itemView.scaleY = 1.0f
            // Only item views that are BaseOperationView instances are reset; others get just the
            // scale reset.
            if (itemView is BaseOperationView) {
                itemView.resetView()
                itemView.onViewRecycled()
            }
        }
    }

    /**
     * Passes RecyclerView's recycle event on to the holder's own reset.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is CommonViewHolder) {
            holder.onViewRecycled()
        }
    }



    /**
     * The TYPE_ values are compared against the upper part of the view type, so each must equal
     * the index that TemplateSlideRegistry.templateIndexMap gives its template, and must stay
     * within 0..255 to survive the 0xFF mask.
     */
    companion object {

        private const val TYPE_OPERATION_AD = 0
        private const val TYPE_HOT_APP = 1
        private const val TYPE_BRAND_AD = 2
        private const val TYPE_MORNING_NEWS = 3
        private const val TYPE_NIGHT_NEWS = 4
        private const val TYPE_REALTIME_NEWS = 5
        private const val TYPE_SSP_AD = 6
        private const val TYPE_MINI_GAME = 7
        private const val TYPE_UNIVERSAL_AD = 8
        private const val TYPE_SHORT_VIDEO = 9
        private const val TYPE_VISION_WINDOW = 10
        private const val TYPE_BIDDING_AD = 11
        private const val TYPE_GAME_CENTER = 12
        private const val TYPE_NEWS_LARGE = 13

        private const val TYPE_HOT_APP_LARGE = 14
        private const val TYPE_MINI_GAME_LARGE = 15
        private const val TYPE_BRAND_AD_CONTAINER = 16
        private const val TYPE_CPD_HOT_APP_LARGE = 17

        /**
         * Each bind function runs from the runnable queued by waitBindViewHolder and treats child
         * 0 of the wrapper as the inflated layout's root. Both view and bean must be of the
         * classes named, or the casts throw ClassCastException.
         */
        private fun bindOperationAd(holder: RecyclerView.ViewHolder, bean: InnerBaseBean,
                                    bannerAdapter: BannerAdapter, position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as OperationAdView).refreshViews((bean as OperationAdBean), bannerAdapter.bannerBean,
                    bannerAdapter.operationBean, position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
                // The talkback name comes from the bean's topTitle; the + "" turns a nullable
                // value into a String.
                bannerAdapter.setItemDescription(holder.itemView, bean.topTitle + "", position)
            }
        }

        /**
         * Vision window, bidding, game center, large-card and short-video binders set no talkback
         * description.
         */
        private fun bindVisionWindow(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                     position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as VisionWindowContainer).refreshViews((bean as VisionWindowBean), bannerAdapter.bannerBean,
                    bannerAdapter.operationBean, position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
            }
        }

        private fun bindBiddingAd(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                  position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as BiddingAdCommonContainer).refreshViews((bean as BiddingAdBean), bannerAdapter.bannerBean,
                    bannerAdapter.operationBean, position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
            }
        }

        private fun bindGameCenter(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                   position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as GameCenterView).refreshViews((bean as GameCenterBean), bannerAdapter.bannerBean,
                    bannerAdapter.operationBean, position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
            }
        }
        private fun bindNewsLarge(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                   position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as NewsLargeView).refreshViews((bean as NewsLargeItemBean), bannerAdapter.bannerBean,
                    bannerAdapter.operationBean, position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
            }
        }

        private fun bindBelnoNexLarge(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                   position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as BelnoNexLargeView).refreshViews((bean as BelnoNexLargeBean), bannerAdapter.bannerBean,
                    bannerAdapter.operationBean, position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
            }
        }

        private fun bindMiniGameLarge(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                    position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as MiniGameLargeView).refreshViews((bean as MiniGameLargeBean), bannerAdapter.bannerBean,
                    bannerAdapter.operationBean, position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
            }
        }
        private fun bindCpdBelnoNexLarge(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                      position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as CpdBelnoNexLargeView).refreshViews((bean as CpdBelnoNexLargeBean), bannerAdapter.bannerBean,
                    bannerAdapter.operationBean, position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
            }
        }

        /**
         * Serves both TYPE_BRAND_AD and TYPE_BRAND_AD_CONTAINER, so either type's bean must be an
         * EvneRelBean.
         */
        private fun bindEvneRel(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as EvneRelContainer).refreshViews((bean as EvneRelBean), bannerAdapter.bannerBean,
                    bannerAdapter.operationBean, position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
                // Unlike the operation ad, the talkback name here is a fixed resource string
                // rather than text from the bean.
                bannerAdapter.setItemDescription(holder.itemView, bannerAdapter.context?.getString(
                    R.string.operation_premium_brands_title) + "", position)
            }
        }

        /**
         * The popular-app title is shared with bindSspBelnoNex, so both card kinds are described
         * the same way.
         */
        private fun bindBelnoNex(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                               position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as BelnoNexContainer).refreshViews((bean as BelnoNexBean), bannerAdapter.bannerBean,bannerAdapter.operationBean,
                    position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
                bannerAdapter.setItemDescription(holder.itemView, bannerAdapter.context?.getString(
                    R.string.operation_popular_app_title) + "", position)
            }
        }

        /**
         * Morning, night and realtime news all take an OperationNews bean and differ only in view
         * class and talkback string.
         */
        private fun bindMorningNews(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                    position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as MorningNewsView).refreshViews((bean as OperationNews), bannerAdapter.bannerBean,bannerAdapter.operationBean,
                    position, realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
                bannerAdapter.setItemDescription(holder.itemView, bannerAdapter.context?.getString(
                    R.string.talkback_this_morning_news) + "", position)
            }
        }

        private fun bindNightNews(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                  position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as NightNewsView).refreshViews((bean as OperationNews), bannerAdapter.bannerBean,bannerAdapter.operationBean,
                    position, realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
                bannerAdapter.setItemDescription(holder.itemView, bannerAdapter.context?.getString(
                    R.string.talkback_this_night_news) + "", position)
            }
        }

        private fun bindRealtimeNews(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                     position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as RealtimeNewsView).refreshViews((bean as OperationNews), bannerAdapter.bannerBean,bannerAdapter.operationBean,
                    position, realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
                bannerAdapter.setItemDescription(holder.itemView, bannerAdapter.context?.getString(
                    R.string.talkback_real_time_news) + "", position)
            }
        }

        private fun bindSspBelnoNex(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                  position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as SspBelnoNexView).refreshViews((bean as SspBelnoNexBean), bannerAdapter.bannerBean,bannerAdapter.operationBean,
                    position, realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
                bannerAdapter.setItemDescription(holder.itemView, bannerAdapter.context?.getString(
                    R.string.operation_popular_app_title) + "", position)
            }
        }

        private fun bindMiniGame(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                 position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as MiniGameView).refreshViews((bean as MiniGameBean), bannerAdapter.bannerBean,bannerAdapter.operationBean,
                    position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
                bannerAdapter.setItemDescription(holder.itemView, bannerAdapter.context?.getString(
                    R.string.operation_mini_game_banner_title) + "", position)
            }
        }

        private fun bindShortVideo(holder: RecyclerView.ViewHolder, bean: InnerBaseBean, bannerAdapter: BannerAdapter,
                                   position: Int, realPosition: Int) {
            (holder.itemView as ViewGroup).getChildAt(0).let {
                (it as ShortVideoContainer).refreshViews((bean as ShortVideoBean), bannerAdapter.bannerBean,bannerAdapter.operationBean,
                    position,realPosition, bannerAdapter.refreshType, bannerAdapter.opAbilityCallback)
            }
        }

        /**
         * Second half of refreshItems' single-item path. The pager moves to page 0 while the count
         * is still Int.MAX_VALUE, then clearing the flag lets getItemCount return 1 on the full
         * refresh.
         */
        private fun scrollToStart(viewPager: ViewPager2, adapter: BannerAdapter) {
            viewPager.setCurrentItem(0)
            adapter.singleItemMode = false
            adapter.notifyDataSetChanged()
        }

        /**
         * Gives the companion's code and the inflate callback access to the private container;
         * returns null when the no-arg constructor was used.
         */
        fun getContainer(bannerAdapter: BannerAdapter): BannerContainer? {
            return bannerAdapter.bannerContainer
        }
    }
}
