/*
 * Shows a bottom popup with a title and a list of ad item beans, plus a close icon that dismisses
 * it. The constructor copies the caller's list into the popup's own list. `initPopupContent`
 * overrides the `BottomPopupView` hook and does the binding: it sets the title text, feeds the
 * list to a `UgcAdPopAdapter`, and attaches that adapter to a vertical `RecyclerView`. `setTitle`
 * must be called before content initialization, because `mTitle` is read only there.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.R;

import java.util.ArrayList;
import java.util.List;

import utils.ResourceUtils;

public class AdSixInfoPopupView extends BottomPopupView {

    private List<UgcAdPopItemBean> mDataList = new ArrayList<>();
    private Context mContext;
    /**
     * Starts as the string resource and is replaced only through `setTitle`.
     */
    private String mTitle = ResourceUtils.getString(R.string.kxk_ad_render_detail);

    public AdSixInfoPopupView(@NonNull Context context) {
        this(context, null);
    }

    public AdSixInfoPopupView(@NonNull Context context, List<UgcAdPopItemBean> list) {
        super(context);
        mContext = context;
        // A null list leaves the popup empty. Copying into `mDataList` means later changes to the
        // caller's list are not shown.
        if (list != null) {
            mDataList.addAll(list);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kxk_ad_render_item_permission;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        TextView adName = findViewById(R.id.ad_name);
        adName.setText(mTitle);
        RecyclerView recyclerView = findViewById(R.id.ad_recycleview);
        UgcAdPopAdapter ugcAdPopAdapter = new UgcAdPopAdapter(mContext, mDataList);
        recyclerView.setAdapter(ugcAdPopAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ugcAdPopAdapter.notifyDataSetChanged();
        findViewById(R.id.close_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title){
        mTitle = title;
    }

}
