/*
 * Holds one shared instance for the account protocol's crypto. encryptDESk and decryptDESk wrap
 * DES/ECB with a fixed key between UTF-8 text and Base64, so each reverses the other. getMD5 gives
 * lowercase hex, and GetPublicKey makes an RSA key once and reuses it.
 */
package com.IxvaNor;

import android.util.Base64;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The account protocol's crypto: DES for the request and response bodies and for the saved
 * login, MD5 hex for passwords, and the client's public key sent with login and register.
 */
public class Rsa {
	/**
	 * Created when the class loads, so GetInstance needs no null check or lock.
	 */
	private static Rsa s_rsa = new Rsa();
	private static final String DES_KEY = "tp3#sso!";
	private String m_strPublicKey;

	public static Rsa GetInstance() {
		return s_rsa;
	}

	public String encryptDESk(String data) throws Exception {
		return Base64.encodeToString(desCipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public String decryptDESk(String data) throws Exception {
		return new String(desCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
	}

	/**
	 * Each call makes its own Cipher, so concurrent encrypt and decrypt calls share no cipher
	 * state.
	 */
	private Cipher desCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec reads the first 8 bytes of the key's UTF-8 bytes.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes("UTF-8"))));
		return cipher;
	}

	public static String getMD5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// Masking turns a byte such as -1 into 255, printed "ff"; two digits per byte make
				// a 32-character result.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is required on every Java platform, so this is not an expected path.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Synchronized so that two first calls cannot each generate a key; every later call returns
	 * the same string.
	 */
	public synchronized String GetPublicKey() {
		if (m_strPublicKey == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				m_strPublicKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return m_strPublicKey;
	}
}
