/*
 * Base for a single pager page. A subclass supplies the title and builds the view in onCreateView,
 * and the onViewCreated and onDestroyed hooks mark the view's lifecycle. The view and position
 * fields are public and mutable, and position holds NO_POSITION until it is assigned.
 */
package androidx.viewpager2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

abstract class PagerItem {
    var view: View? = null
    var position: Int = NO_POSITION

    abstract val pageTitle: CharSequence?

    /**
     * 当view被创建后会被回调此方法。
     * @param view 在[.onCreateView]方法中返回的view。
     */
    open fun onViewCreated(view: View) {

    }

    /**
     * 当view被销毁后会被回调此方法。
     */
    open fun onDestroyed() {

    }

    /**
     * 当第一次构建view时会被回调此方法，在view被创建后，会回调[.onViewCreated]。
     * @param container 添加构建view的容器，在返回的view被添加到容器后，会被回调[.onViewCreated]方法。
     * @return 该Item的view。
     */
    abstract fun onCreateView(container: ViewGroup): View

    companion object {
        const val NO_POSITION: Int = -1

        /**
         * Passing false for attachToRoot applies the container's layout params without adding the
         * view, which leaves adding it to the caller.
         */
        fun inflate(container: ViewGroup, @LayoutRes resource: Int): View {
            return LayoutInflater.from(container.context).inflate(resource, container, false)
        }
    }
}
