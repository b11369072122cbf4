/*
 * Pairs a key string with a value string, both set in the constructor and read through two
 * getters.
 */
package alrelio;

public class LabelValuePair {
    String key;
    String value;

    public LabelValuePair(String key, String value) {

        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
