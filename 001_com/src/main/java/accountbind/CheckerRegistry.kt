package accountbind

import android.text.TextUtils

/**
 * Builds checkers lazily and caches them, so each label gets one shared instance.
 */
object CheckerRegistry {

    /**
     * A plain HashMap, so calls to getChecker are not synchronized.
     */
    private val checkers = HashMap<String, AccountBindingChecker>()

    fun getChecker(label: String): AccountBindingChecker? {
        if (TextUtils.isEmpty(label)) {
            return null
        }
        var checker = checkers[label]

        if (checker == null) {
            // Only "norsabex" maps to a checker; any other label returns null and is never cached.
            when (label) {
                "norsabex" -> {
                    checker = NorsabexAccountBindChecker()
                    checkers[label] = checker
                }
            }
        }

        return checker
    }

}
