/*
 * Manages a news feed embedded in a card list. initNewsLayout attaches a NewsFlowContainer, and
 * until then almost every method does nothing because of null checks. initNewsState reads the
 * persisted switch, expand and picture-mode settings from MiraFenSettingProvider on an IO thread
 * and applies them on the main thread. The layout is either folded as a card or expanded to full
 * height, and ValueAnimator drives the height between the two. Scroll, move-in, move-out and
 * network events from the host decide when to reload data and report exposure, and every outcome
 * goes back through the optional NewsFlowCallback. The companion flags are shared by all instances
 * for the life of the process.
 */
package com.vivo.mirafen.news

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.database.Cursor
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vivo.mirafen.basemodules.animation.BezierCurvePath

import com.vivo.mirafen.R
import com.vivo.mirafen.model.database.MiraFenSettingProvider
import com.vivo.mirafen.network.LanguageRequestClient
import com.vivo.mirafen.news.widget.NewsFlowContainer
import com.vivo.mirafen.util.CommonUtils
import com.vivo.mirafen.util.LogUtils
import com.vivo.mirafen.util.NetworkMonitor
import com.vivo.mirafen.util.ScrollStateHelper
import app.common2.ToastUtils

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * context supplies resources, dimensions and the content resolver. The callback is nullable, so
 * every notification is optional and a null callback turns each report into a no-op.
 */
class NewsFlowManager(val context: Context, val newsFlowCallback: NewsFlowCallback?) {
    companion object {
        const val NEWS_SWITCH_STATE_OPEN = 0
        const val NEWS_SWITCH_STATE_CLOSE = 1
        const val NEWS_EXPAND_STATE_FOLD = 0
        const val NEWS_EXPAND_STATE_EXPAND = 1
        const val TAG = "NewsFlowManager"
        /**
         * Counts update clicks across all instances, whether or not they succeed; every fifth
         * click runs the news_never_expand check in clickUpdateNews.
         */
        private var sNewsChangedCount = 0

        // news language choose dialog shows only once
        private var sNewsLanguageChooseNeverShowedFlag = true
    }

    /**
     * Stays null until initNewsLayout runs, and most public methods quietly return while it is
     * null.
     */
    private var newsFlowContainer: NewsFlowContainer? = null
    /**
     * Switch and expand state keep these defaults until the initNewsState query returns, and the
     * public switch setter can change them.
     */
    private var newsSwitchState = NEWS_SWITCH_STATE_OPEN
    private var newsExpandState = NEWS_EXPAND_STATE_FOLD
    /**
     * Set only by showNewsTitle() and hideNewsTitle(). While true, the recycler's onScrolled
     * listener sends no more title-show notifications.
     */
    private var showNewsTitle = false;
    /**
     * Comes from the no_picture_mode column (default 1) and is handed to the recycler view
     * whenever view state is reapplied.
     */
    private var newsPicMode = 1

    /**
     * Maps the two state values onto view visibility. Picture mode is always applied first. Open
     * and folded shows the recycler and both bottom views, open and expanded shows only the
     * recycler, and closed hides all three.
     */
    private fun updateNewsSwitchState(switchState: Int, foldExpandState: Int) {
        newsFlowContainer?.run {
            newsRecycleView?.setPictureMode(newsPicMode)
            if (switchState == NEWS_SWITCH_STATE_OPEN) {
                newsRecycleView?.visibility = View.VISIBLE
                newsRecycleView?.requestLayout()
                // Card status is on exactly when the layout is folded, so the recycler can lay
                // itself out as a card.
                newsRecycleView?.setIsCardStatus(foldExpandState == NEWS_EXPAND_STATE_FOLD)
                if (foldExpandState == NEWS_EXPAND_STATE_FOLD) {
                    bottomOperationLy?.visibility = View.VISIBLE
                    bottomEmptyView?.visibility = View.VISIBLE
                } else {
                    bottomOperationLy?.visibility = View.GONE
                    bottomEmptyView?.visibility  = View.GONE
                }
            } else {
                newsRecycleView?.visibility = View.GONE
                bottomOperationLy?.visibility = View.GONE
                bottomEmptyView?.visibility  = View.GONE
            }
        }
    }

