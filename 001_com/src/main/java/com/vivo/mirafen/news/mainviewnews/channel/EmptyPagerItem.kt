/*
 * Provides a singleton placeholder page that meets the ChannelPagerItem contract with no view, no
 * data and no behaviour, for pager slots that have no real channel. Every callback does nothing,
 * the list data is empty and the title is null.
 */
package com.vivo.mirafen.news.mainviewnews.channel

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.news.info.NewsInfo
import app.event.AppletSelectState
import app.event.AppletValueState

 // init null pager
@SuppressLint("StaticFieldLeak")
object EmptyPagerItem : ChannelPagerItem() {

    private const val TAG = "NullPagerItem"

    override fun getRecyclerView(): RecyclerView? = null

    override fun scrollPercent(percent: Float) {

    }

    override fun onRefreshNeeded(type: Int) {
    }

    override fun onMovingInMiraFen(message: AppletSelectState) {

    }

    override fun onMovingOutMiraFen(message: AppletValueState) {

    }

    override fun enterFullScreen() {

    }

    override fun exitFullScreen() {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {

    }

    override fun floatModeChangeIdle() {

    }

    override fun onPageSelected() {

    }

    override fun onPageSelectedChangedOut() {

    }

    /**
     * Fixed id of -1 for the single shared instance, returned on every call.
     */
    override fun getItemId(): Long = -1L

    override val listData: List<NewsInfo>
        get() = emptyList()

    override fun onStopVideoPlay() {

    }

    override val pageTitle: CharSequence?
        get() = null

    override fun onCreateView(container: ViewGroup): View {
        TODO("Not yet implemented")
    }

    override fun requestApiData() {

    }

    override fun onScrollStateChanged(newState: Int) {

    }

    /**
     * The page name, which also appears in the refresh log tags, is this object's own TAG rather
     * than the parent's.
     */
    override fun getPageName(): String = TAG
}
