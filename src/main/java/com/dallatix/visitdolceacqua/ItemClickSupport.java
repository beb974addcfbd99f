package com.dallatix.visitdolceacqua;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Click listener for the rows of a RecyclerView: a tap on a row reaches the listener with the
 * row's adapter position and view.
 */
public class ItemClickSupport
{
    public interface OnItemClickListener
    {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mOnItemClickListener != null)
            {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView)
    {
        mRecyclerView = recyclerView;
        // Rows are wired as they are attached, so recycled and new rows alike reach the listener.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener()
        {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view)
            {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view)
            {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView)
    {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
        return this;
    }
}
