/*
 * Title area of a card, built on RelativeLayout, that takes part in the ITransform calls but does
 * nothing with them. All four methods have empty bodies, so layout bundles, data bundles, flags
 * and state changes are accepted and dropped without changing the view.
 */
package com.vivo.card.engine.sdk.tempcard.normal.layout.area

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.Keep
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate

@Keep
class TitleAreaLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0,
                                                defStyleRes: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), ITransform{

    override fun fillData(dataBundle: Bundle) {

    }

    override fun setFlag(flag: String) {

    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {

    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {

    }

}
