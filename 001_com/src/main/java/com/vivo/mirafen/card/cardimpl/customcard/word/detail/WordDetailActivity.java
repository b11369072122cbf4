/*
 * Shows word entries as swipeable pages in a ViewPager and keeps the bottom button and the word
 * sounds in step with the page on screen. The intent picks one of two modes. Mode 1 browses the
 * shared WordModel list and toggles the current word's favorite state. Mode 2, chosen when
 * edit_tag is "edit", shows every word of the passed word's lexicon and deletes the current one.
 * onCreate sets the mode and builds the presenter and views, then each onResume rebuilds the pages
 * through loadData, while the page-change and click listeners read and change the shared words,
 * currentIndex and mode fields.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordInfo;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordModel;
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import card.worddetail.WordDetailPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class WordDetailActivity extends BaseActivity {
    private static final String TAG = "WordDetailActivity";
    private WordPagerAdapter  pagerAdapter;
    private VToolbar toolbar;
    private ClickableTextViewAlpha collectButton;
    private RelativeLayout removeContainer;
    private View divider;
    private WordDetailPresenter wordController;
    private ViewPager viewPager;
    /**
     * Holds 1 for browsing the model's word list or 2 for deleting from a lexicon. It is set from
     * the intent in onCreate and onNewIntent, and both listeners branch on it.
     */
    private int mode = 1;

    /**
     * Pages in display order. loadData and onNewIntent replace this list, and mode 2 deletes
     * shrink it. The adapter keeps its own copy, so a change here only shows after setWords is
     * called.
     */
    ArrayList<WordInfo> words = new ArrayList<WordInfo>();
    ArrayList<WordInfo> cachedWords = new ArrayList<WordInfo>();
    /**
     * Index into words of the page on screen. It is kept below words.size() wherever a word is
     * read from it.
     */
    private int currentIndex;
    private boolean isLoaded = false;

    private int originalIndex = -1;

    /**
     * Word passed in for mode 2. loadData consumes it and then sets it back to null, so a later
     * resume keeps the current list, with its deletes, instead of rebuilding it.
     */
    private WordInfo editWord = null;

    /**
     * Linear search that matches a word by identity or by equal title. It returns 0 when nothing
     * matches or the list is empty, so an unknown word opens on the first page.
     */
    private int indexOfWord(WordInfo word) {
        if (words != null && words.size() > 0) {
            for (int i = 0; i < words.size(); i++) {
                WordInfo current = words.get(i);
                if (word == current || TextUtils.equals(word.getTitle(), current.getTitle())) {
                    return i;
                }
            }
        }
        return 0;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Reports only when a swipe settles onto a page, not on every scroll frame.
            if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
                VivoDataReporter.getInstance().reportEntrance(1, 0, "008|001|50|035", null);
            }
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            AppLog.info(TAG, "onPageSelected, position: " + position + ", mWords.size(): " + words.size());

            // Guards the modulo below against division by zero.
            if (words.size() == 0) {
                return;
            }

            // The modulo keeps the index inside the list even if the pager reports more pages than
            // there are words. With 5 words, position 7 gives index 2.
            currentIndex = position % words.size();

            WordModel model = WordModel.getInstance();
            // Loads the sounds of the newly shown word, so the voice buttons play the word on
            // screen.
            wordController.loadSounds(words.get(currentIndex));
            // In mode 1 the model is told the current index, and the button shows whether this
            // word is already collected. In mode 2 the button always offers delete.
            if (mode == 1) {
                model.setCurrentWordIndex(currentIndex);
                AppLog.info(TAG, "set model current index: " + currentIndex);
                if (model.isWordCollected(words.get(currentIndex))) {
                    String text = getResources().getString(R.string.already_collect);
                    collectButton.setText(text);
                } else {
                    String text = getResources().getString(R.string.collect);
                    collectButton.setText(text);
                }
            } else if (mode == 2) {
                String text = getResources().getString(R.string.delete);
                collectButton.setText(text);
            }
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == removeContainer) {
                // Mode 1 toggles favorites based on isHidden. A hidden word is removed from
                // favorites and a visible one is added, and the button text is changed before the
                // presenter call.
                if (mode == 1) {
                    if (words.size() > currentIndex) {
                        WordInfo word = words.get(currentIndex);
                        if (word.isHidden()) {
                            String text = getResources().getString(R.string.collect);
                            collectButton.setText(text);
                            wordController.removeFromFavorites(word);
                        } else {
                            String text = getResources().getString(R.string.already_collect);
                            collectButton.setText(text);
                            wordController.addToFavorites(word);
                        }

                    }
                } else if (mode == 2) {
                    // Mode 2 takes the word out of the list, marks it not visible and writes it
                    // back to the model.
                    if (words.size() > currentIndex) {
                        WordInfo editWord = words.remove(currentIndex);
                        editWord.setVisible(false);
                        WordModel.getInstance().updateWordCollection(editWord);
                        // Deleting the only remaining word closes the screen.
                        if (words.size() == 0) {
                            finish();
                        } else {
                            // keep the index inside the list after removing its last entry
                            if (currentIndex >= words.size()) {
                                currentIndex = words.size() - 1;
                            }
                            // Setting the adapter again after setWords makes the pager rebuild
                            // every page from the shortened list. The current page is then
                            // restored and its sounds are loaded.
                            pagerAdapter.setWords(words, false);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(currentIndex);

                            wordController.loadSounds(words.get(currentIndex));
                        }
                    }
                }
            } else if (view.getId() == R.id.word_detail_voice_us_area) {
                wordController.playUsVoice();
            } else if (view.getId() == R.id.word_detail_voice_en_area) {
                wordController.playEnVoice();
            }
        }
    };

    /**
     * Must run after the content view is set. It finds the views, passes the shared click listener
     * to both the adapter and the remove area, and styles the button and the divider.
     */
    private void initViews() {
        toolbar = findViewById(R.id.word_detail_v_toolbar);
        toolbar.setTitle(getString(R.string.word_detail_word));
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = findViewById(R.id.word_detail_scroll_view);
        // Keeps up to three pages on each side of the current one alive, so the neighbouring pages
        // are already bound before a swipe.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new WordPagerAdapter(getApplicationContext(), clickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);

        collectButton = findViewById(R.id.word_detail_collect_btn);
        removeContainer = findViewById(R.id.remove_container);
        divider = findViewById(R.id.divider);
        ReflectUtils2.setNightMode(divider, 0);
        updateDividerColor(NightModeManager.getInstance().isNightMode());
        removeContainer.setOnClickListener(clickListener);
        collectButton.setTextColor(ButtonBackgroundUtils.getAccentThemeColor(this));
        // On OS 13 or newer the button text gets a 16sp size and a heavier font weight.
        if (SystemPropertyUtil2.isOsAtLeast13()) {
            collectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            collectButton.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(80));
        }
    }

    /**
     * Fills the pager for the current mode and loads the sounds of the shown word. It runs on
     * every onResume.
     */
    private void loadData() {
        WordModel model = WordModel.getInstance();
        originalIndex = model.getCurrentLexicon();
        if (mode == 1) {
            words = model.getWordList();
            currentIndex = model.getCurrentIndex();
            // A null or empty list is replaced by one blank WordInfo. The pager then has a page,
            // and words.get(currentIndex) below stays in range.
            if (words == null || words.size() == 0) {
                words = new ArrayList<WordInfo>();
                words.add(new WordInfo());
                currentIndex = 0;
            }

            pagerAdapter.setWords(words, false);
            viewPager.setCurrentItem(currentIndex);

            if (model.isWordCollected(words.get(currentIndex))) {
                String text = getResources().getString(R.string.already_collect);
                collectButton.setText(text);
            } else {
                String text = getResources().getString(R.string.collect);
                collectButton.setText(text);
            }

            AppLog.info(TAG, "init word detail activity data, mWords size: " + words.size() + ", mCurrentIndex: " + currentIndex);
        } else {
            // Rebuilds only when a new word was passed in. Otherwise the list from the last load
            // stays, together with any deletes made since.
            if (editWord != null) {
                HashMap<?, WordInfo> wordsResponse = model.getWordsOfLexicon(editWord.getWordType());
                if (wordsResponse != null) {
                    words = new ArrayList<>(wordsResponse.values());
                } else {
                    words = new ArrayList<WordInfo>();
                }
                // Sorts by title so the page order is stable, since the source is a HashMap.
                // Words without a title come after all others.
                Collections.sort(words, new Comparator<WordInfo>() {
                    @Override
                    public int compare(WordInfo o1, WordInfo o2) {
                        // When a title is null, a titled word sorts first. For example, the titles
                        // "b", null and "a" sort to "a", "b", null.
                        if (o1.getTitle() == null || o2.getTitle() == null) {
                            return o1.getTitle() != null ? -1 : o2.getTitle() != null ? 1 : 0;
                        }
                        return o1.getTitle().compareTo(o2.getTitle());
                    }
                });

                // Found by identity or title. If the word is not in the lexicon, the index falls
                // back to the first page.
                currentIndex = indexOfWord(editWord);
                pagerAdapter.setWords(words, false);
                viewPager.setCurrentItem(currentIndex);

                String text = getResources().getString(R.string.delete);
                collectButton.setText(text);
                editWord = null;
            }
        }
        // In mode 2 with no pending editWord the list can still be empty, so this check keeps the
        // sound load in range.
        if (currentIndex < words.size()) {
            wordController.loadSounds(words.get(currentIndex));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Any failure while reading the extras, such as a missing bundle, is logged and closes the
        // screen before the presenter and views are created.
        try {
            AppLog.info(TAG, "WordDetailActivity onCreate, edit tag: " + intent.getStringExtra("edit_tag"));
            if (TextUtils.equals("edit", intent.getStringExtra("edit_tag"))) {
                mode = 2;
                editWord = intent.getExtras().getParcelable("collect_word");
            } else {
                mode = 1;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onCreate intent error = ", e);
            finish();
            return;
        }
        wordController = new WordDetailPresenter(this);
        initViews();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.word_detail_layout);
    }

    @Override
    public void onDisplayChange(int displayMode) {
        super.onDisplayChange(displayMode);
        // Notifying the adapter makes it re-create every page, so bindWord and applyPageMargins
        // run again for the new display.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter stays null when onCreate returned early on a bad intent.
        if (wordController != null) {
            wordController.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made to the model while the screen was
        // hidden.
        loadData();
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // Mode 2 only stores the passed word, and loadData rebuilds the list when the screen
            // resumes. Mode 1 refreshes the pager right away, with the same blank-page fallback as
            // loadData.
            if (TextUtils.equals("edit", intent.getStringExtra("edit_tag"))) {
                mode = 2;
                editWord = intent.getExtras().getParcelable("collect_word");
            } else {
                mode = 1;
                WordModel model = WordModel.getInstance();
                words = model.getWordList();
                currentIndex = model.getCurrentIndex();
                if (words == null || words.size() == 0) {
                    words = new ArrayList<WordInfo>();
                    words.add(new WordInfo());
                    currentIndex = 0;
                }

                pagerAdapter.setWords(words, false);
                viewPager.setCurrentItem(currentIndex);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onNewIntent intent error = ", e);
            finish();
            return;
        }

        AppLog.debugLegacy(TAG, "onnewIntent, mState==" + mode);

        super.onNewIntent(intent);
    }

    /**
     * Picks the divider colour from the night mode state. It is called once, from initViews.
     */
    private void updateDividerColor(boolean isNightMode) {
        if (isNightMode) {
            divider.setBackgroundColor(getColor(R.color.color_26FFFFFF));
        } else {
            divider.setBackgroundColor(getColor(R.color.color_FFF5F5F5));
        }
    }

}
