package cardproxy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.widgetcard.R

/**
 * Handler for the recommend area's title item (dataType AREA_TITLE): it inflates the title layout once;
 * the title carries no per-item data, so binding and releasing do nothing.
 */
class DeformerWallpaperProcessor : CardHandler {

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun createViewHolder(parent: ViewGroup, itemInfo: RecommendServiceInfo, position: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recommend_service_title, parent, false)
        return TitleViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo, position: Int) {
    }

    override fun recycleViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo) {
    }

    override fun deleteViewHolder(holder: RecyclerView.ViewHolder, info: RecommendServiceInfo) {
    }
}
