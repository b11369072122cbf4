/*
 * Keeps a recently used text list, newest first, deduplicated and capped at 20, as one
 * process-wide instance. It loads the saved list once, when the instance is first created. Later
 * changes stay in memory until save writes them back, so save must be called for them to last.
 */
package history;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import appcontext.AppContextHolder;

/**
 * The texts lately used in the comment editor (searched images, quick comments), newest first,
 * at most 20; record keeps them in memory, save writes them to preferences.
 */
public class SearchHistory {
    private static final String PREFS = "comment_search_history";
    private static final String KEY = "history";
    private static final String SEPARATOR = "\n";
    private static final int MAX = 20;
    /**
     * Created lazily with double-checked locking; volatile lets other threads see the fully built
     * instance.
     */
    private static volatile SearchHistory sInstance;

    private final LinkedList<String> items = new LinkedList<>();

    private SearchHistory() {
        // With no application context yet, the list starts empty and nothing is read later.
        SharedPreferences sp = prefs();
        String saved = sp == null ? null : sp.getString(KEY, null);
        if (!TextUtils.isEmpty(saved)) {
            for (String s : saved.split(SEPARATOR)) {
                if (!TextUtils.isEmpty(s)) {
                    items.add(s);
                }
            }
        }
    }

    public static SearchHistory getInstance() {
        if (sInstance == null) {
            synchronized (SearchHistory.class) {
                if (sInstance == null) {
                    sInstance = new SearchHistory();
                }
            }
        }
        return sInstance;
    }

    public synchronized void record(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The newline is the stored separator, so it is turned into a space; "a\nb" is kept as "a
        // b".
        String item = text.replace(SEPARATOR, " ").trim();
        if (item.isEmpty()) {
            return;
        }
        // Moves a repeat to the front: recording "x" over [y, x] gives [x, y].
        items.remove(item);
        items.addFirst(item);
        while (items.size() > MAX) {
            items.removeLast();
        }
    }

    /**
     * A copy, so callers never iterate the live list while record changes it.
     */
    public synchronized List<String> getAll() {
        return new ArrayList<>(items);
    }

    public synchronized void save() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY, TextUtils.join(SEPARATOR, items)).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
