package state

/**
 * Whether the board has been moved out of since it was last entered; moving in clears it.
 */
object MoveOutStateHolder {
    @Volatile
    private var movedOut = false

    fun setMovedOut(value: Boolean) {
        movedOut = value
    }

    fun isMovedOut(): Boolean = movedOut
}
