package codec

object StringsToBytes {

    // Concatenates all strings, keeping only the low byte of each char
    @JvmStatic
    fun toBytes(strings: Array<String>): ByteArray {
        // The first pass sizes the result exactly, so the copy loop never grows or overflows the
        // array.
        var charCount = 0
        for (s in strings) {
            charCount += s.length
        }
        val res = ByteArray(charCount)
        var nextPos = 0
        strings.forEach { str ->
            str.forEach { char ->
                res[nextPos] = char.code.toByte()
                nextPos++
            }
        }
        return res
    }
}
