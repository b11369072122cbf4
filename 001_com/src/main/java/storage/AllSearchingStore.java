package storage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.search.storage.AllSearchingBean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.AppHolder;

/**
 * The last hot words ("everyone is searching") the server sent, in its order, kept as JSON in
 * the app preferences so the search page can show them when the request brings nothing.
 */
public class AllSearchingStore {

    private static final String KEY_ALL_SEARCHING = "ugc_search_all_searching";

    private static final AllSearchingStore INSTANCE = new AllSearchingStore();

    private final Gson gson = new Gson();

    public static AllSearchingStore getInstance() {
        return INSTANCE;
    }

    public synchronized List<AllSearchingBean> queryAll() {
        String json = AppHolder.getInstance().getPreferences().getString(KEY_ALL_SEARCHING, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<AllSearchingBean> list = gson.fromJson(json, new TypeToken<List<AllSearchingBean>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** Adds the word after the stored ones. */
    public synchronized void insert(AllSearchingBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.word)) {
            return;
        }
        List<AllSearchingBean> list = queryAll();
        list.add(bean);
        AppHolder.getInstance().getPreferences().putString(KEY_ALL_SEARCHING, gson.toJson(list));
    }

    public synchronized void deleteAll() {
        AppHolder.getInstance().getPreferences().remove(KEY_ALL_SEARCHING);
    }
}
