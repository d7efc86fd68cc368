/*
 * Copies a bitmap into a new ARGB_8888 bitmap of the same size whose corners are cut to
 * transparent with the given radius.
 */
package com.evtavik.cgictwjtk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class Roundbitmap {
	public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// roundPixels is used as both the x and the y corner radius of the opaque mask.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPixels, roundPixels, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle left alpha, so the corners
		// outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
