package to.done.lib.ui.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose first header view scrolls at a slower speed than the rows, which slide over it.
 */
public class ParallaxListView extends ListView {

    /**
     * Share of the scroll that a parallaxed header follows.
     */
    static final float PARALLAX_FACTOR = 0.5f;

    public ParallaxListView(Context context) {
        super(context);
    }

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The list calls this after each scroll of its items.
        super.onScrollChanged(l, t, oldl, oldt);
        if (getHeaderViewsCount() > 0 && getFirstVisiblePosition() == 0 && getChildCount() > 0) {
            parallax(getChildAt(0));
        }
    }

    /**
     * Moves a header that has scrolled up by its top back down by the share it does not follow.
     */
    static void parallax(View header) {
        header.setTranslationY(-header.getTop() * (1 - PARALLAX_FACTOR));
    }
}
