// Stand-in for the cloud relay (/_api/api.mobile.v4.php plus its static screen images): a
// PHPSESSID session per login, the api-status / api-device-* headers, the relay's own calls
// (config, register writes, attributes, events, alarms, archive, user data, images) answered
// from the controllers' state, and "id=<mid>&query=<path>" passed on to the controller logic.
package stubhost;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Relay {
	/** Error codes the app knows (api-status-code). */
	static final int DENIED = 0x8001, NOT_CONNECTED = 0x8003, NOT_LOGGED_IN = 0x8004, NOT_FOUND = 0x8005, GENERIC = 0x8000;
	private static final int MAX_SESSIONS = 1000, MAX_BACKUPS = 10, MAX_ROWS = 600;
	private static final SecureRandom RANDOM = new SecureRandom();

	private record Session(MainServer.Account account, String lang) {
	}

	/** A stored user-data entry (REGISTER_BACKUP, screen_schema, chart_schema) of one controller. */
	private record UserData(int id, String type, long date, String label, String xml) {
	}

	private final MainServer main;
	private final LinkedHashMap<String, Session> sessions = new LinkedHashMap<>();
	private final Map<String, List<UserData>> userData = new HashMap<>();
	private final Map<String, Integer> backedUpAt = new HashMap<>();
	private int nextId = 100;
	final RelayCalls calls = new RelayCalls();

	Relay(MainServer main, List<Controller> controllers) {
		this.main = main;
		long day = 86_400_000L;
		for (Controller c : controllers) {
			List<UserData> list = new ArrayList<>();
			list.add(new UserData(nextId++, "screen_schema", c.created() - 20 * day, "Ground floor", c.kind.userScreenXml));
			list.add(new UserData(nextId++, "chart_schema", c.created() - 10 * day, "Temperatures", c.kind.chartXml));
			userData.put(c.sn, list);
			backup(c);
		}
	}

	// ---- /_api/api.mobile.v4.php ----

	void handleApi(HttpExchange ex) throws IOException {
		Query q = Query.parseRelay(ex.getRequestURI().getRawQuery());
		calls.add(q.first());
		if (q.first().equals("auth")) {
			login(ex, q);
			return;
		}
		Session s = session(ex);
		if (s == null) {
			error(ex, NOT_LOGGED_IN, Map.of());
			return;
		}
		Controller c = main.byMid(q.get("id"));
		int privilege = c == null ? 0 : s.account.privilege(c.sn);
		if (privilege == 0) {
			error(ex, DENIED, Map.of());
			return;
		}
		Map<String, String> headers = Map.of("api-device-connected", Boolean.toString(c.cloudConnected()),
				"api-device-privileges", Integer.toString(privilege));
		int level = Kind.levelOfPrivilege(privilege);
		long now = System.currentTimeMillis();
		long start = Xml.parseUtc(q.get("start"), now - 86_400_000L), stop = Xml.parseUtc(q.get("stop"), now);
		Reply r;
		switch (q.first()) {
			case "getconfig": r = Reply.xml(c.kind.configXml(privilege, s.lang)); break;
			case "setvalue": r = setValue(c, q, level); break;
			case "setattributedevice":
				c.setAttribute(q.getInt("vid", -1), q.get("n"), q.has("v") ? q.get("v") : null);
				r = Reply.xml("<result>" + Xml.el("cmd", "status", "ok") + "</result>");
				break;
			case "geteventsdisplay": r = Reply.xml(events(c, start, stop, q.has("desc"), s.lang)); break;
			case "getalarms": r = Reply.xml(alarms(c, start, stop, s.lang)); break;
			case "getfloatarchive": r = Reply.xml(archive(c, q.get("list").split(","), start, stop)); break;
			case "getuserdatalist": r = Reply.xml(userDataList(c, q.get("type"))); break;
			case "getuserdata": r = userData(c, q.getInt("udid", -1)); break;
			case "get_schema": r = Reply.xml(c.kind.screenXml); break;
			case "getuserdataimage": r = Reply.png(png(800, 480, q.get("src"))); break;
			default:
				if (!q.has("query")) {
					r = null;
				} else if (!c.cloudConnected()) {
					error(ex, NOT_CONNECTED, headers);
					return;
				} else {
					String path = Xml.dec(q.raw("query"));
					int mark = path.indexOf('?');
					r = c.handle(mark < 0 ? path : path.substring(0, mark), Query.parse(mark < 0 ? "" : path.substring(mark + 1)), level, s.lang);
				}
		}
		if (r == null || r.status() != 200) {
			error(ex, r == null ? GENERIC : r.status() == 404 ? NOT_FOUND : r.status() == 401 ? DENIED : GENERIC, headers);
			return;
		}
		Map<String, String> all = new LinkedHashMap<>(headers);
		all.put("api-status", "ok");
		StubHost.send(ex, r, all);
	}

	private void login(HttpExchange ex, Query q) throws IOException {
		MainServer.Account a = main.find(q.get("login"), q.get("pass"));
		if (a == null) {
			error(ex, DENIED, Map.of());
			return;
		}
		String id = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
		synchronized (sessions) {
			sessions.put(id, new Session(a, q.get("lang")));
			if (sessions.size() > MAX_SESSIONS)
				sessions.remove(sessions.keySet().iterator().next());
		}
		StubHost.send(ex, Reply.xml(Xml.el("auth", "status", "success", "login", a.login)),
				Map.of("api-status", "success", "Set-Cookie", "PHPSESSID=" + id + "; path=/"));
	}

	private Session session(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies == null)
			return null;
		for (String header : cookies)
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("PHPSESSID"))
					synchronized (sessions) {
						Session s = sessions.get(kv[1]);
						if (s != null)
							return s;
					}
			}
		return null;
	}

	private static void error(HttpExchange ex, int code, Map<String, String> headers) throws IOException {
		Map<String, String> all = new LinkedHashMap<>(headers);
		all.put("api-status", "error");
		all.put("api-status-code", Integer.toString(code));
		StubHost.send(ex, Reply.xml(Xml.el("error", "code", Integer.toString(code))), all);
	}

	private static Reply setValue(Controller c, Query q, int level) {
		String error = c.cloudConnected() ? c.write(q.getInt("vid", -1), q.get("tid"), q.raw("value"), level) : "NOT_CONNECT";
		return Reply.xml("<result>" + Xml.el("row", "success", error == null ? "t" : "f", "errorid", error) + "</result>");
	}

	/** Logged register changes: date (UTC), device name, controller name, register name, value. */
	private static String events(Controller c, long start, long stop, boolean desc, String lang) {
		List<String> rows = new ArrayList<>();
		for (Controller.Change ch : c.changes()) {
			if (ch.time() < start || ch.time() > stop)
				continue;
			Kind.Reg r = c.kind.reg(ch.vid(), ch.tid());
			String row = Xml.el("row", "date", Xml.utc(ch.time()), "dn", name(c, ch.vid()), "gn", c.deviceName(),
					"rn", r.name(lang), "v", r.display(ch.newValue(), lang));
			if (desc)
				rows.add(0, row);
			else
				rows.add(row);
		}
		return "<events>" + String.join("", rows) + "</events>";
	}

	/** Alarm flags: the ones set now (o="t", dated by their last change) and the ones cleared in the log. */
	private static String alarms(Controller c, long start, long stop, String lang) {
		StringBuilder b = new StringBuilder("<alarms>");
		for (Kind.VDev v : c.kind.vdevs.values()) {
			Kind.Reg r = c.kind.reg(v.vid, "alarm");
			String s = c.register(v.vid, "s");
			int now = r == null || "0".equals(s) ? 0 : parseInt(c.register(v.vid, "alarm"));
			long since = c.created();
			for (Controller.Change ch : c.changes())
				if (ch.vid() == v.vid && ch.tid().equals("alarm")) {
					since = ch.time();
					int cleared = parseInt(ch.oldValue()) & ~parseInt(ch.newValue());
					if (ch.time() >= start && ch.time() <= stop)
						appendFlags(b, c, r, v.vid, cleared, ch.time(), "f", lang);
				}
			if (since <= stop)
				appendFlags(b, c, r, v.vid, now, since, "t", lang);
		}
		return b.append("</alarms>").toString();
	}

	private static void appendFlags(StringBuilder b, Controller c, Kind.Reg r, int vid, int flags, long time, String open, String lang) {
		if (r == null)
			return;
		for (String id : r.vals.keySet()) {
			int flag = parseInt(id);
			if ((flags & flag) != 0)
				b.append(Xml.el("row", "date", Xml.utc(time), "dn", name(c, vid), "rn", r.label(id, lang), "v", id,
						"l", Integer.toString(Math.min(5, 1 + Integer.numberOfTrailingZeros(flag))), "o", open));
		}
	}

	/**
	 * Rows every step from start to min(stop, now) plus one at that end, each with c_<vid>_<tid> from
	 * the register history (so the last row is the current value). Before the stand-in started,
	 * temperatures and humidity follow a gentle daily wave around the first kept value.
	 */
	private static String archive(Controller c, String[] names, long start, long stop) {
		long end = Math.min(stop, System.currentTimeMillis());
		long step = Math.max(300_000L, (end - start) / MAX_ROWS + 1);
		StringBuilder b = new StringBuilder("<archive>");
		long t = start + Math.floorMod(-start, step);
		for (int rows = 0; t < end && rows < MAX_ROWS; t += step, rows++)
			archiveRow(b, c, names, t);
		if (end >= start)
			archiveRow(b, c, names, end);
		return b.append("</archive>").toString();
	}

	private static void archiveRow(StringBuilder b, Controller c, String[] names, long t) {
		b.append("<row date=\"").append(Xml.utc(t)).append('"');
		for (String name : names) {
			int cut = name.indexOf('_');
			try {
				int vid = Integer.parseInt(name.substring(0, cut));
				String tid = name.substring(cut + 1);
				float v = Float.parseFloat(c.valueAt(vid, tid, t));
				if (t < c.created() && (tid.endsWith("temp") || tid.equals("rh")))
					v += (float) Math.sin((c.created() - t) * 2 * Math.PI / 86_400_000L) * (tid.equals("rh") ? 3f : 0.6f);
				if (!Float.isNaN(v))
					b.append(" c_").append(name).append("=\"").append(String.format(Locale.ROOT, "%.2f", v)).append('"');
			} catch (RuntimeException e) {
				// not a <vid>_<tid> of a numeric register: no value in this row
			}
		}
		b.append("/>");
	}

	private String userDataList(Controller c, String type) {
		if (type.equals("REGISTER_BACKUP") && backedUpAt.getOrDefault(c.sn, -1) != c.changeCount())
			backup(c);
		StringBuilder b = new StringBuilder("<list>");
		synchronized (this) {
			for (UserData d : userData.get(c.sn))
				if (d.type.equals(type))
					b.append(Xml.el("row", "id", Integer.toString(d.id), "date", Xml.utc(d.date), "label", d.label, "type", d.type));
		}
		return b.append("</list>").toString();
	}

	private synchronized Reply userData(Controller c, int id) {
		for (UserData d : userData.get(c.sn))
			if (d.id == id)
				return Reply.xml(d.xml);
		return Reply.status(404);
	}

	/** Stores a backup of the controller's writable registers (vid 0 and rooms in use), at most 10 kept. */
	private synchronized void backup(Controller c) {
		StringBuilder b = new StringBuilder();
		long now = System.currentTimeMillis();
		synchronized (c) {
			backedUpAt.put(c.sn, c.changeCount());
			b.append("<backup").append(Xml.attrs("sn", c.sn, "date", Xml.utc(now))).append('>');
			for (Kind.VDev v : c.kind.vdevs.values()) {
				if (v.vid != 0 && (v.rfType != null || c.num(v.vid, "enable", 255) >= 255))
					continue;
				for (Kind.Reg r : c.kind.regs(v.vid))
					if (r.writable(0))
						b.append(Xml.el("reg", "vid", Integer.toString(v.vid), "tid", r.tid, "value", c.register(v.vid, r.tid)));
			}
			b.append("</backup>");
		}
		List<UserData> list = userData.get(c.sn);
		list.add(new UserData(nextId++, "REGISTER_BACKUP", now, "Backup " + Xml.local(now).substring(0, 16), b.toString()));
		long kept = list.stream().filter(d -> d.type.equals("REGISTER_BACKUP")).count();
		for (int i = 0; i < list.size() && kept > MAX_BACKUPS; i++)
			if (list.get(i).type.equals("REGISTER_BACKUP")) {
				list.remove(i--);
				kept--;
			}
	}

	// ---- static files: /screens/default/<img>, /modules/main_screen/parts/enums/<src> ----

	void handleStatic(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String file = path.substring(path.lastIndexOf('/') + 1);
		boolean enumImage = path.startsWith("/modules/main_screen/parts/enums/");
		if (!file.endsWith(".png") || !(enumImage || path.startsWith("/screens/default/"))) {
			StubHost.send(ex, Reply.status(404), Map.of());
			return;
		}
		StubHost.send(ex, Reply.png(enumImage ? png(48, 48, file) : png(800, 480, file)), Map.of());
	}

	/** A small generated picture whose colour follows the name ("on" green, "off" grey). */
	static byte[] png(int w, int h, String name) {
		String n = name.toLowerCase(Locale.ROOT);
		Color color = n.contains("_on") ? new Color(0x2E, 0xA0, 0x43) : n.contains("_off") ? Color.GRAY
				: Color.getHSBColor((n.hashCode() & 0xff) / 255f, 0.35f, 0.95f);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (w <= 64) {
			g.setColor(color);
			g.fillOval(2, 2, w - 4, h - 4);
		} else {
			g.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, h, color));
			g.fillRect(0, 0, w, h);
			g.setColor(color.darker());
			g.drawRect(10, 10, w - 21, h - 21);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The attrs.ini name of a virtual device, else its vdev type. */
	private static String name(Controller c, int vid) {
		String n = c.attribute(vid, "name");
		return n != null ? n : c.kind.vdevs.containsKey(vid) ? c.kind.vdevs.get(vid).type : Integer.toString(vid);
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
