/*
 * Creates the hot-news view models for ViewModelProvider from a single shared object. create tests
 * the requested class against four view model types in a fixed order and builds the first that
 * matches, using the application context and a matching model. Any other class makes it throw
 * IllegalArgumentException.
 */
package com.vivo.hiboard.news.hotnews

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.vivo.mirafen.basemvvm.BaseModel
import com.vivo.mirafen.basemvvm.DefaultViewModel
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.hiboard.news.hotnews.hotlist.HotListModel
import com.vivo.hiboard.news.hotnews.hotlist.HotListViewModel
import com.vivo.mirafen.news.hotnews.hotselected.HotSelectedModel
import com.vivo.mirafen.news.hotnews.hotselected.HotSelectedViewModel
import com.vivo.mirafen.news.videofeed.VideoFeedViewModel

object HotNewsViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val context = BaseModuleApplication.getApplication()
        when {
            // isAssignableFrom also matches when the requested class is a supertype of the listed
            // one, so a request for a shared supertype gets the first branch that fits.
            modelClass.isAssignableFrom(HotListViewModel::class.java) -> {
                // The !! throws if the application is not available yet.
                val model = HotListModel(context!!)
                return HotListViewModel(context, model) as T
            }
            modelClass.isAssignableFrom(HotSelectedViewModel::class.java) -> {
                val model = HotSelectedModel(context!!)
                return HotSelectedViewModel(context, model) as T
            }
            modelClass.isAssignableFrom(DefaultViewModel::class.java) -> {
                return DefaultViewModel(context, object : BaseModel(context) {}) as T
            }
            modelClass.isAssignableFrom(VideoFeedViewModel::class.java) -> {
                return VideoFeedViewModel() as T
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
            }
        }
    }
}
