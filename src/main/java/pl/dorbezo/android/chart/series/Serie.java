/*
 * Base for chart series. It stores XY points in an untyped list, keeps their min and max x and y
 * current, and supplies smoothing, nearest-point lookup, trimming and Parcel round-tripping to
 * subclasses. addPoint widens the cached bounds point by point, removePointsBefore rebuilds them
 * with recalcBounds, and clear resets them to NaN. Subclasses supply getType, whose value is
 * written first to the Parcel, and draw, which reaches the axes through chart and the two axis
 * indices. For that reason setChart must be called before drawing.
 */
package pl.dorbezo.android.chart.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

import pl.dorbezo.android.chart.VenChart;

public abstract class Serie implements Parcelable {
	
	abstract public int  getType();
	
	public static final Parcelable.Creator CREATOR = new SerieCreator();
	
	protected VenChart chart = null;
	/**
	 * All four bounds are NaN while the series has no points.
	 */
	private double minX = Double.NaN;
	private double maxX = Double.NaN;
	private double minY = Double.NaN;
	private double maxY = Double.NaN;
	/**
	 * Raw list of XY objects; every accessor casts on read.
	 */
	private ArrayList points = new ArrayList();
	
	public String 	name = "";
	public String 	subtitle = "";
	public int 		color = Color.WHITE;
	public boolean enabled = true;
	public RectF bounds = new RectF();
	public boolean showLabels = true;
	private int smoothingWindow = 1;
	/**
	 * Weight multiplier applied per step of distance in getSmoothedValue.
	 */
	private double smoothingDecay = 0.9d;
	private Object tag;
	
	public int verticalAxisIndex = 0;
	public int horizontalAxisIndex = 0;

	/**
	 * Linear scan. On equal distances the earlier point wins, and an empty series returns null.
	 */
	public XY findNearest(double x) {
		int n = -1;
		double min = Double.MAX_VALUE;
		
		for(int idx = 0; idx < points.size(); idx++){
			if(Math.abs(((XY) points.get(idx)).xValue - x) < min){
				min = Math.abs(((XY) points.get(idx)).xValue - x);
				n = idx;
			}
		}
		if(n >= 0)
			return ((XY) points.get(n));

		return null;
	}
	
	/**
	 * Full rescan, used after removals because incremental bounds can only widen.
	 */
	private void recalcBounds(){
		if(points.size() > 0){
			minX = ((XY) points.get(0)).xValue;
			maxX = ((XY) points.get(0)).xValue;
			minY = ((XY) points.get(0)).yValue;
			maxY = ((XY) points.get(0)).yValue;
			
			for(int idx = 0; idx < points.size(); idx++){
				minX = Math.min(minX, ((XY) points.get(idx)).xValue);
				maxX = Math.max(maxX, ((XY) points.get(idx)).xValue);
				minY = Math.min(minY, ((XY) points.get(idx)).yValue);
				maxY = Math.max(maxY, ((XY) points.get(idx)).yValue);
			}
			
		} else {
			minX = Double.NaN;
			maxX = Double.NaN;
			minY = Double.NaN;
			maxY = Double.NaN;
		}
	}
	
	/**
	 * Clamps to 0..50; values 0 and 1 both turn smoothing off in getSmoothedValue.
	 */
	public void setSmoothingWindow(int points) {
		if(points < 0) points = 0;
		if(points > 50) points = 50;
		
		this.smoothingWindow = points;
	}
	
	private void addPoint(double x, double y, boolean hasColor, int color, String label){
		// A point with a NaN y is dropped entirely and never enters the list or the bounds.
		if(Double.isNaN(y)) return;
		
		// The first point seeds all four bounds; later points only widen them.
		if(points.size() == 0){
			minX = x;
			maxX = x;
			if(!Double.isNaN(y)){
				minY = y;
				maxY = y;
			}
		} else {
			maxX = Math.max(maxX, x);
			minX = Math.min(minX, x);
				
			if(!Double.isNaN(y)){
				maxY = Math.max(maxY, y);
				minY = Math.min(minY, y);
			}
		}
		
		XY p;

		if(hasColor){
			p = new XY(x, y, color);
		} else {
			p = new XY(x, y);
		}
		
		p.label = label;
		points.add(p);
	}
	public  void setTag(Object tag){ this.tag = tag; }
	
