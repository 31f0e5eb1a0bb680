package crypto;

import android.content.Context;

/**
 * Reads the encrypted files the app ships or is given, such as the test environment's login
 * config. The key and the scheme are not part of this build, so nothing is decrypted: every call
 * answers null, as for a file that cannot be read.
 */
public class Decryptor {

    public static String decrypt(Context context, byte[] data) {
        return null;
    }
}
