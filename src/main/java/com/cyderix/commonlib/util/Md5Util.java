/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and renders it as 32
 * hex characters. md5Hex returns them in lowercase, and md5HexUpper returns them in uppercase.
 */
package com.cyderix.commonlib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5加密
 *
 */
public class Md5Util {
    public static String md5Hex(String msg) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };

        try {
            byte data[] = msg.getBytes();
            MessageDigest msgd = MessageDigest.getInstance("MD5");
            msgd.update(data);
            byte[] bytes = msgd.digest();
            char[] dstChs = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte b = bytes[i];
                // The byte is sign-extended to int, but masking after the shift keeps only the
                // high nibble; for 0xA7 (-89), this writes 'a' and then '7'.
                dstChs[k++] = hexDigits[b >>> 4 & 0XF];
                dstChs[k++] = hexDigits[b & 0XF];
            }
            return new String(dstChs);
        } catch (Exception e) {

            return null;
        }

    }

    public static String md5HexUpper(String msg) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(msg.getBytes());
            byte[] res = md.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < res.length; i++) {
                int sing = res[i];
                // Adding 256 maps the signed byte to 0..255, so -1 becomes 255 ("ff"). Values
                // below 16 get a leading zero so each byte yields two digits; for example, 5
                // becomes "05".
                if (sing < 0)
                    sing += 256;
                if (sing < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(sing));
            }

            resultString = sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return resultString.toUpperCase();
    }

}
