/*
 * Shows a news-feed card that lets the user pick preference categories from a grid. Init takes up
 * to eight titles from a string array, puts them in a four-column grid, and wires the grid's
 * clicks and three buttons. Grid clicks add or remove beans in selectedPrefBeans, which also
 * decides whether the "chosen" button is enabled. That same set is read when saving: the titles
 * are written to settings, posted to the server with device identifiers, and reported to
 * analytics. The other two buttons open the full preference screen or remove this card from the
 * main feed.
 */
package com.vivo.hiboard.news.viewholder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.AppletHiddenState
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import com.vivo.hiboard.adapter.RecyclerAdapter
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.hiboard.adapter.divider.DividerBuilder
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.mirafen.news.NewsPrefChooseActivity
import com.vivo.hiboard.news.R
import com.vivo.hiboard.news.databinding.NewsFeedPrefChooseItemBinding
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.PrefChooseInfo
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.hiboard.news.newspreference.NewsPrefBean
import eventbus.EventBus2

class NewsPrefChooseViewHolder(parent: ViewGroup) :
    RecyclerViewHolder<PrefChooseInfo>(parent, R.layout.news_feed_pref_choose_item) {

    /**
     * Bound from itemView on first access through the viewBindings delegate.
     */
    private val viewBinding by viewBindings(NewsFeedPrefChooseItemBinding::bind)

    private val context = itemView.context
    /**
     * Backing list for the grid adapter; filled once in init and not changed afterwards.
     */
    private val newsPrefBeans = ArrayList<NewsPrefBean>()
    /**
     * A HashSet, so clicking an already selected bean does not duplicate it; iteration order, and
     * thus the order of saved titles, follows hashing rather than click order.
     */
    private val selectedPrefBeans = HashSet<NewsPrefBean>()

    init {
        // take(8) keeps at most two full rows of the four-column grid; a shorter array simply
        // yields fewer cells.
        context.resources.getStringArray(R.array.news_pref_choose_hot).take(8)
            .forEach {
                newsPrefBeans.add(NewsPrefBean(it, 0))
            }
        viewBinding.prefRecycler.apply {
            layoutManager = GridLayoutManager(context, 4)
            addItemDecoration(DividerBuilder(context).spacing(8f).build())
        }
        val adapter = object : RecyclerAdapter<NewsPrefBean>(newsPrefBeans) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return ItemViewHolder(parent)
            }
        }
        // The clicked view's isSelected flag decides the outcome: selected adds that position's
        // bean, otherwise it is removed, and the chosen button is then refreshed.
        adapter.setOnItemClickListener { v: View, position: Int ->
            if (v.isSelected) {
                selectedPrefBeans.add(adapter.getItem(position))
            } else {
                selectedPrefBeans.remove(adapter.getItem(position))
            }
            updateChosenStatus()
        }
        viewBinding.prefRecycler.adapter = adapter
        viewBinding.tvPrefMore.setOnClickListener {
            startPrefActivity()
        }
        viewBinding.tvPrefIgnore.setOnClickListener {
            ignoreSkip()
        }
        viewBinding.tvPrefChosen.setOnClickListener {
            saveReport()
        }
    }

    private fun ignoreSkip() {
        val adapter = MainViewNewsManager.getInstance().newsAdapter
        // Removes this card at its current adapter position from the main feed adapter; if that
        // adapter is null nothing is removed, but the close report below is still sent.
        adapter?.removeInfo(bindingAdapterPosition, data as NewsInfo)
        // 上报dt
        MainViewNewsExposeStrategy.reportProfChooseClose("3")
    }

    private fun saveReport() {
        var categoryStr = ""
        // Joins titles with commas and no trailing comma, e.g. selections A and B give "A,B"; an
        // empty set gives "".
        selectedPrefBeans.forEachIndexed { index, pref ->
            categoryStr += pref.title
            if (index < selectedPrefBeans.size - 1) {
                categoryStr += ","
            }
        }
        // Stored under the settings key news_pref_choose.
        BaseUtils.writeMiraFenSettingString(context, "news_pref_choose", categoryStr)

        val commonDataMap = HashMap<String, Any>()
        commonDataMap["categoryStr"] = categoryStr
        val imei = SystemPropertyUtil2.getDeviceId(context)
        commonDataMap["imei"] = imei
        val oaid = SystemPropertyUtil2.getOaid(context)
        commonDataMap["oaid"] = oaid
        val vaid = SystemPropertyUtil2.getVaid(context)
        commonDataMap["vaid"] = vaid
        AppLog.debugLegacy("NewsPrefChooseFragment", "report feedback news, and categoryStr = $categoryStr")
        // On success the callback posts AppletHiddenState and shows the saved toast; on error it
        // only shows a network toast.
        HttpUtils2.postJsonMap(
            "https://smart-feeds.example/articlecore/recommend/prefer", object : RequestCallback2 {
                override fun onSusscess(data: String?, type: Int, t: Any?) {
                    EventBus2.getDefault().post(AppletHiddenState())
                    ToastUtils.showToastText(
                        context,
                        this@NewsPrefChooseViewHolder.context.getString(R.string.news_pref_save_success),
                        0
                    )
                }

                override fun onError(meg: String?, status: Any?) {
                    ToastUtils.showToastText(
                        context,
                        this@NewsPrefChooseViewHolder.context.getString(R.string.network_abnormal_check_connections),
                        0
                    )
                }
            }, commonDataMap, null
        )
        // 上报dt
        val map = HashMap<String, String>()
        // Analytics use "|" instead of commas, e.g. "A|B" for the same two selections.
        map["category"] = selectedPrefBeans.joinToString("|") { it.title }
        map["button"] = "3"
        // This report is sent right away, without waiting for the HTTP result.
        VivoDataReporter.getInstance().reportChecked(0, 0, "032|001|01|035", map)
    }

    private fun startPrefActivity() {
        val intent = Intent(context, NewsPrefChooseActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        // 上报dt
        VivoDataReporter.reportWidgetButton("4", "1")
    }

    private fun updateChosenStatus() {
        // Enabled only when at least one category is selected.
        viewBinding.tvPrefChosen.isEnabled = selectedPrefBeans.size > 0
    }

    override fun onBindData(data: PrefChooseInfo) {
        // The card content is fixed at construction; nothing to bind per item.
    }
}
