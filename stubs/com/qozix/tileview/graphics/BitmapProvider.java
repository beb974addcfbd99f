/*
 * Stand-in for com.qozix.tileview's BitmapProvider, which no reachable registry serves: TileView
 * asks it for the image of each tile.
 */
package com.qozix.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.qozix.tileview.tiles.Tile;

public interface BitmapProvider {
  Bitmap getBitmap(Tile tile, Context context);
}
