// Stand-in for the LINE SDK's encryptor holder (not served): the key with which the token cache
// encrypts what it keeps, read from the app's preferences or made and kept there, on a worker thread
// when the LINE login is set up, and waited for by its first use.
package com.linecorp.nova.interop.line.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptorHolder {
    private static final int IV_LENGTH = 12;
    private static FutureTask<SecretKey> key;

    private EncryptorHolder() {
    }

    public static synchronized void initializeOnWorkerThread(Context context) {
        if (key == null) {
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences("com.linecorp.linesdk.encryptionkey", Context.MODE_PRIVATE);
            key = new FutureTask<>(() -> {
                String kept = preferences.getString("key", null);
                if (kept != null) {
                    return new SecretKeySpec(Base64.decode(kept, Base64.NO_WRAP), "AES");
                }
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                SecretKey made = generator.generateKey();
                preferences.edit().putString("key", Base64.encodeToString(made.getEncoded(), Base64.NO_WRAP)).commit();
                return made;
            });
            new Thread(key, "line-encryptor").start();
        }
    }

    private static synchronized SecretKey key() {
        if (key == null) {
            throw new IllegalStateException("EncryptorHolder is not initialized");
        }
        try {
            return key.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String value) {
        try {
            byte[] data = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
