/*
 * Shows a scrollable list of selected hot news with a banner header and a footer, mixing items
 * handed over through the intent with items fetched by the view model. The view model's
 * hotNewsDataVo fills the list and banner, while hotRequestResult decides whether the header is
 * attached or the action bar is made opaque. Scrolling fades the header against the action bar,
 * and each time scrolling stops expose() reports visible items not reported before, tracked in
 * mLastVisibleItemList. onStart stores an entry time that onStop passes to the duration report,
 * and onDestroy cancels exposure callbacks posted with this activity as token.
 */
package com.vivo.mirafen.news.hotnews.hotselected

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemUIUtils
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.mirafen.basemvvm.BaseActivityMvvm
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsHotNewsSelectedActivityBinding
import com.vivo.hiboard.news.hotnews.HotNewsViewModelFactory
import com.vivo.hiboard.news.hotnews.HotSelectedActionBar
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.hiboard.ui.widget.CenterTitleBar
import app.log.AppLog
import app.imageloader.ImageLoaderFactory
import kotlin.math.min

class HotSelectedActivity :BaseActivityMvvm<HotSelectedViewModel>() {
    companion object {
        const val TAG = "HotSelectedActivity"
    }

    private val viewBinding: NewsHotNewsSelectedActivityBinding by viewBindings(
        NewsHotNewsSelectedActivityBinding::bind, R.id.news_ll_hot_selected_news)
    private var adapter: HotSelectedAdapter? = null
    private lateinit var mMainViewNewsExposeStrategy: MainViewNewsExposeStrategy
    private var mImageOptions: RequestOptions? = null
    /**
     * Items already sent in an exposure report; matched with contains, and the shown code never
     * clears it, so an item is reported at most once per activity instance.
     */
    private val mLastVisibleItemList = ArrayList<HotSelectedInfo>()
    /**
     * Stays -1 until onStart stores elapsedRealtime, which onStop then hands to the duration
     * report.
     */
    private var mEnterTime: Long = -1L

