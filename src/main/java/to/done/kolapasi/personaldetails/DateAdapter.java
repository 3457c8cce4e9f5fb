/*
 * Feeds a list of FormatedDate values to a spinner, showing each one's display date. getView
 * builds the closed spinner face with a tinted down arrow on the right. getDropDownView builds the
 * open list rows in the primary text colour. Both inflate spnr_dropdown through the themed
 * drop-down inflater and reuse recycled rows through a ChildViewHolder tag.
 */
package to.done.kolapasi.personaldetails;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.kolapasi.R;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.FormatedDate;

public class DateAdapter extends ArrayAdapter<FormatedDate> {

    private final Context context;
    /**
     * The count and items come from this list, not from the ArrayAdapter's own storage, which is
     * why getCount and getItem are overridden.
     */
    private List<FormatedDate> formatedDates;


    /**
     * Supplies an inflater that follows the drop-down theme, so rows match the spinner's popup
     * styling.
     */
    private final ThemedSpinnerAdapter.Helper mDropDownHelper;

    static class ChildViewHolder {

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.addressText)
        FontTextView txt_name;
    }

    /**
     * The drawable is loaded and tinted only when getView inflates a new row, and it is then used
     * for every row getView draws.
     */
    private Drawable drawableRight;

    public DateAdapter(Context context, int resource,
                       List<FormatedDate> dates) {
        super(context, resource);
        this.context = context;
        this.formatedDates = dates;
        mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
    }

    @Override
    public int getCount() {
        return formatedDates.size();
    }

    @Override
    public FormatedDate getItem(int position) {
        return formatedDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {

            convertView = mDropDownHelper.getDropDownViewInflater().inflate(R.layout.spnr_dropdown, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
            drawableRight = context.getResources().getDrawable(R.drawable.ic_arrow_down);
            // MULTIPLY tints the arrow icon with the primaryText colour.
            drawableRight.setColorFilter(context.getResources().getColor(R.color.primaryText), PorterDuff.Mode.MULTIPLY);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.txt_name.setText(getItem(position).getDisplayDate());
        childViewHolder.txt_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        return convertView;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = mDropDownHelper.getDropDownViewInflater().inflate(R.layout.spnr_dropdown, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.txt_name.setText(getItem(position).getDisplayDate());
        // The colour is set on every bind, including recycled rows.
        childViewHolder.txt_name.setTextColor(context.getResources().getColor(R.color.primaryText));
        return convertView;
    }
}
