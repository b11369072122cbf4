package mathutil

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats report percentages: at most two decimals, trailing zeros dropped (45.6 stays "45.6").
 */
object MathUtils2 {

    fun format(value: Double): String {
        val format = DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US))
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(value)
    }

    fun max(a: Int, b: Int): Int = Math.max(a, b)

    /** Rounds half up, so 127.5 gives 128. */
    fun roundToInt(value: Float): Int = Math.round(value)
}
