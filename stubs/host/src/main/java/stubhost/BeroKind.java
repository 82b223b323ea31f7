// Stand-in table for a room-heating controller of kind "bero" (below version 9): the register
// sets and virtual devices the app's bero pages read (vid 0 controller, 1..20 room T/RH sensors =
// room id + 1, 21..70 radio heads, 71 boiler module, 100..119 rooms = room id + 100), the
// parameter-page layout, screens, firmware files, the start-up contents of the two test homes
// and the few rules the controller applies (room set point, heating demand, boiler state).
// Other controller kinds can be added as further tables of this shape.
package stubhost;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

final class BeroKind {
	private BeroKind() {
	}

	/** Half-hour slots, one digit 0..3 each: 0 frost, 1 economy, 2 comfort, 3 high. */
	static final String WORKDAY = "1".repeat(12) + "2".repeat(4) + "1".repeat(14) + "2".repeat(14) + "1".repeat(4);
	static final String WEEKEND = "1".repeat(14) + "2".repeat(32) + "1".repeat(2);
	static final String PUMP_DAY = "0".repeat(12) + "1".repeat(32) + "0".repeat(4);

	static Kind define() {
		Kind k = new Kind("bero", "Room controller", "8.2.0.0");
		k.vdevs(0, 0, "BERO", "bero", null, "Controller");
		k.vdevs(1, 20, "SENSOR", "bero.sensor", "BT1", "T/RH sensor");
		k.vdevs(21, 70, "VALVE", "bero.valve", "TH1", "Head");
		k.vdevs(71, 71, "PK", "bero.pk", "BP1", "Boiler module");
		k.vdevs(100, 119, "ROOM", "bero.room", null, "Room");

		Kind.DevType t = k.devType("BERO");
		t.reg("datetime", "unixtime", "rrr-", "0").name("Date and time", "Data i czas");
		t.reg("device_name", "text", "wwr-", "Controller").name("Controller name", "Nazwa sterownika");
		t.reg("mode", "enum", "wwr-", "0").name("Operating mode", "Tryb pracy")
				.val("0", "Schedule", "Harmonogram").val("1", "Manual", "Ręczny").val("2", "Off", "Wyłączony");
		t.reg("hyst", "float", "wwr-", "0.5").name("Hysteresis", "Histereza").unit("°C").format("0.0").range("0.1", "2.0", "0.1", "0.5");
		t.reg("t_frost", "float", "wwr-", "7.0").name("Frost protection temperature", "Temperatura ochrony przed zamarzaniem")
				.unit("°C").format("0.0").range("5", "12", "0.5", "7");
		t.reg("summer", "enum", "wwr-", "0").name("Summer mode", "Tryb letni").val("0", "Off", "Wył.").val("1", "On", "Wł.");
		t.reg("t_summer", "float", "wwr-", "18.0").name("Summer threshold", "Próg trybu letniego").unit("°C").format("0.0").range("10", "25", "0.5", "18");
		t.reg("pump_delay", "float", "wwr-", "3").name("Pump run-on", "Wybieg pompy").unit("min").format("0").range("0", "30", "1", "3");
		t.reg("pump_tbl", "weeklytable", "wwr-", weekly(PUMP_DAY, PUMP_DAY)).name("Pump schedule", "Harmonogram pompy");
		t.reg("dhw_lim", "thresholds", "wwr-", thresholds(45f, 55f, 10, 10, 60)).name("Hot water limits", "Progi ciepłej wody");
		t.reg("trv_downforce", "float", "wwr-", "60").name("Head force", "Siła docisku głowic").unit("%").format("0").range("20", "100", "5", "60");
		t.reg("fw", "text", "rrr-", k.softwareVersion).name("Firmware version", "Wersja oprogramowania");

		t = k.devType("SENSOR");
		t.reg("s", "enum", "rrr-", "0").name("State", "Stan").val("0", "Not paired", "Niesparowany").val("1", "Active", "Aktywny");
		t.reg("temp", "float", "rrr-", "nan").name("Temperature", "Temperatura").unit("°C").format("0.0").chart();
		t.reg("rh", "float", "rrr-", "nan").name("Humidity", "Wilgotność").unit("%").format("0").chart();
		t.reg("alarm", "alarm", "rrr-", "0").name("Alarms", "Alarmy")
				.val("1", "No radio contact", "Brak łączności").val("16", "Low battery", "Niski stan baterii");
		t.reg("bat", "float", "rrr-", "0").name("Battery", "Bateria").unit("%").format("0");
		t.reg("sig", "float", "rrr-", "0").name("Signal", "Sygnał").unit("%").format("0");
		t.reg("v", "text", "rrr-", "").name("Version", "Wersja").ext();

		t = k.devType("VALVE");
		t.reg("s", "enum", "rrr-", "0").name("State", "Stan").val("0", "Not paired", "Niesparowany").val("1", "Active", "Aktywny");
		t.reg("room_id", "float", "www-", "255").name("Room", "Pomieszczenie").format("0").range("0", "255", "1", "255");
		t.reg("alarm", "alarm", "rrr-", "0").name("Alarms", "Alarmy")
				.val("1", "No radio contact", "Brak łączności").val("2", "Not calibrated", "Brak kalibracji")
				.val("4", "Valve stuck open", "Zawór otwarty").val("8", "Valve stuck closed", "Zawór zamknięty")
				.val("16", "Low battery", "Niski stan baterii");
		t.reg("vpos", "float", "rrr-", "0").name("Valve opening", "Otwarcie zaworu").unit("%").format("0").chart();
		t.reg("vtemp", "float", "rrr-", "nan").name("Head temperature", "Temperatura głowicy").unit("°C").format("0.0").chart();
		t.reg("vpos_min", "float", "wwr-", "0").name("Minimum opening", "Minimalne otwarcie").unit("%").format("0").range("0", "100", "1", "0").ext();
		t.reg("vpos_range", "float", "wwr-", "100").name("Operating range", "Zakres pracy").unit("%").format("0").range("0", "100", "1", "100").ext();
		t.reg("vpos_start", "float", "wwr-", "0").name("Start position", "Pozycja startowa").unit("%").format("0").range("0", "100", "1", "0").ext();
		t.reg("downforce", "float", "wwr-", "0").name("Force", "Siła docisku").unit("%").format("0").range("0", "100", "5", "0").ext();
		t.reg("bat", "float", "rrr-", "0").name("Battery", "Bateria").unit("%").format("0");
		t.reg("sig", "float", "rrr-", "0").name("Signal", "Sygnał").unit("%").format("0");
		t.reg("v", "text", "rrr-", "").name("Version", "Wersja").ext();

		t = k.devType("PK");
		t.reg("s", "enum", "rrr-", "0").name("State", "Stan").val("0", "Not paired", "Niesparowany").val("1", "Active", "Aktywny");
		t.reg("pkst", "enum", "rrr-", "0").name("Boiler", "Kocioł").val("0", "Off", "Wyłączony").val("1", "Heating", "Grzanie");
		t.reg("alarm", "alarm", "rrr-", "0").name("Alarms", "Alarmy")
				.val("1", "No radio contact", "Brak łączności").val("32", "Boiler fault", "Awaria kotła");
		t.reg("sig", "float", "rrr-", "0").name("Signal", "Sygnał").unit("%").format("0");
		t.reg("v", "text", "rrr-", "").name("Version", "Wersja").ext();

		t = k.devType("ROOM");
		t.reg("name", "text", "www-", "").name("Room name", "Nazwa pomieszczenia");
		t.reg("enable", "float", "www-", "255").name("Order", "Kolejność").format("0").range("0", "255", "1", "255");
		t.reg("zone", "float", "wwr-", "0").name("Zone", "Strefa").format("0").range("0", "7", "1", "0");
		t.reg("relays", "float", "wwr-", "0").name("Relays", "Przekaźniki").format("0").range("0", "255", "1", "0");
		t.reg("heat", "enum", "rrr-", "0").name("Heating", "Grzanie").val("0", "No", "Nie").val("1", "Yes", "Tak");
		t.reg("t_lo", "float", "www-", "19.0").name("Economy temperature", "Temperatura ekonomiczna").unit("°C").format("0.0").range("5", "35", "0.1", "19").chart();
		t.reg("t_norm", "float", "www-", "21.0").name("Comfort temperature", "Temperatura komfortowa").unit("°C").format("0.0").range("5", "35", "0.1", "21").chart();
		t.reg("t_hi", "float", "www-", "23.0").name("High temperature", "Temperatura podwyższona").unit("°C").format("0.0").range("5", "35", "0.1", "23").chart();
		t.reg("temp_pre", "enum", "www-", "2").name("Preset", "Nastawa")
				.val("0", "Frost protection", "Ochrona").val("1", "Economy", "Ekonomiczna")
				.val("2", "Comfort", "Komfortowa").val("3", "High", "Podwyższona");
		t.reg("temp", "float", "rrr-", "nan").name("Set temperature", "Temperatura zadana").unit("°C").format("0.0").chart();
		t.reg("tbl", "weeklytable", "www-", weekly(WORKDAY, WEEKEND)).name("Weekly schedule", "Harmonogram tygodniowy");

		k.bondValues.put("BT1", "s=1|temp=20.5|rh=50|alarm=0|bat=100|sig=80|v=1.2");
		k.bondValues.put("TH1", "s=1|vpos=0|vtemp=20.0|alarm=2|bat=100|sig=80|v=1.3");
		k.bondValues.put("BP1", "s=1|pkst=0|alarm=0|sig=80|v=1.0");

		k.firmware.put("TH1/1.1/firmware.xml", new String[] {"1.3", "1.4"});
		k.firmware.put("TH1/1.1/boot.xml", new String[] {"3", "3"});
		k.firmware.put("TH2/1.1/firmware.xml", new String[] {"1.3", "1.4"});
		k.firmware.put("BT1/1.2/firmware.xml", new String[] {"1.2", "1.3"});
		k.firmware.put("BT1/1.2/boot.xml", new String[] {"3", "3"});
		k.firmware.put("BP1/1.0/firmware.xml", new String[] {"1.0", "1.1"});
		k.firmware.put("BP1/1.0/boot.xml", new String[] {null, "3"});

		k.paramsCfg = "<params>"
				+ "<item name.en=\"Heating\" name.pl=\"Ogrzewanie\">"
				+ "<panel name.en=\"Operation\" name.pl=\"Praca\"><reg vid=\"0\" tid=\"mode\"/><reg vid=\"0\" tid=\"hyst\"/><reg vid=\"0\" tid=\"t_frost\"/></panel>"
				+ "<panel name.en=\"Summer\" name.pl=\"Lato\"><reg vid=\"0\" tid=\"summer\"/><reg vid=\"0\" tid=\"t_summer\"/></panel>"
				+ "</item>"
				+ "<item name.en=\"Devices\" name.pl=\"Urządzenia\">"
				+ "<panel name.en=\"Heads\" name.pl=\"Głowice\"><reg vid=\"0\" tid=\"trv_downforce\"/></panel>"
				+ "<panel name.en=\"Pump\" name.pl=\"Pompa\"><reg vid=\"0\" tid=\"pump_delay\"/><reg vid=\"0\" tid=\"pump_tbl\"/></panel>"
				+ "<panel name.en=\"Hot water\" name.pl=\"Ciepła woda\"><reg vid=\"0\" tid=\"dhw_lim\"/></panel>"
				+ "</item>"
				+ "<item name.en=\"Info\" name.pl=\"Informacje\">"
				+ "<panel name.en=\"Controller\" name.pl=\"Sterownik\"><reg vid=\"0\" tid=\"device_name\" readonly=\"true\"/>"
				+ "<reg vid=\"0\" tid=\"fw\" readonly=\"true\"/><reg vid=\"0\" tid=\"datetime\" readonly=\"true\"/></panel>"
				+ "</item></params>";

		k.screenXml = "<screen width=\"800\" height=\"480\" background=\"#E8EEF4\" image=\"house.png\">"
				+ "<reg vid=\"0\" tid=\"datetime\" left=\"20\" top=\"20\" width=\"200\"/>"
				+ "<reg vid=\"1\" tid=\"temp\" left=\"120\" top=\"90\" width=\"90\" font_size=\"16\" background_color=\"#FFFFFF\" border_color=\"#3060A0\" font_color=\"#202020\"/>"
				+ "<reg vid=\"1\" tid=\"rh\" left=\"120\" top=\"120\"/>"
				+ "<reg vid=\"100\" tid=\"temp\" left=\"120\" top=\"150\"/>"
				+ "<reg vid=\"2\" tid=\"temp\" left=\"420\" top=\"90\" width=\"90\" font_size=\"16\"/>"
				+ "<reg vid=\"101\" tid=\"temp\" left=\"420\" top=\"120\"/>"
				+ "<reg vid=\"21\" tid=\"vpos\" left=\"120\" top=\"200\"/>"
				+ "<reg vid=\"71\" tid=\"pkst\" type=\"img\" left=\"650\" top=\"360\" width=\"64\" height=\"64\">"
				+ "<val v=\"0\" src=\"boiler_off.png\"/><val v=\"1\" src=\"boiler_on.png\"/></reg>"
				+ "</screen>";
		k.userScreenXml = "<schema><screen width=\"640\" height=\"400\" background=\"#FFFFFF\" image=\"floor.png\">"
				+ "<reg vid=\"100\" tid=\"temp_pre\" left=\"40\" top=\"40\" width=\"120\"/>"
				+ "<reg vid=\"1\" tid=\"temp\" left=\"40\" top=\"80\" font_color=\"#C03020\"/>"
				+ "<reg vid=\"102\" tid=\"temp\" left=\"340\" top=\"80\"/>"
				+ "</screen></schema>";
		k.chartXml = "<chart_schema name=\"Temperatures\">"
				+ "<series vid=\"1\" tid=\"temp\" axis=\"0\" width=\"2\" color=\"#D04030\"/>"
				+ "<series vid=\"100\" tid=\"temp\" axis=\"0\" width=\"1\" color=\"#3060C0\"/>"
				+ "<series vid=\"1\" tid=\"rh\" axis=\"1\" width=\"1\" color=\"#30A050\"/>"
				+ "</chart_schema>";
		k.rules = BeroKind::rules;
		return k;
	}

