package com.vivo.mirafen.news.video.widget

/**
 * Declares no members, so implementing it only marks a class with this type.
 */
interface VideoContainerRoot
