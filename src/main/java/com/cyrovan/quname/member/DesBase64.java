package com.cyrovan.quname.member;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The name table's storage format for characters: Base64 of the DES-encrypted UTF-8 bytes. DES in
 * ECB mode with a fixed key gives the same text for the same character every time, so encoded
 * values can be compared in SQL.
 */
public class DesBase64 {
	private static final byte[] KEY = { 'g', 's', 'n', 'a', 'm', 'e', 'd', 'b' };
	private static final String CIPHER = "DES/ECB/PKCS5Padding";

	public static String StrtoBase64Des(String text) {
		if (text == null || text.equals("")) {
			return "";
		}
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The text behind an encoded value; "" for "" and for anything that is not such a value.
	 */
	public static String Base64toDes(String encoded) {
		if (encoded == null || encoded.equals("")) {
			return "";
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(mode, new SecretKeySpec(KEY, "DES"));
		return cipher;
	}
}
