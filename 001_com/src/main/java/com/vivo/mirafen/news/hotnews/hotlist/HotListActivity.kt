/*
 * Shows a list of hot news items under a banner header, filled from the view model and merged with
 * any list passed in the launching intent. initView sets up the adapter, scroll listener and two
 * observers. The hotNewsDataVo observer fills the adapter, loads the banner into the header view
 * and runs expose three seconds later. expose, also run when scrolling settles, reports the
 * articleNo of newly visible items and skips items already held in mLastVisibleItemList. Scrolling
 * the header fades the action bar and switches the status bar colour, and onStart and onStop
 * bracket a reported viewing duration.
 */
package com.vivo.mirafen.news.hotnews.hotlist

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemUIUtils
import com.vivo.mirafen.basemvvm.BaseActivityMvvm
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsHotNewsListActivityBinding
import com.vivo.hiboard.news.hotnews.HotNewsViewModelFactory
import com.vivo.hiboard.news.hotnews.HotSelectedActionBar
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.hiboard.ui.widget.CenterTitleBar
import com.vivo.hiboard.news.hotnews.hotlist.HotListViewModel
import com.vivo.hiboard.news.hotnews.hotlist.HotListNewsAdapter
import com.vivo.hiboard.news.hotnews.hotlist.HotListInfo

class HotListActivity : BaseActivityMvvm<HotListViewModel>() {

    companion object {
        const val TAG = "HotListActivity"
    }

    private val viewBinding by viewBindings(NewsHotNewsListActivityBinding::bind, R.id.news_ll_hot_list_news)
    private var adapter: HotListNewsAdapter? = null
    private var mImageOptions: RequestOptions? = null
    /**
     * Holds -1 until the first onStart; it uses the elapsedRealtime clock, so wall-clock changes
     * do not affect the duration reported in onStop.
     */
    private var mEnterTime: Long = -1
    private lateinit var mMainViewNewsExposeStrategy: MainViewNewsExposeStrategy
    /**
     * Items already counted by expose; items are only ever added to it, so an item is reported at
     * most once while this activity lives.
     */
    private val mLastVisibleItemList = arrayListOf<HotListInfo>()

    override fun onCreateActionBar(): CenterTitleBar {
        return HotSelectedActionBar(this)
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HotNewsViewModelFactory
    }

