/*
 * List popup that shows KNAdPopItemBean rows under a title supplied by the caller. The rows are
 * built right after the base class inflates rootView. initViews caps the sheet at three quarters
 * of the screen height, pads it above the navigation bar, and gives it a background rounded at the
 * top and colored for the current night mode. It also wires the cancel view to dismiss and fills
 * the RecyclerView through KNAdPopAdapter. Any night-mode change closes the popup instead of
 * recoloring it.
 */
package com.quadedor.news.ad.sixelements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.utils.ScreenUtils;
import com.quadedor.news.base.view.KNLinearLayout;
import com.quadedor.news.base.view.ThrottledClickListener;
import com.quadedor.news.bundle.R;

import utils.StatusBarUtils;

import java.util.List;

import app.log4.NightModeHelper;

/**
 * 开发者/版本/功能/权限等通用的列表弹窗
 */
public class ElementListPopup extends BasePopupWindow {

    public ElementListPopup(Context context,
                            ViewGroup parentView,
                            List<KNAdPopItemBean> list,
                            String title) {
        super(context, parentView);
        initViews(list, title);
    }


    @SuppressLint("NotifyDataSetChanged")
    private void setupRecyclerView(RecyclerView rvList, List<KNAdPopItemBean> list) {
        if (rvList == null) {
            return;
        }

        // The adapter keeps a reference to the list as passed in and reads rows from it.
        KNAdPopAdapter adapter = new KNAdPopAdapter(context, list);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        adapter.notifyDataSetChanged();
    }


    private void initViews(List<KNAdPopItemBean> list, String title) {
        if (rootView == null) {
            return;
        }

        KNLinearLayout llRoot = rootView.findViewById(R.id.kn_ad_element_root_view);
        // Example: a 2400 px screen gives an 1800 px cap; multiplying before dividing leaves
        // integer rounding to the last step.
        llRoot.setMaxHeight(ScreenUtils.getScreenHeight() * 3 / 4);
        // Bottom padding is added only when the navigation bar has a height, so the last rows
        // aren't drawn under it.
        if (StatusBarUtils.getNavigationBarHeight() > 0) {
            llRoot.setPadding(0, 0, 0, StatusBarUtils.getNavigationBarHeight());
        }

        // 设置顶部圆角
        float radius = RoundedCornerUtils.getCornerRadius(6);
        Drawable drawable = RoundedCornerUtils.createRoundedDrawableWithRadii(context,
                new float[] {
                        radius,
                        radius,
                        radius,
                        radius,
                        0,
                        0,
                        0,
                        0
                },
                NightModeUtils2.isNightModeActive(context) ?
                        ResourceUtils.getColorValue(R.color.kn_base_color_bg_page_secondary_dark) :
                        ResourceUtils.getColorValue(R.color.kn_base_color_bg_page_secondary_light));
        llRoot.setBackground(drawable);

        TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
        dialogTitle.setText(title);

        View cancelView = rootView.findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                dismiss();
            }
        });

        // The RecyclerView is looked up inside llRoot; if the view is missing, it reaches
        // setupRecyclerView as null and is skipped.
        setupRecyclerView(llRoot.findViewById(R.id.kn_ad_element_rv), list);

        NightModeHelper.Companion.addNightModeListener(llRoot, this::onVisibilityChanged);
    }

    /**
     * nightModeOn is ignored: switching either way closes the popup.
     */
    private void onVisibilityChanged(boolean nightModeOn) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kn_ad_layout_six_element_dialog;
    }
}
