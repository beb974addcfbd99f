/*
 * Shows a tiled map image with tappable POI markers and reports taps and closing to a host
 * listener. setMap must be called first. onCreateView inflates and binds the views. onViewCreated
 * then sets the TileView size, image source, bounds and zoom, builds the marker factory, adds one
 * marker per visible map item for the chosen path and centers on their average position. Each
 * marker carries its item id as a tag, which onMarkerTap uses to reload the item before calling
 * the listener.
 */
package com.dallatix.visitdolceacqua.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatix.virtuallyyours.managers.VYBitmapManager;
import com.dallatix.virtuallyyours.models.Map;
import com.dallatix.virtuallyyours.models.MapItem;
import com.dallatix.virtuallyyours.models.PoiToOrder;
import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.fragments.ExtendedFragment;
import com.dallatix.visitdolceacqua.libs.Utility;
import com.qozix.tileview.TileView;
import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.markers.MarkerLayout;
import com.qozix.tileview.tiles.Tile;
import com.qozix.tileview.widgets.ZoomPanLayout;

import java.io.File;
import java.util.ArrayList;

public class VYMapFragment extends ExtendedFragment implements MarkerLayout.MarkerTapListener {

  public static final String TAG = "MapFragment";
  /**
   * Marker views in the order they were added, kept in step with mMapItemList.
   */
  private ArrayList<View>   mMarkerList;

  /**
   * onMapItemClicked receives the tapped marker view, the item reloaded from its tag, and the path
   * id given to setMap.
   */
  public interface IVYMapFragmentListener {
    void onMapItemClicked(View v, MapItem mapItem, long idPath);
    void onMapClosed();
  }

  /**
   * Builds the view for one map item; a null result makes addMarkers stop adding any further
   * items.
   */
  public interface CustomMarkerAdapter {
    View getCustomMarker(int poiIndex, MapItem mapItem);
  }

  /**
   * Ignores the tile position and decodes the whole file at mPath for any tile whose data is a
   * String. It returns null when the data is not a String or the file does not exist.
   */
  public class BitmapDecoder implements BitmapProvider {

    String mPath;

    public BitmapDecoder(String path) {
      mPath     = path;
    }

    @Override
    public Bitmap getBitmap(Tile tile, Context context) {
      if (tile.getData() instanceof String) {
        if (new File(mPath).exists()) {
          return BitmapFactory.decodeFile(mPath);
        }
      }
      return null;
    }
  }

  /**
   * Assigned by the generated binding and set to null again on unbind.
   */
  @BindView(R.id.mapView)
  TileView    mTileView;

  Unbinder               unbinder;
  private   Map          mMap;
  private IVYMapFragmentListener               callback;
  /**
   * Directory against which the map's relative image path is resolved.
   */
  private   String       mImagePathContainer;

  public TileView getTileView() {
    return mTileView;
  }

  private CustomMarkerAdapter      mCustomMarkerAdapter;
  private ArrayList<MapItem>       mMapItemList;
  /**
   * Path id used both to filter the visible map items and to decide whether each POI is enabled.
   */
  private long                     mIdPath;

  @OnClick(R.id.btnCloseMap)
  public void onViewClicked() {
    // callback is assigned in onAttach, so a click relies on the fragment being attached.
    this.callback.onMapClosed();
  }

  /**
   * Must run before onCreateView, which throws when no map is set; the values are read in
   * onViewCreated.
   */
  public void setMap(Map map, String imagePathContainer, long idPath) {
    mMap = map;
    mImagePathContainer = imagePathContainer;
    mIdPath = idPath;
  }

  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

    if(mMap == null) {
      throw new RuntimeException("mMap bust be not null");
    }

    View view = inflater.inflate(R.layout.fragment_map, container, false);

    this.unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    String path = new File(mImagePathContainer, mMap.mapToLanguage.pathImage).getPath();

    mTileView.setSize(mMap.imageWidth,mMap.imageHeight);
    mTileView.setBitmapProvider(new BitmapDecoder(path));
    // A zero in any corner is treated as unset, and then no bounds are defined. Longitude goes as
    // x and latitude as y, the same order used when markers are added.
    if (mMap.topLeftLongitude != 0 && mMap.topLeftLatitude != 0 && mMap.bottomRightLongitude != 0 && mMap.bottomRightLatitude != 0) {
      mTileView.defineBounds(mMap.topLeftLongitude, mMap.topLeftLatitude, mMap.bottomRightLongitude, mMap.bottomRightLatitude);
    }

    // One detail level at full scale, whose String data is the image path that BitmapDecoder
    // checks for.
    mTileView.addDetailLevel(1.0f, path, mMap.imageWidth, mMap.imageHeight);
    mTileView.setMinimumScaleMode(ZoomPanLayout.MinimumScaleMode.FILL);
    // Offsets each marker left by half its width and up by its full height, so its bottom center
    // sits on the coordinate.
    mTileView.setMarkerAnchorPoints(-0.5f, -1f);

