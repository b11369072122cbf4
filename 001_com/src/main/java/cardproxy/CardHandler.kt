package cardproxy

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo

/**
 * Per-data-type handler the recommend-service adapter hands each card's holder to: it creates and
 * binds the holder, and releases it when the holder is recycled or its card is deleted.
 */
interface CardHandler {
    fun createViewHolder(parent: ViewGroup, itemInfo: RecommendServiceInfo, position: Int): RecyclerView.ViewHolder

    fun bindViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo, position: Int)

    fun recycleViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo)

    fun deleteViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo)
}
