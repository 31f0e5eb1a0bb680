package xp;

import android.util.Base64;

/**
 * Base64 text of binary data (an uploaded image), on one line.
 */
public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
