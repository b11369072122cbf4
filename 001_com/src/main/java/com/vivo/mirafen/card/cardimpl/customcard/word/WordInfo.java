/*
 * Holds one vocabulary entry and moves it across Android Parcels: a word title, two descriptions,
 * US and English pronunciations with their keys, examples, a phrase, a synonym, and several
 * integer ids and flags. Setters fill it, isIncomplete checks that the required fields arrived,
 * and the voice display getters wrap a pronunciation in square brackets. writeToParcel and the
 * Parcel constructor handle the sixteen fields in one fixed order, so both must change together.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word;

import android.os.Parcel;
import android.os.Parcelable;

public class WordInfo implements Parcelable {
    private String title;
    private String description1;
    private String description2;
    private String usVoice;
    private String enVoice;
    private String usVoiceKey;
    private String enVoiceKey;
    /**
     * Starts as an empty string rather than null, so toString prints an empty line until examples
     * are set.
     */
    private String exampleSentences = "";
    private String phrase;
    private String synonym;
    /**
     * Defaults to 1. setVisible stores 0 for true and 1 for false, and isHidden reports true only
     * when the value is 0.
     */
    private int visibleFlag = 1;
    private int wordType;
    private int sequence;
    private int wordId;
    private int unitId;
    /**
     * setLearned stores this as 1 or 0, and isLearned treats only 1 as learned.
     */
    private int learned;

    /**
     * Reads the sixteen fields in exactly the order writeToParcel writes them; it is called
     * through CREATOR.
     */
    protected WordInfo(Parcel in) {
        title = in.readString();
        description1 = in.readString();
        description2 = in.readString();
        usVoice = in.readString();
        enVoice = in.readString();
        usVoiceKey = in.readString();
        enVoiceKey = in.readString();
        exampleSentences = in.readString();
        phrase = in.readString();
        synonym = in.readString();
        visibleFlag = in.readInt();
        wordType = in.readInt();
        sequence = in.readInt();
        wordId = in.readInt();
        unitId = in.readInt();
        learned = in.readInt();
    }

    public WordInfo() {

    }

    public void setExampleSentences(String exampleSentences) {
        this.exampleSentences = exampleSentences;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setVisible(boolean isVisible) {
        visibleFlag = isVisible ? 0 : 1;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }

    /**
     * The parameter is the word itself, stored as the title that getSortKey returns.
     */
    public void setTitle(String word) {
        this.title = word;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUsVoice(String usVoice) {
        this.usVoice = usVoice;
    }

    public void setUsVoiceKey(String voiceKey) {
        this.usVoiceKey = voiceKey;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public boolean isIncomplete() {
        // Only these four fields are required; description2, the voice texts, examples, phrase and
        // synonym may all be null without making the word incomplete.
        return title == null || description1 == null ||
                usVoiceKey == null || enVoiceKey == null;
    }

    /**
     * The key collected words are sorted by: the word itself.
     */
    public String getSortKey() {
        // Returns null when no title has been set.
        return title;
    }

    public boolean isLearned() {
        return learned == 1 ? true : false;
    }


    public String getDescription1() {
        return description1;
    }

    public String getDescription2() {
        return description2;
    }

    public String getEnVoiceDisplay() {
        // Uses plain string concatenation, so an enVoice of "ab" gives "[ab]" and an unset value
        // gives "[null]".
        return "["+enVoice+"]";
    }

    public String getEnVoiceKey() {
        return enVoiceKey;
    }

    public String getExampleSentences() {
        return exampleSentences;
    }

    public int getSequence() {
        return sequence;
    }

    public boolean isHidden() {
        return visibleFlag == 0 ? true : false;
    }

    public int getWordType() {
        return wordType;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getSynonym() {
        return synonym;
    }

    public String getTitle() {
        return title;
    }

    public String getUsVoiceDisplay() {
        // Uses the same bracket form as getEnVoiceDisplay, applied to usVoice.
        return "["+usVoice+"]";
    }

    public String getUsVoiceKey() {
        return usVoiceKey;
    }

    @Override
    public String toString() {
        // Builds a multi-line debug dump; wordType, sequence, visibleFlag and learned are not
        // included in it.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("--------------start word--------------------\n");
        stringBuffer.append("title: " + title);
        stringBuffer.append(", wordId: " + wordId);
        stringBuffer.append(", unitId: " + unitId + "\n");
        stringBuffer.append("description1: " + description1);
        stringBuffer.append(", description2: " + description2 + "\n");
        stringBuffer.append("usVoice: " + usVoice);
        stringBuffer.append(", usVoicekey: " + usVoiceKey + "\n");
        stringBuffer.append("enVoice：" + enVoice);
        stringBuffer.append("enVoiceKey： " + enVoiceKey + "\n");
        stringBuffer.append("exampleSentences: \n");
        stringBuffer.append(exampleSentences + "\n");
        stringBuffer.append("phrase：\n");
        stringBuffer.append(phrase + "\n");
        stringBuffer.append("synonym：\n");
        stringBuffer.append(synonym + "\n");

        stringBuffer.append("\n");
        return stringBuffer.toString();
    }

    public void setLearned(boolean learned) {
        this.learned = learned ? 1 : 0;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public void setEnVoice(String enVoice) {
        this.enVoice = enVoice;
    }

    public void setEnVoiceKey(String enVoiceKey) {
        this.enVoiceKey = enVoiceKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description1);
        dest.writeString(description2);
        dest.writeString(usVoice);
        dest.writeString(enVoice);
        dest.writeString(usVoiceKey);
        dest.writeString(enVoiceKey);
        dest.writeString(exampleSentences);
        dest.writeString(phrase);
        dest.writeString(synonym);
        dest.writeInt(visibleFlag);
        dest.writeInt(wordType);
        dest.writeInt(sequence);
        dest.writeInt(wordId);
        dest.writeInt(unitId);
        dest.writeInt(learned);
    }

    /**
     * Android looks up this static CREATOR field to rebuild WordInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
        @Override
        public WordInfo createFromParcel(Parcel in) {
            return new WordInfo(in);
        }

        @Override
        public WordInfo[] newArray(int size) {
            return new WordInfo[size];
        }
    };
}
