/*
 * Recycler adapter for survey option rows. When the option list is non-empty, it registers a
 * single PlayerTracker item delegate that receives the click listener; with an empty or null list,
 * no delegate is added.
 */
package com.quadedor.vv.small.survey.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.SurveyOptionItem;
import com.quadedor.vv.small.survey.ItemClickListener;

import utils.ListUtils;

import java.util.List;

import delegate.PlayerTracker;

/**
 * 资讯问卷 Adapter
 */
public class InformationSurveyOptionAdapter extends MultiItemTypeAdapter<SurveyOptionItem> {

    public InformationSurveyOptionAdapter(Context context, List<SurveyOptionItem> datas, ItemClickListener listener) {
        super(context, datas);
        if (ListUtils.isEmpty(datas)) return;
        addItemViewDelegate(new PlayerTracker(context, listener));
    }
}
