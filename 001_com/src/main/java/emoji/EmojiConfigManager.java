package emoji;

import android.content.Context;

import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.vv.netlibrary.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.ListUtils;
import utils.ResourceUtils;

/**
 * The normal (text) emojis of the comment emoji panel, read once per process from a bundled asset
 * that holds a JSON array of emoji names, e.g. ["[微笑]", "[大笑]"].
 */
public class EmojiConfigManager {

    private static volatile EmojiConfigManager sInstance;

    private volatile List<String> normalEmojis = Collections.emptyList();
    private volatile boolean loaded;

    public static EmojiConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (EmojiConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new EmojiConfigManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<String> getNormalEmojis() {
        return normalEmojis;
    }

    /**
     * Reads and parses the asset off the main thread; the callback runs on the main thread. An
     * asset that is missing or holds no emoji fails the load and leaves isLoaded false.
     */
    public void load(Context context, String assetPath, LoadCallback callback) {
        ThreadUtils2.getExecutor().execute(() -> {
            List<String> emojis = null;
            String content = ResourceUtils.readAsset(assetPath);
            if (content != null && content.length() > 0) {
                try {
                    emojis = JsonUtils.jsonToList(content, String.class);
                } catch (RuntimeException e) {
                    emojis = null;
                }
            }
            final boolean success = !ListUtils.isEmpty(emojis);
            if (success) {
                normalEmojis = Collections.unmodifiableList(new ArrayList<>(emojis));
                loaded = true;
            }
            ThreadUtils2.runOnUiThread(() -> {
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onLoadSuccess();
                } else {
                    callback.onLoadFailed();
                }
                callback.onLoadFinished();
            });
        });
    }

    public interface LoadCallback {
        void onLoadSuccess();

        void onLoadFailed();

        void onLoadFinished();
    }
}
