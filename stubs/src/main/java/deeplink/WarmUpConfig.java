// Stand-in for the warm-up deep link SDK (package deeplink; a vendor SDK not served by any
// registry): the settings the news feed passes when it creates the SDK.
package deeplink;

import android.content.Context;

public final class WarmUpConfig {

    /** Receives the SDK's log lines. */
    public interface Logger {
        void log(String tag, String msg);
    }

    final Context context;
    final boolean debug;
    final String packageName;
    final boolean traceEnabled;
    final Logger logger;

    private WarmUpConfig(Builder builder) {
        context = builder.context;
        debug = builder.debug;
        packageName = builder.packageName;
        traceEnabled = builder.traceEnabled;
        logger = builder.logger;
    }

    public static final class Builder {
        private Context context;
        private boolean debug;
        private String packageName;
        private boolean traceEnabled;
        private Logger logger;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** The app the links are opened in. */
        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setTraceEnabled(boolean traceEnabled) {
            this.traceEnabled = traceEnabled;
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public WarmUpConfig build() {
            return new WarmUpConfig(this);
        }
    }
}
