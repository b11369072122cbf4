/*
 * Shows a card of up to three label tabs, where each label holds a list of news items shown in a
 * nested RecyclerView. onBindData stores the labels, fills the tab texts and resets the selection
 * so that setSelectedIndex(0) always runs. setSelectedIndex swaps the nested adapter, keeps
 * data.currentIndex in step and moves the background highlight. The refresh button disables itself
 * and spins its drawable while GuessLikeRefreshTask runs; on success the new tags are rebound and
 * exposure is reported. Night-mode changes fetch each themed drawable and color again.
 */
package com.vivo.hiboard.news.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.RotateDrawable
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.getRootView
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.NewsStateType
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.comment.Toast
import com.vivo.hiboard.news.databinding.NewsFeedGuessLikeItemBinding
import com.vivo.hiboard.news.guesslike.LabelListActivity
import com.vivo.mirafen.news.info.GuessLikeInfo
import com.vivo.mirafen.news.info.GuessLikeLabel
import com.vivo.mirafen.news.info.NewsBean
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.utils.NewsJumpUtils
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.ui.widget.setPressAlphaEffect
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import net.sydalor.ResponseCallback
import app.display3.dpToPx

class NewsGuessLikeViewHolder(parent: ViewGroup) : RecyclerViewHolder<GuessLikeInfo>(parent, R.layout.news_feed_guess_like_item) {
    private val viewBinding: NewsFeedGuessLikeItemBinding by LifecycleOwnerViewBindingProperty { NewsFeedGuessLikeItemBinding.bind(it.getRootView()) }

    private val divider = DividerItemDecoration(itemView.context, DividerItemDecoration.VERTICAL)

    /**
     * Assigned once in init from the refresh text's first compound drawable; the refresh animator
     * drives its level.
     */
    private val refreshDrawable: RotateDrawable?

