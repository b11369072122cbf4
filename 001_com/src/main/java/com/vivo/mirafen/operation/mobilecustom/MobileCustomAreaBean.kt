package com.vivo.mirafen.operation.mobilecustom

import com.vivo.mirafen.basemvvm.BaseBean

//定制运营区数据结构
class MobileCustomAreaBean : BaseBean()
