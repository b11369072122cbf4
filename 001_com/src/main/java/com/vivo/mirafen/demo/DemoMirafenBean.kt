/*
 * Holds the parsed option and card lists; either list may be null.
 */
package com.vivo.mirafen.demo

import androidx.annotation.Keep

@Keep
data class DemoMirafenBean(val options:List<DemoOptionBean>?, val cards:List<DemoCardBean>?)
