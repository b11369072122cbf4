/*
 * Installs a custom-title toolbar on an activity. The window feature is requested when the object
 * is built, and the layout is attached and wired on the first ON_CREATE event or setTitle call.
 */
package com.vivo.hiboard.news.comment.detail

import android.app.Activity
import android.view.View
import android.view.Window

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.torviria.widget.toolbar.VToolbar
import com.vivo.hiboard.news.R

class TitleBar(activity: Activity) {

    var activity: Activity = activity
    var titleView: VToolbar? = null

    /**
     * The observer is only registered for a FragmentActivity; other activities get the toolbar set
     * up on the first setTitle call.
     */
    init {
        if (activity is FragmentActivity) {
            activity.lifecycle.addObserver(object : LifecycleEventObserver{
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_CREATE) {
                        initView()
                    }
                }

            })
        }
        // Android requires window features to be requested before content is added, so this runs
        // in the constructor rather than in initView.
        this.activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)
    }

    private fun initView() {
        val activity = activity
        // Once the toolbar is found, repeat calls do nothing; if the lookup fails, titleView stays
        // null and the next call tries again.
        if (titleView == null) {
            activity.window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.set_titlebar)
            val view = activity.findViewById<VToolbar>(R.id.set_titlebar)
            var headerView: View? = view
            titleView = view
            if (headerView != null) {
                view.setNavigationIcon(3859)
                view.setNavigationOnClickListener {
                    activity.onBackPressed()
                }
                // Clears the background of the toolbar and of each ancestor up to, but not
                // including, the decor view.
                while (headerView != null && headerView != activity.window.decorView) {
                    //去掉背景色
                    headerView.background = null
                    headerView = headerView.parent as View
                }
            }
        }
    }

    fun setTitle(title: CharSequence?) {
        initView()

        titleView?.title = title
    }
}
