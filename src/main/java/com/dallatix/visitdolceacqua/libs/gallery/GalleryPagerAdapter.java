/*
 * Supplies ViewPager pages from a list of mixed image sources. Each page is a new PhotoView that
 * Picasso fills from a String, an Integer resource, a File or a Uri, picked by the item's runtime
 * class. The page view itself serves as the page key, so isViewFromObject compares identity and
 * destroyItem removes that same view. The list is held by reference, so getCount reports its
 * current size.
 */
package com.dallatix.visitdolceacqua.libs.gallery;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dallatix.visitdolceacqua.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {

  private static final String  TAG = "GalleryPagerAdapter";
  private final        ArrayList<Object> mObjects;

  public GalleryPagerAdapter(ArrayList<Object> objects) {
    this.mObjects = objects;
  }

  @Override
  public int getCount() {
    return mObjects.size();
  }

  @Override
  public View instantiateItem(ViewGroup container, int position) {
    PhotoView photoView = new PhotoView(container.getContext());

    // Matching uses getClass() equality rather than instanceof, so only an object whose runtime
    // class is exactly one of these four is loaded. Null or any other object is only logged and
    // leaves the page blank, though the view is still added.
    Object    object    = mObjects.get(position);
    if(object == null) {
      Log.e(TAG, "instantiateItem: ERRORE" );
    } else if(object.getClass() == String.class) {
      Picasso.get()
             .load((String) object)
             .into(photoView);

    } else if(object.getClass() == Integer.class) {
      Picasso.get()
             .load((Integer) object)
             .into(photoView);
    } else if(object.getClass() == File.class ) {
      Picasso.get()
             .load((File) object)
             .into(photoView);
    } else if (object.getClass() == Uri.class ) {
      Picasso.get()
             .load((Uri) object)
             .placeholder(R.mipmap.ic_launcher)
             .into(photoView);
    } else {
      Log.e(TAG, "instantiateItem: ERRORE" );
    }


    // The view must be in the container before it is returned so the pager can show it; it fills
    // the container in both directions.
    container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    return photoView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // object is the PhotoView returned by instantiateItem, so removing it undoes that add.
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
