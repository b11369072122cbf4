/*
 * Returns the path's String.hashCode digits, or an empty string when zero.
 */
package hash;

public class HashCodeStringHasher implements ResourceStore {
    @Override
    public String hash(String filePath) {
        int value = filePath.hashCode();
        return value != 0 ? String.valueOf(value) : "";
    }
}
