package image;

import java.io.File;
import java.io.Serializable;

/**
 * A picture on the device that goes up with a post, and whether it is to be compressed first.
 */
public class TempImage implements Serializable {

    private final String path;
    private final boolean compress;

    private TempImage(String path, boolean compress) {
        this.path = path;
        this.compress = compress;
    }

    public static TempImage create(String path, boolean compress) {
        return new TempImage(path, compress);
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return new File(path);
    }

    public boolean isCompress() {
        return compress;
    }

    /** The path, as ApiRequest reads the files it uploads. */
    @Override
    public String toString() {
        return path;
    }
}
