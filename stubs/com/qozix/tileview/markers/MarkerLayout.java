/*
 * Stand-in for com.qozix.tileview's MarkerLayout, which no reachable registry serves: only the tap
 * listener that the app implements. TileView in this folder lays the markers out.
 */
package com.qozix.tileview.markers;

import android.view.View;

public class MarkerLayout {

  public interface MarkerTapListener {
    /**
     * A marker was tapped; x and y are where it stands on the map, in scaled pixels.
     */
    void onMarkerTap(View view, int x, int y);
  }
}
