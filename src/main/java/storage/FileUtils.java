package storage;

import android.content.Context;

import com.mb.library.utils.AppContextHolder;

import java.io.File;

/**
 * Paths and file helpers of the photo, crop and list-cache screens, over FileStore's directories.
 * Directory paths end with a separator.
 */
public class FileUtils {

    public static final String rootDir = FileStore.rootDir;
    public static final String cacheDir = FileStore.cacheDir;
    public static final String CACHE = FileStore.cacheDir;
    /** The product lists' cached pages. */
    public static final String CACHE_KEY = FileStore.cacheDir + "sp" + File.separator;
    public static final String photoDir = FileStore.rootDir + "photo" + File.separator;
    public static final String cropDir = FileStore.rootDir + "crop" + File.separator;
    /** The photo wall's copies of picked images. */
    public static final String copyDir = FileStore.rootDir + "copy" + File.separator;
    /** The external files directory, and the internal one for when there is no external. */
    public static final String primaryDir = FileStore.rootDir;
    public static final String secondaryDir = internalDir();

    public static void createDirs() {
        FileStore.ensureDir(photoDir);
        FileStore.ensureDir(cropDir);
        FileStore.ensureDir(copyDir);
        FileStore.ensureDir(CACHE_KEY);
    }

    /** A new file name in dir: the current time followed by suffix, e.g. "…/1700000000000_crop.jpg". */
    public static String buildPath(String dir, String suffix, boolean createDir) {
        if (createDir) {
            FileStore.ensureDir(dir);
        }
        String base = dir.endsWith(File.separator) ? dir : dir + File.separator;
        return base + System.currentTimeMillis() + suffix;
    }

    /** Empties a directory, or deletes a file. */
    public static void clear(String path) {
        if (new File(path).isDirectory()) {
            FileStore.clearDirectory(path);
        } else {
            FileStore.deleteFile(path);
        }
    }

    public static void clearCache() {
        FileStore.clearDirectory(cacheDir);
    }

    public static boolean delete(String path) {
        return FileStore.deleteFile(path);
    }

    public static boolean delete(Context context, String path) {
        return FileStore.deleteFile(context, path);
    }

    public static boolean exists(String path) {
        return FileStore.exists(path);
    }

    public static byte[] readBytes(String path) {
        return FileStore.readBytes(path);
    }

    public static boolean writeBytes(String dir, String name, byte[] bytes) {
        return FileStore.writeBytes(dir, name, bytes);
    }

    public static String readAsset(Context context, String name) {
        return FileStore.readAsset(context, name);
    }

    public static boolean saveToPrivateFile(Context context, String name, String text) {
        return FileStore.writeFile(context, name, text);
    }

    private static String internalDir() {
        Context context = AppContextHolder.get();
        return context == null ? primaryDir : context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
