/*
 * Background job that decodes the image behind an intent's URI, hands the bitmap to the UI thread,
 * then writes it as a PNG to the fragment's background image file. Failures are only printed. The
 * outer catch covers opening and decoding, and the inner one covers the file write, so a failed
 * write still leaves the bitmap shown.
 */
package com.teldevio.android.bero;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PhotoSaveTask implements Runnable
{
	final HomeFragment fragment;
	final Intent              intent;

	PhotoSaveTask( HomeFragment fragment, Intent intent )
	{
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public void run()
	{
		try
		{
			Uri     data   = intent.getData();
			InputStream input = fragment.getActivity().getContentResolver().openInputStream( data );
			Bitmap  bitmap = BitmapFactory.decodeStream( input );
			input.close();
			// Posted before saving so the image appears without waiting for compression and file
			// output.
			fragment.getActivity().runOnUiThread( new SetBitmapRunnable( this, bitmap ) );
			FileOutputStream stream = null;
			try
			{
				stream = new FileOutputStream( fragment.backgroundImageFile.getAbsolutePath() );
				// PNG is lossless, so the quality value of 100 does not change the output.
				bitmap.compress( Bitmap.CompressFormat.PNG, 100, stream );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			finally
			{
				if( stream != null )
				{
					try
					{
						stream.close();
					}
					catch( IOException e )
					{
						e.printStackTrace();
					}
				}

			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

	}
}
