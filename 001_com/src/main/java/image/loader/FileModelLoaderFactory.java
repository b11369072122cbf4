/*
 * Decoder that accepts every File and returns it wrapped in a FileDataSource, ignoring width,
 * height and options, so no actual decoding takes place.
 */
package image.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import decode.DecodeOptions;
import decode.Decoder;

public class FileModelLoaderFactory implements Decoder<File, File> {

    @Override
    public boolean canDecode(@NonNull File file, @NonNull DecodeOptions options) {
        return true;
    }

    @Override
    public Resource<File> decode(@NonNull File file, int width, int height, @NonNull DecodeOptions options) {
        return new FileDataSource(file);
    }
}
