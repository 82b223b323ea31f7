/*
 * Integer drawable resource identifiers; colorpicker_sb_bagd is set in the static block, so unlike
 * the others it is no compile-time constant.
 */
package pl.dorbezo.android.resources;

public final class DrawableIds {
        public static final int airbrush_dark = 2130837579;
        public static final int colorpicker_btn_selector = 2130837598;
        public static final int colorpicker_sb_bagd;
        public static final int icon = 2130837700;
        static {
        colorpicker_sb_bagd = 2130837599;
    }
}
