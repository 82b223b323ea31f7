package pl.dorbezo.android.chart;

/**
 * Plot area fills; None is the ChartStyle default.
 */
public enum PlotGradient {

    None,
    LinearVetical,
    Circle;
}
