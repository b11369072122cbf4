package utils;

import android.text.TextUtils;

/**
 * Comment text emojis are written as "[name]" (e.g. "[微笑]"). Helpers to keep a cut of such a text
 * from splitting one.
 */
public class EmojiTextUtils {

    /** Whether the text holds an opening bracket followed later by a closing one. */
    public static boolean containsEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int open = text.indexOf('[');
        return open >= 0 && text.indexOf(']', open + 1) > open;
    }

    /** A text emoji ends at its closing bracket, so a cut just after it splits none. */
    public static boolean isCutBoundary(char c) {
        return c == ']';
    }

    /**
     * The comment content that carries a picture emoji: a JSON object with the typed text, the
     * emoji's id, url, file type and source, and the original text.
     */
    public static String buildEmojiText(String text, String emojiId, String emojiUrl, int fileType, int emojiSource,
            String originalText) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("text", text == null ? "" : text);
            json.put("emojiId", emojiId);
            json.put("emojiUrl", emojiUrl);
            json.put("fileType", fileType);
            json.put("emojiSource", emojiSource);
            json.put("originalText", originalText);
            return json.toString();
        } catch (org.json.JSONException e) {
            return originalText;
        }
    }

    /** The text without its emoji texts ("[name]"), trimmed. */
    public static String toPlainText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replaceAll("\\[[^\\[\\]]+\\]", "").trim();
    }
}
