package com.vivo.mirafen.demo

import androidx.annotation.Keep

/**
 * 配置项的bean
 */
@Keep
data class DemoOptionBean(val option:String?, val switch: Boolean, val desc: String?)
