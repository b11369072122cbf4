/*
 * Holds the light player SDK settings in a single volatile Builder. init publishes it, and each
 * getter reads the field once into a local, so a single call sees one Builder even if init runs
 * again meanwhile.
 */
package lightsdk;

import android.content.Context;
import android.os.Bundle;

/**
 * Settings of the light player SDK, set once at VExport init: the app context, the debug log
 * switch and the host's option bundle.
 */
public class LightSdk {
    private static volatile Builder config;

    public static void init(Builder builder) {
        config = builder;
    }

    public static boolean isInited() {
        return config != null;
    }

    public static Context getContext() {
        Builder builder = config;
        return builder == null ? null : builder.context;
    }

    public static boolean isDebug() {
        Builder builder = config;
        return builder != null && builder.debug;
    }

    public static Bundle getOption() {
        Builder builder = config;
        // Never returns null: before init, or when no option bundle was set, it gives the shared
        // empty Bundle.
        return builder == null || builder.option == null ? Bundle.EMPTY : builder.option;
    }

    public static class Builder {
        private Context context;
        private boolean debug;
        private Bundle option;

        public Builder setContext(Context context) {
            // Only the application context is kept, so an activity passed in is not held by the
            // static config.
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setOption(Bundle option) {
            this.option = option;
            return this;
        }
    }
}
