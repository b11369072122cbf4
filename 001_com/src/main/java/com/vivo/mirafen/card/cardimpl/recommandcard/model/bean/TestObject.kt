/*
 * Test payload holder; showStr defaults to empty when not supplied.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import androidx.annotation.Keep

@Keep
data class TestObject(val showStr: String = "") //显现在界面的文字内容
