package me.soldato.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the end is reached. At most one request is pending until the item count
 * grows.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // Total number of items in the dataset after the last load
    private int previousCount = 0;
    private int lastItemCount;
    // True if still waiting for the last set of data to load.
    private boolean loading = true;
    private int mode = 0;

    private RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(RecyclerView recyclerView){
        this(recyclerView, 0);
    }

    // mode: 0 - offset, 1 - page
    public EndlessScrollListener(RecyclerView recyclerView, int mode){
        // Read once here, so the layout manager must already be set on the RecyclerView.
        this.layoutManager = recyclerView.getLayoutManager();
        this.mode = mode;
    }

    // this must be implemented by the calling view
    public abstract void onLoadMore(int nextCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        lastItemCount = layoutManager.getItemCount(); // get all items count
        boolean loadMore = false;
        if (loading){
            // Loading ends only when the count rises. A load that adds nothing leaves loading
            // true, and no further call is made.
            if (lastItemCount > previousCount){
                // start loading already, check if loading finished
                loading = false;
                previousCount = lastItemCount;
            }
            return;
        }
        if (layoutManager instanceof GridLayoutManager){
            GridLayoutManager glayoutManager = (GridLayoutManager) layoutManager;
            loadMore = (glayoutManager.findLastVisibleItemPosition() + glayoutManager.getSpanCount()) >= lastItemCount;
        }else if (layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager llayoutManager = (LinearLayoutManager) layoutManager;
            loadMore = (llayoutManager.findLastVisibleItemPosition() == lastItemCount);
        }
        if (loading || !loadMore){
            return;
        }
        // load more items
        int nextCount;
        if (mode == 1) {
            // Page mode assumes five items per page: 12 items give page 3, so 4 is requested.
            int currentPage = (lastItemCount - 1) / 5 + 1;
            nextCount = currentPage + 1;
        }else{
            // Offset mode passes the current item count as the next offset.
            nextCount = lastItemCount;
        }
        onLoadMore(nextCount);
        loading = true;
    }
}
