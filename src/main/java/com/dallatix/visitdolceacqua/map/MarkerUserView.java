/*
 * Draws the user's position marker as an ImageView that also paints a circle for the location's
 * accuracy. The view's size is fixed at creation from the screen size. draw turns the accuracy
 * from meters into map-image pixels, using the map's width in meters and its image width, then
 * multiplies by the zoom set through setMapZoom. setMap and setLocation must both be called before
 * the first draw, since draw reads both without checks.
 */
package com.dallatix.visitdolceacqua.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dallatix.virtuallyyours.models.Map;
import com.dallatix.visitdolceacqua.R;

public class MarkerUserView extends ImageView {

  private final String TAG = "MarkerUserView";
  private Context   mContext;
  private int       mSizeX;
  private int       mSizeY;
  private Location mLocation;
  private Map      mMap;

  private float    mMapZoomValue = 1.0f;

  public MarkerUserView(Context context) {
    super(context);
    init(context);

  }

  public MarkerUserView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MarkerUserView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public MarkerUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    // Scales a 20-pixel marker from a 540x960 reference screen: on 1080x1920 this gives
    // 1080*20/540 = 40 and 1920*20/960 = 40, with integer division truncating.
    mSizeX = ScreenUtilities.getScreenSize(mContext).x * 20 /540;
    mSizeY = ScreenUtilities.getScreenSize(mContext).y * 20 /960;
    setLayoutParams(new ViewGroup.LayoutParams(mSizeX,mSizeY));
  }

  /**
   * Plays the pulse animation resource on this view.
   */
  public void addPulseAnimation() {
    startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pulse));
  }

  public void setLocation(Location location) {
    mLocation = location;
  }

  public void setMap(Map map) {
    mMap = map;
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    Paint p = new Paint();
    p.setStyle(Paint.Style.STROKE);
    p.setAntiAlias(true);
    // Colors are ARGB ints: the stroke is nearly opaque and the fill uses the same color with a
    // low alpha.
    p.setColor(0xEE4D2EFF);

    Paint f = new Paint();
    f.setStyle(Paint.Style.FILL);
    f.setColor(0x154D2EFF);

    Point p1 = new Point();

    Location locationTopLeftMap      = new Location("");
    locationTopLeftMap.setLatitude(mMap.topLeftLatitude);
    locationTopLeftMap.setLongitude(mMap.topLeftLongitude);

    // Both corners use the top-left latitude, so the distance below runs east-west along the map's
    // top edge, giving the map width in meters.
    Location locationBottomRightMap = new Location("");
    locationBottomRightMap.setLatitude(mMap.topLeftLatitude);
    locationBottomRightMap.setLongitude(mMap.bottomRightLongitude);

    // Example: accuracy 10 m, imageWidth 2000 px, w 500 m and zoom 1 give a radius of
    // 10*2000/500*1 = 40 px.
    double w        = locationTopLeftMap.distanceTo(locationBottomRightMap);
    double currentLatitude = mLocation.getLatitude();
    double currentLongitude = mLocation.getLongitude();
    // Accuracy radius converted from meters to map pixels, scaled by the current zoom
    double accuracy = (float) (mLocation.getAccuracy() * mMap.imageWidth / w) * mMapZoomValue;
    Log.e("RADIUS", String.valueOf(accuracy));
    // Outline and translucent fill share one radius and are centered on the half sizes computed at
    // creation, using integer halves.
    canvas.drawCircle(mSizeX/2, mSizeY/2, (float) accuracy, p);
    canvas.drawCircle(mSizeX/2, mSizeY/2, (float) accuracy,f );
  }

  /**
   * Stores the factor applied to the accuracy radius and invalidates so draw runs again with it.
   */
  public void setMapZoom(float value) {
    mMapZoomValue = value;
    Log.e(TAG, "setMapZoom: " + mMapZoomValue );
    invalidate();
  }
}
