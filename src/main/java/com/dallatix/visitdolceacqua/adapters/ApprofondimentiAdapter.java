/*
 * Shows a list of Sheet objects in a RecyclerView, one text row per sheet. The adapter keeps the
 * list it was given rather than a copy, so callers that change that list must notify the adapter
 * themselves. onCreateViewHolder inflates a row and caches its TextView, and onBindViewHolder
 * fills it with the title held in the sheet's sheetToLanguage.
 */
package com.dallatix.visitdolceacqua.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallatix.virtuallyyours.models.Sheet;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.libs.Utility;

import java.util.ArrayList;

public class ApprofondimentiAdapter extends RecyclerView.Adapter<ApprofondimentiAdapter.ViewHolder> {
    private ArrayList<Sheet> mSheets;

    public ApprofondimentiAdapter(ArrayList<Sheet> sheets){
        this.mSheets = sheets;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View apprCell = inflater.inflate(R.layout.item_approfondimento, viewGroup, false);
        return new ViewHolder(apprCell);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Sheet sheet = mSheets.get(position);

        // The title goes through Utility.fromHtml, so markup in the stored text is rendered
        // instead of shown raw.
        viewHolder.mTxtApprofondimento.setText(Utility.fromHtml(sheet.sheetToLanguage.title));
    }

    @Override
    public int getItemCount() {
        return mSheets.size();
    }

    /**
     * Finds the text view once per inflated row, so binding a recycled row does no view search.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtApprofondimento;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTxtApprofondimento = itemView.findViewById(R.id.txt_approfondimento);
        }
    }
}
