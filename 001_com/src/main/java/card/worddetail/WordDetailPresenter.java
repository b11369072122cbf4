/*
 * Backs the word detail screen. It toggles a word's favourite flag through the shared WordModel
 * and plays the word's en and us pronunciation clips through a SoundPool. loadSounds must run for
 * a word before playEnVoice or playUsVoice, because those calls use the sample ids it stores.
 * onDestroy releases the pool and drops the activity reference, so no other method should be
 * called after it.
 */
package card.worddetail;

import android.media.SoundPool;

import app.log.AppLog;

import com.vivo.mirafen.card.cardimpl.customcard.word.WordInfo;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordModel;
import com.vivo.mirafen.card.cardimpl.customcard.word.detail.WordDetailActivity;

import java.io.File;

public class WordDetailPresenter {

    private static final String TAG = "WordDetailActivityPresenter";


    private WordModel wordManager = null;
    private SoundPool soundPool;



    private WordDetailActivity activity = null;

    private int enSoundId;
    private int usSoundId;
    public WordDetailPresenter(WordDetailActivity activity){
        this.activity = activity;
        wordManager = WordModel.getInstance();
        // Up to five streams can play at once. The listener only logs load results, so the play
        // methods do not wait for loading to finish.
        soundPool = new SoundPool.Builder().setMaxStreams(5).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                AppLog.info(TAG, "onLoadComplete, sampleId: " + sampleId + ", status: " + status);
            }
        });
    }

    /**
     * A word is marked as a favourite by setting it visible and saving it through WordModel, and a
     * null word is ignored. removeFromFavorites does the reverse, with visible set to false.
     */
    public void addToFavorites(WordInfo wordInfo) {
        if( wordInfo != null) {
            wordInfo.setVisible(true);
            wordManager.updateWordCollection(wordInfo);
        }
    }

    public void onDestroy() {
        this.activity = null;
        soundPool.release();
    }

    public void playEnVoice(){
        AppLog.info(TAG, "playEnVoice, id: " + enSoundId);
        soundPool.play(enSoundId, 1, 1, 0, 0, 1.0f);
    }

    public void playUsVoice() {
        AppLog.info(TAG, "playUsVoice, id: " + usSoundId);
        soundPool.play(usSoundId, 1, 1, 0, 0, 1.0f);
    }

    public void removeFromFavorites(WordInfo wordInfo) {
        if( wordInfo != null) {
            wordInfo.setVisible(false);
            wordManager.updateWordCollection(wordInfo);
        }
    }


    /**
     * First unloads the previous word's two samples. Each clip is then loaded only when the word
     * is not incomplete and its file path exists on disk. SoundPool.load returns a new sample id,
     * which is stored for the play methods.
     */
    public void loadSounds(WordInfo wordInfo) {
        soundPool.unload(enSoundId);
        soundPool.unload(usSoundId);
        if( !wordInfo.isIncomplete()) {
            File enFile = new File(wordInfo.getEnVoiceKey());
            File usFile = new File(wordInfo.getUsVoiceKey());
            if( enFile.exists()) {
                enSoundId = soundPool.load(wordInfo.getEnVoiceKey(), 1);
            }
            if( usFile.exists()) {
                usSoundId = soundPool.load(wordInfo.getUsVoiceKey(), 1);
            }
        }
    }


}