    init {
        ReflectUtils2.setNightMode(viewBinding.ivIcon, 0)
        setPressAlphaEffect(viewBinding.tvRefresh)
        setPressAlphaEffect(viewBinding.layoutMore)
        viewBinding.tvTab1.setOnClickListener {
            tabClick(0) }
        viewBinding.tvTab2.setOnClickListener {
            tabClick(1) }
        viewBinding.tvTab3.setOnClickListener {
            tabClick(2) }
        viewBinding.tvRefresh.setOnClickListener { requestRefresh() }
        viewBinding.layoutMore.setOnClickListener { startLabelListActivity() }
        viewBinding.recycler.background = GuessLikeBg(
            dpToPx(itemView.context, 4),
            dpToPx(itemView.context, 32),
            itemView.context.getColor(R.color.news_main_feed_guess_like_tags_bg)
        )
        // Index 0 of compoundDrawables is the left drawable; it is null when the view has none.
        refreshDrawable = viewBinding.tvRefresh.compoundDrawables[0] as RotateDrawable?
        viewBinding.recycler.addItemDecoration(divider)

        // The divider drawable is set again on night-mode change, because the one loaded here
        // keeps the old mode's colors.
        divider.setDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.news_main_feed_guess_like_divider)!!)
        ConfigurationObserver.create(itemView, object : ConfigurationCallback {
            override fun onConfigurationChanged(newConfig: Configuration) {
            }

            override fun onNightModeChanged() {
                itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.news_main_feed_guess_like_bg)
                (viewBinding.recycler.background as GuessLikeBg).run {
                    setColor(itemView.context.getColor(R.color.news_main_feed_guess_like_tags_bg))
                }
                viewBinding.ivIcon.setImageResource(R.drawable.news_guess_like_icon)
                viewBinding.viewTab.background = ContextCompat.getDrawable(itemView.context, R.drawable.news_guess_like_tab_bg)
                viewBinding.viewTabDividerLeft.background = ContextCompat.getDrawable(itemView.context, R.drawable.news_guess_like_tab_divider)
                viewBinding.viewTabDividerRight.background = ContextCompat.getDrawable(itemView.context, R.drawable.news_guess_like_tab_divider)
                divider.setDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.news_main_feed_guess_like_divider)!!)
            }
        })
    }

    /**
     * Nothing is reported during a background restore, or when currentIndex has no label. For
     * example, with bindingAdapterPosition 3 and two articles a and b, news_id is "(a|b|)" and
     * listpos is "2_1,2_2,".
     */
    private fun reportNewsExpose() {
        if (MiraFenNewsDataManager.getInstance().isNewsRestoreInBackground) {
            return
        }
        val label = data.guessLikeTags?.getOrNull(data.currentIndex) ?: return
        val attr = hashMapOf<String, String>()

        val newsIdBuilder = StringBuilder()
        val listPosBuilder = StringBuilder()
        // Reported positions are one below bindingAdapterPosition; the click report in
        // startNewsDetailActivity uses the same offset.
        val entry = bindingAdapterPosition - 1

        newsIdBuilder.append("(")
        for (i in label.guessLike!!.indices) {
            newsIdBuilder.append(label.guessLike!![i].articleNo).append("|")
            listPosBuilder.append(entry).append("_").append(i + 1).append(",")
        }
        newsIdBuilder.append(")")

        attr["news_id"] = newsIdBuilder.toString()
        attr["edgerec_id"] = ""
        attr["listpos"] = listPosBuilder.toString()
        attr["is_video"] = "0"
        attr["news_content_type"] = ""
        attr["autoplay"] = if (VideoPlayerManager.getInstance().isAutoPlay) "1" else "0"
        attr["token"] = ""
        attr["source_id"] = ""
        attr["session_id"] = ""
        attr["ext"] = ""
        attr["label"] = label.tag
        attr["module_status"] = NewsStateType.getNewsStateType().toString()
        MiraFenStatusManager.appVersion?.let {
            attr["page_origin"] = it
        }
        attr["news_type"] = "8"
        attr["hotnews_type"] = "0"
        attr["algorithm_src"] = "99"
        attr["category"] = "2"
        attr["req_id"] = ""
        VivoDataReporter.getInstance().reportChecked(0, 0, "010|002|02|035", attr)
    }

    private fun requestRefresh() {
        // The button stays disabled until the animator's onAnimationEnd, not until the request
        // finishes.
        viewBinding.tvRefresh.isEnabled = false
        startRefreshAnim()
        GuessLikeRefreshTask(object : ResponseCallback<BaseResult<GuessLikeInfo>>() {
            override fun fail(responseThrowable: ResponseThrowable?) {
                showToast(responseThrowable)
                stopRefreshAnim()
            }

            override fun success(result: BaseResult<GuessLikeInfo>?) {
                // A response without tags leaves the labels as they were, but the animation is
                // stopped in every case.
                result?.data?.guessLikeTags?.let {
                    data.guessLikeTags = it
                    refreshBindData(data)
                }
                stopRefreshAnim()
            }
        }).exe(
            data.guessLikeTags?.joinToString(",") {
                it.tag ?: ""
            }
                ?: ""
        )
        VivoDataReporter.reportWidgetButton("3", "2")
    }

    /**
     * -1 means no tab is selected; onBindData resets to it so the following setSelectedIndex(0) is
     * not skipped as unchanged.
     */
    private var selectedIndex = -1

    private fun setSelectedIndex(index: Int) {
        if (selectedIndex == index) {
            // 没变。。。
            return
        }
        // No report is made on the first selection after a bind, only when switching from an
        // existing tab; the tag sent is the newly chosen one.
        if (selectedIndex != -1) {
            VivoDataReporter.reportWidgetButton("3", labelList?.getOrNull(index)?.tag ?: "")
        }
        selectedIndex = index
        data.currentIndex = selectedIndex
        viewBinding.tvTab1.isSelected = selectedIndex == 0
        viewBinding.tvTab2.isSelected = selectedIndex == 1
        viewBinding.tvTab3.isSelected = selectedIndex == 2
        // A new adapter is built on every change; a missing label passes null as its list.
        viewBinding.recycler.adapter = Adapter(labelList?.getOrNull(selectedIndex)?.guessLike).also {
            it.setOnItemClickListener { _, i ->
                startNewsDetailActivity(i, it.getItem(i) as NewsBean)
            }
        }
        (viewBinding.recycler.background as GuessLikeBg).run {
            setIndex(index)
        }
    }

    private var labelList: List<GuessLikeLabel>? = null

    /**
     * The callback can arrive after the item has left the window, so the toast is shown only while
     * the view is attached.
     */
    private fun showToast(responseThrowable: ResponseThrowable?) {
        if (itemView.isAttachedToWindow) {
            Toast.showShort(itemView.context, responseThrowable)
        }
    }

    private fun startLabelListActivity() {
        itemView.context.run {
            startActivity(
                Intent(itemView.context, LabelListActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("label", data.guessLikeTags?.getOrNull(selectedIndex))
            )
        }
        VivoDataReporter.reportWidgetButton("3", "1")
    }

    /**
     * Holds the running refresh animator; any animator that no longer matches this field ends
     * itself at its next repeat.
     */
    private var refreshAnim: Animator? = null

    private fun startNewsDetailActivity(clickIndex: Int, bean: NewsBean) {
        // Rapid repeated clicks are ignored before any state changes.
        if (FastClickUtils.isRapidClick()) {
            return
        }
        // Copies the card-level fields onto each article before the jump, so the detail page
        // receives them.
        val news = bean.toNewsInfo()
        news.newsLabel = data.classifyText
        news.ext = data.ext
        news.token = data.token
        news.classifyText = data.classifyText
        news.requestType = data.requestType
        NewsJumpUtils.jumpToNewsDetail(news, itemView.context, MainNewsSettingController.getPictureMode(), MainViewNewsManager.getInstance().isFullScreenState,
                clickIndex, NewsStateType.isCarded(), "com.vivo.hiboard",
                "news_feed_guess_like", "", false,
                -1, null, -1, "")
        data.clickItemIndex = clickIndex
        MainViewNewsExposeStrategy.reportNewsClick(
            data,
            bindingAdapterPosition - 1,
            if (bean.images.isNullOrEmpty()) 0 else 1,
            0
        )
    }

    private fun startRefreshAnim() {
        // Runs the level from 0 to 10000 in 500 ms cycles, repeated up to 100 times, so one full
        // turn per cycle for at most about 50 seconds.
        val anim = ValueAnimator.ofInt(0, 10000)
        anim.duration = 500
        anim.repeatCount = 100
        anim.interpolator = LinearInterpolator()
        anim.addUpdateListener {
            refreshDrawable?.level = it.animatedValue as Int
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                viewBinding.tvRefresh.isEnabled = true
            }

            override fun onAnimationRepeat(animation: Animator) {
                // Ending happens here, at a cycle boundary, so a stop or a newer start takes
                // effect only when the current cycle finishes.
                if (animation != refreshAnim) {
                    animation.end()
                }
            }
        })
        anim.start()
        // Assigned after start(), so the old animator no longer matches at its next repeat and
        // ends, which also re-enables the button.
        refreshAnim = anim
    }

    private fun stopRefreshAnim() {
        // Does not cancel the animator; clearing the field makes it end itself at its next repeat.
        refreshAnim = null
    }

    private fun tabClick(index: Int) {
        setSelectedIndex(index)
        // Exposure is reported on every tab click, even when the tab was already selected.
        reportNewsExpose()
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Detaches the nested adapter so the recycled holder keeps no old list.
        viewBinding.recycler.adapter = null
    }

    override fun onBindData(data: GuessLikeInfo) {
        labelList = data.guessLikeTags
        // Tabs beyond the number of labels get null text.
        viewBinding.tvTab1.text = labelList?.getOrNull(0)?.tag
        viewBinding.tvTab2.text = labelList?.getOrNull(1)?.tag
        viewBinding.tvTab3.text = labelList?.getOrNull(2)?.tag
        selectedIndex = -1
        setSelectedIndex(0)
    }

    private fun refreshBindData(data: GuessLikeInfo) {
        // Rebinding resets the selection to the first tab before the new exposure is reported.
        onBindData(data)
        reportNewsExpose()
    }
}
