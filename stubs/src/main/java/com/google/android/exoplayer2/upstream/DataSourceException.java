// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a data source error with its code (unchecked, as the tree's data sources throw it).
package com.google.android.exoplayer2.upstream;

public class DataSourceException extends RuntimeException {
    public final int reason;
    public DataSourceException(int reason) { this.reason = reason; }
    public DataSourceException(Throwable cause, int reason) { super(cause); this.reason = reason; }
    public DataSourceException(String message, Throwable cause, int reason) { super(message, cause); this.reason = reason; }
}
