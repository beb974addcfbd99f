/*
 * Shows Sheet objects as large RecyclerView cells, each with the sheet's title over a background
 * image read from local storage. onCreateViewHolder inflates the cell and sizes it against the
 * parent, and onBindViewHolder sets the title and starts an image load for the row. The adapter
 * keeps the caller's list itself, so changes to that list need a notify call.
 */
package com.dallatix.visitdolceacqua.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatix.virtuallyyours.models.Sheet;
import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.R;
import com.dallatix.visitdolceacqua.libs.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ApprofondimentiAdapterBig extends RecyclerView.Adapter<ApprofondimentiAdapterBig.ViewHolder> {
    private ArrayList<Sheet> mSheets;

    public ApprofondimentiAdapterBig(ArrayList<Sheet> sheets){
        this.mSheets = sheets;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View apprCell = inflater.inflate(R.layout.item_approfondimento_big, viewGroup, false);

        // Each cell takes a third of the list's height
        ViewGroup.LayoutParams params = apprCell.getLayoutParams();
        // Uses the parent's measured height at the moment the cell is created: a 900 px list gives
        // 300 px cells.
        params.height = viewGroup.getMeasuredHeight() / 3;
        apprCell.setLayoutParams(params);

        return new ViewHolder(apprCell);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Sheet sheet = mSheets.get(position);

        // Rendered through Utility.fromHtml, as in the small list.
        viewHolder.mTxtApprofondimento.setText(Utility.fromHtml(sheet.sheetToLanguage.title));

        // The image path is sheet.pathImage resolved under DolceacquaApplication.dataPath. fit()
        // waits for the ImageView's size and scales the image to it, and centerCrop fills the view
        // and trims the overflow. Loading into a recycled view replaces any earlier request on
        // that view.
        Picasso.get().load(new File(DolceacquaApplication.dataPath, sheet.pathImage))
                .fit()
                .centerCrop()
                .into(viewHolder.mImgBackground);
    }

    @Override
    public int getItemCount() {
        return mSheets.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtApprofondimento;
        ImageView mImgBackground;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTxtApprofondimento = itemView.findViewById(R.id.txt_approfondimento);
            mImgBackground = itemView.findViewById(R.id.img_background);
        }
    }
}
