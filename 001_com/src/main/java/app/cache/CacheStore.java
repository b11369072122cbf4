/*
 * Contract for a cache backend: report its directory, test, delete or clear entries.
 */
package app.cache;

public interface CacheStore {
    String getDirectory();
    boolean contains(String name);
    boolean delete(String hash);
    void clear();
}
