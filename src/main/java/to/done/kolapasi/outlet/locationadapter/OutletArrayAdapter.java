/*
 * Feeds a list of Outlet entries to a spinner-style view, labelling each row with the outlet's
 * getName value. getView builds the collapsed row: the name sits between a tinted store icon and a
 * tinted down arrow, on a spn_bg background. getDropDownView builds text-only list rows. Both
 * inflate spnr_dropdown through the helper's inflater and keep the found text view in a
 * ChildViewHolder tagged on the row. The theme methods at the end override the superclass's and
 * forward to that helper. Items come only from the constructor's list.
 */
package to.done.kolapasi.outlet.locationadapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.kolapasi.R;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.ui.FontTextView;

public class OutletArrayAdapter extends ArrayAdapter<Outlet> {

    private final Context context;
    /**
     * Read directly by getCount and getItem; a null list makes getCount throw a
     * NullPointerException.
     */
    private List<Outlet> outlets;
    /**
     * Both icons are assigned only when getView inflates a new row and are shared by all collapsed
     * rows after that.
     */
    private Drawable drawableRight;
    private Drawable drawableLeft;
    private final ThemedSpinnerAdapter.Helper mDropDownHelper;

    static class ChildViewHolder {
        @Bind(R.id.addressText)
        FontTextView txt_name;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public OutletArrayAdapter(Context context, int resource, List<Outlet> outlets) {
        // No items reach the superclass, so the overrides below are the only path to the data.
        super(context, resource);
        this.context = context;
        this.outlets = outlets;

        mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public int getCount() {
        return outlets.size();
    }

    @Override
    public Outlet getItem(int i) {
        return this.outlets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an outlet's id changes when entries before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (convertView == null) {

            convertView = mDropDownHelper.getDropDownViewInflater().inflate(R.layout.spnr_dropdown, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);

            drawableRight = this.context.getResources().getDrawable(R.drawable.ic_arrow_down);
            drawableLeft = this.context.getResources().getDrawable(R.drawable.ic_store);

            // MULTIPLY scales each icon pixel by the colour: primaryText for the arrow,
            // color_secondary for the store icon.
            drawableRight.setColorFilter(this.context.getResources().
                    getColor(R.color.primaryText), PorterDuff.Mode.MULTIPLY);
            drawableLeft.setColorFilter(this.context.getResources().
                    getColor(R.color.color_secondary), PorterDuff.Mode.MULTIPLY);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Set on every call, so recycled rows also get the spn_bg background.
        convertView.setBackground(new ColorDrawable(this.context.getResources().
                getColor(R.color.spn_bg)));
        // Uses getName rather than toString, so the row shows the outlet's name field.
        holder.txt_name.setText(getItem(i).getName());
        holder.txt_name.setTextColor(this.context.getResources().getColor(R.color.primaryText));
        holder.txt_name.
                setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflate the drop down using the helper's LayoutInflater
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = mDropDownHelper.getDropDownViewInflater().inflate(R.layout.spnr_dropdown, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.txt_name.setText(getItem(position).getName());

        // Position 0 gets a fixed colour parsed from a hex string and the others get primaryText;
        // both branches set a colour so a recycled row never keeps a stale one.
        if (position == 0) {
            holder.txt_name.setTextColor(Color.parseColor("#C3C3C3"));
        } else {
            holder.txt_name.setTextColor(this.context.
                    getResources().getColor(R.color.primaryText));
        }
        return convertView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        // Later inflations by either view method use this theme; rows already inflated keep their
        // styling.
        mDropDownHelper.setDropDownViewTheme(theme);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Resources.Theme getDropDownViewTheme() {
        // Reports the theme the helper currently holds.
        return mDropDownHelper.getDropDownViewTheme();
    }

}
