/*
 * Search view that holds back the back key while the search field is focused and empty.
 */
package com.vivo.mirafen.news.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import com.torviria.widget.search.VSearchView2
import kotlin.jvm.JvmOverloads

/**
 * 搜索框有焦点且内容为空时，不分发返回键事件
 *
 */
class NewsSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VSearchView2(context, attrs, defStyleAttr) {

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Returning false without calling super keeps the event from children. A null event,
        // another key, an unfocused field or any entered text goes through normal dispatch.
        return if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && getSearchEdit().hasFocus()
                && TextUtils.isEmpty(getSearchText())) {
            false
        } else super.dispatchKeyEvent(event)
    }
}
