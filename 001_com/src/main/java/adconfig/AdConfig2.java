/*
 * Holds one ad configuration (tag, enabled flag, count, label, message, level, URL) filled in
 * through the nested Builder's chained setters and read back through getters. The Builder writes
 * straight into a single AdConfig2 instance that it creates up front, and build() hands out that
 * same instance.
 */
package adconfig;

public class AdConfig2 {

    private String tag;
    private boolean enabled;
    private int count;
    private String label;
    private String message;
    private int level;
    private String url;

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public static class Builder {

        /**
         * Created once in the Builder constructor and returned by every build() call, so one
         * Builder always yields the same object, and setters called after build() still change the
         * object already handed out.
         */
        private AdConfig2 config;

        public Builder() {
            config = new AdConfig2();
        }

        public AdConfig2 build() {
            return config;
        }

        public Builder setMessage(String message) {
            this.config.message = message;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.config.enabled = enabled;
            return this;
        }

        public Builder setCount(int count) {
            this.config.count = count;
            return this;
        }

        public Builder setLabel(String label) {
            this.config.label = label;
            return this;
        }

        public Builder setLevel(int level) {
            this.config.level = level;
            return this;
        }

        public Builder setUrl(String url) {
            this.config.url = url;
            return this;
        }

    }

}
