/*
 * Shows the user's collected words grouped by lexicon type, with one list page per type in a
 * tabbed pager, and lets the user select and delete words. initViews builds the pages from the
 * model's collected-word map through loadFragments. When nothing is collected it shows a one-time
 * guide instead, and a hint on later visits. The static mode field (normal, edit, no data) is the
 * state every handler reads. Title buttons, tab changes, the back key and deletion set it, then
 * call updateTitleState and refreshCount to redraw the title bar, the bottom delete bar and the
 * count label for currentFragment.
 */
package com.vivo.hiboard.card.customcard.word.collection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.common.BbkTitleView;
import com.vivo.common.MarkupView;
import com.vivo.mirafen.BaseFragmentActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.aidl.WordInfo;
import com.vivo.hiboard.card.customcard.word.widget.CollectionTabView;
import com.vivo.hiboard.model.AppletAccountModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CollectionActivity extends BaseFragmentActivity {
    private TextView hintView;
    private ViewGroup contentContainer;
    private FrameLayout guideView;
    private TextView countView;
    private CollectionTabView tabView;
    private ViewPager viewPager;
    /**
     * The page now on screen; every handler works on its word list. It stays null when no lexicon
     * type has collected words.
     */
    private WordListFragment currentFragment;
    private SharedPreferences prefs;
    private MarkupView markupView;
    private Button leftButton = null;
    private CollectionPresenter presenter;
    private AlertDialog.Builder deleteDialogBuilder = null;

    /**
     * Defaults to true when absent, which means the guide has not been shown yet; initViews writes
     * false the first time it shows the guide.
     */
    private final String firstLoadPrefKey = "pref_is_collectionbook_first_load";
    private AlertDialog deleteDialog = null;
    /**
     * Whether every word on the current page is checked; it decides whether the left title button
     * selects all or clears all. updateTitleState recomputes it from the actual checks.
     */
    private boolean allSelected = false;
    /**
     * Static, so one value is held for the class; each handler below sets it before calling
     * updateTitleState.
     */
    public static int mode = 0; // 0 means normal, 1 means edit, 2 means no data

    /**
     * Position, in the ascending list of lexicon types, of the page whose type matches the
     * intent's lexiconType extra; stays 0 when none matches.
     */
    private int initialTabIndex = 0;

    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(null);
        // The presenter is created before initViews so that it exists before any view or listener
        // is set up.
        presenter = new CollectionPresenter(this);
        initViews();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.word_collection_main);
    }

    /**
     * Wires the title buttons, the delete bar and the tab listener first, then loads the pages and
     * picks one of three layouts: guide, hint or pager.
     */
    public void initViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(CollectionActivity.this);
        contentContainer = (ViewGroup) findViewById(R.id.word_content);
        guideView = (FrameLayout) findViewById(R.id.word_guide);
        hintView = (TextView) findViewById(R.id.word_hint);
        countView = (TextView) findViewById(R.id.word_count);
        tabView = (CollectionTabView) findViewById(R.id.word_tabview);
        viewPager = (ViewPager) findViewById(R.id.word_viewpager);

        markupView = (MarkupView) findViewById(R.id.word_markup_view);
        // The delete bar is built but hidden; updateTitleState shows it only in edit mode.
        markupView.initDeleteLayout();
        markupView.setVisibility(View.GONE);

        leftButton = markupView.getLeftButton();
        leftButton.setText(getString(R.string.delete));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion always goes through the confirmation dialog first.
                showDeleteConfirm();
            }
        });
        getTitleView().setCenterText(getString(R.string.collection));
        getTitleView().setRightButtonText(getString(R.string.edit));
        getTitleView().showRightButton();
        getTitleView().setRightButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between normal and edit; in no-data mode (2) mode is left unchanged.
                // Either way, every check on the current page is cleared, so a new edit session
                // starts with nothing selected.
                if (mode == 1) {
                    mode = 0;
                } else if (mode == 0) {
                    mode = 1;
                    allSelected = false;
                }

                for (WordInfo info : currentFragment.getWords()) {
                    info.setChecked(false);
                }
                currentFragment.getAdapter().notifyDataSetChanged();
                updateTitleState();
            }
        });

        getTitleView().setLeftButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit mode the left button is select all / clear all for the current page; in
                // any other mode it closes the screen.
                if (mode == 1) {
                    if (allSelected) {
                        for (WordInfo info : currentFragment.getWords()) {
                            info.setChecked(false);
                        }
                        allSelected = false;
                    } else {
                        for (WordInfo info : currentFragment.getWords()) {
                            info.setChecked(true);
                        }
                        allSelected = true;
                    }
                    currentFragment.getAdapter().notifyDataSetChanged();
                } else {
                    finish();
                }
                // updateTitleState recounts the checks and resets allSelected and the button label
                // to match them.
                updateTitleState();
            }
        });

        tabView.setOnPageChangeListener(new CollectionTabView.PageChangeListener() {
            @Override
            public void onPageSelected2(int i) {
                // Switching tabs leaves edit mode: the new page's list decides normal or no-data,
                // and the selection state is reset.
                currentFragment = (WordListFragment) pagerAdapter.getItem(i);
                currentFragment.getAdapter().notifyDataSetChanged();
                if (currentFragment.getWords() == null || currentFragment.getWords().size() <= 0) {
                    mode = 2;
                } else {
                    mode = 0;
                }
                allSelected = false;
                updateTitleState();
                // refreshCount also attaches the selection listener to the newly shown page.
                refreshCount();
            }

            @Override
            public void onPageScrolled2(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged2(int i) {

            }
        });

        // loadFragments also sets the tab titles and initialTabIndex, so it must run before
        // setCurrentItem below.
        List<Fragment> fragments = loadFragments();

        // No lexicon type has collected words, so mode becomes no-data and either the guide or the
        // hint is shown.
        if (fragments.size() == 0) {
            mode = 2;
            boolean isFirstLoad = prefs.getBoolean(firstLoadPrefKey, true);
            // Example: on the first empty visit the guide shows and false is stored; on the next
            // empty visit the hint shows instead.
            if (isFirstLoad) {
                hintView.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                guideView.setVisibility(View.VISIBLE);
                guideView.bringToFront();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(firstLoadPrefKey, false);
                editor.apply();
            } else {
                hintView.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                guideView.setVisibility(View.GONE);
                hintView.bringToFront();
            }
        } else {
            mode = 0;
            hintView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            contentContainer.bringToFront();
            // Only this branch creates pagerAdapter, so code that reads it runs only after pages
            // exist.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(initialTabIndex);
            // currentFragment is taken from the pager so handlers have a page; the tab listener
            // replaces it on each page change.
            currentFragment = (WordListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        }
    }

    /**
     * Sets the count label from the current page's size, e.g. 12 words gives collection_size
     * formatted with 12. It also registers a listener so that checking a word re-runs
     * updateTitleState. In no-data mode it only hides the label and does not touch
     * currentFragment.
     */
    private void refreshCount() {
        if (mode != 2) {
            countView.setVisibility(View.VISIBLE);
            int size = currentFragment.getWords().size();
            String text = getString(R.string.collection_size, size);
            countView.setText(text);
            currentFragment.setListener(new WordListFragment.WordListListener() {
                @Override
                public void onSelectionChanged() {
                    updateTitleState();
                }
            });
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the title bar and delete bar for the current mode; edit mode also derives the
     * selection state from the current page.
     */
    private void updateTitleState() {
        if (mode == 1) {
            markupView.setVisibility(View.VISIBLE);
            getTitleView().setRightButtonText(getString(R.string.cancel));
            getTitleView().showRightButton();

            // Example: 3 of 5 words checked enables delete, labels the left button select all and
            // puts 3 in the title. 5 of 5 labels it revert all and sets allSelected.
            int selectdCount = 0;
            if (currentFragment != null) {
                for (int i = 0; i < currentFragment.getWords().size(); i++) {
                    if (currentFragment.getWords().get(i).isChecked()) {
                        selectdCount++;
                    }
                }

                if (selectdCount == 0) {
                    leftButton.setEnabled(false);
                } else {
                    leftButton.setEnabled(true);
                }

                // An empty page also matches here, since 0 equals 0.
                if (selectdCount == currentFragment.getWords().size()) {
                    allSelected = true;
                    getTitleView().setLeftButtonText(getString(R.string.revert_all));
                } else {
                    allSelected = false;
                    getTitleView().setLeftButtonText(getString(R.string.select_all));
                }

                getTitleView().setCenterText(getString(R.string.collection_has_selected, selectdCount));
            }
        } else if (mode == 0) {
            markupView.setVisibility(View.GONE);
            getTitleView().setRightButtonText(getString(R.string.edit));
            getTitleView().showRightButton();
            // Normal and no-data modes both restore the back icon on the left button. No-data mode
            // also hides the edit button, because there is nothing to edit.
            getTitleView().setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
            getTitleView().setCenterText(getString(R.string.collection));
        } else if (mode == 2) {
            markupView.setVisibility(View.GONE);
            getTitleView().setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
            getTitleView().hideRightButton();
            getTitleView().setCenterText(getString(R.string.collection));
        }
    }

    private void showDeleteConfirm() {
        // The builder is made once and reused; each call creates and shows a new dialog from it.
        if (deleteDialogBuilder == null) {
            deleteDialogBuilder = new AlertDialog.Builder(CollectionActivity.this);
            deleteDialogBuilder.setTitle(R.string.confirm_delete);
            deleteDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Only the positive button deletes; the negative button just dismisses the
                    // dialog.
                    deleteSelectedWords();
                }
            });

            deleteDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });

            deleteDialogBuilder.setMessage(R.string.delete_alert_hint);
        }

        deleteDialog = deleteDialogBuilder.create();
        deleteDialog.show();
    }

    /**
     * Splits the current page's list. Checked words are marked uncollected and removed from the
     * model; unchecked words are kept in their order and given back to the page. Example: 5 words
     * with 2 checked leaves 3 shown and mode 0. Checking all 5 leaves 0 and mode 2, which hides
     * the edit button.
     */
    private void deleteSelectedWords() {
        List<WordInfo> newWords = new ArrayList<WordInfo>();
        for (int i = 0; i < currentFragment.getWords().size(); i++) {
            WordInfo info = currentFragment.getWords().get(i);
            if (info.isChecked()) {
                info.setCollected(false);
                AppletAccountModel.getInstance().removeCollectedWord(info);
            } else {
                newWords.add(info);
            }
        }

        // Re-reads the visible page from the pager so the kept list goes to the fragment on
        // screen.
        currentFragment = (WordListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        currentFragment.updateWords(newWords);
        if (newWords.size() == 0) {
            mode = 2;
        } else {
            mode = 0;
        }

        updateTitleState();
        refreshCount();
    }

    /**
     * Builds one WordListFragment per lexicon type that has collected words, in ascending type
     * order. Each page's words are sorted by text, with null text last. It also sets the tab
     * titles and binds the tab view. Example: types {3,1,2} with lexiconType extra 2 give pages
     * [1,2,3] and initialTabIndex 1.
     */
    private List<Fragment> loadFragments() {
        AppletAccountModel model = AppletAccountModel.getInstance();
        HashMap<Integer, HashMap<String, WordInfo>> words = model.getAllCollectedWords();
        List<Integer> types = new ArrayList<Integer>();
        HashMap<Integer, List<WordInfo>> datas = new HashMap<Integer, List<WordInfo>>();
        List<Fragment> fragments = new ArrayList<Fragment>();

        ArrayList<Integer> lexiconKey = new ArrayList<Integer>(words.keySet());
        Collections.sort(lexiconKey, new Comparator<Integer>() {

            @Override
            public int compare(Integer arg0, Integer arg1) {
                int gap = arg0 - arg1;
                return arg0 - arg1;
            }
        });

        // Defaults to 0 when the intent has no lexiconType extra.
        int initialType = getIntent().getIntExtra("lexiconType", 0);

        for (int i = 0; i < lexiconKey.size(); i++) {
            Integer integer = lexiconKey.get(i);
            types.add(integer);
            HashMap<String, WordInfo> map = words.get(integer);
            // A new list is made from the map's values, so sorting reorders only this list.
            ArrayList<WordInfo> collectedWords = new ArrayList<WordInfo>(map.values());
            Collections.sort(collectedWords, new Comparator<WordInfo>() {
                @Override
                public int compare(WordInfo o1, WordInfo o2) {
                    // Words with a null text come after all others.
                    if (o1.getWord() != null && o2.getWord() != null) {
                        return o1.getWord().compareTo(o2.getWord());
                    } else if (o1.getWord() != null) {
                        return -1;
                    } else {
                        return o2.getWord() != null ? 1 : 0;
                    }
                }
            });

            WordListFragment fragment = WordListFragment.newInstance(this);
            // Each page receives its own sorted list and its lexicon type.
            fragment.initWords(collectedWords, integer.intValue());
            fragments.add(fragment);

            if (initialType == integer.intValue()) {
                initialTabIndex = i;
            }
        }

        // Titles are passed in the same ascending order as the fragments, so tab i matches page i.
        tabView.setTabItemTitles(types);
        tabView.setViewPager(viewPager, initialTabIndex);
        return fragments;
    }

    /**
     * If the current page became empty while the screen was away, mode switches to no-data before
     * redrawing. When no pages exist, mode is already 2, so neither call reads the null
     * currentFragment.
     */
    @Override
    protected void onResume() {
        if (currentFragment != null && currentFragment.getWords() != null
                && currentFragment.getWords().size() == 0) {
            mode = 2;
        }
        updateTitleState();
        refreshCount();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pager adapter which can handle pagers which contained fixed-count fragment.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragments = list;
            this.fragmentManager = fm;
        }

        /**
         * Returns the instance stored in the list rather than a new fragment, so the activity's
         * getItem calls reach the page actually shown.
         */
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onBackButtonClicked() {
        // The title bar's back button always closes, whatever the mode.
        finish();
    }

    /**
     * Back while editing only leaves edit mode and redraws, and the key is reported as handled.
     * Every other key, and back outside edit mode, goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && mode == 1) {
            mode = 0;
            updateTitleState();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
