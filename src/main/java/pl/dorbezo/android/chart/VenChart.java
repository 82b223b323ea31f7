/*
 * Custom Android view that renders series, axes and marker lines into an off-screen bitmap and
 * copies that bitmap to the screen, with touch gestures for zooming, panning, toggling series and
 * reading values off the axes. onSizeChanged allocates the bitmap, and drawChart, under a lock,
 * lays out the plot rectangle by shrinking it for series labels and axis label space, then paints
 * background, axes, series, labels and markers. redraw and quickRedraw render and then post an
 * invalidate, and onDraw copies the bitmap and adds a live selection overlay. onTouchEvent routes
 * each event by touchMode to one of three gesture handlers that share the mode, selection,
 * lastClickTime and chartRect fields. Series are kept across configuration changes through a
 * Bundle.
 */
package pl.dorbezo.android.chart;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

import pl.dorbezo.android.chart.axis.Axis;
import pl.dorbezo.android.chart.axis.AxisHorizontal;
import pl.dorbezo.android.chart.axis.AxisSide;
import pl.dorbezo.android.chart.axis.AxisVertical;
import pl.dorbezo.android.chart.series.Serie;
import pl.dorbezo.android.chart.series.SerieListAdapter;
import pl.dorbezo.android.chart.series.Serie_HorizontalLine;
import pl.dorbezo.android.chart.series.XY;
import pl.dorbezo.android.resources.DimenIds;
import pl.dorbezo.android.resources.LayoutIds;
import pl.dorbezo.android.resources.StyleableIds;
import pl.dorbezo.android.resources.ViewIds;

public class VenChart extends View {
	/**
	 * Gates the log lines in the constructor and in instance save and restore; logTiming below
	 * gates the timing logs in drawChart, redraw and quickRedraw.
	 */
	public boolean debug = false;
	public boolean logTiming = false;
	/**
	 * Series are drawn in list order, so later entries paint over earlier ones. Each Serie's
	 * bounds is its label box, which layoutLabels writes and the touch handlers hit-test.
	 */
	public ArrayList<Serie> series = new ArrayList<Serie>();

	public ArrayList<ChartMarker> horizontalMarkers = new ArrayList<ChartMarker>();
	public ArrayList<ChartMarker> verticalMarkers = new ArrayList<ChartMarker>();

	/**
	 * init puts one bottom horizontal axis and one left vertical axis here. drawChart casts every
	 * vertical axis to AxisVertical, so each entry of verticalAxes must be one.
	 */
	public ArrayList<Axis> horizontalAxes = new ArrayList<Axis>();
	public ArrayList<Axis> verticalAxes = new ArrayList<Axis>();
	/**
	 * Read only when no click listener is set: a plain tap then opens the series list dialog while
	 * this is true.
	 */
	public boolean showSerieDialog = true;

	public ChartStyle style;
	
	/**
	 * Chooses the gesture handler in onTouchEvent; Disable hands every event to View unchanged.
	 */
	public TouchMode touchMode = TouchMode.SingleTouch;
	public String tag = "";

	/**
	 * Matches the view size and is created in onSizeChanged; while it is null, drawChart returns
	 * without drawing.
	 */
	private Bitmap bitmap;
	/**
	 * Plot area in bitmap pixels, replaced on each drawChart. The touch handlers clamp selections
	 * to it, so before the first render it is an empty Rect at the origin.
	 */
	private Rect chartRect = new Rect();
	/**
	 * Pixel threshold: a zoom drag must exceed it in both width and height, and a drag past it in
	 * either direction cancels the long-click timer.
	 */
	private int minZoomSize = 20;

	ChartLifecycleListener updateListener = null;
	private boolean autoSaveInstance = true;
	private ChartClickListener clickListener = null;
	private ChartDoubleClickListener doubleClickListener = null;
	private ChartZoomChangeListener zoomListener = null;
	ChartSerieChangeListener serieChangeListener = null;
	private boolean dragging = false;
	private Timer longClickTimer = null;
	private Paint overlayPaint = new Paint();
	/**
	 * Gesture state shared by the touch handlers and onDraw; it decides which overlay is painted
	 * and what ACTION_UP does.
	 */
	InteractionMode mode = InteractionMode.None;
	/**
	 * Gesture rectangle in view pixels. left and top hold the start point and right and bottom the
	 * current one, so it can be inverted; a right edge left of the left edge marks an undo-zoom
	 * drag.
	 */
	private RectF selection = null;
	/**
	 * Time of the last touch-down that was not taken as a double tap. It is not updated on a
	 * double tap, so a third tap within 500 ms of the first also counts as one.
	 */
	private long lastClickTime = 0;
	/**
	 * A Handler built with no Looper argument binds to the constructing thread, so the runnables
	 * posted by redraw and drawChart run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Serializes drawChart so two renders cannot write the bitmap and chartRect at the same time.
	 */
	private Object lock = new Object();

	public VenChart(Context context) {
		super(context);
		init(context);
	}

	/**
	 * init runs before the attributes are read, so style and the default axes already exist.
	 * autoSaveInstance falls back to its field value, true, when the attribute is absent, and the
	 * TypedArray is recycled once read.
	 */
	public VenChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
		TypedArray ta = this.getContext().obtainStyledAttributes(attrs,
				StyleableIds.VenChart);
		autoSaveInstance = ta.getBoolean(StyleableIds.VenChart_autoSaveInstance,
				autoSaveInstance);
		ta.recycle();

