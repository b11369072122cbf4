/*
 * append and addAttribute are declared to return a Writer2, allowing chained calls. flush has an
 * empty body and does nothing, while append, addAttribute, putValue and replaceRange throw
 * NullPointerException.
 */
package app.render2;

public class Writer2 {
    public void flush() {
    }

    public Writer2 append(String chunk) {
        throw null;
    }

    public Writer2 addAttribute(String name, String value) {
        throw null;
    }

    public void putValue(String key, Object value) {
        throw null;
    }

    public void replaceRange(String value, String name, String start) {
        throw null;
    }
}
