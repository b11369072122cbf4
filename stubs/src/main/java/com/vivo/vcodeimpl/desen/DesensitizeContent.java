// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// a text being masked: rules read its segments (the parts not masked yet, with their offsets in the original
// text) and replace ranges given in original-text positions; getContent() is the text with the replacements.
package com.vivo.vcodeimpl.desen;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DesensitizeContent {
    public static final class Segment {
        public final String text;
        public final int offset;

        public Segment(String text, int offset) {
            this.text = text;
            this.offset = offset;
        }
    }

    public static final class MatchResult {
        public final int start;
        public final int end;
        public final String replacement;

        public MatchResult(int start, int end, String replacement) {
            this.start = start;
            this.end = end;
            this.replacement = replacement;
        }
    }

    private final String original;
    /** start -> {end, replacement}, never overlapping. */
    private final TreeMap<Integer, Object[]> replaced = new TreeMap<>();

    public DesensitizeContent(String content) { original = content == null ? "" : content; }

    public List<Segment> getSegments() {
        List<Segment> out = new ArrayList<>();
        int pos = 0;
        for (java.util.Map.Entry<Integer, Object[]> e : replaced.entrySet()) {
            if (e.getKey() > pos) out.add(new Segment(original.substring(pos, e.getKey()), pos));
            pos = (Integer) e.getValue()[0];
        }
        if (pos < original.length()) out.add(new Segment(original.substring(pos), pos));
        return out;
    }

    /** Ignored when the range is out of the text or overlaps a range already replaced. */
    public void replace(int start, int end, String replacement) {
        if (start < 0 || end > original.length() || start >= end) return;
        java.util.Map.Entry<Integer, Object[]> before = replaced.floorEntry(start);
        if (before != null && (Integer) before.getValue()[0] > start) return;
        Integer next = replaced.ceilingKey(start);
        if (next != null && next < end) return;
        replaced.put(start, new Object[] {end, replacement == null ? "" : replacement});
    }

    public String getContent() {
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (java.util.Map.Entry<Integer, Object[]> e : replaced.entrySet()) {
            sb.append(original, pos, e.getKey()).append((String) e.getValue()[1]);
            pos = (Integer) e.getValue()[0];
        }
        return sb.append(original.substring(pos)).toString();
    }

    @Override public String toString() { return getContent(); }
}
