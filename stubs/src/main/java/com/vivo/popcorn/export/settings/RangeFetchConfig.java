// Stand-in for the vivo Popcorn media-cache library (com.vivo.popcorn; no registry serves it; most of it stands in the
// tree): the range-fetch settings a player gives the cache. By default range fetching is off; the values a subclass
// may change are 10 s connect and read timeouts and 256 KiB download blocks.
package com.vivo.popcorn.export.settings;

public abstract class RangeFetchConfig {
    public boolean useRangeFetcher() { return false; }

    public long connTimeout() { return 10_000L; }

    public long readTimeOut() { return 10_000L; }

    public int getDownloadBlockSize() { return 256 * 1024; }
}
