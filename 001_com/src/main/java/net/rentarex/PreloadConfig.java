/*
 * Preload configuration entry with nested rules and steps; isValid decides by type which fields
 * must be set, and the retry count is held at no less than 3.
 */
package net.rentarex;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PreloadConfig {
    public String name = "";
    public String path = "";
    public String url = "";
    public int versionCode = -1;
    public int type = -1;
    public int extraId = -1;
    public boolean enabled = true;
    public List<PreloadConfig.Rule> rules = new ArrayList();
    private int retryCount = 0;

    public PreloadConfig() {
    }

    /**
     * Raises a stored count below 3 to 3 and keeps the new value, so the result is never under 3.
     */
    public int getRetryCount() {
        if (this.retryCount < 3) {
            this.retryCount = 3;
        }

        return this.retryCount;
    }

    /**
     * Type 1 needs name, path, url, versionCode and extraId; types 0 and 2 need only url and
     * versionCode. Any other type, including the default -1, is invalid.
     */
    public boolean isValid() {
        if(this.type == 1) {
            return !TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.path) && !TextUtils.isEmpty(this.url) && this.versionCode != -1 && this.extraId != -1;
        } else if(this.type == 2) {
            return !TextUtils.isEmpty(this.url) && this.versionCode != -1;
        } else if(this.type == 0) {
            return !TextUtils.isEmpty(this.url) && this.versionCode != -1;
        } else {
            return false;
        }
    }

    public void setRetryCount(int retryCount) {
        // For example, setRetryCount(1) stores 3 and setRetryCount(5) stores 5.
        this.retryCount = retryCount < 3?3:retryCount;
    }

    public static class Rule {
        public String name = "";
        public int priority = -1;
        public boolean active = true;
        public List<PreloadConfig.Rule.Step> steps = new ArrayList();

        public Rule() {
        }

        public static class Step {
            public String label = "";
            public String target = "";
            public int delay = -1;
            public boolean optional = true;

            public Step() {
            }
        }
    }
}
