package com.dallatix.visitdolceacqua.libs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;

import java.io.File;

public class Utility {

    public static String getRoot(Context context){
        // The returned path ends with a slash, so callers can append a file name directly.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath()+"/";
    }

    /**
     * This method converts pixels to scale independent pixels, depending on the device's scaled density.
     *
     * @param px A value in px (pixels) unit. Which we need to convert into sp
     * @return A float value to represent sp equivalent to px
     */
    public static float convertPixelToSp(Context context,float px){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // scaledDensity includes the user's font scale, so with scaledDensity 3.0, 30 px gives 10
        // sp.
        return px / metrics.scaledDensity ;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float convertDpToPixel(Context context,float dp){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the Android baseline density, where 1 dp equals 1 px; at 480 dpi, 10 dp gives
        // 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px ;
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px A value in px (pixels) unit. Which we need to convert into dp
     * @return A float value to represent dp equivalent to px value
     */
    public static float convertPixelToDp(Context context,float px){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static Bitmap createBitmap(String filePath){
        File imgFile  = new File(filePath);


        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(imgFile.getAbsolutePath());
    }


    public static Spanned fromHtml(String source){
        // FROM_HTML_MODE_LEGACY on API 24 and above keeps the same parsing as the older
        // single-argument call.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }else{
            return Html.fromHtml(source);
        }
    }


}
