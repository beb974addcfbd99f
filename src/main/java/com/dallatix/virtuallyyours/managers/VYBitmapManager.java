package com.dallatix.virtuallyyours.managers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Bitmap helpers for the content's images.
 */
public class VYBitmapManager
{
    /**
     * Returns a grey copy of the bitmap, of the same size; the original is left as it is.
     */
    public static Bitmap toGrayscale(Bitmap bitmap)
    {
        Bitmap grayscale = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(grayscale).drawBitmap(bitmap, 0, 0, paint);
        return grayscale;
    }
}
