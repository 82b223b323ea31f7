/*
 * Integer layout resource identifiers. All but test are assigned in the static block, so only test
 * is a compile-time constant that Java copies into code using it.
 */
package pl.dorbezo.android.resources;

public final class LayoutIds {
        public static final int chart_dialog;
        public static final int chart_dialog_series_list;
        public static final int colorpicker;
        public static final int colorpicker_layout;
        public static final int test = 2130968717;
        static {
        chart_dialog = 2130968624;
        chart_dialog_series_list = 2130968625;
        colorpicker = 2130968626;
        colorpicker_layout = 2130968627;
    }
}
