/*
 * Callback that receives a chosen color as a packed ARGB int.
 */
package pl.dorbezo.android.controls;

public interface OnColorPickedListener
{
	public void onColorPicked(int color); 
}
