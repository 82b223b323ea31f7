/*
 * Integer view resource identifiers. Six are given inline and are compile-time constants, which
 * Java copies into any code referencing them, so changing one needs those callers recompiled; the
 * rest are blank finals set in the static initializer and read at run time.
 */
package pl.dorbezo.android.resources;

public final class ViewIds {
        public static final int alpha_bar;
        public static final int alpha_label = 2131689676;
        public static final int blue_bar;
        public static final int blue_label = 2131689674;
        public static final int btn_cd_ok;
        public static final int btn_cp_cancel;
        public static final int btn_cp_ok;
        public static final int cancel;
        public static final int cdsl_Check;
        public static final int cdsl_Color;
        public static final int chart_dialog_listView1;
        public static final int colorPicker;
        public static final int color_preview;
        public static final int green_bar;
        public static final int green_label = 2131689672;
        public static final int horizontal = 2131689538;
        public static final int main = 2131689670;
        public static final int ok;
        public static final int red_bar;
        public static final int sb_ColorPicker;
        public static final int vertical = 2131689539;
        static {
        alpha_bar = 2131689677;
        blue_bar = 2131689675;
        btn_cd_ok = 2131689662;
        btn_cp_cancel = 2131689667;
        btn_cp_ok = 2131689668;
        cancel = 2131689678;
        cdsl_Check = 2131689663;
        cdsl_Color = 2131689664;
        chart_dialog_listView1 = 2131689661;
        colorPicker = 2131689665;
        color_preview = 2131689669;
        green_bar = 2131689673;
        ok = 2131689679;
        red_bar = 2131689671;
        sb_ColorPicker = 2131689666;
    }
}
