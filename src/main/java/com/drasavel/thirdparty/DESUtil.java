/*
 * Encrypts strings with DES in CBC mode under a fixed key and IV and writes the cipher bytes as
 * uppercase hex; deCode reverses that. Both directions rebuild the key and cipher on every call
 * from the same fixed values, so text written by enCode can be read back by deCode. On any
 * failure, each method prints the stack trace and returns its input unchanged.
 */
package com.drasavel.thirdparty;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil {
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    public static String enCode(String text) {
        if (text == null) {
            return null;
        } else if ("".equals(text)) {
            return "";
        } else if ("null".equals(text)) {
            return null;
        } else {
            String key = "eglsgame";

            try {
                // DESKeySpec reads only the first eight bytes of the key. Here and in deCode,
                // getBytes uses the platform default charset, so both sides must run with the same
                // charset.
                DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
                byte[] result = cipher.doFinal(text.getBytes());
                return byte2String(result);
            } catch (Exception e) {
                e.printStackTrace();
                return text;
            }
        }
    }

    public static String deCode(String encryptText) {
        if (encryptText == null) {
            return null;
        } else {
            String key = "eglsgame";

            try {
                DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
                cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
                byte[] result = cipher.doFinal(hex2Byte(encryptText.getBytes()));
                return new String(result);
            } catch (Exception e) {
                e.printStackTrace();
                return encryptText;
            }
        }
    }

    /**
     * Each byte becomes two zero-padded hex digits: 10 gives "a", padded to "0a", and -1 masked to
     * 255 gives "ff". The whole string is then uppercased, so those two bytes become "0AFF".
     */
    private static String byte2String(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; bArray != null && i < bArray.length; ++i) {
            String temp = Integer.toHexString(255 & bArray[i]);
            if (temp.length() == 1) {
                sb.append('0');
            }

            sb.append(temp);
        }

        return sb.toString().toUpperCase(Locale.getDefault());
    }

    /**
     * Parses two hex characters per output byte, so "0AFF" yields 10 and then 255 cast to -1. An
     * odd length throws, which deCode catches before returning its input.
     */
    private static byte[] hex2Byte(byte[] b) {
        if (b.length % 2 != 0) {
            throw new IllegalArgumentException();
        } else {
            byte[] b2 = new byte[b.length / 2];

            for(int n = 0; n < b.length; n += 2) {
                String item = new String(b, n, 2);
                b2[n / 2] = (byte)Integer.parseInt(item, 16);
            }

            return b2;
        }
    }
}
