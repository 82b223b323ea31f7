// Stand-in helper for the test hosts: one HTTP answer (status, content type, body) produced by
// the controller logic, sent as-is on the LAN or wrapped by the relay.
package stubhost;

import java.nio.charset.StandardCharsets;

record Reply(int status, String type, byte[] body) {
	static Reply xml(String text) {
		return new Reply(200, "text/xml; charset=utf-8", (Xml.HEAD + text).getBytes(StandardCharsets.UTF_8));
	}

	static Reply text(String text) {
		return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static Reply png(byte[] data) {
		return new Reply(200, "image/png", data);
	}

	static Reply status(int status) {
		return new Reply(status, "text/plain; charset=utf-8", ("HTTP " + status).getBytes(StandardCharsets.UTF_8));
	}
}
