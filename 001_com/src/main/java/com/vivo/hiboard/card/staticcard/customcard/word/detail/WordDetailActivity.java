/*
 * Shows words of a word card in a swipeable pager, in one of two modes. In browse mode it uses the
 * word list and current index cached in WordDataManager, and the bottom button collects or
 * uncollects the shown word. In edit mode it is opened with edit_tag "edit" and a collect_word
 * extra; it lists the collected words of that word's category, sorted by text, and the button
 * deletes the shown word. onCreate and onNewIntent choose the mode, and onResume calls refreshData
 * to load the list. The page listener keeps currentIndex, the presenter's current word and the
 * button label in step, and the presenter handles collecting, voice playback and its own release
 * in onDestroy.
 */
package com.vivo.hiboard.card.staticcard.customcard.word.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.vivo.common.BbkTitleView;
import com.vivo.common.MarkupView;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.hiboard.card.staticcard.customcard.word.WordDataManager;
import com.vivo.hiboard.card.staticcard.customcard.word.WordInfo;
import com.vivo.hiboard.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class WordDetailActivity extends BaseActivity {
    private static final String TAG = "WordDetailActivity";
    private static final int MODE_BROWSER = 1;
    private static final int MODE_EDIT = 2;
    private BbkTitleView titleView;
    private MarkupView collectMarkupView;
    private Button collectButton;
    private WordPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Index into words of the page being shown; in browse mode it is also written back to
     * WordDataManager.
     */
    private int currentIndex;
    private int mode = MODE_BROWSER;
    private WordDetailPresenter presenter;

    /**
     * Backing list for the pager; refreshData and onNewIntent replace it, and edit-mode deletes
     * remove entries from it in place.
     */
    ArrayList<WordInfo> words = new ArrayList<>();
    ArrayList<WordInfo> wordList = new ArrayList<>();

    private boolean isAttached = false;
    private int cardId = -1;

    // 收藏界面进入到本界面的时候带的单词数据，用于查询，使用后置为空
    private WordInfo collectWord = null;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Logger.debug(TAG, "onPageSelected, position: "
                    + position + ", mWords.size(): " + words.size());

            if (words.size() == 0) {
                return;
            }

            // Maps the pager position into the list, e.g. with 3 words, position 4 gives index 1.
            currentIndex = position % words.size();

            WordDataManager dataManager = WordDataManager.getInstance();
            presenter.setCurrentWord(words.get(currentIndex));
            if (mode == MODE_BROWSER) {
                // Saving the index lets refreshData and onNewIntent reopen on this same word
                // later.
                dataManager.setCurrentIndex(currentIndex);
                Logger.debug(TAG, "set model current index: " + currentIndex);
                if (dataManager.isCollected(words.get(currentIndex))) {
                    String text = getResources().getString(R.string.already_collect);
                    collectButton.setText(text);
                } else {
                    String text = getResources().getString(R.string.collect);
                    collectButton.setText(text);
                }
            } else if (mode == MODE_EDIT) {
                // In edit mode the button always deletes, so its label does not depend on
                // collected state.
                String text = getResources().getString(R.string.delete);
                collectButton.setText(text);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // do nothing
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //ViewPager.SCROLL_STATE_SETTLING = 2
            if (state == 2) {
                // Sent each time a swipe starts settling onto a page.
                ReportManager.getInstance().report(1, 0, "008|001|50|035", null);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Also handles the voice areas inside pages, since the same listener is handed to
            // WordPagerAdapter.
            if (v == collectButton) {
                if (mode == MODE_BROWSER) {
                    // Guards against a stale index after the list was replaced or shrunk.
                    if (words.size() > currentIndex) {
                        WordInfo info = words.get(currentIndex);
                        // The toggle follows the word's checked flag; the label is updated before
                        // the presenter call.
                        if (info.isChecked()) {
                            String text = getResources().getString(R.string.collect);
                            collectButton.setText(text);
                            presenter.uncollect(info);
                        } else {
                            String text = getResources().getString(R.string.already_collect);
                            collectButton.setText(text);
                            presenter.collect(info);
                        }
                    }
                } else if (mode == MODE_EDIT) {
                    if (words.size() > currentIndex) {
                        // Removes the word from this list, clears its checked flag and deletes it
                        // from the collected store.
                        WordInfo info = words.remove(currentIndex);
                        info.setChecked(false);
                        WordDataManager.getInstance().deleteCollectedWord(info);

                        if (words.size() == 0) {
                            // Deleting the last remaining word closes the screen.
                            finish();
                        } else {
                            // 删除的是最后一个单词时，显示前一个
                            if (currentIndex >= words.size()) {
                                currentIndex = words.size() - 1;
                            }
                            // Setting the adapter again makes the pager rebuild its pages for the
                            // shorter list; e.g. deleting index 2 of 3 words moves the pager to
                            // index 1.
                            pagerAdapter.setWords(words, false);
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
    protected void onCreate(Bundle savedInstanceState) {
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);

        Intent i = getIntent();

        // Any failure reading the intent, such as missing extras in edit mode, finishes the
        // activity. The early return skips the presenter and views, and since finish() is called
        // in onCreate, onResume and refreshData do not run.
        try {
            Logger.debug(TAG, "WordDetailActivity onCreate, edit tag: " + i.getStringExtra("edit_tag"));
            if (TextUtils.equals("edit", i.getStringExtra("edit_tag"))) {
                mode = MODE_EDIT;
                // Only kept here; refreshData in onResume builds the edit list from it.
                collectWord = i.getExtras().getParcelable("collect_word");
            } else {
                mode = MODE_BROWSER;
            }
        } catch (Exception e) {
            Logger.error(TAG, "onCreate intent error = " + e);
            finish();
            return;
        }
        presenter = new WordDetailPresenter(this);

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // Edit mode only stores the word; the list is built when onResume calls refreshData
            // after this method.
            if (TextUtils.equals("edit", intent.getStringExtra("edit_tag"))) {
                // 在浏览器模式和编辑模式之间切换
                mode = MODE_EDIT;
                //从收藏界面传递来的参数
                collectWord = intent.getExtras().getParcelable("collect_word");
            } else {
                mode = MODE_BROWSER;
                //从缓存中拿词库信息
                WordDataManager dataManager = WordDataManager.getInstance();
                words = dataManager.getWords();
                currentIndex = dataManager.getCurrentIndex();

                // A single empty WordInfo gives the pager one page and keeps
                // words.get(currentIndex) in range.
                if (words == null || words.size() == 0) {
                    words = new ArrayList<>();
                    words.add(new WordInfo());
                    currentIndex = 0;
                }

                // 切换回浏览器模式时，直接使用WordDataManager中的缓存数据即可
                pagerAdapter.setWords(words, false);
                viewPager.setCurrentItem(currentIndex);
            }
        } catch (Exception e) {
            Logger.error(TAG, "onNewIntent intent error = " + e);
            finish();
            return;
        }
        Logger.info(TAG, "onnewIntent, mState==" + mode);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen reloads the list for the current mode.
        refreshData();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.word_detail_layout);
    }

    private void initViews() {
        titleView = findViewById(R.id.word_detail_bbk_title);
        titleView.setCenterText(getString(R.string.word_detail_word));
        titleView.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);
        titleView.showLeftButton();
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = findViewById(R.id.word_detail_scroll_view);
        //拉长ViewPager缓存量
        viewPager.setOffscreenPageLimit(3);
        // The adapter gets clickListener so the voice areas on each page call back into this
        // activity.
        pagerAdapter = new WordPagerAdapter(getApplicationContext(), clickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);

        collectMarkupView = findViewById(R.id.word_detail_collect_btn);
        collectMarkupView.initDeleteLayout();
        // The collect/delete button is the left button of the MarkupView delete layout.
        collectButton = collectMarkupView.getLeftButton();
        collectButton.setOnClickListener(clickListener);
        if (DeviceUtils.useBoldFontStyle()) {
            // With the bold font style the label uses 16sp text and a font weight of 800.
            collectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            collectButton.getPaint().setFontVariationSettings("\'wght\' 800");
        }
    }

    private void refreshData() {
        WordDataManager dataManager = WordDataManager.getInstance();
        // Copied from the manager on each refresh.
        cardId = dataManager.getCardId();

        /*
            浏览模式下直接使用WordDataManager中的缓存数据；
            编辑模式（从收藏界面进入）下使用参数传递过来的数据，并且要将参数置为空。
         */
        if (mode == MODE_BROWSER) {
            words = dataManager.getWords();
            currentIndex = dataManager.getCurrentIndex();

            if (words == null || words.size() == 0) {
                words = new ArrayList<>();
                words.add(new WordInfo());
                currentIndex = 0;
            }

            pagerAdapter.setWords(words, false);
            viewPager.setCurrentItem(currentIndex);

            // Unlike the click handler, the label here comes from the manager's collected state.
            if (dataManager.isCollected(words.get(currentIndex))) {
                String text = getResources().getString(R.string.already_collect);
                collectButton.setText(text);
            } else {
                String text = getResources().getString(R.string.collect);
                collectButton.setText(text);
            }
            Logger.debug(TAG, "init word detail activity data, mWords size: "
                    + words.size() + ", mCurrentIndex: " + currentIndex);
        } else if (collectWord != null) {
            HashMap<String, WordInfo> allWords = dataManager.getCollectedWords(collectWord.getCategory());
            if (allWords != null) {
                words = new ArrayList<>(allWords.values());
            } else {
                words = new ArrayList<>();
            }
            // Collected words come from a map with no fixed order, so they are sorted by word text
            // for a stable page order. Words with null text come after all others.
            Collections.sort(words, new Comparator() {
                int compareWordText(WordInfo a, WordInfo b) {
                    if (a.getWord() != null && b.getWord() != null) {
                        // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                        return a.getWord().compareTo(b.getWord());
                    }
                    return a.getWord() != null ? -1 : b.getWord() != null ? 1 : 0;
                }

                @Override
                public int compare(Object a, Object b) {
                    return compareWordText((WordInfo) a, (WordInfo) b);
                }
            });

            // Opens on the word chosen in the collection screen, or on the first word if it is not
            // found.
            currentIndex = indexOfWord(collectWord);
            pagerAdapter.setWords(words, false);
            viewPager.setCurrentItem(currentIndex);
            collectButton.setText(getResources().getString(R.string.delete));

            collectWord = null;
        }

        // In edit mode an empty category leaves words empty, so no current word is set.
        if (currentIndex < words.size()) {
            presenter.setCurrentWord(words.get(currentIndex));
        }
    }

    /**
     * Returns the first index whose entry is the same object or has equal word text, and 0 when
     * there is no match or the list is null.
     */
    private int indexOfWord(WordInfo word) {
        if (words != null) {
            for (int i = 0; i < words.size(); i++) {
                WordInfo info = words.get(i);
                if (word == info
                        || TextUtils.equals(word.getWord(), info.getWord())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when onCreate finished early on a bad intent.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        // The home button closes the screen like the title bar's back button.
        finish();
    }
}
