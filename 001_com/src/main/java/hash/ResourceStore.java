package hash;

/**
 * Turns a resource's URL or file path into the key its cached bytes are stored under; the web
 * cache uses the same key for its index (cache id) and for lookups by URL.
 */
public interface ResourceStore {

    /** The cache key of the resource at filePath (a URL or a path). */
    String hash(String filePath);

    /** Cache key of a requested URL. */
    default String getResourceKey(String url) {
        return hash(url);
    }

    /** Cache id of an entry of a resource pack's index. */
    default String getCacheId(String path) {
        return hash(path);
    }
}
