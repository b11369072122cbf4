/*
 * Holds the views of a guide header and drives its banner. The constructor and updateView look up
 * the banner, close button and dot row, then attach a PlanAdapter that makes one text page from
 * each entry of the plans list, plus a page listener that recolors the dots. setPlans replaces
 * that list and asks the adapter to redraw. setIndicator rebuilds the dots on its own, so their
 * number is the count the caller passes, not the plan count.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.ui.view.BannerViewPager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.uploader.ugcuploader.bean.OperationPlan;

import java.util.ArrayList;
import java.util.List;

import provider.ContextProvider;

/**
 * The creation guide at the head of the viewer's works list: a banner of the operation plans (main
 * title and subhead a page), dots for the page shown and a close button.
 */
public class OperationPlanView {
    private final Activity activity;
    private final ContextProvider contextProvider;
    private RelativeLayout guideView;
    private BannerViewPager bannerView;
    private ImageView closeButton;
    private LinearLayout indicatorLayout;
    private final List<OperationPlan> plans = new ArrayList<>();
    private int selectedRes;
    private int unselectedRes;

    public OperationPlanView(Activity activity, RelativeLayout guideView, ContextProvider contextProvider) {
        this.activity = activity;
        this.contextProvider = contextProvider;
        updateView(guideView);
    }

    /** The header was bound again: the banner goes on in its new views. */
    public void updateView(RelativeLayout guideView) {
        this.guideView = guideView;
        bannerView = guideView.findViewById(R.id.guide_creation_banner);
        closeButton = guideView.findViewById(R.id.guide_creation_close);
        indicatorLayout = guideView.findViewById(R.id.guide_creation_indicator);
        // Each call installs a new adapter and another page listener on the banner it finds, so
        // the pages of a rebound header are built again from the shared plans list.
        bannerView.setAdapter(new PlanAdapter());
        bannerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public BannerViewPager getBannerView() {
        return bannerView;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    /** One dot a plan: selected and unselected drawables, sizes and spacing in px. */
    public void setIndicator(int width, int height, int selectedRes, int unselectedRes, int marginTop,
                             int selectedWidth, int selectedHeight, int marginBottom, int spacing, int count) {
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            // Spacing goes only between dots, as the first has no start margin: with count 3 and
            // spacing 8 the start margins are 0, 8, 8.
            lp.setMarginStart(i == 0 ? 0 : spacing);
            lp.topMargin = marginTop;
            lp.bottomMargin = marginBottom;
            dot.setLayoutParams(lp);
            indicatorLayout.addView(dot);
        }
        // Marks the page already shown, since no page change may follow to do it.
        selectIndicator(bannerView.getCurrentItem());
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // A position with no dot leaves every dot unselected; before setIndicator runs both
            // drawables are 0, which clears the background.
            indicatorLayout.getChildAt(i).setBackgroundResource(i == position ? selectedRes : unselectedRes);
        }
    }

    public void setPlans(List<OperationPlan> list) {
        plans.clear();
        if (list != null) {
            plans.addAll(list);
        }
        if (bannerView.getAdapter() != null) {
            bannerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns the list the adapter reads, not a copy.
     */
    public List<OperationPlan> getPlans() {
        return plans;
    }

    private class PlanAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return plans.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            OperationPlan plan = plans.get(position);
            TextView page = new TextView(activity);
            // A plan with a null subhead shows only its main title; otherwise the subhead goes on
            // a second line.
            page.setText(plan.mSubhead == null ? plan.mMainTitle : plan.mMainTitle + "\n" + plan.mSubhead);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page on
            // notifyDataSetChanged, so the texts from setPlans show at once.
            return POSITION_NONE;
        }
    }
}
