/*
 * Parcelable value object that carries one vocabulary word between processes: its spelling, two
 * meanings, US and UK phonetics and voice keys, example sentences, phrases, synonyms, and several
 * integer flags and ids. The Parcel constructor and writeToParcel read and write the sixteen
 * fields in the same fixed order, strings first and then ints, and CREATOR uses that constructor
 * to rebuild instances. Two flags are stored as ints with opposite conventions and are exposed
 * through boolean accessors.
 */
package com.vivo.hiboard.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WordInfo implements Parcelable {

    private String word;
	
    private String meaning1;
    
    private String meaning2;

    private String usPhonetic;
    
    private String ukPhonetic;
    
    private String usVoiceKey;
    
    private String ukVoiceKey;
    
    private String exampleSentences;
    
    private String phrases;

    private String synonyms;

    /**
     * 0 means collected and 1 means not collected, the reverse of checkedState; the no-arg
     * constructor starts it at 1.
     */
    private int collectedState;

    private int lexiconType;

    private int indexInCollectionBook;

    private int wordId;

    private int unitId;

    /**
     * 1 means checked and 0 unchecked; it defaults to 0, so a new word starts unchecked.
     */
    private int checkedState;

	public WordInfo() {
        // Example sentences start as an empty string rather than null, unlike the other string
        // fields.
        exampleSentences = "";
        this.collectedState = 1;
    }

    /**
     * Must read in exactly the order writeToParcel writes; adding or moving a field on one side
     * only would shift every later value.
     */
    protected WordInfo(Parcel in) {
        word = in.readString();
        meaning1 = in.readString();
        meaning2 = in.readString();
        usPhonetic = in.readString();
        ukPhonetic = in.readString();
        usVoiceKey = in.readString();
        ukVoiceKey = in.readString();
        exampleSentences = in.readString();
        phrases = in.readString();
        synonyms = in.readString();
        collectedState = in.readInt();
        lexiconType = in.readInt();
        indexInCollectionBook = in.readInt();
        wordId = in.readInt();
        unitId = in.readInt();
        checkedState = in.readInt();
    }

    public String getWord() {
        return word;
    }

    public void setWord(String title) {
        this.word = title;
    }

    public String getMeaning1() {
        return meaning1;
    }

    public void setMeaning1(String description) {
        this.meaning1 = description;
    }

    public String getMeaning2() {
        return meaning2;
    }

    public void setMeaning2(String description) {
        this.meaning2 = description;
    }

    public String getUsPhonetic() {
        // Wraps the stored value in brackets for display; a null phonetic yields the text "[null]"
        // through string concatenation, while the setter stores the raw value.
        return "[" + usPhonetic + "]";
    }

    public void setUsPhonetic(String usVoice) {
        this.usPhonetic = usVoice;
    }

    public String getUkPhonetic() {
        return "[" + ukPhonetic + "]";
    }

    public void setUkPhonetic(String enVoice) {
        this.ukPhonetic = enVoice;
    }

    public String getExampleSentences() {
        return exampleSentences;
    }

    public void setExampleSentences(String exampleSentences) {
        this.exampleSentences = exampleSentences;
    }

    public String getPhrases() {
        return phrases;
    }

    public void setPhrases(String phrase) {
        this.phrases = phrase;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonym) {
        this.synonyms = synonym;
    }

    public boolean isCollected() {
        // Inverted mapping: collectedState 0 gives true and any other value gives false.
        return collectedState == 0;
    }

    public void setCollected(boolean collected) {
        this.collectedState = collected ? 0 : 1;
    }

    public int getLexiconType() {
        return lexiconType;
    }

    public void setLexiconType(int lexiconType) {
        this.lexiconType = lexiconType;
    }

    public int getIndexInCollectionBook() {
        return indexInCollectionBook;
    }

    public void setIndexInCollectionBook(int indexInCollectionBook) {
        this.indexInCollectionBook = indexInCollectionBook;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
     }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUsVoiceKey() {
        return usVoiceKey;
    }

    public void setUsVoiceKey(String usVoicekey) {
        this.usVoiceKey = usVoicekey;
    }

    public String getUkVoiceKey() {
        return ukVoiceKey;
    }

    public void setUkVoiceKey(String enVoiceKey) {
        this.ukVoiceKey = enVoiceKey;
    }

    public boolean isChecked() {
        // Only the value 1 counts as checked.
        return checkedState == 1;
    }

    public void setChecked(boolean check) {
        this.checkedState = check ? 1 : 0;
    }

    public boolean isIncomplete() {
        // True if the spelling, the first meaning or either voice key is null; meaning2, the
        // phonetics and the text fields are not checked, and empty strings pass.
        if (word == null || meaning1 == null || usVoiceKey == null || ukVoiceKey == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(meaning1);
        dest.writeString(meaning2);
        dest.writeString(usPhonetic);
        dest.writeString(ukPhonetic);
        dest.writeString(usVoiceKey);
        dest.writeString(ukVoiceKey);
        dest.writeString(exampleSentences);
        dest.writeString(phrases);
        dest.writeString(synonyms);
        dest.writeInt(collectedState);
        dest.writeInt(lexiconType);
        dest.writeInt(indexInCollectionBook);
        dest.writeInt(wordId);
        dest.writeInt(unitId);
        dest.writeInt(checkedState);
    }

    public static final Parcelable.Creator<WordInfo> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return readWord(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createWordArray(size);
        }

        // createFromParcel and newArray delegate to these typed helpers.
        public WordInfo readWord(Parcel in) {
            return new WordInfo(in);
        }

        public  WordInfo[] createWordArray(int size) {
            return new WordInfo[size];
        }
    };

	@Override
	public String toString() {
        // Builds a multi-line debug dump with Chinese labels, printing the raw phonetics without
        // the brackets that the getters add.
        StringBuffer sb = new StringBuffer();
		sb.append("--------------start word--------------------\n");
		sb.append("单词: " + word).append(", wordId: " + wordId).append(", unitId: " + unitId + "\n")
			.append("释义1: " + meaning1).append(", 释义2: " + meaning2 + "\n")
			.append("美音音标: " + usPhonetic).append(", 美音音频: " + usVoiceKey + "\n")
			.append("英音音标：" + ukPhonetic).append("英音音频： " + ukVoiceKey + "\n")
			.append("例句: \n").append(exampleSentences + "\n")
			.append("短语：\n").append(phrases + "\n")
			.append("近义词：\n").append(synonyms + "\n");
		sb.append("\n");
		return sb.toString();
	}

}
