/*
 * Styleable tables in the Android R.styleable layout: each array lists attribute identifiers, and
 * each Name_attr integer indexes the array of that name, so VenProgressBar_type 1 picks its second
 * entry.
 */
package pl.dorbezo.android.resources;

public final class StyleableIds {
    public static final int VenChart_autoSaveInstance = 0;
    public static final int[] VenChart = new int[]{ 2130772262 };
    public static final int VenGaugeMaterialDesign_IndicatorColor = 0;
    public static final int[] VenGaugeMaterialDesign = new int[]{ 2130772263 };
    public static final int VenProgressBar_fillcolor = 0;
    public static final int VenProgressBar_type = 1;
    public static final int[] VenProgressBar = new int[]{ 2130772264, 2130772265 };
}
