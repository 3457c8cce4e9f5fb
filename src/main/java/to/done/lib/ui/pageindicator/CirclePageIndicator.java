package to.done.lib.ui.pageindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circle indicator of the ViewPagerIndicator library (2.4.1.1) as a PageIndicator of the
 * library layer: one circle per page of the ViewPager's adapter, the current page filled.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator implements PageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
