/*
 * Turns strings and file contents into lowercase 32-digit hex MD5 digests. md5 hashes a string's
 * bytes in one pass and formats each byte by hand. md5File streams the file in 1024-byte chunks
 * and formats the digest through BigInteger.
 */
package com.solderio.vweather.ads;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/***
 *   Generate MD5 value
 */
public class HashUtils {
    /**
     * get md5 value
     * @param data  string
     * @return md5
     */
    public static String md5(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                MessageDigest digest;
                digest = MessageDigest.getInstance("MD5");

                // getBytes() uses the platform default charset, so the digest of non-ASCII text
                // depends on that charset.
                digest.update(data.getBytes());
                byte message_digest[] = digest.digest();

                StringBuffer hexString = new StringBuffer("");
                for (int i = 0; i < message_digest.length; i++) {
                    int d = message_digest[i];
                    // Java bytes are signed, so 0xff arrives as -1 and becomes 255, printed as
                    // "ff"; a value such as 10 gets a leading zero to give "0a", keeping two
                    // digits per byte.
                    if (d < 0) {
                        d += 256;
                    }
                    if (d < 16) {
                        hexString.append("0");
                    }
                    hexString.append(Integer.toHexString(d));
                }
                return hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                Log.e("HostSDK", e.getMessage());
            }
        }
        // Null or empty input, or a missing MD5 provider, yields an empty string rather than null.
        return "";
    }

    /**
     * get md5 value of file
     * @param file file
     * @return md5 value
     */
    public static String md5File(File file) {
        if (file.isFile() && file.exists()) {
            int len = 0;
            byte buffer[] = new byte[1024];
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A read or provider failure returns null, as does a path that is not an existing
                // regular file.
                return null;
            }
            // Signum 1 keeps the digest positive; toString(16) then drops leading zero digits, so
            // a digest starting 0x0f gives 31 digits until the loop pads it.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            String ret = bigInt.toString(16);
            // left-pad to the full 32 hex digits
            while (ret.length() < 32) {
                ret = "0" + ret;
            }
            return ret;
        }
        return null;
    }
}
