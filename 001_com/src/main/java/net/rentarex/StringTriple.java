/*
 * Plain public holder of a key, a value and a type string.
 */
package net.rentarex;

public class StringTriple {
    public String key;
    public String value;
    public String type;

    public StringTriple(String key, String value, String type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }
}
