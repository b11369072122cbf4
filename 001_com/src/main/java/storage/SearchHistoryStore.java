/*
 * Keeps the searched words as one JSON list in the app preferences, newest first and capped at
 * twenty entries. Every write reads the whole list through queryAll, changes it in memory and
 * writes it all back through save, which is where the cap is applied. The public methods are
 * synchronized on the single instance, so two writes never interleave their read and write-back.
 */
package storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.search.storage.SearchHistoryBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.AppHolder;

/**
 * The search history: searched words, newest first, kept as JSON in the app preferences.
 */
public class SearchHistoryStore {

    private static final String KEY_HISTORY = "ugc_search_history";
    /** At most this many words are kept; the oldest go first. */
    private static final int MAX_COUNT = 20;

    private static final SearchHistoryStore INSTANCE = new SearchHistoryStore();

    private final Gson gson = new Gson();

    public static SearchHistoryStore getInstance() {
        return INSTANCE;
    }

    public synchronized List<SearchHistoryBean> queryAll() {
        String json = AppHolder.getInstance().getPreferences().getString(KEY_HISTORY, null);
        // A missing key, an unreadable JSON text or a JSON null all give a new empty list, so
        // callers can always add to the result.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<SearchHistoryBean> list = gson.fromJson(json, new TypeToken<List<SearchHistoryBean>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** Puts the word at the front; an earlier entry of the same word is dropped. */
    public synchronized void insert(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        List<SearchHistoryBean> list = queryAll();
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.history = word;
        bean.time = System.currentTimeMillis();
        // Removal uses SearchHistoryBean.equals against a bean that carries the new time, so which
        // older entry counts as the same word is decided by that equals.
        list.remove(bean);
        list.add(0, bean);
        save(list);
    }

    public synchronized void insertAll(List<SearchHistoryBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        List<SearchHistoryBean> list = queryAll();
        for (SearchHistoryBean bean : beans) {
            if (bean != null && !TextUtils.isEmpty(bean.history) && !list.contains(bean)) {
                // New words go after the stored ones, so they are the first cut by save: with 18
                // stored and 5 new, the list reaches 23 and only the first 2 new words survive.
                list.add(bean);
            }
        }
        save(list);
    }

    public synchronized void delete(SearchHistoryBean bean) {
        if (bean == null) {
            return;
        }
        List<SearchHistoryBean> list = queryAll();
        Iterator<SearchHistoryBean> it = list.iterator();
        while (it.hasNext()) {
            // Every matching entry is removed, not just the first one.
            if (bean.equals(it.next())) {
                it.remove();
            }
        }
        save(list);
    }

    public synchronized void deleteAll() {
        AppHolder.getInstance().getPreferences().remove(KEY_HISTORY);
    }

    private void save(List<SearchHistoryBean> list) {
        // Drops from the end, that is the oldest entries, until at most MAX_COUNT are left: 21
        // entries lose the last one.
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        AppHolder.getInstance().getPreferences().putString(KEY_HISTORY, gson.toJson(list));
    }
}
