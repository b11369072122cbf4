package com.quadedor.vv.online.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Supplies and binds the pages of a BannerAdapter and hears their clicks.
 */
public interface BannerListener {

    View createView(ViewGroup container);

    void bindView(List dataList, int position, View itemView);

    void onItemClick(List dataList, int position, View view);
}
