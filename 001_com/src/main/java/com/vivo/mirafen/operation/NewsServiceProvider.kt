/*
 * Callable that looks up the news module service under "newsService" in ServiceManager2 on each
 * invocation.
 */
package com.vivo.mirafen.operation

import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.api.INewsModuleService

object NewsServiceProvider : () -> INewsModuleService? {
    override fun invoke(): INewsModuleService? = ServiceManager2.getInstance().getService("newsService") as INewsModuleService?
}
