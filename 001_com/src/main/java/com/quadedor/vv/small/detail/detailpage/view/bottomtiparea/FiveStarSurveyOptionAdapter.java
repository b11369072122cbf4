/*
 * List adapter for five-star survey options that registers one FullPlayerApi item delegate, built
 * from the option count and the shared pager helper.
 */
package com.quadedor.vv.small.detail.detailpage.view.bottomtiparea;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import utils.ListUtils;

import java.util.List;

/**
 * description：底部五星调研选项局部刷新 adapter
 */
public class FiveStarSurveyOptionAdapter extends MultiItemTypeAdapter<SurveyOptionItem> {

    public FiveStarSurveyOptionAdapter(Context context, List<SurveyOptionItem> list, ShareCacheManager PagerHelper) {
        super(context, list);
        // With a null or empty list no item delegate is registered.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        FullPlayerApi fullPlayerApi = new FullPlayerApi(list.size(), PagerHelper);
        addItemViewDelegate(fullPlayerApi);
    }
}