    /**
     * Returns before storing anything when no container is attached, so a switch change made
     * before initNewsLayout is lost and the older state is applied later.
     */
    fun updateNewsSwitchState(switchOpen: Boolean) {
        newsFlowContainer ?: return
        newsSwitchState = if (switchOpen) NEWS_SWITCH_STATE_OPEN else NEWS_SWITCH_STATE_CLOSE
        updateNewsSwitchState(newsSwitchState, newsExpandState)
    }

    /**
     * Runs when the container's update button is pressed. Offline, it shows a toast and reports
     * false. Online, it scrolls back to the top, reloads with force and reports true.
     */
    private fun clickUpdateNews() {
        var updateSuccess = false
        if (!NetworkMonitor.getInstance().isConnected) {
            ToastUtils.showToast(context, context.resources.getString(R.string.news_no_net_warning), Toast.LENGTH_SHORT);
        } else {
            var newsRecycleView = newsFlowContainer?.newsRecycleView
            // The !! and cast assume the container has a recycler view with a LinearLayoutManager;
            // the only caller is the container callback set up in initNewsLayout.
            val layoutManager = newsRecycleView!!.getLayoutManager() as LinearLayoutManager
            if (layoutManager.itemCount > 1) {
                val firstVisiblePositon = layoutManager.findFirstVisibleItemPosition()
                // Jumping straight to item 20 first keeps the smooth scroll short. For example,
                // with item 150 on screen the list jumps to 20 and then animates across 20 items
                // instead of 150.
                if (firstVisiblePositon > 20) {
                    newsRecycleView?.scrollToPosition(20)
                }
                newsRecycleView?.smoothScrollToPosition(0)
            }
            // Exposure for the cards now on screen is reported before the forced initData request
            // goes out.
            newsRecycleView?.reportNewsFeedCardExpose()
            newsRecycleView?.initData(true);
            updateSuccess = true
        }

        newsFlowCallback?.onClickUpdateNews(updateSuccess)

        // Because the counter also grows on offline clicks, clicks 5, 10, 15 and so on read the
        // provider whatever the network state.
        sNewsChangedCount++
        if (sNewsChangedCount % 5 == 0) {
            // Reads news_never_expand on an IO thread. An empty cursor or a failed query leaves
            // the value at 1, so the full-screen bubble appears only when the stored value is 0.
            Single.create(SingleOnSubscribe<Int> { emitter ->
                var neverExpandFlag = 1
                var cursor: Cursor? = null
                try {
                    cursor = context.contentResolver.query(MiraFenSettingProvider.contentUri,
                            arrayOf("news_never_expand"),
                            null, null, null)
                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        val index = cursor.getColumnIndexOrThrow("news_never_expand")
                        neverExpandFlag = cursor.getInt(index)
                    }
                } catch (e: Exception) {
                    LogUtils.error(TAG, "query news never expand error", e)
                } finally {
                    CommonUtils.closeQuietly(cursor);
                }
                emitter.onSuccess(neverExpandFlag)
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { neverExpandFlag ->
                if (neverExpandFlag != null && neverExpandFlag == 0) {
                    newsFlowContainer?.showFullScreenBubble()
                }
            }
        }
    }

    /**
     * Returns 0 when the container, its adapter or the adapter's data is missing, so callers can
     * compare with 0 without null checks.
     */
    private fun getNewsItemSize(): Int {
        return if (newsFlowContainer != null && newsFlowContainer!!.newsAdapter != null &&
            newsFlowContainer!!.newsAdapter!!.data != null) {
             newsFlowContainer!!.newsAdapter!!.data.size
        } else 0
    }

    /**
     * Counts fewer than 5 items, or no container at all, as empty. For example, 3 items gives true
     * and 5 gives false.
     */
    private fun isNewsLayoutEmpty(): Boolean {
        var temp = newsFlowContainer?.newsAdapter?.data?.size ?: 0
        return temp < 5
    }

    /**
     * Reports the card exposure and then the full-tip exposure, passing whether the bubble is
     * showing at that moment.
     */
    private fun reportNewsCardExpose() {
        if (newsFlowContainer != null) {
            newsFlowContainer!!.newsRecycleView?.reportNewsFeedCardExpose()
            newsFlowContainer!!.newsRecycleView?.reportNewsFeedCardFullTipExpose(newsFlowContainer!!.isShowingBubble())
        }
    }

    /**
     * This and the next two reporters hand straight to the recycler view and do nothing when the
     * container or recycler is absent.
     */
    private fun reportNewsMaxItem() {
        newsFlowContainer?.newsRecycleView?.reportNewsMaxItem()
    }

    private fun reportNewsSingleExposed() {
        newsFlowContainer?.newsRecycleView?.reportNewsFeedSingleExposed()
    }

    private fun reportNewsValidExposed() {
        newsFlowContainer?.newsRecycleView?.reportNewsFeedValidExposed()
    }

    /**
     * There are two guards. The companion flag stops repeat queries within the process, and the
     * news_language_choose_dialog_showed column keeps the dialog from showing again after a
     * restart. When the column already holds 1 the flag stays true, so each later call queries
     * again.
     */
    private fun showNewsLanguageChooseDialogIfNeed() {
        if (!sNewsLanguageChooseNeverShowedFlag) {
            return
        }

        Single.create(SingleOnSubscribe<Boolean> { emitter ->
            var languageChooseNeverShowedFlag = false
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(MiraFenSettingProvider.contentUri,
                        arrayOf("news_language_choose_dialog_showed"),
                        null, null, null)
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    val index = cursor.getColumnIndexOrThrow("news_language_choose_dialog_showed")
                    val value = cursor.getInt(index)
                    if (value == 0) {
                        languageChooseNeverShowedFlag = true
                        // The column is set to 1 on the IO thread before the result is emitted, so
                        // it is marked shown even when no callback is registered.
                        CommonUtils.saveIntSetting(context, "news_language_choose_dialog_showed", 1)
                    }
                }
            } catch (e: Exception) {
                LogUtils.error(TAG, "showNewsLanguageChooseDialogIfNeed error ", e)
            } finally {
                CommonUtils.closeQuietly(cursor)
            }
            emitter.onSuccess(languageChooseNeverShowedFlag)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { showNewsLanguageChooseDialog ->
                if (showNewsLanguageChooseDialog) {
                    // The in-process flag is cleared only when the provider said the dialog had
                    // never been shown.
                    sNewsLanguageChooseNeverShowedFlag = false
                    newsFlowCallback?.onNewsLanguageChooseDialogShow()
                }
            }
    }

    /**
     * Expands the news layout to full height. With animation, the recycler grows from the card
     * height to the animated total over 400 ms, and both views switch to MATCH_PARENT at the end.
     * Without animation, they switch to MATCH_PARENT at once.
     */
    fun expandNewsLayout(withAnim: Boolean) {
        var emptyHeight = context.resources.getDimensionPixelSize(R.dimen.news_card_state_empty_height)
        var cardStateHeight = context.resources.getDimensionPixelSize(R.dimen.news_card_state_height)
        var cardStateAnimHeight = context.resources.getDimensionPixelSize(R.dimen.news_card_state_anim_total_height)
        var cardStateBottomHeight = context.resources.getDimensionPixelSize(R.dimen.news_bottom_layout_height)
        if (withAnim) {
            newsFlowContainer?.let {
                val newsContainer = it
                it.newsRecycleView?.setIsCardStatus(false)
                // The curve becomes a PathInterpolator that turns the animator's linear 0 to 1
                // fraction into eased progress.
                val path = BezierCurvePath.createPath(PointF(0.2f, 0.0f), PointF(0.1f, 1.0f))
                val interpolator = PathInterpolator(path)
                var rcvParams = newsContainer.newsRecycleView?.layoutParams
                val xtoYValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                xtoYValueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(arg0: ValueAnimator) {
                        val valueY = xtoYValueAnimator.getAnimatedValue() as Float
                        val factorY = interpolator.getInterpolation(valueY)
                        // Interpolates between the card height and the animated total. For
                        // example, with a card height of 300 px, a total of 600 px and a factor of
                        // 0.5, the height is 450 px.
                        var height = cardStateHeight + factorY * (cardStateAnimHeight - cardStateHeight)
                        newsContainer.newsRecycleView?.setActualHeight(height.toInt())

                        // The container height is the bottom bar plus the recycler height plus the
                        // empty spacer. The layout params are changed in place, and the recycler's
                        // requestLayout call applies them.
                        newsContainer.layoutParams.height = cardStateBottomHeight + height.toInt() + emptyHeight
                        rcvParams?.height = height.toInt()
                        newsContainer.newsRecycleView?.requestLayout()
                    }
                })

                xtoYValueAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        newsFlowCallback?.onExpandAnimStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Expanded state is committed only here, so isNewsFoldState still reads
                        // true for the whole 400 ms of the animation.
                        newsExpandState = NEWS_EXPAND_STATE_EXPAND
                        newsFlowCallback?.onExpandAnimEnd()
                        newsContainer.bottomOperationLy?.visibility = View.GONE
                        newsContainer.bottomEmptyView?.visibility = View.GONE
                        newsContainer.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        rcvParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                        newsContainer.newsRecycleView?.requestLayout()
                    }
                })
                xtoYValueAnimator.duration = 400
                xtoYValueAnimator.start()
            }
        } else {
            // The immediate path only changes views. It changes neither newsExpandState nor any
            // callback, so the caller must keep the state in step.
            newsFlowContainer?.let {
                val newsContainer = it
                newsContainer.newsRecycleView?.setIsCardStatus(false)

                newsContainer.bottomOperationLy?.visibility = View.GONE
                it.bottomEmptyView?.visibility = View.GONE
                newsContainer.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                newsContainer.newsRecycleView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                newsContainer.newsRecycleView?.requestLayout()
            }
        }
    }

    /**
     * Folds the layout back into a card. The recycler shrinks from the animated total to the card
     * height, mirroring expandNewsLayout. Both the animated and the immediate path scroll the list
     * back to the top.
     */
    fun foldNewsLayout(withAnim: Boolean) {
        var emptyHeight = context.resources.getDimensionPixelSize(R.dimen.news_card_state_empty_height)
        var cardStateHeight = context.resources.getDimensionPixelSize(R.dimen.news_card_state_height)
        var cardStateAnimHeight = context.resources.getDimensionPixelSize(R.dimen.news_card_state_anim_total_height)
        var cardStateBottomHeight = context.resources.getDimensionPixelSize(R.dimen.news_bottom_layout_height)
        var emptyHeightPx = context.resources.getDimensionPixelSize(R.dimen.news_card_state_empty_height)
        if (withAnim) {
            newsFlowContainer?.let {
                val newsContainer = it
                newsContainer.newsRecycleView?.setIsCardStatus(true)
                val path = BezierCurvePath.createPath(PointF(0.2f, 0.0f), PointF(0.1f, 1.0f))
                val interpolator = PathInterpolator(path)
                var rcvParams = newsContainer.newsRecycleView?.layoutParams
                val xtoYValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                xtoYValueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(arg0: ValueAnimator) {
                        val valueY = xtoYValueAnimator.getAnimatedValue() as Float
                        val factorY = interpolator.getInterpolation(valueY)
                        // Runs the expand formula backwards. A factor of 0 gives the animated
                        // total and a factor of 1 gives the card height, for example 600 px down
                        // to 300 px.
                        var height = cardStateAnimHeight - factorY * (cardStateAnimHeight - cardStateHeight)
                        newsContainer.newsRecycleView?.setActualHeight(height.toInt())
                        newsContainer.layoutParams.height = cardStateBottomHeight + height.toInt() + emptyHeight
                        rcvParams?.height = height.toInt()
                        newsContainer.newsRecycleView?.requestLayout()
                    }
                })
                xtoYValueAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        newsFlowCallback?.onFoldAnimStart(showNewsTitle)
                        newsContainer.bottomOperationLy?.visibility = View.VISIBLE
                        newsContainer.bottomEmptyView?.visibility = View.VISIBLE
                        newsContainer.newsRecycleView?.scrollToPosition(0)
                        // Replaces the MATCH_PARENT heights left by an expanded layout with fixed
                        // sizes, so the first update frame starts from a definite height and the
                        // bottom views are already visible.
                        newsContainer.layoutParams.height = cardStateBottomHeight + cardStateAnimHeight
                        rcvParams?.height = cardStateAnimHeight
                        newsContainer.newsRecycleView?.requestLayout()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Folded state is committed only once the animation has finished.
                        newsExpandState = NEWS_EXPAND_STATE_FOLD
                        newsFlowCallback?.onFoldAnimEnd()
                    }
                })
                xtoYValueAnimator.duration = 400
                xtoYValueAnimator.start()
            }
        } else {
            newsFlowContainer?.let {
                val newsContainer = it
                newsContainer.newsRecycleView?.setIsCardStatus(true)
                newsContainer.bottomOperationLy?.visibility = View.VISIBLE
                newsContainer.bottomEmptyView?.visibility = View.VISIBLE
                newsContainer.newsRecycleView?.scrollToPosition(0)
                // These final sizes match the last frame of the animated fold: bottom bar plus
                // card height plus empty spacer.
                newsContainer.layoutParams.height = cardStateBottomHeight + cardStateHeight + emptyHeight
                newsContainer.newsRecycleView?.layoutParams?.height = cardStateHeight
                newsContainer.newsRecycleView?.requestLayout()
            }
        }
    }

    /**
     * Fetches the language list on an IO thread and stores the JSON "data" array as a string under
     * news_language_server_set. A null or empty response stores nothing. A parse failure or a
     * missing key is caught and logged. The Completable always completes and hands nothing back to
     * the caller.
     */
    fun getLanguage() {
        Completable.create { emitter ->
            try {
                val json: String? = LanguageRequestClient.getLanguageList()
                if (!TextUtils.isEmpty(json)) {
                    var jsonObject = JSONObject(json)
                    val jsonArray = jsonObject.getJSONArray("data")
                    CommonUtils.saveStringSetting(context, "news_language_server_set",
                            jsonArray.toString())
                }
            } catch (e: Exception) {
                LogUtils.error(TAG, "languageChoose request error", e)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Attaches the container, routes its buttons to the callback and clickUpdateNews, and applies
     * the current view state. It then adds the title scroll listener and reports the expand state
     * without animation when the switch is open.
     */
    fun initNewsLayout(newsFlowContainer: NewsFlowContainer) {
        this.newsFlowContainer = newsFlowContainer
        newsFlowContainer.callback = object : NewsFlowContainer.Callback {
            override fun showMoreNews() {
                newsFlowCallback?.onClickShowMore(newsFlowContainer.isShowingBubble())
            }

            override fun updateNews() {
                clickUpdateNews()
            }
        }
        updateNewsSwitchState(newsSwitchState, newsExpandState)

        newsFlowContainer.newsRecycleView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            // Fires onNewsTitleShow on every scroll event in which the first visible news item is
            // past position 0, until showNewsTitle() sets the flag.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (newsSwitchState != NEWS_SWITCH_STATE_OPEN || showNewsTitle) {
                    return
                }
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                if (firstVisibleItemPosition > 0) {
                    newsFlowCallback?.onNewsTitleShow(getNewsItemSize())
                }
            }
        })

        if (newsFlowCallback != null && newsSwitchState == NEWS_SWITCH_STATE_OPEN) {

            newsFlowCallback!!.onExpandStateChange(newsExpandState == NEWS_EXPAND_STATE_EXPAND  , false)
        }
    }

    /**
     * Does nothing when the device does not support news. Otherwise it loads the persisted state
     * off the main thread and applies it on the main thread, and until then the fields keep their
     * defaults.
     */
    fun initNewsState() {
        if (!CommonUtils.isSupportNews(context)) {
            return
        }

        Single.create(SingleOnSubscribe<Triple<Int, Int, Int>> { emitter ->
            var switchState = NEWS_SWITCH_STATE_OPEN
            var expandState = NEWS_EXPAND_STATE_FOLD
            var picMode = 1

            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(MiraFenSettingProvider.contentUri,
                        arrayOf("news_switch_state", "no_picture_mode", "news_state", "news_video_auto_play_switch"),
                        null, null, null)
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    // A missing switch or expand column throws here, and the outer catch then
                    // keeps all three defaults. A failure inside the inner try keeps the switch
                    // value that was read but may leave expand and picture mode at their defaults.
                    val indexSwitch = cursor.getColumnIndexOrThrow("news_switch_state")
                    val indexPicMode = cursor.getColumnIndexOrThrow("no_picture_mode")
                    val indexExpand = cursor.getColumnIndexOrThrow("news_state")
                    switchState = cursor.getInt(indexSwitch)
                    try {
                        expandState = cursor.getInt(indexExpand)
                        picMode = cursor.getInt(indexPicMode)
                    } catch (e: Exception) {
                        LogUtils.error(TAG, "query news state error", e)
                    }


                }
            } catch (e: Exception) {
                LogUtils.error(TAG, "query news state error", e)
            } finally {
                CommonUtils.closeQuietly(cursor)
            }
            val triple = Triple(switchState, expandState, picMode)
            LogUtils.info(TAG, "NewsFeed switchState:" + triple.first + ", expandState:" + triple.second)
            emitter.onSuccess(triple)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { stateTriple ->
                val oldSwitchState = newsSwitchState
                val oldExpandState = newsExpandState
                newsSwitchState = stateTriple.first
                newsExpandState = stateTriple.second
                newsPicMode = stateTriple.third
                newsFlowContainer?.let {
                    // Only card status is refreshed here. Visibility is not reapplied for a
                    // changed switch state; updateNewsSwitchState does that.
                    it.newsRecycleView?.setIsCardStatus(newsExpandState == NEWS_EXPAND_STATE_FOLD)
                    if (oldExpandState != newsExpandState) {
                        newsFlowCallback?.onExpandStateChange(newsExpandState == NEWS_EXPAND_STATE_EXPAND, true)
                    }
                    if (newsSwitchState == NEWS_SWITCH_STATE_CLOSE) {
                        newsFlowCallback?.onNewsExistFullAndHide()
                    }
                }
                // The headline callback fires even when no container is attached yet.
                newsFlowCallback?.onNewsHeadlineStateChange(newsSwitchState == NEWS_SWITCH_STATE_OPEN,
                    newsExpandState == NEWS_EXPAND_STATE_FOLD)
            }
    }

    /**
     * Requires an attached container, an open switch and device support. isNewsOpenAndFolded below
     * does not check for a container.
     */
    fun isNewsEnable(): Boolean {
        return newsFlowContainer != null && isNewsSwitchOpen && CommonUtils.isSupportNews(context)
    }

    val isNewsFoldState: Boolean
        get() = newsExpandState == NEWS_EXPAND_STATE_FOLD

    fun isNewsOpenAndFolded(): Boolean {
        return CommonUtils.isSupportNews(context) && isNewsSwitchOpen && isNewsFoldState
    }

    val isNewsSwitchOpen: Boolean get() = newsSwitchState == NEWS_SWITCH_STATE_OPEN

    /**
     * The news feed is the last item of the host card list. When that item is the first visible
     * one and the layout is expanded, the title is shown. Scrolling back up hides it. For example,
     * with 10 items, first visible 9 shows the title, and moving from 9 to 8 hides it.
     */
    fun onCardListScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int, lastFirstVisibleItem: Int,
                         visible: Boolean) {
        if (!showNewsTitle && firstVisibleItem == totalItemCount - 1) {
            if (isNewsEnable() && !isNewsFoldState) {
                newsFlowCallback?.onNewsTitleShow(getNewsItemSize())
                showNewsLanguageChooseDialogIfNeed()
            }
        }
        if (showNewsTitle && firstVisibleItem <= totalItemCount - 2 && lastFirstVisibleItem > firstVisibleItem) {
            if (isNewsEnable()) {
                newsFlowCallback?.onNewsTitleHide()
            }
        }
        if (visible) {
            // For example, first visible 7 plus 3 visible equals a total of 10, so the list is at
            // the bottom. An empty news list then gets a non-forced reload.
            val isToBottom = totalItemCount > 0 && visibleItemCount + firstVisibleItem == totalItemCount
            if (isToBottom && isNewsSwitchOpen && getNewsItemSize() == 0) {
                LogUtils.info("NewsRecycleView", "refreshNewsData from cardListScroll")
                refreshNewsData(false)
            }
            if (isNewsSwitchOpen && !isNewsFoldState) {
                // isToBottom is passed as isNewsShow, so the background follows whether the news
                // item has reached the bottom.
                newsFlowCallback?.onNewsFlowBgChange(isToBottom, firstVisibleItem, totalItemCount)
            }
        }
    }

    /**
     * Reports exposure only in the folded card state. Card exposure also needs the callback to
     * confirm that the card is on screen, while single exposure is always reported.
     */
    fun onCardListScrollStop() {
        if (isNewsEnable() && isNewsFoldState) {
            val isNewsCardExposed = newsFlowCallback?.isNewsCardExposed() ?: false
            if (isNewsCardExposed) {
                reportNewsCardExpose()
            }
            reportNewsSingleExposed()
        }

    }

    fun onMovingIn(isNewsVisible: Boolean) {
        if (isNewsEnable()) {
            val scrollState = ScrollStateHelper.getInstance().getScrollState()
            // Reloads when the news is visible and the list is idle, or when it holds fewer than 5
            // items. The reload is forced only in the sparse case.
            if ((isNewsVisible && scrollState == RecyclerView.SCROLL_STATE_IDLE) || isNewsLayoutEmpty()) {
                LogUtils.info("NewsFlowManager", "refreshNewsData from onMovingIn")
                refreshNewsData(isNewsLayoutEmpty())
            }
            if(showNewsTitle) {
                newsFlowContainer?.newsRecycleView?.setEnterFull()
            }
            if (isNewsFoldState) {
                if (newsFlowCallback?.isNewsCardExposed() == true) {
                    reportNewsCardExpose()
                }
            }
        }
    }

    /**
     * Leaving the page exits full mode and reports valid exposure only while the title is shown,
     * but always reports the maximum item reached.
     */
    fun onMovingOut() {
        if (isNewsEnable()) {
            if (showNewsTitle) {
                newsFlowContainer?.newsRecycleView?.setExistFull()
                reportNewsValidExposed()
            }
            reportNewsMaxItem()
        }
    }

    /**
     * After a network change, data is reloaded with force only when the list is sparse (fewer than
     * 5 items).
     */
    fun onNetworkStateChange() {
        if (newsFlowContainer == null) {
            return
        }
        if (isNewsLayoutEmpty()) {
            refreshNewsData(true)
        }
    }

    /**
     * Offline it does nothing and shows no message; refreshNewsDataByClick is the variant that
     * warns the user.
     */
    fun refreshNewsData(force: Boolean) {
        if (NetworkMonitor.getInstance().isConnected()) {
            newsFlowContainer?.newsRecycleView?.initData(force);
        }
    }

    /**
     * Marks the refresh as user-driven, scrolls to the top, reports success at once and shows the
     * top loading indicator on item 0. After 300 ms it scrolls to the top again and asks the
     * recycler to refresh.
     */
    fun refreshNewsDataByClick() {
        if (!NetworkMonitor.getInstance().isConnected()) {
            ToastUtils.showToast(context, context.resources.getString(R.string.news_no_net_warning), Toast.LENGTH_SHORT);
        } else {
            newsFlowContainer?.let {
                it.newsRecycleView?.setmClickRefresh(true)
                // Uses the same jump-to-20-then-smooth-scroll pattern as clickUpdateNews to keep
                // the animation short on long lists.
                var layoutManager = it.newsRecycleView?.getLayoutManager() as LinearLayoutManager
                val firstVisiblePositon = layoutManager.findFirstVisibleItemPosition()
                if (firstVisiblePositon > 20) {
                   it.newsRecycleView?.scrollToPosition(20)
                }
                it.newsRecycleView?.smoothScrollToPosition(0)
                newsFlowCallback?.onClickRefreshNews(true)

                it.newsAdapter?.setIsTopLoading(true)
                it.newsAdapter?.notifyItemChanged(0)
                it.newsRecycleView?.postDelayed({
                    it.newsRecycleView?.smoothScrollToPosition(0)
                    it.newsRecycleView?.refreshNewsData();
                }, 300)
            }
        }
    }

    /**
     * Scans the adapter data in order and marks the first item whose article number matches as
     * read, redrawing only that position. With no match nothing changes, and empty data gives the
     * empty range 0..-1.
     */
    fun refreshNewsItem(newInfo: String) {
        if (newsFlowContainer != null && newsFlowContainer?.newsAdapter != null) {
            var itemSize = newsFlowContainer!!.newsAdapter!!.data.size - 1
            for (i in 0..itemSize) {
                if (newsFlowContainer!!.newsAdapter!!.data[i].newsArticlrNo == newInfo) {
                    newsFlowContainer!!.newsAdapter!!.data[i].setIsRead(true);
                    newsFlowContainer!!.newsAdapter!!.notifyItemChanged(i);
                    break
                }
            }
        }
    }
    fun reportUpSlideNewsToFullState() {
        newsFlowContainer?.newsRecycleView?.reportUpSlideNewsFeedToFullState()
    }

    /**
     * Passes the position straight to the recycler view and does nothing while no container is
     * attached.
     */
    fun scrollToPosition(position: Int) {
        newsFlowContainer?.newsRecycleView?.scrollToPosition(position)
    }

    /**
     * The title flag is set only when a container exists, so the scroll listener keeps reporting
     * until one is attached.
     */
    fun showNewsTitle() {
        var layoutFloat = newsFlowContainer
        layoutFloat?.let {
            showNewsTitle = true
            it.newsRecycleView?.setEnterFull()
        }
    }

    /**
     * Clearing the flag re-enables onScrolled title notifications. Exiting full mode also reports
     * valid exposure and the maximum item.
     */
    fun hideNewsTitle() {
        newsFlowContainer?.let {
            showNewsTitle = false
            it.newsRecycleView?.setExistFull()
            it.newsRecycleView?.reportNewsFeedValidExposed()
            it.newsRecycleView?.reportNewsMaxItem()
        }
    }

    /**
     * The manager calls these from container button callbacks, scroll listeners, animator
     * listeners and Rx subscribers that observe on the main thread.
     */
    interface NewsFlowCallback {
        fun onNewsTitleShow(newsItemSize: Int)
        fun onNewsTitleHide()
        /**
         * Receives the current showNewsTitle flag as the fold animation starts.
         */
        fun onFoldAnimStart(isNewsEnterFull: Boolean)
        fun onFoldAnimEnd()
        fun onExpandAnimStart()
        fun onExpandAnimEnd()
        /**
         * withAnim is false when reported from initNewsLayout and true when reported after
         * initNewsState finds a changed stored state.
         */
        fun onExpandStateChange(expand: Boolean, withAnim: Boolean)
        fun onNewsHeadlineStateChange(show: Boolean, fold: Boolean)
        fun onNewsExistFullAndHide()
        fun onClickShowMore(isShowingBubble: Boolean)
        fun onClickUpdateNews(updateSuccess: Boolean)
        /**
         * Always receives true, because it is called only after the connectivity check has passed.
         */
        fun onClickRefreshNews(refreshSuccess: Boolean)
        fun onNewsFlowBgChange(isNewsShow: Boolean, firstVisibleItem: Int, totalItemCount: Int)
        fun onNewsLanguageChooseDialogShow()
        /**
         * Asked before card exposure is reported; a null callback counts as not exposed.
         */
        fun isNewsCardExposed(): Boolean
    }

}
