/*
 * Builds, in its constructor, the hot-rank page fragments and their titles for the popup's pager:
 * one fragment per enabled show type, remembering which one matches applyType as the tab to open
 * on. fragments and pageTitles are parallel lists, filled together by addTabFragment and emptied
 * together by releaseFragments. After release, getCount is 0 and getItemPosition reports
 * POSITION_NONE, so the pager drops its pages. getItem and getPageTitle return null for positions
 * out of range instead of throwing.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.small.SmallVideoManager;

import tabconfig.TabConfigManager;

import java.util.ArrayList;
import java.util.List;

import extra.ExtraArgsProvider;

public class HotRankBottomTabAdapter extends FragmentStatePagerAdapter {
    /**
     * Index i of pageTitles holds the title of the fragment at index i here.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    /**
     * Position within fragments of the tab matching applyType; it stays 0 when none matches.
     */
    private int currentIndex;

    public HotRankBottomTabAdapter(FragmentManager fm, String articleId, long videoTime, long videoPlayCount, String from,
                                   int hotListFrom, int applyType, HotRankDataConfig hotRankDataConfig, int applyIndex,
                                   int pageFrom, String type) {
        super(fm);
        fragments.clear();
        pageTitles.clear();
        initTabs(articleId, videoTime, videoPlayCount, from,
                hotListFrom, applyType, hotRankDataConfig, applyIndex,
                pageFrom, type);
    }

    private void initTabs(String articleId, long videoTime, long videoPlayCount, String from,
                          int hotFrom, int applyType, HotRankDataConfig hotRankDataConfig,
                          int applyIndex, int mPageFrom, String type) {

        // Single-tab sources get only show type 0, whatever applyType is. For example, pageFrom 10
        // with applyType 4 gives one unhighlighted tab, passed 0 for hotFrom and applyIndex, with
        // currentIndex 0.
        if (mPageFrom == 644
                || mPageFrom == 10
                || ExtraArgsProvider.isSingleTabSource(mPageFrom, type)
        ) {
            //只添加一个Tab
            addTabFragment(articleId, videoTime, videoPlayCount,
                    from, hotFrom,
                    hotRankDataConfig, applyIndex,
                    0, applyType);
            return;
        }

        //按顺序添加全部Tab
        addTabFragment(articleId, videoTime, videoPlayCount,
                from, hotFrom,
                hotRankDataConfig, applyIndex,
                0, applyType);
        // Tabs follow the show-type order 0, 4, 1, 5, 2, 3, and disabled types are skipped, so
        // positions shift. With type 4 disabled and applyType 5, the list is 0, 1, 5, 2, 3 and
        // currentIndex becomes 2.
        addTabFragment(articleId, videoTime, videoPlayCount,
                from, hotFrom,
                hotRankDataConfig, applyIndex,
                4, applyType);
        addTabFragment(articleId, videoTime, videoPlayCount,
                from, hotFrom,
                hotRankDataConfig, applyIndex,
                1, applyType);
        addTabFragment(articleId, videoTime, videoPlayCount,
                from, hotFrom,
                hotRankDataConfig, applyIndex,
                5, applyType);
        addTabFragment(articleId, videoTime, videoPlayCount,
                from, hotFrom, hotRankDataConfig,
                applyIndex, 2, applyType);
        addTabFragment(articleId, videoTime, videoPlayCount,
                from, hotFrom,
                hotRankDataConfig, applyIndex,
                3, applyType);
    }

    private void addTabFragment(String articleId, long videoTime, long videoPlayCount,
                                String from, int hotFrom, HotRankDataConfig hotRankDataConfig,
                                int applyIndex, int showType, int applyType) {
        // A disabled show type adds neither a fragment nor a title, which keeps the two lists the
        // same length.
        if (TabConfigManager.getInstance().isTabEnabled(showType)) {
            // Only the tab matching applyType receives the caller's hotFrom and applyIndex; every
            // other tab gets 0 for both.
            boolean needHighlight = showType == applyType;
            HotRankBottomPopupFragment fragment = HotRankBottomPopupFragment.newInstance(
                    articleId, videoTime, videoPlayCount, from, needHighlight ? hotFrom : 0,
                    showType, needHighlight ? applyIndex : 0, applyType);
            fragment.setDataConfig(hotRankDataConfig);
            fragments.add(fragment);
            pageTitles.add(SmallVideoManager.getInstance().getHotRankTitle(showType));
            // The six show types are distinct, so at most one tab matches and currentIndex ends at
            // its position.
            currentIndex = needHighlight ? fragments.size() - 1 : currentIndex;
        }
    }

    /**
     * Releases each page fragment first, then empties both lists so the count drops to 0.
     */
    public void releaseFragments() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof HotRankBottomPopupFragment) {
                    ((HotRankBottomPopupFragment) fragment).release();
                }
            }
            fragments.clear();
        }
        if (pageTitles != null) {
            pageTitles.clear();
        }
    }

    public void setFragmentListener(HotRankBottomPopupFragment.OnRankActionListener onRankActionListener) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof HotRankBottomPopupFragment) {
                ((HotRankBottomPopupFragment) fragment).setRankListener(onRankActionListener);
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns null rather than throwing for an index outside the list, including after
     * releaseFragments.
     */
    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && fragments != null && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    /**
     * A fragment still listed keeps its index; one no longer listed gets POSITION_NONE, so
     * notifyDataSetChanged removes it from the pager.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (object instanceof Fragment) {
            if (fragments.contains(object)) {
                return fragments.indexOf(object);
            }
            return PagerAdapter.POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && pageTitles != null && position < pageTitles.size()) {
            return pageTitles.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The empty body replaces the base adapter's handling, so a page the pager leaves keeps its
     * fragment instance, and getItem hands that same instance back later.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
