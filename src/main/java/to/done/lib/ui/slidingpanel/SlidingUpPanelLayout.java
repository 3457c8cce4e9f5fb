package to.done.lib.ui.slidingpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The sliding panel layout of the AndroidSlidingUpPanel library (3.0.0) under the library layer's
 * name: the first child is the content, the second the panel that slides up over it. PanelState
 * and PanelSlideListener are its nested types.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The panel slides up from the bottom unless android:gravity is top; the library takes no
     * other value.
     */
    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM);
    }
}
