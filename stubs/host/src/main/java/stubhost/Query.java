// Stand-in helper for the test hosts: a query string split into keys and raw (still URL-encoded)
// values, in order. The controller keeps register values exactly as sent, so values stay raw
// unless a caller asks for them decoded.
package stubhost;

import java.util.LinkedHashMap;
import java.util.Map;

final class Query {
	private final LinkedHashMap<String, String> raw = new LinkedHashMap<>();

	static Query parse(String rawQuery) {
		Query q = new Query();
		if (rawQuery == null || rawQuery.isEmpty())
			return q;
		for (String part : rawQuery.split("&")) {
			if (part.isEmpty())
				continue;
			int eq = part.indexOf('=');
			String key = Xml.dec(eq < 0 ? part : part.substring(0, eq));
			q.raw.put(key, eq < 0 ? null : part.substring(eq + 1));
		}
		return q;
	}

	/**
	 * The relay form: everything after "query=" is one value (the controller path, URL-encoded
	 * or appended raw), the part before it is parsed as usual.
	 */
	static Query parseRelay(String rawQuery) {
		String s = rawQuery == null ? "" : rawQuery;
		int i = s.startsWith("query=") ? 0 : s.indexOf("&query=") + 1;
		if (i == 0 && !s.startsWith("query="))
			return parse(s);
		Query q = parse(i == 0 ? "" : s.substring(0, i - 1));
		q.raw.put("query", s.substring(i + "query=".length()));
		return q;
	}

	boolean has(String key) {
		return raw.containsKey(key);
	}

	/** The value as sent (URL-encoded), "" when absent or without '='. */
	String raw(String key) {
		String v = raw.get(key);
		return v == null ? "" : v;
	}

	/** The value URL-decoded, "" when absent. */
	String get(String key) {
		return Xml.dec(raw(key));
	}

	int getInt(String key, int fallback) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The first key, the command name of a relay or account-server call. */
	String first() {
		return raw.isEmpty() ? "" : raw.keySet().iterator().next();
	}

	Map<String, String> all() {
		return raw;
	}
}
