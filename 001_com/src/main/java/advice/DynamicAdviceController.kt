package advice

import androidx.recyclerview.widget.RecyclerView
import com.vivo.hiboard.card.cardimpl.recommandcard.JoviAdviceAdapter
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo

/**
 * Hands the recommend card changes that RecommandCardUIManager receives to the advice list
 * adapter. The adapter is made once, for the first list that asks for it; changes that come
 * before it exists are kept and submitted when it is made.
 */
class DynamicAdviceController(isNewDynamicLand: Boolean) {
    private var adviceAdapter: JoviAdviceAdapter? = null
    private var pendingCards: ArrayList<RecommandCardInfo>? = null
    private var pendingModifyType = 0

    fun getAdviceAdapter(recyclerView: RecyclerView): JoviAdviceAdapter {
        adviceAdapter?.let { return it }
        val adapter = JoviAdviceAdapter(recyclerView)
        adviceAdapter = adapter
        pendingCards?.let {
            pendingCards = null
            adapter.submitData(it, pendingModifyType)
        }
        return adapter
    }

    /** Submits the list with its modify type; a null list keeps the adapter's current one. */
    fun updateCards(cards: ArrayList<RecommandCardInfo>?, modifyType: Int) {
        val adapter = adviceAdapter
        if (adapter == null) {
            if (cards != null) {
                pendingCards = cards
                pendingModifyType = modifyType
            }
            return
        }
        adapter.submitData(cards, modifyType)
    }

    fun removeCard(cardInfo: RecommandCardInfo) {
        adviceAdapter?.removeCardByInfo(cardInfo)
    }

    fun resetCards() {
        adviceAdapter?.refreshCards()
    }

    fun clearCards() {
        pendingCards = null
        adviceAdapter?.removeAllCards()
    }
}
