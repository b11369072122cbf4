// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// HTTP data source errors (HttpDataSourceException unchecked as thrown in the tree; InvalidResponseCodeException an IOException as tested there).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface HttpDataSource extends DataSource {

    class HttpDataSourceException extends DataSourceException {
        public static final int TYPE_OPEN = 1;
        public static final int TYPE_READ = 2;
        public static final int TYPE_CLOSE = 3;
        public final DataSpec dataSpec;
        public final int type;

        public HttpDataSourceException(IOException cause, DataSpec dataSpec, int errorCode, int type) {
            super(cause, errorCode);
            this.dataSpec = dataSpec;
            this.type = type;
        }

        /**
         * This stub gives every cause one fixed error code, while ExoPlayer picks the code from
         * the kind of IOException, such as a socket timeout.
         */
        public static HttpDataSourceException createForIOException(IOException cause, DataSpec dataSpec, int type) {
            return new HttpDataSourceException(cause, dataSpec, 2001, type);
        }
    }

    class InvalidResponseCodeException extends IOException {
        public final int responseCode;
        public final String responseMessage;
        public final Map<String, List<String>> headerFields;
        public final DataSpec dataSpec;

        public InvalidResponseCodeException(int responseCode, String responseMessage, Map<String, List<String>> headerFields, DataSpec dataSpec) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
            this.headerFields = headerFields;
            this.dataSpec = dataSpec;
        }
    }
}
