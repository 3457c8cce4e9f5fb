/*
 * Receives a list's scroll events with the page they came from, and scroll-height adjustments.
 */
package to.done.lib.ui;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
