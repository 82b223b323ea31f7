/*
 * Holds a WeeklySchedule and draws it into one off-screen bitmap. onSizeChanged creates that
 * bitmap and sets the orientation, cell sizes and maxScroll. onDraw repaints the bitmap on every
 * frame, then copies the visible window and the fixed label strip to the screen. Touches go to a
 * GestureDetector with a TableGestureListener, while onTouchEvent itself drags the far corner of a
 * selection begun by a long press and posts SelectionUpdater when the finger lifts, if a listener
 * is set. selectValue writes into the schedule and calls refresh, which posts a RefreshRunnable.
 */
package com.teldevio.android.weeklytable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import co.cloudman.android.app.R;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Week grid of 7 days × 48 half-hour slots. Portrait (height ≥ width) shows days as columns and
 * scrolls vertically; landscape shows days as rows and scrolls horizontally. A tap paints the cell
 * under the finger with currentValue; a long press starts a rectangular selection that follows
 * the finger, and selectValue fills it.
 */
public class WeeklyTableView extends View {

    /**
     * "HH:mm" of each half-hour slot, index = TableCell.hour; index 48 is "24:00", the end of the
     * last slot.
     */
    public static String[] TIME_LABELS = new String[49];

    static {
        for (int i = 0; i < TIME_LABELS.length; i++) {
            // Example: i = 3 gives 3 / 2 = 1 and (3 % 2) * 30 = 30, so "01:30". Locale.US keeps
            // the digits ASCII whatever the device locale is.
            TIME_LABELS[i] = String.format(Locale.US, "%02d:%02d", i / 2, (i % 2) * 30);
        }
    }

    /**
     * True when width > height; it chooses which axis holds the days and which axis scrollOffset
     * moves along.
     */
    boolean horizontal;
    OverScroller scroller;
    /**
     * Pixels of content scrolled past along the scrolling axis, kept within 0..maxScroll.
     */
    int scrollOffset;
    /**
     * Content length minus view length on the scrolling axis; it is 0 when the grid fits, because
     * the content is never smaller than the view.
     */
    int maxScroll;
    /** Off-screen image of the whole grid; scrollOffset says which part of it is shown. */
    Bitmap content;
    private Canvas contentCanvas;
    /**
     * Corners of the selection. Both must be non-null for it to be drawn or filled, and they may
     * be in any order, since every user takes the min and max.
     */
    TableCell selectionStart;
    TableCell selectionEnd;
    WeeklySchedule schedule;
    /**
     * The value a tap paints. selectValue keeps it within 0..3, one for each of the four colors.
     */
    int currentValue = 1;
    SelectionListener selectionListener;

    private GestureDetector detector;
    private Drawable[] icons;
    private int[] colors;
    private String[] dayNames = new String[7];
    private Paint cellPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectionPaint = new Paint();
    /**
     * Grid geometry set by onSizeChanged in content-bitmap coordinates: originX and originY are
     * the top-left of cell (0, 0), just past the label strips.
     */
    private float originX, originY, cellWidth, cellHeight;
    /**
     * selectionStart as it was at ACTION_DOWN. When the two differ, a long press during this
     * gesture has begun a new selection.
     */
    private TableCell gestureSelection;
    private RectF cellRect = new RectF();
    private Rect iconRect = new Rect();

    public WeeklyTableView(Context context) {
        super(context);
        init(context);
    }