	/** Start-up contents of the first test home: "vid|tid=raw|..." sets registers, "@vid|key=text" attributes. */
	static final String[] HOME = {
		"0|device_name=Home",
		"100|name=Living+room|enable=10|zone=0|relays=1|t_norm=21.5|temp_pre=2",
		"101|name=Kitchen|enable=20|zone=0|relays=2|temp_pre=1",
		"102|name=Bedroom|enable=30|zone=1|relays=4|t_lo=18.0|t_norm=20.0|temp_pre=2",
		"1|s=1|temp=20.8|rh=45|bat=90|sig=80|v=1.2",
		"2|s=1|temp=19.6|rh=52|bat=25|sig=60|alarm=16|v=1.2",
		"21|s=1|room_id=0|vpos=40|vtemp=21.0|bat=85|sig=70|v=1.3|vpos_min=5|vpos_range=90",
		"22|s=1|room_id=0|vpos=35|vtemp=20.6|bat=80|sig=90|v=1.3",
		"23|s=1|room_id=1|vpos=0|vtemp=19.2|bat=60|sig=55|v=1.3",
		"24|s=1|room_id=2|vpos=20|vtemp=18.7|bat=70|sig=45|v=1.2|downforce=80",
		"71|s=1|sig=75|v=1.0",
		"@0|name=Home", "@100|name=Living room", "@101|name=Kitchen", "@102|name=Bedroom",
		"@1|name=Living room (T/RH)", "@2|name=Kitchen (T/RH)", "@21|name=Living room (1)", "@22|name=Living room (2)",
		"@23|name=Kitchen", "@24|name=Bedroom", "@71|name=Boiler",
	};

