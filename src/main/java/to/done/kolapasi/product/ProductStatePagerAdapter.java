/*
 * Builds the category pages of an outlet's menu for a view pager. The category list is held by
 * reference, and getCount and getPageTitle read it directly, so its order fixes the page order.
 * The pager calls getItem when it needs a page; each call makes a new ProductFragment with its
 * category, outlet and position, records it in scrollTabHolders and hands it the current listener.
 */
package to.done.kolapasi.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import java.util.List;

import to.done.lib.database.entities.products.Category;
import to.done.lib.ui.ScrollTabHolder;

/**
 * One ProductFragment page per category of an outlet, titled with the category's name. Each page
 * is registered under its position and reports its scroll to the listener given by
 * setTabHolderScrollingContent.
 */
public class ProductStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Category> categories;
    private final long outletId;
    private final SparseArrayCompat<ScrollTabHolder> scrollTabHolders = new SparseArrayCompat<>();
    private ScrollTabHolder listener;

    public ProductStatePagerAdapter(FragmentManager fm, List<Category> categories, long outletId) {
        super(fm);
        this.categories = categories;
        this.outletId = outletId;
    }

    /**
     * Call this before the pages are made: getItem is the only place that hands the listener to a
     * page, so pages already made keep the listener they got.
     */
    public void setTabHolderScrollingContent(ScrollTabHolder listener) {
        this.listener = listener;
    }

    public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
        return scrollTabHolders;
    }

    @Override
    public Fragment getItem(int position) {
        ProductFragment fragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("category_id", categories.get(position).getId());
        bundle.putLong("outlet_id", outletId);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        // Replaces any earlier fragment at this position, so the map points to the latest page
        // made there.
        scrollTabHolders.put(position, fragment);
        fragment.setScrollTabHolder(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
