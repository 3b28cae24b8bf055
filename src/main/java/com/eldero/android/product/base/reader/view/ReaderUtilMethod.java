/*
 * Converts between pixels and dp using the display density. DipToPixels rounds to the nearest
 * pixel by adding 0.5 before truncating, so 10 dp at density 1.5 gives 15.
 */
package com.eldero.android.product.base.reader.view;

import android.content.Context;

public class ReaderUtilMethod {

	public static float PixelsToDip(Context context, int pixels) {
		final float scale = context.getResources().getDisplayMetrics().density;
		float dips = pixels / scale;
		return dips;
	}
	
	public static int DipToPixels(Context context, int dips) {
		final float scale = context.getResources().getDisplayMetrics().density;
		int pixels = (int) (dips * scale + 0.5f);
		return pixels;
	}

}
