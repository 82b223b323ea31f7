// Stand-in tables for the controller kinds whose device pages are not the room-heating ones:
// a boiler controller "eCoal" (tile dashboard), a solar/hot-water controller "bero_lts" (LTS,
// solar diagram and solar info pages) and a radio sensor hub "frog_hub" (sensor grid). Each table
// holds the registers those pages read from vid 0 (or from the hub's sensor slots), with values
// that give every tile, box, button and card something to show, and the few rules the
// controller applies. Same shape as BeroKind.
//
//   account    pages/pages owns the three (relay only, none on the LAN):
//   ECOAL_SN   "eCoal"    mid 1301, name "Boiler room"
//   LTS_SN     "bero_lts" mid 1302, name "Solar"
//   FROG_SN    "frog_hub" mid 1303, name "Cold store"
package stubhost;

import java.util.ArrayList;
import java.util.List;

public final class PageKinds {
	public static final String LOGIN = "pages", PASSWORD = "pages";
	public static final String ECOAL_SN = "EC0A1B2C3D4E5F60718293A4B5C6D7E8";
	public static final String LTS_SN = "1750A1B2C3D4E5F60718293A4B5C6D7E";
	public static final String FROG_SN = "F0961B2C3D4E5F60718293A4B5C6D7E8";

	private PageKinds() {
	}

	/** base followed by the three page controllers. */
	static List<Controller> plus(List<Controller> base) {
		List<Controller> all = new ArrayList<>(base);
		all.add(new Controller(eCoal(), ECOAL_SN, "00:1E:C0:4B:00:01", "EC1B2C3D4E5F6G7H8J9K", 1301, false, ECOAL));
		all.add(new Controller(beroLts(), LTS_SN, "00:1E:C0:4B:00:02", "LT1B2C3D4E5F6G7H8J9K", 1302, false, LTS));
		all.add(new Controller(frogHub(), FROG_SN, "00:1E:C0:4B:00:03", "FR1B2C3D4E5F6G7H8J9K", 1303, false, FROGS));
		return List.copyOf(all);
	}

	/** The account that owns the three page controllers. */
	static void link(MainServer main) {
		MainServer.Account a = main.addAccount(LOGIN, PASSWORD);
		a.link(ECOAL_SN, 4, "Boiler room");
		a.link(LTS_SN, 4, "Solar");
		a.link(FROG_SN, 4, "Cold store");
	}

	/** Hot water on/off by half-hour (0 off, 1 on): mornings and evenings on working days, longer at weekends. */
	static final String DHW_WORKDAY = "0".repeat(11) + "1".repeat(4) + "0".repeat(21) + "1".repeat(8) + "0".repeat(4);
	static final String DHW_WEEKEND = "0".repeat(14) + "1".repeat(30) + "0".repeat(4);

	// ---- boiler controller (tiles) ----

