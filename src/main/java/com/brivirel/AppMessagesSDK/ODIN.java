package com.brivirel.AppMessagesSDK;

import java.security.MessageDigest;

/**
 * Open Device Identification Number: ODIN-1 is the SHA-1 of an identifier, as lower-case hex.
 */
class ODIN {

	static String getODIN1(String id) {
		try {
			// ISO-8859-1 maps each char below 256 to one byte.
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(id.getBytes("iso-8859-1"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// Two zero-padded hex digits per byte: 20 bytes give 40 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null id also ends here and yields null.
			return null;
		}
	}
}
