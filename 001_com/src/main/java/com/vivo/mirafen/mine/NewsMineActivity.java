/*
 * Builds the mine page's whole view tree in code, with no layout file for the screen itself.
 * onCreate reads the extras first, then initViews creates the tabs and fragments and attaches the
 * pager. Select-mode state (mIsSelectMode, mAllSelected, mSelectedCount) is kept here and shared
 * with the current tab's fragment. Title-bar and delete-bar clicks are forwarded to that fragment,
 * and the public members below are how the lists report back. BlurHelper stores each tab's
 * scroll-under-title progress and redraws the title divider for whichever tab is on screen.
 */
package com.vivo.mirafen.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.ScrollBlurCallback;
import com.vivo.mirafen.mine.adapter.NewsMinePageAdapter;
import com.vivo.mirafen.mine.fragment.NewsMineCollectionFragment;
import com.vivo.mirafen.mine.fragment.NewsMineCommentFragment;
import com.vivo.mirafen.mine.fragment.NewsMineFragment;
import com.vivo.mirafen.mine.fragment.NewsMineHistoryFragment;
import com.vivo.mirafen.mine.fragment.NewsMineLikeFragment;
import com.vivo.mirafen.mine.fragment.NewsMineShareFragment;
import com.vivo.mirafen.news.R;
import com.vivo.widget.toolbar.LinearMenuView;

import java.util.ArrayList;

import app.log.AppLog;

/**
 * The "mine" page: a title bar (NewsMineTitleLayout), a row of tabs and a pager holding the
 * history / collection / share / comment / like lists (NewsMine*Fragment), plus the select mode
 * used to delete items (the title turns into "cancel / N selected" and a delete bar appears).
 *
 * Started with the extras "index" (tab to open, TabType index), "picture_mode" (0 = no pictures,
 * 1 = pictures), "origin" (1 = mine center, 2 = settings) and "source_pkg" (calling package; the
 * weather app gets the three-tab layout collection / comment / like).
 */
public class NewsMineActivity extends FragmentActivity implements ScrollBlurCallback {
    private static final String TAG = "NewsMineActivity";
    private static final String WEATHER_PKG = "com.vivo.weather";

    private NewsMineTitleLayout mTitleLayout;
    private LinearLayout mTopBlurViewGroup;
    private LinearLayout mTabStrip;
    private ViewPager2 mViewPager;
    private LinearMenuView mDeleteBar;
    private TextView mDeleteButton;
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private final ArrayList<TextView> mTabViews = new ArrayList<>();
    private final BlurHelper mBlurHelper = new BlurHelper();
    private final DeleteMenu mDeleteMenu = new DeleteMenu();

    private int mCurrentTab;
    private int mTargetTabIndex;
    private int mPictureMode = 1;
    private int mOrigin;
    private String mSourcePkg;
    private boolean mIsSelectMode;
    private boolean mAllSelected;
    private int mSelectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initViews, because buildTabs passes mPictureMode to every
        // fragment and the initial tab comes from mTargetTabIndex.
        readIntent(getIntent());
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void readIntent(Intent intent) {
        // With no intent the defaults stay: tab 0, picture mode 1, origin 0 and no source package.
        if (intent == null) {
            return;
        }
        // If reading an extra throws, fields read before it keep their new values and the rest
        // keep their defaults.
        try {
            mTargetTabIndex = intent.getIntExtra("index", 0);
            mPictureMode = intent.getIntExtra("picture_mode", 1);
            mOrigin = intent.getIntExtra("origin", 0);
            mSourcePkg = intent.getStringExtra("source_pkg");
        } catch (Exception e) {
            AppLog.error(TAG, "readIntent error", e);
        }
        AppLog.debug(TAG, "readIntent index = " + mTargetTabIndex + ", origin = " + mOrigin + ", source = " + mSourcePkg);
    }

