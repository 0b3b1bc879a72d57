/*
 * Both directions share one AES key, which getKey finds under a fixed alias or creates on first
 * use. encrypt lets the cipher choose a fresh IV on each call and packs it ahead of the output,
 * and decrypt splits that IV back off and lets GCM check the tag. Any exception in either path is
 * swallowed and gives "", so callers cannot tell a failure from empty input.
 */
package com.telneza.driver.utils;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts the stored login texts with an AES key kept in the Android key store. The result is
 * Base64 of the 12-byte IV followed by the AES/GCM cipher text. Empty text stays empty, and text
 * that cannot be decrypted (a lost key) reads as empty.
 */
public class KeyStoreHelper {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String ALIAS = "com.telneza.driver.LocalSet";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * The context is unused, and the helper holds no state.
     */
    public KeyStoreHelper(Context context) {
    }

    private SecretKey getKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // load(null) is required before the Android key store can be read. Once generated, the key
        // stays under ALIAS, so later calls and later app runs reuse it.
        keyStore.load(null);
        if (keyStore.containsAlias(ALIAS))
            return ((KeyStore.SecretKeyEntry) keyStore.getEntry(ALIAS, null)).getSecretKey();
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        keyGenerator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return keyGenerator.generateKey();
    }

    public String encrypt(String text) {
        if (text == null || text.length() == 0) return "";
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is supplied: key store keys by default refuse a caller-chosen IV for
            // encryption, so the cipher makes one.
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            byte[] iv = cipher.getIV();
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Example: "hi" gives 2 bytes of cipher text plus a 16-byte tag, so 12 + 18 = 30
            // bytes, which Base64 turns into 40 characters.
            byte[] all = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String decrypt(String text) {
        if (text == null || text.length() == 0) return "";
        try {
            byte[] all = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Bytes 0 to 11 are the IV, and the tag is 128 bits. Altered text, text under another
            // key, or input shorter than 12 bytes makes init or doFinal throw, giving "".
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(128, all, 0, 12));
            return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
