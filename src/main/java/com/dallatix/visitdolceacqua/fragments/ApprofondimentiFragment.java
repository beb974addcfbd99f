/*
 * Shows the sheets linked to a path's "approx" entry sheet as a vertical list of large cells and
 * reports taps to the host. onCreateView binds the views and creates an empty list. onViewCreated
 * walks the path's relations to fill that list, then hands the list to ApprofondimentiAdapterBig.
 * onAttach resolves the listener through ExtendedFragment.getTarget. setPath must be called before
 * the view is created, or the default id is used.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dallatix.virtuallyyours.interfaces.RelationListener;
import com.dallatix.virtuallyyours.models.Path;
import com.dallatix.virtuallyyours.models.Relation;
import com.dallatix.virtuallyyours.models.Sheet;
import com.dallatix.virtuallyyours.models.SheetItem;
import com.dallatix.visitdolceacqua.ItemClickSupport;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.adapters.ApprofondimentiAdapterBig;

import java.util.ArrayList;

public class ApprofondimentiFragment extends ExtendedFragment {
    public static final String TAG = "ApprofondimentiFragment";

    /**
     * Path id used for every relation lookup; it stays at 1 from the constructor unless setPath is
     * called.
     */
    private long mIdPath;
    /**
     * Shared with the adapter by reference, so sheets added by the relation callbacks land in the
     * list the adapter reads.
     */
    ArrayList<Sheet> mApprofondimenti;
    Unbinder unbinder;
    @BindView(R.id.rvApprofondimenti)
    RecyclerView mRvApprofondimenti;

    public ApprofondimentiFragment() {
        mIdPath = 1;
    }

    public void setPath(Path path) {
        mIdPath = path.id;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approfondimenti, container, false);
        unbinder = ButterKnife.bind(this, view);

        mApprofondimenti = new ArrayList<>();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRvApprofondimenti.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Only an entry sheet tagged "approx" is expanded. Each of its items is looked up as a
        // "SHT_ITM" relation on this path, and sheets that cannot be loaded are skipped, entry
        // sheets too.
        Relation.getEntryPoint(mIdPath, new RelationListener() {
            @Override
            public void activateSheet(Relation relEntryPoint) {
                Sheet sheet = Sheet.QueryManager.getSheet(relEntryPoint.idOut);
                if (sheet != null && sheet.tag.equals("approx")) {
                    for (SheetItem sht : sheet.sheetItemList) {
                        Relation.inputFound(sht.id, "SHT_ITM", mIdPath, new RelationListener() {
                            @Override
                            public void activateSheet(Relation relApprofondimento) {
                                Sheet shtApprof = Sheet.QueryManager.getSheet(relApprofondimento.idOut);
                                if (shtApprof != null)
                                    mApprofondimenti.add(shtApprof);
                            }
                        });
                    }
                }
            }
        });

        // Runs after the lookups are started. The adapter wraps this same list instance, so it
        // shows whatever the callbacks have added to it.
        loadApprofondimenti();
    }

    private void loadApprofondimenti() {
        ApprofondimentiAdapterBig approfondimentiAdapter = new ApprofondimentiAdapterBig(mApprofondimenti);

        mRvApprofondimenti.setAdapter(approfondimentiAdapter);

        // The click position indexes mApprofondimenti directly. This matches the adapter's rows
        // because both use the same list.
        ItemClickSupport.addTo(mRvApprofondimenti).setOnItemClickListener((recyclerView, position, v) -> {
            callback.onApprofondimentoClicked(mApprofondimenti.get(position));
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound RecyclerView field when the view goes away, since the fragment instance
        // can outlive its view.
        unbinder.unbind();
    }

    /**
     * Implemented by the host, which is the activity or, in dialog mode, the target fragment. It
     * receives the sheet the user tapped.
     */
    public interface IApprofondimentiFragmentListener {
        void onApprofondimentoClicked(Sheet sheet);
    }

    private IApprofondimentiFragmentListener callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getTarget throws a ClassCastException with a message if the resolved target does not
        // implement this listener.
        callback = (IApprofondimentiFragmentListener) getTarget(IApprofondimentiFragmentListener.class);
    }
}
