/*
 * Interaction states for a chart; LongClickTask sets LongClick.
 */
package pl.dorbezo.android.chart;

enum InteractionMode {

    None,
    Zoom,
    Move,
    LabelClick,
    LongClick,
    AxisBottomClick,
    AxisLeftClick;
}
