/*
 * Shows word details in a swipeable pager, either over the current word list (mode 1) or over the
 * collected words of one channel (mode 2), chosen from the "edit_tag" intent extra. onCreate and
 * onNewIntent pick the mode, and initViews wires the pager, adapter and bottom button to shared
 * listeners. onResume calls loadWords to fill the adapter from WordDataManager, jump to the
 * current word, label the button and ask the presenter for that word's details. The presenter is
 * created in onCreate and released in onDestroy.
 */
package com.vivo.hiboard.ui.word;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.vivo.common.MarkupView;
import com.vivo.hiboard.R;
import com.vivo.hiboard.aidl.WordInfo;
import com.vivo.hiboard.model.WordDataManager;
import com.vivo.mirafen.ui.BaseActivity;
import card.worddetail.WordDetailPresenter;
import com.vivo.hiboard.util.MirafenLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 单词详情页ViewPager
 * 适用于收藏单词展开和正常模式下展开单词
 */
public class WordDetailActivity extends BaseActivity  {

    WordDetailPresenter presenter;
    WordPagerAdapter pagerAdapter;
    ViewPager viewPager;
    Button leftButton;
    int currentIndex;
    // 设为 1 的话为正常模式下展开的单词详情 ，设为 2 的时候为收藏页单词详情即编辑模式下的单词详情
    int mState = 1;
    ArrayList words = new ArrayList();
    ArrayList collectedWords = new ArrayList();
    private MarkupView markupView;
    private boolean pendingFlag = false;
    private int savedIndex = -1;
    /**
     * The collected word that edit mode opened on; loadWords uses its channel to pick the list and
     * its title to find the starting page.
     */
    private WordInfo editWord = null;
    private android.support.v4.view.h pageChangeListener =  new WordPageChangeListener(this);
    private View.OnClickListener mOnClickListener = new WordClickListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Log.i("WordDetailActivity", "WordDetailActivity onCreate, edit tag: " + intent.getStringExtra("edit_tag"));
        // Any value other than "edit", including a missing extra, leaves the activity in normal
        // mode.
        if (TextUtils.equals("edit", intent.getStringExtra("edit_tag"))) {
            mState = 2;
            editWord = (WordInfo) intent.getExtras().getParcelable("collect_word");
        } else {
            mState = 1;
        }
        presenter = new WordDetailPresenter(this);
        initViews();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Edit mode only stores the new word here, and the list is rebuilt when loadWords runs on
        // resume; normal mode refreshes the pager right away.
        if (TextUtils.equals("edit", intent.getStringExtra("edit_tag"))) {
            mState = 2;
            editWord = (WordInfo) intent.getExtras().getParcelable("collect_word");
        } else {
            mState = 1;

            WordDataManager wordDataManager =  WordDataManager.getInstance();
            words = wordDataManager.getWords();
            currentIndex = wordDataManager.getCurrentIndex();
            pagerAdapter.setWords(words,false);
            viewPager.aua(currentIndex);

        }
        MirafenLog.d("WordDetailActivity", "onnewIntent, mState==" + mState);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWords();
    }

    @Override
    public void setContentView() {
        // initViews finds the pager and button in this layout, so the layout must be in place
        // before initViews runs.
        setContentView(R.layout.word_detail_layout);
    }

    private void initViews(){
        getTitleView().setCenterText(getString(R.string.word_detail_word));
        viewPager = (ViewPager) findViewById(R.id.word_detail_scroll_view);
        viewPager.aui(3);
        pagerAdapter = new WordPagerAdapter(getApplicationContext(), mOnClickListener);
        viewPager.aug(pageChangeListener);
        viewPager.atv(pagerAdapter);
        markupView = (MarkupView) findViewById(R.id.word_detail_collect_btn);
        markupView.initDeleteLayout();
        leftButton = markupView.getLeftButton();
        leftButton.setOnClickListener(mOnClickListener);
    }

    private void loadWords(){
        WordDataManager wordDataManager =  WordDataManager.getInstance();
        savedIndex = wordDataManager.getSavedIndex();
        if (mState == 1) {
            words = wordDataManager.getWords();
            currentIndex = wordDataManager.getCurrentIndex();
            pagerAdapter.setWords(words, false);
            viewPager.aua(currentIndex);
            // The button text reflects whether the word on the current page is already collected.
            if (wordDataManager.isCollected((WordInfo) words.get(currentIndex))) {
                String already = getResources().getString(R.string.already_collect);
                leftButton.setText(already);
            } else {
                String collect = getResources().getString(R.string.collect);
                leftButton.setText(collect);
            }
            Log.i("WordDetailActivity", "init word detail activity data, mWords size: " + words.size() + ", mCurrentIndex: " + currentIndex);
        } else {
            int channelId = editWord.getChannelId();
            // A channel with no collection gives an empty list, and the isEmpty check at the end
            // then skips the detail request.
            if (wordDataManager.getCollectedWords(channelId) != null) {
                words = new ArrayList(wordDataManager.getCollectedWords(channelId).values());
            } else {
                words = new ArrayList();
            }
            // Sorting must come before the index search, because currentIndex has to point into
            // the same sorted list that the adapter receives.
            Collections.sort(words, new WordComparator(this));
            currentIndex = findWordIndex(editWord);
            pagerAdapter.setWords(words, false);
            viewPager.aua(currentIndex);
            leftButton.setText(getResources().getString(R.string.delete));
        }
        if (!words.isEmpty()) {
            presenter.loadWordDetail((WordInfo)words.get(currentIndex));
        }
    }

    /**
     * Returns the first position holding the same object or a word with an equal title; for words
     * titled "a", "b", "c", looking up "c" gives 2. With no match it returns 0, the first page.
     */
    private int findWordIndex(WordInfo word) {
        int index = 0;
        if (words != null) {
            for (int i = 0; i < words.size(); i++) {
                WordInfo tempWord = (WordInfo) words.get(i);
                if (word == tempWord || TextUtils.equals(word.getTitle(), tempWord.getTitle())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
