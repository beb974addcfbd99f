/*
 * Shows a map point as a centred popup with a title, a numbered marker image and a thumbnail, with
 * close and activate buttons wired to an IDiscoveredFragmentListener. set stores the map item and
 * ids and calls reload, which fills the views only once the fragment is added and has an item, so
 * set may be called before or after the view exists. onViewCreated runs reload again to fill views
 * created after set. onResume sizes the dialog window when the fragment is shown as a dialog.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatix.virtuallyyours.models.MapItem;
import com.dallatix.virtuallyyours.models.PoiToOrder;
import com.dallatix.virtuallyyours.models.Sheet;
import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.libs.Utility;

import java.io.File;

public class PopupMapItem extends ExtendedFragment {

    public static final String TAG = "PopupMapItem";
    Unbinder unbinder;
    @BindView(R.id.btn_activate) Button mBtnActivate;
    @BindView(R.id.imgPoiNumber) ImageView mImgPoiNumber;
    @BindView(R.id.txt_title) TextView mTxtTitle;
    @BindView(R.id.img_thumb) ImageView mImgThumb;

    private MapItem mMapItem;
    /**
     * These ids select the marker number (path plus poi) and the thumbnail sheet in reload.
     */
    private long mIdPath;
    private long mIdPoi;
    private long mIdSheet;

    /**
     * Set only through setTarget, and used without null checks in the click and dismiss handlers.
     */
    private IDiscoveredFragmentListener callback;

    @OnClick({R.id.btnClosePopup, R.id.btn_activate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClosePopup:
                dismiss();
                // Shown as a dialog, dismissing it already notifies through onDismiss.
                if (!getShowsDialog())
                    callback.onDismissPopup();
                break;
            case R.id.btn_activate:
                dismiss();
                // Dismisses first, then tells the listener to show the item.
                callback.onShowClicked();
                break;
        }
    }

    public interface IDiscoveredFragmentListener {
        void onShowClicked();
        void onDismissPopup();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_discovered_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Does nothing when the fragment is not shown in a dialog window.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // Worked example: a display 1080 px wide gives a window 972 px wide.
        int width = (int) (size.x * 0.9);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reload();
    }

    public void set(final MapItem mapItem, long idPath, long idSheet, long idPoi) {
        mMapItem = mapItem;
        mIdPath = idPath;
        mIdSheet = idSheet;
        mIdPoi = idPoi;
        reload();
    }

    private void reload() {

        // Before the fragment is added, set only stores values; onViewCreated calls reload again
        // later.
        if (!isAdded()) {
            return;
        }

        if (mMapItem == null) {
            return;
        }

        // Turns the HTML title into plain text, removes line breaks and trims, so it shows as one
        // line.
        mTxtTitle.setText(Utility.fromHtml(mMapItem.poi.poiToLanguage.title).toString().replaceAll("\n", "").trim());

        // The marker image is chosen by the poi's index in the path; index 3, for example, loads
        // placeholder_3.png from the data folder.
        long index = PoiToOrder.QueryManager.getIndexFrom(mIdPath, mIdPoi);

        // decodeFile returns null when the file is missing or unreadable, and setting a null
        // bitmap clears the image.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(DolceacquaApplication.dataPath,"placeholder_" +  index + ".png").getPath());
        mImgPoiNumber.setImageBitmap (bitmap);

        Sheet sheet = Sheet.QueryManager.getSheet(mIdSheet);

        // With no sheet for mIdSheet, the thumbnail keeps whatever it showed before.
        if (sheet != null) {
            bitmap = BitmapFactory.decodeFile(
                    new File(DolceacquaApplication.dataPath, sheet.pathImage).getPath());
            mImgThumb.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal that reaches onDismiss notifies the listener.
        callback.onDismissPopup();
    }

    public void setTarget(IDiscoveredFragmentListener callback) {
        this.callback = callback;
    }
}
