/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding and passes ciphertext around as
 * uppercase hex. The string methods turn text into UTF-8 bytes and hand them to the byte methods,
 * which build a key from a seed string through createKeySpec. The result is then hex-encoded, or
 * the hex is decoded first. The no-key variants share one fixed seed, so text from encrypt can
 * only be read back with that same seed. The byte methods print any failure and return null
 * instead of throwing.
 */
package com.dornenia.sfctoken.activity.d_mine.util;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密与解密
 */
public class AesUtil {

    /**
     * Fits the seed to exactly 32 characters: shorter seeds are right-padded with '0' characters
     * and longer ones are cut. For example, "abc" becomes "abc" followed by 29 zeros, so an ASCII
     * seed gives a 32-byte key, which selects AES-256.
     */
    private static SecretKeySpec createKeySpec(String seed) {
        if (seed == null) {
            seed = "";
        }
        StringBuffer sb = new StringBuffer(32);
        sb.append(seed);
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }
        byte[] raw = null;
        try {
            raw = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        return new SecretKeySpec(raw, "AES");
    }


    /**
     * 加密
     *
     * @param cleartext 明文，如需解密，请调用 decrypt 方法
     */
    public static String encrypt(String cleartext) {
        return encryptWithKey(cleartext, "YOUR_AES_KEY");
    }

    /**
     * 加密
     *
     * @param clear 明文字节数组
     * @param key   密钥
     * @return 密文字节数组
     */
    public static byte[] encryptBytes(byte[] clear, String key) {
        try {
            SecretKeySpec skeySpec = createKeySpec(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // PKCS5 padding rounds the output up to the next multiple of 16 bytes: a 12-byte input
            // gives 16 bytes, and a 16-byte input gives 32.
            byte[] encrypted = cipher.doFinal(clear);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     *
     * @param cleartext 明文
     * @param seed      密钥
     * @return 密文(HEX)
     */
    public static String encryptWithKey(String cleartext, String seed) {
        byte[] rawKey = null;
        byte[] result = null;
        try {
            rawKey = cleartext.getBytes("UTF-8");
            result = encryptBytes(rawKey, seed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each byte becomes two hex digits, so 16 ciphertext bytes give a 32-character string.
        return toHex(result);

    }

    /**
     * 解密
     *
     * @param encrypted 密文，如需加密，请调用 encrypt 方法
     */
    public static String decrypt(String encrypted){
        return decryptWithKey(encrypted, "YOUR_AES_KEY");
    }

    /**
     * 解密
     *
     * @param encrypted 密文字节数组
     * @param key       密钥
     * @return 返回明文的字节数组
     */
    public static byte[] decryptBytes(byte[] encrypted, String key) {
        try {
            SecretKeySpec skeySpec = createKeySpec(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 解密
     *
     * @param encrypted 密文(HEX)
     * @param seed      密钥
     * @return 明文
     */
    public static String decryptWithKey(String encrypted, String seed){
        byte[] rawKey = null;
        byte[] clear = null;
        try {
            rawKey = hexToBytes(encrypted);
            clear = decryptBytes(rawKey, seed);
            // A null from decryptBytes means the cipher step failed, for example with a different
            // seed or damaged hex, and it is returned as null instead of being decoded.
            if (clear == null) {
                return null;
            }
            return new String(clear, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * 辅助方法：将byte[]转HEX(大写)
     */
    public static String toHex(byte[] buf) {
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps the signed byte into 0..255, so byte -1 prints as "ff" and
            // not as a negative value. A single digit such as "a" for 10 gets a leading "0" on the
            // next lines.
            String temp = Integer.toHexString(0xFF & buf[i]);
            if (temp.length() == 1) {
                result.append("0");
            }
            result.append(temp);
        }
        //转为大写
        return result.toString().toUpperCase();
    }

    /**
     * 辅助方法：HEX转byte[]
     */
    private static byte[] hexToBytes(String hex) {
        // Null and inputs shorter than two characters decode to an empty array instead of failing.
        if (hex == null || hex.length() < 2) {
            return new byte[] {};
        } else {
            hex = hex.toLowerCase();
            // Each pair of characters makes one byte, so "0A1B" gives {0x0A, 0x1B}. With an odd
            // length the last character is ignored.
            byte[] result = new byte[hex.length() / 2];
            for (int i = 0; i < result.length; i++) {
                int index = i * 2;
                int value = Integer.parseInt(hex.substring(index, index + 2), 16);
                result[i] = (byte) (value & 0xFF);
            }
            return result;
        }
    }

}
