/*
 * Remembers the one header chosen for the effect and, after each scroll, offsets it with
 * ParallaxListView's shared formula while it is the list's top child.
 */
package to.done.lib.ui.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with a header view, added by addParallaxedHeaderView, that scrolls at a
 * slower speed than the rows, as in ParallaxListView.
 */
public class ParallaxExpandableListView extends ExpandableListView {

    private View parallaxedHeader;

    public ParallaxExpandableListView(Context context) {
        super(context);
    }

    public ParallaxExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addParallaxedHeaderView(View v) {
        addHeaderView(v);
        // A later call replaces the parallaxed header; the earlier one stays as a plain header.
        parallaxedHeader = v;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The identity check skips any other view at child 0, such as a header added earlier; once
        // the header scrolls away it keeps its last offset.
        if (parallaxedHeader != null && getFirstVisiblePosition() == 0 && getChildAt(0) == parallaxedHeader) {
            ParallaxListView.parallax(parallaxedHeader);
        }
    }
}