    override fun getLayoutId(): Int {
        return R.layout.news_hot_news_selected_activity
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        // Starts with a fully transparent action bar so the header banner shows through until the
        // user scrolls.
        setActionBarAlpha(0f)

        adapter = HotSelectedAdapter(this)
        val headView = LayoutInflater.from(this).inflate(R.layout.news_hot_selected_view_head, null)
        val footView = LayoutInflater.from(this).inflate(R.layout.news_hot_footer_layout, null)
        ReflectUtils2.setNightMode(headView.findViewById(R.id.news_iv_tag_big), 0)
        // The update time is formatted once when the view is built; later refreshes do not change
        // it.
        val currentTime = TimeUtils.formatDate(System.currentTimeMillis(), "HH:mm")
        val tvUpdateTime: TextView = headView.findViewById(R.id.news_tv_updatetime)
        tvUpdateTime.text = this.resources.getString(R.string.news_hotnews_selected_updatetime, currentTime)
        adapter?.addFooterView(footView)
        adapter?.setOnItemClickListener { adapter, view, position ->
            val hotSelectedInfo = adapter.getItem(position) as HotSelectedInfo
            mViewModel.setOnItemClick(intent, view, position, hotSelectedInfo,
                this@HotSelectedActivity.adapter?.mPictureMode ?: 1)

            // 上报点击
            val videoFlag = hotSelectedInfo.video
            // Uses the item's own operationId if set, else the articleNo for types 2 and 3, else
            // an empty string (expose() writes "default" in that last case instead).
            var operationId = ""
            if (!TextUtils.isEmpty(hotSelectedInfo.operationId)) {
                operationId = hotSelectedInfo.operationId!!
            } else if (hotSelectedInfo.type == 2 ||
                hotSelectedInfo.type == 3) {
                operationId = hotSelectedInfo.articleNo
            }
            MainViewNewsExposeStrategy.reportSecondPageClick("2", hotSelectedInfo.articleNo, videoFlag, operationId)
        }
        viewBinding.newsHotNewsRecyclerview.adapter = adapter
        viewBinding.newsHotNewsRecyclerview.layoutManager = LinearLayoutManager(this)
        viewBinding.newsHotNewsRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so exposure is reported only after
                // scrolling settles.
                if (newState == 0) {
                    // 页面停止滑动（第二屏曝光）
                    expose()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Position 0 is the header once it has been added, so this tracks how far the
                // header has moved up.
                val childAt = (viewBinding.newsHotNewsRecyclerview.layoutManager as LinearLayoutManager)
                    .findViewByPosition(0)
                if (childAt != null) {
                    // 头部上滑时，头部逐渐透明，actionBar逐渐不透明
                    val top = childAt.top
                    // Progress is top over half of 152dp in pixels; e.g. if that half is 228px and
                    // top is -114, progress is -0.5, giving action bar alpha 0.5 and header alpha
                    // 0.5, and at top -228 the bar is opaque and the header invisible.
                    val progress = top / (BaseUtils.dpToPx(this@HotSelectedActivity, 152f) / 2f)
                    setActionBarAlpha(-progress)
                    childAt.alpha = 1 + progress
                    if (-progress>0) {
                        changeStatusBarBlackColor();
                    }else{
                        changeStatusBarWhiteColor();
                    }
                } else {
                    // Position 0 has no view once scrolled far off screen, so the bar is forced
                    // fully opaque.
                    setActionBarAlpha(1f)
                    changeStatusBarBlackColor();
                }
            }

        })

        val pictureMode = intent?.getIntExtra("picture_mode", 1) ?: 1
        adapter?.mPictureMode = pictureMode

        // Items passed in by the launching screen; may be null, and both null and empty are
        // treated as none.
        val hotSelectedNewsBeanList = intent?.getParcelableArrayListExtra<HotSelectedInfo>("hot_selected_news")
        mViewModel.requestDataList()
        // Four cases: no fetched and no passed data shows the no-data view with an opaque bar,
        // only one list shows that list, and both are merged with passed items first; after any
        // value, exposure is posted 100ms later with this activity as token so onDestroy can
        // cancel it.
        mViewModel.hotNewsDataVo.observe(this, Observer {
            it?.let {
                if (it.dataList.isNullOrEmpty()) {
                    if (hotSelectedNewsBeanList.isNullOrEmpty()) {
                        setActionBarAlpha(1f)
                        showNoDataView(true)
                    } else {
                        adapter?.setList(hotSelectedNewsBeanList)
                    }
                } else {
                    if (hotSelectedNewsBeanList.isNullOrEmpty()) {
                        adapter?.setList(it.dataList)
                    } else {
                        adapter?.setList(filterTransferHotSelectedNews(it.dataList.toMutableList(),
                            hotSelectedNewsBeanList))
                    }
                }

                // The banner is loaded into the header view even when it is not yet attached or
                // the list is empty.
                ImageLoaderFactory.createImageLoader(this).load(it.bannerUrl).apply(mImageOptions)
                    .into(headView.findViewById<ImageView>(R.id.news_iv_head_bg))
            }

            // 数据设置好之后再进行曝光
            MainThreadHandler.handler.postDelayed({ expose() }, this, 100)

        })
        mViewModel.hotRequestResult.observe(this, Observer { result ->
            if (result!!) {
                // Checks hasHeaderLayout so repeated successful results do not stack several
                // headers.
                if (adapter != null && adapter?.hasHeaderLayout() == false) {
                    adapter?.addHeaderView(headView)
                }
            } else {
                // Without a header behind it, the action bar must be opaque to stay readable.
                setActionBarAlpha(1f)
            }
        })
    }

    override fun onCreateActionBar(): CenterTitleBar {
        return HotSelectedActionBar(this)
    }

    /**
     * Caps the value at 1; values below zero are passed on unchanged.
     */
    fun setActionBarAlpha(newAlpha: Float) {
        (mActionBar as HotSelectedActionBar).setProgress(min(newAlpha, 1f))
    }

    override fun networkUnavailable() {

    }

    override fun netWorkAvailable() {
        // A new request publishes through the same observers registered in initView.
        refreshData()
    }

    override fun handleError(requestType: Int?) {

    }

    override fun refreshData() {
        mViewModel.requestDataList()
    }

    /**
     * 将传入的新闻放在前面，并从最新数据中去掉与之重复的条目
     */
    private fun filterTransferHotSelectedNews(dataList: MutableList<HotSelectedInfo>,
        transferNews: ArrayList<HotSelectedInfo>): List<HotSelectedInfo> {
        // Collects fetched items whose articleNo matches a passed item, i.e. entries present in
        // both lists.
        val fullNews = ArrayList<HotSelectedInfo>()
        transferNews.forEach { newsInfo ->
            dataList.forEach {
                if (newsInfo.articleNo == it.articleNo) {
                    fullNews.add(it)
                }
            }
        }

        if (!fullNews.isNullOrEmpty()) {
            // Drops those duplicates from the fetched list, so the passed copy is the one kept.
            dataList.removeAll(fullNews)
        }

        // E.g. passed [A, B] and fetched [C, A, D] give [A, B, C, D].
        return transferNews + dataList
    }

    /**
     * 第二屏曝光上报
     */
    fun expose() {
        val recyclerView: RecyclerView = viewBinding.newsHotNewsRecyclerview
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        var firstPostion = linearLayoutManager.findFirstVisibleItemPosition()
        var lastPostion = linearLayoutManager.findLastVisibleItemPosition()
        AppLog.debugLegacy(TAG, "firstPosition: $firstPostion, lastPosition: $lastPostion")

        if (adapter?.data?.size == 0) {
            return
        }

        // When only one position is visible, nothing is reported.
        if (firstPostion == lastPostion) {
            return
        }
        if (firstPostion < 0) {
            firstPostion = 0
        }
        // Keeps the end index within the adapter's data so subList does not go out of range.
        if (lastPostion > adapter?.data?.size!! - 1) {
            lastPostion = adapter?.data?.size!! - 1
        }
        val sbNewsId = StringBuilder()
        val sbNewsVideo = StringBuilder()
        val servicePortId = StringBuilder()
        // subList runs from firstPostion up to but not including lastPostion; e.g. 0 and 5 give
        // items 0 to 4.
        val subLists: List<HotSelectedInfo>? = adapter?.data?.subList(firstPostion, lastPostion)
        if (subLists != null) {
            for (newsItemInfo in subLists) {
                if (!mLastVisibleItemList.contains(newsItemInfo)) {
                    sbNewsId.append(newsItemInfo.articleNo)
                    sbNewsId.append("|")
                    // Builds three parallel strings with one "|"-terminated entry per new item,
                    // e.g. "a1|a2|", "0|1|" and "op1|default|".
                    sbNewsVideo.append(if (newsItemInfo.video) "1" else "0")
                    sbNewsVideo.append("|")
                    if (!TextUtils.isEmpty(newsItemInfo.operationId)) {
                        servicePortId.append(newsItemInfo.operationId)
                        servicePortId.append("|")
                    } else if (newsItemInfo.type == 2 ||
                        newsItemInfo.type == 3) {
                        servicePortId.append(newsItemInfo.articleNo)
                        servicePortId.append("|")
                    } else {
                        servicePortId.append("default")
                        servicePortId.append("|")
                    }
                }
            }
        }

        // The whole range is recorded, including items already present, so repeated scrolling adds
        // repeated entries.
        subLists?.toList()?.let { mLastVisibleItemList.addAll(it) }

        AppLog.debugLegacy(TAG, sbNewsId.toString())
        // Reports only when at least one item in the range was new.
        if (!TextUtils.isEmpty(sbNewsId.toString())) {
            // 上报第二屏曝光
            MainViewNewsExposeStrategy.reportSecondPageExpose("2",
                sbNewsId.toString(),
                sbNewsVideo.toString(),
                servicePortId.toString())
        }
    }

    override fun onBindViewModel(): Class<HotSelectedViewModel> {
        return HotSelectedViewModel::class.java
    }

    override fun onBindViewModelFactory(): ViewModelProvider.Factory {
        return HotNewsViewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate sets the content view.
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY)
        SystemUIUtils.setStatusBarAndNavigationBar(this);
        super.onCreate(savedInstanceState)
        SystemUIUtils.updateStatusBar(this);
        mMainViewNewsExposeStrategy = MainViewNewsExposeStrategy()
        // RGB_565 decodes at 2 bytes per pixel instead of 4 and drops alpha, halving banner bitmap
        // memory.
        mImageOptions = RequestOptions().skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes only callbacks posted with this activity as token, such as the delayed expose().
        MainThreadHandler.handler.removeCallbacksAndMessages(this)
    }

    override fun isNeedIntoStatusbar(): Boolean {
        return true
    }

    override fun onHomeBtnClicked() {
        finish()
    }

    override fun showNetWorkErrView(showType: Int) {
        super.showNetWorkErrView(showType)
        AppLog.error("HotListActivity", "showNetWorkErrView:")
        changeStatusBarBlackColor()
    }

    override fun onStart() {
        super.onStart()
        mEnterTime = SystemClock.elapsedRealtime()
    }

    override fun onStop() {
        super.onStop()
        // Each start and stop pair sends one duration report measured from the time stored in
        // onStart.
        MainViewNewsExposeStrategy.reportSecondPageDuration("2", null, mEnterTime)
    }
}