    /**
     * TextUtils.equals returns false for a null mSourcePkg, so a missing "source_pkg" extra gives
     * the five-tab layout.
     */
    private boolean isWeatherSource() {
        return TextUtils.equals(WEATHER_PKG, mSourcePkg);
    }

    private void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // Title bar and tab strip sit in one group so getTopBlurViewGroup can hand out both
        // together as the area the lists blur under.
        mTopBlurViewGroup = new LinearLayout(this);
        mTopBlurViewGroup.setOrientation(LinearLayout.VERTICAL);
        mTitleLayout = new NewsMineTitleLayout(this);
        mTopBlurViewGroup.addView(mTitleLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTabStrip = new LinearLayout(this);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        mTopBlurViewGroup.addView(mTabStrip, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mTopBlurViewGroup, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mViewPager = new ViewPager2(this);
        // Height 0 with weight 1 makes the pager take all the space left between the top group and
        // the delete bar.
        root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mDeleteBar = new LinearMenuView(this);
        mDeleteBar.setGravity(Gravity.CENTER);
        mDeleteButton = new TextView(this);
        mDeleteButton.setText(R.string.delete);
        mDeleteButton.setGravity(Gravity.CENTER);
        // Delete acts only on the fragment of the tab on screen; getCurrentFragment is null for a
        // page that is not a NewsMineFragment, and then nothing happens.
        mDeleteButton.setOnClickListener(v -> {
            NewsMineFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.deleteSelected();
            }
        });
        mDeleteBar.addView(mDeleteButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDeleteBar.setVisibility(View.GONE);
        root.addView(mDeleteBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        mTitleLayout.setReturnClickListener(v -> finish());
        mTitleLayout.setEditImgClickListener(v -> {
            NewsMineFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.enterSelectMode();
            }
        });
        // Cancel goes through the fragment so it can drop its own selection. When there is no
        // fragment, the activity still leaves select mode itself so the title bar is not stuck.
        mTitleLayout.setSelectCancelClickListener(v -> {
            NewsMineFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.exitSelectMode();
            } else {
                exitSelectMode();
            }
        });
        mTitleLayout.setTitleClickListener(v -> {
            NewsMineFragment fragment = getCurrentFragment();
            if (fragment == null) {
                return;
            }
            // The title acts as a select-all toggle. mAllSelected is flipped before the fragment
            // is told, and "select none" is shown only on the select-all branch.
            if (mAllSelected) {
                mAllSelected = false;
                fragment.cancelAllSelection();
            } else {
                mAllSelected = true;
                mTitleLayout.showSelectNone();
                fragment.selectAllItems();
            }
        });

        // buildTabs must fill mFragments before the adapter is created, and before the offscreen
        // limit reads mFragments.size().
        buildTabs();
        mViewPager.setAdapter(new NewsMinePageAdapter(this, mFragments));
        // The limit equals the tab count (5, or 3 for the weather app), so every tab's fragment
        // stays attached while the user pages.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // mCurrentTab still holds the old page here, so the old tab's fragment leaves
                // select mode before the field moves to the new position.
                if (mIsSelectMode && position != mCurrentTab) {
                    NewsMineFragment old = getFragment(mCurrentTab);
                    if (old != null) {
                        old.exitSelectMode();
                    }
                }
                // This must be set before updateTabSelection and getCurrentFragment, since both
                // read mCurrentTab.
                mCurrentTab = position;
                updateTabSelection();
                NewsMineFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    fragment.updateEditImage();
                    fragment.reportExposure();
                }
            }
        });
        // Clamps the requested tab into range. For example, index 4 with the three weather tabs
        // gives 2, and -1 gives 0.
        int target = Math.max(0, Math.min(mTargetTabIndex, mFragments.size() - 1));
        mCurrentTab = target;
        // The jump is not animated. updateTabSelection is called directly because for target 0 the
        // pager is already on that page.
        mViewPager.setCurrentItem(target, false);
        updateTabSelection();
    }

    private void buildTabs() {
        if (isWeatherSource()) {
            // The weather app gets the three-tab layout of TabType.getIndex(true): collection at 0,
            // comment at 1, like at 2.
            addTab(NewsMineCollectionFragment.newInstance(mPictureMode, TabType.COLLECTION.getIndex(true)), R.string.news_mine_tab_collection);
            addTab(NewsMineCommentFragment.newInstance(mPictureMode, TabType.COMMENT.getIndex(true)), R.string.news_mine_tab_comment);
            addTab(NewsMineLikeFragment.newInstance(mPictureMode, TabType.LIKE.getIndex(true)), R.string.news_mine_tab_like);
            return;
        }
        addTab(NewsMineHistoryFragment.newInstance(mPictureMode, TabType.HISTORY.getIndex()), R.string.news_mine_tab_history);
        addTab(NewsMineCollectionFragment.newInstance(mPictureMode, TabType.COLLECTION.getIndex()), R.string.news_mine_tab_collection);
        addTab(NewsMineShareFragment.newInstance(mPictureMode, TabType.SHARE.getIndex()), R.string.news_mine_tab_share);
        addTab(NewsMineCommentFragment.newInstance(mPictureMode, TabType.COMMENT.getIndex()), R.string.news_mine_tab_comment);
        addTab(NewsMineLikeFragment.newInstance(mPictureMode, TabType.LIKE.getIndex()), R.string.news_mine_tab_like);
    }

    private void addTab(Fragment fragment, int titleRes) {
        // The position is taken before the add, so it equals the fragment's index and the click
        // handler opens the matching page.
        final int position = mFragments.size();
        mFragments.add(fragment);
        TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.news_mine_layout_tab_text, mTabStrip, false);
        tab.setText(titleRes);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(v -> {
            // Tab clicks are ignored in select mode, just as enterSelectMode turns off swiping.
            if (!mIsSelectMode) {
                mViewPager.setCurrentItem(position, true);
            }
        });
        // Zero width with weight 1 splits the strip evenly among the tabs.
        mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mTabViews.add(tab);
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setSelected(i == mCurrentTab);
        }
        // Reapplies the blur so the divider shows the newly selected tab's own scroll progress,
        // not the previous tab's.
        mBlurHelper.apply();
    }

    private NewsMineFragment getFragment(int position) {
        if (position < 0 || position >= mFragments.size()) {
            return null;
        }
        Fragment fragment = mFragments.get(position);
        // Pages that are not NewsMineFragment give null; every caller treats null as "nothing to
        // forward".
        return fragment instanceof NewsMineFragment ? (NewsMineFragment) fragment : null;
    }

    private NewsMineFragment getCurrentFragment() {
        return getFragment(mCurrentTab);
    }

    @Override
    public void onBackPressed() {
        // In select mode, back only leaves select mode, the same way as the cancel button, and the
        // activity stays open.
        if (mIsSelectMode) {
            NewsMineFragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.exitSelectMode();
            } else {
                exitSelectMode();
            }
            return;
        }
        super.onBackPressed();
    }

    // ---- members used by the fragments and adapters ----

    /** Position of the tab shown now (TabType index, or TabType.getIndex(true) for the weather app). */
    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** The tab asked for by the "index" extra. */
    public int getTargetTabIndex() {
        return mTargetTabIndex;
    }

    public int getOrigin() {
        return mOrigin;
    }

    public String getSourcePkg() {
        return mSourcePkg;
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    /** Same flag as isSelectMode, under the name the comment list uses. */
    public boolean isEditMode() {
        return mIsSelectMode;
    }

    /** Called by the comment list after reloading while editing: keeps the edit title in step. */
    public void updateEditMode(boolean editMode) {
        // Three cases: entering while not editing starts select mode; staying in edit mode
        // re-sends the stored count to refresh the title; leaving exits select mode only if it was
        // on.
        if (editMode) {
            if (!mIsSelectMode) {
                enterSelectMode();
            } else {
                updateSelectedCount(mSelectedCount);
            }
        } else if (mIsSelectMode) {
            exitSelectMode();
        }
    }

    /** Switches the title bar to "cancel / choose items", locks the pager and shows the delete bar. */
    public void enterSelectMode() {
        mIsSelectMode = true;
        mAllSelected = false;
        mSelectedCount = 0;
        mTitleLayout.enterTitleEditMode();
        mTitleLayout.updateTitle(0);
        mViewPager.setUserInputEnabled(false);
        mDeleteBar.setVisibility(View.VISIBLE);
        // The delete button starts disabled because nothing is selected yet; callers re-enable it
        // through getDeleteMenu.
        mDeleteMenu.v(false);
    }

    /** Back to the normal title bar, pager unlocked, delete bar hidden. */
    public void exitSelectMode() {
        mIsSelectMode = false;
        mAllSelected = false;
        mSelectedCount = 0;
        mTitleLayout.showNormalLayout();
        mViewPager.setUserInputEnabled(true);
        mDeleteBar.setVisibility(View.GONE);
    }

    public void updateSelectedCount(int count) {
        mSelectedCount = count;
        // A count of 0 clears mAllSelected, so the next title click selects everything again
        // instead of cancelling.
        if (count == 0) {
            mAllSelected = false;
        }
        // Outside select mode the count is still stored, but the title is left alone.
        if (mIsSelectMode) {
            mTitleLayout.updateTitle(count);
        }
    }

    public void showEditImage() {
        mTitleLayout.showOrHideEditImg(true);
    }

    public void hideEditImage() {
        mTitleLayout.showOrHideEditImg(false);
    }

    public DeleteMenu getDeleteMenu() {
        return mDeleteMenu;
    }

    /** The view group above the lists (title bar and tabs) that the lists blur under. */
    public View getTopBlurViewGroup() {
        return mTopBlurViewGroup;
    }

    public BlurHelper getBlurHelper() {
        return mBlurHelper;
    }

    /** The comment list reaches the same per-tab blur state through this name. */
    public BlurHelper getTabHelper() {
        return mBlurHelper;
    }

    @Override
    public void onScrollTopCalculated(float progress) {
        // The progress is credited to the tab on screen now, since only the visible list reports
        // its scroll.
        mBlurHelper.p(mCurrentTab, progress);
    }

    @Override
    public void onScrollBottomCalculated(float progress) {
    }

    /**
     * Keeps the top blur progress (0..1) of every tab's list and shows the title divider for the
     * tab on screen when its list is scrolled under the title.
     */
    public class BlurHelper {
        private final ArrayList<Float> progress = new ArrayList<>();

        public void p(int position, float blurProgress) {
            if (position < 0) {
                return;
            }
            // Pads with zeros so positions may arrive in any order. For example, p(3, 0.5f) on an
            // empty list adds four zeros, then sets index 3 to 0.5.
            while (progress.size() <= position) {
                progress.add(0f);
            }
            progress.set(position, blurProgress);
            // Only a report for the tab on screen redraws; the others are stored until their tab
            // is selected.
            if (position == mCurrentTab) {
                apply();
            }
        }

        void apply() {
            // apply can run before initViews has created the title bar, so that case is skipped.
            if (mTitleLayout == null) {
                return;
            }
            // A tab that has never reported reads as 0, which hides the divider.
            float value = mCurrentTab < progress.size() ? progress.get(mCurrentTab) : 0f;
            mTitleLayout.setTitleDividerAlpha(value);
            mTitleLayout.setTitleDividerVisibility(value > 0f);
        }
    }

    /** The delete bar shown in select mode; v(enabled) turns its delete button on or off. */
    public class DeleteMenu {
        public void v(boolean enabled) {
            if (mDeleteButton != null) {
                mDeleteButton.setEnabled(enabled);
                // A disabled button is drawn at 30% opacity so it looks greyed out.
                mDeleteButton.setAlpha(enabled ? 1f : 0.3f);
            }
        }
    }
}