    // Limiti di zoom
    mTileView.setScaleLimits(0f, 3f);
    // Default scale
    mTileView.setScale(.0f);

    mTileView.setMarkerTapListener(this);

    // Each marker is a 50dp square ImageView showing the item's icon file from the app data
    // directory.
    mCustomMarkerAdapter = (index, item) -> {
      ImageView markerView = new ImageView(getContext());
      markerView.setLayoutParams(new ViewGroup.LayoutParams((int) Utility.convertDpToPixel(getContext(), 50), (int) Utility.convertDpToPixel(getContext(), 50)));

      String iconPath = new File(DolceacquaApplication.dataPath.getPath(), item.icon).getPath();

      // Markers of disabled POIs are shown in grayscale
      if (!PoiToOrder.QueryManager.isEnablePOI(mIdPath, item.poi.id)) {
        markerView.setImageBitmap(VYBitmapManager.toGrayscale(BitmapFactory.decodeFile(iconPath)));
      } else {
        markerView.setImageBitmap(BitmapFactory.decodeFile(iconPath));
      }
      return markerView;
    };

    addMarkers();
  }

  private void addMarkers() {

    // A null result adds nothing and skips centering.
    ArrayList<MapItem> mapItems = MapItem.QueryManager.getMapItemsVisibleFromIdMap(mMap.id, mIdPath);
    if (mapItems == null) return;

    // Created once and only appended to; this method does not clear it.
    if (mMapItemList == null) {
      mMapItemList = new ArrayList<>();
    }

    for (int i = 0; i < mapItems.size(); i++) {

      MapItem mapItem = mapItems.get(i);
      // Null entries are skipped without a marker, but they still advance the index passed to the
      // adapter.
      if (mapItem == null) continue;

      if (mMarkerList == null) {
        mMarkerList = new ArrayList<>();
      }

      View v = null;
      if (mCustomMarkerAdapter != null) {
        v = mCustomMarkerAdapter.getCustomMarker(i, mapItem);
      }

      // This returns from the whole method, so later items get no marker and centerMap is not
      // called.
      if (v == null)
        return;

      v.bringToFront();
      // onMarkerTap reads this tag back with a Long cast to look the item up again.
      v.setTag(mapItem.id);
      mMarkerList.add(v);
      mMapItemList.add(mapItem);

      // Only items with both latitude and longitude non-zero are placed by geography; the rest use
      // xCoord and yCoord in the same x, y order.
      if (mapItem.latitude != 0 && mapItem.longitude != 0) {
        mTileView.addMarker(v, mapItem.longitude, mapItem.latitude, null, null);
      } else {
        mTileView.addMarker(v, mapItem.xCoord, mapItem.yCoord, null, null);
      }

      mTileView.setMarkerTapListener(this);
    }

    centerMap(mapItems);
  }

  /**
   * Example: items at (lat 43.8, lon 7.6) and (43.9, 7.7) give averageX 43.85 and averageY 7.65,
   * so scrollToAndCenter receives (7.65, 43.85), longitude first.
   */
  private void centerMap(ArrayList<MapItem> mapItems) {
    double averageX = 0;
    double averageY = 0;
    for (MapItem mapItem : mapItems) {
      if (mapItem.latitude != 0 && mapItem.longitude != 0) {
        averageX += mapItem.latitude;
        averageY += mapItem.longitude;
      } else {
        // Stored swapped so the final call receives (x, y), as used for the markers
        averageX += mapItem.yCoord;
        averageY += mapItem.xCoord;
      }
    }

    // With an empty list both sums are divided by zero, which gives NaN for doubles.
    averageX = averageX / mapItems.size();
    averageY = averageY / mapItems.size();

    // Copies are needed because a lambda can capture only effectively final locals.
    double finalAverageX = averageX;
    double finalAverageY = averageY;

    // post queues the scroll on the UI thread behind pending work such as layout, rather than
    // scrolling during onViewCreated.
    mTileView.post(() -> {
      mTileView.scrollToAndCenter(finalAverageY, finalAverageX);
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onMarkerTap(View view, int x, int y) {

    // The item is fetched again by its id instead of being taken from mMapItemList.
    MapItem mapItem = MapItem.QueryManager.getMapItemFromId((Long) view.getTag());
    callback.onMapItemClicked(view, mapItem, mIdPath);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls mTileView and removes the close button's listener.
    unbinder.unbind();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // The cast throws ClassCastException if the object from getTarget does not implement the
    // listener.
    this.callback = (IVYMapFragmentListener) getTarget(IVYMapFragmentListener.class);
  }
}
