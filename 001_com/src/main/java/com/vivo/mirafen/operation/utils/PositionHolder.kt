/*
 * Holds one read-only Int position, fixed when the instance is built.
 */
package com.vivo.mirafen.operation.utils

class PositionHolder(val position: Int)
