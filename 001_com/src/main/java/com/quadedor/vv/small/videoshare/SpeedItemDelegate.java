package com.quadedor.vv.small.videoshare;

import java.io.File;

/**
 * A video info handler: the producer of one kind of shared cache (its key names the kind), which
 * makes the file handed to a querying app out of the cache file the cache manager gives.
 */
public interface SpeedItemDelegate {

    String getKey();

    /** The file to hand to queryPkgName for the video; null when there is none. */
    File buildShareFile(String videoId, String queryPkgName, File actualFile);
}
