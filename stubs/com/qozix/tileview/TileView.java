/*
 * Stand-in for com.qozix.tileview's TileView, which no reachable registry serves. A small working
 * map view with only the calls that the app makes: the image of the detail level nearest the
 * scale, fetched through the BitmapProvider; coordinates translated through the defined bounds;
 * markers laid out at their coordinates with their anchor points; scale limits and the minimum
 * scale mode; panning by drag and scrollToAndCenter; marker taps reported to the listener.
 */
package com.qozix.tileview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.markers.MarkerLayout;
import com.qozix.tileview.tiles.Tile;
import com.qozix.tileview.widgets.ZoomPanLayout;

import java.util.Map;
import java.util.TreeMap;

public class TileView extends ViewGroup {

  private int mBaseWidth;
  private int mBaseHeight;
  private float mScale = 1f;
  private float mMinScale = 0f;
  private float mMaxScale = 1f;
  private ZoomPanLayout.MinimumScaleMode mMinimumScaleMode = ZoomPanLayout.MinimumScaleMode.FILL;
  private BitmapProvider mBitmapProvider;
  private final TreeMap<Float, Object> mDetailLevels = new TreeMap<>();
  private Object mShownLevelData;
  private boolean mHasBounds;
  private double mLeft, mTop, mRight, mBottom;
  private float mAnchorX = -0.5f;
  private float mAnchorY = -1f;
  private MarkerLayout.MarkerTapListener mMarkerTapListener;
  private final ImageView mTileImage;
  private float mLastTouchX, mLastTouchY;

  public TileView(Context context) {
    this(context, null);
  }

