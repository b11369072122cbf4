/*
 * Pairs a pass flag with a message; errorMsg is mutable so callers can append context to it later.
 */
package analyse

data class CheckResult(
    val result: Boolean,
    var errorMsg: String = ""
)
