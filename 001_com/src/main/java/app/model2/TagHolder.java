/*
 * Holds one tag string set at construction, exposed read-only.
 */
package app.model2;

public class TagHolder {

    String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
