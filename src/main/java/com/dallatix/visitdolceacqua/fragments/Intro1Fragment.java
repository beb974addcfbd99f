/*
 * One intro page showing an optional title over a description. newInstance stores both strings in
 * static fields of the class before creating the fragment, and onCreateView reads them back. As a
 * result, every Intro1Fragment shows the strings from the latest newInstance call.
 */
package com.dallatix.visitdolceacqua.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallatix.visitdolceacqua.R;

public class Intro1Fragment extends Fragment {
    private static String mTitle;
    private static String mDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        // A null title hides the title view instead of showing empty text.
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

    public static Intro1Fragment newInstance(String title, String description) {
        mTitle = title;
        mDescription = description;

        Intro1Fragment fragment = new Intro1Fragment();
        return fragment;
    }
}