	static Kind eCoal() {
		Kind k = new Kind("eCoal", "Boiler controller", "3.5.0.0");
		k.vdevs(0, 0, "ECOAL", "ecoal", null, "Boiler controller");

		Kind.DevType t = k.devType("ECOAL");
		t.reg("device_name", "text", "wwr-", "Boiler").name("Controller name", "Nazwa sterownika");
		t.reg("tryb_auto", "enum", "wwr-", "1").name("Operating mode", "Tryb pracy")
				.val("0", "Manual", "Ręczny").val("1", "Automatic", "Automatyczny");
		out(t, "out_pod", "Feeder", "Podajnik");
		out(t, "out_dm", "Blower", "Dmuchawa");
		out(t, "out_pomp1", "CH pump", "Pompa CO");
		out(t, "out_pomp2", "Floor pump", "Pompa podłogowa");
		out(t, "out_cwu", "DHW pump", "Pompa CWU");
		out(t, "out_miesz", "Mixer pump", "Pompa mieszacza");
		t.reg("out_zaw4d", "enum", "rrr-", "0").name("Mixing valve", "Zawór czterodrogowy")
				.val("0", "Stopped", "Stop").val("1", "Opening", "Otwieranie").val("2", "Closing", "Zamykanie");
		out(t, "out_aux", "Aux output", "Wyjście dodatkowe");
		t.reg("pod_run_time_str", "text", "rrr-", "").name("Feeder run time", "Czas pracy podajnika");
		t.reg("zima_lato_state", "enum", "wwr-", "0").name("Season", "Sezon")
				.val("0", "Winter", "Zima").val("1", "Summer", "Lato");
		t.reg("act_dm_speed", "float", "rrr-", "0").name("Blower speed", "Obroty dmuchawy").unit("%").format("0").range("0", "100", "1", "0").chart();
		temp(t, "tkot_value", "Boiler temperature", "Temperatura kotła");
		t.reg("kot_tact", "enum", "rrr-", "0").name("Boiler state", "Stan kotła")
				.val("0", "Off", "Wyłączony").val("1", "Firing up", "Rozpalanie").val("2", "Working", "Praca")
				.val("3", "Banking", "Podtrzymanie").val("4", "Extinguishing", "Wygaszanie");
		temp(t, "tcwu_value", "Hot water temperature", "Temperatura CWU");
		t.reg("cwu_tact", "enum", "rrr-", "0").name("Hot water state", "Stan CWU")
				.val("0", "Idle", "Oczekiwanie").val("1", "Heating", "Grzanie").val("2", "Ready", "Nagrzana");
		t.reg("fuel_level", "float", "rrr-", "0").name("Fuel level", "Poziom paliwa").unit("%").format("0").range("0", "100", "1", "0").chart();
		t.reg("next_fuel_time", "text", "rrr-", "").name("Refuel in", "Uzupełnienie paliwa za");
		temp(t, "tpow_value", "Return temperature", "Temperatura powrotu");
		temp(t, "tpod_value", "Feeder temperature", "Temperatura podajnika");
		temp(t, "twew_value", "Indoor temperature", "Temperatura wewnętrzna");
		temp(t, "tzew_value", "Outdoor temperature", "Temperatura zewnętrzna");
		temp(t, "tzew_act", "Outdoor temperature (now)", "Temperatura zewnętrzna (bieżąca)");
		temp(t, "t1_value", "Mixer temperature", "Temperatura mieszacza");
		temp(t, "t2_value", "Floor temperature", "Temperatura podłogówki");
		temp(t, "tsp_value", "Flue gas temperature", "Temperatura spalin");
		t.reg("tkot_zad", "float", "wwr-", "65").name("Boiler set point", "Temperatura zadana kotła").unit("°C").format("0").range("45", "85", "1", "65");
		t.reg("tcwu_zad", "float", "wwr-", "50").name("Hot water set point", "Temperatura zadana CWU").unit("°C").format("0").range("30", "65", "1", "50");
		t.reg("fw", "text", "rrr-", k.softwareVersion).name("Firmware version", "Wersja oprogramowania");

		k.paramsCfg = "<params>"
				+ "<item name.en=\"Boiler\" name.pl=\"Kocioł\">"
				+ "<panel name.en=\"Operation\" name.pl=\"Praca\"><reg vid=\"0\" tid=\"tryb_auto\"/><reg vid=\"0\" tid=\"zima_lato_state\"/></panel>"
				+ "<panel name.en=\"Set points\" name.pl=\"Nastawy\"><reg vid=\"0\" tid=\"tkot_zad\"/><reg vid=\"0\" tid=\"tcwu_zad\"/></panel>"
				+ "</item>"
				+ "<item name.en=\"Info\" name.pl=\"Informacje\">"
				+ "<panel name.en=\"Controller\" name.pl=\"Sterownik\"><reg vid=\"0\" tid=\"device_name\" readonly=\"true\"/>"
				+ "<reg vid=\"0\" tid=\"fw\" readonly=\"true\"/></panel>"
				+ "</item></params>";
		k.rules = PageKinds::eCoalRules;
		return k;
	}

