/*
 * One intro page with an optional title and a description. Both strings are kept in static fields
 * set by newInstance and read in onCreateView, so all Intro2Fragment instances share the values
 * from the last newInstance call.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallatix.visitdolceacqua.R;

public class Intro2Fragment extends Fragment {
    private static String mTitle;
    private static String mDescription;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public Intro2Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        // With no title, the view is removed from layout so the description takes its place.
        if (mTitle == null) {
            txtTitle.setVisibility(View.GONE);
        } else
        {
            txtTitle.setText(mTitle);
        }
        TextView txtDescription = view.findViewById(R.id.txtDescription);
        txtDescription.setText(mDescription);

        return view;
    }

    public static Intro2Fragment newInstance(String title, String description) {
        mTitle = title;
        mDescription = description;

        Intro2Fragment fragment = new Intro2Fragment();
        return fragment;
    }
}
