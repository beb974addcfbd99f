package com.dallatix.virtuallyyours.managers;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Bitmap helpers for the content's images.
 */
public class VYBitmapManager
{
    /**
     * Returns a grey copy of the bitmap, of the same size and transparency; the original is left as
     * it is. Each pixel takes its luminance (Rec. 601 weights).
     */
    public static Bitmap toGrayscale(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++)
        {
            int color = pixels[i];
            int grey = (int) Math.round(0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color));
            pixels[i] = Color.argb(Color.alpha(color), grey, grey, grey);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
