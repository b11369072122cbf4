/*
 * Holds one name set at construction, exposed read-only.
 */
package app.model2;

public class NameHolder {

    String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
