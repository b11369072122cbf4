/*
 * Exposes one lazily created FavoriteClient through static methods that each forward a single call
 * to it, such as startSearch to addFavorite, load to removeFavorite, and flush and reset to
 * connect and disconnect. init must run before any other method, because each of them passes the
 * field through Objects.requireNonNull and throws NullPointerException while it is still null.
 */
package search;

import android.annotation.SuppressLint;
import android.content.Context;

import favorite.FavoriteClient;

import favorite.FavoriteCallback;

import java.util.Objects;

/**
 * 门面类
 * 封装底层细节，对外提供接口
 */
public class SearchEngineFacade {

    @SuppressLint("StaticFieldLeak")
    private static volatile FavoriteClient engine;

    public static void startSearch(String word, String activityFrom, String source, FavoriteCallback callback) {
        Objects.requireNonNull(engine)
                .addFavorite(word, activityFrom, source, callback);
    }

    public static void flush() {
        Objects.requireNonNull(engine).connect();
    }

    public static void reset() {
        Objects.requireNonNull(engine).disconnect();
    }

    /**
     * 初始化底层对象（只初始化一次）
     *
     * @param context 当前 context
     */
    public static void init(final Context context) {
        // Double-checked locking: the unlocked check skips the lock once the field is set, and the
        // second check inside the lock stops two racing threads from both creating a client; later
        // calls with another context are ignored.
        if (engine == null) {
            synchronized (SearchEngineFacade.class) {
                if (engine == null) {
                    // The client is initialized before it is published to the volatile field, so
                    // no thread sees a half-initialized engine; only the application context is
                    // handed to it.
                    FavoriteClient client = new FavoriteClient();
                    client.init(context.getApplicationContext());
                    engine = client;
                }
            }
        }
    }

    public static boolean isSearching() {
        return Objects.requireNonNull(engine).isConnected();
    }

    public static boolean isReady(){
        return Objects.requireNonNull(engine).isServiceEnabled();
    }

    public static boolean isCached(String word) {
        return Objects.requireNonNull(engine).isFavorite(word);
    }

    public static void load(String word, FavoriteCallback callback) {
        Objects.requireNonNull(engine).removeFavorite(word, callback);
    }

    public static void setEnabled(boolean b) {
        Objects.requireNonNull(engine).setSupported(b);
    }
}
