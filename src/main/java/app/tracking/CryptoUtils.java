package app.tracking;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in ECB mode with the key bytes taken from the key string, as used for the config download.
 */
public class CryptoUtils {

	public static byte[] encrypt(String input, String key) throws Exception {
		// The input is encoded as UTF-8, matching the decoding in decrypt.
		return cipher(Cipher.ENCRYPT_MODE, key).doFinal(input.getBytes("UTF-8"));
	}

	public static String decrypt(byte[] data, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key string's bytes in the platform charset must be 16, 24 or 32 long, or init
		// throws.
		cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"));
		return cipher;
	}
}
