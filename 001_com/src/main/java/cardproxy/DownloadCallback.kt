package cardproxy

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.card.servicerecommend.ui.StaticRecommendCardAdapter
import com.vivo.mirafen.news.model.config.CardInfo

/**
 * Handler for the recommend list's static cards (dataType STATIC_CARD, content a CardInfo): creating and
 * binding are passed on to StaticRecommendCardAdapter, which holds no per-holder state to release.
 */
class DownloadCallback(private val staticCardAdapter: StaticRecommendCardAdapter) : CardHandler {

    override fun createViewHolder(parent: ViewGroup, itemInfo: RecommendServiceInfo, position: Int): RecyclerView.ViewHolder {
        return staticCardAdapter.createViewHolder(parent, itemInfo.dataContent as CardInfo, position)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo, position: Int) {
        val cardInfo = info.dataContent as? CardInfo ?: return
        staticCardAdapter.bindViewHolder(holder, cardInfo, position)
        staticCardAdapter.bindServiceInfo(holder, info)
    }

    override fun recycleViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo) {
    }

    override fun deleteViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo) {
    }
}