	/** Start-up contents of the second test home (cloud only, not yet paired to an account). */
	static final String[] COTTAGE = {
		"0|device_name=Cottage",
		"100|name=Hall|enable=10|temp_pre=1",
		"21|s=1|room_id=0|vpos=10|vtemp=16.5|bat=95|sig=65|v=1.3",
		"@0|name=Cottage", "@100|name=Hall", "@21|name=Hall",
	};

	/** The rules a bero controller applies: clock, room set point, heating demand, boiler on/off. */
	static void rules(Controller c) {
		c.derive(0, "datetime", Long.toString(System.currentTimeMillis() / 1000));
		boolean anyHeat = false;
		float hyst = c.num(0, "hyst", 0.5f);
		for (int room = 0; room < 20; room++) {
			int vid = 100 + room;
			if (c.num(vid, "enable", 255) >= 255) {
				c.derive(vid, "temp", "nan");
				c.derive(vid, "heat", "0");
				continue;
			}
			int preset = Math.max(0, Math.min(3, (int) c.num(vid, "temp_pre", 2)));
			float set = preset == 0 ? c.num(0, "t_frost", 7f) : c.num(vid, new String[] {"", "t_lo", "t_norm", "t_hi"}[preset], 21f);
			float now = measured(c, room);
			boolean heat = c.num(vid, "heat", 0) == 1;
			if (Float.isNaN(now) || c.num(0, "mode", 0) == 2 || now >= set)
				heat = false;
			else if (now < set - hyst)
				heat = true;
			c.derive(vid, "temp", String.format(Locale.ROOT, "%.1f", set));
			c.derive(vid, "heat", heat ? "1" : "0");
			anyHeat |= heat;
		}
		if (c.num(71, "s", 0) == 1)
			c.derive(71, "pkst", anyHeat ? "1" : "0");
	}

