/*
 * Stand-in for com.qozix.tileview's Tile, which no reachable registry serves: the piece of a
 * detail level that a BitmapProvider is asked to draw, carrying that level's data.
 */
package com.qozix.tileview.tiles;

public class Tile {

  private final Object mData;

  public Tile(Object data) {
    mData = data;
  }

  public Object getData() {
    return mData;
  }
}
