/*
 * Drives the shared source, time and label bar of a news list item and wires its feedback and
 * click actions. bindData fills the source name, relative post time and top or hot label, and it
 * shows the feedback button only when there is no such label. Tapping feedback opens a popup. A
 * remove choice, or a successful dislike POST, sends the item's position and data to the
 * activity-scoped LabelViewModel through removeItemEvent. itemClick marks the item read and starts
 * the news detail activity. Detaching the item view clears the bound item's exposure flag.
 */
package com.vivo.hiboard.news.guesslike

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.news.NewsStateType
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsLabelListCommonBarBinding
import com.vivo.mirafen.news.feedback.BaseFeedbackPopupWindow
import com.vivo.mirafen.news.feedback.ZalvaTraPopupWindow
import com.vivo.mirafen.news.feedback.WrapperFeedBackInfoInPop
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.utils.NewsConstant
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import com.vivo.mirafen.ui.expandTouchArea
import org.json.JSONArray

/**
 * The listeners read viewHolder.data when they fire, so they act on whichever item the holder is
 * bound to at that moment, not the item bound at construction.
 */
class HolderNewsCommon(
    private val viewHolder: RecyclerViewHolder<NewsInfo>,
    private val commonBarBinding: NewsLabelListCommonBarBinding
) {

    /**
     * Resolved on first removeInfo and scoped to the activity, so every holder in that activity
     * shares one LabelViewModel; the cast throws if findActivity does not yield a
     * FragmentActivity.
     */
    private val viewModel: LabelViewModel by lazy {
        ViewModelProvider(findActivity(viewHolder.itemView.context) as FragmentActivity).get(
            LabelViewModel::class.java)
    }

    /**
     * Only the popup created by the latest feedback click is kept here.
     */
    private var feedbackPopupWindow: BaseFeedbackPopupWindow? = null
    /**
     * Captured once from the item view, so it is the same context for the holder's whole life.
     */
    internal val context: Context = viewHolder.itemView.context

    init {
        with(commonBarBinding) {
            zalvaTra.setOnClickListener {
                onFeedbackBtnClicked(viewHolder.data)
            }
            // Runs after every layout pass because the button's bounds can change, and the
            // enlarged hit area must follow them.
            zalvaTra.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                expandTouchArea(viewHolder.itemView, commonBarBinding.zalvaTra, 24f)
            }
            // Resources.getColor with a theme argument needs API 23 or later.
            zalvaTra.setColorFilter(zalvaTra.context.resources.getColor(R.color.news_adapter_feedback_color, null))
            ViewNightChangeHelp(viewHolder.itemView, R.drawable.news_adapter_item_bg_selector)
        }

        viewHolder.itemView.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            // Resetting the flag lets the item be counted as exposed again when it is reattached;
            // the safe call skips a holder without data.
            override fun onViewDetachedFromWindow(v: View) {
                viewHolder.data?.exposureFlag = false
            }
        })
    }

    /**
     * Builds the popup from the current item's feedback list and sizes it to the item view's
     * content width.
     */
    private fun onFeedbackBtnClicked(
        newsInfo: NewsInfo
    ) {
        val pop = WrapperFeedBackInfoInPop(
            context,
            false,
            viewHolder.data.feedBackLists,
        )
        // Drops the old popup's listener so a stale popup can no longer remove the row or send a
        // request.
        feedbackPopupWindow?.setFeedbackClickListener(null)
        // For example, an item 1080 wide with 48 padding on each side gives a popup 984 wide.
        val popupWidth =
            viewHolder.itemView.width - viewHolder.itemView.paddingStart - viewHolder.itemView.paddingEnd
        feedbackPopupWindow = ZalvaTraPopupWindow(context, commonBarBinding.zalvaTra, pop, popupWidth, newsInfo, false)
        val url = "https://smart-feeds.example/articlecore/recommend/dislike"
        feedbackPopupWindow?.setExtraParam("com.vivo.hiboard", viewHolder.data, "main_view")
        // When removeItem is true, the row is removed locally with no request; otherwise a dislike
        // is posted, and the row is removed only when the request succeeds.
        feedbackPopupWindow?.setFeedbackClickListener { feedBackInfoInPop, itemid, removeItem ->
            if (removeItem) {
                removeInfo()
            } else {
                // The toast for a logged-out user does not stop the request below.
                if (!AccountManager.getInstance().isLogin()) {
                    ToastUtils.showToast(context, R.string.feed_back_toast_loginout, 0)
                }
                val map = HashMap<String, Any>()
                map["articleNo"] = viewHolder.data.newsArticlrNo
                // dislikeFeedback is sent as an empty JSON array.
                val dislikeFeedback = JSONArray()
                map["dislikeFeedback"] = dislikeFeedback
                // an carries the release string and av the numeric SDK level as text.
                map["an"] = Build.VERSION.RELEASE
                map["av"] = Build.VERSION.SDK_INT.toString()
                map["imei"] = SystemPropertyUtil2.getDeviceId(context)
                map["oaid"] = SystemPropertyUtil2.getOaid(context)
                map["vaid"] = SystemPropertyUtil2.getVaid(context)
                map["edgerec_id"] = viewHolder.data.edgeRec
                map["recSource"] = viewHolder.data.recSource
                map["itemId"] = viewHolder.data.itemId
                map["recScene"] = viewHolder.data.category
                HttpUtils2.postJsonMap(
                    url,
                    object : RequestCallback2 {
                        // On failure the row stays and the user is asked to retry.
                        override fun onError(meg: String?, obj: Any?) {
                            AppLog.debugLegacy(TAG, "onError: meg $meg")
                            ToastUtils.showToast(context, R.string.server_is_busy_try_again_later, 0)
                        }

                        // Any successful response removes the row; the response body is not
                        // checked.
                        override fun onSusscess(data: String?, type: Int, obj: Any?) {
                            removeInfo()
                        }

                    },
                    map,
                    null
                )
            }
        }
        feedbackPopupWindow?.show()
    }

    /**
     * bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no longer bound
     * to an adapter, so whoever observes removeItemEvent must handle that value.
     */
    internal fun removeInfo() {
        viewModel.removeItemEvent.value =
            ItemDataStruct(viewHolder.bindingAdapterPosition, viewHolder.data)

    }

    fun bindData(data: NewsInfo) {
        // The item view's selected state mirrors the read flag, and itemClick sets it to true too.
        viewHolder.itemView.isSelected = data.isRead
        with(commonBarBinding) {
            newsFrom.text = data.newsFrom?.trim()
            // Worked out against the clock at bind time, so the text does not change until the
            // item is bound again.
            val updateText = DateTimeUtils.formatRelativeTimeWithPlurals(
                data.postTime,
                System.currentTimeMillis(),
                commonBarBinding.root.context
            )
            newsUpdate.text = updateText
            // A top or hot label shows that text in its colour and hides the feedback button; any
            // other label, including null, hides the label and shows the button.
            when (data.newsLabel) {
                NewsConstant.NEWS_LABEL_TOP -> {
                    newsLabel.visibility = View.VISIBLE
                    newsLabel.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            R.color.news_item_label_top_color
                        )
                    )
                    newsLabel.text = NewsConstant.NEWS_LABEL_TOP
                    zalvaTra.visibility = View.GONE
                }
                NewsConstant.NEWS_LABEL_HOT -> {
                    newsLabel.visibility = View.VISIBLE
                    newsLabel.setTextColor(
                        ContextCompat.getColor(
                            root.context,
                            R.color.news_item_label_hot_color
                        )
                    )
                    newsLabel.text = NewsConstant.NEWS_LABEL_HOT
                    zalvaTra.visibility = View.GONE
                }
                else -> {
                    newsLabel.visibility = View.GONE
                    zalvaTra.visibility = View.VISIBLE
                }
            }
        }

    }

    fun itemClick() {
        viewHolder.apply {
            // The item is marked read before the launch, so it stays read even if starting the
            // activity fails.
            if (!data.isRead) {
                data.isRead = true;
                itemView.isSelected = true;
            }
            // Any failure while building or starting the intent is logged and swallowed, so the
            // tap does nothing visible.
            try {
                val intent = Intent();
                // The extra from_inter is set to 12 only for special-topic items.
                if (data.isSpecialTopic) {
                    intent.putExtra("from_inter", 12);
                }
                intent.putExtra("single_news_info", data);
                intent.putExtra("picture_mode", MainNewsSettingController.getPictureMode())
                intent.putExtra(
                    "news_title_status",
                    MainViewNewsManager.getInstance().isFullScreenState()
                )
                intent.putExtra(
                    "news_card_status",
                    NewsStateType.isCarded()
                )
                intent.putExtra("package_name", "com.vivo.hiboard");
                intent.putExtra("source_mirafen_page", "main_view");
                // This can be -1 if the holder is not bound to an adapter.
                intent.putExtra("position", bindingAdapterPosition);
                // Uses the elapsed-realtime clock, which wall-clock changes do not affect.
                intent.putExtra(
                    "extra_news_list_click_time",
                    SystemClock.elapsedRealtime(),
                );
                intent.setClassName(
                    "com.vivo.hiboard",
                    "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailInternalActivity"
                );
                // NEW_TASK is needed because the context may not be an activity, and CLEAR_TASK
                // only takes effect together with NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                NewsDataManager.getInstance().addNewsIntentFlag(context, intent)
                context.startActivity(intent);
                // Runs after startActivity so the open animation applies to the transition just
                // started.
                BaseUtils.applyOpenAnimation(findActivity(context))
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "onClick item start activity error", e)
            }
        }
    }


    companion object {
        const val TAG = "NewsCommonBar";
    }
}
