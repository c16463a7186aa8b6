package com.seldario.standard10.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads and writes the app's settings, all in the one preference file "standard10", so every
 * screen sees the same values.
 */
public class SharedPref {

    private static final String PREF_NAME = "standard10";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: a key that was never saved gives "".
     */
    public String getStringPref(String key) {
        return preferences.getString(key, "");
    }

    public void saveStringPref(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolPref(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBoolPref(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLongPref(String key) {
        return preferences.getLong(key, 0);
    }

    public void saveLongPref(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Stores value encrypted with AES under a key made from the SHA-256 of secret. A random IV is
     * put in front of the cipher text and both are stored as Base64.
     */
    public void saveSecureData(String key, String value, String secret) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(secret), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            saveStringPref(key, Base64.encodeToString(stored, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value saved by saveSecureData with the same secret, or null when nothing is
     * stored under key or it cannot be read back with this secret.
     */
    public String getSecureData(String key, String secret) {
        String stored = preferences.getString(key, null);
        if (stored == null || stored.isEmpty()) {
            return null;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(secret), new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private SecretKeySpec secretKey(String secret) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
