/*
 * Requests loading of one card area, named by a LoadType carrying a numeric code.
 */
package com.vivo.mirafen.basemodules.message

/**
 * 请求封装的卡片数据
 */
class StartLoadCardAreaMessage(val loadType: LoadType) {

    enum class LoadType(val loadTYpe: Int) {
        START_LOAD_JOVIADVICE_AREA(1),
        START_LOAD_STATIC_AREA(2),
        START_LOAD_NEWS_AREA(3);
    }

}
