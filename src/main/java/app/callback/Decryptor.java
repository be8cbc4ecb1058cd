/*
 * Decrypts text stored as salt]iv]ciphertext using a password. decrypt splits the input,
 * Base64-decodes the three parts and derives a 256-bit AES key from the password and salt with
 * PBKDF2. It then runs AES-CBC with PKCS5 padding and returns the result as UTF-8 text. A wrong
 * number of parts throws IllegalArgumentException, and crypto or encoding failures are rethrown as
 * RuntimeException.
 */
package app.callback;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Decryptor {
    private static final SecureRandom random = new SecureRandom();

    // data is "salt]iv]ciphertext", each part Base64-encoded
    public static String decrypt(String password, String data) {
        // split drops trailing empty strings, so "a]b]" yields two parts and is rejected.
        String[] parts = data.split("]");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Invalid encypted text format");
        }
        byte[] salt = decodeBase64(parts[0]);
        byte[] iv = decodeBase64(parts[1]);
        byte[] encrypted = decodeBase64(parts[2]);
        SecretKey secretKey = deriveKey(password, salt);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, "UTF-8");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static SecretKey deriveKey(String password, byte[] salt) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // The key comes from 1000 iterations and is 256 bits long. The same password and salt
            // always give the same key, which decryption needs in order to reproduce the
            // encrypting key.
            KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
            SecretKey key = factory.generateSecret(keySpec);
            byte[] keyBytes = key.getEncoded();
            // Re-wraps the raw derived bytes as an AES key so the AES cipher accepts it.
            return new SecretKeySpec(keyBytes, "AES");
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] decodeBase64(String s) {
        // NO_WRAP decoding; malformed Base64 makes android.util.Base64 throw
        // IllegalArgumentException.
        return Base64.decode(s, Base64.NO_WRAP);
    }
}
