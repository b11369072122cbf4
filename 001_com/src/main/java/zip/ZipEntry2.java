package zip;

/**
 * One entry of a ZipFile2: its name and its uncompressed bytes.
 */
public class ZipEntry2 {
    private final String name;
    final byte[] data;

    ZipEntry2(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }
}
