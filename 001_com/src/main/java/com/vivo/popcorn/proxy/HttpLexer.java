/*
 * Reads HTTP request tokens from a Reader that supports mark and reset, using ASCII lookup tables
 * that the static block builds once. Each read method first skips whitespace. It then consumes
 * characters while they fit a class and resets the reader to just before the first one that does
 * not, so the next call starts there. matchLiteral consumes a literal or rewinds, readToken and
 * readLong read runs of digits, and readAtom reads text characters.
 */
package com.vivo.popcorn.proxy;

import java.io.IOException;
import java.io.Reader;

/**
 * A nonvalidating HTTP protocol lexer.
 */
public class HttpLexer {

    /**
     * Each table is indexed by character code 0 to 127; the is* helpers treat any code outside
     * that range as not in the class.
     */
    private static final boolean[] CONTROL_CHARS = new boolean[128];
    private static final boolean[] SEPARATORS = new boolean[128];
    private static final boolean[] TEXT_CHARS = new boolean[128];
    private static final boolean[] HEX_CHARS = new boolean[128];
    private static final boolean[] URL_START_CHARS = new boolean[128];
    private static final boolean[] ALPHA_CHARS = new boolean[128];
    private static final boolean[] DIGIT_CHARS = new boolean[128];
    private static final boolean[] UNRESERVED_CHARS = new boolean[128];
    private static final boolean[] SUB_DELIM_CHARS = new boolean[128];
    private static final boolean[] PATH_CHARS = new boolean[128];
    private static final boolean[] ILLEGAL_URI_CHARS = new boolean[128];

    static {
        for (char i = 0; i < 128; i++) {
            // control chars: 00-1F, 7F
            if (i < 32 || i == 127) {
                CONTROL_CHARS[i] = true;
            }

            // separators: ()<>@,;:\"/[]?={} \t
            switch (i) {
                case '(':
                case ')':
                case '<':
                case '>':
                case '@':
                case ',':
                case ';':
                case ':':
                case '\\':
                case '"':
                case '/':
                case '[':
                case ']':
                case '?':
                case '=':
                case '{':
                case '}':
                case ' ':
                case '\t':
                    SEPARATORS[i] = true;
                    break;
            }

            // text are ASCII + non-controls + not separators
            if (!CONTROL_CHARS[i] && !SEPARATORS[i] && i < 128) {
                TEXT_CHARS[i] = true;
            }

            if ((i >= 0x30 && i <= 0x39)
                    || (i >= 0x61 && i <= 0x66)
                    || (i >= 0x41 && i <= 0x46)) {
                HEX_CHARS[i] = true;
            }

            // characters that may start a URI: H, T, P, '/', '.' and digits
            if (i == 'H' || i == 'T' || i == 'P' || i == '/' || i == '.'
                    || (i >= '0' && i <= '9')) {
                URL_START_CHARS[i] = true;
            }

            if (i >= '0' && i <= '9') {
                DIGIT_CHARS[i] = true;
            }

            if ((i >= 'a' && i <= 'z') || (i >= 'A' && i <= 'Z')) {
                ALPHA_CHARS[i] = true;
            }

            if (ALPHA_CHARS[i] || DIGIT_CHARS[i] || i == '-' || i == '.'
                    || i == '_' || i == '~') {
                UNRESERVED_CHARS[i] = true;
            }

            if (i == '!' || i == '$' || i == '&' || i == '\'' || i == '('
                    || i == ')' || i == '*' || i == '+' || i == ',' || i == ';'
                    || i == '=') {
                SUB_DELIM_CHARS[i] = true;
            }

            if (UNRESERVED_CHARS[i] || i == '%' || SUB_DELIM_CHARS[i]
                    || i == ':') {
                PATH_CHARS[i] = true;
            }

            if (i == '"' || i == '<' || i == '>' || i == '[' || i == '\\'
                    || i == ']' || i == '^' || i == '`' || i == '{'
                    || i == '|' || i == '}') {
                ILLEGAL_URI_CHARS[i] = true;
            }
        }
    }

    /**
     * Marks with the literal's length so that a mismatch rewinds to the first non-whitespace
     * character. The last character is compared without reading further, so on FOUND the reader
     * sits just past the literal. EOF comes back only if the stream ends before the first
     * character; an end inside the literal counts as NOT_FOUND, because -1 matches no char.
     */
    static MatchResult matchLiteral(Reader in, String literal)
            throws IOException {
        int elen = 0;
        int len = literal.length();

        // skip whitespace
        skipWhitespace(in);
        in.mark(len);
        int r = in.read();

        for (elen = 0; elen < len; ++elen) {
            if (elen == 0 && r == -1) {
                return MatchResult.EOF;
            }
            if (r != literal.charAt(elen)) {
                in.reset();
                return MatchResult.NOT_FOUND;
            }
            if (elen != len - 1) {
                r = in.read();
            }
        }
        return MatchResult.FOUND;
    }

    static String readToken(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        // skip initial whitespace
        skipWhitespace(in);
        in.mark(1);
        int r = in.read();
        // Marking again before each read lets the final reset undo only the character that ended
        // the run: "206 OK" yields "206" and leaves the reader at the space.
        while ((r != -1) && HttpLexer.isDigit(r)) {
            sb.append((char) r);
            in.mark(1);
            r = in.read();
        }
        in.reset();
        return sb.toString();
    }

    /**
     * Codes outside 0 to 127, including -1 for end of stream, land in the catch and return false.
     */
    public static boolean isDigit(int r) {
        try {
            return DIGIT_CHARS[r];
        } catch (ArrayIndexOutOfBoundsException ex) {
            return false;
        }
    }

    static long readLong(Reader in) throws IOException {
        String r = readToken(in);
        // When there are no digits at the current position this returns -1 instead of failing; a
        // run too long for a long still throws NumberFormatException.
        if (r.length() == 0) {
            return -1;
        } else {
            return Long.parseLong(r);
        }
    }

    public static boolean isText(int r) {
        try {
            return TEXT_CHARS[r];
        } catch (ArrayIndexOutOfBoundsException ex) {
            return false;
        }
    }

    static String readAtom(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        // skip whitespace
        skipWhitespace(in);
        in.mark(1);
        int r = in.read();
        while ((r != -1) && HttpLexer.isText(r)) {
            sb.append((char) r);
            in.mark(1);
            r = in.read();
        }
        in.reset();
        // Returns null when a non-text character sits right at the current position, but an empty
        // string at end of stream, so callers can tell the two apart.
        if ((r != -1) && (sb.length() == 0)) {
            return null;
        }
        return sb.toString();
    }

    /**
     * Returns the first non-whitespace code, or -1 at end of stream; the reset leaves that
     * character unconsumed.
     */
    static int skipWhitespace(Reader in) throws IOException {
        in.mark(1);
        int r = in.read();
        while (r == ' ' || r == '\t' || r == '\n' || r == '\r') {
            in.mark(1);
            r = in.read();
        }
        in.reset();
        return r;
    }

    enum MatchResult {
        FOUND, // literal was found
        NOT_FOUND, // literal was not found as expected
        EOF // end of stream was reached before finding the literal
    }
}
