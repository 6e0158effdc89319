/*
 * Hashes a string with MD5 and returns the digest as 32 lower-case hex characters.
 */
package com.biz.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Description: USING 32 BITS MD5 TO ENCRYPT THE PASSWORD
 */
public class PasswordEncryptor {
    // USING MD5 TO ENCRYPT THE PASSWORD
    public static String md5(String string) {
        //encrypt
        StringBuffer buf = new StringBuffer("");
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            md.update(string.getBytes());

            byte b[] = md.digest();
            int i;

            //result-->lower case
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                // Pads single-digit bytes, so 0x0a becomes "0a" rather than "a", which keeps the
                // length at 32.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

        } catch (NoSuchAlgorithmException e) {
        }
        return buf.toString();
    }
}
