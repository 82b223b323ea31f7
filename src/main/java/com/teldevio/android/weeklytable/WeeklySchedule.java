/*
 * Holds a week of 7 days by 48 half-hour slots, each a small integer value, and converts it to and
 * from an 84-byte hex string that packs four 2-bit values per byte. A slot is addressed either by
 * day and slot or by a week index from 0 to 335 that wraps, and currentSlotIndex maps the device
 * clock onto that index with Monday first. findNextChange combines the two to scan forward from
 * now for the first slot whose value differs.
 */
package com.teldevio.android.weeklytable;

import com.teldevio.android.api.Register;
import com.teldevio.android.helpers.EncodingUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class WeeklySchedule {

    /**
     * Indexed [day][slot]; setRow swaps in the caller's array and getRow hands the row out
     * directly, so callers share it with this object.
     */
    private int cells[][];

    public WeeklySchedule() {
        this.cells = new int[7][48];
    }

    /**
     * Pobiera następną zmianę stanu po aktualnym slocie tabeli.
     *
     * @return zmiana stanu lub null, gdy cały tydzień ma ten sam stan
     */
    public TableCell findNextChange() {
        int currentIdx = currentSlotIndex();
        TableCell nextChange;
        TableCell c1 = getCellByIndex(currentIdx);
        // Checks the next 336 slots, a full week, wrapping past Sunday back to the current slot
        // itself; at Sunday 23:30 (index 335) the first slot checked is index 336, which wraps to
        // Monday 00:00.
        for (int i = 0; i < 336; i++) {
            nextChange = getCellByIndex(currentIdx + 1 + i);
            if (c1.value != nextChange.value) {
                return nextChange;
            }
        }
        return null;
    }

    public TableCell getCell(int day, int hour) {
        TableCell ret = new TableCell();
        ret.day = day;
        ret.hour = hour;
        ret.value = this.cells[day][hour];
        return ret;
    }

    public void setCell(int day, int hour, int value) {
        this.cells[day][hour] = value;
    }

    public void setRow(int day, int[] values) {
        this.cells[day] = values;
    }

    public void loadFromRegister(Register reg) {
        parseData(reg.getRawValue());
    }

    public void parseData(String data) {
        // 84 bajty: 7 dni po 12 bajtów, w każdym bajcie 4 sloty po 2 bity
        byte[] counters = EncodingUtils.hexToBytes(data);
        // Any other length logs an error and leaves the current cells unchanged.
        if (counters.length != 84) {
            android.util.Log.e("", "Brak danych ["+ counters.length + "] w rejestrze.");
            return;
        }

        for (int day = 0; day < 7; day++) {

            for (int hour = 0; hour < 48; hour++) {
                // Slot h lives in byte day*12 + h/4 at bit offset (h%4)*2, lowest bits first; day
                // 1 slot 6 reads bits 4 and 5 of byte 13. The shift binds tighter than the mask,
                // so the byte's sign extension never reaches the two bits kept.
                int v = counters[day*12 + hour/4] >> ((hour % 4)*2) & 0x3;
                setCell(day, hour, v);
            }
        }

    }

    public int[] getRow(int day) {
        return this.cells[day];
    }

    public int currentSlotIndex() {
        int dayOffset = 0;
        Calendar c = new GregorianCalendar(TimeZone.getDefault());
        c.setTimeZone(TimeZone.getDefault());

        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY: dayOffset = 0; break;
            case Calendar.TUESDAY: dayOffset = 48; break;
            case Calendar.WEDNESDAY: dayOffset = 96; break;
            case Calendar.THURSDAY: dayOffset = 144; break;
            case Calendar.FRIDAY: dayOffset = 192; break;
            case Calendar.SATURDAY: dayOffset = 240; break;
            case Calendar.SUNDAY: dayOffset = 288; break;

        }
        // Example: Tuesday 14:45 gives 48 + 28 + 1 = 77.
        return dayOffset + c.get(Calendar.HOUR_OF_DAY) * 2 + (c.get(Calendar.MINUTE) >= 30 ? 1 : 0);
    }

    /**
     * @param idx indeks półgodzinnego slotu w tygodniu, np. 2*48+2 => środa godz. 01:00
     * @return komórka tabeli
     */
    public TableCell getCellByIndex(int idx) {
        // Wrapping lets findNextChange pass indices up to 671; index 400 becomes 64, that is day
        // 1, slot 16.
        idx %= 336;
        TableCell ret = new TableCell();
        ret.day = idx / 48;
        ret.hour = idx % 48;
        ret.value = this.cells[idx / 48][idx % 48];
        return ret;
    }

    /**
     * Zamienia na strukturę zapisywaną w rejestrze.
     */
    public String encodeData() {
        byte[] data = new byte[84];

        for (int day = 0; day < 7; day++) {
            for (int hour = 0; hour < 48; hour++) {
                // ORs each value into its bit pair of a zeroed buffer, the inverse of parseData;
                // values are expected to be 0 to 3, since each slot has only two bits.
                data[day*12 + hour/4] |= getCell(day, hour).value << ((hour % 4)*2);
            }
        }
        return EncodingUtils.bytesToHex(data);
    }

}
