// Stand-in data model for one kind of heating controller: its register sets (the <device idt>
// blocks of the config), its virtual devices (<vdev>), which of them are radio slots, its
// parameter-page layout and relay screen, and the rules the controller applies after changes.
// One table class per kind fills it in (BeroKind); the controller logic only reads it.
package stubhost;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Kind {
	/** Hook run by the controller after every change and before every read. */
	interface Rules {
		void apply(Controller c);
	}

	final String label;           // typeid / UDP type, e.g. "bero"
	final String typeName;        // device type text of the account list
	final String softwareVersion;
	final Map<String, DevType> devTypes = new LinkedHashMap<>();
	final TreeMap<Integer, VDev> vdevs = new TreeMap<>();
	/** Register values a freshly bonded radio device reports, by radio type: "tid=value|...". */
	final Map<String, String> bondValues = new LinkedHashMap<>();
	/** Firmware files the controller holds: "TYPE/hw/file.xml" -> {version held, newest downloadable}. */
	final Map<String, String[]> firmware = new LinkedHashMap<>();
	String paramsCfg;             // parameter-page layout XML, or null
	String screenXml = "<screen width=\"320\" height=\"200\" background=\"#FFFFFF\"/>";
	String userScreenXml = screenXml;
	String chartXml = "<chart_schema name=\"\"/>";
	Rules rules = c -> { };

	Kind(String label, String typeName, String softwareVersion) {
		this.label = label;
		this.typeName = typeName;
		this.softwareVersion = softwareVersion;
	}

	DevType devType(String idt) {
		return devTypes.computeIfAbsent(idt, DevType::new);
	}

	/**
	 * Virtual devices from..to (inclusive) using register set idt; rfType null = not a radio slot;
	 * namePrefix + " " + vid is the attrs.ini name of those the start-up contents leave unnamed.
	 */
	void vdevs(int from, int to, String idt, String type, String rfType, String namePrefix) {
		for (int vid = from; vid <= to; vid++)
			vdevs.put(vid, new VDev(vid, idt, type, rfType, namePrefix));
	}

	Reg reg(int vid, String tid) {
		VDev v = vdevs.get(vid);
		return v == null ? null : devTypes.get(v.idt).regs.get(tid);
	}

	List<Reg> regs(int vid) {
		VDev v = vdevs.get(vid);
		return v == null ? List.of() : new ArrayList<>(devTypes.get(v.idt).regs.values());
	}

	/** Register level of a relay privilege (0 none .. 4 owner): priv-string position 0 root, 1 admin, 2 user, 3 none. */
	static int levelOfPrivilege(int privilege) {
		return privilege >= 3 ? 0 : privilege == 2 ? 1 : privilege == 1 ? 2 : 3;
	}

	/** The config document (hardware.xml / getconfig); lang adds one more text attribute. */
	String configXml(int privileges, String lang) {
		StringBuilder b = new StringBuilder("<config" + Xml.attrs("privileges", "" + privileges, "type", label,
				"version", softwareVersion) + ">\n");
		for (DevType t : devTypes.values()) {
			b.append(" <device idt=\"").append(Xml.esc(t.idt)).append("\">\n");
			for (Reg r : t.regs.values())
				r.appendXml(b, lang);
			b.append(" </device>\n");
		}
		for (VDev v : vdevs.values())
			b.append(' ').append(Xml.el("vdev", "vid", "" + v.vid, "idt", v.idt, "type", v.type)).append('\n');
		if (paramsCfg != null)
			b.append(" <params_cfg>").append(Xml.enc(paramsCfg)).append("</params_cfg>\n");
		return b.append("</config>\n").toString();
	}

	static final class VDev {
		final int vid;
		final String idt, type, rfType, namePrefix;

		VDev(int vid, String idt, String type, String rfType, String namePrefix) {
			this.vid = vid;
			this.idt = idt;
			this.type = type;
			this.rfType = rfType;
			this.namePrefix = namePrefix;
		}
	}

	static final class DevType {
		final String idt;
		final LinkedHashMap<String, Reg> regs = new LinkedHashMap<>();

		DevType(String idt) {
			this.idt = idt;
		}

		Reg reg(String tid, String type, String priv, String initial) {
			Reg r = new Reg(tid, type, priv, initial);
			regs.put(tid, r);
			return r;
		}
	}

	/** One register definition; the setters return this so a table reads as one line per register. */
	static final class Reg {
		final String tid, type, priv, initial;
		String api = "desc|";
		String en = "", pl = "", unit = "", format;
		String min, max, step, def;
		boolean extended;             // sent only by syncvalues.cgi?extended
		final LinkedHashMap<String, String[]> vals = new LinkedHashMap<>();

		Reg(String tid, String type, String priv, String initial) {
			this.tid = tid;
			this.type = type;
			this.priv = priv;
			this.initial = initial;
		}

		Reg name(String en, String pl) { this.en = en; this.pl = pl; return this; }
		Reg unit(String unit) { this.unit = unit; return this; }
		Reg format(String format) { this.format = format; return this; }
		Reg range(String min, String max, String step, String def) {
			this.min = min; this.max = max; this.step = step; this.def = def; return this;
		}
		Reg val(String id, String en, String pl) { vals.put(id, new String[] {en, pl}); return this; }
		Reg chart() { api = "desc|chart|"; return this; }
		Reg ext() { extended = true; return this; }

		String name(String lang) {
			return "pl".equals(lang) ? pl : en;
		}

		String label(String id, String lang) {
			String[] v = vals.get(id);
			return v == null ? id : "pl".equals(lang) ? v[1] : v[0];
		}

		boolean readable(int level) {
			return level < 4 && priv.charAt(level) != '-';
		}

		boolean writable(int level) {
			return level < 4 && (priv.charAt(level) == 'w' || priv.charAt(level) == 'x');
		}

		/** null when raw is a valid value, else the relay's error id. */
		String check(String raw) {
			String v = Xml.dec(raw);
			switch (type) {
				case "float":
					try {
						float f = Float.parseFloat(v);
						if ((min != null && f < Float.parseFloat(min)) || (max != null && f > Float.parseFloat(max)))
							return "out_of_range";
					} catch (NumberFormatException e) {
						return "out_of_range";
					}
					return null;
				case "enum":
					return vals.containsKey(v) ? null : "out_of_range";
				case "weeklytable":
					return v.matches("[0-9a-fA-F]{168}") ? null : "out_of_range";
				case "thresholds":
					return v.matches("[0-9a-fA-F]{20}") ? null : "out_of_range";
				case "unixtime":
					return v.matches("[0-9]{1,12}") ? null : "out_of_range";
				default:
					return raw.length() <= 96 && !raw.contains(";") && !raw.contains(":") ? null : "out_of_range";
			}
		}

		/** Human-readable value, as the events list shows it. */
		String display(String raw, String lang) {
			if (type.equals("enum"))
				return label(Xml.dec(raw), lang);
			if (raw.isEmpty() || raw.equals("nan"))
				return "";
			return Xml.dec(raw) + (unit.isEmpty() ? "" : " " + unit);
		}

		void appendXml(StringBuilder b, String lang) {
			b.append("  <register").append(Xml.attrs("tid", tid, "type", type, "api", api, "priv", priv)).append(">");
			b.append(text("name", en, pl, lang));
			if (!unit.isEmpty())
				b.append(text("unit", unit, unit, lang));
			if (format != null)
				b.append(text("jformat", format, format, lang));
			if (min != null || !vals.isEmpty()) {
				b.append("<values").append(Xml.attrs("min", min, "max", max, "step", step, "default", def)).append(">");
				for (Map.Entry<String, String[]> e : vals.entrySet())
					b.append(text("val", e.getValue()[0], e.getValue()[1], lang).replace("<val ", "<val id=\"" + Xml.esc(e.getKey()) + "\" "));
				b.append("</values>");
			}
			b.append("</register>\n");
		}

		/** An element with the text in attribute en, pl and (if a valid XML name) lang. */
		private static String text(String element, String en, String pl, String lang) {
			boolean extra = lang != null && lang.matches("[A-Za-z_][A-Za-z0-9_.-]*") && !lang.equals("en") && !lang.equals("pl");
			return Xml.el(element, "en", en, "pl", pl, extra ? lang : "x", extra ? en : null);
		}
	}
}
