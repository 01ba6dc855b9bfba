/*
 * Gives each item in a two-column RecyclerView grid a left offset that centers an item of fixed
 * width inside its column, scaled by a factor; only the left edge is set.
 */
package me.soldato.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class ActivityItemDecoration extends RecyclerView.ItemDecoration {
    private int spanWidth;
    private int columns = 2;
    private int itemWidth;
    private double scale = 1.0;

    public ActivityItemDecoration(int spanWidth, int itemWidth, double scale){
        this.spanWidth = spanWidth;
        this.itemWidth = itemWidth;
        this.scale = scale;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The arithmetic is integer. With spanWidth 1080, itemWidth 480 and scale 1.5, the column
        // is 540, the interval 30 and the left offset 45. An item wider than its column gives a
        // negative interval and so a negative offset.
        int columnWidth = spanWidth / columns;
        int interval = (columnWidth - itemWidth) / 2;
        outRect.left = (int)( (double) interval * this.scale);
        Log.d("Activity space width", String.valueOf(spanWidth));
        Log.d("Activity item width", String.valueOf(itemWidth));
        Log.d("Activity item interval", String.valueOf(interval));
    }
}
