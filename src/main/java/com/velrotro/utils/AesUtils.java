/*
 * Encrypts and decrypts strings with AES and hex-encodes the bytes so they can be kept as text.
 * encrypt and decrypt each rebuild the key from a SecureRandom seeded with the key string's UTF-8
 * bytes, so decryptValue can read encryptValue output only with the same key string. encryptPass
 * separately returns a SHA-256 hex digest.
 */
package com.velrotro.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("DefaultLocale")
public class AesUtils {

    /**
     * 加密
     * */
    public static String encryptValue(String key,String value) {
        // A null key or value throws inside encrypt, is caught there, and comes back as null.
        byte[] encrypt_buf = encrypt(value,key);
        if(encrypt_buf==null){
            return null;
        }
        return parseByte2HexStr(encrypt_buf);
    }

    /**
     * 解密
     * */
    public static String decryptValue(String key, String value) {
        if(key == null || value == null){
            return null;
        }else{
            // Any exception inside decrypt, for example from a key that does not match, yields
            // null. Hex parsing runs outside that try, so a non-hex value throws
            // NumberFormatException to the caller.
            byte[] decrypt_buf = decrypt(parseHexStr2Byte(value),key);
            if(decrypt_buf==null){
                return null;
            }
            try {
                return new String(decrypt_buf,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public final static String encryptPass(String paramString) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");

            // getBytes() here uses the platform default charset, not UTF-8. The result is 64
            // lowercase hex characters, or "" if SHA-256 cannot be obtained.
            digest.update(paramString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] arrayOfByte = digest.digest();
        return byte2hex(arrayOfByte);
    }

    public static byte[] encrypt(String src,String key) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // decrypt derives its key with the same seed and steps, so the two methods must stay
            // identical for values to round-trip.
            kgen.init(128, secureRandom(key.getBytes("utf-8")));
            byte[] raw = kgen.generateKey().getEncoded();
            SecretKeySpec skey = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            byte[] srcBytes = src.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            byte[] out = cipher.doFinal(srcBytes);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SecureRandom secureRandom(byte[] bytes) throws NoSuchAlgorithmException, NoSuchProviderException {
        final SecureRandom random;
        // From API 17 on, the SHA1PRNG of the provider named "Crypto" is requested. If that lookup
        // throws, encrypt and decrypt return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } else {
            random = SecureRandom.getInstance("SHA1PRNG");
        }
        random.setSeed(bytes);
        return random;
    }

    public static byte[] decrypt(byte[] encrypted,String key) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            kgen.init(128, secureRandom(key.getBytes("utf-8")));
            byte[] raw = kgen.generateKey().getEncoded();
            SecretKeySpec skey = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skey);
            byte[] original = cipher.doFinal(encrypted);
            return original;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("DefaultLocale")
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps a negative byte into 0-255 first. Byte -1 gives "ff" and byte
            // 10 gives "a", padded to "0a". After upper-casing, {10, -1} becomes "0AFF".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Same encoding as parseByte2HexStr, but left lowercase.
     */
    private static String byte2hex(byte[] paramArrayOfByte) {
        StringBuffer localStringBuffer = new StringBuffer();
        for (int i = 0; i < paramArrayOfByte.length; i++) {
            String str = Integer.toHexString(paramArrayOfByte[i] & 0xFF);
            if (str.length() == 1)
                localStringBuffer.append("0");
            localStringBuffer.append(str);
        }
        return localStringBuffer.toString();
    }

    /**
     * 将hex字符串转换成字节数组
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        byte[] result = null;
        if (hexStr.length() < 1) {
            return null;
        }
        // Each pair of characters becomes one byte. "0AFF" gives 0*16+10 = 10 and 15*16+15 = 255,
        // stored as (byte) -1. A trailing odd character is dropped, so "ABC" gives one byte. Empty
        // input returned null above.
        result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

}
