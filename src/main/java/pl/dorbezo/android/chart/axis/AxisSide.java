/*
 * Names the sides an axis can sit on; LeftRight means both left and right.
 */
package pl.dorbezo.android.chart.axis;

public enum AxisSide { Left, Right, LeftRight, Top, Bottom }
