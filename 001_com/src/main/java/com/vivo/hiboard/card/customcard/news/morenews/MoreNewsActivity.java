/*
 * Shows two news list pages in a ViewPager, with a pair of tab headers and a refresh button above
 * them. The tab state lives in isSelectTab, and updateTabs turns it into header colors, indicator
 * visibility, the current page and currentFragment, which every refresh call targets. Refresh
 * requests come from clicks and from NewsRefreshEvent messages delivered through EventBus between
 * onCreate and onDestroy. The time between onResume and onPause is reported as a duration event.
 */
package com.vivo.hiboard.card.customcard.news.morenews;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.BaseFragmentActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.message.NewsRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreNewsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private MoreNewsPagerAdapter pagerAdapter;
    /**
     * Backs the adapter, and its order fixes page 0 as the select fragment and page 1 as the
     * recommend fragment, which onPageSelected and updateTabs rely on.
     */
    private List<NewsListFragment> fragments;

    private NewsListFragment selectFragment;
    private NewsListFragment recommendFragment;
    /**
     * Receives every refresh call; it starts as selectFragment and is changed only by updateTabs.
     */
    private NewsListFragment currentFragment;
    private Context context;

    private LinearLayout selectLayout;
    private LinearLayout recommendLayout;

    private TextView selectText;
    private View selectIndicator;
    private TextView recommendText;
    private View recommendIndicator;
    private ImageView refreshButton;

    /**
     * Type values passed to NewsListFragment.newInstance, one for each fragment.
     */
    private final int selectTabType = 1;
    private final int recommendTabType = 2;

    private boolean isSelectTab = true;
    /**
     * Set from elapsedRealtime by onResume, and -1 until the first resume.
     */
    private long resumeTime = -1L;

    @Override
    protected void finishActivity() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context, not the activity, is kept for loading strings and colors.
        this.context = this.getApplicationContext();

        // Registration is checked first because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    private void initViews() {
        getTitleBar().setCenterText(context.getResources().getString(R.string.more_news));
        viewPager = (ViewPager)findViewById(R.id.morenews_viewpager);
        pagerAdapter = new MoreNewsPagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();

        selectLayout = (LinearLayout)findViewById(R.id.morenews_linear_select);
        recommendLayout = (LinearLayout)findViewById(R.id.morenews_linear_recommend);

        selectText = (TextView)findViewById(R.id.morenews_tv_select);
        selectIndicator = findViewById(R.id.morenews_tab_select);
        recommendText = (TextView)findViewById(R.id.morenews_tv_recommend);
        recommendIndicator = findViewById(R.id.morenews_tab_recommend);

        refreshButton = (ImageView)findViewById(R.id.news_refresh);
        // Clearing the color filter shows the refresh icon's drawable without a tint.
        refreshButton.getDrawable().setColorFilter(null);
        refreshButton.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        selectLayout.setOnClickListener(this);

        selectFragment = NewsListFragment.newInstance(selectTabType);
        recommendFragment = NewsListFragment.newInstance(recommendTabType);


        // The first tab is the current one at start, matching the pager's default page 0.
        currentFragment = selectFragment;

        fragments.add(selectFragment);
        fragments.add(recommendFragment);

        viewPager.setAdapter(pagerAdapter);
        // Swiping keeps the tab headers in sync: page 0 means the select tab, and any other page
        // means the recommend tab.
        viewPager.addOnPageChangeListener(new ViewPager.e() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                if (0 == i){
                   isSelectTab = true;
                } else {
                    isSelectTab = false;
                }
                // This also moves currentFragment, so later refreshes reach the page that is now
                // visible.
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Highlights one header in blue and greys the other, shows only that tab's indicator, and
     * points currentFragment and the pager at the matching page; isSelectTab must be set before
     * this is called.
     */
    private void updateTabs(){
        if (isSelectTab) {
            selectText.setTextColor(ContextCompat.getColor(context, R.color.morenews_blue));
            selectIndicator.setVisibility(View.VISIBLE);
            recommendText.setTextColor(ContextCompat.getColor(context, R.color.morenews_grey));
            recommendIndicator.setVisibility(View.INVISIBLE);
            currentFragment = selectFragment;
            viewPager.setCurrentItem(0);
        }else {
            recommendText.setTextColor(ContextCompat.getColor(context, R.color.morenews_blue));
            recommendIndicator.setVisibility(View.VISIBLE);
            selectText.setTextColor(ContextCompat.getColor(context, R.color.morenews_grey));
            selectIndicator.setVisibility(View.INVISIBLE);
            currentFragment = recommendFragment;
            viewPager.setCurrentItem(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickRefreshNewsMessage(NewsRefreshEvent message) {
        // Type 1 refreshes the current page with argument 3, type 2 shows a refresh hint only when
        // that fragment has hints enabled, and any other type is ignored.
        if (message.getType() == 1) {
            currentFragment.refresh(3);
        } else if (message.getType() == 2) {
            if (currentFragment.isRefreshHintEnabled()) {
                currentFragment.showRefreshHint(1);
            }
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_more_news);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_refresh:
                // Each click source passes its own value to refresh: 2 for the button, and 4 or 5
                // for the two tab headers.
                currentFragment.refresh(2);
                break;
            case R.id.morenews_linear_select:
                isSelectTab = true;
                // updateTabs runs before refresh, so the refresh reaches the fragment of the tab
                // just tapped rather than the one left behind.
                updateTabs();
                currentFragment.refresh(4);
                break;
            case R.id.morenews_linear_recommend:
                isSelectTab = false;
                updateTabs();
                currentFragment.refresh(5);
                break;
            default:
                break;
        }
    }

    /**
     * Declared as an inner class so it can read the activity's fragments list, and it serves pages
     * from that list in order.
     */
    class MoreNewsPagerAdapter extends FragmentPagerAdapter {
        public MoreNewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering refresh messages to the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long exitTime = SystemClock.elapsedRealtime();
        // The duration is in milliseconds on the elapsedRealtime clock, so changes to the wall
        // clock do not affect it; e.g. a resume at 10000 and a pause at 25500 report "15500".
        String duration = String.valueOf(exitTime - this.resumeTime);
        Map<String, String> param = new HashMap<>();
        param.put("duration", duration);
        ReportManager.getInstance().reportEvent(1, "00062|035", param);
    }
}