    override fun onBindViewModel(): Class<HotListViewModel> {
        return HotListViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.news_hot_news_list_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content is set, so this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY)
        SystemUIUtils.setStatusBarAndNavigationBar(this)
        super.onCreate(savedInstanceState)
        SystemUIUtils.updateStatusBar(this)
        mMainViewNewsExposeStrategy = MainViewNewsExposeStrategy()
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, which halves the banner
        // bitmap's memory.
        mImageOptions = RequestOptions().skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
    }

    /**
     * Drops from latestHotListNews every item whose articleNo matches a passed-in item, then puts
     * the passed-in items first; e.g. passed [A,B] and latest [B,C,D] give [A,B,C,D]. It mutates
     * latestHotListNews, so the caller hands it a copy made with toMutableList.
     */
    private fun filterTransferHotListNews(
        latestHotListNews: MutableList<HotListInfo>, transferHotListNews: ArrayList<HotListInfo>
    ): List<HotListInfo> {
        val removeList = mutableListOf<HotListInfo>()
        for (transferNews in transferHotListNews) {
            for (latestNews in latestHotListNews) {
                if (transferNews.articleNo == latestNews.articleNo) {
                    removeList.add(latestNews)
                }
            }
        }
        if (removeList.isNotEmpty()) {
            latestHotListNews.removeAll(removeList)
        }
        return transferHotListNews + latestHotListNews
    }

    fun expose() {
        val layoutManager = viewBinding.newsHotNewsRecyclerview.layoutManager
        // The cast relies on the LinearLayoutManager set in initView, so expose must not run
        // before initView.
        val linearLayoutManager = layoutManager as LinearLayoutManager

        var firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
        var nowLastPosition = linearLayoutManager.findLastVisibleItemPosition()

        AppLog.debugLegacy(TAG, "firstPosition: $firstPosition, lastPosition: $nowLastPosition")
        // An empty list returns early because there is nothing to report.
        adapter?.let { data ->
            if (data.data?.size == 0) {
                return
            }
        }
        // Equal positions mean a single visible item, or NO_POSITION (-1) for both when nothing is
        // laid out; either way nothing is reported.
        if (firstPosition != nowLastPosition) {
            // Layout positions count the header first, so they are shifted to data indices.
            val headerCount = if (adapter?.hasHeaderLayout() == true) 1 else 0
            // With a header, layout positions 0..5 become data indices -1..4, and the negative
            // start is clamped to 0 below.
            firstPosition -= headerCount
            nowLastPosition -= headerCount
            if (firstPosition < 0) {
                firstPosition = 0
            }
            // The footer can push the last position past the data; e.g. 10 items with a header and
            // the footer at position 11 gives 10, clamped here to 9.
            if (nowLastPosition > (adapter?.data?.size)!! - 1) {
                nowLastPosition = (adapter?.data?.size)!! - 1
            }
            val nowLastVisibleItemList = StringBuilder()
            // subList takes firstPosition inclusive and nowLastPosition + 1 exclusive.
            adapter?.data?.subList(firstPosition, nowLastPosition + 1).let { list ->
                list?.filter { it !in mLastVisibleItemList }?.forEach { item ->
                    nowLastVisibleItemList.append(item.articleNo).append("|")
                }
                // The whole visible range is recorded, not just the new items, so the filter above
                // skips all of them on later calls.
                list?.toList()?.let { mLastVisibleItemList.addAll(it) }
            }

            AppLog.debugLegacy(
                TAG, nowLastVisibleItemList.toString()
            )
            // A report is sent only when at least one newly visible articleNo was appended, e.g.
            // "a1|a2|".
            if (!TextUtils.isEmpty(nowLastVisibleItemList.toString())) {
                MainViewNewsExposeStrategy.reportSecondPageExpose(
                    "3",
                    nowLastVisibleItemList.toString(),
                    "",
                    ""
                )
            }
        }
    }

    override fun onHomeBtnClicked() {
        finish()
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        // Pads the action bar's left edge by the display cutout width so the title clears a side
        // cutout. API 30+ reads cutout insets regardless of visibility, older versions use stable
        // insets, and the insets are then passed on to the default handling.
        findViewById<View>(android.R.id.content).setOnApplyWindowInsetsListener { view, windowInsets ->
            val displayCutoutLeft = if (Build.VERSION.SDK_INT >= 30) {
                val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())
                insets.left
            } else {
                windowInsets.stableInsetLeft
            }
            val actionBarView = mActionBar.mView
            actionBarView.setPadding(
                displayCutoutLeft,
                actionBarView.paddingTop,
                actionBarView.paddingRight,
                actionBarView.paddingBottom
            )
            return@setOnApplyWindowInsetsListener view.onApplyWindowInsets(windowInsets)
        }

        // The bar starts fully transparent over the banner; onScrolled raises its alpha as the
        // header scrolls away.
        setActionBarAlpha(0f)
        adapter = HotListNewsAdapter(this, R.layout.news_hot_view_list_item_layout)
        val headView = LayoutInflater.from(this)
            .inflate(R.layout.news_hot_list_view_head, null)
        val footView: View = LayoutInflater.from(this)
            .inflate(R.layout.news_hot_footer_layout, null)
        // The footer is added at once, but the header is added only after hotRequestResult emits
        // true.
        adapter?.addFooterView(footView)
        adapter?.setOnItemClickListener { adapter, view, position ->
            val newsBean: HotListInfo = adapter.getItem(position) as HotListInfo
            // If the adapter is null, picture mode falls back to 1.
            mViewModel.setOnItemClick(intent, view, position, newsBean, this@HotListActivity.adapter?.mPictureMode ?: 1)
            MainViewNewsExposeStrategy.reportSecondPageClick("3", newsBean.articleNo, false, "")
        }
        viewBinding.newsHotNewsRecyclerview.adapter = adapter
        viewBinding.newsHotNewsRecyclerview.layoutManager = LinearLayoutManager(this)
        viewBinding.newsHotNewsRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    expose()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Position 0 is the header once it has been added. peekHeight is half of 152dp, so
                // a header top of -38dp gives rate -0.5: bar alpha 0.5, header alpha 0.5 and a
                // black status bar.
                val headImage = (viewBinding.newsHotNewsRecyclerview.layoutManager as LinearLayoutManager)
                    .findViewByPosition(0)
                if (null != headImage) {
                    val peekHeight: Float =
                        BaseUtils.dpToPx(this@HotListActivity, 152f) / 2f
                    val rate = headImage.top / peekHeight
                    setActionBarAlpha(-rate)
                    headImage.alpha = 1 + rate
                    if (-rate > 0) {
                        changeStatusBarBlackColor()
                    } else {
                        changeStatusBarWhiteColor()
                    }
                } else {
                    // Once position 0 is off screen, the bar is fully opaque.
                    setActionBarAlpha(1f)
                    changeStatusBarBlackColor()
                }
            }
        })
        // Falls back to 1 when there is no intent or no picture_mode extra.
        adapter?.mPictureMode = intent?.let { intent ->
            intent.getIntExtra("picture_mode", 1)
        } ?: 1
        // Inside apply, this is the passed-in list or null, which is why the observer below
        // reaches the activity through this@HotListActivity.
        intent?.let {
            @Suppress("DEPRECATION")
            it.getParcelableArrayListExtra<HotListInfo>("hot_list_news")
        }.apply {
            mViewModel.requestDataList()
            mViewModel.hotNewsDataVo.observe(this@HotListActivity) { newsType ->
                newsType?.let { vo ->
                    //数据加载完成才进行曝光
                    if (vo.dataList.isNotEmpty()) {
                        // Four cases: server items alone; server plus passed items, merged with
                        // duplicates removed; passed items alone; or, when neither has items, the
                        // no-data view with an opaque bar.
                        if (this == null || this.isEmpty()){
                            adapter?.setList(vo.dataList)
                        }else{
                            adapter?.setList(
                                filterTransferHotListNews(vo.dataList.toMutableList(), this)
                            )
                        }
                    } else {
                        if (this == null || this.isEmpty()){
                            setActionBarAlpha(1f)
                            showNoDataView(true)
                        }else{
                            adapter?.setList(this)
                        }
                    }

                    // The banner loads into headView even while the header is not yet attached to
                    // the adapter.
                    ImageLoaderFactory.createImageLoader(this@HotListActivity)
                        .load(vo.bannerUrl)
                        .apply(mImageOptions)
                        .into(headView.findViewById<ImageView>(R.id.news_iv_head_bg))
                }

                // Runs after every emission, null included, giving the list 3000 ms to lay out
                // before visible items are read.
                viewBinding.hotNewsRefreshLayout.postDelayed({
                    expose()
                }, 3000)
            }
        }

        mViewModel.hotRequestResult.observe(this) {
            if (it!!) {
                // The hasHeaderLayout check stops a refresh from adding the header twice.
                if (adapter?.hasHeaderLayout() == false) {
                    adapter?.addHeaderView(headView)
                }
            } else {
                // With no header to fade over, the bar is made opaque straight away.
                setActionBarAlpha(1f)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Timing restarts on every onStart, so each start-to-stop visit is reported on its own in
        // onStop.
        mEnterTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        super.onStop()
        MainViewNewsExposeStrategy.reportSecondPageDuration("3", null, mEnterTime)
    }

    override fun networkUnavailable() {}

    override fun showNetWorkErrView(showType: Int) {
        super.showNetWorkErrView(showType)
        AppLog.error(TAG, "showNetWorkErrView:")
        changeStatusBarBlackColor()
    }

    override fun netWorkAvailable() {
        // Re-requesting data makes the hotNewsDataVo observer refill the list and expose again.
        refreshData()
    }

    override fun refreshData() {
        mViewModel.requestDataList()
    }

    override fun handleError(requestType: Int?) {}

    /**
     * Only the upper bound is clamped; a value below 0 reaches setProgress unchanged.
     */
    fun setActionBarAlpha(newAlpha: Float) {
        (mActionBar as HotSelectedActionBar).setProgress(Math.min(newAlpha, 1f))
    }
}
