/*
 * Base card model carrying an id, a form from the CARD_TYPE constants and a load origin. All three
 * fields are marked @Ignore, so Room does not persist them in subclasses.
 */
package com.vivo.mirafen.card

import android.os.Bundle
import androidx.room.Ignore
import com.vivo.mirafen.basemvvm.BaseBean
import org.json.JSONObject

open class ICardInfo : BaseBean() {
    @Ignore
    var cardId: Int = -1

    @Ignore
    var cardForm: Int = CARD_TYPE_INVALID

    @Ignore
    var cardLoadFrom: Int = CARD_LOAD_FROM_OTHER

    fun setCardData(jsonData: JSONObject, extraData: Bundle?) {
    }

    companion object {
        const val CARD_TYPE_INVALID = -1
        const val CARD_TYPE_WIDGET = 0
        const val CARD_TYPE_STATIC = 1
        const val CARD_TYPE_JOVI = 2
        const val CARD_TYPE_OPERATION = 3
        const val CARD_TYPE_QUICK_SERVICE = 4
        const val CARD_TYPE_OPERATION_CARD = 5
        const val CARD_LOAD_FROM_OTHER = 0
        const val CARD_LOAD_FROM_PRELOAD = 1
    }
}
