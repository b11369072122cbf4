/*
 * Stores and returns byte arrays by string key, with a way to empty the whole store.
 */
package app.cache3;

public interface BytesCache {

    /**
     * 写入
     */
    public void put(String key, byte[] bytes);

    /**
     * 清空内容
     */
    public void clear();

    /**
     * 获取内容
     */
    public byte[] get(String key);
}
