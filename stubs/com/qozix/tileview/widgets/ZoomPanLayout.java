/*
 * Stand-in for com.qozix.tileview's ZoomPanLayout, which no reachable registry serves. It holds
 * only the scale mode that the app sets; TileView in this folder does the zooming and panning.
 */
package com.qozix.tileview.widgets;

public class ZoomPanLayout {

  /**
   * How small the map may be scaled: FILL keeps the view covered, FIT keeps the whole map in view,
   * NONE stops at the lower scale limit alone.
   */
  public enum MinimumScaleMode {
    FILL, FIT, NONE
  }
}
