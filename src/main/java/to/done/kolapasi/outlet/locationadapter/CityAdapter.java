/*
 * Feeds a list of SolrCity entries to a spinner-style view and also acts as a
 * ThemedSpinnerAdapter. getView builds the collapsed row: the city text sits between a tinted city
 * icon and a tinted down arrow, on a spn_bg background. getDropDownView builds text-only list
 * rows. Both inflate spnr_dropdown through the helper's inflater, whose theme setDropDownViewTheme
 * can change, and keep the found text view in a ChildViewHolder tagged on the row. Items come only
 * from the constructor's list.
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
import to.done.lib.database.entities.areas.SolrCity;
import to.done.lib.ui.FontTextView;

public class CityAdapter extends ArrayAdapter<SolrCity> implements ThemedSpinnerAdapter {

    private final Context context;
    /**
     * Read directly by getCount and getItem; a null list makes getCount throw a
     * NullPointerException.
     */
    private List<SolrCity> cities;
    private Drawable drawableRight;
    private Drawable drawableLeft;
    /**
     * Holds the drop-down theme and inflater; the two theme methods at the end forward to it.
     */
    private final ThemedSpinnerAdapter.Helper mDropDownHelper;

    static class ChildViewHolder {
        @Bind(R.id.addressText)
        FontTextView txt_name;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public CityAdapter(Context context, int resource, List<SolrCity> cities) {
        // No items reach the superclass, so getCount and getItem here are the only path to the
        // data.
        super(context, resource);
        this.context = context;
        this.cities = cities;

        mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public SolrCity getItem(int i) {
        return this.cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (convertView == null) {

            convertView = mDropDownHelper.getDropDownViewInflater().inflate(R.layout.spnr_dropdown, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);

            // Loaded only for a newly inflated row and shared afterwards, so reused rows draw with
            // whatever these fields last held.
            drawableRight = this.context.getResources().getDrawable(R.drawable.ic_arrow_down);
            drawableLeft = this.context.getResources().getDrawable(R.drawable.ic_city);

            // MULTIPLY scales each icon pixel by the colour: primaryText for the arrow,
            // color_secondary for the city icon.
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
        holder.txt_name.setText(getItem(i).toString());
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
        holder.txt_name.setText(getItem(position).toString());

        // The first entry uses a fixed colour parsed from a hex string and the rest use
        // primaryText; both branches set a colour so recycled rows never keep a stale one.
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
        // The helper's inflater, used by both getView and getDropDownView, styles rows created
        // after this call; rows already inflated are reused as they are.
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
