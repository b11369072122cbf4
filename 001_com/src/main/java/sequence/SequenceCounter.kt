/*
 * Returns increasing numbers from one file-level counter, restarting at 0 after 65535.
 */
package sequence

private var counter = 0

fun next(): Int {
    return wrapAndIncrement()
}

private fun wrapAndIncrement(): Int {
    // counter超出16位范围时归零
    if (counter and 0xFFFF.inv() != 0) {
        counter = 0
    }
    
    return counter++
}
