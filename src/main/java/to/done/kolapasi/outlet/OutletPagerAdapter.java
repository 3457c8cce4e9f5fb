/*
 * Supplies a two-page fragment pager: getItem builds a new map fragment for position 0 and a new
 * OutletFragment for position 1, any other position also getting a map fragment, and getCount
 * fixes the page count at two. getIcon returns the drawable for the same positions through the
 * stored context.
 */
package to.done.kolapasi.outlet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import to.done.kolapasi.R;

public class OutletPagerAdapter extends FragmentStatePagerAdapter{

    private static final String TAG = OutletPagerAdapter.class.getSimpleName();
    private Context ctx;
    private static final int TAB_COUNT = 2;
    int[] icons = {R.drawable.ic_map, R.drawable.ic_list};

    public OutletPagerAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        Log.d(TAG,"OutletPageAdapter Initialized");
        this.ctx = ctx;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position){
            case 0:
                return new OutletMapFragment();
            case 1:
                return new OutletFragment();
            default:
                return new OutletMapFragment();
        }
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    /**
     * Positions other than 0 and 1 throw ArrayIndexOutOfBoundsException here.
     */
    public Drawable getIcon(int position) {
        return ctx.getResources().getDrawable(icons[position]);
    }
}
