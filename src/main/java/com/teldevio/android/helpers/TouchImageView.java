package com.teldevio.android.helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView with a MATRIX scale type. On the first measure it fits the drawable to the view and
 * centres it, then keeps the translation clamped. Scaling and touch are handled by listener
 * objects that receive this view.
 */
public class TouchImageView extends ImageView {
    Matrix matrix;
    // matrix values
    float[] matrixValues;
    // view dimensions
    int viewWidth, viewHeight, lastWidth, lastHeight;
    /**
     * Drawable size at fit scale, before currentZoom. Callers multiply it by currentZoom to get
     * the on-screen size.
     */
    protected float contentWidth, contentHeight;
    float fitScale = 1;

    Context context;
    //ScaleGestureDetector
    ScaleGestureDetector scaleDetector;

    //states of touch events
    int mode = 0;

    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();

    //Min and Max zoom levels (1 is x1, 2 is x2...)
    float minZoom = 1;
    float maxZoom = 4;
    //Zoom current
    float currentZoom = 1;

    //CLICK LISTENER
    OnImageTapListener clickListener;

    public TouchImageView(Context cx){
        super(cx);
        init(cx);
    }

    public TouchImageView(Context cx, AttributeSet attrs){
        super(cx, attrs);
        init(cx);
    }

    private void init(Context cx){
        super.setClickable(true);
        context = cx;
        scaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new ImageTouchListener(this));
    }

    /**
     * This function will vertically and horizontally move the image to avoid whitespaces on each side
     */
    void clampTranslation(){
        //DRAG
        matrix.getValues(matrixValues);
        float origX = matrixValues[Matrix.MTRANS_X];
        float origY = matrixValues[Matrix.MTRANS_Y];
        // Example: a 1000 px wide view with 800 px content at zoom 1.5 gives 1200 px on screen, so
        // X translation must stay between -200 and 0.
        float fixX = fixTrans(origX, viewWidth, contentWidth * currentZoom);
        float fixY = fixTrans(origY, viewHeight, contentHeight * currentZoom);
        if(fixX != 0 || fixY != 0)
            matrix.postTranslate(fixX, fixY);
    }

    /**
     * Returns the translation to put in translateX to fix an view translation
     * @param trans The current translation
     * @param viewSize The view size
     * @param contentSize The content size
     * @return The required translation to avoid whitespaces
     */
    float fixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        // Content smaller than the view may sit anywhere inside it; it is not forced back to the
        // centre. Example: view 1000, content 600, trans 450 gives a range of 0 to 400, so this
        // returns -50.
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    /**
     * Returns the drag delta to apply, or 0 when the content fits in the view
     * @param delta The requested drag delta
     * @param viewSize The view size
     * @param contentSize The content size
     * @return The drag delta to apply
     */
    float fixDragTrans(float delta, float viewSize, float contentSize) {
        // No dragging along an axis where the content already fits.
        if (contentSize <= viewSize)
            return 0.0f;
        return delta;
    }

    /**
     * Overriding basic measure and layout to keep image dimensions
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the raw spec size whatever the mode. A size of 0 skips fitting below.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        //Prevent remeasuring same values
        if ((lastWidth == viewWidth && lastHeight == viewHeight) ||
                viewWidth == 0 || viewHeight == 0)
            return;
        //If we measure when zoom is different, only keep the image inside the view
        if (currentZoom != 1) {
            clampTranslation();
            return;
        }

        Drawable d = getDrawable();
        // A zero intrinsic size would make the scale infinite.
        if (d == null || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0)
            return;     // nothing to measure or no dimensions set
        // Stored once a drawable was fitted, so later measure passes with the same size return
        // early without refitting, and a drawable set later is still fitted.
        lastHeight = viewHeight;
        lastWidth = viewWidth;
        int bmWidth = d.getIntrinsicWidth(), bmHeight = d.getIntrinsicHeight();

        //Fit to screen
        float scale;
        float scaleX = (float) viewWidth / (float) bmWidth;
        float scaleY = (float) viewHeight / (float) bmHeight;
        // The smaller ratio makes the whole image fit. Example: view 1080x1920, bitmap 2000x1000:
        // scaleX 0.54, scaleY 1.92, scale 0.54. The image is 1080x540, with a vertical offset of
        // (1920-540)/2 = 690.
        scale = Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);
        fitScale = scale;

        //Center the image
        float vertical = (float) viewHeight - (float) bmHeight * scale;
        float horizontal = (float) viewWidth - (float) bmWidth * scale;
        vertical /= 2;
        horizontal /= 2;
        matrix.postTranslate(horizontal, vertical);
        // Equals the bitmap size times scale, because the margins are subtracted on both sides.
        contentWidth = viewWidth - (2 * horizontal);
        contentHeight = viewHeight - (2 * vertical);

        // Applies the fitted matrix. The clamp below only changes the matrix field.
        setImageMatrix(matrix);
        clampTranslation();
    }

    /**
     * Set the max zoom
     * @param max
     */
    public void setMaxZoom(float max) { maxZoom = max; }

    /**
     * Set the click listener
     * @param click
     */
    public void setOnImageClickListener(OnImageTapListener click) { clickListener = click; }

}
