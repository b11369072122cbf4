package com.vivo.card.engine.sdk.tempcard.normal.util

//模版布局类型
const val BASELAYOUT_LAYOUT_TYPE = "lv.service.card.infoarea.main.baselayout.layout.type"

//模版布局第一块内容
const val BASELAYOUT_LAYOUT_FIRSTCONTENT = "lv.service.card.infoarea.main.baselayout.layout.firstContent"

//模版布局第二块内容
const val BASELAYOUT_LAYOUT_SECONDCONTENT = "lv.service.card.infoarea.main.baselayout.layout.secondContent"

//模版布局第三块内容
const val BASELAYOUT_LAYOUT_THIRDCONTENT = "lv.service.card.infoarea.main.baselayout.layout.thirdContent"

//三块内容：firstContent、secondContent、thirdContent
const val BASELAYOUT_THREE = 3

//两块内容：firstContent、secondContent
const val BASELAYOUT_TWO = 2

//一块内容：firstContent
const val BASELAYOUT_ONE = 1

//模版布局第一块内容的数据
const val BASELAYOUT_DATA_FIRSTCONTENT = "lv.service.card.infoarea.main.baselayout.data.firstContent"

//模版布局第二块内容的数据
const val BASELAYOUT_DATA_SECONDCONTENT = "lv.service.card.infoarea.main.baselayout.data.secondContent"

//模版布局第三块内容的数据
const val BASELAYOUT_DATA_THIRDCONTENT = "lv.service.card.infoarea.main.baselayout.data.thirdContent"
