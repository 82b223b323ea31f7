/*
 * Shows a modal dialog with four seek bars for the alpha, red, green and blue channels, starting
 * from the color given to the constructor. Any bar change repaints the preview from all four bars.
 * OK packs the bars into an ARGB int, passes it to the listener set through setColorListener, and
 * closes the dialog; Cancel only closes it.
 */
package pl.dorbezo.android.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import pl.dorbezo.android.resources.LayoutIds;
import pl.dorbezo.android.resources.ViewIds;

public class ColorPickerDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	SeekBar	redBar;
	SeekBar	greenBar;
	SeekBar	blueBar;
	SeekBar	alphaBar;
	ImageView	preview;
	Button okButton;
	Button cancelButton;
	/**
	 * Packed ARGB color applied to the bars and preview in onCreate.
	 */
	int initialColor;
	private OnColorPickedListener	colorListener;
	private OnColorPickedListener	liveListener;
	
	public ColorPickerDialog(Context context, int initialColor)
	{
		super(context);
		this.initialColor = initialColor;
	}
		
	/**
	 * Must be called before the user presses OK, because onClick calls this listener without a
	 * null check.
	 */
	public void setColorListener(OnColorPickedListener colorListener)
	{
		this.colorListener = colorListener;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		
		if (id == ViewIds.ok)
		{
			// Bar progress values go straight into Color.argb, so each bar must stay within 0..255
			// for the channels not to overlap.
			colorListener.onColorPicked(Color.argb(alphaBar.getProgress(), redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress()));
			dismiss();
		}
		else if (id == ViewIds.cancel)
		{
			dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		setContentView(LayoutIds.colorpicker_layout);
		
		redBar	=	(SeekBar)findViewById(ViewIds.red_bar);
		greenBar=	(SeekBar)findViewById(ViewIds.green_bar);
		blueBar=	(SeekBar)findViewById(ViewIds.blue_bar);
		alphaBar=	(SeekBar)findViewById(ViewIds.alpha_bar);
				
		okButton = (Button)findViewById(ViewIds.ok);
		cancelButton = (Button)findViewById(ViewIds.cancel);
		
		preview = (ImageView) findViewById(ViewIds.color_preview);

		// Splits the packed color into channels; for example 0x80FF0000 gives alpha 128, red 255,
		// green 0, blue 0.
		int alpha = Color.alpha(initialColor);
		int red = Color.red(initialColor);
		int green = Color.green(initialColor);
		int blue = Color.blue(initialColor);
		
		preview.setBackgroundColor(Color.argb(alpha, red, green, blue));
		
		redBar.setProgress(red);
		greenBar.setProgress(green);
		blueBar.setProgress(blue);
		alphaBar.setProgress(alpha);
		
		// Listeners are attached only after the initial setProgress calls, so setting up the bars
		// fires no onProgressChanged callbacks.
		redBar.setOnSeekBarChangeListener(this);
		greenBar.setOnSeekBarChangeListener(this);
		blueBar.setOnSeekBarChangeListener(this);
		alphaBar.setOnSeekBarChangeListener(this);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The back key does not close the dialog, so only OK and Cancel dismiss it.
		this.setCancelable(false);
	}
	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Reads all four bars, not just the one that moved, and ignores fromUser, so progress
		// changes made in code also repaint the preview.
		preview.setBackgroundColor(Color.argb(alphaBar.getProgress(), redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress()));
		if (liveListener != null)
		{
			liveListener.onColorPicked(Color.argb(alphaBar.getProgress(), redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress()));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{		
	}
}
