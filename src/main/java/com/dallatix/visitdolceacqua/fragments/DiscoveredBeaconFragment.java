/*
 * Shows one point of interest, with its title and a numbered marker image, plus buttons to
 * activate it or close the popup. It works embedded or as a full-screen dialog. set supplies the
 * Poi and path id, and reload draws them once the fragment is added. Clicks and dismissal go to a
 * listener given through setTarget, which must be set before the user can click or dismiss.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dallatix.virtuallyyours.models.Poi;
import com.dallatix.virtuallyyours.models.PoiToOrder;
import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.libs.Utility;

import java.io.File;

public class DiscoveredBeaconFragment extends ExtendedFragment {
    public static final String TAG = "DiscoveredBeaconFragment";
    @BindView(R.id.btn_activate)
    Button mBtnActivate;
    @BindView(R.id.imgPoiNumber)
    ImageView mImgPoiNumber;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    Unbinder unbinder;
    private Poi mPoi;
    private long mIdPath;

    @OnClick({R.id.btnClosePopup, R.id.btn_activate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClosePopup:
                // dismiss() only acts in dialog mode. When it does, onDismiss calls
                // onDismissPopup, so it is called here only when embedded.
                dismiss();
                if (!getShowsDialog())
                    callback.onDismissPopup();
                break;
            case R.id.btn_activate:
                // In dialog mode this closes the dialog, which also reaches onDismissPopup through
                // onDismiss. When embedded the call does nothing, and only onShowClicked reaches
                // the listener.
                dismiss();
                callback.onShowClicked();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beacon_discovered_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only dialog mode has a window to resize. super.onResume has already set a 75% width, and
        // the layout below replaces it with a full-screen one.
        if (getDialog() == null || getDialog().getWindow() == null)
            return;

        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reload();
    }

    /**
     * May be called before or after the view exists. reload returns early while the fragment is
     * not added, and onViewCreated calls reload again.
     */
    public void set(Poi poi, long idPath) {
        mPoi = poi;
        mIdPath = idPath;

        reload();
    }

    private void reload() {
        if (!isAdded())
            return;

        if (mPoi == null)
            return;

        // Converts the HTML title to plain text, then removes line breaks and outer spaces so it
        // reads as one line.
        mTxtTitle.setText(Utility.fromHtml(mPoi.poiToLanguage.title).toString().replaceAll("\n", "").trim());
        // The marker file is chosen by the poi's position in the path: an index of 3 loads
        // placeholder_3.png from DolceacquaApplication.dataPath. If the file cannot be decoded,
        // decodeFile returns null and the image is left empty.
        mImgPoiNumber.setImageBitmap(BitmapFactory.decodeFile(new File(DolceacquaApplication.dataPath, "placeholder_" + PoiToOrder.QueryManager.getIndexFrom(mIdPath, mPoi.id) + ".png").getPath()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs whenever the dialog closes, including by the back key, so the listener hears of
        // closes that do not come from the close button.
        callback.onDismissPopup();
    }

    public interface IDiscoveredBeaconFragmentListener {
        void onShowClicked();

        void onDismissPopup();
    }

    private IDiscoveredBeaconFragmentListener callback;

    public void setTarget(IDiscoveredBeaconFragmentListener target) {
        callback = target;
    }
}
