/*
 * Holds one string value set at construction, exposed read-only.
 */
package app.model2;

public class ValueHolder {

    String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
