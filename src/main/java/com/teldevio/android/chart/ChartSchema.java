/*
 * Holds the editable chart schema that the editor tabs and the chart share, and persists it two
 * ways: as XML text (toXml, fromXml) and as a Parcel (writeToParcel, readFromParcel through
 * SchemaCreator). A field added to SeriesConfig or Axis must be written and read in both, and in
 * the same order for the parcel. Both readers replace the series list but treat axes differently:
 * fromDocument reuses and extends the existing list, while readFromParcel rebuilds it.
 */
package com.teldevio.android.chart;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A chart schema: a name, the series to draw and the settings of the left (0) and right (1) axis.
 * The same XML is stored in the local database and served as "chart_schema" user data:
 * <pre>
 * &lt;chart_schema name="Boiler"&gt;
 *   &lt;series vid="100" tid="temp" color="#FFFF0000" axis="0" width="3"/&gt;
 *   &lt;axis title="°C" color="#FF000000" min="0" max="90"/&gt;
 *   &lt;axis title="%" color="#FF000000"/&gt;
 * &lt;/chart_schema&gt;
 * </pre>
 * The elements are looked up anywhere in the document, so a wrapping root is allowed. A missing
 * min or max leaves that limit automatic; the n-th axis element sets axis n.
 */
public class ChartSchema implements Parcelable {
	/**
	 * Row id in the local database; negative while the schema is not stored there.
	 */
	public long id = -1;
	public String name = "";
	public ArrayList<SeriesConfig> params = new ArrayList<SeriesConfig>();
	public ArrayList<Axis> axes = new ArrayList<Axis>();

	/**
	 * Android uses this creator to read a ChartSchema back from a parcel.
	 */
	public static final Parcelable.Creator CREATOR = new SchemaCreator();

	/**
	 * Starts with the left and right axes, so a new schema has settings for both before any XML is
	 * read.
	 */
	public ChartSchema() {
		axes.add(new Axis());
		axes.add(new Axis());
	}

	/**
	 * Returns the series of register tid on device deviceId, or null when it is not charted.
	 */
	public SeriesConfig findParam(int deviceId, String tid) {
		// Linear scan; if a register was added twice, the first match wins.
		for (SeriesConfig param : params)
			if (param.deviceId == deviceId && param.name.equals(tid))
				return param;
		return null;
	}

	/**
	 * Any XML failure is wrapped in a RuntimeException, so callers handle no checked exception.
	 */
	public String toXml() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("chart_schema");
			root.setAttribute("name", name);
			doc.appendChild(root);
			for (SeriesConfig param : params) {
				Element series = doc.createElement("series");
				series.setAttribute("vid", "" + param.deviceId);
				series.setAttribute("tid", param.name);
				// Colours are written as #AARRGGBB, for example 0xFFFF0000 gives "#FFFF0000",
				// which Color.parseColor reads back.
				series.setAttribute("color", colorText(param.color));
				series.setAttribute("axis", "" + param.axis);
				series.setAttribute("width", "" + param.width);
				root.appendChild(series);
			}
			for (Axis axis : axes) {
				Element element = doc.createElement("axis");
				element.setAttribute("title", axis.title);
				element.setAttribute("color", colorText(axis.color));
				// Automatic limits are left out rather than written, and fromDocument reads a
				// missing attribute back as NaN.
				if (!Double.isNaN(axis.minScale))
					element.setAttribute("min", "" + axis.minScale);
				if (!Double.isNaN(axis.maxScale))
					element.setAttribute("max", "" + axis.maxScale);
				root.appendChild(element);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// With no declaration, the text starts directly with the chart_schema element.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void fromXml(String xml) throws Exception {
		// Parse errors propagate to the caller, and so do the number and colour errors that
		// fromDocument throws.
		fromDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))));
	}

	/**
	 * Replaces name, series and axis settings with those of the document; id is kept.
	 */
	public void fromDocument(Document doc) {
		NodeList schemas = doc.getElementsByTagName("chart_schema");
		// Without a chart_schema element the old name is kept.
		if (schemas.getLength() > 0)
			name = ((Element) schemas.item(0)).getAttribute("name");

		params.clear();
		NodeList series = doc.getElementsByTagName("series");
		for (int i = 0; i < series.getLength(); i++) {
			Element element = (Element) series.item(i);
			SeriesConfig param = new SeriesConfig();
			// vid is required: a missing attribute gives "" and parseInt throws.
			param.deviceId = Integer.parseInt(element.getAttribute("vid"));
			param.name = element.getAttribute("tid");
			// Missing optional attributes leave SeriesConfig's default values.
			if (element.hasAttribute("color"))
				param.color = Color.parseColor(element.getAttribute("color"));
			if (element.hasAttribute("axis"))
				param.axis = Integer.parseInt(element.getAttribute("axis"));
			if (element.hasAttribute("width"))
				param.width = Integer.parseInt(element.getAttribute("width"));
			params.add(param);
		}

		NodeList elements = doc.getElementsByTagName("axis");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			// Axes beyond the two built in are added as needed; axes the document doesn't mention
			// keep their earlier settings.
			if (i >= axes.size())
				axes.add(new Axis());
			Axis axis = axes.get(i);
			axis.title = element.getAttribute("title");
			if (element.hasAttribute("color"))
				axis.color = Color.parseColor(element.getAttribute("color"));
			axis.minScale = element.hasAttribute("min") ? Double.parseDouble(element.getAttribute("min")) : Double.NaN;
			axis.maxScale = element.hasAttribute("max") ? Double.parseDouble(element.getAttribute("max")) : Double.NaN;
		}
	}

	private static String colorText(int color) {
		// %08X prints the int as eight unsigned hex digits, so 0xff000000 becomes "FF000000".
		return String.format("#%08X", color);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is fixed: readFromParcel reads id, name, the series count, five values per series
		// and then the axis list.
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeInt(params.size());
		for (SeriesConfig param : params) {
			dest.writeInt(param.deviceId);
			dest.writeString(param.name);
			dest.writeInt(param.color);
			dest.writeInt(param.axis);
			dest.writeInt(param.width);
		}
		// Each axis goes through its own writeToParcel and is read back with Axis.CREATOR.
		dest.writeTypedList(axes);
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them.
	 */
	void readFromParcel(Parcel source) {
		id = source.readLong();
		name = source.readString();
		params.clear();
		int count = source.readInt();
		for (int i = 0; i < count; i++) {
			SeriesConfig param = new SeriesConfig();
			param.deviceId = source.readInt();
			param.name = source.readString();
			param.color = source.readInt();
			param.axis = source.readInt();
			param.width = source.readInt();
			params.add(param);
		}
		// Drops the two default axes from the constructor, so the parcel's list replaces them.
		axes.clear();
		source.readTypedList(axes, Axis.CREATOR);
	}

	/**
	 * Settings of one vertical axis: title, label colour and fixed limits (NaN = automatic).
	 */
	public static class Axis implements Parcelable {
		public String title = "";
		/**
		 * Opaque black as ARGB.
		 */
		public int color = 0xff000000;
		public double minScale = Double.NaN;
		public double maxScale = Double.NaN;

		public static final Parcelable.Creator CREATOR = new AxisCreator();

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(title);
			dest.writeInt(color);
			// NaN limits are written as doubles too, so automatic limits survive the parcel.
			dest.writeDouble(minScale);
			dest.writeDouble(maxScale);
		}
	}
}
