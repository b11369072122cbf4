/*
 * Declares a chain link that can be joined to a next link and turns one WallpaperResponse into
 * another.
 */
package com.vivo.blur

interface BlurResponseChain {
    fun chainWith(next: BlurResponseChain): BlurResponseChain

    fun process(previousResp: WallpaperResponse): WallpaperResponse
}
