/*
 * Keeps two in-memory views: the word list of the currently chosen lexicon, parsed from an
 * extracted JSON file, and the collected words of every lexicon, read from the collection-book
 * content provider. Both are written back to the provider and to preferences. The single instance
 * does all its loading in the constructor: first it reads the chosen lexicon row, then
 * initLexiconData fills wordList, then the collection rows fill wordMap and maxIndexByLexicon.
 * getCurrentWord and getNextWord walk wordList through currentWordIndex, which is loaded lazily
 * from preferences keyed by lexicon type. Provider writes run as HeavyWorkerThread tasks, so
 * memory changes before the database does.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.ZipUtils;
import com.vivo.mirafen.filemanager.StorageManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import lexicon.update.LexiconListener;

/**
 * 卡片数据处理工具类
 */
public class WordModel {
    //存放已采词数据，含录音地址，外层map key 为对应lexicon type
    private HashMap<Integer, HashMap<String, WordInfo>> wordMap = new HashMap<>();
    //用于存储某一词库下的所有单词
    private ArrayList<WordInfo> wordList = new ArrayList<WordInfo>();
    //每个词库下最大index
    private HashMap<Integer, Integer> maxIndexByLexicon = new HashMap<>();
    //英语考试类型标记
    private int currentLexicon = -1;
    //本地单词展示部分下标
    private int currentWordIndex = -1;
    //词库版本
    private int currentVersion = -1;
    //单个词库最大单词个数
    private int maxWordCount = 50;
    /**
     * Created lazily by getInstance; building it runs provider queries and file reads, which is
     * why callers must stay off the main thread.
     */
    private static WordModel instance = null;