  public TileView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mTileImage = new ImageView(context);
    mTileImage.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(mTileImage);
  }

  /** Size of the map image at scale 1, in pixels. */
  public void setSize(int width, int height) {
    mBaseWidth = width;
    mBaseHeight = height;
    requestLayout();
  }

  public void setBitmapProvider(BitmapProvider bitmapProvider) {
    mBitmapProvider = bitmapProvider;
    mShownLevelData = null;
    requestLayout();
  }

  /** A level drawn at and below the given scale; data is handed to the provider in each Tile. */
  public void addDetailLevel(float detailScale, Object data, int tileWidth, int tileHeight) {
    mDetailLevels.put(detailScale, data);
    requestLayout();
  }

  /** The coordinates of the map's left, top, right and bottom edges, e.g. longitudes and latitudes. */
  public void defineBounds(double left, double top, double right, double bottom) {
    mLeft = left;
    mTop = top;
    mRight = right;
    mBottom = bottom;
    mHasBounds = true;
    requestLayout();
  }

  public void setMinimumScaleMode(ZoomPanLayout.MinimumScaleMode minimumScaleMode) {
    mMinimumScaleMode = minimumScaleMode;
    setScale(mScale);
  }

  /** Default marker offsets, as fractions of the marker's width and height. */
  public void setMarkerAnchorPoints(Float anchorX, Float anchorY) {
    mAnchorX = anchorX;
    mAnchorY = anchorY;
    requestLayout();
  }

  public void setScaleLimits(float min, float max) {
    mMinScale = min;
    mMaxScale = max;
    setScale(mScale);
  }

  public void setScale(float scale) {
    mScale = scale;
    requestLayout();
  }

  public void setMarkerTapListener(MarkerLayout.MarkerTapListener markerTapListener) {
    mMarkerTapListener = markerTapListener;
  }

  /** Places the view at (x, y) in map coordinates; null anchors take the default ones. */
  public View addMarker(View view, final double x, final double y, Float anchorX, Float anchorY) {
    ViewGroup.LayoutParams given = view.getLayoutParams();
    MarkerParams params = new MarkerParams(given == null ? LayoutParams.WRAP_CONTENT : given.width,
            given == null ? LayoutParams.WRAP_CONTENT : given.height, x, y, anchorX, anchorY);
    view.setOnClickListener(v -> {
      if (mMarkerTapListener != null)
        mMarkerTapListener.onMarkerTap(v, (int) (toPixelX(x) * mScale), (int) (toPixelY(y) * mScale));
    });
    addView(view, params);
    return view;
  }

  public void removeMarker(View view) {
    removeView(view);
  }

  /** Scrolls so that the point (x, y) in map coordinates is in the middle of the view. */
  public void scrollToAndCenter(double x, double y) {
    scrollTo((int) (toPixelX(x) * mScale) - getWidth() / 2, (int) (toPixelY(y) * mScale) - getHeight() / 2);
  }

  @Override
  public void scrollTo(int x, int y) {
    int maxX = Math.max(0, mTileImage.getMeasuredWidth() - getWidth());
    int maxY = Math.max(0, mTileImage.getMeasuredHeight() - getHeight());
    super.scrollTo(Math.max(0, Math.min(maxX, x)), Math.max(0, Math.min(maxY, y)));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        mLastTouchX = event.getX();
        mLastTouchY = event.getY();
        return true;
      case MotionEvent.ACTION_MOVE:
        scrollBy((int) (mLastTouchX - event.getX()), (int) (mLastTouchY - event.getY()));
        mLastTouchX = event.getX();
        mLastTouchY = event.getY();
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  private double toPixelX(double x) {
    return mHasBounds ? (x - mLeft) / (mRight - mLeft) * mBaseWidth : x;
  }

  private double toPixelY(double y) {
    return mHasBounds ? (y - mTop) / (mBottom - mTop) * mBaseHeight : y;
  }

  private float constrainScale(float scale, int width, int height) {
    float min = mMinScale;
    if (mBaseWidth > 0 && mBaseHeight > 0 && width > 0 && height > 0) {
      float scaleX = width / (float) mBaseWidth;
      float scaleY = height / (float) mBaseHeight;
      if (mMinimumScaleMode == ZoomPanLayout.MinimumScaleMode.FILL)
        min = Math.max(min, Math.max(scaleX, scaleY));
      else if (mMinimumScaleMode == ZoomPanLayout.MinimumScaleMode.FIT)
        min = Math.max(min, Math.min(scaleX, scaleY));
    }
    return Math.max(min, Math.min(Math.max(min, mMaxScale), scale));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(width, height);
    mScale = constrainScale(mScale, width, height);
    mTileImage.measure(MeasureSpec.makeMeasureSpec(Math.round(mBaseWidth * mScale), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(Math.round(mBaseHeight * mScale), MeasureSpec.EXACTLY));
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child != mTileImage)
        measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    showDetailLevel();
    mTileImage.layout(0, 0, mTileImage.getMeasuredWidth(), mTileImage.getMeasuredHeight());
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child == mTileImage)
        continue;
      MarkerParams params = (MarkerParams) child.getLayoutParams();
      float anchorX = params.anchorX != null ? params.anchorX : mAnchorX;
      float anchorY = params.anchorY != null ? params.anchorY : mAnchorY;
      int left = (int) Math.round(toPixelX(params.x) * mScale + anchorX * child.getMeasuredWidth());
      int top = (int) Math.round(toPixelY(params.y) * mScale + anchorY * child.getMeasuredHeight());
      child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }
    scrollTo(getScrollX(), getScrollY());
  }

  /** Draws the level with the smallest scale at or above the current one, else the largest. */
  private void showDetailLevel() {
    if (mBitmapProvider == null || mDetailLevels.isEmpty())
      return;
    Map.Entry<Float, Object> level = mDetailLevels.ceilingEntry(mScale);
    Object data = (level != null ? level : mDetailLevels.lastEntry()).getValue();
    if (data != mShownLevelData) {
      mShownLevelData = data;
      mTileImage.setImageBitmap(mBitmapProvider.getBitmap(new Tile(data), getContext()));
    }
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof MarkerParams || p == null;
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return new MarkerParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, null, null);
  }

  private static class MarkerParams extends ViewGroup.LayoutParams {
    final double x, y;
    final Float anchorX, anchorY;

    MarkerParams(int width, int height, double x, double y, Float anchorX, Float anchorY) {
      super(width, height);
      this.x = x;
      this.y = y;
      this.anchorX = anchorX;
      this.anchorY = anchorY;
    }
  }
}
