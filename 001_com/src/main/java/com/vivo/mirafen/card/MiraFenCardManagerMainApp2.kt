/*
 * Function object that fetches the service registered as "mainapp" and casts it to
 * IMainAppModuleService, or returns null.
 */
package com.vivo.mirafen.card

import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService

private object MiraFenCardManagerMainApp2 : () -> IMainAppModuleService? {
    override fun invoke(): IMainAppModuleService? =
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
}