	/** Start-up contents of the boiler controller: firing, feeder on, CH and DHW pumps on. */
	static final String[] ECOAL = {
		"0|device_name=Boiler+room|tryb_auto=1|zima_lato_state=0",
		"0|out_pod=1|out_dm=1|out_pomp1=1|out_pomp2=0|out_cwu=1|out_miesz=0|out_zaw4d=1|out_aux=0",
		"0|pod_run_time_str=1234+h|act_dm_speed=45|fuel_level=70|next_fuel_time=3+days",
		"0|tkot_value=62.5|kot_tact=2|tcwu_value=48.0|cwu_tact=1|tpow_value=48.2|tpod_value=35.0|twew_value=21.5",
		"0|tzew_value=4.5|tzew_act=4.3|t1_value=40.1|t2_value=38.7|tsp_value=160.0",
		"@0|name=Boiler room",
	};

	/** Boiler rules: the blower and feeder run only while the boiler works in automatic mode. */
	static void eCoalRules(Controller c) {
		boolean working = c.num(0, "tryb_auto", 1) == 1 && c.num(0, "kot_tact", 0) == 2;
		if (!working) {
			c.derive(0, "out_dm", "0");
			c.derive(0, "out_pod", "0");
			c.derive(0, "act_dm_speed", "0");
		}
	}

	private static void out(Kind.DevType t, String tid, String en, String pl) {
		t.reg(tid, "enum", "rrr-", "0").name(en, pl).val("0", "Off", "Wył.").val("1", "On", "Wł.");
	}

	private static void temp(Kind.DevType t, String tid, String en, String pl) {
		t.reg(tid, "float", "rrr-", "nan").name(en, pl).unit("°C").format("0.0").chart();
	}

	// ---- solar / hot-water controller (LTS, solar diagram, solar info) ----

	static Kind beroLts() {
		Kind k = new Kind("bero_lts", "Solar controller", "4.1.0.0");
		k.vdevs(0, 0, "LTS", "lts", null, "Solar controller");

		Kind.DevType t = k.devType("LTS");
		t.reg("device_name", "text", "wwr-", "Solar").name("Controller name", "Nazwa sterownika");
		t.reg("p0_mode", "enum", "www-", "1").name("Mode", "Tryb")
				.val("0", "Off", "Wyłączony").val("1", "Automatic", "Automatyczny").val("2", "Holiday", "Urlop");
		t.reg("p1_hotwater", "enum", "www-", "2").name("Hot water", "Ciepła woda")
				.val("0", "Off", "Wyłączona").val("1", "On", "Włączona").val("2", "Timer", "Według harmonogramu");
		t.reg("p1_weeklytable", "weeklytable", "www-", BeroKind.weekly(DHW_WORKDAY, DHW_WEEKEND)).name("Hot water schedule", "Harmonogram ciepłej wody");
		// Enum key "4" is the timer setting: the solar page shows the weekly table button for it.
		t.reg("hotwater", "enum", "www-", "2").name("Hot water", "Ciepła woda")
				.val("0", "Off", "Wył.").val("1", "On", "Wł.").val("2", "Solar only", "Tylko solar").val("4", "Timer", "Harmonogram");
		t.reg("heating", "enum", "www-", "1").name("Heating", "Ogrzewanie")
				.val("0", "Off", "Wył.").val("1", "On", "Wł.").val("2", "Solar only", "Tylko solar");
		t.reg("immersion", "enum", "www-", "0").name("Immersion heater", "Grzałka")
				.val("0", "Off", "Wył.").val("1", "On", "Wł.").val("4", "Timer", "Harmonogram");
		t.reg("aux", "enum", "www-", "0").name("Aux", "Wyjście dodatkowe")
				.val("0", "Off", "Wył.").val("1", "On", "Wł.").val("4", "Timer", "Harmonogram");
		t.reg("p14_weeklytable", "weeklytable", "www-", BeroKind.weekly("0".repeat(48), "0".repeat(48))).name("Immersion schedule", "Harmonogram grzałki");
		t.reg("p13_weeklytable", "weeklytable", "www-", BeroKind.weekly("0".repeat(48), "0".repeat(48))).name("Aux schedule", "Harmonogram wyjścia dodatkowego");
		String[][] inputs = {
			{"ai1_value", "Collector", "Kolektor"}, {"ai2_value", "Collector return", "Powrót kolektora"},
			{"ai3_value", "Tank bottom", "Zasobnik dół"}, {"ai4_value", "Tank middle", "Zasobnik środek"},
			{"ai5_value", "Tank top", "Zasobnik góra"}, {"ai6_value", "Buffer", "Bufor"},
			{"ai7_value", "Outdoor", "Zewnętrzna"}, {"ai8_value", "Pool", "Basen"},
		};
		for (String[] in : inputs)
			t.reg(in[0], "float", "rrr-", "nan").name(in[1] + " temperature", "Temperatura: " + in[2]).unit("°C").format("0.0").chart();
		String[][] outputs = {
			{"out1_value", "Solar pump", "Pompa solarna"}, {"out2_value", "Buffer pump", "Pompa bufora"},
			{"out3_value", "Heating pump", "Pompa ogrzewania"}, {"out4_value", "Immersion heater", "Grzałka"},
			{"out5_value", "Circulation pump", "Pompa cyrkulacji"}, {"out6_value", "Pool pump", "Pompa basenu"},
			{"out12_value", "Aux output", "Wyjście dodatkowe"},
		};
		for (String[] out : outputs)
			t.reg(out[0], "float", "rrr-", "0").name(out[1], out[2]).unit("%").format("0").chart();
		t.reg("fw", "text", "rrr-", k.softwareVersion).name("Firmware version", "Wersja oprogramowania");

		k.paramsCfg = "<params>"
				+ "<item name.en=\"Solar\" name.pl=\"Solar\">"
				+ "<panel name.en=\"Operation\" name.pl=\"Praca\"><reg vid=\"0\" tid=\"p0_mode\"/><reg vid=\"0\" tid=\"p1_hotwater\"/>"
				+ "<reg vid=\"0\" tid=\"p1_weeklytable\"/></panel>"
				+ "</item>"
				+ "<item name.en=\"Info\" name.pl=\"Informacje\">"
				+ "<panel name.en=\"Controller\" name.pl=\"Sterownik\"><reg vid=\"0\" tid=\"device_name\" readonly=\"true\"/>"
				+ "<reg vid=\"0\" tid=\"fw\" readonly=\"true\"/></panel>"
				+ "</item></params>";
		k.rules = PageKinds::ltsRules;
		return k;
	}

