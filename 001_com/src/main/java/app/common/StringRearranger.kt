/*
 * Reorders a 44-character string as four 11-character blocks, and returns an empty string for
 * empty input or any other length.
 */
package app.common

import android.text.TextUtils

object StringRearranger {

    fun rearrange(str: String): String {
        return if (TextUtils.isEmpty(str) || str.length != 44) {
            ""
        } else {
            val part1 = str.substring(0, 11)
            val part2 = str.substring(11, 22)
            val part3 = str.substring(22, 33)
            val part4 = str.substring(33, 44)
            // For example, blocks A, B, C and D, in that order, come back as C B D A.
            part3 + part2 + part4 + part1
        }
    }
}