    //获取单例，调用方需要保证不能在主线程调用
    public static WordModel getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // callers that both saw null from each building an instance.
        if (instance == null) {
            synchronized (WordModel.class) {
                if (instance == null) {
                    instance = new WordModel();
                }
            }
        }
        return instance;
    }

    private WordModel() {
        // All loading happens here, so the first getInstance call pays for both queries and any
        // lexicon extraction.
        loadWordsFromDb();
    }

    /**
     * Order matters: the chosen lexicon must be known before initLexiconData reads its words, and
     * collection rows are grouped by type afterwards. An exception in the first query is
     * swallowed, which can leave currentLexicon at -1 so no word list is loaded.
     */
    private void loadWordsFromDb() {
        ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
        Cursor cursor = null;
        try {
            // Only rows flagged choosen=1 are selected, and only the first one is read if several
            // match.
            cursor = resolver.query(ProviderUris.LEXICON_URI, null, "choosen=?", new String[]{"1"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // saveCurrentLexicon sets the field and also writes the type to the settings
                // preferences.
                saveCurrentLexicon(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                currentVersion = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
            } else {
                // With no chosen row, both the lexicon and the version fall back to -1, and
                // initLexiconData then returns without loading anything.
                saveCurrentLexicon(-1);
                currentVersion = -1;
            }
        } catch (Exception e) {

        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        initLexiconData(currentLexicon);
        //查询新表,用于显示已采录数据
        try {
            // There is no selection, so collected words of every lexicon type are read, not just
            // the current one.
            cursor = resolver.query(ProviderUris.COLLECTION_BOOK_URI, null, null, null, null);
            if (cursor != null) {
                // Column indexes are resolved once before the loop. A missing column throws here,
                // before any row is read, so wordMap stays empty.
                int titleColumnIndex = cursor.getColumnIndexOrThrow("title");
                int descriptionColumnIndex = cursor.getColumnIndexOrThrow("description");
                int usVoiceColumnIndex = cursor.getColumnIndexOrThrow("usVoice");
                int enVoiceColumnIndex = cursor.getColumnIndexOrThrow("enVoice");
                int exampleColumnIndex = cursor.getColumnIndexOrThrow("exampleSentences");
                int phrasezColumnIndex = cursor.getColumnIndexOrThrow("phrase");
                int synonymColumnIndex = cursor.getColumnIndexOrThrow("synonym");
                int wordTypeColumnIndex = cursor.getColumnIndexOrThrow("lexiconType");
                int sequenceColumnIndex = cursor.getColumnIndexOrThrow("indexInCollectionBook");
                int enVoiceKeyColumnIndex = cursor.getColumnIndexOrThrow("enVoicePath");
                int usVoiceKeyColumnIndex = cursor.getColumnIndexOrThrow("usVoicePath");
                WordInfo word;
                // The cursor starts before the first row, so moveToNext visits every row,
                // including the first.
                while (cursor.moveToNext()) {
                    word = new WordInfo();
                    int wordType = cursor.getInt(wordTypeColumnIndex);
                    // Rows are grouped by lexiconType. The inner map for a type is created the
                    // first time that type appears.
                    HashMap<String, WordInfo> lexicon = wordMap.get(wordType);
                    if (lexicon == null) {
                        lexicon = new HashMap<>();
                        wordMap.put(wordType, lexicon);
                    }
                    String title = cursor.getString(titleColumnIndex);
                    word.setTitle(title);
                    word.setDescription1(cursor.getString(descriptionColumnIndex));
                    word.setUsVoice(cursor.getString(usVoiceColumnIndex));
                    word.setEnVoice(cursor.getString(enVoiceColumnIndex));
                    word.setExampleSentences(cursor.getString(exampleColumnIndex));
                    word.setPhrase(cursor.getString(phrasezColumnIndex));
                    word.setSynonym(cursor.getString(synonymColumnIndex));
                    word.setWordType(cursor.getInt(wordTypeColumnIndex));
                    word.setSequence(cursor.getInt(sequenceColumnIndex));
                    word.setEnVoiceKey(cursor.getString(enVoiceKeyColumnIndex));
                    word.setUsVoiceKey(cursor.getString(usVoiceKeyColumnIndex));
                    // Keyed by title, so if two rows of the same type share a title, the later row
                    // replaces the earlier one.
                    lexicon.put(title, word);
                    // Records one past the largest stored sequence per lexicon. updateWordCollection
                    // reads it as the next sequence to hand out.
                    if (maxIndexByLexicon.get(wordType) == null) {
                        // Example: sequences 0, 3, 1 for one type give 1 after the first row, 4
                        // after the second, and the third (1 < 4) leaves it at 4.
                        maxIndexByLexicon.put(wordType, word.getSequence() + 1);
                    } else if (word.getSequence() >= maxIndexByLexicon.get(wordType)) {
                        maxIndexByLexicon.put(wordType, word.getSequence() + 1);
                    }
                }
            }
        } catch (Exception e) {
            // Rows read before a failure stay in wordMap.
            AppLog.errorWithThrowable("MiraFenModel", "query sb error", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
    }

    /**
     * 从SharedPreferences加载当前词库的单词下标
     */
    private void loadCurrentWordIndex() {
        // The index is stored in mirafen_pref under the lexicon type as a string and defaults to
        // 0, so a lexicon never viewed starts at its first word.
        Context context = BaseModuleApplication.getApplication();
        SharedPreferences sp = context.getSharedPreferences("mirafen_pref", Context.MODE_PRIVATE);
        currentWordIndex = sp.getInt(String.valueOf(currentLexicon), 0);
    }

    /**
     * For -1 it returns before clearing, so wordList keeps whatever it held. Otherwise the list is
     * cleared first, and a missing zip file name leaves it empty. The type must be a valid index
     * into ENGLISH_EXAM_TYPES.
     */
    private void initLexiconData(int lexicon) {
        AppLog.info("MiraFenModel", "start initLexiconData, lexiconType: " + lexicon);
        if (lexicon == -1) {
            AppLog.info("MiraFenModel", "currently user does not choose a lexicon, just return");
            return;
        }
        wordList.clear();
        Context context = BaseModuleApplication.getApplication();
        SharedPreferences sp = context.getSharedPreferences("mirafen_pref", Context.MODE_PRIVATE);
        // The preference keyed by the lexicon's name holds the zip file name; it is read here but
        // written elsewhere.
        String fileName = sp.getString(MirafenConstants.ENGLISH_EXAM_TYPES[lexicon], null);
        if (fileName == null) {
            AppLog.error("MiraFenModel", "can not get download file name, lexicon type: " + lexicon);
            return;
        }
        AppLog.info("MiraFenModel", "initLexiconData, lexicon zip file name: " + fileName);
        String lexiconName = MirafenConstants.ENGLISH_EXAM_TYPES[lexicon];
        // 判断文件夹是否存在
        File lexiconDir = new File(StorageManager.getWordExternalFile() + "/.lexicon/" + lexiconName);
        File wordJsonFile = new File(lexiconDir.getAbsolutePath() + File.separator + "vivo_word.txt");
        // Whether to extract is decided by the presence of the word JSON file, not of the folder.
        if (!wordJsonFile.exists()) {
            AppLog.info("MiraFenModel", "lexicon dir does not exist, unzip it");
            boolean success = unzipLexicon(StorageManager.getWordExternalFile() + "/.lexicon/"
                    + fileName, lexiconDir.getAbsolutePath(), wordJsonFile);
            // After a failed extraction, the partly filled folder is removed and extraction is
            // tried once more. The second result is not checked; the exists test below decides
            // what happens next.
            if (!success) {
                BaseUtils.deleteFilesRecursively(lexiconDir); //删除已解压需要删除的文件夹内容
                try {
                    lexiconDir.delete();
                } catch (SecurityException e) {
                }
                unzipLexicon(StorageManager.getWordExternalFile() + "/.lexicon/"
                        + fileName, lexiconDir.getAbsolutePath(), wordJsonFile);
            }
            if (wordJsonFile.exists()) {
                if (readWordJsonFile(wordList, wordJsonFile, lexicon)) { //只有不存在文件夹解压提取完毕情况才会进入这里
                    // Only a fresh extraction resets the position to the first word. The reset is
                    // in memory until getCurrentWord saves it.
                    currentWordIndex = 0;
                }
            }
        } else {
            AppLog.info("MiraFenModel", "lexicon dir already exist");
            // Reading an already extracted file leaves currentWordIndex as it was.
            readWordJsonFile(wordList, wordJsonFile, lexicon);
        }
    }

    /**
     * 更新已采集类型和内容
     *
     * @param wordInfo
     */
    public void updateWordCollection(final WordInfo wordInfo) {
        // The incoming isHidden flag chooses the action: true adds the word to wordMap and queues
        // a database insert; false removes it and queues a delete. Either way, the word at the
        // current index in wordList gets its visible flag set to that same value.
        int type = wordInfo.getWordType();
        HashMap<String, WordInfo> lexicon = wordMap.get(type);
        // With the index still at -1, the size test passes even for an empty list; the index is
        // then loaded and the bound check below guards the get.
        if (wordList != null && wordList.size() > currentWordIndex) {
            if (currentWordIndex == -1) {
                loadCurrentWordIndex();
            }
            if (currentWordIndex < wordList.size()) {
                wordList.get(currentWordIndex).setVisible(wordInfo.isHidden());
            }
        }
        if (wordInfo.isHidden()) {
            if (lexicon != null) {
                lexicon.put(wordInfo.getTitle(), wordInfo);
            } else {
                lexicon = new HashMap<>();
                lexicon.put(wordInfo.getTitle(), wordInfo);
                wordMap.put(type, lexicon);
            }
            // A type with no stored collection rows starts numbering its sequences at 0.
            if (maxIndexByLexicon.containsKey(type) == false) {
                maxIndexByLexicon.put(type, 0);
            }
            // Example: a stored value of 4 gives this word sequence 4 and leaves 5 for the next
            // one.
            int maxIndex = maxIndexByLexicon.get(type);
            wordInfo.setSequence(maxIndex);
            maxIndexByLexicon.put(type, maxIndex + 1);
            // The insert is queued on the worker thread, so wordMap already holds the word before
            // the row exists.
            insertWordToDb(wordInfo);
        } else if (lexicon != null) {
            lexicon.remove(wordInfo.getTitle());
            // An emptied type is dropped so getWordsOfLexicon returns null for it again.
            // maxIndexByLexicon is not reset, so later sequences keep growing.
            if (lexicon.size() <= 0) {
                wordMap.remove(Integer.valueOf(type));
            }
            deleteWordFromDb(wordInfo);
        }
        // After a removal that emptied the map, the local reference still points at that empty
        // map, so coll_num is reported as 0. Nothing is reported when a removal finds no map for
        // the type.
        if (lexicon != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("lexicon", String.valueOf(type));
            params.put("coll_num", String.valueOf(lexicon.size()));
            VivoDataReporter.getInstance().reportEvent(1, "00013|035", params);
        }
    }

    /**
     * Returns the live map, so callers see, and can change, the model's own data.
     */
    public HashMap<Integer, HashMap<String, WordInfo>> getWordMap() {
        return wordMap;
    }

    /**
     * Null when the type has no collected words.
     */
    public HashMap<String, WordInfo> getWordsOfLexicon(int type) {
        return wordMap.get(type);
    }

    /**
     * Wraps the stored index into the list without changing it. Example: stored 53 with 50 words
     * returns 3; an empty list returns 0.
     */
    public synchronized int getCurrentIndex() {
        if (currentWordIndex == -1) {
            loadCurrentWordIndex();
        }
        int index = currentWordIndex;
        AppLog.info("MiraFenModel", "getCurrentIndex, mNextWordIndex: " + currentWordIndex + ", currentIndex: " + index);
        if (wordList.size() > 0) {
            index %= wordList.size();
        } else {
            index = 0;
        }
        return index;
    }

    public int getCurrentLexicon() {
        return currentLexicon;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public synchronized WordInfo getCurrentWord() {
        // A blank WordInfo is returned when no lexicon is chosen or the list is empty, so callers
        // never get null.
        if (currentLexicon == -1 || wordList.size() == 0) {
            return new WordInfo();
        }
        if (currentWordIndex == -1) {
            loadCurrentWordIndex();
        }
        if (currentWordIndex >= wordList.size()) {
            // The stored index is wrapped in place. Example: 57 with a 50-word list becomes 7, and
            // that value is what gets saved.
            currentWordIndex %= wordList.size();
        }
        AppLog.info("MiraFenModel", "getCurrentWord, mCurrentChoosenLexicon: " + currentLexicon + ", mCurrentWordIndex:" + currentWordIndex);
        WordInfo word = wordList.get(currentWordIndex);
        // 跳过不完整的单词
        while (word.isIncomplete() && currentWordIndex < wordList.size()) {
            word = wordList.get(currentWordIndex++);
        }
        // The visible flag is recomputed from wordMap each time, so the displayed collected state
        // follows the latest collection changes.
        if (!word.isIncomplete()) {
            if (isWordCollected(word)) {
                word.setVisible(true);
            } else {
                word.setVisible(false);
            }
            // The save runs on the worker thread and writes whatever currentWordIndex holds when
            // the task runs.
            HeavyWorkerThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    saveCurrentWordIndex();
                }
            });
        }
        return word;
    }

    /**
     * The live list is returned; switchLexicon clears and refills this same object.
     */
    public ArrayList<WordInfo> getWordList() {
        return wordList;
    }

    /**
     * Moves to the next word and wraps. Example: index 49 in a 50-word list becomes 0. While the
     * index is still unloaded (-1) there is no advance; getCurrentWord loads the saved index
     * instead, so the first call returns the saved word.
     */
    public synchronized WordInfo getNextWord() {
        AppLog.info("MiraFenModel", "getNextWord");
        if (currentWordIndex != -1) {
            currentWordIndex++;
            if (wordList.size() > 0) {
                currentWordIndex %= wordList.size();
            }
        }
        return getCurrentWord();
    }

    /**
     * Writes the same columns that loadWordsFromDb reads, so a collected word comes back unchanged
     * on the next start. The voice columns take the display getters.
     */
    private void insertWordToDb(final WordInfo wordInfo) {
        Runnable taskDbUpdate = new Runnable() {
            @Override
            public void run() {
                Context context = BaseModuleApplication.getApplication();
                ContentResolver cResolver = context.getContentResolver();
                ContentValues value = new ContentValues();
                value.put("title", wordInfo.getTitle());
                value.put("description", wordInfo.getDescription1());
                value.put("usVoice", wordInfo.getUsVoiceDisplay());
                value.put("enVoice", wordInfo.getEnVoiceDisplay());
                value.put("exampleSentences", wordInfo.getExampleSentences());
                value.put("phrase", wordInfo.getPhrase());
                value.put("synonym", wordInfo.getSynonym());
                value.put("lexiconType", wordInfo.getWordType());
                value.put("indexInCollectionBook", wordInfo.getSequence());
                value.put("enVoicePath", wordInfo.getEnVoiceKey());
                value.put("usVoicePath", wordInfo.getUsVoiceKey());
                cResolver.insert(ProviderUris.COLLECTION_BOOK_URI, value);
            }
        };
        // Runs after updateWordCollection has already changed wordMap and the sequence counter.
        HeavyWorkerThread.getInstance().execute(taskDbUpdate);
    }

    /**
     * 从文本文件读取json对象
     *
     * @param wordList
     * @param wordJsonFile
     * @param type
     */
    private boolean readWordJsonFile(ArrayList<WordInfo> wordList, File wordJsonFile, int type) {
        AppLog.info("MiraFenModel", "start readWordJsonFile, wordJsonFile: " + wordJsonFile.getAbsolutePath());
        long start = System.currentTimeMillis();
        FileReader fr = null;
        BufferedReader br = null;
        JSONArray array;
        JSONObject jsonObj;
        WordInfo wordInfo = null;
        try {
            if (!wordJsonFile.exists()) {
                AppLog.warn("MiraFenModel", "vivo_word.txt does not exist!!!");
                return false;
            }
            fr = new FileReader(wordJsonFile);
            br = new BufferedReader(fr);
            char[] buffer = new char[8192];
            StringBuilder sb = new StringBuilder();
            int length;
            // read returns -1 at end of file, which ends the loop.
            while ((length = br.read(buffer)) > 0) {
                sb.append(buffer, 0, length);
            }
            String content = sb.toString();
            array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                jsonObj = array.getJSONObject(i);
                wordInfo = new WordInfo();
                wordInfo.setWordType(type);
                wordInfo.setWordId(jsonObj.getInt("itemId"));
                wordInfo.setUnitId(jsonObj.getInt("unitId"));
                wordInfo.setTitle(jsonObj.getString("word"));
                // For each synAndAnts entry, its synonyms are joined with a full-width comma, so
                // ["big","large"] gives "big，large". A later entry with a non-empty list
                // overwrites an earlier one.
                JSONArray jsonSynAndAnts = jsonObj.optJSONArray("synAndAnts");
                if (jsonSynAndAnts != null) {
                    for (int j = 0; j < jsonSynAndAnts.length(); j++) {
                        JSONObject j_syn_ant = jsonSynAndAnts.getJSONObject(j);
                        StringBuilder synantBuilder = new StringBuilder();
                        String pos = j_syn_ant.optString("pos");
                        JSONArray jsonSynonyms = j_syn_ant.optJSONArray("synonyms");
                        if (jsonSynonyms != null) {
                            for (int k = 0; k < jsonSynonyms.length(); k++) {
                                synantBuilder.append(jsonSynonyms.getString(k));
                                if (k != jsonSynonyms.length() - 1)
                                    synantBuilder.append("，");
                            }
                            if (jsonSynonyms.length() > 0) {
                                wordInfo.setSynonym(synantBuilder.toString());
                            }
                        }
                    }
                }

                //处理英文解释
                JSONArray definitions = jsonObj.getJSONArray("definitions");
                // Only the first two definitions are stored, as description 1 and 2. The part of
                // speech is prepended with no separator, so "n." and "apple" become "n.apple".
                for (int j = 0; j < definitions.length(); j++) {
                    JSONObject definition = definitions.getJSONObject(j);
                    StringBuilder definitionBuilder = new StringBuilder();
                    String pos = definition.getString("pos");
                    definitionBuilder.append(pos);
                    definitionBuilder.append(definition.getString("defValue"));
                    if (j == 0) {
                        wordInfo.setDescription1(definitionBuilder.toString());
                    } else if (j == 1) {
                        wordInfo.setDescription2(definitionBuilder.toString());
                    }
                    //处理例句
                    JSONArray sentences = definition.getJSONArray("sentences");
                    // The sentence text and its translation each end with a newline. The whole
                    // block is rebuilt and set for every definition, so the last definition's
                    // sentences win, and a definition without a sentences array throws.
                    StringBuilder exampleBuilder = new StringBuilder();
                    for (int k = 0; k < sentences.length(); k++) {
                        JSONObject sentence = sentences.getJSONObject(k);
                        exampleBuilder.append(sentence.getString("sentText"));
                        exampleBuilder.append("\n");
                        exampleBuilder.append(sentence.getString("translation"));
                        exampleBuilder.append("\n");
                    }
                    wordInfo.setExampleSentences(exampleBuilder.toString());
                    //处理词组
                    JSONArray collocations = definition.optJSONArray("collocations");
                    StringBuilder collocationsBuilder = new StringBuilder();
                    if (collocations != null) {
                        for (int k = 0; k < collocations.length(); k++) {
                            JSONObject colloc = collocations.getJSONObject(k);
                            collocationsBuilder.append(colloc.getString("text"));
                            collocationsBuilder.append("\n");
                            collocationsBuilder.append(colloc.getString("def"));
                            collocationsBuilder.append("\n");
                        }
                        // Like the synonyms, the phrase is taken from the last definition that has
                        // a non-empty collocations list.
                        if (collocations.length() > 0) {
                            wordInfo.setPhrase(collocationsBuilder.toString());
                        }
                    }
                }
                //处理音频
                JSONArray phoneticSymbols = jsonObj.getJSONArray("phoneticSymbols");

                // Audio files are looked up relative to the folder that holds the JSON file.
                String wordAudioDir = wordJsonFile.getParentFile().getAbsolutePath() + "/resource/audio/words/";
                for (int j = 0; j < phoneticSymbols.length(); j++) {
                    JSONObject phonetic = phoneticSymbols.getJSONObject(j);
                    // Type 1 fills the en voice and type 2 the us voice; other types are ignored.
                    // Each path is the audio folder plus audioKey plus ".mp3".
                    int phoneticType = phonetic.getInt("phoneticType");
                    if (phoneticType == 1) {
                        wordInfo.setEnVoiceKey(wordAudioDir + phonetic.optString("audioKey") + ".mp3");
                        wordInfo.setEnVoice(phonetic.optString("text"));
                    } else if (phoneticType == 2) {
                        wordInfo.setUsVoiceKey(wordAudioDir + phonetic.optString("audioKey") + ".mp3");
                        wordInfo.setUsVoice(phonetic.optString("text"));
                    }
                }
                // Only words that are not incomplete are added to the list.
                if (!wordInfo.isIncomplete()) {
                    wordList.add(wordInfo);
                }

            }
        } catch (Exception e) {
            // The log carries the word being built when parsing failed; earlier words stay in the
            // list.
            if (wordInfo != null) {
                AppLog.warnWithThrowable("MiraFenModel", "error, id:" + wordInfo.toString(), e);
            }
        } finally {
            // Both reader objects are passed to closeQuietly.
            BaseUtils.closeQuietly(fr);
            BaseUtils.closeQuietly(br);
        }
        return true;
    }

    /**
     * 删除db中已存储数据
     *
     * @param wordInfo
     */
    private void deleteWordFromDb(final WordInfo wordInfo) {
        // The delete runs later on the worker thread, after wordMap has already dropped the word.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Context context = BaseModuleApplication.getApplication();
                ContentResolver cResolver = context.getContentResolver();
                // The match is on title alone, so rows with that title are deleted whatever their
                // lexiconType.
                cResolver.delete(ProviderUris.COLLECTION_BOOK_URI, "title=?", new String[]{wordInfo.getTitle()});
            }
        };
        HeavyWorkerThread.getInstance().execute(task);
    }

    /**
     * 解压词库压缩文件文件到指定文件夹
     *
     * @param zipFilePath
     * @objPath 解压后存放数据的文件夹
     *
     */
    private boolean unzipLexicon(String zipFilePath, String objPath, File wordJsonFile) {
        // Counts as success only if extraction returns a result and the word JSON file exists
        // afterwards.
        File[] destDir = ZipUtils.unzipExistingFile(zipFilePath, objPath, null);
        if (destDir != null) {
            return wordJsonFile.exists();
        }
        return false;
    }

    /**
     * Looks up the word's type first, then its title; a type with no collected words gives false.
     */
    public boolean isWordCollected(WordInfo wordInfo) {
        int type = wordInfo.getWordType();
        HashMap<String, WordInfo> lexicon = wordMap.get(type);
        if (lexicon != null && lexicon.containsKey(wordInfo.getTitle())) {
            return true;
        }
        return false;
    }

    /**
     * The index is saved under the current lexicon's type, and negative values such as the
     * unloaded -1 are saved as 0.
     */
    public void saveCurrentWordIndex() {
        AppLog.info("MiraFenModel", "save current word index: " + currentWordIndex);
        SharedPreferences sp = BaseModuleApplication.getApplication().getSharedPreferences("mirafen_pref", Context.MODE_PRIVATE);
        sp.edit().putInt(String.valueOf(currentLexicon), currentWordIndex > 0 ? currentWordIndex : 0).apply();
    }

    /**
     * Sets the in-memory value only, with no bound check and no save. getCurrentWord wraps it and
     * saves it later.
     */
    public void setCurrentWordIndex(int index) {
        currentWordIndex = index;
    }

    /**
     * 切换词库
     *
     * @param lexicon
     * @param version  词库版本
     * @param listener
     */
    public void switchLexicon(final int lexicon, final int version, final LexiconListener listener) {
        // A type of -1 changes nothing but still reports success to the listener.
        if (lexicon == -1) {
            if (listener != null) {
                listener.onLexiconChanged(true);
            }
            AppLog.info("MiraFenModel", "switch to new lexicon error");
            return;
        }
        // The previous lexicon's name is looked up only when one was chosen; otherwise null is
        // logged.
        AppLog.info("MiraFenModel", "switch to new lexicon type: " + MirafenConstants.ENGLISH_EXAM_TYPES[lexicon]
                + ", previous lexicon type:" + (currentLexicon >= 0 ? MirafenConstants.ENGLISH_EXAM_TYPES[currentLexicon] : null));
        // The type, version and saved index switch at once on the caller's thread, while wordList
        // keeps the old lexicon's words until the queued task rebuilds it.
        saveCurrentLexicon(lexicon);
        currentVersion = version;
        loadCurrentWordIndex();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Context context = BaseModuleApplication.getApplication();
                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = null;
                try {
                    // Every lexicon row is scanned, so the choosen flag can be cleared on each
                    // other row and set on the target row.
                    cursor = resolver.query(ProviderUris.LEXICON_URI, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        int typeColumnIndex = cursor.getColumnIndexOrThrow("type");
                        int choosenColumnIndex = cursor.getColumnIndexOrThrow("choosen");
                        while (cursor.moveToNext()) {
                            int type = cursor.getInt(typeColumnIndex);
                            int choosen = cursor.getInt(choosenColumnIndex);
                            if (lexicon != type) {
                                //把之前已选中的词典取消选中
                                if (choosen == 1) {
                                    ContentValues value = new ContentValues();
                                    value.put("choosen", 0);
                                    resolver.update(ProviderUris.LEXICON_URI, value, "type=?", new String[]{String.valueOf(type)});
                                }
                            } else if (choosen != 1) { //把将要选择的词库选中状态更新为选中状态
                                ContentValues value1 = new ContentValues();
                                value1.put("choosen", 1);
                                resolver.update(ProviderUris.LEXICON_URI, value1, "type=?", new String[]{String.valueOf(type)});
                            }
                        }
                        //更新词库版本
                        ContentValues versionValue = new ContentValues();
                        versionValue.put("version", version);
                        // The version is written only to the target lexicon's row.
                        resolver.update(ProviderUris.LEXICON_URI, versionValue, "type=?", new String[]{String.valueOf(lexicon)});

                        // 此处切换了wordList的数据
                        synchronized (WordModel.this) {
                            initLexiconData(lexicon);
                        }
                        ContentValues countValue = new ContentValues();
                        // totalcount is the number of complete words loaded for the new lexicon.
                        countValue.put("totalcount", wordList.size());
                        resolver.update(ProviderUris.LEXICON_URI, countValue, "type=?",
                                new String[]{String.valueOf(lexicon)});
                        // The listener hears success only when the lexicon table returned rows; an
                        // empty table leaves it uncalled.
                        if (listener != null) {
                            listener.onLexiconChanged(true);
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the update or the reload reports failure.
                    if (listener != null) {
                        listener.onLexiconChanged(false);
                    }
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(task);
        Map<String, String> params = new HashMap<String, String>();
        // currentLexicon already holds the new type here, so the event reports the lexicon being
        // switched to.
        params.put("lexicon", String.valueOf(currentLexicon));
        VivoDataReporter.getInstance().reportEvent(1, "00014|035", params);
    }

    /**
     * Every change of the chosen lexicon passes through here, so the field and its stored copy
     * change together.
     */
    private void saveCurrentLexicon(int type) {
        currentLexicon = type;
        // This mirror goes to a separate preferences file, not mirafen_pref, where the word
        // indexes are kept.
        SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "mirafen_setting_prefs", "current_choosen_lexicon", currentLexicon);
    }

    /**
     * 更新小程序账号code
     *
     * @param packageName     包名
     * @param userAccountCode 账号code
     * @param deleteOnly      为true时仅更新已有记录，不插入新记录
     */
    public void updateUserAccountCode(final String packageName, final int userAccountCode, final boolean deleteOnly) {
        // Updates the row for the package if one exists. When none exists, a new row is inserted
        // unless deleteOnly is set. The provider work runs later on the worker thread.
        Runnable taskUserAccountCode = new Runnable() {
            @Override
            public void run() {
                Context context = BaseModuleApplication.getApplication();
                ContentResolver resolver = context.getContentResolver();
                ContentValues value = new ContentValues();
                value.put("userAccountCode", userAccountCode);
                Cursor cursor = null;
                try {
                    cursor = resolver.query(ProviderUris.APPLET_ACCOUNT_URI, null, "packageName = ?", new String[]{packageName}, null);
                    if (cursor != null && (cursor.getCount() > 0)) {
                        resolver.update(ProviderUris.APPLET_ACCOUNT_URI, value, "packageName = ?", new String[]{packageName});
                    } else if (!deleteOnly) {
                        value.put("packageName", packageName);
                        resolver.insert(ProviderUris.APPLET_ACCOUNT_URI, value);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("MiraFenModel", "update db user account code error, packageName: " + packageName + ", userAccountCode: " + userAccountCode, e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(taskUserAccountCode);
    }

    /**
     * 更新数据库下好词库的状态
     *
     * @param type
     */
    public void markLexiconDownloaded(int type) {
        // Sets downloadStatus to 1 on the lexicon's row later, on the worker thread. Callers get
        // no signal when it is done.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Context context = BaseModuleApplication.getApplication();
                ContentValues value = new ContentValues();
                value.put("downloadStatus", 1);
                context.getContentResolver().update(ProviderUris.LEXICON_URI, value, "type = ?",
                        new String[]{String.valueOf(type)});
            }
        };
        HeavyWorkerThread.getInstance().execute(task);
    }
}
