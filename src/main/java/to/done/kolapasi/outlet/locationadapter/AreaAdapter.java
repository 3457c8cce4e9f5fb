/*
 * Feeds a list of SolrArea entries to a spinner-style view. getView builds the collapsed row: the
 * area text sits between a tinted area icon on the left and a tinted down arrow on the right.
 * getDropDownView builds each list row with text only. Both inflate spnr_dropdown through the
 * ThemedSpinnerAdapter.Helper's inflater and keep the found text view in a ChildViewHolder stored
 * as the row's tag, so recycled rows skip the lookup. Items come only from the list passed to the
 * constructor.
 */
package to.done.kolapasi.outlet.locationadapter;

import android.content.Context;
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
import to.done.lib.database.entities.areas.SolrArea;
import to.done.lib.ui.FontTextView;

public class AreaAdapter extends ArrayAdapter<SolrArea> {

    private final Context context;
    /**
     * Read directly by getCount and getItem, and positions index straight into it; a null list
     * makes getCount throw a NullPointerException.
     */
    private List<SolrArea> areas;
    /**
     * Both icons are set only when getView inflates a new row and are then shared by every
     * collapsed row, so a reused row draws with whatever these fields last held.
     */
    private Drawable drawableRight;
    private Drawable drawableLeft;
    /**
     * Created from the constructor's context, so rows are inflated with that context's theme.
     */
    private final ThemedSpinnerAdapter.Helper mDropDownHelper;

    /**
     * Holds one row's addressText view so both view methods can refill it without searching the
     * view tree again.
     */
    static class ChildViewHolder {
        @Bind(R.id.addressText)
        FontTextView txt_name;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public AreaAdapter(Context context, int resource, List<SolrArea> areas) {
        // No items reach the superclass, so the getCount and getItem overrides are the only path
        // to the data.
        super(context, resource);
        this.context = context;
        this.areas = areas;

        mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public SolrArea getItem(int i) {
        return this.areas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when entries before it are added
        // or removed.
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
            drawableLeft = this.context.getResources().getDrawable(R.drawable.ic_area);

            // MULTIPLY scales each icon pixel by the colour, tinting the arrow with primaryText
            // and the area icon with color_secondary.
            drawableRight.setColorFilter(this.context.getResources().
                    getColor(R.color.primaryText), PorterDuff.Mode.MULTIPLY);
            drawableLeft.setColorFilter(this.context.getResources().
                    getColor(R.color.color_secondary), PorterDuff.Mode.MULTIPLY);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Applied on every call, new or reused, so a recycled row always ends up with the
        // transparent background.
        convertView.setBackground(new ColorDrawable(this.context.getResources().
                getColor(R.color.transparent)));
        holder.txt_name.setText(getItem(i).toString());
        holder.txt_name.setTextColor(this.context.getResources().
                getColor(R.color.primaryText));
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

        // The first entry uses a fixed colour parsed from a hex string and every other entry uses
        // primaryText; both branches set a colour so a recycled row never keeps its previous
        // position's colour.
        if (position == 0) {
            holder.txt_name.setTextColor(Color.parseColor("#C3C3C3"));
        } else {
            holder.txt_name.setTextColor(this.context.
                    getResources().getColor(R.color.primaryText));
        }
        return convertView;
    }
}
