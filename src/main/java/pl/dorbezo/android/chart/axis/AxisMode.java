/*
 * Declares three named axis modes: Auto, Manual and HalfAuto.
 */
package pl.dorbezo.android.chart.axis;

public enum AxisMode { Auto, Manual, HalfAuto }
