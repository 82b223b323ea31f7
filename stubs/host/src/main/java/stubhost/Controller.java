// Stand-in for one heating controller: the device on the LAN that the app reads and commands
// over HTTP CGI (and that the cloud relay passes queries on to). It keeps every register,
// attrs.ini attribute, radio slot, command and firmware job in memory, answers each CGI path
// from that state, and applies its kind's rules after each change. Register values are kept
// exactly as written (raw, URL-encoded where the app encodes them).
package stubhost;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Controller {
	/** One logged register change (the relay's event and alarm history). */
	record Change(long time, int vid, String tid, String oldValue, String newValue) {
	}

	private record Sample(long time, String value) {
	}

	/** Radio slot state beyond the registers: bonded serial and link figures. */
	private static final class Slot {
		String sn = "";
		int rssi = -62, snr = 9, power = 14, channel = 3, boot = 3;
	}

	private static final int MAX_HISTORY = 500, MAX_CHANGES = 1000;
	private static final SecureRandom RANDOM = new SecureRandom();

	final Kind kind;
	final String sn, mac, utid;
	final long mid;
	final boolean onLan;
	private final long created = System.currentTimeMillis();
	private String netIp = "192.168.1.20", netMask = "255.255.255.0", netGate = "192.168.1.1", netDhcp = "1";
	private boolean cloudConnected = true;
	private long connectedSince = created - 3_600_000L;
	/** LAN users: name -> {password, access level 0 root / 1 admin / 2 user}. */
	private final LinkedHashMap<String, String[]> lanUsers = new LinkedHashMap<>();
	private final TreeMap<Integer, LinkedHashMap<String, String>> regs = new TreeMap<>();
	private final Map<Integer, Long> updated = new HashMap<>();
	private final TreeMap<Integer, TreeMap<String, String>> attrs = new TreeMap<>();
	private final Map<String, ArrayDeque<Sample>> history = new HashMap<>();
	private final ArrayDeque<Change> changes = new ArrayDeque<>();
	private final TreeMap<Integer, Slot> slots = new TreeMap<>();
	private final Map<String, String> files = new LinkedHashMap<>();
	private boolean quiet;
	private int changeCount, hellos;
	private String randomHash = "";
	private int bondSlot = -1, bondPolls;
	private String bondState = "none";
	private int[] radioCmd = new int[4];
	private int radioPolls;
	private String radioState = "none";
	private String fwState = "none", fwFile = "";
	private int fwSlot = -1, fwProgress;
	private boolean fwDownload;

	Controller(Kind kind, String sn, String mac, String utid, long mid, boolean onLan, String[] seed) {
		this.kind = kind;
		this.sn = sn;
		this.mac = mac;
		this.utid = utid;
		this.mid = mid;
		this.onLan = onLan;
		lanUsers.put("root", new String[] {"root", "0"});
		lanUsers.put("admin", new String[] {"admin", "1"});
		lanUsers.put("user", new String[] {"user", "2"});
		for (Kind.VDev v : kind.vdevs.values()) {
			LinkedHashMap<String, String> m = new LinkedHashMap<>();
			for (Kind.Reg r : kind.regs(v.vid))
				m.put(r.tid, r.initial);
			regs.put(v.vid, m);
			if (v.rfType != null)
				slots.put(v.vid, new Slot());
		}
		kind.firmware.forEach((file, versions) -> {
			if (versions[0] != null)
				files.put(file, versions[0]);
		});
		quiet = true;
		for (String line : seed) {
			boolean attr = line.startsWith("@");
			String[] parts = (attr ? line.substring(1) : line).split("\\|");
			int vid = Integer.parseInt(parts[0]);
			for (int i = 1; i < parts.length; i++) {
				String[] kv = parts[i].split("=", 2);
				if (attr)
					setAttribute(vid, kv[0], kv[1]);
				else
					put(vid, kv[0], kv[1]);
			}
		}
		for (Kind.VDev v : kind.vdevs.values())
			if (attribute(v.vid, "name") == null)
				setAttribute(v.vid, "name", v.namePrefix + " " + v.vid);
		slots.forEach((vid, slot) -> {
			if ("1".equals(value(vid, "s")))
				slot.sn = newSlotSerial(vid);
		});
		kind.rules.apply(this);
		quiet = false;
		regs.forEach((vid, m) -> m.forEach((tid, value) -> sample(vid, tid, value, created)));
	}

	// ---- state for tests and the other stand-ins ----

	public String serial() {
		return sn;
	}

	public long mid() {
		return mid;
	}

	/** The raw value of a register, or null when this controller has no such register. */
	public synchronized String register(int vid, String tid) {
		kind.rules.apply(this);
		return value(vid, tid);
	}

	/** Sets a register as the device itself would (no checks), logs it, then applies the rules. */
	public synchronized void setRegister(int vid, String tid, String value) {
		put(vid, tid, value);
		kind.rules.apply(this);
	}

	/** An attrs.ini attribute (name, color, visible, location, sortorder), or null. */
	public synchronized String attribute(int vid, String key) {
		TreeMap<String, String> m = attrs.get(vid);
		return m == null ? null : m.get(key);
	}

	public synchronized int helloCount(String serial) {
		return sn.equals(serial) ? hellos : 0;
	}

	/** Network settings last set over UDP: {ip, mask, gate, dhcp}. */
	public synchronized String[] network() {
		return new String[] {netIp, netMask, netGate, netDhcp};
	}

	public synchronized boolean cloudConnected() {
		return cloudConnected;
	}

	public synchronized void setCloudConnected(boolean connected) {
		if (connected && !cloudConnected)
			connectedSince = System.currentTimeMillis();
		cloudConnected = connected;
	}

	/** The serial of the radio device bonded in slot vid, "" when free, null when vid is no slot. */
	public synchronized String slotSerial(int vid) {
		Slot s = slots.get(vid);
		return s == null ? null : s.sn;
	}

	/** The version of a firmware file the controller holds ("TH1/1.1/firmware.xml"), or null. */
	public synchronized String firmwareFile(String file) {
		return files.get(file);
	}

	/** The last radio command (radiocmd.cgi): {slot, cmd, data_0, data_1}; all 0 before the first. */
	public synchronized int[] radioCommand() {
		return radioCmd.clone();
	}

	synchronized long connectedSince() {
		return connectedSince;
	}

	long created() {
		return created;
	}

	synchronized int changeCount() {
		return changeCount;
	}

	synchronized List<Change> changes() {
		return new ArrayList<>(changes);
	}

	/** The register's value at time t from the kept history (the oldest kept value before it). */
	synchronized String valueAt(int vid, String tid, long t) {
		ArrayDeque<Sample> h = history.get(vid + "_" + tid);
		if (h == null || h.isEmpty())
			return value(vid, tid);
		String v = h.peekFirst().value;
		for (Sample s : h) {
			if (s.time > t)
				break;
			v = s.value;
		}
		return v;
	}

	/** Decoded controller name (register device_name of vid 0). */
	synchronized String deviceName() {
		return Xml.dec(value(0, "device_name"));
	}

	// ---- used by the kind's rules ----

	/** A register as a number; fallback when missing or not numeric. */
	synchronized float num(int vid, String tid, float fallback) {
		try {
			return Float.parseFloat(value(vid, tid));
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** Sets a register the controller computes itself. */
	synchronized void derive(int vid, String tid, String value) {
		put(vid, tid, value);
	}

	// ---- LAN access ----

	/** Access level of an Authorization header (Basic, URL-safe base64 of user:password), -1 when refused. */
	synchronized int login(String header) {
		if (header == null || !header.startsWith("Basic "))
			return -1;
		String token = header.substring(6).trim(), plain;
		try {
			plain = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			try {
				plain = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e2) {
				return -1;
			}
		}
		int colon = plain.indexOf(':');
		String[] user = colon < 0 ? null : lanUsers.get(plain.substring(0, colon));
		return user != null && user[0].equals(plain.substring(colon + 1)) ? Integer.parseInt(user[1]) : -1;
	}

	private String token(int level) {
		for (Map.Entry<String, String[]> e : lanUsers.entrySet())
			if (Integer.parseInt(e.getValue()[1]) == level)
				return Base64.getUrlEncoder().encodeToString((e.getKey() + ":" + e.getValue()[0]).getBytes(StandardCharsets.UTF_8));
		return null;
	}

	/** One CGI request at an access level (0 root, 1 admin, 2 user); lang adds a text attribute to the config. */
	synchronized Reply handle(String path, Query q, int level, String lang) {
		kind.rules.apply(this);
		String p = path.startsWith("/") ? path.substring(1) : path;
		switch (p) {
			case "config/hardware.xml": return Reply.xml(kind.configXml(3 - level, lang));
			case "syncvalues.cgi": return Reply.text(syncValues(q.has("extended"), level));
			case "cfg/attrs.ini": return Reply.text(attrsIni());
			case "getregister.cgi": return getRegister(q, level);
			case "setregister.cgi": return setRegisterCgi(q, level);
			case "setini.cgi": return setIni(q);
			case "radiocmd.cgi": return radio(q);
			case "rfbonding.cgi": return bonding(q);
			case "rfunbonding.cgi": return unbonding(q);
			case "getdevices.cgi": return Reply.xml(devicesXml());
			case "updatefirmware.cgi": return firmware(q);
			default:
				String version = p.startsWith("firmware/") ? files.get(p.substring("firmware/".length())) : null;
				if (version == null)
					return Reply.status(404);
				return Reply.xml("<firmware>" + Xml.el("file", "version", version, "name", p.replace(".xml", ".hex")) + "</firmware>");
		}
	}

	/** Writes a register on behalf of a client: null on success, else the relay's error id. */
	synchronized String write(int vid, String tid, String raw, int level) {
		Kind.Reg r = kind.reg(vid, tid);
		if (r == null)
			return "unknown_register";
		if (!r.writable(level))
			return "ACCESS_DENIED";
		String error = r.check(raw);
		if (error != null)
			return error;
		put(vid, tid, raw);
		kind.rules.apply(this);
		return null;
	}

	/** Sets (or with null removes) an attrs.ini attribute. */
	synchronized void setAttribute(int vid, String key, String value) {
		TreeMap<String, String> m = attrs.computeIfAbsent(vid, x -> new TreeMap<>());
		if (value == null)
			m.remove(key);
		else
			m.put(key, value);
		if (!quiet)
			changeCount++;
	}

	private String syncValues(boolean extended, int level) {
		StringBuilder b = new StringBuilder();
		for (Kind.VDev v : kind.vdevs.values()) {
			b.append(v.vid).append(';').append(updated.getOrDefault(v.vid, created / 1000));
			for (Kind.Reg r : kind.regs(v.vid))
				if ((extended || !r.extended) && r.readable(level))
					b.append(';').append(r.tid).append(':').append(value(v.vid, r.tid));
			b.append('\n');
		}
		return b.toString();
	}

	private String attrsIni() {
		StringBuilder b = new StringBuilder();
		attrs.forEach((vid, m) -> {
			b.append('[').append(vid).append("]\n");
			m.forEach((k, v) -> b.append(k).append('=').append(Xml.enc(v)).append('\n'));
		});
		return b.toString();
	}

	private Reply getRegister(Query q, int level) {
		int vid = q.getInt("device", 0);
		StringBuilder b = new StringBuilder("<regs>");
		for (String key : q.all().keySet()) {
			if (key.equals("device"))
				continue;
			String v;
			switch (key) {
				case "accesslevel": v = Integer.toString(level); break;
				case "randomhash": v = randomHash = String.format("%016x", RANDOM.nextLong()); break;
				case "auth_root": v = level <= 0 ? Xml.enc(token(0)) : null; break;
				case "auth_admin": v = level <= 1 ? Xml.enc(token(1)) : null; break;
				case "auth_user": v = level <= 2 ? Xml.enc(token(2)) : null; break;
				case "eth_ip_ro": v = netIp; break;
				case "device_type": v = kind.label; break;
				default:
					Kind.Reg r = kind.reg(vid, key);
					v = r != null && r.readable(level) ? value(vid, key) : null;
			}
			b.append(Xml.el("reg", "vid", Integer.toString(vid), "tid", key, "v", v));
		}
		return Reply.xml(b.append("</regs>").toString());
	}

	private Reply setRegisterCgi(Query q, int level) {
		int vid = q.getInt("device", -1);
		StringBuilder b = new StringBuilder("<result>");
		for (String tid : q.all().keySet())
			if (!tid.equals("device")) {
				String error = write(vid, tid, q.raw(tid), level);
				b.append(Xml.el("reg", "vid", Integer.toString(vid), "tid", tid, "status", error == null ? "ok" : error));
			}
		return Reply.xml(b.append("</result>").toString());
	}

	private Reply setIni(Query q) {
		int vid = q.getInt("section", -1);
		if (!"attrs.ini".equals(q.get("file")) || !kind.vdevs.containsKey(vid) || q.get("param").isEmpty())
			return Reply.xml(Xml.el("ini", "status", "error"));
		setAttribute(vid, q.get("param"), q.get("value"));
		return Reply.xml("<result>" + Xml.el("ini", "file", "attrs.ini", "section", Integer.toString(vid),
				"param", q.get("param"), "value", q.get("value")) + "</result>");
	}

	private Reply radio(Query q) {
		if (q.has("status")) {
			if (radioState.equals("wait") && ++radioPolls >= 2) {
				applyRadio();
				radioState = "ok";
			}
			String[] a = radioState.equals("none") ? new String[] {"status", "none"}
					: new String[] {"status", radioState, "slotid", "" + radioCmd[0], "cmd", "" + radioCmd[1],
							"data_0", "" + radioCmd[2], "data_1", "" + radioCmd[3], "time", radioState.equals("wait") ? "10" : "0"};
			return Reply.xml("<result>" + Xml.el("radio_cmd", a) + "</result>");
		}
		int slot = q.getInt("slotid", -1), cmd = q.getInt("cmd", -1);
		if (!bound(slot) || cmd < 3 || cmd > 6)
			return Reply.xml(Xml.el("radio_cmd", "status", "error"));
		radioCmd = new int[] {slot, cmd, q.getInt("data_0", 0), q.getInt("data_1", 0)};
		radioState = "wait";
		radioPolls = 0;
		return Reply.xml(Xml.el("radio_cmd", "status", "ok", "slotid", "" + slot, "cmd", "" + cmd));
	}

	/** Effect of a finished radio command: 3 set valve opening, 4 calibrate (data_0 1), 5 link power. */
	private void applyRadio() {
		int vid = radioCmd[0], data0 = radioCmd[2];
		if (radioCmd[1] == 3 && value(vid, "vpos") != null)
			put(vid, "vpos", Integer.toString(Math.max(0, Math.min(100, data0))));
		if (radioCmd[1] == 4 && data0 == 1 && value(vid, "alarm") != null)
			put(vid, "alarm", Integer.toString((int) num(vid, "alarm", 0) & ~2));
		if (radioCmd[1] == 5)
			slots.get(vid).power = radioCmd[3];
		kind.rules.apply(this);
	}

	private Reply bonding(Query q) {
		if (q.has("status")) {
			if (bondState.equals("init") || bondState.equals("wait")) {
				if (++bondPolls >= 2) {
					bond(bondSlot);
					bondState = "ok";
				} else
					bondState = "wait";
			}
			return Reply.xml("<result>" + Xml.el("status", "status", bondState, "slotid", "" + bondSlot,
					"time", Integer.toString(Math.max(0, 60 - bondPolls))) + "</result>");
		}
		int slot = q.getInt("slotid", -1);
		bondSlot = slot;
		bondPolls = 0;
		bondState = slots.containsKey(slot) && slots.get(slot).sn.isEmpty() ? "init" : "error_wrong_slotid";
		return Reply.xml("<result>" + Xml.el("status", "status", bondState, "slotid", "" + slot) + "</result>");
	}

	private void bond(int vid) {
		Slot s = slots.get(vid);
		s.sn = newSlotSerial(vid);
		String values = kind.bondValues.getOrDefault(kind.vdevs.get(vid).rfType, "s=1");
		for (String kv : values.split("\\|"))
			put(vid, kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		kind.rules.apply(this);
	}

	private Reply unbonding(Query q) {
		int vid = q.getInt("slotid", -1);
		if (!slots.containsKey(vid))
			return Reply.xml("<result>" + Xml.el("status", "status", "error_wrong_slotid") + "</result>");
		slots.get(vid).sn = "";
		for (Kind.Reg r : kind.regs(vid))
			put(vid, r.tid, r.initial);
		kind.rules.apply(this);
		return Reply.xml("<result>" + Xml.el("status", "status", "ok", "slotid", "" + vid) + "</result>");
	}

	private String devicesXml() {
		long now = System.currentTimeMillis() / 1000;
		StringBuilder b = new StringBuilder("<devices>");
		b.append(Xml.el("dev", "id", "0", "type", kind.label, "sn", sn, "unixtime", Long.toString(now)));
		slots.forEach((vid, s) -> {
			String type = kind.vdevs.get(vid).rfType;
			if (s.sn.isEmpty())
				b.append(Xml.el("dev", "id", "" + vid, "type", type, "sn", ""));
			else
				b.append(Xml.el("dev", "id", "" + vid, "type", type, "sn", s.sn,
						"bat", value(vid, "bat") == null ? null : "" + (int) num(vid, "bat", 0),
						"sig", "" + (int) num(vid, "sig", 0), "update", Long.toString(now - (vid % 5) * 30),
						"rs", "" + s.rssi, "snr", "" + s.snr, "p", "" + s.power, "c", "" + s.channel, "boot", "" + s.boot));
		});
		return b.append("</devices>").toString();
	}

	private Reply firmware(Query q) {
		if (q.has("status")) {
			if (fwState.equals("init") || fwState.equals("update_process")) {
				fwProgress += 25;
				fwState = "update_process";
				if (fwProgress >= 100) {
					finishFirmware();
					fwState = "done";
				}
			}
			return Reply.xml("<result>" + Xml.el("update", "status", fwState, "progress",
					fwState.equals("none") ? null : "" + fwProgress, "slotid", fwState.equals("none") ? null : "" + fwSlot) + "</result>");
		}
		String file = q.get("app_name") + "/" + q.get("hardwarever") + "/" + ("boot".equals(q.get("type")) ? "boot.xml" : "firmware.xml");
		int slot = q.getInt("update", 0);
		boolean known = q.has("download") ? kind.firmware.containsKey(file) : files.containsKey(file) && (slot == 0 || bound(slot));
		if (!known || !(q.has("download") || q.has("update")))
			return Reply.xml(Xml.el("result", "status", "error"));
		fwDownload = q.has("download");
		fwFile = file;
		fwSlot = fwDownload ? 0 : slot;
		fwProgress = 0;
		fwState = "init";
		if (fwDownload) {
			// The controller fetches the file by itself; the app does not poll the status of a download.
			finishFirmware();
			fwProgress = 100;
			fwState = "done";
		}
		return Reply.xml(Xml.el("result", "status", "ok"));
	}

	/** A download stores the newest file; an update puts the held version into the slot (0 = all of that type). */
	private void finishFirmware() {
		if (fwDownload) {
			files.put(fwFile, kind.firmware.get(fwFile)[1]);
			return;
		}
		String type = fwFile.substring(0, fwFile.indexOf('/')), version = files.get(fwFile);
		slots.forEach((vid, s) -> {
			if (s.sn.isEmpty() || (fwSlot > 0 ? vid != fwSlot : !type.equals(kind.vdevs.get(vid).rfType)))
				return;
			if (fwFile.endsWith("boot.xml"))
				s.boot = Integer.parseInt(version);
			else
				put(vid, "v", version);
		});
	}

	// ---- UDP ----

	/** The discovery answer; ip is where the app can reach this stand-in, used verbatim as host:port. */
	synchronized String hardwareXml(String reachableAt) {
		return Xml.el("hardware", "sn", sn, "mac", mac, "ip", reachableAt, "mask", netMask, "gate", netGate, "dhcp", netDhcp,
				"type", kind.label, "softwareversion", kind.softwareVersion, "name", value(0, "device_name"));
	}

	synchronized void hello(String serial) {
		if (sn.equals(serial))
			hellos++;
	}

	/** #setparams.cgi: applies the network fields when auth is a root or admin LAN login. */
	synchronized boolean setNetwork(String serial, String auth, String dhcp, String ip, String mask, String gate) {
		int level = login("Basic " + auth);
		if (!sn.equals(serial) || level < 0 || level > 1)
			return false;
		netDhcp = "1".equals(dhcp) ? "1" : "0";
		netIp = ip;
		netMask = mask;
		netGate = gate;
		return true;
	}

	/** Pairing proof for the account server: the printed UTID, or the last random hash handed out. */
	synchronized boolean checkPairing(String utidGiven, String hashGiven) {
		if (utidGiven != null)
			return utid.equals(utidGiven);
		return hashGiven != null && !randomHash.isEmpty() && randomHash.equals(hashGiven);
	}

	// ---- internals ----

	private String value(int vid, String tid) {
		LinkedHashMap<String, String> m = regs.get(vid);
		return m == null ? null : m.get(tid);
	}

	private boolean bound(int vid) {
		return slots.containsKey(vid) && !slots.get(vid).sn.isEmpty();
	}

	private String newSlotSerial(int vid) {
		return String.format("%08X", (sn + "/" + vid + "/" + changeCount).hashCode());
	}

	/** Stores a register value: history sample and, outside start-up, a logged change. */
	private void put(int vid, String tid, String value) {
		LinkedHashMap<String, String> m = regs.get(vid);
		if (m == null || !m.containsKey(tid) || value == null || value.equals(m.get(tid)))
			return;
		String old = m.put(tid, value);
		long now = System.currentTimeMillis();
		updated.put(vid, now / 1000);
		if (quiet || kind.reg(vid, tid).type.equals("unixtime"))
			return;
		sample(vid, tid, value, now);
		changes.addLast(new Change(now, vid, tid, old, value));
		if (changes.size() > MAX_CHANGES)
			changes.removeFirst();
		changeCount++;
	}

	private void sample(int vid, String tid, String value, long time) {
		ArrayDeque<Sample> h = history.computeIfAbsent(vid + "_" + tid, x -> new ArrayDeque<>());
		h.addLast(new Sample(time, value));
		if (h.size() > MAX_HISTORY)
			h.removeFirst();
	}
}
