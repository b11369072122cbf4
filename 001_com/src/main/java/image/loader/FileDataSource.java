/*
 * Wraps a File as a ValueResource so a decoder can return it.
 */
package image.loader;

import resource.ValueResource;

import java.io.File;

public class FileDataSource extends ValueResource<File> {
    public FileDataSource(File filePath) {
        super(filePath);
    }
}
