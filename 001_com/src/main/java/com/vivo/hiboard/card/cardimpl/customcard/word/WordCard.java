/*
 * Shows one vocabulary word on a card with its meaning and two pronunciations that can be played
 * aloud. Bottom buttons collect the word, move to the next one or open the collection list.
 * refreshCard is the central entry point: it asks WordModel for the current or next word on
 * HeavyWorkerThread and hands the result to onCardDataChange, which posts the view update through
 * mHandler and swaps the voice samples loaded in the SoundPool. A Timer only sets flags that the
 * next refreshCard reads, while a lexicon ContentObserver calls refreshCard directly. onCardInit
 * builds the SoundPool that onCardDataChange and the voice buttons use, and onCardDelete stops the
 * timer and observer and releases that pool.
 */
package com.vivo.hiboard.card.cardimpl.customcard.word;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.DensityUtils2;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordInfo;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordModel;
import com.vivo.mirafen.card.cardimpl.customcard.word.collection.CollectionActivity;
import com.vivo.mirafen.card.cardimpl.customcard.word.detail.WordDetailActivity;
import com.vivo.hiboard.card.customcard.word.setting.WordSettingActivity;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.hiboard.widgetcard.R;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WordCard extends AbstractCardLinearLayoutView {
    /**
     * Interval in seconds between automatic word switches. startCounting multiplies it by 1000, so
     * 5 * 60 gives a 300000 ms delay and period.
     */
    private static final int DEFAULT_WORD_SWITCH_DURA = 5 * 60;
    private static final String TAG = "WordCard";
    private ImageView enVoiceIcon;
    private ViewGroup mContentLayout;
    private View mContentView;
    private TextView mDescView;
    private TextView mEnVoiceDesc;
    private TextView mEnVoiceDescBig;
    private View mEnVoiceIcon;
    /**
     * Sample id returned by SoundPool.load for the en voice file. onCardDataChange unloads it
     * before loading the next word's file, and playEnVoice plays it.
     */
    private int mEnVoiceId;
    private TextView mEnVoiceTag;
    private ClickableTextViewAlpha mLexiconTypeView;
    private SoundPool mSoundPool;
    /**
     * Task last scheduled by startCounting; a new instance is created on every call because a
     * TimerTask cannot be scheduled twice.
     */
    private SwitchWordTimerTask mTimerTask;
    private TextView mTtitleView;
    private TextView mUsVoiceDesc;
    private TextView mUsVoiceDescBig;
    private View mUsVoiceIcon;
    private int mUsVoiceId;
    private TextView mUsVoiceTag;
    private ImageView usVoiceIcon;
    /**
     * Word last delivered by onCardDataChange; it stays null until a non-empty list arrives, and
     * the collection actions do nothing while it is null.
     */
    private WordInfo mCurrentWordInfo = null;
    /**
     * Starts at -1 so the first complete word always differs and sets the lexicon label; after
     * that the label is only rewritten when the word type changes.
     */
    private int mCurrentLexiconType = -1;
    private int mClickedCount = 0;
    private long mLastRecommandTime = -1;
    private View mTotalView;
    private View mSetupView;
    private OSCustomBottomButton mCustomBottomButton;
    /**
     * Set true when a word is shown and false when the setup prompt is shown;
     * setExpandImageBtnVisible maps it to the lexicon label's visibility.
     */
    private boolean mIsTitleSettingVisible = false;
    private Context mContext;
    private int mWordSwitchDuration;
    /**
     * Raised by the timer task and by the next button; refreshCard clears it and fetches the next
     * word instead of the current one.
     */
    private boolean mNeedSwitch = false;
    private boolean mNeedRefresh = true;
    /**
     * Created lazily by startCounting and nulled by stopCounting, because a cancelled
     * java.util.Timer can never schedule again.
     */
    private Timer mTimer = null;
    /**
     * Assigned asynchronously in onCardInit; while it is still null, collection updates are
     * skipped.
     */
    private WordModel mModel = null;
    private TextView mViewLine1;
    private TextView mViewLine2;
    private View mCardContainer;

    public WordCard(Context context) {
        this(context, null);
    }

    public WordCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WordCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mWordSwitchDuration = DEFAULT_WORD_SWITCH_DURA;
        mContext = context;
        // The same value 5 is sent as card_id in every report and passed to the bottom button and
        // the activity launches.
        mCardTypeId = 5;
    }

    /**
     * Callbacks arrive on a main-looper Handler, so the word reload is moved to HeavyWorkerThread
     * to keep database work off the UI thread.
     */
    private ContentObserver mContentObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    AppLog.info(TAG, "lexicon db onChange");
                    mNeedRefresh = true;
                    // refreshCard therefore runs on the worker thread here; its getWordInfo queues
                    // one more worker task, and the view update is posted back through mHandler.
                    HeavyWorkerThread.getInstance().execute(this::refreshCardOnChange);
                }

                private void refreshCardOnChange() {
                    refreshCard(null, null);
                }
            };

    /**
     * Only the first element of the list is used. This runs on the worker thread that getWordInfo
     * uses, which is why refreshCardContent posts its view changes.
     */
    public void onCardDataChange(List<WordInfo> wordInfoList) {
        AppLog.info(TAG, "word onCardDataChange");
        if (wordInfoList != null && wordInfoList.size() > 0) {
            mCurrentWordInfo = wordInfoList.get(0);
            refreshCardContent(mCurrentWordInfo);
            // Both old samples are unloaded before anything new is loaded, so the pool holds at
            // most one en and one us sample at a time.
            mSoundPool.unload(mEnVoiceId);
            mSoundPool.unload(mUsVoiceId);
            // An incomplete word shows the setup prompt and has no voice files, so nothing is
            // loaded for it.
            if (!mCurrentWordInfo.isIncomplete()) {
                File enVoiceFile = new File(mCurrentWordInfo.getEnVoiceKey());
                File usVoiceFile = new File(mCurrentWordInfo.getUsVoiceKey());
                // The voice key is used directly as a file path, and a sample is loaded only when
                // that file exists on disk, with load priority 1.
                if (enVoiceFile.exists()) {
                    mEnVoiceId = mSoundPool.load(mCurrentWordInfo.getEnVoiceKey(), 1);
                }
                if (usVoiceFile.exists()) {
                    mUsVoiceId = mSoundPool.load(mCurrentWordInfo.getUsVoiceKey(), 1);
                }
            }
        } else {
            // An empty list leaves the displayed word unchanged and only sends an exception report
            // with exception_id "1" and the card id.
            Map<String, String> map = new HashMap<>();
            map.put("exception_id", "1");
            map.put("card_id", String.valueOf(5));
            VivoDataReporter.getInstance().reportEventChecked(0, "00048|035", map);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every click is counted before the handler decides which view it came from; the
            // matching uses object identity against the views registered in onFinishInflate.
            mClickedCount++;
            Map<String, String> map = new HashMap<>();
            map.put("card_id", String.valueOf(5));
            // A tap on the word body opens the detail screen; the click reports are sent after the
            // launch is attempted.
            if (v == mContentLayout) {
                startDetailActivity();
                VivoDataReporter.getInstance().reportChecked(1, 1, "001|015|01|035", map);
                DataReportHelper2.getInstance().reportCardClick(5,
                        "0", "1", getCardExposedType(), getOpenId(),  getCardPos(), null);
            } else if (v == mSetupView) {
                DataReportHelper2.getInstance().reportCardClick(5,
                        "0", "1", getCardExposedType(), getOpenId(), getCardPos(), null);
                startConfigueActivity();
            } else if (v == mUsVoiceIcon) {
                playUsVoice();
                VivoDataReporter.getInstance().reportChecked(1, 0, "001|013|01|035", map);
            } else if (v == mEnVoiceIcon) {
                playEnVoice();
                VivoDataReporter.getInstance().reportChecked(1, 0, "001|013|01|035", map);
            } else if (v == mLexiconTypeView) {
                startConfigueActivity();
            }
        }
    };

    private void unRegisterObsever() {
        try {
            // Any exception from unregistering is ignored so that onCardDelete can go on to stop
            // the timer and release the pool.
            mContext.getContentResolver().unregisterContentObserver(mContentObserver);
        } catch (Exception e) {
            // do nothing
        }
    }

    private void setExpandImageBtnVisible() {
        // Shows the lexicon label only while a word is on screen, following
        // mIsTitleSettingVisible.
        mLexiconTypeView.setVisibility(mIsTitleSettingVisible ? VISIBLE : GONE);
    }

    private void registerObsever() {
        // With notifyForDescendants set to true, changes to any URI below LEXICON_URI also reach
        // onChange.
        mContext.getContentResolver().registerContentObserver(ProviderUris.LEXICON_URI, true, mContentObserver);
    }

    private void startConfigueActivity() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WordSettingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that is
        // not an Activity; a failed launch is logged and not rethrown.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            AppLog.error(TAG, "can not start WordSettingActivity", e);
        }
    }

    private void startDetailActivity() {
        Intent intent = new Intent();
        intent.setClass(getContext(), WordDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The launch goes through mMainAppModuleService with request value 9 and the card id;
            // without that service nothing is started.
            if (mMainAppModuleService != null) {
                mMainAppModuleService.startToActivityFromDismiss(intent, mContext, 9,
                        String.valueOf(5));
            }
            // A refresh is flagged only when the screen is not keyguard-locked.
            if (mMainAppModuleService != null && !mMainAppModuleService.getIsKeyguardLocked()) {
                mNeedRefresh = true;
            }
        } catch (Exception e) {
            AppLog.error(TAG, "can not start WordDetailActivity", e);
        }
    }

    private void startCollectionActivity() {
        try {
            Intent intent = new Intent();
            // The lexicon type is added as an extra only when a word is loaded; otherwise the
            // collection screen gets no lexiconType.
            if (null != mCurrentWordInfo) {
                intent.putExtra("lexiconType", mCurrentWordInfo.getWordType());
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getContext(), CollectionActivity.class);
            if (mMainAppModuleService != null) {
                // Same launch path as the detail screen, but with request value 10.
                mMainAppModuleService.startToActivityFromDismiss(intent, mContext, 10,
                        String.valueOf(5));
            }
            if (mMainAppModuleService != null && !mMainAppModuleService.getIsKeyguardLocked()) {
                mNeedRefresh = true;
            }
        } catch (Exception e) {
            AppLog.error(TAG, "can not start CollectionActivity", e);
        }
    }

    private void playUsVoice() {
        AppLog.info(TAG, "playUsVoice, id: " + mUsVoiceId);
        // Plays at full left and right volume with priority 1. Loop 0 plays once, and rate 1.0 is
        // normal speed; an id with no loaded sample makes SoundPool.play return 0 and stay silent.
        mSoundPool.play(mUsVoiceId, 1f, 1f, 1, 0, 1.0f);
    }

    private void playEnVoice() {
        AppLog.info(TAG, "playEnVoice, id: " + mEnVoiceId);
        mSoundPool.play(mEnVoiceId, 1f, 1f, 1, 0, 1.0f);
    }

    @SuppressLint("SecDev_Quality_DR_45")
    private void startCounting() {
        // The existing timer is reused if there is one, so a call without a prior stopCounting
        // adds another task beside those already scheduled.
        if (null == mTimer) {
            mTimer = new Timer("WordCardPresenter");
        }
        mTimerTask = new SwitchWordTimerTask();
        // Both the delay and the period are in milliseconds: with the default 300 s, the first run
        // comes after 300000 ms and then repeats every 300000 ms.
        mTimer.schedule(mTimerTask, mWordSwitchDuration * 1000, mWordSwitchDuration * 1000);
    }

    private void stopCounting() {
        if (null != mTimer) {
            // Cancelling discards every task scheduled on this timer, not just mTimerTask.
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void getWordInfo(final int type) {
        // All model access runs on HeavyWorkerThread, and onCardDataChange is called from that
        // thread as well.
        HeavyWorkerThread.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                WordModel model = WordModel.getInstance();
                AppLog.info(TAG, "getWordInfo, type: " + type);
                WordInfo word = null;
                // Type 2 advances to the next word and type 1 re-reads the current one; any other
                // value leaves word null and produces an empty list.
                if (type == 2) {
                    word = model.getNextWord();
                } else if (type == 1) {
                    word = model.getCurrentWord();
                }
                // The interval is reset to the default on every fetch, and the new value applies
                // from the next startCounting.
                mWordSwitchDuration = DEFAULT_WORD_SWITCH_DURA;
                AppLog.info(TAG, "get word switch duration: " + mWordSwitchDuration);
                ArrayList<WordInfo> list = new ArrayList<>();
                if (word != null) {
                    list.add(word);
                }
                // The list is always passed on, even when empty, so onCardDataChange can send its
                // exception report.
                onCardDataChange(list);
            }
        });
    }

    private void switchToNextWord() {
        AppLog.debugLegacy(TAG, "switch to next word manually");
        // refreshCard schedules a task, and the stop and start that follow replace the whole
        // timer, so the five-minute countdown restarts from this manual switch.
        mNeedSwitch = true;
        mNeedRefresh = true;
        refreshCard(null, null);
        stopCounting();
        startCounting();
    }

    /**
     * Runs on the Timer's own thread and touches no views. It only raises flags, so the new word
     * appears at the next refreshCard, for example when the card becomes visible again.
     */
    class SwitchWordTimerTask extends TimerTask {
        @Override
        public void run() {
            AppLog.debugLegacy(TAG, "time end");
            mNeedSwitch = true;
            mNeedRefresh = true;
        }
    }

    private void addOrRemoveCollectionBookWord() {
        if (mCurrentWordInfo == null) {
            AppLog.warn(TAG, "did not get word from mirafenDataService");
            return;
        }
        // The visibility flag is written as the opposite of isHidden before the model stores the
        // word. refreshCardContent labels the collect button "already collected" when isHidden is
        // true.
        if (mCurrentWordInfo.isHidden()) {
            mCurrentWordInfo.setVisible(false);
        } else {
            mCurrentWordInfo.setVisible(true);
        }
        addOrRemoveCollectionBookWord(mCurrentWordInfo);
    }

    @Override
    public void onCardInit(@NonNull ICardInfo info) {
        super.onCardInit(info);
        registerObsever();
        // A repeated onCardInit releases the previous pool first; the new one plays at most five
        // streams at once.
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();
        // The load listener only logs the sample id and status; play requests are not held back
        // until loading completes.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int id, int status) {
                AppLog.info(TAG, "onLoadComplete, sampleId: " + id + ", status: " + status);
            }
        });
        // WordModel.getInstance is called on the worker thread, so mModel may still be null for a
        // short time after init.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mModel = WordModel.getInstance();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 5;
        mTotalView = findViewById(R.id.word_content);
        mSetupView = findViewById(R.id.word_card_setup_view);
        mViewLine1 = (TextView) findViewById(R.id.word_card_setup_view_line1);
        mViewLine2 = (TextView) findViewById(R.id.word_card_setup_view_line2);
        com.vivo.mirafen.utils.common.ReflectUtils2.setNightMode(mViewLine1, 0);
        com.vivo.mirafen.utils.common.ReflectUtils2.setNightMode(mViewLine2, 0);
        int systemLevel = FontSizeUtils.getSystemLevel(mContext);
        // At system font levels 5 to 7, the second hint line is hidden and line one shows the full
        // hint with the full-width comma removed.
        if (systemLevel == 5
                || systemLevel == 6
                || systemLevel == 7) {
            mViewLine2.setVisibility(GONE);
            mViewLine1.setText(mContext.getResources().getString(R.string.chose_lexicon_hint).replace("，", ""));
        }
        usVoiceIcon = (ImageView) findViewById(R.id.word_voice_icon_us);
        enVoiceIcon = (ImageView) findViewById(R.id.word_voice_icon_en);
        com.vivo.mirafen.utils.common.ReflectUtils2.setNightMode(usVoiceIcon, 0);
        com.vivo.mirafen.utils.common.ReflectUtils2.setNightMode(enVoiceIcon, 0);
        mSetupView.setOnClickListener(mOnClickListener);

        mContentLayout = (ViewGroup) findViewById(R.id.word_content_layout);
        mContentLayout.setOnClickListener(mOnClickListener);
        mTtitleView = (TextView) findViewById(R.id.word_title);
        mDescView = (TextView) findViewById(R.id.word_detail);
        mUsVoiceIcon = findViewById(R.id.word_card_voice_us_area);
        mEnVoiceIcon = findViewById(R.id.word_card_voice_en_area);
        mUsVoiceDesc = (TextView) findViewById(R.id.word_voice_us);
        mEnVoiceDesc = (TextView) findViewById(R.id.word_voice_en);
        mEnVoiceDescBig = (TextView) findViewById(R.id.word_voice_en_big);
        mUsVoiceDescBig = (TextView) findViewById(R.id.word_voice_us_big);
        mEnVoiceTag = (TextView) findViewById(R.id.word_voice_en_tag);
        mUsVoiceTag = (TextView) findViewById(R.id.word_voice_us_tag);
        // Each text view is capped at font level 5 so large system font sizes cannot grow the card
        // text past that level.
        FontSizeUtils.limitFontSize(mContext, mViewLine1, 5);
        FontSizeUtils.limitFontSize(mContext, mViewLine2, 5);
        FontSizeUtils.limitFontSize(mContext, mTtitleView, 5);
        FontSizeUtils.limitFontSize(mContext, mDescView, 5);
        FontSizeUtils.limitFontSize(mContext, mUsVoiceDesc, 5);
        FontSizeUtils.limitFontSize(mContext, mEnVoiceDesc, 5);
        FontSizeUtils.limitFontSize(mContext, mEnVoiceDescBig, 5);
        FontSizeUtils.limitFontSize(mContext, mUsVoiceDescBig, 5);
        FontSizeUtils.limitFontSize(mContext, mEnVoiceTag, 5);
        FontSizeUtils.limitFontSize(mContext, mUsVoiceTag, 5);
        TextView mFirstHeadLineView = (TextView)findViewById(R.id.card_headline_title);
        mLexiconTypeView = (ClickableTextViewAlpha) findViewById(R.id.card_headline_setting);
        FontSizeUtils.limitFontSize(mContext, mLexiconTypeView, 5);
        // The lexicon label is limited to 84 dp.
        mLexiconTypeView.setMaxWidth(DensityUtils2.dp2px(84.0F));
        // On API 34 and above (SDK_INT > 33), the headline title is limited to 120 dp instead of
        // 160 dp.
        if (Build.VERSION.SDK_INT > 33) {
            mFirstHeadLineView.setMaxWidth(DensityUtils2.dp2px(120.0F));
        } else {
            mFirstHeadLineView.setMaxWidth(DensityUtils2.dp2px(160.0F));
        }
        if (mLexiconTypeView != null) {
            mLexiconTypeView.setVisibility(VISIBLE);
            mLexiconTypeView.setOnClickListener(mOnClickListener);
        }
        mUsVoiceIcon.setOnClickListener(mOnClickListener);
        mEnVoiceIcon.setOnClickListener(mOnClickListener);

        mCardContainer = findViewById(R.id.word_card_layout);
        // This must come after the icons and text views are found above, because
        // onNightModeChanged recolors them through setViewBackground and updateTextColor.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());

        mContentView = findViewById(R.id.word_card_content_container);

        mTtitleView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        mDescView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(50));

        mCustomBottomButton = findViewById(R.id.word_card_bottom_btn);
        // setBottomBtn needs the bottom button found on the line above, so the order of these
        // calls matters.
        mCustomBottomButton.setCardType(String.valueOf(5));
        setBottomBtn();
        // An accessibility click on the whole card is forwarded as a click on the setup prompt,
        // and then the default action handling still runs.
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    mSetupView.performClick();
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        ReflectUtils2.setNightMode(mUsVoiceDesc, 0);
        ReflectUtils2.setNightMode(mUsVoiceDescBig, 0);
        ReflectUtils2.setNightMode(mEnVoiceDesc, 0);
        ReflectUtils2.setNightMode(mEnVoiceDescBig, 0);
        ReflectUtils2.setNightMode(mTtitleView, 0);
        ReflectUtils2.setNightMode(mDescView, 0);
        ReflectUtils2.setNightMode(mEnVoiceTag, 0);
        ReflectUtils2.setNightMode(mUsVoiceTag, 0);

        AccessibilityUtils.initAccessibility(mCardContainer);
        setViewBackground();
        updateTextColor(NightModeManager.getInstance().isNightMode());
    }

    private void setViewBackground() {
        // Both voice icons get the night or day drawable, chosen from the current global night
        // mode rather than a parameter.
        if(NightModeManager.getInstance().isNightMode()) {
            usVoiceIcon.setImageDrawable(mContext.getDrawable(R.drawable.word_card_voice_btn_bg_night));
            enVoiceIcon.setImageDrawable(mContext.getDrawable(R.drawable.word_card_voice_btn_bg_night));
        } else {
            usVoiceIcon.setImageDrawable(mContext.getDrawable(R.drawable.word_card_voice_btn_bg));
            enVoiceIcon.setImageDrawable(mContext.getDrawable(R.drawable.word_card_voice_btn_bg));
        }
    }

    private void showSetupView() {
        // The setup prompt is made visible before updateCardBg runs, so updateCardBg takes its
        // plain-background branch.
        mTotalView.setVisibility(View.GONE);
        mLexiconTypeView.setVisibility(GONE);
        mSetupView.setVisibility(View.VISIBLE);
        mIsTitleSettingVisible = false;
        setBackground(null);
        updateCardBg(NightModeManager.getInstance().isNightMode());
    }

    @Override
    public void onMovingOutMiraFen(int transformY) {
        super.onMovingOutMiraFen(transformY);
        // The auto-switch timer stops while the card is moved out; refreshCard restarts it.
        stopCounting();
    }

    @Override
    public void onCardInVisible(Bundle bundle) {
        super.onCardInVisible(bundle);
        // The timer also stops while the card is invisible, so switches only count down while it
        // is shown.
        stopCounting();
    }

    @Override
    public void onCardVisible(Bundle bundle) {
        super.onCardVisible(bundle);
        // Each time the card becomes visible, it reloads the word and restarts the timer; a switch
        // flagged while it was hidden takes effect here.
        refreshCard(null, null);
    }

    private void refreshCardContent(final WordInfo info) {
        AppLog.info(TAG, "wordCard refreshCard, info: " + info);
        // The update is posted through mHandler because onCardDataChange reaches this method on
        // the worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An incomplete word replaces all content with the setup prompt and a generic
                // talkback description.
                if (info.isIncomplete()) {
                    showSetupView();
                    WordCard.this.setContentDescription(WordCard.this.getResources().getString(R.string.permanent_word_card_talkback));
                } else {
                    // The setup prompt is hidden before updateCardBg is called, so updateCardBg
                    // chooses the gradient background.
                    mSetupView.setVisibility(View.GONE);
                    // The background is only switched when the content was hidden, which happens
                    // on the first word and after leaving the setup prompt.
                    if (mTotalView.getVisibility() != VISIBLE) {
                        updateCardBg(NightModeManager.getInstance().isNightMode());
                    }
                    mLexiconTypeView.setVisibility(VISIBLE);
                    mTotalView.setVisibility(View.VISIBLE);
                    mIsTitleSettingVisible = true;
                    // The title shown is the word followed by the word_card_logo string.
                    mTtitleView.setText(info.getTitle() + mContext.getString(R.string.word_card_logo));
                    StringBuilder descBuilder = new StringBuilder();
                    // The second description is added on a new line only when it is non-empty;
                    // otherwise only the first is shown.
                    descBuilder.append(info.getDescription1());
                    if (!TextUtils.isEmpty(info.getDescription2())) {
                        descBuilder.append("\n");
                        descBuilder.append(info.getDescription2());
                    }
                    mDescView.setText(descBuilder.toString());
                    mUsVoiceDesc.setText(info.getUsVoiceDisplay());
                    mEnVoiceDesc.setText(info.getEnVoiceDisplay());
                    mUsVoiceDescBig.setText(info.getUsVoiceDisplay());
                    mEnVoiceDescBig.setText(info.getEnVoiceDisplay());
                    mEnVoiceIcon.setContentDescription(mContext.getResources().getString(R.string.permanent_word_card_talkback_en_voice) + info.getEnVoiceDisplay());
                    mUsVoiceIcon.setContentDescription(mContext.getResources().getString(R.string.permanent_word_card_talkback_us_voice) + info.getUsVoiceDisplay());

                    // 更新美式和英式发音图标后的宽度，因为默认的宽度无法计算正确，故预先measure
                    if (mEnVoiceIcon.getMeasuredWidth() == 0) {
                        mEnVoiceIcon.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                        usVoiceIcon.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    }

                    // Icon padding of 12 dp is added to each tag's text width, so both widths
                    // include the icon padding.
                    float paddingIcon = DensityUtils2.dp2px(12.0F);
                    float enVoiceTagWidth = mEnVoiceTag.getPaint().measureText(
                            mContext.getString(R.string.word_voice_type_en)) + (paddingIcon);
                    float usVoiceTagWidth = mUsVoiceTag.getPaint().measureText(
                            mContext.getString(R.string.word_voice_type_us)) + (paddingIcon);
                    float enVoiceIconWidth = mEnVoiceIcon.getMeasuredWidth();
                    float usVoiceIconWidth = usVoiceIcon.getMeasuredWidth();
                    // The us limit is also based on the en area's measured width. For example, an
                    // area 400 px wide, a tag of 30 px plus 36 px padding and a 60 px icon give a
                    // limit of 274 px, so a 280 px transcription switches to the big view.
                    float maxUsDescWidth = enVoiceIconWidth - usVoiceTagWidth - usVoiceIconWidth;
                    float enVoiceDescWidth = mEnVoiceDesc.getPaint().measureText(info.getEnVoiceDisplay());
                    float usVoiceDescWidth = mUsVoiceDesc.getPaint().measureText(info.getUsVoiceDisplay());
                    // A transcription at least as wide as the space left is shown in the big view
                    // instead of the inline one; the same rule applies to us below.
                    if (enVoiceDescWidth >= enVoiceIconWidth - enVoiceTagWidth - usVoiceIconWidth) {
                        mEnVoiceDesc.setVisibility(GONE);
                        mEnVoiceDescBig.setVisibility(VISIBLE);
                    } else {
                        mEnVoiceDesc.setVisibility(VISIBLE);
                        mEnVoiceDescBig.setVisibility(GONE);
                    }
                    if (usVoiceDescWidth >= maxUsDescWidth) {
                        mUsVoiceDesc.setVisibility(GONE);
                        mUsVoiceDescBig.setVisibility(VISIBLE);
                    } else {
                        mUsVoiceDesc.setVisibility(VISIBLE);
                        mUsVoiceDescBig.setVisibility(GONE);
                    }
                    // Label id 1 on the bottom bar shows "already collected" for a word whose
                    // isHidden is true, and "collect" otherwise.
                    if (info.isHidden()) {
                        mCustomBottomButton.updateViewTextWitId(1, getResources().getString(R.string.already_collect));
                    } else {
                        mCustomBottomButton.updateViewTextWitId(1, getResources().getString(R.string.collect));
                    }
                    if (info.getWordType() != mCurrentLexiconType) {
                        mCurrentLexiconType = info.getWordType();
                        if (mLexiconTypeView != null) {
                            // The word type is used as an index into ENGLISH_EXAM_NAME_IDS, so it
                            // must be a valid position in that array.
                            mLexiconTypeView.setText(getResources().getString(MirafenConstants.ENGLISH_EXAM_NAME_IDS[mCurrentLexiconType]));
                            mLexiconTypeView.setContentDescription(getResources().getString(MirafenConstants.ENGLISH_EXAM_NAME_IDS[mCurrentLexiconType]));
                            AccessibilityUtils.INSTANCE.setAccessibilityClassName(mLexiconTypeView, Button.class.getName(), null);
                        }
                    }
                    WordCard.this.setContentDescription(getResources().getString(R.string.permanent_word_card_talkback_specify_lexicon));
                    // onCardLoadFinish is only reached for a complete word; the setup prompt
                    // branch never calls it.
                    onCardLoadFinish();

                    ViewParent viewPamernt = getParent();
                    // Clears the parent's background so that only this card's own background
                    // shows.
                    if (viewPamernt instanceof ViewGroup) {
                        ((ViewGroup) viewPamernt).setBackground(null);
                    }
                }
            }
        });
    }

    @Override
    public void refreshCard(ICardInfo info, Bundle bundle) {
        super.refreshCard(info, bundle);
        AppLog.info(TAG, "startLoad, mNeedSwitch: " + mNeedSwitch + ", mNeedRefresh: " + mNeedRefresh);
        // A pending switch is consumed once, and the next word is fetched; otherwise the current
        // word is re-read.
        if (mNeedSwitch) {
            mNeedSwitch = false;
            getWordInfo(2);
        } else {
            getWordInfo(1);
        }
        // Runs on every refresh, including the observer and visibility paths, so each call
        // schedules one more task on the timer.
        startCounting();
    }

    private void setBottomBtn() {
        // Old buttons are removed first so that repeated calls do not stack duplicates.
        mCustomBottomButton.removeAllViewsRoot();
        List<OSCardBtnInfo> osCardBtnInfoList = new ArrayList<>();
        // Labels 1, 2 and 3 map to collect, next and collection list; the listener below routes
        // clicks by the same numbers.
        osCardBtnInfoList.add(new OSCardBtnInfo(1, getResources().getString(R.string.collect)));
        osCardBtnInfoList.add(new OSCardBtnInfo(2, getResources().getString(R.string.next_one)));
        osCardBtnInfoList.add(new OSCardBtnInfo(3, getResources().getString(R.string.collection)));
        mCustomBottomButton.showBtnView(osCardBtnInfoList);
        mCustomBottomButton.setBtnBarActionListener(new OSCustomBottomButton.OnBtnClickListener() {
            @Override
            public void btnClick(View view, final String btnName, int btnLabel, final String extra) {
                switch (btnLabel) {
                    case 1:
                        onClickCollectBtn(view);
                        return;
                    case 2:
                        switchBtn();
                        return;
                    case 3:
                        onClickCollectBookBtn();
                        return;
                    default:
                        // Any other label is ignored.
                        break;
                }
            }
        });
    }

    private void switchBtn() {
        Map<String, String> map = new HashMap<>();
        map.put("card_id", String.valueOf(5));
        // The word is switched first and the click report is sent afterwards.
        switchToNextWord();
        VivoDataReporter.getInstance().reportChecked(1,0, "001|011|01|035",map);
    }

    private void onClickCollectBtn(View clickView) {
        String collected = getResources().getString(R.string.already_collect);
        String collect = getResources().getString(R.string.collect);
        // Only a TextView click toggles its text between the two strings and updates the model;
        // other views are left unchanged.
        if (clickView instanceof TextView) {
            TextView textView = (TextView) clickView;
            AccessibilityUtils.INSTANCE.setAccessibilityClassName(textView, Button.class.getName(), null);
            if (TextUtils.equals(textView.getText(), collected)) {
                textView.setText(collect);
            } else {
                textView.setText(collected);
            }
            addOrRemoveCollectionBookWord();
        }
    }

    private void onClickCollectBookBtn() {
        Map<String, String> map = new HashMap<>();
        map.put("card_id", String.valueOf(5));
        startCollectionActivity();
        VivoDataReporter.getInstance().reportChecked(1, 1, "001|012|01|035", map);
    }

    private void addOrRemoveCollectionBookWord(WordInfo myWordInfo) {
        // The update is skipped until onCardInit's worker task has set mModel, or when no word is
        // loaded.
        if (mModel != null && myWordInfo != null) {
            mModel.updateWordCollection(myWordInfo);
        }
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        // Returns the content container only when it is a ViewGroup, and null otherwise.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        } else {
            return null;
        }
    }

    @Override
    protected void foldCard() {
    }

    @Override
    protected void expandCard() {

    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        // The voice icons and text colors follow the new mode right after the base class handles
        // it.
        setViewBackground();
        updateTextColor(isNightMode);
    }

    private void updateTextColor(boolean isNightMode) {
        if(isNightMode) {
            mTtitleView.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mDescView.setTextColor(getResources().getColor(R.color.second_level_color_night, null));
            mEnVoiceTag.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mUsVoiceTag.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mUsVoiceDesc.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mEnVoiceDesc.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mEnVoiceDescBig.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mUsVoiceDescBig.setTextColor(getResources().getColor(R.color.color_E6FFFFFF, null));
            mViewLine1.setTextColor(getResources().getColor(R.color.second_level_color_night, null));
            // The second hint line is only recolored while visible; it stays hidden at font levels
            // 5 to 7.
            if(mViewLine2.getVisibility() == VISIBLE) {
                mViewLine2.setTextColor(getResources().getColor(R.color.second_level_color_night, null));
            }
        } else {
            mTtitleView.setTextColor(getResources().getColor(R.color.black_color, null));
            mDescView.setTextColor(getResources().getColor(R.color.color_first_level_text, null));
            mEnVoiceTag.setTextColor(getResources().getColor(R.color.word_card_voice_text, null));
            mUsVoiceTag.setTextColor(getResources().getColor(R.color.word_card_voice_text, null));
            mUsVoiceDesc.setTextColor(getResources().getColor(R.color.word_card_voice_text, null));
            mEnVoiceDesc.setTextColor(getResources().getColor(R.color.word_card_voice_text, null));
            mEnVoiceDescBig.setTextColor(getResources().getColor(R.color.word_card_voice_text, null));
            mUsVoiceDescBig.setTextColor(getResources().getColor(R.color.word_card_voice_text, null));
            mViewLine1.setTextColor(getResources().getColor(R.color.color_first_level_text, null));
            if (mViewLine2.getVisibility() == VISIBLE) {
                mViewLine2.setTextColor(getResources().getColor(R.color.color_first_level_text, null));
            }
        }
    }

    @Override
    public void showForbiddenView(int type, int subType, String msg) {
        super.showForbiddenView(type, subType, msg);
        // The lexicon label is hidden while the forbidden view is shown; resetCardBg shows it
        // again.
        if (mLexiconTypeView != null) {
            mLexiconTypeView.setVisibility(GONE);
        }
    }

    @Override
    protected void updateCardBg(boolean nightMode) {
        // The setup prompt uses the plain card background and the word content uses the gradient
        // background. The null check covers calls made before onFinishInflate has found the views.
        if (mSetupView != null && mSetupView.getVisibility() == VISIBLE) {
            super.updateCardBg(nightMode);
        } else {
            super.updateCardGradientBg(nightMode);
        }
    }

    @Override
    public void onCardDelete() {
        super.onCardDelete();
        // Teardown unregisters the observer, then cancels the timer, then releases the sound pool.
        unRegisterObsever();
        stopCounting();
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

    @Override
    public void resetCardBg() {
        // Reapplies the current night mode to the icons and text, and shows the lexicon label
        // again.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        if (mLexiconTypeView != null) {
            mLexiconTypeView.setVisibility(VISIBLE);
        }
    }
}
