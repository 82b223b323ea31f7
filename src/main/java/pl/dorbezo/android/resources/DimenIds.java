/*
 * Integer dimension resource identifiers; ChartStyle reads ChartDefaultTextSize through
 * getDimension for its text sizes.
 */
package pl.dorbezo.android.resources;

public final class DimenIds {
        public static final int ChartDefaultTextSize;
        public static final int ChartToolTipTextSize;
        public static final int VenGaugePadding = 2131296286;
        static {
        ChartDefaultTextSize = 2131296261;
        ChartToolTipTextSize = 2131296262;
    }
}
