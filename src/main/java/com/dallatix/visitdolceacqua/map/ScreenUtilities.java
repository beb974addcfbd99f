/*
 * Asks the window service for the default display and fills a new Point with its size, x as width
 * and y as height.
 */
package com.dallatix.visitdolceacqua.map;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtilities {

  /**
   * The size of the default display in pixels.
   */
  public static Point getScreenSize(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Point size = new Point();
    windowManager.getDefaultDisplay().getSize(size);
    return size;
  }
}
