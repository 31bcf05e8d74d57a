/*
 * encrypt and decrypt share one key, which key() loads or creates once per process and caches in
 * secretKey, so every call after the first skips the preferences. decrypt expects exactly what
 * encrypt returns: Base64 without line breaks whose first 16 bytes are the IV.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding for values the SDK keeps at rest (the database's @NeedEncryption fields and
 * connect_infos). The 128-bit key is made at random on first use and kept in the app's private
 * preferences; each value gets a fresh IV, and the result is Base64(IV + ciphertext).
 */
public final class AesCbcUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PREFS = "gsdk_aes_cbc";
    private static final String KEY = "key";
    private static final int IV_LENGTH = 16;

    /**
     * Cached for the life of the process and set only inside key().
     */
    private static SecretKeySpec secretKey;

    private AesCbcUtils() {
    }

    public static String encrypt(String plain) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // A 5-byte plain text pads to one 16-byte block, so out holds 32 bytes and the Base64
        // string has 44 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) throws GeneralSecurityException {
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is read back from the first 16 bytes, and only the bytes after it go to doFinal.
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /**
     * Synchronized so two threads on first use cannot each make and store a different key.
     */
    private static synchronized SecretKeySpec key() {
        if (secretKey == null) {
            SharedPreferences prefs = ModuleManager.INSTANCE.getAppContext()
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY, null);
            byte[] key;
            if (stored == null) {
                key = new byte[16];
                new SecureRandom().nextBytes(key);
                // commit writes before returning, so the new key is stored before anything is
                // encrypted with it; if the stored key is lost, values encrypted earlier can no
                // longer be decrypted.
                prefs.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
            } else {
                key = Base64.decode(stored, Base64.NO_WRAP);
            }
            secretKey = new SecretKeySpec(key, "AES");
        }
        return secretKey;
    }
}
