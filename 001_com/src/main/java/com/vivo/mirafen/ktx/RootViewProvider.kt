/*
 * Turns any target into the root view for binding by calling getBindView on it.
 */
package com.vivo.mirafen.ktx

import android.view.View

/**
 * 提供一个对象,获取ViewBinding的源视图
 */
object RootViewProvider: (Any) -> View {
    override fun invoke(target: Any): View {
        return target.getBindView()
    }
}
