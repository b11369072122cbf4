/*
 * Holds a mutable public pair of key and value strings.
 */
package app.share;

public class NameValue
{
    public String key;
    public String value;

    public NameValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
