package to.done.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the PagerSlidingTabStrip library (1.0.1) under the library layer's name: one
 * tab per page title of the ViewPager's adapter, with the pager's page events passed on to the
 * listener set by setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
