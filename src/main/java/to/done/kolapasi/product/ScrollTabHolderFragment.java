package to.done.kolapasi.product;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import to.done.lib.ui.ScrollTabHolder;

/**
 * Base of the pages under the shared menu header: a page forwards its list scroll to the header's
 * owner through mScrollTabHolder and is told to adjustScroll when it becomes current.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    /**
     * A page only reports its own scroll; it does not follow the other pages.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }
}
