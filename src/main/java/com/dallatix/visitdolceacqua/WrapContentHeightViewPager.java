package com.dallatix.visitdolceacqua;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose height wraps the height of its first child.
 */
public class WrapContentHeightViewPager extends ViewPager
{

    public WrapContentHeightViewPager(Context context)
    {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // super has to be called in the beginning so the child views can be initialized.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = 0;
        View child = getChildAt(0);
        if (child != null)
        {
            // The first child is measured again with the pager's own specs, so its measured height
            // is current before it is read.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Set the height based on the first child's height
        height = measureHeight(heightMeasureSpec, child);

        // The width keeps the value set by super.onMeasure. Only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), height);


    }

    /**
     * EXACTLY returns the given size whatever the child is. AT_MOST caps the child height, e.g.
     * child 600 with limit 400 gives 400. UNSPECIFIED returns the child height, or 0 when there is
     * no child.
     */
    private int measureHeight(int measureSpec, View view)
    {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        if (specMode == MeasureSpec.EXACTLY)
        {
            return specSize;
        } else
        {
            int childHeight = (view != null) ? view.getMeasuredHeight() : 0;
            if (specMode == MeasureSpec.AT_MOST)
            {
                result = Math.min(childHeight, specSize);
            } else
            {
                result = childHeight;
            }
        }
        return result;
    }

}
