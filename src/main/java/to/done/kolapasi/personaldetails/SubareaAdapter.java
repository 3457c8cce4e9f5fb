/*
 * Supplies Subarea rows to a spinner from the list given to the constructor, not from
 * ArrayAdapter's own storage. getView draws the closed spinner with an area icon on the left and
 * an arrow on the right. getDropDownView draws each list row and greys out the first one as a
 * hint. Both methods reuse row views through a ChildViewHolder kept in the view's tag, and both
 * read labels through getItem.
 */
package to.done.kolapasi.personaldetails;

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

import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.R;
import to.done.lib.database.entities.areas.Subarea;
import to.done.lib.ui.FontTextView;

/**
 * Custom spinner adapter
 */
public class SubareaAdapter extends ArrayAdapter<Subarea> {
    /**
     * List of Subarea to represent
     */
    private List<Subarea> subareas;
    /**
     * Themed helper providing the drop-down inflater
     */
    private final ThemedSpinnerAdapter.Helper mDropDownHelper;

    /**
     * Drawable right
     */
    private Drawable drawableRight;
    /**
     * drawableLeft
     */
    private Drawable drawableLeft;
    /**
     * Context
     */
    private Context context;

    /**
     * Constructor with subareas
     *
     * @param context       Context
     * @param resourceId    int
     * @param subareas      Subareas
     * @param isDropDownArr boolean, unused
     */
    public SubareaAdapter(final Context context, final int resourceId,
                          final ArrayList<Subarea> subareas, final boolean isDropDownArr) {
        // No list is passed to super, so the base adapter holds nothing, and every count and
        // lookup must go through the overrides below.
        super(context, resourceId);
        // Only the reference is stored. A null list makes getCount throw.
        this.subareas = subareas;
        this.context = context;
        // The helper's inflater is used for both the closed view and the drop-down rows.
        mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public int getCount() {
        return subareas.size();
    }

    @Override
    public Subarea getItem(final int position) {
        return subareas.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position itself serves as the id, so an item's id changes whenever items before it
        // are added or removed.
        return position;
    }


    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // The icons are loaded only when a new row is inflated. They sit in fields shared by all
        // rows, so a reused view is drawn with the pair from the most recent inflation.
        if (view == null) {
            view = mDropDownHelper.getDropDownViewInflater()
                    .inflate(R.layout.spnr_dropdown, null);
            childViewHolder = new ChildViewHolder(view);
            view.setTag(childViewHolder);
            drawableRight = context.getResources().getDrawable(R.drawable.ic_arrow_down);
            drawableLeft = context.getResources().getDrawable(R.drawable.ic_area);
            // MULTIPLY tints the icon's pixels with the given colour while keeping their alpha.
            drawableRight.setColorFilter(context.getResources()
                    .getColor(R.color.primaryText), PorterDuff.Mode.MULTIPLY);
            drawableLeft.setColorFilter(context.getResources()
                    .getColor(R.color.color_secondary), PorterDuff.Mode.MULTIPLY);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }


        view.setBackground(
                new ColorDrawable(context.getResources().getColor(R.color.spn_bg)));
        childViewHolder.txt_name.setText(getItem(position).toString());
        // This second background replaces the first, so the closed spinner ends up with a
        // transparent background.
        view.setBackground(new
                ColorDrawable(context.getResources().getColor(R.color.transparent)));
        childViewHolder.txt_name.setText(getItem(position).toString());
        childViewHolder.txt_name.setTextColor(context.getResources().getColor
                (R.color.primaryText));

        // The area icon goes on the left and the arrow on the right, each at its own intrinsic
        // size.
        childViewHolder.txt_name.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null,
                drawableRight, null);
        return view;
    }

    @Override
    public View getDropDownView(final int position, View view, final ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = mDropDownHelper.getDropDownViewInflater()
                    .inflate(R.layout.spnr_dropdown, null);
            childViewHolder = new ChildViewHolder(view);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        // The label comes from Subarea's toString. A position outside the list throws.
        childViewHolder.txt_name.setText(getItem(position).toString());

        // grey text for the hint item
        if (position == 0) {
            // A fixed light grey marks position 0 as the hint row.
            childViewHolder.txt_name.setTextColor(Color.parseColor("#C3C3C3"));
        } else {
            // The colour must be reset here, because a reused view may still carry the grey from
            // the hint row.
            childViewHolder.txt_name.setTextColor(context.getResources().getColor
                    (R.color.primaryText));
        }
        return view;
    }

    /**
     * Cached items views
     */
    static class ChildViewHolder {

        /**
         * Text view of the subarea name
         */
        @Bind(R.id.addressText)
        FontTextView txt_name;

        /**
         * Constructor to intialize the view holder
         *
         * @param view view
         */
        public ChildViewHolder(final View view) {
            // Fills txt_name from the addressText view through the generated binder, which fails
            // if the layout lacks that id.
            ButterKnife.bind(this, view);
        }
    }

}
