package com.vivo.mirafen.utils.common

import com.vivo.mirafen.util.BlockList

object MaterialUtils {

    /**
     * Blur material tier of the device: high on the high-end and high-end-plus models.
     */
    @JvmStatic
    fun isHighLevel(): Boolean = BlockList.isHighEndModel || BlockList.isHighEndPlusModel
}
