package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.LruCache;

import com.quadedor.vv.comment.model.DynamicEmojiBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns the emoji texts of comments (e.g. "[smile]") into images: the emoji config maps each text
 * to the local file of its picture, and every occurrence in a text gets an ImageSpan of that
 * picture at the given size. Texts with no known picture stay text.
 */
public class EmojiSpanProcessor {

    private static final EmojiSpanProcessor INSTANCE = new EmojiSpanProcessor();

    /** Emoji text to the path of its picture. */
    private volatile Map<String, String> emojiMap = Collections.emptyMap();

    /** The variant flags of the config the map was built from. */
    private volatile List<String> flags = Collections.emptyList();

    /** Decoded pictures by path. */
    private final LruCache<String, Bitmap> bitmapCache = new LruCache<>(64);

    /** Names of the dynamic emojis, in config order, and the picture url of each. */
    private volatile List<String> dynamicEmojis = Collections.emptyList();
    private final Map<String, String> dynamicEmojiPaths = new ConcurrentHashMap<>();

    public static EmojiSpanProcessor getInstance() {
        return INSTANCE;
    }

    /** Takes the dynamic emoji config; entries without a name or picture are left out. */
    public void updateDynamicEmojis(List<DynamicEmojiBean> beans) {
        List<String> names = new ArrayList<>();
        Map<String, String> paths = new java.util.HashMap<>();
        if (beans != null) {
            for (DynamicEmojiBean bean : beans) {
                if (bean == null || TextUtils.isEmpty(bean.name) || TextUtils.isEmpty(bean.emojiUrl)) {
                    continue;
                }
                if (!paths.containsKey(bean.name)) {
                    names.add(bean.name);
                }
                paths.put(bean.name, bean.emojiUrl);
            }
        }
        synchronized (dynamicEmojiPaths) {
            dynamicEmojiPaths.clear();
            dynamicEmojiPaths.putAll(paths);
            dynamicEmojis = Collections.unmodifiableList(names);
        }
    }

    public List<String> getDynamicEmojis() {
        return dynamicEmojis;
    }

    /** The picture of a dynamic emoji; null for an unknown name. */
    public String getDynamicEmojiPath(String name) {
        return name == null ? null : dynamicEmojiPaths.get(name);
    }

    public void setEmojiMap(Map<String, String> emojiMap, List<String> flags) {
        this.emojiMap = emojiMap == null ? Collections.<String, String>emptyMap() : new ConcurrentHashMap<>(emojiMap);
        this.flags = flags == null ? Collections.<String>emptyList() : new ArrayList<>(flags);
    }

    public List<String> getFlags() {
        return flags;
    }

    /** Puts an image span of size px on every known emoji text of the spannable. */
    public void convertEmoji(Context context, Spannable text, int size) {
        if (TextUtils.isEmpty(text) || size <= 0) {
            return;
        }
        Map<String, String> map = emojiMap;
        if (map.isEmpty()) {
            return;
        }
        String plain = text.toString();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String emoji = entry.getKey();
            if (TextUtils.isEmpty(emoji)) {
                continue;
            }
            int start = plain.indexOf(emoji);
            while (start >= 0) {
                int end = start + emoji.length();
                if (text.getSpans(start, end, ImageSpan.class).length == 0) {
                    Drawable drawable = loadDrawable(context, entry.getValue(), size);
                    if (drawable == null) {
                        break;
                    }
                    text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = plain.indexOf(emoji, end);
            }
        }
    }

    public void transform(Context context, Spannable text, int size) {
        convertEmoji(context, text, size);
    }

    /** In no-figure mode (pictures off) the emoji stay text. */
    public void convertEmojiWithFigureMode(Context context, Spannable text, int size, boolean noFigureMode) {
        if (!noFigureMode) {
            convertEmoji(context, text, size);
        }
    }

    /** As convertEmojiWithFigureMode. */
    public void process(Context context, Spannable text, int size, boolean noFigureMode) {
        convertEmojiWithFigureMode(context, text, size, noFigureMode);
    }

    private Drawable loadDrawable(Context context, String path, int size) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = bitmapCache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            bitmapCache.put(path, bitmap);
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /** Puts image spans on the emoji texts of the builder (none in no-figure mode). */
    public void addEmojiSpans(Context context, android.text.SpannableStringBuilder text, int size, boolean noFigureMode) {
        convertEmojiWithFigureMode(context, text, size, noFigureMode);
    }

    /**
     * Finds the emoji texts ("[name]") of a comment text that the emoji or dynamic emoji config
     * knows: their number, and whether (type 1) and which is the first dynamic one.
     */
    public com.quadedor.vv.comment.model.EmojiParseResult parse(String text) {
        com.quadedor.vv.comment.model.EmojiParseResult result = new com.quadedor.vv.comment.model.EmojiParseResult();
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        int open = text.indexOf('[');
        while (open >= 0) {
            int close = text.indexOf(']', open + 1);
            if (close < 0) {
                break;
            }
            String token = text.substring(open, close + 1);
            boolean dynamic = getDynamicEmojiPath(token) != null
                    || getDynamicEmojiPath(token.substring(1, token.length() - 1)) != null;
            if (dynamic || emojiMap.containsKey(token)) {
                result.count++;
                if (dynamic && result.type != 1) {
                    result.type = 1;
                    result.emojiText = token;
                }
            }
            open = text.indexOf('[', close + 1);
        }
        return result;
    }

    /** The dynamic emoji of an emoji text ("[name]" or "name"); null for an unknown one. */
    public DynamicEmojiBean getDynamicEmoji(String emojiText) {
        if (TextUtils.isEmpty(emojiText)) {
            return null;
        }
        String name = emojiText;
        String path = getDynamicEmojiPath(name);
        if (path == null && name.startsWith("[") && name.endsWith("]") && name.length() > 2) {
            name = name.substring(1, name.length() - 1);
            path = getDynamicEmojiPath(name);
        }
        if (path == null) {
            return null;
        }
        DynamicEmojiBean bean = new DynamicEmojiBean();
        bean.name = name;
        bean.emojiUrl = path;
        return bean;
    }

    /** As parse: status 1 when the dynamic emoji is the text's only emoji. */
    public com.quadedor.vv.comment.model.EmojiMatch matchEmoji(String text) {
        com.quadedor.vv.comment.model.EmojiParseResult result = parse(text);
        com.quadedor.vv.comment.model.EmojiMatch match = new com.quadedor.vv.comment.model.EmojiMatch();
        match.type = result.type;
        match.status = result.count == 1 ? 1 : 0;
        match.emojiText = result.emojiText;
        return match;
    }
}
