package com.vivo.mirafen.demo

import androidx.annotation.Keep

/**
 * DemoConfigBean
 * 解析Demo配置文件使用的bean
 */
@Keep
data class DemoConfigBean(val mirafen: DemoMirafenBean?)
