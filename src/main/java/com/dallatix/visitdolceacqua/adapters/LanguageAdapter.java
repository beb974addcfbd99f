/*
 * Lists Language entries in a RecyclerView, one row per language showing its description and a
 * tilde image. onCreateViewHolder inflates a row and caches its two views, and onBindViewHolder
 * fills them by position. The list passed to the constructor is kept as is, so its size drives
 * both the item count and the last-row check.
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

import com.dallatix.virtuallyyours.models.Language;
import com.dallatix.visitdolceacqua.R;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private ArrayList<Language> mLanguages;

    public LanguageAdapter(ArrayList<Language> languages) {
        mLanguages = languages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View langCell = inflater.inflate(R.layout.item_language, viewGroup, false);
        return new ViewHolder(langCell);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Language lang = mLanguages.get(position);

        viewHolder.mTxtLanguage.setText(lang.description);

        // The tilde is hidden only on the last row, so it sits between entries. With 3 languages,
        // rows 0 and 1 show it and row 2 does not. Setting visibility both ways on every bind
        // resets recycled rows.
        viewHolder.mImgTilde.setVisibility(position == mLanguages.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mLanguages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtLanguage;
        ImageView mImgTilde;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTxtLanguage = itemView.findViewById(R.id.txt_language);
            mImgTilde = itemView.findViewById(R.id.img_tilde);
        }
    }
}
