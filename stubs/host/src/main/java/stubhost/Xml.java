// Stand-in helper for the test hosts (controller, account server, relay): XML text building,
// URL coding and the date formats the app expects. Not part of the app.
package stubhost;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

final class Xml {
	static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private Xml() {
	}

	static String esc(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : (s == null ? "" : s).toCharArray()) {
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}

	/** An empty element with attributes given as name, value pairs; null values are left out. */
	static String el(String name, String... kv) {
		return "<" + name + attrs(kv) + "/>";
	}

	static String attrs(String... kv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2)
			if (kv[i + 1] != null)
				b.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
		return b.toString();
	}

	static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s == null ? "" : s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" in UTC, the relay's date format. */
	static String utc(long millis) {
		return STAMP.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC));
	}

	/** "yyyy-MM-dd HH:mm:ss" in this machine's zone, the account server's date format. */
	static String local(long millis) {
		return STAMP.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
	}

	/** Parses a UTC stamp; a missing or bad one gives the fallback. */
	static long parseUtc(String s, long fallback) {
		try {
			return LocalDateTime.parse(s, STAMP).toInstant(ZoneOffset.UTC).toEpochMilli();
		} catch (RuntimeException e) {
			return fallback;
		}
	}
}