	/** Start-up contents of the solar controller: a sunny afternoon, solar pump running. */
	static final String[] LTS = {
		"0|device_name=Solar|p0_mode=1|p1_hotwater=2|hotwater=2|heating=1|immersion=0|aux=0",
		"0|ai1_value=72.4|ai2_value=45.0|ai3_value=38.6|ai4_value=47.3|ai5_value=55.1|ai6_value=41.8|ai7_value=18.0|ai8_value=26.5",
		"0|out1_value=80|out2_value=0|out3_value=100|out4_value=0|out5_value=0|out6_value=50|out12_value=0",
		"@0|name=Solar",
	};

	/** Solar rules: mode Off stops every output; the solar pump runs while the collector is 6 K over the tank bottom. */
	static void ltsRules(Controller c) {
		if (c.num(0, "p0_mode", 1) == 0) {
			for (String tid : new String[] {"out1_value", "out2_value", "out3_value", "out4_value", "out5_value", "out6_value", "out12_value"})
				c.derive(0, tid, "0");
			return;
		}
		if (c.num(0, "ai1_value", 0) - c.num(0, "ai3_value", 0) < 6)
			c.derive(0, "out1_value", "0");
		c.derive(0, "out4_value", c.num(0, "immersion", 0) == 1 ? "100" : "0");
	}

	// ---- radio sensor hub (frog list) ----

	static final int FROG_SLOTS = 16;

