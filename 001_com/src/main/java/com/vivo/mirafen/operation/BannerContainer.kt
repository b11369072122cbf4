package com.vivo.mirafen.operation

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.log.AppLog
import com.vivo.hiboard.operation.adpter.BannerAdapter
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.BannerBean
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.mirafen.operation.opype.largebanner.miniGameLarge.model.MiniGameLargeBean

/**
 * Top operation banner: shows the banner list of [OperationManager.currentOperationBean] in the
 * pager set up by [com.vivo.mirafen.operation.baseview.BaseBannerView].
 */
class BannerContainer(context: Context, attrs: AttributeSet?) : com.vivo.mirafen.operation.baseview.BaseBannerView<InnerBaseBean>(context, attrs) {

    companion object {
        private const val TAG = "BannerContainer"
    }

    private var bannerAdapter: BannerAdapter? = null

    private var parentList: RecyclerView? = null

    /**
     * Every card view the adapter inflated into this banner, in inflation order.
     */
    private val childBannerCards = ArrayList<BaseOperationView>()

    fun addChildBannerCard(view: BaseOperationView) {
        if (!childBannerCards.contains(view)) {
            childBannerCards.add(view)
        }
    }

    fun getChildBannerCards(): List<BaseOperationView> = childBannerCards

    val viewPager: ViewPager2?
        get() = mViewPager2

    /**
     * Binds the current operation data to the pager; without data nothing changes.
     */
    fun showOperationData() {
        val operationBean = OperationManager.currentOperationBean ?: return
        val bannerBean = operationBean.bannerBean ?: return
        refreshView(bannerBean, operationBean, 0)
    }

    /**
     * The operation list this banner card is shown in.
     */
    fun setParent(parent: RecyclerView?) {
        parentList = parent
    }

    /**
     * Binds [bannerBean] of [operationBean] to the pager; refreshType is handed on to the cards.
     */
    fun refreshView(bannerBean: BannerBean, operationBean: OperationBean, refreshType: Int) {
        val list = ArrayList<InnerBaseBean>(bannerBean.bannerList)
        AppLog.debugLegacy(TAG, "refreshView size = ${list.size}, refreshType = $refreshType")
        val adapter = bannerAdapter ?: BannerAdapter(context, this, null).also {
            bannerAdapter = it
            mViewPager2.adapter = it
        }
        adapter.setData(list, bannerBean, operationBean, refreshType)
        setListSize(list.size)
        setInnerBean(list.firstOrNull())
        mIsLargeBanner = list.any { it is MiniGameLargeBean }
        if (list.size > 1) {
            startAutoPlay()
        } else {
            stopAutoPlay()
        }
    }

    /**
     * Moves the pager to the nearest page holding the large mini game banner, if the list has one.
     */
    fun scrollToMiniGameOfLargeBanner() {
        val list = OperationManager.currentOperationBean?.bannerBean?.bannerList ?: return
        val index = list.indexOfFirst { it is MiniGameLargeBean }
        if (index < 0 || list.isEmpty()) {
            return
        }
        val current = mViewPager2.currentItem
        val target = current - current % list.size + index
        AppLog.debugLegacy(TAG, "scrollToMiniGameOfLargeBanner current = $current target = $target")
        if (target != current) {
            mViewPager2.setCurrentItem(target, false)
        }
    }
}
