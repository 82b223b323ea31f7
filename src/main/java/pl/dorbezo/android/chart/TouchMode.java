/*
 * Touch handling options: disabled, single touch, multi-touch or scroll.
 */
package pl.dorbezo.android.chart;

public enum TouchMode {

    Disable,
    SingleTouch,
    MultiTouch,
    Scroll;
}
