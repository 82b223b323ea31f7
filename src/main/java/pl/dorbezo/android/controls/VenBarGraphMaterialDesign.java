/*
 * Draws a horizontal row of barCount bars on a TextureView, lighting the fraction of bars that
 * matches the current value. Each time a surface becomes available, a daemon thread is started
 * that wakes on 50 ms boundaries. On each wake it advances the value animation, renders the bars
 * into an offscreen bitmap, and copies that bitmap to the surface. setValue clamps the new value
 * and starts a one-second decelerating animation from the value now on screen. The fields
 * currentValue, targetValue and dirty are shared by the caller of setValue and the render thread.
 */
package pl.dorbezo.android.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Hashtable;

public class VenBarGraphMaterialDesign extends TextureView implements TextureView.SurfaceTextureListener, Runnable{

	public static final Object LOCK = new Object();
	
	final String androidNamespace = "http://schemas.android.com/apk/res/android";
	private DecelerateInterpolator interpolator;
	private Rect bounds = new Rect();
	/**
	 * Each render loop runs only while this field still refers to its own thread, so setting it to
	 * null or to a new thread stops the old loop on its next pass; volatile makes that write
	 * visible to the render thread.
	 */
	private volatile Thread thread; 	
	private Bitmap bitmap = null;
	private int barCount = 20;
	/**
	 * Maps a bar index to a color. A color applies from its index up to the next mapped index;
	 * bars before the first mapped index keep the paint's default color.
	 */
	private Hashtable colors = new Hashtable();
	private float minValue = 0.0f;
	private float maxValue = 100.0f;
	private int backgroundColor = Color.WHITE;
	private float targetValue = 0;
	private float startValue = 0;
	private float currentValue = 0;
	private long animStartTime = 0; 
	private long animEndTime = 0;
	private SurfaceTexture surfaceTexture;
	/**
	 * Forces one redraw even when no animation is running; setValue sets it and the render loop
	 * clears it.
	 */
	private boolean dirty = true;
	
	public VenBarGraphMaterialDesign(Context context) {
		super(context);
		setSurfaceTextureListener(this);
		init();
	}
	
	public VenBarGraphMaterialDesign(Context context, AttributeSet attrs){
		super(context, attrs);
		setSurfaceTextureListener(this);
		init ();
		// Reads the background as a raw int from the android namespace; if the attribute is
		// absent, the color stays white.
		this.backgroundColor= attrs.getAttributeIntValue(androidNamespace, "background", this.backgroundColor);		
	}
	
