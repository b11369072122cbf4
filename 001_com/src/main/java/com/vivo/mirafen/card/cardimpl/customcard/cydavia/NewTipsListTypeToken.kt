/*
 * Captures the generic type List<NewTipsBean?>? so Gson can read such lists.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

import com.google.gson.reflect.TypeToken
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.bean.NewTipsBean

internal class NewTipsListTypeToken : TypeToken<List<NewTipsBean?>?>()