		if (debug)
			Log.d("VenChart", "Auto save instance: " + autoSaveInstance);
	}

	/**
	 * Flows the label box of each series with showLabels from left to right starting at top, and
	 * wraps to a new row when a box would cross right. It returns the bottom of the last row.
	 * Example: left 0, right 100, titles 40 and 50 wide: the first box spans 0..52 and offsetX
	 * becomes 58; 58+50+12=120 > 100, so the second box wraps to 0..62 on the next row.
	 */
	private int layoutLabels(final int left, int top, final int right) {
		Paint textPaint = new Paint();
		textPaint.setTextSize(style.serieLabelSize);
		Rect testRect = new Rect();
		textPaint.getTextBounds("ŹWj", 0, 3, testRect);
		// Line height is the pixel height of a fixed sample string at the label size, plus 6
		// pixels of padding.
		int lineHeight = testRect.height() + 6;
		int offsetX = left, offsetY = top;

		for(int i = 0; i < series.size(); i++) {
			if(!series.get(i).showLabels)
				continue;
			
			if (offsetX + textPaint.measureText(series.get(i).getTitle()) + 12 > right) {
				offsetX = (int) left;
				offsetY += lineHeight + 6;
			}
	
			// Each box is the title width plus 12 pixels, giving 6 pixels of room on each side of
			// the centred text.
			series.get(i).bounds = new RectF(offsetX, offsetY, offsetX
					+ textPaint.measureText(series.get(i).getTitle()) + 12, offsetY + lineHeight);
			offsetX += 6 + textPaint.measureText(series.get(i).getTitle()) + 12;
		}
		// When no series shows labels this is still top + lineHeight, so a blank row is reserved
		// above the plot.
		return offsetY + lineHeight;
	}

	/**
	 * A tap goes to clickListener when one is set. Otherwise a dialog lists the series through
	 * SerieListAdapter, and both its OK button handler and its dismiss handler receive this chart.
	 */
	private void handleClick(float x, float y) {
		if (clickListener != null)
			clickListener.onClick(this, x, y);
		else {
			if (showSerieDialog) {
				final Dialog dialog = new Dialog(getContext());
				dialog.setContentView(LayoutIds.chart_dialog);

				dialog.findViewById(ViewIds.btn_cd_ok).setOnClickListener(
						new ColorDialogClickListener(this, dialog));

				dialog.setCanceledOnTouchOutside(true);
				dialog.setTitle("Lista serii:");
				dialog.setCancelable(true);
				dialog.setOnDismissListener(new DialogDismissListener(this));

				SerieListAdapter adapter = new SerieListAdapter(this);
				ListView lv = (ListView) dialog
						.findViewById(ViewIds.chart_dialog_listView1);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				dialog.show();
			}
		}
	}

	/**
	 * Shared by both constructors: it loads the style for the context and adds the default bottom
	 * horizontal axis and left vertical axis.
	 */
	private void init(Context aContext) {
		style = ChartStyle.create(aContext);
		Axis axis = new AxisHorizontal(this, true, "", AxisSide.Bottom);
		horizontalAxes.add(axis);
		axis = new AxisVertical(this, false, "", AxisSide.Left);
		verticalAxes.add(axis);
	}

	/**
	 * For each labelled series it draws a filled box, an outline in the same label color, and then
	 * the title centred in the box.
	 */
	private void drawSerieLabels(final Canvas canvas) {
		if (series.size() == 0)
			return;

		Paint textPaint = new Paint();
		if (style.serieLabelTypeface != null)
			textPaint.setTypeface(style.serieLabelTypeface);
		textPaint.setTextSize(style.serieLabelSize);

		for (Serie serie : series) {
			if(!serie.showLabels)
				continue;
			
			textPaint.setStrokeWidth(1);
			textPaint.setColor(style.serieLabelColor);
			textPaint.setAntiAlias(false);
			textPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(serie.bounds, textPaint);

			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setColor(style.serieLabelColor);
			canvas.drawRect(serie.bounds, textPaint);
			
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(0xff141414);
			float offsetX = (float) (serie.bounds.left + (serie.bounds
					.width() - textPaint.measureText(serie.getTitle())) / 2);

			// An enabled series gets a dark copy of its title one pixel above the colored text,
			// which forms a shadow. A disabled series shows only faint colored text.
			if(serie.enabled) {
				canvas.drawText(serie.getTitle(), offsetX, serie.bounds.bottom
						- textPaint.descent() - 3, textPaint);
				textPaint.setColor(serie.color);
			} else
				textPaint.setColor((serie.color & 0x20FFFFFF));
			canvas.drawText(serie.getTitle(), offsetX, serie.bounds.bottom
					- textPaint.descent() - 2, textPaint);
		}
	}

	/**
	 * Single-touch state machine. On ACTION_DOWN, a hit on a label box toggles that series; a
	 * press below the plot starts a vertical readout line, and one left of the plot a horizontal
	 * readout line. Anywhere else starts a zoom selection and a long-click timer, or a double
	 * click when within 500 ms of the previous tap. MOVE drags the readout line or the selection
	 * corner. UP applies the zoom or treats the gesture as a tap.
	 */
	private boolean onSingleTouch(MotionEvent event) {
		boolean result = true;
		float X = event.getX();
		float Y = event.getY();
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for(Serie serie : series) { 	// clicked on a serie bounds?
				if(serie == null || serie.bounds == null)
					continue;

				if(serie.bounds.contains(X, Y)) {
					Log.d("Chart", "Click serie: " + serie.name);
					serie.enabled = !serie.enabled;
					redraw();

					mode = InteractionMode.LabelClick;

					return result;
				}
			}

			// The bottom test runs first, so a press in the bottom-left corner counts as a
			// bottom-axis press.
			if(Y > chartRect.bottom) {
				Log.d("Chart", "Axes click");
				selection = new RectF();
				selection.left = X;
				selection.top = Y;
				selection.right = X;
				selection.bottom = Y;
				mode = InteractionMode.AxisBottomClick;
				invalidate();

				return result;
			}
			else if(X < chartRect.left) {
				Log.d("Chart", "Axes left click");
				selection = new RectF();
				selection.left = X;
				selection.top = Y;
				selection.right = X;
				selection.bottom = Y;
				mode = InteractionMode.AxisLeftClick;
				invalidate();

				return result;
			}
			
			if (X < chartRect.left)
				X = chartRect.left;
			if (X > chartRect.right)
				X = chartRect.right;
			if (Y < chartRect.top)
				Y = chartRect.top;
			if (Y > chartRect.bottom)
				Y = chartRect.bottom;
			
			// The zoom selection starts as a zero-size rectangle at the touch point.
			selection = new RectF();
			selection.left = X;
			selection.top = Y;
			selection.right = X;
			selection.bottom = Y;

			// A long press fires after 1000 ms unless the finger lifts, the gesture is cancelled or
			// the drag grows past minZoomSize pixels. A new touch-down drops the previous timer.
			if(longClickTimer != null)
				longClickTimer.cancel();
			longClickTimer = new Timer();
			longClickTimer.schedule(new LongClickTask(this), 1000);

			// Calendar is read twice, so the stored time can be a little later than the one that
			// was compared.
			if (Calendar.getInstance().getTimeInMillis() - lastClickTime < 500) {
				mode = InteractionMode.None;
				handleDoubleClick(event.getX(), event.getY());
				
				return result;
			} else
				lastClickTime = Calendar.getInstance().getTimeInMillis();

			mode = InteractionMode.Zoom;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Only the x edge follows the finger, clamped to the plot, which keeps the readout
			// line inside it.
			if(mode == InteractionMode.AxisBottomClick) {
				// Obsługa kliknięcia na osi
				if (X < chartRect.left)
					X = chartRect.left;
				if (X > chartRect.right)
					X = chartRect.right;
				
				selection.left = X;
				selection.right = X;				
				invalidate();
	
				return result;
			} else if(mode == InteractionMode.AxisLeftClick) {
				// Obsługa kliknięcia na osi
				if (Y < chartRect.top)
					Y = chartRect.top;
				if (Y > chartRect.bottom)
					Y = chartRect.bottom;

				selection.top = Y;
				selection.bottom = Y;				
				invalidate();
	
				return result;
			} else {
				if (selection != null) {
					// Obsługa zoom'u i przesuwania wykresu
					if (X < chartRect.left)
						X = chartRect.left;
					if (X > chartRect.right)
						X = chartRect.right;
					if (Y < chartRect.top)
						Y = chartRect.top;
					if (Y > chartRect.bottom)
						Y = chartRect.bottom;
					
					// Only the right and bottom edges move; left and top stay at the touch-down
					// point.
					selection.right = X;
					selection.bottom = Y;
					
					if(longClickTimer != null)
						if(Math.max(Math.abs(selection.width()), Math.abs(selection.height())) > minZoomSize)
							longClickTimer.cancel();
	
					// Zoom and Move only repaint the overlay; any other mode passes the event to
					// View.
					switch (mode) {
					case Zoom:
						invalidate();
						return result;
					case Move:
						invalidate();
						return result;
					default:
						break;
					}
				}
				result = super.onTouchEvent(event);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if(longClickTimer != null)
				longClickTimer.cancel();
			
			if (mode != InteractionMode.Move || selection == null) {
				if (mode == InteractionMode.Zoom && selection != null) {
					// Example: a drag from (100,50) to (40,200) is 60 by 150 pixels, beyond 20 in
					// both directions, with right < left, so every axis undoes its zoom. The
					// reverse drag, from (40,200) to (100,50), swaps top and bottom to 50 and 200
					// and zooms to those values.
					if (Math.abs(selection.right - selection.left) > minZoomSize && Math.abs(selection.top - selection.bottom) > minZoomSize) {
						if (selection.right < selection.left) {
							for (Axis axis : horizontalAxes)
								axis.undoZoom(false);
							for (Axis axis : verticalAxes)
								axis.undoZoom(false);
						} else {					
							if (selection.top > selection.bottom) {
								float temp = selection.top;
								selection.top = selection.bottom;
								selection.bottom = temp;
							}
	
							for (Axis axis : horizontalAxes)
								axis.zoom(axis.getValueAt(selection.left), axis.getValueAt(selection.right));
	
							for (Axis axis : verticalAxes)
								axis.zoom(axis.getValueAt(selection.bottom), axis.getValueAt(selection.top));
						}
	
						// The listener runs only when the selection was large enough to zoom or
						// undo.
						if (zoomListener != null)
							zoomListener.onZoomChange(this);
	
						redraw();
					}
				} else if(mode != InteractionMode.Zoom || selection == null) {					
					// A press that toggled a label, fired a long click or showed an axis readout
					// does not also count as a tap.
					if (mode != InteractionMode.LabelClick && mode != InteractionMode.LongClick && mode != InteractionMode.AxisBottomClick && mode != InteractionMode.AxisLeftClick)
						handleClick(event.getX(), event.getY());
				} 
			}
			// Clearing mode and selection ends the gesture, so the invalidate below paints no
			// overlay.
			mode = null;
			selection = null;
			invalidate();
		} else {
			if (event.getAction() == MotionEvent.ACTION_CANCEL && longClickTimer != null)
				longClickTimer.cancel();
			result = super.onTouchEvent(event);
		}
		
		return result;
	}

	/**
	 * Without a listener, a double tap resets every zoomed axis through refreshAxes.
	 */
	private void handleDoubleClick(float x, float y) {
		if (doubleClickListener != null)
			doubleClickListener.onDoubleClick(this, x, y);
		else {
			refreshAxes();
		}
	}

	/**
	 * One Paint serves every marker, with color and stroke width set again for each one. The text
	 * sits 3 pixels above its line.
	 */
	private void drawHorizontalMarkers(Canvas canvas) {
		Paint markerPaint = new Paint();
		markerPaint.setAntiAlias(true);
		markerPaint.setStrokeJoin(Paint.Join.ROUND);
		markerPaint.setStrokeCap(Paint.Cap.ROUND);
		markerPaint.setTextSize(style.horizontalMarkerTextSize);

		for (int i = 0; i < horizontalMarkers.size(); i++) {
			markerPaint.setColor(horizontalMarkers.get(i).lineColor);
			markerPaint.setStrokeWidth(horizontalMarkers.get(i).lineWidth);

			// axisIndex selects the vertical axis. Markers outside that axis' min..max are not
			// drawn. The text sits at the left when labelAtStart is set and is right-aligned
			// otherwise.
			if (horizontalMarkers.get(i).value >= verticalAxes.get(
					horizontalMarkers.get(i).axisIndex).getMin()
					&& horizontalMarkers.get(i).value <= verticalAxes.get(
							horizontalMarkers.get(i).axisIndex).getMax()) {
				markerPaint.setStyle(Paint.Style.STROKE);
				// The line spans the full plot width at the pixel the chosen vertical axis gives
				// for the marker value.
				canvas.drawLine(chartRect.left, verticalAxes.get(
						horizontalMarkers.get(i).axisIndex).getPixel(horizontalMarkers.get(i).value),
						chartRect.right,
						verticalAxes.get(
								horizontalMarkers.get(i).axisIndex).getPixel(horizontalMarkers.get(i).value),
						markerPaint);
	
				if (horizontalMarkers.get(i).showValues) {
					markerPaint.setStyle(Paint.Style.FILL);
					canvas.drawText(
							horizontalMarkers.get(i).title,
							horizontalMarkers.get(i).labelAtStart ? chartRect.left + 5 : chartRect.right - (int)markerPaint.measureText(horizontalMarkers.get(i).title),
							verticalAxes.get(
									horizontalMarkers.get(i).axisIndex).getPixel(horizontalMarkers.get(i).value) - 3,
							markerPaint);
				}
			}
		}
	}

	/**
	 * Multi-touch handler. A single finger toggles a label, triggers a double click, or starts a
	 * pan (Move). A second finger starts a pinch (Zoom) whose selection spans the two pointers.
	 * Lifting any finger ends the gesture with a full redraw, so a pinch does not turn into a pan.
	 */
	private boolean onMultiTouch(MotionEvent event) {
		boolean result = true;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 1) {
				for(Serie serie : series) { 		// clicked on a serie bounds?
					if(serie == null || serie.bounds == null)
						continue;

					if(serie.bounds.contains(event.getX(), event.getY())) {
						Log.d("Chart", "Click serie: " + serie.name);
						serie.enabled = !serie.enabled;
						this.mode = InteractionMode.None;
						redraw();
						return result;
					}
				}
				
				if (Calendar.getInstance().getTimeInMillis() - lastClickTime < 500) {
					mode = InteractionMode.None;
					handleDoubleClick(event.getX(), event.getY());
					
					return result;
				} else
					lastClickTime = Calendar.getInstance().getTimeInMillis();
				
				mode = InteractionMode.Move;
				selection = new RectF(event.getX(), event.getY(), event.getX(), event.getY());
				return result;
			} else if (event.getPointerCount() == 2) {
				mode = InteractionMode.Zoom;
				selection = new RectF(event.getX(0), event.getY(0),
						event.getX(1), event.getY(1));
				return result;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			selection = null;
			if (mode != InteractionMode.None) {
				mode = InteractionMode.None;
				redraw();
			}
			return result;
		case MotionEvent.ACTION_MOVE:
			// Pan: each axis moves by the value distance between the previous and current finger
			// point. Example: if the old pixel maps to 10 and the new one to 12, a 0..100 window
			// becomes -2..98. left and top are then updated so the next move is incremental.
			if (event.getPointerCount() == 1 && selection != null && mode == InteractionMode.Move) {
				for (Axis axis : horizontalAxes) {
					double valueFrom = axis.getValueAt(selection.left);
					double valueTo = axis.getValueAt(event.getX());
					axis.zoom(axis.getMin() + (valueFrom - valueTo), valueFrom - valueTo + axis.getMax());
				}

				for (Axis axis : verticalAxes) {
					double valueFrom = axis.getValueAt(selection.top);
					double valueTo = axis.getValueAt(event.getY());
					axis.zoom(axis.getMin() + (valueFrom - valueTo), valueFrom - valueTo + axis.getMax());
				}

				selection.left = event.getX();
				selection.top = event.getY();
				quickRedraw();
				return result;
			} else if (event.getPointerCount() == 2 && selection != null && mode == InteractionMode.Zoom) {
				// w1 and h1 are how far the pointer spread changed since the last event. Example:
				// the spread grows from 200 to 221, so w1 is 21 and scaleX = 20/100 + 1 = 1.2; a
				// 0..100 axis centred at 50 is narrowed to about 8.33..91.67.
				float w1 = Math.abs(event.getX(0) - event.getX(1)) - Math.abs(selection.width());
				float h1 = Math.abs(event.getY(0) - event.getY(1)) - Math.abs(selection.height());
				float scaleX = ((w1 - 1) / 100) + 1;
				float scaleY = ((h1 - 1) / 100) + 1;

				Log.d("Chart", "Scale X: " + scaleX + ", Y: " + scaleY);

				// A scale of exactly 0, reached when the spread shrinks by 99 pixels in one event,
				// would divide by zero below, so that event is skipped.
				if (scaleX != 0 && scaleY != 0) {
					for (Axis axis : horizontalAxes) {
						double valueCenter = axis.getValueAt(selection.centerX());
						axis.clampRange(valueCenter - (valueCenter - axis.getMin()) / scaleX, valueCenter + (axis.getMax() - valueCenter) / scaleX);
					}

					for (Axis axis : verticalAxes) {
						double valueCenter = axis.getValueAt(selection.centerY());
						axis.clampRange(valueCenter - (valueCenter - axis.getMin()) / scaleY, valueCenter + (axis.getMax() - valueCenter) / scaleY);
					}

					quickRedraw();
				}

				// The selection is rebuilt from the current pointers so the next event measures
				// only the change since this one.
				selection = new RectF(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
				return result;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Each vertical marker is drawn at the pixel for its x value. When showValues is set, its text
	 * is rotated -90 degrees about a point 6 pixels left of the line and 10 above the plot bottom,
	 * so it reads upward along the line.
	 */
	private void drawVerticalMarkers(Canvas canvas) {
		Paint markerPaint = new Paint();
		markerPaint.setAntiAlias(true);
		markerPaint.setStrokeJoin(Paint.Join.ROUND);
		markerPaint.setStrokeCap(Paint.Cap.ROUND);
		markerPaint.setTextSize(style.verticalMarkerTextSize);

		for (int i = 0; i < verticalMarkers.size(); i++) {
			markerPaint.setColor(verticalMarkers.get(i).lineColor);
			markerPaint.setStrokeWidth(verticalMarkers.get(i).lineWidth);

			// Here axisIndex indexes horizontalAxes and value is an x value.
			if (verticalMarkers.get(i).value >= horizontalAxes
					.get(verticalMarkers.get(i).axisIndex).getMin()
					&& verticalMarkers.get(i).value <= horizontalAxes.get(
							verticalMarkers.get(i).axisIndex).getMax()) {
				markerPaint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(horizontalAxes.get(
								verticalMarkers.get(i).axisIndex).getPixel(verticalMarkers.get(i).value),
						chartRect.top,
						horizontalAxes.get(verticalMarkers.get(i).axisIndex)
								.getPixel(verticalMarkers.get(i).value),
						chartRect.bottom, markerPaint);

				if (verticalMarkers.get(i).showValues) {
					markerPaint.setStyle(Paint.Style.FILL);

					PointF offset = new PointF(horizontalAxes.get(
							verticalMarkers.get(i).axisIndex).getPixel(verticalMarkers.get(i).value) - 6, chartRect.bottom - 10);
					canvas.save();
					canvas.rotate(-90.0f, offset.x, offset.y);
					canvas.drawText(verticalMarkers.get(i).title, offset.x, offset.y, markerPaint);
					canvas.restore();
				}
			} else {
				Log.d("Chart", "Linia poza zakresem. Wartość: " + verticalMarkers.get(i).value + ", Min: " + horizontalAxes.get(verticalMarkers.get(i).axisIndex).getMin() + ", Max: " + horizontalAxes.get(verticalMarkers.get(i).axisIndex).getMax());
			}
		}
	}

	/**
	 * Horizontal-only panning inside each axis's rangeStart..rangeEnd; vertical axes are not
	 * changed. While a finger is down the parent is asked not to intercept, so a scrolling
	 * container keeps out of the drag.
	 */
	private boolean onScrollTouch(MotionEvent event) {
		boolean result = true;
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 1) {
				getParent().requestDisallowInterceptTouchEvent(true);
				mode = InteractionMode.Move;
				selection = new RectF(event.getX(), event.getY(), event.getX(),event.getY());
				return result;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			if(event.getPointerCount() == 0)
				getParent().requestDisallowInterceptTouchEvent(false);
			
			selection = null;
			if (mode != InteractionMode.None) {
				mode = InteractionMode.None;
				if(zoomListener != null)
					zoomListener.onZoomChange(this);
			}
			redraw();
			return result;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && selection != null && mode == InteractionMode.Move) {
				
				for (Axis axis : horizontalAxes) {
					double valueFrom = axis.getValueAt(selection.left);
					double valueTo = axis.getValueAt(event.getX());
					double diff = axis.getMax() - axis.getMin();
					double min = axis.getMin() + (valueFrom - valueTo);
					double max = axis.getMax() + (valueFrom - valueTo);
					
					// The window width is kept when clamping. Example: range 0..100, window
					// 10..30, shift -15 gives -5..15, and the clamp turns it into 0..20.
					if(min < axis.getRangeStart()) {
						min = axis.getRangeStart();
						max = min + diff;
					}
					
					if(max > axis.getRangeEnd()) {
						max = axis.getRangeEnd();
						min = max - diff;
					}
					
					// When either bound is NaN the axis keeps its previous window.
					if (!Double.isNaN(min) && !Double.isNaN(max))
						axis.zoom(min, max);
					Log.d("", "valueFrom: " + valueFrom + ", to: " + valueTo);

				}

				// Storing the current point makes each MOVE shift the window only by the finger
				// travel since the last event.
				selection.left = event.getX();
				selection.top = event.getY();
				
				quickRedraw();
				return result;
			}
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Renders the whole chart into aBitmap inside the lock, and aQuickMode is passed on to each
	 * Serie.draw. When the view is not visible or the bitmap is null it returns before touching
	 * the bitmap.
	 */
	public void drawChart(Bitmap aBitmap, boolean aQuickMode) {
		synchronized (lock) {
			long startTime = SystemClock.elapsedRealtime();
			
			if(logTiming)
				Log.d("VenChart", "Początek odrysowywania wykresu.");
			
			if (getVisibility() != VISIBLE)
				return;

			if (aBitmap == null)
				return;

			// Erasing comes first, so the early return below still leaves a background-only
			// bitmap.
			aBitmap.eraseColor(style.backgroundColor);
			Canvas canvas = new Canvas(aBitmap);

			// The plot area is inset by the border width plus one pixel on every side. paddingLeft
			// is added on the left and paddingRight is taken off the right. For a 400x300 bitmap
			// with borderWidth 2 and both paddings 0, this gives Rect(3, 3, 397, 297).
			chartRect = new Rect(style.borderWidth + 1 + style.paddingLeft,
					style.borderWidth + 1, aBitmap.getWidth() - 1
							- style.borderWidth - style.paddingRight,
					aBitmap.getHeight() - 1 - style.borderWidth);

			// This return comes before ChartStartRunnable is posted, so the update listener is
			// called with neither start nor stop.
			if(horizontalAxes.size() == 0 || verticalAxes.size() == 0) {
				return;
			}

			// Posted rather than called, so the listener runs later on the handler's thread and
			// outside the lock.
			if (updateListener != null)
				handler.post(new ChartStartRunnable(this));

			// Every axis works out its range before the layout and pixel mapping below use it.
			for (Axis axis : horizontalAxes)
				axis.computeRange();
			
			for (Axis axis : verticalAxes)
				axis.computeRange();

			// Series labels are laid out only when style.showSerieLabels is set. With
			// serieLabelsOverPlot set, the labels overlay the plot. Otherwise the top edge moves to 6 below the label bottom
			// that layoutLabels returns.
			if(style.showSerieLabels) {
				// The label rows span the plot width less the label space of Left and Right
				// vertical axes, so they line up with the final plot. LeftRight axes are not
				// subtracted here.
				int left = chartRect.left, right = chartRect.right;
				for(Axis axis : verticalAxes) {
					if(axis.labelPosition == AxisSide.Left)
						left += axis.measureSize(chartRect.height());
					if(axis.labelPosition == AxisSide.Right)
						right -= axis.measureSize(chartRect.height());
				}
				if(style.serieLabelsOverPlot) {
					layoutLabels(left, chartRect.top, right);
				} else
					chartRect.top = 6 + layoutLabels(left, chartRect.top, right);
			}

			// Each horizontal axis takes its measured size off the bottom and keeps a copy of the
			// rectangle as it is after its own share. Example: two axes 30 high each move the
			// bottom from 297 to 267 and then 237.
			for (Axis axis : horizontalAxes) {
				chartRect.bottom -= axis.measureSize(chartRect.width());
				axis.labelRect = new Rect(chartRect);
			}
			for (Axis axis : verticalAxes) {
				if(axis.labelPosition == AxisSide.Left) {
					chartRect.left += axis.measureSize(chartRect.height());
					axis.labelRect = new Rect(chartRect);
				}
				if(axis.labelPosition == AxisSide.Right) {
					chartRect.right -= axis.measureSize(chartRect.height());
					axis.labelRect = new Rect(chartRect);
				}
				// A LeftRight axis reserves its measured size on both sides of the plot.
				if(axis.labelPosition == AxisSide.LeftRight) {
					chartRect.left += axis.measureSize(chartRect.height());
					chartRect.right -= axis.measureSize(chartRect.height());
					axis.labelRect = new Rect(chartRect);
				}
			}

			Paint gridPaint = new Paint();
			gridPaint.setStyle(Paint.Style.FILL);
			
			// LinearVetical fades from plotColor at the top to plotGradientColor at the bottom;
			// Circle uses a radius equal to the plot width.
			switch(style.plotGradient) {
			case LinearVetical:
				gridPaint.setShader(new LinearGradient(chartRect.left, chartRect.top, chartRect.left, chartRect.bottom, style.plotColor, style.plotGradientColor, Shader.TileMode.MIRROR));
				break;
			case Circle:
				gridPaint.setShader(new RadialGradient(chartRect.centerX(), chartRect.centerY(), chartRect.width(), style.plotColor, style.plotGradientColor, Shader.TileMode.CLAMP));
				break;
			case None:
				gridPaint.setColor(style.plotColor);
				break;
			}
			canvas.drawRect(chartRect, gridPaint);
			// reset clears the gradient shader, so the outline is drawn in the plain axis color.
			gridPaint.reset();
			gridPaint.setStyle(Paint.Style.STROKE);
			gridPaint.setStrokeWidth(1);
			gridPaint.setColor(style.axisColor);
			canvas.drawRect(chartRect, gridPaint);

			// lastBottom keeps the plot bottom before strips are cut off. Each vertical axis with
			// a fixedHeight takes a strip from the bottom and records the new bottom as originY,
			// and each enabled horizontal-line series does the same with its thickness. Example:
			// bottom 237 with fixedHeight 40 and thickness 10 gives originY 197 and offsetY 187.
			int lastBottom = chartRect.bottom;
			for(Axis axis : verticalAxes) {
				AxisVertical aaxis = (AxisVertical)axis;
				chartRect.bottom -= aaxis.fixedHeight;
				aaxis.originY = chartRect.bottom;
			}

			for(Serie serie : series) {
				if (serie.enabled
						&& serie instanceof Serie_HorizontalLine) {
					chartRect.bottom -= ((Serie_HorizontalLine) serie).lineThickness;
					((Serie_HorizontalLine) serie).offsetY = chartRect.bottom;
				}
			}
			
			// Horizontal axes are drawn over the full height down to lastBottom; vertical axes
			// over the reduced area.
			for(Axis axis : horizontalAxes)
				axis.draw(canvas, new Rect(chartRect.left, chartRect.top,
						chartRect.right, lastBottom));
			
			for(Axis axis : verticalAxes) {
				axis.draw(canvas, chartRect);
			}

			if(logTiming)
				Log.d("VenChart", "Czas przygotowania wykresu: " + (float)(SystemClock.elapsedRealtime() - startTime) / 1000F + " sek.");

			if (series.size() > 0) {
				for (Serie serie : series) {
					// setChart runs for every series on every render, including disabled ones and
					// those with too few points to draw.
					serie.setChart(this);

					if (serie.enabled && serie.getPointCount() > 1) {
						long proofTime = SystemClock.elapsedRealtime();
						
						canvas.save();
						// Horizontal-line series, and series on a fixed-height axis, are clipped
						// to the full plot down to lastBottom; others stay above the strips. The
						// 1-pixel inset keeps the border visible, and restore stops the clip from
						// reaching labels and markers.
						if (serie instanceof Serie_HorizontalLine
								|| ((AxisVertical) verticalAxes.get(serie.verticalAxisIndex)).fixedHeight > 0)
							canvas.clipRect(chartRect.left + 1, chartRect.top + 1, chartRect.right - 1, lastBottom - 1);
						else
							canvas.clipRect(chartRect.left + 1, chartRect.top + 1, chartRect.right - 1, chartRect.bottom - 1);
					
						serie.draw(canvas, aQuickMode);
						canvas.restore();

						if(logTiming)
							Log.d("VenChart", "Czas rysowania serii (S: " + aQuickMode + "): " + serie.name + ": " + (float)(SystemClock.elapsedRealtime() - proofTime) / 1000F + " sek.");
					}
				}
			}
			// Labels and markers are drawn after the series, so they appear on top.
			if(style.showSerieLabels)
				drawSerieLabels(canvas);
			drawHorizontalMarkers(canvas);
			drawVerticalMarkers(canvas);

			if (updateListener != null)
				handler.post(new ChartStopRunnable(this));
		}
	}
	
	/**
	 * Returns true when any axis reports being zoomed; |= still visits every axis but gives the
	 * same result as stopping at the first.
	 */
	public boolean axesChanged() {
		boolean result = false;
		for (Axis axis : horizontalAxes)
			result |= axis.isZoomed();
		for (Axis axis : verticalAxes)
			result |= axis.isZoomed();
		return result;
	}
	
	/**
	 * Undoes the zoom on every axis and redraws, but only when at least one axis was zoomed. No
	 * zoom listener is called.
	 */
	public void refreshAxes() {
		if (axesChanged()) {
			for (Axis axis : horizontalAxes)
				axis.undoZoom(true);
			
			for (Axis axis : verticalAxes)
				axis.undoZoom(true);

			redraw();
		}
	}

	/**
	 * Draws synchronously on the calling thread and then posts an invalidate, so onDraw later
	 * copies the finished bitmap. quickRedraw below does the same in quick mode and is used for
	 * each pan or pinch step.
	 */
	public void redraw() {
		long startTime = SystemClock.elapsedRealtime();
		drawChart(bitmap, false);

		if(logTiming)
			Log.d("VenChart", "Czas rysowania wykresu [tryb normalny]: " + (float)(SystemClock.elapsedRealtime() - startTime) / 1000F + " sek )");
		
		handler.post(new ChartInvalidateRunnable(this));
	}

	public void quickRedraw() {
		long startTime = SystemClock.elapsedRealtime();
		drawChart(bitmap, true);

		if(logTiming)
			Log.d("VenChart", "Czas rysowania wykresu [tryb szybki]: " + (float)(SystemClock.elapsedRealtime() - startTime) / 1000F + " sek )");

		handler.post(new ChartInvalidateRunnable(this));
	}

	/**
	 * Returns the field itself, not a copy. drawChart assigns a new Rect on each render, so a held
	 * reference goes stale after the next draw.
	 */
	public Rect getChartRect() {
		return chartRect;
	}

	/**
	 * Copies the rendered bitmap; in SingleTouch mode it then paints the overlay for the gesture
	 * in progress. The overlay is drawn on the screen canvas and not into the bitmap, so it
	 * disappears with the next invalidate.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
			
			if(touchMode == TouchMode.SingleTouch) {
				if (!dragging || mode != InteractionMode.Move)
					canvas.drawBitmap(bitmap, 0, 0, null);
	
				if (mode != InteractionMode.Move || selection == null) {
					if (mode == InteractionMode.Zoom && selection != null && Math.abs(selection.width()) > minZoomSize && Math.abs(selection.height()) > minZoomSize) {
						overlayPaint.setTextSize(12);
						overlayPaint.setStrokeWidth(1);
						overlayPaint.setStyle(Paint.Style.FILL);
	
						// Red marks an inverted drag, which undoes the zoom on release, and green
						// marks a zoom.
						if (selection.right < selection.left)
							overlayPaint.setColor(0x40FF0000);
						else
							overlayPaint.setColor(0x4000FF00);
						canvas.drawRect(selection, overlayPaint);
	
						overlayPaint.setStyle(Paint.Style.STROKE);
						// The OR makes the same hue opaque: 0x40FF0000 becomes 0xFFFF0000 for the
						// guide lines along the selection edges.
						overlayPaint.setColor(overlayPaint.getColor() | 0xff000000);
						canvas.drawLine(chartRect.left, selection.top, chartRect.right, selection.top, overlayPaint);
						canvas.drawLine(chartRect.left, selection.bottom, chartRect.right, selection.bottom, overlayPaint);
						canvas.drawLine(selection.left, chartRect.top, selection.left, chartRect.bottom, overlayPaint);
						canvas.drawLine(selection.right, chartRect.top, selection.right, chartRect.bottom, overlayPaint);
	
						if (selection.right < selection.left)
							overlayPaint.setColor(0x30FF0000);
						else
							overlayPaint.setColor(0x3000FF00);
						overlayPaint.setStyle(Paint.Style.FILL);
						canvas.drawRect(selection, overlayPaint);
					} else if(mode == InteractionMode.AxisLeftClick && selection != null) {
						// Reads the value from the first vertical axis only and formats it to
						// three decimals; the text is right-aligned 20 pixels above the line.
						String yValue = "" + new DecimalFormat("0.000").format(verticalAxes.get(0).getValueAt(selection.top));
	
						overlayPaint.setStyle(Paint.Style.STROKE);
						overlayPaint.setTextSize(getResources().getDimension(DimenIds.ChartToolTipTextSize));
						overlayPaint.setStrokeWidth(2);
						overlayPaint.setColor(Color.YELLOW);
						canvas.drawLine(chartRect.left, selection.top, chartRect.right, selection.bottom, overlayPaint);

						overlayPaint.setStyle(Paint.Style.FILL);
						overlayPaint.setColor(Color.WHITE);
						canvas.drawText(yValue, chartRect.right - overlayPaint.measureText(yValue) - 6, selection.top - 20, overlayPaint);
					} else if(mode == InteractionMode.AxisBottomClick && selection != null) {				
						NumberFormat df = new DecimalFormat("0.000");
						// The time label comes from the first horizontal axis, while each series
						// below is matched on its own horizontal axis.
						String xValue = horizontalAxes.get(0).formatTime(horizontalAxes.get(0).getValueAt(selection.left));

						overlayPaint.setStyle(Paint.Style.STROKE);
						overlayPaint.setTextSize(getResources().getDimension(DimenIds.ChartToolTipTextSize));
						overlayPaint.setStrokeWidth(2);
						overlayPaint.setColor(Color.YELLOW);
						canvas.drawLine(selection.left, chartRect.top, selection.right, chartRect.bottom, overlayPaint);

						overlayPaint.setStyle(Paint.Style.FILL);
						overlayPaint.setColor(Color.WHITE);
						canvas.drawText(xValue, selection.left + 10, chartRect.top + 20, overlayPaint);
						
						overlayPaint.setStrokeWidth(1);
						
						// For each drawable series the point nearest the touched x value gets a
						// dot, a leader line to a spot 20 pixels right and up, and a rounded box
						// behind its y value.
						for(Serie serie : series) {
							if(serie.enabled && serie.getPointCount() > 1) {
								XY nearestXY = serie.findNearest(horizontalAxes.get(serie.horizontalAxisIndex).getValueAt(selection.left));
								if(nearestXY != null) {
									PointF point = new PointF(horizontalAxes.get(serie.horizontalAxisIndex).getPixel(nearestXY.xValue), verticalAxes.get(serie.verticalAxisIndex).getPixel(nearestXY.yValue));
									PointF offset = new PointF(point.x + 20, point.y - 20);
									
									Rect rect = new Rect();
									String extra = "" + df.format(nearestXY.yValue);
									
									float[] hsv = new float[3];
								    Color.colorToHSV(serie.color, hsv);
								    // Scaling the HSV value darkens the box: a value of 1.0
								    // becomes 0.3 while hue and saturation stay.
								    hsv[2] *= 0.3f;
									overlayPaint.setColor(Color.HSVToColor(hsv));

									overlayPaint.getTextBounds(extra, 0, extra.length(), rect);
									// getTextBounds is relative to the text origin, so the box
									// grows by 5 pixels each side and moves to the origin where
									// the text is drawn.
									rect.inset(-5, -5);
									rect.offset((int) offset.x, (int) offset.y);

									canvas.drawCircle(point.x, point.y, 5, overlayPaint);
									canvas.drawLine(point.x, point.y, offset.x, offset.y, overlayPaint);
									canvas.drawRoundRect(new RectF(rect), 5, 5, overlayPaint);

									overlayPaint.setColor(serie.color);
									canvas.drawText(extra, offset.x, offset.y, overlayPaint);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the Bundle that onSaveInstanceState writes: series are replaced by the entries
	 * Series_0 to SeriesCount-1 that are present, each re-attached to this chart. Only series are
	 * restored; axes, markers and style stay as they are. Any other state goes straight to View.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			if (debug)
				Log.d("VenChart", "onRestoreInstanceState()");
			
			Bundle bundle = (Bundle) state;

			series.clear();

			int seriesCount = bundle.getInt("SeriesCount");
			for (int i = 0; i < seriesCount; i++)
				if (bundle.containsKey("Series_" + i)) {
					Serie value = (Serie) bundle.getParcelable("Series_" + i);
					value.setChart(this);
					series.add(value);
				}

			super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
		} else
			super.onRestoreInstanceState(state);
	}

	/**
	 * With autoSaveInstance set, View's own state is nested under instanceState and each series is
	 * stored under its list index. Otherwise only View's state is returned.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable result = null;
		if (autoSaveInstance) {
			if (debug)
				Log.d("VenChart", "onSaveInstanceState()");

			Bundle bundle = new Bundle();
			bundle.putParcelable("instanceState", super.onSaveInstanceState());
			bundle.putString("TEST", tag);

			bundle.putInt("SeriesCount", series.size());
			for (int i = 0; i < series.size(); i++)
				bundle.putParcelable("Series_" + i, series.get(i));

			result = bundle;
		} else
			result = super.onSaveInstanceState();

		return result;
	}

	/**
	 * Every non-zero size gets a new bitmap of exactly that size, and the old reference is dropped
	 * before it is allocated; zero or negative sizes keep the old bitmap.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (h <= 0 || w <= 0)
			return;
		
		bitmap = null;
		System.gc();
		
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		if (debug)
			Log.d("VenChart", "onSizeChanged: WxH: " + w + " x " + h);

		// Renders straight away so the new bitmap has content before the next onDraw.
		drawChart(bitmap, false);
	}
	
	/**
	 * Dispatches by touchMode; every handler returns true for the gestures it consumes and
	 * otherwise hands the event to View.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(touchMode) {
			case Disable:
				return super.onTouchEvent(event);
				
			case MultiTouch:
				return onMultiTouch(event);

			case SingleTouch:
				return onSingleTouch(event);
				
			case Scroll:
				return onScrollTouch(event);
		}

		return super.onTouchEvent(event);
	}
	
	/**
	 * A click listener replaces the series dialog as the response to a plain tap.
	 */
	public void setOnChartClickListener(ChartClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * A double-click listener replaces the default zoom reset.
	 */
	public void setOnChartDoubleClickListener(ChartDoubleClickListener listener) {
		doubleClickListener = listener;
	}

	/**
	 * Called after a single-touch zoom or undo and at the end of a scroll gesture; multi-touch pan
	 * and pinch do not call it.
	 */
	public void setOnChartZoomChangeListener(ChartZoomChangeListener listener) {
		this.zoomListener = listener;
	}
	
	public void setOnSerieChangeListener(ChartSerieChangeListener listener) {
		this.serieChangeListener = listener;
	}

	/**
	 * The listener gets start and stop runnables posted around each render that gets past the axis
	 * check.
	 */
	public void setOnUpdateEvents(ChartLifecycleListener listener) {
		updateListener = listener;
	}
}
