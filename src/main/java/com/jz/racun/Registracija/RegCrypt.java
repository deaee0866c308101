/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, writing and reading
 * Base64 text. The string methods derive a 16-byte key from the password and call the byte-array
 * methods. They convert text to and from bytes as UTF-8. The byte-array methods can also be called
 * directly with any key and IV. A string can be decrypted only with the password that encrypted
 * it; otherwise doFinal usually throws a padding error or returns wrong text.
 */
package com.jz.racun.Registracija;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

 public class RegCrypt {
    private final String characterEncoding = "UTF-8";
    private final String cipherTransformation = "AES/CBC/PKCS5Padding";
    private final String aesEncryptionAlgorithm = "AES";

    /**
     * A new Cipher is created on each call, so the object keeps no cipher state between calls. The
     * key must be 16, 24 or 32 bytes and the IV 16 bytes, otherwise init throws.
     */
    public byte[] decrypt(byte[] cipherText, byte[] key, byte [] initialVector) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initialVector);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        // doFinal strips the PKCS5 padding. A wrong key or damaged input usually raises
        // BadPaddingException here.
        cipherText = cipher.doFinal(cipherText);
        return cipherText;
    }

    public byte[] encrypt(byte[] plainText, byte[] key, byte [] initialVector) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initialVector);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        // The output length is the input length rounded up to the next multiple of 16, with a
        // whole extra block when the input is already aligned. For example, 5 bytes give 16 and 16
        // bytes give 32.
        plainText = cipher.doFinal(plainText);
        return plainText;
    }

    /* kljuc je prvih 16 bajtov gesla, po potrebi dopolnjen z niclami */
    private byte[] getKeyBytes(String key) throws UnsupportedEncodingException
    {
        // For example, a 5-byte password fills bytes 0 to 4 and leaves bytes 5 to 15 at zero. The
        // key is therefore always 16 bytes, which selects AES-128.
        byte[] keyBytes= new byte[16];
        byte[] parameterKeyBytes= key.getBytes(characterEncoding);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }

    public String encrypt(String plainText, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
    {
        byte[] plainTextbytes = plainText.getBytes(characterEncoding);
        byte []keyBytes = getKeyBytes(key);
        byte [] encryptedPlainBytes = encrypt(plainTextbytes, keyBytes, keyBytes);
        // Base64.DEFAULT adds line breaks to the output, and the decode call below uses the same
        // flag, which accepts them.
        String encrypted = Base64.encodeToString(encryptedPlainBytes, Base64.DEFAULT);

        return encrypted;
    }

    public String decrypt(String encryptedText, String key) throws KeyException, GeneralSecurityException, GeneralSecurityException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException
    {
        byte[] encryptedTextBytes = Base64.decode(encryptedText, Base64.DEFAULT);
        byte[] keyBytes = getKeyBytes(key);
        byte [] decryptedTextBytes = decrypt(encryptedTextBytes, keyBytes, keyBytes);
        // The bytes are read back as UTF-8, matching the encoding used on the encrypt side.
        String decryptedText = new String(decryptedTextBytes, characterEncoding);
        return decryptedText;
    }

}