	public void setChart(VenChart chart){ this.chart = chart; }
	
	public String getTitle(){
		if(this.subtitle.equals("")){
			return(this.name);
		}
		
		return(this.name + " " + this.subtitle);
	}
	
	public XY getPoint(int index){
		return((XY) this.points.get(index));
	}

	public void removePointsBefore(double cutoff){
		// Walks backwards so a removal does not shift indices still to be visited. A point exactly
		// at cutoff is removed too.
		for(int i = this.points.size() - 1; i >= 0; i--){
			if(((XY) this.points.get(i)).xValue <= cutoff)
				this.points.remove(i);
		}
		
		this.recalcBounds();
	}
	
	public void addValue(long x, double value){
		addPoint(x, value, false, 0, "");
	}
	
	// weighted average of neighbouring points, weights decay with distance
	public double getSmoothedValue(int index){
		
		double sum = 0;
		double n = 0;
		double k = 1;
		
		// Example: with window 2, decay 0.9 and two neighbours on each side, the weights 1 + 0.9 +
		// 0.9 + 0.81 + 0.81 sum to 4.42, and the weighted sum is divided by that. Near the ends,
		// missing neighbours simply add no weight.
		if(this.smoothingWindow > 1){
			sum = ((XY) this.points.get(index)).yValue * k;
			n += k;
			
			for(int i = 1; i <= this.smoothingWindow; i++){
				k *= this.smoothingDecay;
				if(index - i >= 0){
					sum += ((XY) this.points.get(index - i)).yValue * k;
					n += k;
				}
				if(index + i < this.points.size()){
					sum += ((XY) this.points.get(index + i)).yValue * k;
					n += k;
				}
			}
			return(sum / n);
		}
		
		return(((XY) this.points.get(index)).yValue);
		
	}
	
	public void sortPoints(){
		Collections.sort(this.points);
	}
	
	public abstract void draw(Canvas canvas, boolean quickMode);

	public Object getTag() { return this.tag; }
	
	/**
	 * Empties the points and resets the bounds, but leaves style and axis settings untouched.
	 */
	public void clear() {
		this.minX = Double.NaN;
		this.maxX = Double.NaN;
		this.minY = Double.NaN;
		this.maxY = Double.NaN;
		this.points.clear();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getPointCount() { return this.points.size(); }

	
	public double getMinY() { return minY; }

	public double getMaxY() { return maxY; }

	public double getMinX() { return minX; }

	public double getMaxX() { return maxX; }

	/**
	 * Reads in the same order writeToParcel writes, except for the leading type int, which the
	 * caller must already have consumed.
	 */
	public void readFromParcel(Parcel parcel) {
		this.name = parcel.readString();
		this.subtitle = parcel.readString();
		this.color = parcel.readInt();
		this.enabled = (parcel.readByte() == 1);
		this.horizontalAxisIndex = parcel.readInt();
		this.verticalAxisIndex = parcel.readInt();
		this.bounds = parcel.readParcelable(RectF.class.getClassLoader());
		this.showLabels = (parcel.readByte() == 1);
		this.smoothingWindow = parcel.readInt();
		this.smoothingDecay = parcel.readDouble();
		this.minX = parcel.readDouble();
		this.maxX = parcel.readDouble();
		this.minY = parcel.readDouble();
		this.maxY = parcel.readDouble();

		// Cleared first so the parcelled list replaces the existing points instead of being
		// appended to them.
		this.points.clear();
		parcel.readTypedList(this.points, XY.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The type tag comes first, so a reader can pick the subclass before reading the shared
		// fields.
		parcel.writeInt(this.getType());
		parcel.writeString(this.name);
		parcel.writeString(this.subtitle);
		parcel.writeInt(this.color);
		parcel.writeByte((byte) (this.enabled ? 1 : 0));
		parcel.writeInt(this.horizontalAxisIndex);
		parcel.writeInt(this.verticalAxisIndex);
		parcel.writeParcelable(this.bounds, flags);
		parcel.writeByte((byte) (this.showLabels ? 1 : 0));
		parcel.writeInt(this.smoothingWindow);
		parcel.writeDouble(this.smoothingDecay);
		parcel.writeDouble(this.minX);
		parcel.writeDouble(this.maxX);
		parcel.writeDouble(this.minY);
		parcel.writeDouble(this.maxY);
		parcel.writeTypedList(this.points);
	}
}
