/*
 * Draws a horizontal divider drawable below rows of a RecyclerView, skipping the last visible row
 * and any row whose tag is the number 5.
 */
package com.daltanor.audio.amelia.presentation.view.remap.latest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daltanor.audio.R;

public class RemapDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public RemapDividerItemDecoration(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.decor_settings);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stops one short of childCount, so with 4 visible rows, dividers go under rows 0 to 2
        // only.
        for (int i = 0; i < childCount - 1; i++) {
            Log.e("onDrawOver ", " onDrawOver "+ i + " "+ parent.getChildAt(i).getTag());
            if(Integer.parseInt(parent.getChildAt(i).getTag().toString()) != 5 ) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // A child with bottom 200, bottomMargin 8 and a drawable 2 pixels high gets a
                // divider from y 208 to 210, spanning the parent's padded width.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
