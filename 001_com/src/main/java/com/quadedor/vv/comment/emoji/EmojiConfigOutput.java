/*
 * Holds the config endpoint's reply (version and download URL), the preference keys for the cached
 * config, and the shape of the downloaded file as flags plus keys.
 */
package com.quadedor.vv.comment.emoji;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class EmojiConfigOutput {
    //emoji version
    public static final String APP_EMOJI_CONFIG_VERSION = "kxk_emoji_config_version";
    //emoji配置内容
    public static final String APP_EMOJI_CONFIG_CONTENT = "appEmojiConfigContent";

    public String configVersion;

    public String url;

    @Keep
    public static class EmojiConfigBean {
        public List<String> flags;
        /**
         * Each group maps an emoji name to its list of variant texts.
         */
        public List<Map<String, List<String>>> keys;
    }
}
