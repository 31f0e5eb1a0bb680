/*
 * Keeps the app's directory paths in public static fields, which initialize() works out from
 * getStorageDir and then creates on disk, first when the class loads. Most public read and write
 * methods forward to readBytes or to the private write(). So those two decide what happens on null
 * paths, missing files and I/O errors, and readAll does the actual reading. Calling initialize()
 * again recomputes every path field from the current context and recreates the directories.
 */
package storage;

import android.content.Context;

import com.mb.library.utils.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's files. Directories live under the app's external files directory (its internal files
 * directory when there is none) and end with a separator, so a name can be appended. Data files
 * (readFile, writeFile with a context) live in the internal files directory. Reads give null and
 * writes false when the file cannot be read or written.
 */
public class FileStore {

    /**
     * Ends with a separator; every other directory is built from it.
     */
    public static String rootDir;
    public static String cacheDir;
    /**
     * cacheDirectory and CACHE hold the same path as cacheDir, and externalDir holds the same path
     * as DEBUG_DIR.
     */
    public static String cacheDirectory;
    public static String CACHE;
    public static String dataDirectory;
    public static String tempDirPath;
    public static String IMAGE_DIR;
    public static String SP_DIR;
    public static String DEBUG_DIR;
    public static String externalDir;
    public static String ARTICLE_CACHE_DIR;
    public static String DISCLOSURE_CACHE_DIR;

    static {
        // Runs on first use of the class; if AppContextHolder has no context yet, getStorageDir
        // falls back to the temp directory.
        initialize();
    }

    /** Works out the directories (again, e.g. once storage may be written) and creates them. */
    public static synchronized void initialize() {
        // For example, a storage dir of "/x/files" gives rootDir "/x/files/", cacheDir
        // "/x/files/cache/" and ARTICLE_CACHE_DIR "/x/files/cache/article/".
        rootDir = getStorageDir(AppContextHolder.get()) + File.separator;
        cacheDir = rootDir + "cache" + File.separator;
        cacheDirectory = cacheDir;
        CACHE = cacheDir;
        dataDirectory = rootDir + "data" + File.separator;
        tempDirPath = rootDir + "temp" + File.separator;
        IMAGE_DIR = rootDir + "image" + File.separator;
        SP_DIR = rootDir + "sp" + File.separator;
        DEBUG_DIR = rootDir + "debug" + File.separator;
        externalDir = DEBUG_DIR;
        ARTICLE_CACHE_DIR = cacheDir + "article" + File.separator;
        DISCLOSURE_CACHE_DIR = cacheDir + "disclosure" + File.separator;
        // Runs only after all fields are set, since initDirs reads them.
        initDirs();
    }

    public static void initDirs() {
        // The aliases cacheDirectory, CACHE and externalDir are left out because their paths are
        // already listed. Failures to create a directory are ignored here.
        for (String dir : new String[]{rootDir, cacheDir, dataDirectory, tempDirPath, IMAGE_DIR, SP_DIR,
                DEBUG_DIR, ARTICLE_CACHE_DIR, DISCLOSURE_CACHE_DIR}) {
            ensureDir(dir);
        }
    }