    public WeeklyTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new OverScroller(context);
        detector = new GestureDetector(context, new TableGestureListener(this));
        colors = new int[]{
                getResources().getColor(R.color.bero_temp_af),
                getResources().getColor(R.color.bero_temp_lo),
                getResources().getColor(R.color.bero_temp_norm),
                getResources().getColor(R.color.bero_temp_hi)};
        // Monday first, as WeeklySchedule numbers the days.
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int day = 0; day < 7; day++) {
            // getShortWeekdays is 1-based with Sunday at index 1, so day 0 reads index 2 (Monday),
            // and day 6 gives (6 + 1) % 7 = 0, which is index 1 (Sunday).
            dayNames[day] = weekdays[1 + (day + 1) % 7];
        }
        float density = getResources().getDisplayMetrics().density;
        // Text is 12 scaled pixels high, so it follows the user's font-size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        // Lines are half a dp wide but never under 1 px: 1.5 px at density 3, and 1 px at density
        // 2 or below.
        linePaint.setStrokeWidth(Math.max(1, density / 2));
        // Translucent black laid over the selected cells.
        selectionPaint.setColor(0x60000000);
    }

    public void setData(WeeklySchedule data) {
        schedule = data;
        // The old selection is dropped because its cells came from the previous schedule.
        clearSelection();
        invalidate();
    }

    public WeeklySchedule getData() {
        return schedule;
    }

    /**
     * Sets the value a tap paints and fills the current selection with it.
     *
     * @return false for a value outside 0–3, which is ignored
     */
    public boolean selectValue(int value) {
        // The range matches colors, which has four entries indexed by value & 3.
        if (value < 0 || value > 3) {
            return false;
        }
        currentValue = value;
        // Without a complete selection only currentValue changes and nothing is refreshed.
        if (schedule != null && selectionStart != null && selectionEnd != null) {
            // The fill covers the rectangle whichever corner the drag began from. For example,
            // dragging from Wed 10:00 back to Mon 08:00 fills days 0..2 and slots 16..20.
            for (int day = Math.min(selectionStart.day, selectionEnd.day); day <= Math.max(selectionStart.day, selectionEnd.day); day++) {
                for (int hour = Math.min(selectionStart.hour, selectionEnd.hour); hour <= Math.max(selectionStart.hour, selectionEnd.hour); hour++) {
                    schedule.setCell(day, hour, value);
                }
            }
            refresh(true);
        }
        return true;
    }

    /**
     * Same as selectValue, with the same 0..3 range and the same result.
     */
    public boolean setMode(int mode) {
        return selectValue(mode);
    }

    /**
     * Drawables shown in the cells, index = cell value.
     */
    public void setIconRes(int[] res) {
        // Replaces any earlier icons. A cell whose value is i shows res[i], and values at or
        // beyond res.length show only their colour.
        icons = new Drawable[res.length];
        for (int i = 0; i < res.length; i++) {
            icons[i] = getResources().getDrawable(res[i]);
        }
        invalidate();
    }

    void refresh(boolean clearSelection) {
        // Posting queues the RefreshRunnable on the UI thread, so this can be called from a worker
        // thread.
        post(new RefreshRunnable(this, clearSelection));
    }

    void clearSelection() {
        selectionStart = null;
        selectionEnd = null;
    }

    /**
     * The cell under a point in view coordinates; points outside the grid give the nearest cell.
     */
    TableCell getCellAt(float x, float y) {
        // Adds scrollOffset only on the scrolling axis, turning view coordinates into content
        // coordinates.
        float cx = horizontal ? x + scrollOffset : x;
        float cy = horizontal ? y : y + scrollOffset;
        // Before the first layout the cell sizes are 0 and every point maps to 0. Example: in
        // portrait with originX 60, cellWidth 40 and no scroll, x = 150 gives floor(90 / 40) = 2,
        // which is Wednesday.
        int col = cellWidth > 0 ? (int) Math.floor((cx - originX) / cellWidth) : 0;
        int row = cellHeight > 0 ? (int) Math.floor((cy - originY) / cellHeight) : 0;
        int day = Math.max(0, Math.min(6, horizontal ? row : col));
        int hour = Math.max(0, Math.min(47, horizontal ? col : row));
        // With a schedule the stored TableCell is returned, so selection corners are the
        // schedule's own cells. Otherwise a new cell carries only day and hour.
        if (schedule != null) {
            return schedule.getCell(day, hour);
        }
        TableCell cell = new TableCell();
        cell.day = day;
        cell.hour = hour;
        return cell;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap rejects a zero dimension, so a zero-size layout keeps the old bitmap and
        // geometry.
        if (w <= 0 || h <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float textHeight = textPaint.getFontSpacing();
        horizontal = w > h;
        int contentWidth, contentHeight;
        if (horizontal) {
            // Days are rows, half-hours are columns.
            originX = textPaint.measureText("Wed") + 12 * density;
            // The label column becomes as wide as the longest short day name plus 12 dp of
            // padding.
            for (String name : dayNames) {
                originX = Math.max(originX, textPaint.measureText(name) + 12 * density);
            }
            originY = textHeight + 8 * density;
            // Each half-hour column is at least 24 dp wide. Example: 720 px wide at density 2 with
            // originX 80 gives max(48, 640 / 48 ≈ 13.3) = 48, so the content is ceil(80 + 2304) =
            // 2384 px and maxScroll is 1664.
            cellWidth = Math.max(24 * density, (w - originX) / 48f);
            cellHeight = (h - originY) / 7f;
            contentWidth = Math.max(w, (int) Math.ceil(originX + 48 * cellWidth));
            contentHeight = h;
            maxScroll = contentWidth - w;
        } else {
            // Days are columns, half-hours are rows.
            originX = textPaint.measureText("00:00") + 12 * density;
            originY = textHeight + 8 * density;
            cellWidth = (w - originX) / 7f;
            // Rows stretch to fill a tall screen but never shrink below 24 dp. When they hit that
            // floor, the content is taller than the view and scrolls.
            cellHeight = Math.max(24 * density, (h - originY) / 48f);
            contentWidth = w;
            contentHeight = Math.max(h, (int) Math.ceil(originY + 48 * cellHeight));
            maxScroll = contentHeight - h;
        }
        // RGB_565 has no alpha channel, so the bitmap is opaque and drawContent paints white
        // first. A new bitmap replaces the old one on every size change.
        content = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565);
        contentCanvas = new Canvas(content);
        // Stops any running fling, whose coordinates belong to the old geometry, before clamping
        // the offset to the new maxScroll.
        scroller.forceFinished(true);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
    }

    private void setCellRect(int day, int hour) {
        // Maps (day, hour) to a content rectangle: in landscape the hour picks the column, and in
        // portrait it picks the row.
        float left = originX + (horizontal ? hour : day) * cellWidth;
        float top = originY + (horizontal ? day : hour) * cellHeight;
        cellRect.set(left, top, left + cellWidth, top + cellHeight);
    }

    private void drawContent(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        // Half of descent plus ascent is the distance from the baseline to the text's middle;
        // subtracting it centres a label vertically on a given point.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int day = 0; day < 7; day++) {
            for (int hour = 0; hour < 48; hour++) {
                setCellRect(day, hour);
                int value = schedule != null ? schedule.getCell(day, hour).value : 0;
                // value & 3 keeps the index inside colors. When icons are set, the fill is drawn
                // at alpha 0x40 under the icon.
                cellPaint.setColor(colors[value & 3]);
                cellPaint.setAlpha(icons != null ? 0x40 : 0xFF);
                canvas.drawRect(cellRect, cellPaint);
                if (icons != null && value < icons.length) {
                    // Icons take 70% of the cell's shorter side, centred in the cell. Example: a
                    // 48 × 60 cell gives size 33, and the bounds span 2 × 16 = 32 px.
                    int size = (int) (Math.min(cellRect.width(), cellRect.height()) * 0.7f);
                    iconRect.set((int) cellRect.centerX() - size / 2, (int) cellRect.centerY() - size / 2,
                            (int) cellRect.centerX() + size / 2, (int) cellRect.centerY() + size / 2);
                    icons[value].setBounds(iconRect);
                    icons[value].draw(canvas);
                }
            }
        }
        // Grid lines: every slot, with the day labels and the full-hour labels beside them.
        for (int day = 0; day <= 7; day++) {
            // Eight lines bound the 7 day bands, so the last day is closed off too, and each day
            // name is centred in its band.
            float pos = (horizontal ? originY : originX) + day * (horizontal ? cellHeight : cellWidth);
            if (horizontal) {
                canvas.drawLine(0, pos, content.getWidth(), pos, linePaint);
            } else {
                canvas.drawLine(pos, 0, pos, content.getHeight(), linePaint);
            }
            if (day < 7) {
                float centre = pos + (horizontal ? cellHeight : cellWidth) / 2;
                if (horizontal) {
                    canvas.drawText(dayNames[day], originX / 2, centre - textOffset, textPaint);
                } else {
                    canvas.drawText(dayNames[day], centre, originY / 2 - textOffset, textPaint);
                }
            }
        }
        for (int hour = 0; hour <= 48; hour++) {
            float pos = (horizontal ? originX : originY) + hour * (horizontal ? cellWidth : cellHeight);
            if (horizontal) {
                canvas.drawLine(pos, 0, pos, content.getHeight(), linePaint);
            } else {
                canvas.drawLine(0, pos, content.getWidth(), pos, linePaint);
            }
            // Labels appear only on full hours, the even slot indexes. In landscape the label is
            // centred at pos + cellWidth, over the hour's two slots; in portrait it is centred on
            // the hour's first row.
            if (hour < 48 && hour % 2 == 0) {
                if (horizontal) {
                    canvas.drawText(TIME_LABELS[hour], pos + cellWidth, originY / 2 - textOffset, textPaint);
                } else {
                    canvas.drawText(TIME_LABELS[hour], originX / 2, pos + cellHeight / 2 - textOffset, textPaint);
                }
            }
        }
        if (selectionStart != null && selectionEnd != null) {
            // The top-left comes from the smaller day and hour and the bottom-right from the
            // larger, so the highlight covers the whole rectangle in either drag direction.
            setCellRect(Math.min(selectionStart.day, selectionEnd.day), Math.min(selectionStart.hour, selectionEnd.hour));
            float left = cellRect.left, top = cellRect.top;
            setCellRect(Math.max(selectionStart.day, selectionEnd.day), Math.max(selectionStart.hour, selectionEnd.hour));
            cellRect.left = left;
            cellRect.top = top;
            canvas.drawRect(cellRect, selectionPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (content == null) {
            return;
        }
        // The whole bitmap is repainted on every frame, so schedule and selection changes appear
        // after any invalidate.
        drawContent(contentCanvas);
        if (horizontal) {
            // The scrolled bitmap is drawn first; then the label strip is copied again from the
            // unscrolled content to the same place, covering whatever slid under it.
            canvas.drawBitmap(content, -scrollOffset, 0, null);
            // The day labels stay in place while the slots scroll.
            Rect labels = new Rect(0, 0, (int) originX, content.getHeight());
            canvas.drawBitmap(content, labels, labels, null);
        } else {
            canvas.drawBitmap(content, 0, -scrollOffset, null);
            // In portrait, the day-name row at the top is the strip that stays fixed.
            Rect labels = new Rect(0, 0, content.getWidth(), (int) originY);
            canvas.drawBitmap(content, labels, labels, null);
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller is animating, each frame takes its position, clamps it to
        // 0..maxScroll and invalidates, which brings the next computeScroll.
        if (scroller.computeScrollOffset()) {
            scrollOffset = Math.max(0, Math.min(maxScroll, horizontal ? scroller.getCurrX() : scroller.getCurrY()));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no schedule or no laid-out bitmap, the touch goes to View's default handling.
        if (schedule == null || content == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Recording the start at ACTION_DOWN lets a long press later in this gesture be told
            // apart from a selection made earlier.
            gestureSelection = selectionStart;
        }
        // A long press during this gesture has put a new selectionStart in place: the finger now
        // drags the selection's other corner.
        boolean selecting = selectionStart != null && selectionStart != gestureSelection;
        // Move and up events of a selecting gesture move the selection's far corner to the cell
        // under the finger; points outside the grid pick the nearest cell.
        if (selecting && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            selectionEnd = getCellAt(event.getX(), event.getY());
            invalidate();
        }
        // Every event still reaches the GestureDetector, which needs the full stream to recognise
        // taps and long presses.
        detector.onTouchEvent(event);
        if (selecting && action == MotionEvent.ACTION_UP) {
            // Resetting gestureSelection ends this drag. The listener is told through post, after
            // this event has been handled.
            gestureSelection = selectionStart;
            if (selectionListener != null) {
                post(new SelectionUpdater(this));
            }
        }
        // Consuming ACTION_DOWN is what makes the rest of the gesture's events arrive here.
        return true;
    }
}
