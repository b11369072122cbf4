/*
 * Common base of the items a BannerBean keeps in bannerList, holding template name, operation id
 * and background flags; checkValid returns true unless overridden.
 */
package com.vivo.mirafen.operation.bean

import com.vivo.mirafen.card.ICardInfo

open class InnerBaseBean : ICardInfo() {

    var operationId: Int = 0

    /**
     * Setting templateName also copies it into ignoreTemplateName; a direct write to
     * ignoreTemplateName does not change templateName.
     */
    var templateName: String? = null
        set(templateName) {
            field = templateName
            ignoreTemplateName = templateName
        }

    var ignoreTemplateName: String? = null

    var isBlueBackground: Boolean = false

    var isWhiteBackground: Boolean = true

    open fun checkValid(): Boolean = true

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun toString(): String {
        return "templateName: $templateName, operationId = $operationId"
    }
}
