package com.dallatix.visitdolceacqua.libs.gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.fragments.ExtendedFragment;

import java.util.ArrayList;

/**
 * Full-screen gallery: the images in a swipeable pager, and a close button that tells the listener
 * resolved by getTarget.
 */
public class GalleryFragment extends ExtendedFragment {

  public interface IGalleryFragmentListener {
    void onCloseButtonClicked();
  }

  Unbinder unbinder;
  private ArrayList<Object> mImages = new ArrayList<>();
  private IGalleryFragmentListener callback;

  /**
   * Items as GalleryPagerAdapter takes them (File, String, Integer or Uri); set before the view is
   * created.
   */
  public void setImages(ArrayList<Object> images) {
    mImages = images;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_gallery, container, false);
    unbinder = ButterKnife.bind(this, view);
    ViewPager pager = view.findViewById(R.id.viewPager);
    pager.setAdapter(new GalleryPagerAdapter(mImages));
    return view;
  }

  @OnClick(R.id.btnClose)
  public void onViewClicked() {
    callback.onCloseButtonClicked();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    callback = (IGalleryFragmentListener) getTarget(IGalleryFragmentListener.class);
  }
}
