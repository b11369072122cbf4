/*
 * Shared SuppressionHelper instance, created as SuppressionHelperImpl on first access.
 */
package suppression

import impl.SuppressionHelperImpl

object SuppressionHolder {
    @JvmField
    val suppressor: SuppressionHelper = SuppressionHelperImpl()
}
