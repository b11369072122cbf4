/*
 * Shows a titled screen holding one vertical list. onCreate sets up the title and the
 * RecyclerView, then creates the adapter and passes it with the list to AdviceAdapterBinder.bind,
 * and finally reports one event through ReportManager. The layout id comes from the setContentView
 * override, and the home button simply finishes the activity.
 */
package com.vivo.hiboard.settings.joviUpgradeHint

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vivo.mirafen.BaseActivity
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.report.ReportManager

class JoviAdviceUpgradeActivity : BaseActivity() {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: JoviAdviceUpgradeAdapter

    companion object { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews has to run before initAdapter, because initAdapter reads the lateinit
        // mRecyclerView that initViews assigns; swapping the two calls throws
        // UninitializedPropertyAccessException.
        initViews()
        initAdapter()
        ReportManager.getInstance().reportEvent(1, 0, "118|001|02|035", null)
    }

    override fun setContentView() {
        setContentView(R.layout.jovi_upgrade_advice_activity_layout)
    }

    override fun getDelayMillisOnHomeBtnClicked(): Int {
        return 0
    }

    override fun onHomeBtnClicked() {
        finish()
    }

    private fun initViews() {
        getTitleView().setCenterText(resources.getString(R.string.jovi_advice_upgrade_activity_title))
        mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        mRecyclerView.layoutManager = manager
    }

    private fun initAdapter() {
        mAdapter = JoviAdviceUpgradeAdapter(this, this)
        AdviceAdapterBinder.bind(mAdapter, mRecyclerView)
    }

}
