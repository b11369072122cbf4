/*
 * Wraps one string value, which toString returns unchanged.
 */
package alvevo;

public class Name {

    public final String value;

    public Name(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
