/*
 * Holds one vocabulary entry and its integer flags and ids, and carries it between components
 * through Android's Parcel. The entry is the word text, two definitions, US and UK phonetics and
 * audio links, an example, a phrase and a synonym. The protected Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, so the two must always change together. Two
 * boolean states are stored as ints with opposite encodings: checked uses 0 for true, while
 * starred uses 1 for true. The phonetic getters wrap their values in square brackets, and
 * isIncomplete reports whether the fields needed for display and playback are present.
 */
package com.vivo.hiboard.card.staticcard.customcard.word;

import android.os.Parcel;
import android.os.Parcelable;

public class WordInfo implements Parcelable {
    /**
     * Parcel factory: createFromParcel and newArray only forward to the two helper methods, which
     * call the protected constructor and allocate an array of the requested size.
     */
    public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
        public WordInfo parseWordInfo(Parcel in) {
            return new WordInfo(in);
        }

        public WordInfo[] newWordInfoArray(int size) {
            return new WordInfo[size];
        }

        public WordInfo createFromParcel(Parcel in) {
            return parseWordInfo(in);
        }

        public WordInfo[] newArray(int size) {
            return newWordInfoArray(size);
        }
    };
    //单词
    private String word;
    //单词释义
    private String definition;
    //第二解释
    private String secondDefinition;
    //美音音标
    private String usPhonetic;
    //英音音标
    private String ukPhonetic;
    //英音音频URL
    private String ukAudio;
    //美音音频URL
    private String usAudio;
    //例句
    private String example = "";
    //短语
    private String phrase;
    //近义词
    private String synonym;
    // 0 表示 true，1 表示 false
    private int checked = 1;
    //词库类型
    private int category;
    private int sortIndex;
    //单词id
    private int wordId;
    //单元id
    private int unitId;
    /**
     * Selection flag read as true only when it is 1; the default 0 means not starred. This is the
     * opposite encoding from checked, where 0 means true.
     */
    private int starred;

    public WordInfo() {

    }

    /**
     * Reads ten strings and then six ints in the same order writeToParcel writes them, with
     * usAudio before ukAudio. A value read here replaces the field initializer, so example can
     * come back null even though it defaults to an empty string.
     */
    protected WordInfo(Parcel in) {
        word = in.readString();
        definition = in.readString();
        secondDefinition = in.readString();
        usPhonetic = in.readString();
        ukPhonetic = in.readString();
        usAudio = in.readString();
        ukAudio = in.readString();
        example = in.readString();
        phrase = in.readString();
        synonym = in.readString();
        checked = in.readInt();
        category = in.readInt();
        sortIndex = in.readInt();
        wordId = in.readInt();
        unitId = in.readInt();
        starred = in.readInt();
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getSecondDefinition() {
        return secondDefinition;
    }

    public void setSecondDefinition(String secondDefinition) {
        this.secondDefinition = secondDefinition;
    }

    public String getUsPhonetic() {
        // Wraps the stored value in square brackets; through string concatenation a null value
        // yields "[null]" and an empty one yields "[]".
        return "[" + usPhonetic + "]";
    }

    public void setUsPhonetic(String usPhonetic) {
        this.usPhonetic = usPhonetic;
    }

    public String getUkPhonetic() {
        return "[" + ukPhonetic + "]";
    }

    public void setUkPhonetic(String ukPhonetic) {
        this.ukPhonetic = ukPhonetic;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getSynonym() {
        return synonym;
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }

    /**
     * Only 0 counts as checked, so the default 1, and any other int read from a parcel, reads as
     * false.
     */
    public boolean isChecked() {
        if (checked == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setChecked(boolean check) {
        if (check) {
            checked = 0;
        } else {
            checked = 1;
        }
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUsAudio() {
        return usAudio;
    }

    public void setUsAudio(String usAudio) {
        this.usAudio = usAudio;
    }

    public String getUkAudio() {
        return ukAudio;
    }

    public void setUkAudio(String ukAudio) {
        this.ukAudio = ukAudio;
    }

    public boolean isStarred() {
        // Only the value 1 counts as starred; setStarred writes either 1 or 0.
        return (starred == 1) ? true : false;
    }

    public void setStarred(boolean starred) {
        this.starred = (starred) ? 1 : 0;
    }

    public boolean isIncomplete() {
        // True when the word, its definition or either audio link is null. Phonetics, example,
        // phrase and synonym are not checked, and empty strings pass.
        return word == null || definition == null || usAudio == null || ukAudio == null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format read by the Parcel constructor; reordering or adding
        // a field here without the same change there shifts every later value.
        dest.writeString(word);
        dest.writeString(definition);
        dest.writeString(secondDefinition);
        dest.writeString(usPhonetic);
        dest.writeString(ukPhonetic);
        dest.writeString(usAudio);
        dest.writeString(ukAudio);
        dest.writeString(example);
        dest.writeString(phrase);
        dest.writeString(synonym);
        dest.writeInt(checked);
        dest.writeInt(category);
        dest.writeInt(sortIndex);
        dest.writeInt(wordId);
        dest.writeInt(unitId);
        dest.writeInt(starred);
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a string or an int, and none of them holds a file
        // descriptor.
        return 0;
    }

    @Override
    public String toString() {
        // Builds a multi-line debug dump in which null fields print as "null". It leaves out
        // category, sortIndex, checked and starred.
        StringBuffer sb = new StringBuffer();

        sb.append("--------------start word--------------------").append("\n");
        sb.append("单词: " + word).append(", wordId: " + wordId).append(", unitId: " + unitId).append("\n");
        sb.append("释义1: " + definition).append(", 释义2: " + secondDefinition).append("\n");
        sb.append("美音音标: " + usPhonetic).append(", 美音音频: " + usAudio).append("\n");
        sb.append("英音音标：" + ukPhonetic).append("英音音频： " + ukAudio).append("\n");
        sb.append("例句: " + "\n").append(example + "\n");
        sb.append("短语：" + "\n").append(phrase + "\n");
        sb.append("近义词：" + "\n").append(synonym + "\n");
        sb.append("\n");
        return sb.toString();
    }
}
