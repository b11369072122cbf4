/*
 * Declares the three navigation actions for a BelnoNexItemBean item: launching an installed app,
 * opening a store download detail page, and opening a web page.
 */
package belnonex.jump

import android.content.Context
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean

interface BelnoNexNavigator {

    fun launchApp(context: Context, pkgName: String)

    fun jumpToDownloadDetail(
        context: Context,
        autoDownload: Boolean,
        bean: BelnoNexItemBean,
        position: String
    )

    fun jumpToWebPage(
        context: Context,
        h5Url: BelnoNexItemBean,
        position: String
    )

}
