package storage;

import android.content.Context;

import com.mb.library.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own files: the base directory they live under, and writes into them.
 */
public class FileStore {

    /** The app's external files directory, or its internal one where there is no external storage. */
    public static String getBaseDir() {
        Context context = App.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** Adds bytes at the end of the file; false when it can't be written. */
    public static boolean appendBytes(String path, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