	static Kind frogHub() {
		Kind k = new Kind("frog_hub", "Sensor hub", "2.0.0.0");
		k.vdevs(0, 0, "HUB", "frog_hub", null, "Hub");
		k.vdevs(1, FROG_SLOTS, "FROG", "frog", "FR1", "Sensor");

		Kind.DevType t = k.devType("HUB");
		t.reg("device_name", "text", "wwr-", "Hub").name("Hub name", "Nazwa koncentratora");
		t.reg("fw", "text", "rrr-", k.softwareVersion).name("Firmware version", "Wersja oprogramowania");

		t = k.devType("FROG");
		t.reg("s", "enum", "rrr-", "0").name("State", "Stan").val("0", "Not paired", "Niesparowany").val("1", "Active", "Aktywny");
		t.reg("sn", "text", "rrr-", "").name("Serial number", "Numer seryjny");
		t.reg("t", "unixtime", "rrr-", "0").name("Last reading", "Ostatni odczyt");
		t.reg("temp", "float", "rrr-", "nan").name("Temperature", "Temperatura").unit("°C").format("0.0").chart();
		t.reg("bat", "float", "rrr-", "0").name("Battery", "Bateria").unit("%").format("0");
		t.reg("sig", "float", "rrr-", "0").name("Signal", "Sygnał").unit("%").format("0");
		t.reg("alarm", "alarm", "rrr-", "0").name("Alarms", "Alarmy")
				.val("1", "No radio contact", "Brak łączności").val("2", "Low battery", "Niski stan baterii")
				.val("4", "Temperature too low", "Za niska temperatura").val("8", "Temperature too high", "Za wysoka temperatura");
		t.reg("thres", "thresholds", "www-", NO_LIMITS).name("Alarm thresholds", "Progi alarmowe");

		k.bondValues.put("FR1", "s=1|temp=20.0|bat=100|sig=80|alarm=0");
		k.rules = PageKinds::frogRules;
		return k;
	}

	/** A thresholds value with both limits off (0x8888) and no periods. */
	static final String NO_LIMITS = "88888888000000000000";

	/** Start-up contents of the sensor hub: three active sensors (one with thresholds and a low battery), one free slot between them. */
	static final String[] FROGS = {
		"0|device_name=Cold+store",
		"1|s=1|sn=F1000001|temp=4.2|bat=95|sig=80|thres=" + BeroKind.thresholds(2f, 8f, 5, 5, 30),
		"2|s=1|sn=F1000002|temp=-18.5|bat=15|sig=60|alarm=2|thres=" + BeroKind.thresholds(-25f, -15f, 10, 10, 60),
		"4|s=1|sn=F1000004|temp=21.3|bat=70|sig=45",
		"@0|name=Cold store", "@1|name=Fridge", "@2|name=Freezer", "@4|name=Office",
	};

	/** Hub rules: each active sensor's reading time, and its low/high alarms from its thresholds. */
	static void frogRules(Controller c) {
		for (int vid = 1; vid <= FROG_SLOTS; vid++) {
			if (c.num(vid, "s", 0) != 1)
				continue;
			if (c.num(vid, "t", 0) == 0)
				c.derive(vid, "t", Long.toString(System.currentTimeMillis() / 1000));
			float temp = c.num(vid, "temp", Float.NaN);
			// the newest kept value: register() would apply these rules again
			float[] limits = limits(c.valueAt(vid, "thres", Long.MAX_VALUE));
			int flags = (int) c.num(vid, "alarm", 0) & ~12;
			if (!Float.isNaN(temp) && !Float.isNaN(limits[0]) && temp < limits[0])
				flags |= 4;
			if (!Float.isNaN(temp) && !Float.isNaN(limits[1]) && temp > limits[1])
				flags |= 8;
			c.derive(vid, "alarm", Integer.toString(flags));
		}
	}

	/** {low, high} of a thresholds value (NaN = off or unreadable). */
	static float[] limits(String hex) {
		float[] r = {Float.NaN, Float.NaN};
		if (hex == null || !hex.matches("[0-9a-fA-F]{20}"))
			return r;
		for (int i = 0; i < 2; i++) {
			int v = Integer.parseInt(hex.substring(i * 4 + 2, i * 4 + 4) + hex.substring(i * 4, i * 4 + 2), 16);
			if (v != 0x8888)
				r[i] = (short) v / 10f;
		}
		return r;
	}
}