	/**
	 * Re-renders the whole bitmap on every frame and copies it at the origin; nothing is drawn
	 * until resizeBuffer has created a bitmap.
	 */
	private void drawFrame(Canvas canvas){
		if (bitmap != null && canvas != null){						
			renderBars();									
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}
	
	/**
	 * A zero width or height keeps the previous bounds and bitmap.
	 */
	private void resizeBuffer(SurfaceTexture surfaceTexture, int width, int height)
	{
		if (width > 0 && height > 0){				
			bounds = new Rect(0,0,width,height);			
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}		
	}
	
	
	private void init(){		
		interpolator = new DecelerateInterpolator(2.0f);
		// Default color stops: bars 0 and 1 are red, 2 to 4 yellow, and 5 onward green, because
		// each color stays on the paint until a later key replaces it.
		colors.put(0, Color.RED);
		colors.put(2, Color.YELLOW);
		colors.put(5, Color.GREEN);				
	}
		
	
	/**
	 * Returns false only when the animation has ended and currentValue already equals the target;
	 * otherwise a frame is needed. DecelerateInterpolator(2.0f) maps t to 1-(1-t)^4, so halfway
	 * through a move from 0 to 100 the value is already 93.75.
	 */
	private boolean updateAnimation() {
		boolean dirty = true;
		long currentTime = SystemClock.elapsedRealtime();
		if (animEndTime > currentTime) {
			// Uses the same elapsedRealtime clock as setValue, so the fraction grows from 0 toward
			// 1 over the one-second window.
			float fraction = (float) (currentTime - animStartTime) / (float) (animEndTime - animStartTime);
			float i = interpolator.getInterpolation(fraction);
			currentValue = startValue + i * (targetValue - startValue);			
		} else {
			// After the end time, this snaps to the target exactly once, which yields one final
			// frame.
			if (currentValue != targetValue) {
				currentValue = targetValue;				
			} else {
				dirty = false;
			}
		}

		return dirty;		
	}
	private void renderBars() {
		if (bitmap != null) {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(backgroundColor);
			Path path = new Path();
			
			path.moveTo(bounds.left, bounds.bottom);
			path.lineTo(bounds.right, bounds.top);
			path.lineTo(bounds.right, bounds.bottom);
			
			Paint  background = new Paint();
			background.setAntiAlias(true);
			background.setColor(Color.WHITE);
			
			Paint barPaint = new Paint();			
			barPaint.setAntiAlias(true);
			// If key 0 is absent (for example after clearColors), the leading bars keep the Paint
			// default color, black.
			if (colors.containsKey(0)) {
				barPaint.setColor((Integer)colors.get(0));
			}
			
			Paint linePaint = new Paint();
			
			// The width is floored, so leftover pixels on the right stay background; for example
			// 410 px / 20 bars gives 20 px bars and 10 px spare.
			int barWidth = (int) Math.floor((float) bounds.width() / barCount);			
			// Number of bars to light, as a float; for example value 37 in 0..100 with 20 bars
			// gives 7.4, so bars 0 to 7 are opaque.
			float range = (currentValue - minValue) / (maxValue - minValue) * barCount;
			for (int i = 0; i < barCount; i++) {
				if (colors.containsKey(i)) {
					barPaint.setColor((Integer)colors.get(i));
				}
				
				// Unlit bars keep alpha 24 so they stay faintly visible. setAlpha follows setColor
				// because setColor also replaces the alpha.
				int alpha = i < range  ? 255 : 24; 
				
				barPaint.setAlpha(alpha);
				
				// Each bar ends one pixel short of the next. A light line on its left edge and a
				// dark line on its right edge give it a bevel.
				canvas.drawRect(new RectF(i * barWidth, 0, i * barWidth + barWidth - 1 , bounds.height()), barPaint);									
				linePaint.setColor(0x60FFFFFF);
				canvas.drawLine(i * barWidth, bounds.top, i * barWidth , bounds.bottom, linePaint);				
				linePaint.setColor(0x60000000);
				canvas.drawLine(i * barWidth + barWidth - 1, bounds.top, i * barWidth + barWidth - 1, bounds.bottom, linePaint);				

				
			}
			
		}
	}

	/**
	 * Until setBarColor adds entries again, every bar uses the Paint default color.
	 */
	public void clearColors () {
		colors.clear();
	}
	
	/**
	 * Each entry applies from bar pos onward. Keys outside 0..barCount-1 are stored, but the
	 * render loop never matches them.
	 */
	public void setBarColor(int pos, int color) {
		if (pos > barCount) {
			throw new IllegalArgumentException("pos mus be < " + barCount);
		}
		colors.put(pos, color);
	}


	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		Log.e("", "onSurfaceTextureAvailable(" + width + "," + height  + ")" + toString());
		// Kept for run, which wraps it in a Surface when the thread starts.
		surfaceTexture = surface;
		resizeBuffer(surface, width, height);	
		
		
		// A new render thread is started for each available surface. It stops once
		// onSurfaceTextureDestroyed clears the thread field, or a newer thread replaces it.
		this.thread = new Thread(this);
		this.thread.setDaemon(true);
		thread.start();
	}


	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Log.e("", "onSurfaceTextureDestroyed()" + toString());
		// Clearing the field ends the render loop. Returning true lets the TextureView release the
		// SurfaceTexture itself.
		thread = null;		
		return true;
	}


	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		Log.e("", "onSurfaceTextureSizeChanged(" + width + "," + height  + ")" + toString());
		resizeBuffer(surface, width, height);
	}


	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}


	@Override
	public void run() {
		Paint fps = new Paint();
		fps.setTextSize(50);
		// Wraps the texture captured when this thread started; it is released after the loop
		// exits.
		Surface surface = new Surface(surfaceTexture);
		while (thread == Thread.currentThread()) {
			long time = System.currentTimeMillis();
			// While the view is not visible, the loop keeps ticking but skips both drawing and
			// animation updates.
			if (this.getVisibility() == View.VISIBLE) {							
				// updateAnimation is evaluated first so it advances on every visible tick. dirty
				// is cleared before drawing, so a setValue made during this frame triggers another
				// one.
				if (updateAnimation() || dirty) {
					dirty = false;					
					// Locks the whole surface. The white fill covers any area the bitmap does not
					// reach.
					Canvas canvas = surface.lockCanvas(null);
					canvas.drawColor(Color.WHITE);
					drawFrame(canvas);
					surface.unlockCanvasAndPost(canvas);				
				}
			}
			// sleep until the next 50 ms boundary
			try {
				// For example, if time % 50 is 12, the thread sleeps 38 ms.
				Thread.sleep(50-(time % 50));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		try
		{
			surface.release();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Clamps to minValue..maxValue. Setting the current target again does not restart the
	 * animation. A new target animates for 1000 ms from currentValue, so changing it mid-animation
	 * continues from what is on screen.
	 */
	public void setValue(float value) {
		if (value > maxValue) {
			value = maxValue;
		}
		if (value < minValue) {
			value = minValue;			
		}
		 
		if (this.targetValue != value) {			
			startValue = currentValue;
			this.targetValue = value;		
			animStartTime = SystemClock.elapsedRealtime();
			animEndTime = animStartTime + 1000;
			dirty = true;
		}
 	
	}
	

}
