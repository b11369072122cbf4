package emoji;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The emoji parameters of a comment text's img tag, e.g. <img1-key1=value1,key2=value2-img1>. */
public class EmojiTextUtils {

    private static final Pattern IMG_PATTERN = Pattern.compile("<(img[0-9]+).*\\1>");

    /** "key1=value1,key2=value2" as a map; an entry without '=' is skipped. */
    public static Map<String, String> getEmojiMap(String params) {
        Map<String, String> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        for (String entry : params.split(",")) {
            int index = entry.indexOf('=');
            if (index > 0) {
                map.put(entry.substring(0, index), entry.substring(index + 1));
            }
        }
        return map;
    }

    /** The parameters inside the content's img tag; null when it holds none. */
    public static String filterImageParams(String content) {
        if (content == null || content.trim().isEmpty()) {
            return null;
        }
        Matcher matcher = IMG_PATTERN.matcher(content);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group().replace("<img1-", "").replace("-img1>", "");
    }
}
