/*
 * Parses an HTTP Range header value such as "bytes=0-99" into a unit name and a list of start/end
 * pairs, reading tokens from a StringReader through HttpLexer. parse returns null for any syntax
 * it rejects, and ProxyRequest then accepts only a result holding exactly one range.
 */
package com.vivo.popcorn.proxy;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RangeHeader {

    private final String value;
    private final List<ByteRange> ranges;

    private RangeHeader(String value, List<ByteRange> ranges) {
        this.value = value;
        // The list is wrapped read-only, so callers of getRanges cannot change it.
        this.ranges = Collections.unmodifiableList(ranges);
    }

    public static RangeHeader parse(StringReader reader) throws IOException {
        String units = HttpLexer.readAtom(reader);
        if (units == null || units.length() == 0) {
            return null;
        }

        HttpLexer.MatchResult result = HttpLexer.matchLiteral(reader, "=");
        if (result == HttpLexer.MatchResult.NOT_FOUND) {
            return null;
        }

        List<ByteRange> ranges = new ArrayList<ByteRange>();
        // Each pass reads "start-end" and then looks for ","; a found comma starts another range,
        // NOT_FOUND rejects the whole header, and any other result ends the list.
        do {
            long start = HttpLexer.readLong(reader);
            result = HttpLexer.matchLiteral(reader, "-");
            if (result == HttpLexer.MatchResult.NOT_FOUND) {
                return null;
            }

            long end = HttpLexer.readLong(reader);

            // A pair where both numbers read as -1 is rejected, so at least one side must carry a
            // value.
            if (start == -1 && end == -1) {
                return null;
            }

            ranges.add(new ByteRange(start, end));

            result = HttpLexer.matchLiteral(reader, ",");
            if (result == HttpLexer.MatchResult.NOT_FOUND) {
                return null;
            }
        } while (result == HttpLexer.MatchResult.FOUND);

        if (ranges.size() == 0) {
            return null;
        }
        return new RangeHeader(units, ranges);
    }

    public List<ByteRange> getRanges() {
        return ranges;
    }


    public static class ByteRange {

        private final long start;
        private final long end;

        public ByteRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public long getEnd() {
            return end;
        }

        public long getStart() {
            return start;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Range:[");
            sb.append("bytes=");
            // For start 0 and end 99 this prints "Range:[bytes=0-99}".
            sb.append(start).append("-").append(end).append("}");
            return sb.toString();

        }
    }
}