    /** The directory the app keeps its files in, without a trailing separator. */
    public static String getStorageDir(Context context) {
        File dir = null;
        if (context != null) {
            // Null when external storage is unavailable, in which case the internal files
            // directory is used.
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (dir == null) {
            // The last fallback, used only when there is no context.
            dir = new File(System.getProperty("java.io.tmpdir"), "belvonor");
        }
        return dir.getAbsolutePath();
    }

    public static String getRootPath() {
        return new File(rootDir).getAbsolutePath();
    }

    public static String getBaseDir() {
        return getRootPath();
    }

    public static boolean isAvailable() {
        File root = new File(rootDir);
        // Tries to create the root as a side effect before checking that it is writable.
        return (root.isDirectory() || root.mkdirs()) && root.canWrite();
    }

    public static boolean ensureDir(String path) {
        return path != null && ensureDirectory(new File(path));
    }

    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes what the directory holds, keeping the directory. */
    public static void clearDirectory(String dir) {
        // listFiles gives null for a missing path or a plain file, so nothing happens then.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory; failed deletes are ignored.
                clearDirectory(file.getPath());
            }
            file.delete();
        }
    }

    /** Removes the temporary files of a finished post. */
    public static void cleanUp() {
        clearDirectory(tempDirPath);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean deleteFile(Context context, String path) {
        return deleteFile(path);
    }

    /** Deletes the file only when it is one of the app's temporary files. */
    public static boolean deleteTempImage(Context context, String path) {
        // A plain string prefix test: the path must start with tempDirPath exactly as stored,
        // trailing separator included.
        return path != null && path.startsWith(tempDirPath) && deleteFile(path);
    }

    /** Copies a temporary image into the image directory, so that cleanUp keeps it. */
    public static String cacheImage(Context context, String path) {
        byte[] bytes = readBytes(path);
        if (bytes == null) {
            return null;
        }
        // The file name is kept, so a same-named image already in IMAGE_DIR is overwritten;
        // ".../temp/a.jpg" becomes ".../image/a.jpg".
        String target = IMAGE_DIR + new File(path).getName();
        return writeBytes(target, bytes) ? target : null;
    }

    public static byte[] readBytes(String path) {
        if (path == null) {
            return null;
        }
        // A missing file throws FileNotFoundException, an IOException, so the result is null; the
        // stream is closed in either case.
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] read(String path) {
        return readBytes(path);
    }

    public static byte[] readFile(String path) {
        return readBytes(path);
    }

    public static boolean writeBytes(String path, byte[] bytes) {
        // Overwrites: false means the file is truncated rather than appended to.
        return write(path, bytes, false);
    }

    public static boolean writeBytes(String dir, String name, byte[] bytes) {
        return writeBytes(join(dir, name), bytes);
    }

    public static boolean writeBytesToFile(String dir, String name, byte[] bytes) {
        return writeBytes(dir, name, bytes);
    }

    public static boolean saveBytes(String dir, String name, byte[] bytes) {
        return writeBytes(dir, name, bytes);
    }

    public static boolean save(String dir, String name, byte[] bytes) {
        return writeBytes(dir, name, bytes);
    }

    public static boolean write(String dir, String name, byte[] bytes) {
        return writeBytes(dir, name, bytes);
    }

    public static boolean appendBytes(String path, byte[] bytes) {
        return write(path, bytes, true);
    }

    /** A data file of the app's internal files directory, as text. */
    public static String readFile(Context context, String name) {
        if (context == null) {
            return null;
        }
        // The name is resolved against the internal files directory, not rootDir.
        byte[] bytes = readBytes(new File(context.getFilesDir(), name).getPath());
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static boolean writeFile(Context context, String name, String text) {
        if (context == null || text == null) {
            return false;
        }
        return writeBytes(new File(context.getFilesDir(), name).getPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean saveFile(Context context, String name, String text) {
        return writeFile(context, name, text);
    }

    public static String getStringFromDataFile(Context context, String name) {
        return readFile(context, name);
    }

    public static boolean saveStringToDataFile(Context context, String name, String text) {
        return writeFile(context, name, text);
    }

    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static String join(String dir, String name) {
        // dir must not be null. Both join("/a/", "b") and join("/a", "b") give "/a/b".
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    private static boolean write(String path, byte[] bytes, boolean append) {
        if (path == null || bytes == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created first; a bare file name has no parent, so this
        // step is skipped.
        if (parent != null && !ensureDirectory(parent)) {
            return false;
        }
        // Append mode keeps the existing bytes; otherwise the file is truncated on open.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 8 KiB at a time until end of stream and holds the whole content in memory.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
