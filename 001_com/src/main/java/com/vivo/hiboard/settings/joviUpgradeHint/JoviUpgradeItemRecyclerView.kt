/*
 * A RecyclerView that builds and attaches its own JoviUpgradeItemAdapter in onFinishInflate,
 * forwards the item list, service id and orientation flag to it through setData, and installs a
 * layout manager through setOrientation. setData works only after onFinishInflate has run, because
 * mAdapter is lateinit and is assigned only there.
 */
package com.vivo.hiboard.settings.joviUpgradeHint

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

class JoviUpgradeItemRecyclerView : RecyclerView {
    private lateinit var mAdapter: JoviUpgradeItemAdapter

    constructor(ctx: Context) : super(ctx) {}
    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {}
    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ctx, attrs, defStyleAttr) {}

    override fun onFinishInflate() {
        super.onFinishInflate()
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations= false
        // Change animations are switched off just above, so an item that is updated redraws in
        // place without the default cross-fade.
        mAdapter = JoviUpgradeItemAdapter(getContext())
        adapter = mAdapter
    }

    fun setData(list: List<JoviUpgradeHintBean.JoviUpgradeHintItemBean>, serviceId: Int, isVertical: Boolean) {
        mAdapter.setData(list, serviceId,isVertical)
    }

    /**
     * Each call installs a fresh NoScrollLinearLayoutManager and discards the previous manager and
     * its state.
     */
    fun setOrientation(orientationParams:Int){
        layoutManager = NoScrollLinearLayoutManager(context).apply {
            setOrientation(orientationParams)
        }
    }

    class NoScrollLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun g(): Boolean {
            return true
        }

        override fun h(): Boolean {
            return false
        }
    }
}
