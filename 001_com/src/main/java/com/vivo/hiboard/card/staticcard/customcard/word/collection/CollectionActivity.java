/*
 * Shows collected words as one list page per lexicon, with a tab view kept in step with the pager,
 * and lets the user select and delete words. The static displayMode drives the screen: 0 shows the
 * list, 1 is edit mode with checkboxes and a delete bar, and 2 means there is nothing to show.
 * Title-bar clicks, page and tab changes, back presses and deletions change displayMode or word
 * selections. Each then calls updateTitleBar and, where the page or list changed, updateWordCount.
 * Selection is kept in each WordInfo's starred flag, and createFragments must run before the pager
 * is set up because it computes initialPage.
 */
package com.vivo.hiboard.card.staticcard.customcard.word.collection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.common.BbkTitleView;
import com.vivo.mirafen.BaseNoTitleFragmentActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.animation.BezierPathFactory;
import com.vivo.hiboard.basemodules.util.LexiconConstants;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.word.WordDataManager;
import com.vivo.hiboard.card.staticcard.customcard.word.WordInfo;
import com.vivo.mirafen.card.staticcard.customcard.word.widget.CollectionTabView;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.hiboard.ui.widget.helper.ViewTouchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CollectionActivity extends BaseNoTitleFragmentActivity {
    /**
     * Current screen mode: 0 is the list, 1 is edit with checkboxes, 2 is empty. Because the field
     * is static, one value is shared by every instance of this class and outlives a finished
     * activity until it is reassigned; initViews assigns it again on each creation.
     */
    public static int displayMode;

    /**
     * Built lazily on the first delete request and then reused; a fresh dialog is created from it
     * each time.
     */
    private AlertDialog.Builder deleteDialogBuilder = null;
    private SharedPreferences prefs;
    private final String firstLoadPrefKey = "pref_is_collectionbook_first_load";
    private AlertDialog deleteDialog = null;
    /**
     * Whether every word on the current page is selected. updateTitleBar recomputes it from the
     * starred flags, and page, tab and mode switches reset it to false.
     */
    private boolean allSelected = false;
    /**
     * Index of the page shown first; createFragments sets it to the page whose group key matches
     * the lexiconType intent extra.
     */
    private int initialPage = 0;
    private CollectionController controller;
    private ViewGroup contentContainer;
    private FrameLayout guideLayout;
    private LinearLayout hintLayout;
    private ImageView hintImage;
    private TextView wordCountText;
    private ViewPager viewPager;
    /**
     * The fragment whose page is on screen. It stays null when there are no groups, and page, tab
     * and delete changes replace it.
     */
    private WordListFragment currentFragment;
    private CollectionTabView tabView;
    private CollectionPagerAdapter pagerAdapter;
    private RelativeLayout markupView;
    private BbkTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState gives the base class no saved state to
        // restore, so initViews rebuilds the pages from WordDataManager on every creation.
        super.onCreate(null);
        controller = new CollectionController(this);
        initViews();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.word_collection_main);
    }

    public void initViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        contentContainer = (ViewGroup) findViewById(R.id.word_content);
        guideLayout = (FrameLayout) findViewById(R.id.word_guide);
        hintLayout = (LinearLayout) findViewById(R.id.word_hint);
        hintImage = (ImageView) findViewById(R.id.image_hint);
        wordCountText = (TextView) findViewById(R.id.word_count);
        tabView = (CollectionTabView) findViewById(R.id.word_tabview);
        viewPager = (ViewPager) findViewById(R.id.word_viewpager);
        markupView = (RelativeLayout) findViewById(R.id.word_markup_view);
        // The delete bar opens the confirmation dialog. In edit mode, updateTitleBar enables it
        // when at least one word is selected and disables it when none is.
        markupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    showDeleteDialog();
            }
        });

        titleView = (BbkTitleView) findViewById(R.id.word_collection_bbk_title);
        titleView.setCenterText(getString(R.string.collection));
        titleView.showLeftButton();
        titleView.getLeftButton().setTextColor(getColor(R.color.fos11_theme_color));
        titleView.setLeftButtonIcon(titleView.TITLE_BTN_BACK);
        ViewTouchUtils.expandTouchArea(titleView.getLeftButton(), 10);
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the left button toggles select-all: it sets the starred flag of
                // every word on the current page and redraws the list. In any other mode it closes
                // the activity.
                if (displayMode == 1) {
                    //编辑模式
                    if (allSelected) {
                        //若之前已全选，则取消全选
                        for (WordInfo option : currentFragment.getWords()) {
                            option.setStarred(false);
                        }
                        allSelected = false;
                        currentFragment.getAdapter().notifyDataSetChanged();
                    } else {
                        //之前未全选，则全选
                        for (WordInfo option : currentFragment.getWords()) {
                            option.setStarred(true);
                        }
                        allSelected = true;
                        currentFragment.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    //非编辑模式，则返回
                    finish();
                }
                // Recounts the selection, which rewrites allSelected from the actual flags and
                // updates the left button label.
                updateTitleBar();
            }
        });
        titleView.showRightButton();
        titleView.getRightButton().setTextColor(getColor(R.color.fos11_theme_color));
        if(ThemeManager.getInstance().isNightMode()) {
            titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon_night);
        }else{
            titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon);
        }
        titleView.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between list and edit mode; in mode 2 the value is left unchanged. The
                // animation runs before the title refresh, so selections are already cleared when
                // they are counted.
                if (displayMode == 1) {
                    //编辑模式 ——》非编辑模式
                    displayMode = 0;
                } else if (displayMode == 0) {
                    //当前为非编辑模式，则切为编辑模式
                    displayMode = 1;
                }
                playSwitchAnimation();
                updateTitleBar();
            }
        });
        ViewTouchUtils.expandTouchArea(titleView.getRightButton(), 0);
        // createFragments also fills the tab view and sets initialPage, so it must run before the
        // pager gets its adapter and current item.
        List<Fragment> fragments = createFragments();
        if (fragments.size() == 0) {
            //没有词库，则显示引导页面
            displayMode = 2;
            // The guide appears only on the first launch that finds no words. The preference is
            // then set to false, so later launches show the animated hint instead.
            if (prefs.getBoolean(firstLoadPrefKey, true)) {
                hintLayout.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                guideLayout.setVisibility(View.VISIBLE);
                guideLayout.bringToFront();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(firstLoadPrefKey, false);
                editor.apply();
            } else {
                hintLayout.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                guideLayout.setVisibility(View.GONE);
                hintLayout.bringToFront();
                showAnimatedHint(R.drawable.no_document_img);
            }
        } else {
            //有单词，则显示内容
            displayMode = 0;
            hintLayout.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            guideLayout.setVisibility(View.GONE);
            contentContainer.bringToFront();

            pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(initialPage);
            // The adapter returns the same fragment instances it was given, so this cast picks up
            // the fragment whose list is on screen.
            currentFragment = (WordListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            // Page changes keep currentFragment, displayMode and the tab view in step with the
            // pager. A page with no words switches to mode 2, which hides the edit button, and
            // allSelected is reset.
            viewPager.addOnPageChangeListener(new ViewPager.e() {
                @Override
                public void onPageSelected(int position) {
                    currentFragment = (WordListFragment) pagerAdapter.getItem(position);
                    currentFragment.getAdapter().notifyDataSetChanged();
                    if (currentFragment.getWords() == null || currentFragment.getWords().size() <= 0) {
                        displayMode = 2;
                    } else {
                        displayMode = 0;
                    }
                    allSelected = false;
                    updateTitleBar();
                    updateWordCount();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Forwards the fractional scroll position so the tab view tracks the swipe
                    // while it happens.
                    tabView.smoothPageSelect(position, positionOffset);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }

    /**
     * Animates the switch into or out of edit mode according to the already updated displayMode,
     * so callers must change displayMode first. Every word on the current page is unstarred and
     * allSelected is reset, so each switch starts with no selection. Only rows currently attached
     * to the ListView are animated.
     */
    private void playSwitchAnimation() {
        // This custom curve drives both the delete bar slide and the row shifts when entering edit
        // mode; when leaving edit mode it is used only for the rows.
        Path transitionPath = BezierPathFactory.create(new PointF(0.3f, 0.997f), new PointF(0.32f, 1.0f));
        final PathInterpolator pathInterpolator = new PathInterpolator(transitionPath);
        final WordListAdapter adapter = currentFragment.getAdapter();
        final ListView wordlist = currentFragment.getListView();
        for (WordInfo word : currentFragment.getWords()) {
            word.setStarred(false);
        }
        allSelected = false;
        if (displayMode == 1) {
            // Slides the delete bar up over 400 ms, from one own height below its place to its
            // place. It is disabled at the start, and updateTitleBar enables it once a word is
            // selected.
            TranslateAnimation markupAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            markupAnimation.setDuration(400);
            markupAnimation.setInterpolator(pathInterpolator);
            markupAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    markupView.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    markupView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
            markupView.startAnimation(markupAnimation);
            if (adapter != null) {
                for (int i = 0; i < wordlist.getChildCount(); i++) {
                    // Shifts each visible row's content right by one item height while its
                    // checkbox fades in. For example, with an item height of 120 and an animated
                    // fraction of 0.5, the left margin is 60 and the checkbox alpha is 0.5.
                    final ValueAnimator contentAnimator = ValueAnimator.ofInt(0, adapter.getItemHeight());
                    contentAnimator.setDuration(500);
                    contentAnimator.setInterpolator(pathInterpolator);
                    if (wordlist.getChildAt(i) != null) {
                        final WordListAdapter.ViewHolder vh = (WordListAdapter.ViewHolder) wordlist.getChildAt(i).getTag();
                        if (vh != null) {
                            vh.checkBox.setVisibility(View.VISIBLE);
                            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.contentView.getLayoutParams();
                            contentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (int) animation.getAnimatedValue();
                                    params.leftMargin = value;
                                    vh.checkBox.setAlpha(animation.getAnimatedFraction());
                                    // Changing the layout params object in place does not re-run
                                    // layout by itself, so requestLayout is needed for each new
                                    // margin to show.
                                    vh.contentView.requestLayout();
                                }
                            });
                            contentAnimator.start();
                        }
                    }

                }
            }
        } else if (displayMode == 0) {
            // Slides the delete bar down by 1.3 times its own height over 200 ms, then makes it
            // invisible while it keeps its space in the layout.
            TranslateAnimation markupAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.3f);
            markupAnimation.setDuration(200);
            markupAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    markupView.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    markupView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
            markupView.startAnimation(markupAnimation);
            if (adapter != null) {
                for (int i = 0; i < wordlist.getChildCount(); i++) {
                    // Reverses the row shift from one item height back to 0 over 400 ms. The
                    // checkbox is unchecked and hidden as soon as the animation starts instead of
                    // fading out.
                    final ValueAnimator contentAnimator = ValueAnimator.ofInt(adapter.getItemHeight(), 0);
                    contentAnimator.setDuration(400);
                    contentAnimator.setInterpolator(pathInterpolator);
                    if (wordlist.getChildAt(i) != null) {
                        final WordListAdapter.ViewHolder vh = (WordListAdapter.ViewHolder) wordlist.getChildAt(i).getTag();
                        if (vh != null) {
                            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.contentView.getLayoutParams();
                            contentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (int) animation.getAnimatedValue();
                                    params.leftMargin = value;
                                    vh.contentView.requestLayout();
                                }
                            });
                            contentAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    vh.checkBox.setChecked(false);
                                    vh.checkBox.setVisibility(View.GONE);
                                }
                            });
                            contentAnimator.start();
                        }
                    }

                }
            }
        }
    }


    private void showAnimatedHint(int drawable) {
        // The drawable resource must be an animated vector or the cast fails; its animation starts
        // as soon as it is attached.
        AnimatedVectorDrawable avd = (AnimatedVectorDrawable) ResourcesCompat.getDrawable(getResources(), drawable, null);
        hintImage.setImageDrawable(avd);
        avd.start();
    }

    //更新单词数量
    private void updateWordCount() {
        // In modes 0 and 1 shows the page's word count and registers a listener, so later data
        // changes in the fragment refresh the title bar. In mode 2 the count is hidden.
        if (displayMode != 2) {
            String tip = "";
            wordCountText.setVisibility(View.VISIBLE);
            tip = getString(R.string.collection_size, currentFragment.getWords().size());
            wordCountText.setText(tip);
            currentFragment.setOnDataChangedListener(new WordListFragment.OnDataChangedListener() {
                @Override
                public void onDataChanged() {
                    updateTitleBar();
                }
            });
        } else {
            wordCountText.setVisibility(View.GONE);
        }
    }


    //更新title bar
    private void updateTitleBar() {
        // In edit mode the right button reads cancel, and the delete bar, the select-all label,
        // allSelected and the centre text all follow the number of starred words on the current
        // page.
        if (displayMode == 1) {
            titleView.showRightButton();
            titleView.setRightButtonText(getString(R.string.cancel));
            // Returns after changing the right button when no page exists, since there is no list
            // to count.
            if (currentFragment == null) {
                return;
            }
            //统计被选中的单词数，全部选中时 allSelected 为 true
            int selectedNum = 0;
            for (int i = 0; i < currentFragment.getWords().size(); i++) {
                if (currentFragment.getWords().get(i).isStarred()) {
                    selectedNum++;
                }
            }
            if (selectedNum == 0) {
                markupView.setEnabled(false);
            } else {
                markupView.setEnabled(true);
            }

            // Example: with 5 words and all 5 starred, the revert-all label shows and allSelected
            // is set. With 3 starred, the select-all label shows and the centre text is built with
            // 3. An empty page counts as all selected, because 0 equals 0.
            if (selectedNum == currentFragment.getWords().size()) {
                allSelected = true;
                titleView.setLeftButtonText(getString(R.string.revert_all));
            } else {
                allSelected = false;
                titleView.setLeftButtonText(getString(R.string.select_all));
            }
            titleView.setCenterText(getString(R.string.collection_has_selected, selectedNum));
        } else if (displayMode == 0) {
            // List mode makes the delete bar invisible and restores the back icon, the plain title
            // and the edit icon that matches the current night-mode setting.
            markupView.setVisibility(View.INVISIBLE);
            titleView.showRightButton();
            if(ThemeManager.getInstance().isNightMode()) {
                titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon_night);
            }else{
                titleView.setRightButtonIcon(R.drawable.ic_qs_setting_edit_icon);
            }
            titleView.setLeftButtonIcon(titleView.TITLE_BTN_BACK);
            ViewTouchUtils.expandTouchArea(titleView.getLeftButton(), 10);
            titleView.setCenterText(getString(R.string.collection));
        } else if (displayMode == 2) {
            // Empty mode hides the right button, so its edit toggle cannot be clicked while this
            // mode lasts.
            markupView.setVisibility(View.INVISIBLE);
            titleView.setLeftButtonIcon(titleView.TITLE_BTN_BACK);
            ViewTouchUtils.expandTouchArea(titleView.getLeftButton(), 10);
            titleView.hideRightButton();
            titleView.setCenterText(getString(R.string.collection));
        }
    }

    private void showDeleteDialog() {
        if (deleteDialogBuilder == null) {
            deleteDialogBuilder = new AlertDialog.Builder(this);
            deleteDialogBuilder.setTitle(R.string.confirm_delete);
            deleteDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //收藏中删除星标单词
                    deleteSelectedWords();
                }
            });
            // The negative button does nothing beyond the dialog's default dismissal.
            deleteDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            deleteDialogBuilder.setMessage(R.string.delete_alert_hint);
        }
        deleteDialog = deleteDialogBuilder.create();
        deleteDialog.show();

    }

    /**
     * Splits the current page's words into two groups. Starred words are unchecked and deleted
     * through WordDataManager; the rest become the page's new list in their original order.
     * Example: for words a, b, c, d with b and d starred, the list becomes [a, c] and the mode 0;
     * if all four were starred, the list is empty and the mode becomes 2.
     */
    private void deleteSelectedWords() {
        List<WordInfo> wordList = new ArrayList<WordInfo>();
        for (int i = 0; i < currentFragment.getWords().size(); i++) {
            WordInfo word = currentFragment.getWords().get(i);
            if (word.isStarred()) {
                word.setChecked(false);
                WordDataManager.getInstance().deleteWord(word);
            } else {
                wordList.add(word);
            }
        }
        currentFragment = (WordListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        currentFragment.setWords(wordList);
        if (wordList.size() == 0) {
            displayMode = 2;
        } else {
            displayMode = 0;
        }
        updateTitleBar();
        updateWordCount();
    }

    /**
     * Serves a fixed list of already built fragments. getItem returns the existing instance at
     * that position instead of creating one, and the count is the list size, so callers can cast
     * getItem's result back to the page they need.
     */
    public class CollectionPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        FragmentManager fragmentManager;

        public CollectionPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    //构造viewpage的内容fragment
    private List<Fragment> createFragments() {

        // Outer keys are group keys, which also serve as indexes into the lexicon name table. Each
        // inner map holds the group's words; only its values are used here.
        HashMap<Integer, HashMap<Integer, WordInfo>> groups = WordDataManager.getInstance().getWordMap();
        List<Integer> groupKey = new ArrayList<Integer>();
        HashMap<String, Integer> groupTitleMap = new HashMap<String, Integer>();
        List<Fragment> fragments = new ArrayList<Fragment>();

        //先排序
        ArrayList<Integer> groupList = new ArrayList<Integer>(groups.keySet());
        Collections.sort(groupList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Integer c1 = (Integer) o1;
                Integer c2 = (Integer) o2;
                return compareIds(c1, c2);
            }

            //升序排序
            private int compareIds(Integer id1, Integer id2) {
                // Both branches return the difference, which gives ascending order; for example,
                // keys 1 and 3 give -2, so 1 sorts first.
                if (id1 < id2) {
                    return id1 - id2;
                } else {
                    return id1 - id2;
                }
            }
        });
        Intent intent = getIntent();
        int lexiconType = 0;
        // Falls back to 0 when the extra is missing, and any exception while reading it is logged
        // while the default is kept.
        try {
            lexiconType = intent.getIntExtra("lexiconType", 0);
        }catch (Exception e) {
            HiLogger.error("CollectionActivity", "initFragments intent error = "+e);
        }

        for (int i = 0; i < groupList.size(); i++) {
            groupKey.add(groupList.get(i));
            HashMap<Integer, WordInfo> groupMembers = groups.get(groupList.get(i));
            //取得组员列表
            ArrayList<WordInfo> wordList = new ArrayList<WordInfo>(groupMembers.values());
            // Words are sorted alphabetically; words with null text come after all others.
            Collections.sort(wordList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    WordInfo c1 = (WordInfo) o1;
                    WordInfo c2 = (WordInfo) o2;
                    return compareIds(c1, c2);
                }

                //按单词升序排序
                private int compareIds(WordInfo id1, WordInfo id2) {

                    // String.compareTo orders by character code, so uppercase sorts before
                    // lowercase: "Zoo" comes before "apple".
                    if (id1.getWord() != null && id2.getWord() != null) {
                        return id1.getWord().compareTo(id2.getWord());
                    } else if (id1.getWord() != null) {
                        return -1;
                    } else return id2.getWord() != null ? 1 : 0;

                }
            });
            WordListFragment wordListFragment = WordListFragment.newInstance(this);
            // Each fragment receives its sorted words together with its group key.
            wordListFragment.setWords(wordList, groupList.get(i));
            fragments.add(wordListFragment);

            // The page whose key matches the requested lexicon becomes the first page shown. For
            // example, keys 3, 1, 5 sort to [1, 3, 5], and lexiconType 5 gives initialPage 2. With
            // no match, initialPage keeps its current value, which is 0 by default.
            if(lexiconType == groupList.get(i)){
                initialPage = i;
            }
        }

        ArrayList<String> tabTitleList = new ArrayList<>();
        for (int groupType:groupList){
            // Tab titles follow the sorted key order, so tab i and page i refer to the same group;
            // each key must be a valid index into LEXICON_NAMES.
            tabTitleList.add(getResources().getString(LexiconConstants.LEXICON_NAMES[groupType]));
        }

        // Tab selection mirrors the pager's onPageSelected. It moves the pager, updates
        // currentFragment and the mode, clears allSelected, and refreshes the title and the count.
        tabView.initContainer(tabTitleList, new CollectionTabView.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                currentFragment = (WordListFragment) pagerAdapter.getItem(position);
                currentFragment.getAdapter().notifyDataSetChanged();
                if (currentFragment.getWords() == null || currentFragment.getWords().size() <= 0) {
                    displayMode = 2;
                } else {
                    displayMode = 0;
                }
                allSelected = false;
                updateTitleBar();
                updateWordCount();
            }

        });
        // Highlights the tab for initialPage; initViews moves the pager to the same page once the
        // adapter is attached.
        tabView.pageSelect(initialPage);
        return fragments;
    }

    @Override
    protected void onResume() {
        // Rechecks the current page on every resume, so a page that was emptied falls back to mode
        // 2 before the title and count are redrawn.
        if (currentFragment != null && currentFragment.getWords() != null && currentFragment.getWords().size() == 0) {
            displayMode = 2;
        }
        updateTitleBar();
        updateWordCount();
        super.onResume();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode with the same animation as the cancel button instead
        // of closing the activity; in the other modes it closes as usual.
        if (displayMode == 1) {
            //编辑模式 ——》非编辑模式
            displayMode = 0;

            playSwitchAnimation();
            updateTitleBar();

        } else {
            super.onBackPressed();
        }
    }
}
