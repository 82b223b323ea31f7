// Stand-in for the main account server (/api_mobile/index.v3.php): "authorizeclient" logs an
// account in and lists its controllers with the relay address, "pairdevice" adds a controller
// to the account after checking its UTID or LAN random hash. Accounts live in memory.
package stubhost;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MainServer {
	/** One account: login, password and its controllers (serial -> privilege 1..3, 4 = owner, and name). */
	public static final class Account {
		final String login, password;
		final LinkedHashMap<String, Integer> privileges = new LinkedHashMap<>();
		final LinkedHashMap<String, String> names = new LinkedHashMap<>();
		String gcmToken = "";

		Account(String login, String password) {
			this.login = login;
			this.password = password;
		}

		public String login() {
			return login;
		}

		public String password() {
			return password;
		}

		/** Serial -> privilege (4 owner, 3 root, 2 admin, 1 user), in pairing order. */
		public synchronized Map<String, Integer> devices() {
			return new LinkedHashMap<>(privileges);
		}

		public synchronized String gcmToken() {
			return gcmToken;
		}

		synchronized int privilege(String sn) {
			return privileges.getOrDefault(sn, 0);
		}

		/** Adds (or changes) a controller on this account, as pairing or sharing would. */
		public synchronized void link(String sn, int privilege, String name) {
			privileges.put(sn, privilege);
			names.put(sn, name);
		}

		public synchronized void unlink(String sn) {
			privileges.remove(sn);
			names.remove(sn);
		}
	}

	private final List<Account> accounts = new ArrayList<>();
	private final List<Controller> controllers;
	private final String relayAddress;
	private final String salt = System.getProperty("stub.salt", "SALT_PLACEHOLDER");

	MainServer(List<Controller> controllers, String relayAddress) {
		this.controllers = controllers;
		this.relayAddress = relayAddress;
	}

	synchronized Account addAccount(String login, String password) {
		Account a = new Account(login, password);
		accounts.add(a);
		return a;
	}

	synchronized List<Account> accounts() {
		return Collections.unmodifiableList(new ArrayList<>(accounts));
	}

	/** The account with that login and password, or null. */
	synchronized Account find(String login, String password) {
		for (Account a : accounts)
			if (a.login.equals(login.trim()) && a.password.equals(password.trim()))
				return a;
		return null;
	}

	Controller bySerial(String sn) {
		for (Controller c : controllers)
			if (c.sn.equals(sn))
				return c;
		return null;
	}

	Controller byMid(String mid) {
		for (Controller c : controllers)
			if (Long.toString(c.mid).equals(mid))
				return c;
		return null;
	}

	void handle(HttpExchange ex) throws IOException {
		Query q = Query.parse(ex.getRequestURI().getRawQuery());
		String body;
		switch (q.first()) {
			case "authorizeclient": body = authorize(q); break;
			case "pairdevice": body = pair(q); break;
			default: body = "<response><status>ERROR</status><Message>Unknown request</Message></response>";
		}
		StubHost.send(ex, Reply.xml(body), Map.of());
	}

	private String authorize(Query q) {
		Account a = q.get("login").trim().isEmpty() ? null : find(q.get("login"), q.get("pass"));
		if (a == null)
			return "<response><status>ERROR</status><Message>Invalid login or password</Message></response>";
		StringBuilder b = new StringBuilder("<response><status>OK</status>" + Xml.el("client", "type", "1"));
		synchronized (a) {
			if (q.has("gcmtoken"))
				a.gcmToken = q.get("gcmtoken");
			for (Map.Entry<String, Integer> e : a.privileges.entrySet()) {
				Controller c = bySerial(e.getKey());
				boolean online = c.cloudConnected();
				String since = Xml.local(online ? c.connectedSince() : c.connectedSince() - 600_000L);
				b.append(Xml.el("device", "mid", Long.toString(c.mid), "name", Xml.enc(a.names.get(c.sn)),
						"type", Xml.enc(c.kind.typeName), "typeid", Xml.enc(c.kind.label), "server", Xml.enc(relayAddress),
						"id", Xml.enc(md5Hex(salt + c.sn)), "sv", c.kind.softwareVersion,
						"owner", e.getValue() == 4 ? "true" : "false", "priv", Integer.toString(Math.min(3, e.getValue())),
						"connection", online ? since : "", "disconnection", online ? "" : since));
			}
		}
		return b.append("</response>").toString();
	}

	/** errorid: ERROR_PARAMETERS, DEVICE_NOT_FOUND, DEVICE_ALREADY_PAIRED (already on this account),
	 *  DEVICE_IS_PAIRED (owned by another account), DEVICE_IS_NOT_CONNECTED, ACCESS_DENIED (bad login). */
	private synchronized String pair(Query q) {
		Account a = find(q.get("login"), q.get("pass"));
		String sn = q.get("sn"), utid = q.has("utid") ? q.get("utid") : null, hash = q.has("hash") ? q.get("hash") : null;
		Controller c = bySerial(sn);
		String error = null;
		if (a == null)
			error = "ACCESS_DENIED";
		else if (sn.length() != 32 || (utid == null) == (hash == null) || q.get("name").trim().isEmpty())
			error = "ERROR_PARAMETERS";
		else if (c == null)
			error = "DEVICE_NOT_FOUND";
		else if (a.privilege(sn) > 0)
			error = "DEVICE_ALREADY_PAIRED";
		else if (owner(sn) != null)
			error = "DEVICE_IS_PAIRED";
		else if (!c.cloudConnected())
			error = "DEVICE_IS_NOT_CONNECTED";
		else if (!c.checkPairing(utid, hash))
			error = "ERROR_PARAMETERS";
		if (error == null)
			a.link(sn, 4, q.get("name"));
		return "<response>" + Xml.el("pairdevice", "success", error == null ? "t" : "f", "errorid", error) + "</response>";
	}

	private Account owner(String sn) {
		for (Account a : accounts)
			if (a.privilege(sn) == 4)
				return a;
		return null;
	}

	static String md5Hex(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
