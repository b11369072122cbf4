/*
 * Functional callback receiving a created KNNewsDefaultView and its RecyclerView, annotated to run
 * on a worker thread.
 */
package com.vivo.mirafen.news.landingpage.newsdetail

import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.RecyclerView
import com.quadedor.news.view.KNNewsDefaultView

fun interface KnNewsViewCreatedCallback {
    @WorkerThread
    fun onCreated(knNewsView: KNNewsDefaultView, recyclerView: RecyclerView)
}
