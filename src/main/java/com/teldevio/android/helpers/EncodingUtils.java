/*
 * Static conversion helpers with no shared state: hex text for colors and byte arrays,
 * length-limited URL encoding, DOM-to-XML serialization, MD5 hex digests, and number and color
 * parsing with fallbacks. Each method stands alone. Several of them turn a failure into a default,
 * null or empty result instead of throwing.
 */
package com.teldevio.android.helpers;

import java.io.StringWriter;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class EncodingUtils {

	/**
	 * Converts Color to string in hex format (eg "FFFFFF")
	 */
	public static String colorToHex(int color) {
		// Masking drops the alpha byte, so 0xFF00FF00 becomes 0x00FF00 and formats as "00FF00".
		int rgb = 0x00FFFFFF & color;
		return String.format("%06X", rgb);
	}

	/**
	 * Cuts the string to at most 32 characters, then shortens it further
	 * until its URL-encoded form is no longer than the given length.
	 */
	public static String urlEncodeToLength(String str, int length) {

		if (str.length() > 32) {
			str = str.substring(0, 32);
		}

		String encodedStr = URLEncoder.encode(str);

		int encodedLen = encodedStr.length();

		// This starts one past the length, so the first loop pass re-encodes the whole string and
		// each later pass drops one more character. Example: "a/b" with length 3 encodes to
		// "a%2Fb" (5), then "a%2F" (4), then "a" (1), which is returned.
		int currentLen = str.length() + 1;

		while (encodedLen > length) {
			currentLen--;
			encodedStr = URLEncoder.encode(str.substring(0, currentLen));
			encodedLen = encodedStr.length();
		}
		return encodedStr;
	}

	/**
	 * Marshal DOM Document object to string.
	 */
	public static String documentToString(Document doc) {
		String xmlString = null;
		try {

			DOMSource domSource = new DOMSource(doc);

			java.io.StringWriter sw = new java.io.StringWriter();
			StreamResult sr = new StreamResult(sw);

			TransformerFactory tf = TransformerFactory.newInstance();
			// A Transformer from newTransformer() with no stylesheet does an identity copy,
			// writing the DOM unchanged as XML text into the StringWriter.
			javax.xml.transform.Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, sr);
			xmlString = sw.toString();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

		// This is still null when the transform threw.
		return xmlString;
	}

	/**
	 * Convert byte array to string in hexadecimal format.
	 */
	public static String bytesToHex(byte[] inputBytes) {
		StringBuilder buf = new StringBuilder(inputBytes.length * 2);
		for (byte b : inputBytes) {
			// Masking with 0xff stops sign extension, so byte -1 prints as "ff" rather than a
			// negative number.
			buf.append(String.format("%02x", b & 0xff));
		}
		return buf.toString();

	}

	/**
	 * Parse string in hexadecimal format to byte array.
	 */
	public static byte[] hexToBytes(String hexString) {
		int byteLength = hexString.length();

		byte[] byteBuff = new byte[byteLength / 2];
		for (int i = 0; i < byteLength; i += 2) {
			// Each pair of characters forms one byte, high nibble first: "0aFF" gives 0x0A and
			// 0xFF.
			byteBuff[i / 2] =
					(byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));
		}

		return byteBuff;

	}

	public static int parseIntOrDefault(String str, int defaultVal) {
		try {
			// Null, empty or non-numeric text, or a value outside int range, returns defaultVal.
			return Integer.parseInt(str);
		} catch (Exception e) {
		}
		return defaultVal;
	}

	public static String md5Hex(String input) {

		String md5 = "";
		MessageDigest mdEnc;
		try {
			mdEnc = MessageDigest.getInstance("MD5");
			// Hashes the bytes of input in the platform default charset. The 16 digest bytes
			// become 32 lowercase hex digits.
			mdEnc.update(input.getBytes());
			byte[] md5bytes = mdEnc.digest();

			StringBuffer hexMd5 = new StringBuffer();
			for (int i = 0; i < md5bytes.length; i++) {
				hexMd5.append(String.format("%02x", md5bytes[i] & 0xff));
			}
			md5 = hexMd5.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// This stays the empty string if MD5 is unavailable.
		return md5;
	}

	public static int parseArgbOrDefault(String str, int defaultVal) {
		try {

			// The first character is dropped and an opaque FF alpha is prefixed, so "#336699"
			// parses to 0xFF336699. The int cast keeps the low 32 bits, which makes such colors
			// negative ints. Null or unparsable text returns defaultVal.
			long currentColor = Long.parseLong("FF" + str.substring(1), 16);

			return (int) currentColor;
		} catch (Exception e) {
		}
		return defaultVal;
	}

}
