/*
 * Policy passed to the cache when it handles stored failures; it exposes only a long maximum keep
 * time.
 */
package com.vivo.hiboard.news.advertisement;

public interface UpPolicy {

    long getMaxKeepTime();
}
