/*
 * Shows the user's collected words as one ViewPager page per lexicon, with a tab strip and a word
 * count, and lets them select and delete words in an edit mode. initViews builds tabs and
 * fragments from WordDataManager's collections and picks one of three layouts. currentMode then
 * drives updateActionBar and updateCount: 0 for a non-empty list, 1 while selecting with the
 * delete bar shown, 2 when nothing is collected. currentFragment is the page that counting,
 * selection totals and deletion work on, and updateCount assumes it is set whenever the mode is
 * not 2. Deletion goes through a confirm dialog into deleteSelected.
 */
package com.vivo.hiboard.ui.word;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.common.MarkupView;
import com.vivo.hiboard.R;
import com.vivo.hiboard.aidl.WordInfo;
import com.vivo.hiboard.model.WordDataManager;
import com.vivo.hiboard.ui.BaseFragmentActivity;
import com.vivo.hiboard.mine.presenter.CollectionPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends BaseFragmentActivity {
    private MarkupView markupView;
    private Button deleteButton = null;
    private AlertDialog.Builder deleteDialogBuilder = null;
    /**
     * Preference flag that stays true until the first-time guide has been shown; initViews writes
     * false the first time it finds the collection empty.
     */
    private final String firstLoadKey = "pref_is_collectionbook_first_load";
    private SharedPreferences prefs;

    private ViewGroup contentContainer;
    private FrameLayout guideLayout;
    private TextView hintText;
    private TextView countText;

    private AlertDialog deleteDialog = null;

    boolean allSelected = false;

    private CollectionTabView tabView;

    CollectionPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Index into the sorted lexicon keys; buildTabs sets it from the lexiconType extra and leaves
     * it at 0 when no key matches.
     */
    private int initialTab = 0; // the position of tab to display

    /**
     * Static, so the mode is shared by every instance of this activity and keeps its value across
     * activity recreation within the process; initViews always overwrites it.
     */
    public static int currentMode = 0;

    private CollectionPresenter presenter;
    CollectionFragment currentFragment; //current collection list

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        presenter = new CollectionPresenter(this);
        initViews();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.word_collection_main);
    }

    public void initViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        contentContainer = (ViewGroup) findViewById(R.id.word_content);
        guideLayout = (FrameLayout) findViewById(R.id.word_guide);
        hintText = (TextView) findViewById(R.id.word_hint);
        countText = (TextView) findViewById(R.id.word_count);
        tabView = (CollectionTabView) findViewById(R.id.word_tabview);
        viewPager = (ViewPager) findViewById(R.id.word_viewpager);
        markupView = findViewById(R.id.word_markup_view);

        markupView.initDeleteLayout();
        markupView.setVisibility(View.GONE);
        deleteButton = markupView.getLeftButton();
        deleteButton.setText(getString(R.string.delete));
        deleteButton.setOnClickListener(new DeleteButtonListener(this));

        //init actionbar
        getTitleView().setCenterText(getString(R.string.collection));
        getTitleView().setRightButtonText(getString(R.string.edit));
        getTitleView().showRightButton();
        getTitleView().setRightButtonClickListener(new EditListener(this));
        getTitleView().setLeftButtonClickListener(new BackListener(this));

        tabView.setTabListener(new TabSelectListener(this));

        // buildTabs must run before the empty check, because it also fills the tab strip and sets
        // initialTab, which the pager setup below relies on.
        List mViewList = buildTabs();
        if (mViewList.size() == 0) {
            //no collection
            currentMode = 2;
            // The first empty visit shows the guide and stores false right away, so later empty
            // visits show the plain hint text instead.
            if (prefs.getBoolean(firstLoadKey, true)) {
                //first time collection guide
                hintText.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                guideLayout.setVisibility(View.VISIBLE);

                guideLayout.bringToFront();
                Editor editor = prefs.edit();
                editor.putBoolean(firstLoadKey, false);
                editor.apply();
            } else {
                hintText.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                guideLayout.setVisibility(View.GONE);
                hintText.bringToFront();
            }
        } else {
            //collection is not empty
            currentMode = 0;
            hintText.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            guideLayout.setVisibility(View.GONE);
            contentContainer.bringToFront();
            // The adapter gets the fragments in the same order as the tab keys, so a page index
            // and a tab index name the same lexicon; currentFragment is then taken from the
            // pager's current page.
            pagerAdapter = new CollectionPagerAdapter(this,getSupportFragmentManager(),mViewList);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            viewPager.aua(initialTab);
            currentFragment = (CollectionFragment) pagerAdapter.getItem(viewPager.auc());
        }
    }

    /**
     * In modes 0 and 1 this reads currentFragment's word count and re-attaches a
     * SelectionChangeListener, so the listener follows whichever page is current; mode 2 just
     * hides the counter.
     */
    final void updateCount(){
        if (currentMode != 2){
            countText.setVisibility(View.VISIBLE);
            String countStr = getString(R.string.collection_size,currentFragment.getWordList().size());
            countText.setText(countStr);
            currentFragment.setSelectionChangeListener(new SelectionChangeListener(this));
        }else {
            countText.setVisibility(View.GONE);
        }
    }

    final void updateActionBar() {
        // In edit mode, the delete button is enabled only when at least one word is selected, and
        // the left button switches to revert-all when every word is selected. For 3 words with 3
        // selected, allSelected becomes true; with 2 selected it stays false. An empty list also
        // counts as all selected, since 0 equals 0.
        if (currentMode == 1) {
            markupView.setVisibility(View.VISIBLE);
            getTitleView().setRightButtonText(getString(R.string.cancel));
            getTitleView().showRightButton();

            if (currentFragment == null) {
                return;
            }

            int selectedCount = 0;
            for (int i = 0; i < currentFragment.getWordList().size(); i++) {
                if ((currentFragment.getWordList().get(i)).isSelected()) {
                    selectedCount++;
                }
            }

            if (selectedCount == 0) {
                deleteButton.setEnabled(false);
            } else {
                deleteButton.setEnabled(true);
            }

            if (selectedCount == currentFragment.getWordList().size()) {
                allSelected = true;
                getTitleView().setLeftButtonText(getString(R.string.revert_all));
            } else {
                allSelected = false;
                getTitleView().setLeftButtonText(getString(R.string.select_all));
            }
            getTitleView().setCenterText(getString(R.string.collection_has_selected, selectedCount));
        }else if(currentMode == 0){
            markupView.setVisibility(View.GONE);
            getTitleView().setRightButtonText(getString(R.string.edit));
            getTitleView().showRightButton();
            getTitleView().setLeftButtonIcon(2);
            getTitleView().setCenterText(getString(R.string.collection));
        }else if(currentMode == 2){
            markupView.setVisibility(View.GONE);
            getTitleView().setLeftButtonIcon(2);
            getTitleView().hideRightButton();
            getTitleView().setCenterText(getString(R.string.collection));
        }
    }

    /**
     * The builder is made once and reused, but each call creates a new dialog from it and replaces
     * deleteDialog.
     */
    final void showDeleteDialog() {
        if (deleteDialogBuilder == null) {
            deleteDialogBuilder = new AlertDialog.Builder(this);
            deleteDialogBuilder.setTitle(R.string.confirm_delete);
            deleteDialogBuilder.setPositiveButton(R.string.confirm,new DeleteOkListener(this));
            deleteDialogBuilder.setNegativeButton(R.string.cancel,new DeleteCancelListener(this));
            deleteDialogBuilder.setMessage(R.string.delete_alert_hint);
        }

        deleteDialog = deleteDialogBuilder.create();
        deleteDialog.show();
    }

    /**
     * Splits the current page's words: selected ones are unselected and removed from
     * WordDataManager, and the rest are copied into list in their original order. With 5 words and
     * 2 selected, list ends with 3 and the mode becomes 0; when all are selected it is empty and
     * the mode becomes 2.
     */
    final void deleteSelected() {
        List<WordInfo> list = new ArrayList<>();
        for (int i = 0; i < currentFragment.getWordList().size(); i++) {
            WordInfo item = (currentFragment.getWordList().get(i));
            if (item.isSelected()) {
                item.setSelected(false);
                WordDataManager.getInstance().removeCollection(item);
            } else {
                list.add(item);
            }
        }

        // currentFragment is re-read from the pager's current page before the surviving words are
        // written back, so the update targets the page on screen.
        currentFragment = (CollectionFragment) pagerAdapter.getItem(viewPager.auc());
        currentFragment.updateList(list);

        //update action bar
        if (list.size() == 0) {
            currentMode = 2;
        } else {
            currentMode = 0;
        }
        updateActionBar();
        updateCount();
    }

    //build the tabs and one fragment per lexicon
    private List buildTabs(){
        // Lexicon keys are sorted with KeyComparator and each lexicon's words with ItemComparator,
        // giving one fragment per key in key order. The same keys list becomes the tab titles, so
        // tabs and fragments line up by index.
        Map<Integer, Map<Integer, WordInfo>> tmpLexicons = WordDataManager.getInstance().getCollections();
        List<Integer> keys = new ArrayList<>();
        Map<Integer, List<WordInfo>> tempMap = new HashMap<>();
        List fragmentList = new ArrayList<>();
        List<Integer> keyList = new ArrayList<>(tmpLexicons.keySet());
        Collections.sort(keyList, new KeyComparator(this));

        Intent intent = getIntent();
        // The lexiconType extra (default 0) picks the starting tab: if it equals a key, initialTab
        // becomes that key's index. For example, keys [0, 2, 5] with extra 5 give tab 2.
        int pos = intent.getIntExtra("lexiconType", 0);

        for (int i = 0; i < keyList.size(); i++) {
            int key = keyList.get(i);
            keys.add(key);

            Map<Integer, WordInfo> items = tmpLexicons.get(key);
            List<WordInfo> list = new ArrayList<>(items.values());
            Collections.sort(list,new ItemComparator(this));

            CollectionFragment fragment = CollectionFragment.newInstance(this);
            fragment.setData(list, key);
            fragmentList.add(fragment);

            if (pos == key) {
                initialTab = i;
            }
        }
        // The tabs are built and bound here, before initViews attaches the pager adapter.
        tabView.setTabs(keys);
        tabView.bindViewPager(viewPager, initialTab);
        return fragmentList;
    }

    /**
     * An empty current page forces mode 2 before the bar and count are refreshed; otherwise the
     * stored static mode is redrawn unchanged.
     */
    @Override
    protected void onResume() {
        if(currentFragment != null && currentFragment.getWordList() != null && currentFragment.getWordList().size() == 0){
            currentMode = 2;
        }
        updateActionBar();
        updateCount();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back in edit mode only leaves edit mode and consumes the key; in other modes the key gets
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentMode == 1) {
                currentMode = 0;
                updateActionBar();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
