package pl.dorbezo.android.chart;

/**
 * Legend layouts; None is the ChartStyle default.
 */
public enum LegendType {

    None,
    LinearVetical,
    Circle;
}
