/*
 * Holds one value box for the diagram: its centre in percent of the image width and height, and
 * the register key whose value it shows.
 */
package com.teldevio.android.solar;

class DiagramLabel {
	final SolarDiagramView diagram;
	public float x, y;
	public String key;

	public DiagramLabel(SolarDiagramView diagram, float x, float y, String k) {
		this.diagram = diagram;
		this.x = x;
		this.y = y;
		this.key = k;
	}
};
