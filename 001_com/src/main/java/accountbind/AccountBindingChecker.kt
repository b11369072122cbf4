/*
 * Declares the contract for account binding guide checkers: texts for the card's button,
 * introduction and sub-introduction, whether the card should show, and whether it can be removed.
 */
package accountbind

import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.AccountBindingInfo
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.CardModelListener

abstract class AccountBindingChecker {

    abstract fun buttonText(opButtonContent: String?, accountBindingInfo: AccountBindingInfo): String

    abstract fun introduce(opIntroduce: String?, accountBindingInfo: AccountBindingInfo): String

    abstract fun subIntroduce(opSubIntroduce: String?, accountBindingInfo: AccountBindingInfo): String

    abstract fun isNeedShow(dataChangeListener: CardModelListener, accountBindingInfo: AccountBindingInfo): Boolean

    abstract fun isRemovable(
            clickTime: Int,
            exposeTime: Int,
            createTime: Long,
            accountBindingInfo: AccountBindingInfo
    ): Boolean

    companion object

    /**
     * Three days in milliseconds, 3 × 86,400,000 = 259,200,000, shared with subclasses for
     * time-based expiry checks.
     */
    protected val expireDuration = 3 * 24 * 60 * 60 * 1000L
}