	/** Room temperature: its T/RH sensor when paired, else the mean of its heads, else NaN. */
	private static float measured(Controller c, int room) {
		if (c.num(room + 1, "s", 0) == 1)
			return c.num(room + 1, "temp", Float.NaN);
		float sum = 0;
		int n = 0;
		for (int vid = 21; vid <= 70; vid++) {
			float t = c.num(vid, "vtemp", Float.NaN);
			if (c.num(vid, "s", 0) == 1 && c.num(vid, "room_id", 255) == room && !Float.isNaN(t)) {
				sum += t;
				n++;
			}
		}
		return n == 0 ? Float.NaN : sum / n;
	}

	/** A weekly table register value: 7 days x 48 half-hours, 2 bits each, 84 bytes as lowercase hex. */
	static String weekly(String workday, String weekend) {
		byte[] bytes = new byte[84];
		for (int day = 0; day < 7; day++) {
			String slots = day < 5 ? workday : weekend;
			for (int h = 0; h < 48; h++)
				bytes[day * 12 + h / 4] |= (slots.charAt(h) - '0') << ((h % 4) * 2);
		}
		return hex(bytes);
	}

	/** A thresholds register value: lo/hi ×10 as shorts, two periods, a byte max period, a zero byte (LE hex). */
	static String thresholds(float lo, float hi, int loPeriod, int hiPeriod, int maxPeriod) {
		ByteBuffer bb = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
		bb.putShort((short) (lo * 10)).putShort((short) (hi * 10)).putShort((short) loPeriod).putShort((short) hiPeriod);
		bb.put((byte) maxPeriod).put((byte) 0);
		return hex(bb.array());
	}

	private static String hex(byte[] bytes) {
		StringBuilder b = new StringBuilder();
		for (byte x : bytes)
			b.append(String.format("%02x", x & 0xff));
		return b.toString();
	}
}
