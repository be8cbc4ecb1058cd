package app.download;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A utility class for decrypting strings, using a password as the key.
 * Utilises the PBKDF2 key derivation algorithm to expand the password.
 *
 */
public class Crypto
{
  private static final SecureRandom RAND = new SecureRandom();
  
  
  /**
   * Decrypts the given text, in the form salt]iv]ciphertext (each Base64),
   * with the given password.
   *
   * @param password  The password to use.
   * @param text      The text to decrypt.
   *
   * @return  The result of the decryption.
   */
  public static String decrypt(
      final String password,
      final String text)
  {
    // split drops trailing empty strings, so an empty ciphertext part leaves two parts and is
    // rejected here.
    String[] parts = text.split("]");
    if (parts.length != 3)
      throw new IllegalArgumentException("Invalid encypted text format");
    
    byte[] salt = decodeBase64(parts[0]);
    byte[] iv   = decodeBase64(parts[1]);
    byte[] cipherData = decodeBase64(parts[2]);
    
    // Password, salt, iteration count and key length must all match the encrypting side, or
    // decryption usually fails at the padding check.
    SecretKey key = deriveKey(password, salt);
    
    try
    {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // CBC needs a 16-byte IV. Any other length throws, wrapped below as a RuntimeException.
      cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
      byte[] decrypted = cipher.doFinal(cipherData);
      return new String(decrypted, "UTF-8");
    }
    catch (GeneralSecurityException e)
    {
      throw new RuntimeException(e);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Derives a secret key from the given password, using PBKDF2.
   */
  private static SecretKey deriveKey(final String password, final byte[] salt)
  {
    try
    {
      // 1000 PBKDF2 iterations produce 256 bits, which are used directly as an AES-256 key.
      PBEKeySpec spec = new PBEKeySpec(
          password.toCharArray(), salt, 1000, 256);
      SecretKeyFactory factory = SecretKeyFactory.getInstance(
          "PBKDF2WithHmacSHA1");
      byte[] key = factory.generateSecret(spec).getEncoded();
      return new SecretKeySpec(key, "AES");
    }
    catch (GeneralSecurityException e)
    {
      throw new RuntimeException(e);
    }
  }
  
  
  
  private static byte[] decodeBase64(String str)
  {
    // Malformed Base64 throws IllegalArgumentException.
    return Base64.decode(str, Base64.NO_WRAP);
  }
  
  
  
}
