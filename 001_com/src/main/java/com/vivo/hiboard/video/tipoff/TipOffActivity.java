/*
 * Shows a list of report reasons for one article, identified by the artNo extra, and lets the user
 * pick one and submit it. initView reads the extra, wires the RecyclerView and adapter, subscribes
 * to the view model's reason list and submit result, then starts the first load and reports the
 * page view. Tapping a row stores its position in the adapter and enables the submit button.
 * Pressing submit sends the chosen id with artNo and reports the chosen name. Any value on the
 * submit result, true or false, closes the page with RESULT_OK.
 */
package com.vivo.hiboard.video.tipoff;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemvvm.BaseActivityMvvm;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.video.VideoReporter;
import com.vivo.hiboard.video.VideoViewModelFactory;

import java.util.ArrayList;
import java.util.List;

public class TipOffActivity extends BaseActivityMvvm<TipOffViewModel> {
    private RecyclerView recyclerView;
    private Button selectButton;
    private List<Tipoff> tipoffs = new ArrayList<>();
    private TipoffAdapter adapter;
    /**
     * Starts empty, but becomes null if the launching intent has no artNo extra, since
     * getStringExtra then returns null.
     */
    private String artNo = "";

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // If reading the extra throws, the error is only logged and artNo keeps its current
            // value.
            try {
                artNo = intent.getStringExtra("artNo");
            } catch (Exception ex) {
                Logger.error("TipOffActivity", "initView intent error = " + ex);
            }
        }
        recyclerView = findViewById(R.id.rv_feedback);
        selectButton = findViewById(R.id.bt_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Stays disabled until a row is tapped, so submit cannot run while selectedPosition is
        // still -1.
        selectButton.setEnabled(false);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is assigned further down in this method; the listener reads it only when
                // clicked, after initView has finished.
                mViewModel.submitTipoff(adapter.getSelectedId(), artNo);
                VideoReporter.getInstance().reportTipOffSubmit(artNo, adapter.getSelectedName());
            }
        });
        mViewModel.getTipoffs().observe(this, new Observer<List<Tipoff>>() {
            @Override
            public void onChanged(List<Tipoff> tipoffs) {
                // A null or empty list asks the view model to show the no-data view, yet the list
                // is still handed to the adapter.
                if (tipoffs == null || tipoffs.size() == 0) {
                    mViewModel.postShowNoDataViewEvent(true);
                }
                adapter.setNewData(tipoffs);
            }
        });
        mViewModel.getSubmitResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        adapter = new TipoffAdapter(R.layout.short_video_feedback_item, tipoffs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Records the tapped position, then redraws every row so convert re-evaluates each
                // checkbox and checks only this one.
                TipOffActivity.this.adapter.selectedPosition = position;
                TipOffActivity.this.adapter.notifyDataSetChanged();
                selectButton.setEnabled(true);
            }
        });
        // Loads the reasons once on start; netWorkAvailable repeats this load when connectivity
        // returns.
        refreshData();
        VideoReporter.getInstance().reportTipOffShow(artNo);
    }

    @Override
    protected Class<TipOffViewModel> onBindViewModel() {
        return TipOffViewModel.class;
    }

    @Override
    protected void refreshData() {
        mViewModel.loadTipoffs();
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return VideoViewModelFactory.getInstance(getApplication());
    }

    @Override
    protected void handleError(Integer status) {

    }

    @Override
    protected void netWorkAvailable() {
        refreshData();
    }

    @Override
    protected void networkUnavailable() {

    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.short_video_feedback_layout;
    }

    public static class TipoffAdapter extends BaseQuickAdapter<Tipoff, BaseViewHolder> {
        /**
         * -1 means nothing is chosen; getItemOrNull then returns null, so the getters fall back to
         * "0" and an empty name.
         */
        private int selectedPosition = -1;

        public TipoffAdapter(int layoutResId, List<Tipoff> data) {
            super(layoutResId, data);
        }

        public String getSelectedId() {
            // For example, with three reasons and selectedPosition 1, this returns the second
            // reason's id; with -1 or a position past the end, it returns "0".
            return getItemOrNull(selectedPosition) != null ? getItemOrNull(selectedPosition).getId() : "0";
        }

        public String getSelectedName() {
            return getItemOrNull(selectedPosition) != null ? getItemOrNull(selectedPosition).getName() : "";
        }

        @Override
        protected void convert(BaseViewHolder helper, Tipoff item) {
            helper.setText(R.id.tv_name, item.getName());
            // Compares against the holder's current adapter position, so after
            // notifyDataSetChanged the check mark follows selectedPosition.
            helper.setChecked(R.id.cb_icon, selectedPosition == helper.getAdapterPosition());
        }
    }
}
