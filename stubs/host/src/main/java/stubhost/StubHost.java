// Stand-in for all the outside machines the app talks to, started together on 127.0.0.1:
// the heating controller on the LAN (HTTP CGI + UDP discovery), the main account server and the
// cloud relay (one HTTPS server). Test state (controllers, accounts) is reachable from here.
//
//   accounts   demo/demo  owns controller HOME_SN;  guest/guest  shares it as user (priv 1)
//   LAN logins root/root (level 0), admin/admin (1), user/user (2)
//   HOME_SN    on the LAN and on the relay (mid 1201);  COTTAGE_SN relay only (mid 1202),
//              unpaired, pairable with UTID COTTAGE_UTID
package stubhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubHost {
	public static final String HOME_SN = "5B3E0A1C7D2F48E69A0B1C2D3E4F5061";
	public static final String HOME_UTID = "A7B3C9D1E5F2G8H4J6K0";
	public static final String COTTAGE_SN = "7F2C4D6E8A1B3C5D7E9F0A2B4C6D8E0F";
	public static final String COTTAGE_UTID = "K3M9Q2W7T5R8Y4U6P1Z0";
	private static final String PASSWORD = "changeit";

	private final HttpServer lan;
	private final HttpsServer https;
	private final Discovery udp;
	private final ExecutorService pool = Executors.newFixedThreadPool(8);
	private final List<Controller> controllers;
	private final MainServer main;
	private final Relay relay;
	/** Firmware-info and app-update hosts on the controller's HTTP port (/get.php, /app/). */
	public final UpdateHostHandler updates;

	private StubHost(int controllerHttpPort, int httpsPort, int udpPort) throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		lan = HttpServer.create(new InetSocketAddress(loopback, controllerHttpPort), 0);
		https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext(System.getProperty("stub.keystore", "target/stub-tls.p12"))));

		Kind bero = BeroKind.define();
		controllers = PageKinds.plus(List.of(
				new Controller(bero, HOME_SN, "00:1E:C0:4A:11:22", HOME_UTID, 1201, true, BeroKind.HOME),
				new Controller(bero, COTTAGE_SN, "00:1E:C0:4A:33:44", COTTAGE_UTID, 1202, false, BeroKind.COTTAGE)));
		main = new MainServer(controllers, "127.0.0.1:" + httpsPort());
		main.addAccount("demo", "demo").link(HOME_SN, 4, "Home");
		main.addAccount("guest", "guest").link(HOME_SN, 1, "Home (shared)");
		PageKinds.link(main);
		relay = new Relay(main, controllers);

		Controller home = controllers.get(0);
		lan.createContext("/", guarded(ex -> {
			int level = home.login(ex.getRequestHeaders().getFirst("Authorization"));
			Reply r = level < 0 ? Reply.status(401)
					: home.handle(ex.getRequestURI().getRawPath(), Query.parse(ex.getRequestURI().getRawQuery()), level, null);
			send(ex, r, Map.of());
		}));
		https.createContext("/api_mobile/index.v3.php", guarded(main::handle));
		https.createContext("/_api/api.mobile.v4.php", guarded(relay::handleApi));
		https.createContext("/screens/default/", guarded(relay::handleStatic));
		https.createContext("/modules/main_screen/parts/enums/", guarded(relay::handleStatic));
		https.createContext("/", guarded(ex -> send(ex, Reply.status(404), Map.of())));
		updates = UpdateHostHandler.mount(lan, bero.firmware);
		lan.setExecutor(pool);
		https.setExecutor(pool);
		udp = new Discovery(udpPort, controllers, "127.0.0.1:" + controllerPort());
		lan.start();
		https.start();
	}

	/** Starts everything; 0 picks free TCP ports. udpPort is the port the app broadcasts to (15000). */
	public static StubHost start(int controllerHttpPort, int httpsPort, int udpPort) throws Exception {
		return new StubHost(controllerHttpPort, httpsPort, udpPort);
	}

	public void stop() {
		udp.stop();
		lan.stop(0);
		https.stop(0);
		pool.shutdownNow();
	}

	public int controllerPort() {
		return lan.getAddress().getPort();
	}

	public int httpsPort() {
		return https.getAddress().getPort();
	}

	public int udpPort() {
		return udp.port();
	}

	/** The controller on the LAN (HOME_SN). */
	public Controller controller() {
		return controllers.get(0);
	}

	/** A controller by serial, or null. */
	public Controller controller(String sn) {
		return main.bySerial(sn);
	}

	public List<Controller> controllers() {
		return controllers;
	}

	public List<MainServer.Account> accounts() {
		return main.accounts();
	}

	/** How many times the relay was asked its own call (getuserdatalist, getuserdata, ...). */
	public int relayCalls(String call) {
		return relay.calls.count(call);
	}

	public int helloCount(String sn) {
		Controller c = main.bySerial(sn);
		return c == null ? 0 : c.helloCount(sn);
	}

	public static void main(String[] a) throws Exception {
		StubHost host = start(8080, 8443, 15000);
		Runtime.getRuntime().addShutdownHook(new Thread(host::stop));
		System.out.println("controller (LAN)  http://127.0.0.1:" + host.controllerPort() + "/  logins root/root admin/admin user/user");
		System.out.println("discovery (UDP)   127.0.0.1:" + host.udpPort() + " -> replies to port " + Discovery.APP_LISTEN_PORT);
		System.out.println("account server    https://127.0.0.1:" + host.httpsPort() + "/api_mobile/index.v3.php  accounts demo/demo guest/guest");
		System.out.println("relay             https://127.0.0.1:" + host.httpsPort() + "/_api/api.mobile.v4.php");
		System.out.println("controllers       " + HOME_SN + " (LAN + relay, mid 1201), " + COTTAGE_SN + " (relay, unpaired, utid " + COTTAGE_UTID + ")");
	}

	// ---- plumbing ----

	interface Handler {
		void handle(HttpExchange ex) throws IOException;
	}

	/** Wraps a handler so a failure answers 500 instead of leaving the client hanging. */
	private static HttpHandler guarded(Handler h) {
		return ex -> {
			try {
				ex.getRequestBody().readAllBytes();
				h.handle(ex);
			} catch (RuntimeException | IOException e) {
				System.err.println("stub: " + ex.getRequestURI() + ": " + e);
				try {
					send(ex, Reply.status(500), Map.of());
				} catch (IOException | RuntimeException ignored) {
					// response already started
				}
			} finally {
				ex.close();
			}
		};
	}

	static void send(HttpExchange ex, Reply r, Map<String, String> headers) throws IOException {
		headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
		ex.getResponseHeaders().set("Content-Type", r.type());
		ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body());
		}
	}

	private static SSLContext sslContext(String keystore) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}
}
