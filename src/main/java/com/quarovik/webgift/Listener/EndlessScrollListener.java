package com.quarovik.webgift.Listener;

import android.widget.AbsListView;

/**
 * Asks for the current page on its first call, then for the next page once the previous one has
 * arrived and fewer than threshold items remain below the visible ones.
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int threshold;
    /**
     * Pages count from 1; setCurrentPage lets a caller start on another page.
     */
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = false;
    private EndlessScroll endlessScroll;
    private EndlessScrollWithText endlessScrollWithText;
    private String text;

    public EndlessScrollListener(int threshold, EndlessScroll endlessScroll) {
        this.threshold = threshold;
        this.endlessScroll = endlessScroll;
    }

    public EndlessScrollListener(int threshold, EndlessScrollWithText endlessScrollWithText, String text) {
        this.threshold = threshold;
        this.endlessScrollWithText = endlessScrollWithText;
        this.text = text;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The page asked for has arrived once the list holds more items than before.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            // Later arrivals are measured against this count.
            previousTotal = totalItemCount;
            currentPage++;
        }
        // The first call, on an empty list, gives 0 - 0 - 0 = 0 below a positive threshold and
        // asks for the current page at once. With threshold 5, 40 items, first visible 28 and 8
        // visible, 40 - 28 - 8 = 4 < 5, so the next page is asked for.
        if (!loading && totalItemCount - firstVisibleItem - visibleItemCount < threshold) {
            loading = true;
            // Each constructor sets one of the two callbacks; the text one is used when it is set.
            if (endlessScrollWithText != null)
                endlessScrollWithText.loadItems(currentPage, text);
            else
                endlessScroll.loadItems(currentPage);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
