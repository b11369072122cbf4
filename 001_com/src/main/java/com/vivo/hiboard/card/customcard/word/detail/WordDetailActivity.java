/*
 * Shows words one per page in a swipeable pager, with a single bottom button, in one of two modes
 * chosen by the intent's edit_tag extra. Browsing mode (1) pages through the model's current word
 * list from its current index, writes each selected index back to the model, and lets the user
 * collect or uncollect the shown word. Edit mode (2) pages through the collected words of the
 * passed word's lexicon type, sorted by text, and the button deletes the shown word from the
 * collection. onCreate and onNewIntent set the mode and pendingWord, loadWords fills the pager on
 * each resume, and the page and click listeners keep currentIndex, the button text and the
 * presenter's current word in step.
 */
package com.vivo.hiboard.card.customcard.word.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.vivo.common.MarkupView;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.aidl.WordInfo;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.model.AppletAccountModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class WordDetailActivity extends BaseActivity {
    private final static String TAG = "WordDetailActivity";
    private MarkupView markupView;
    private WordDetailPresenter presenter;
    private ViewPager viewPager;
    private WordDetailPagerAdapter pagerAdapter;
    private Button collectButton;
    private int mode = 1; // 1 means browsing words, 2 means editing collected words
    private int currentIndex;
    ArrayList<WordInfo> words = new ArrayList<WordInfo>();
    ArrayList<WordInfo> allWords = new ArrayList<WordInfo>();

    private boolean initialized = false;
    private int savedIndex = -1;
    /**
     * The word passed in for edit mode. loadWords clears it after positioning the pager, so later
     * resumes keep the current list and position.
     */
    private WordInfo pendingWord = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Logger.e(TAG, "WordDetailActivity onCreate, edit tag: " + intent.getStringExtra("edit_tag"));
        // Only the exact tag "edit" selects edit mode and reads the collect_word parcelable; any
        // other value, or no extra, means browsing.
        if (TextUtils.equals("edit", intent.getStringExtra("edit_tag"))) {
            mode = 2;
            Bundle bundle = intent.getExtras();
            pendingWord = (WordInfo) bundle.getParcelable("collect_word");
        } else {
            mode = 1;
        }

        presenter = new WordDetailPresenter(this);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // In edit mode this only stores the new word, and loadWords on the following resume
        // applies it. Browsing mode reloads the pager right away.
        if (TextUtils.equals("edit", intent.getStringExtra("edit_tag"))) {
            mode = 2;
            Bundle bundle = intent.getExtras();
            pendingWord = (WordInfo) bundle.getParcelable("collect_word");
        } else {
            mode = 1;
            AppletAccountModel model = AppletAccountModel.getInstance();
            words = model.getWords();
            currentIndex = model.getCurrentIndex();
            // An empty or missing list is replaced by a single blank WordInfo, so the pager has
            // one page and index 0 is valid.
            if (words == null || words.size() == 0) {
                words = new ArrayList<WordInfo>();
                words.add(new WordInfo());
                currentIndex = 0;
            }

            pagerAdapter.setWords(words, false);
            viewPager.setCurrentItem(currentIndex);
        }
        Logger.debug(TAG, "onnewIntent, mState==" + mode);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWords();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.word_detail_layout);
    }

    /**
     * Keeps 3 pages on each side alive. The adapter gets the same clickListener as the bottom
     * button, so taps on the voice areas inside pages reach that handler.
     */
    private void initViews() {
        getTitleView().setCenterText(this.getString(R.string.word_detail_word));
        viewPager = (ViewPager) findViewById(R.id.word_detail_scroll_view);
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new WordDetailPagerAdapter(getApplicationContext(), clickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        markupView = (MarkupView) findViewById(R.id.word_detail_collect_btn);
        markupView.initDeleteLayout();
        collectButton = markupView.getLeftButton();
        collectButton.setOnClickListener(clickListener);
    }

    /**
     * Runs on every resume. Browsing mode always reloads from the model; edit mode reloads only
     * while a pending word is waiting.
     */
    private void loadWords() {
        AppletAccountModel model = AppletAccountModel.getInstance();
        savedIndex = model.getSavedIndex();
        if (mode == 1) {
            words = model.getWords();
            currentIndex = model.getCurrentIndex();
            if (words == null || words.size() == 0) {
                words = new ArrayList<WordInfo>();
                words.add(new WordInfo());
                currentIndex = 0;
            }

            pagerAdapter.setWords(words, false);
            viewPager.setCurrentItem(currentIndex);
            // The button text follows the model's collected state for the word shown.
            if (model.isCollected(words.get(currentIndex))) {
                String text = getResources().getString(R.string.already_collect);
                collectButton.setText(text);
            } else {
                String text = getResources().getString(R.string.collect);
                collectButton.setText(text);
            }

            Logger.e(TAG, "init word detail activity data, mWords size: " + words.size() + ", mCurrentIndex: " + currentIndex);
        } else {
            if (pendingWord != null) {
                int lexiconType = pendingWord.getLexiconType();
                // A lexicon type with no collected words gives a null map, which is treated as an
                // empty list.
                HashMap<String, WordInfo> collectedWords = model.getCollectedWords(lexiconType);
                if (collectedWords != null) {
                    words = new ArrayList<WordInfo>(collectedWords.values());
                } else {
                    words = new ArrayList<WordInfo>();
                }

                // Same ordering as the collection screen: by word text, with words that have null
                // text after all others.
                Collections.sort(words, new Comparator<WordInfo>() {
                    @Override
                    public int compare(WordInfo o1, WordInfo o2) {
                        if (o1.getWord() != null && o2.getWord() != null) {
                            return o1.getWord().compareTo(o2.getWord());
                        } else if (o1.getWord() != null) {
                            return -1;
                        } else {
                            return o2.getWord() != null ? 1 : 0;
                        }
                    }
                });
                // Falls back to 0 when the passed word is not in the list.
                currentIndex = indexOf(pendingWord);
                pagerAdapter.setWords(words, false);
                viewPager.setCurrentItem(currentIndex);
                collectButton.setText(getResources().getString(R.string.delete));
                pendingWord = null;
            }
        }

        // With an empty edit list, 0 is not less than 0, so no current word is handed to the
        // presenter.
        if (currentIndex < words.size()) {
            presenter.setCurrentWord(words.get(currentIndex));
        }
    }

    /**
     * Matches by identity or by equal word text, where two null texts count as equal. Returns the
     * first match, or 0 when there is none or the list is null.
     */
    private int indexOf(WordInfo word) {
        if (words != null) {
            for (int i = 0; i < words.size(); i++) {
                WordInfo w = words.get(i);
                if (word == w || TextUtils.equals(word.getWord(), w.getWord())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        presenter.release();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int i) {
            Logger.e(TAG, "onPageSelected, position: " + i + ", mWords.size(): " + words.size());
            if (words.size() == 0) {
                return;
            }
            // Keeps the index inside the list, e.g. position 7 with 5 words gives index 2.
            currentIndex = i % words.size();
            AppletAccountModel model = AppletAccountModel.getInstance();

            presenter.setCurrentWord(words.get(currentIndex));
            // Only browsing mode writes the index back to the model and shows the collect state;
            // edit mode always labels the button delete.
            if (mode == 1) {
                model.setCurrentIndex(currentIndex);
                Logger.e(TAG, "set model current index: " + currentIndex);
                if (model.isCollected(words.get(currentIndex))) {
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

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only the settling state is reported; other scroll states are ignored.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                ReportManager.getInstance().onPageSettling();
            }
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == collectButton) {
                if (mode == 1) {
                    if (words.size() > currentIndex) {
                        WordInfo word = words.get(currentIndex);
                        // Browsing mode toggles based on the word's own isCollected flag, and the
                        // button text changes before the presenter call.
                        if (word.isCollected()) {
                            String text = getResources().getString(R.string.collect);
                            collectButton.setText(text);
                            presenter.uncollectWord(word);
                        } else {
                            String text = getResources().getString(R.string.already_collect);
                            collectButton.setText(text);
                            presenter.collectWord(word);
                        }
                    }
                } else if (mode == 2) {
                    if (words.size() > currentIndex) {
                        // Edit mode removes the word from this list, marks it uncollected and
                        // drops it from the model; if the list becomes empty, the screen closes.
                        WordInfo word = words.remove(currentIndex);
                        word.setCollected(false);

                        AppletAccountModel model = AppletAccountModel.getInstance();
                        model.removeCollectedWord(word);

                        if (words.size() == 0) {
                            finish();
                        } else {
                            // the removed word may have been the last one
                            if (currentIndex >= words.size()) {
                                // Example: 4 words, deleting index 3 leaves 3 words, so
                                // currentIndex becomes 2.
                                currentIndex = words.size() - 1;
                            }
                            pagerAdapter.setWords(words, false);
                            // Setting the adapter again makes the pager rebuild its pages from the
                            // shortened list before moving to currentIndex.
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(currentIndex);
                            presenter.setCurrentWord(words.get(currentIndex));
                        }
                    }
                }
            } else if (v.getId() == R.id.word_detail_voice_us_area) {
                presenter.playUsVoice();
            } else if (v.getId() == R.id.word_detail_voice_en_area) {
                presenter.playEnVoice();
            }
        }
    };

    @Override
    protected void onHomeBtnClicked() {
        // The home button closes the screen in either mode.
        finish();
    }
}
