// Stand-in for the two update hosts the app reaches by plain HTTP, served from the controller's
// HTTP server (paths outside the controller's own):
//   firmware info  /get.php?device_type=H&hardwarever=V&info[&type=boot]  -> <update version=".."/>
//                  (the newest downloadable version of Kind.firmware "H/V/firmware.xml|boot.xml",
//                  404 for a file the kind does not know; the app then shows N/A)
//   app update     /app/version.txt -> the newest versionCode, digits only
//                  /app/app.apk     -> an APK body with Content-Length
// The app reads these addresses from the system properties firmware_info_url, app_update_url and
// app_update_link (see setAppProperties).
package stubhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UpdateHostHandler implements HttpHandler {
	private final Map<String, String[]> firmware;
	/** Served by /app/version.txt; the manifest's versionCode is 1, so 2 offers an update. */
	public volatile int appVersionCode = 2;
	/** Served by /app/app.apk (any bytes do for the download; not an installable package). */
	public volatile byte[] apkBody = apkBody(256 * 1024);
	/** HTTP status of /app/app.apk. */
	public volatile int apkStatus = 200;
	/** Every request seen here: "METHOD path?query". */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	UpdateHostHandler(Map<String, String[]> firmware) {
		this.firmware = firmware;
	}

	/** Routes /get.php and /app/ of server here; firmware = Kind.firmware (file -> {held, newest}). */
	static UpdateHostHandler mount(HttpServer server, Map<String, String[]> firmware) {
		UpdateHostHandler h = new UpdateHostHandler(firmware);
		server.createContext("/get.php", h);
		server.createContext("/app/", h);
		return h;
	}

	/** Points the app's update addresses at base, e.g. "http://127.0.0.1:" + host.controllerPort(). */
	public static void setAppProperties(String base) {
		System.setProperty("firmware_info_url", base + "/get.php");
		System.setProperty("app_update_url", base + "/app/version.txt");
		System.setProperty("app_update_link", base + "/app/app.apk");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getRawPath();
			String raw = ex.getRequestURI().getRawQuery();
			requests.add(ex.getRequestMethod() + " " + path + (raw != null ? "?" + raw : ""));
			Query q = Query.parse(raw);
			Reply r;
			if (path.equals("/get.php")) {
				String file = q.get("device_type") + "/" + q.get("hardwarever") + "/" + ("boot".equals(q.get("type")) ? "boot.xml" : "firmware.xml");
				String[] versions = firmware.get(file);
				r = versions == null || !q.has("info") ? Reply.status(404)
						: Reply.xml("<info>" + Xml.el("update", "version", versions[1]) + "</info>");
			} else if (path.equals("/app/version.txt")) {
				r = Reply.text(Integer.toString(appVersionCode));
			} else if (path.equals("/app/app.apk")) {
				r = apkStatus == 200 ? new Reply(200, "application/vnd.android.package-archive", apkBody) : Reply.status(apkStatus);
			} else {
				r = Reply.status(404);
			}
			StubHost.send(ex, r, Map.of());
		} catch (RuntimeException e) {
			System.err.println("stub: " + ex.getRequestURI() + ": " + e);
			StubHost.send(ex, Reply.status(500), Map.of());
		} finally {
			ex.close();
		}
	}

	private static byte[] apkBody(int size) {
		byte[] b = new byte[size];
		b[0] = 'P';
		b[1] = 'K';
		b[2] = 3;
		b[3] = 4;
		for (int i = 4; i < size; i++)
			b[i] = (byte) (i * 31);
		return b;
	}
}
