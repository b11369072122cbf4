package com.vivo.hiboard.card.cardimpl.customcard.word;

import com.vivo.mirafen.card.cardimpl.customcard.word.WordModel;

import lexicon.update.LexiconListener;

/**
 * The word card's current lexicon (type and version) as the setting screen sees it. WordModel
 * holds the state and does the switch.
 */
public class WordLexiconManager {
    private static final WordLexiconManager INSTANCE = new WordLexiconManager();

    public static WordLexiconManager getInstance() {
        return INSTANCE;
    }

    public int getCurrentLexiconType() {
        return WordModel.getInstance().getCurrentLexicon();
    }

    public int getCurrentLexiconVersion() {
        return WordModel.getInstance().getCurrentVersion();
    }

    /**
     * The type is stored by the switch that follows (switchLexicon), so nothing is kept here.
     */
    public void setCurrentLexiconType(int type) {
    }

    public void switchLexicon(int type, int version, LexiconListener listener) {
        WordModel.getInstance().switchLexicon(type, version, listener);
    }
}
