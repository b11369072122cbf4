/*
 * Does nothing of its own. fillData, setFlag, stateChange and transformLayout have empty bodies,
 * and fillBackground and setProtVersion only call the interface defaults, so the layout shows just
 * what the LinearLayout itself contains.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate

@Keep
class TrafficLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, i: Int = 0, i2: Int = 0) :
    LinearLayout(context, attributeSet, i, i2), ITransform {
    override fun fillBackground(bundle: Bundle?) {
        super.fillBackground(bundle)
    }

    override fun fillData(bundle: Bundle) {
    }

    override fun setFlag(str: String) {}
    override fun setProtVersion(i: Int) {
        super.setProtVersion(i)
    }

    override fun stateChange(i: Int, bundle: Bundle?) {}
    override fun transformLayout(bundle: Bundle, baseTemplate: BaseTemplate?) {}
}
